package com.cyvirex.date.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;

/** The anchor's preview video on the call screen. */
public class AGVideo extends Jzvd {
    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
