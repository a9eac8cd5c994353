/*
 * Stand-in for blankj utilcode's ColorUtils (the package is stubbed as a whole): a colour
 * resource's value.
 */
package com.blankj.utilcode.util;

import android.app.ActivityThread;

import androidx.core.content.ContextCompat;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ActivityThread.currentApplication(), colorRes);
    }
}
