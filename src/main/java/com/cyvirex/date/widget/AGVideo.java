package com.cyvirex.date.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/** The anchor's preview video on the call screen. */
public class AGVideo extends JzvdStd {
    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
