package com.cyvirex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The trial screen's wave animation view. */
public class WaveView extends View {
    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
