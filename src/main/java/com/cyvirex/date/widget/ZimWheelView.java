/*
 * A plain View that adds nothing to its superclass except the inflation constructor.
 */
package com.cyvirex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The register screen's age wheel. */
public class ZimWheelView extends View {
    public ZimWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
