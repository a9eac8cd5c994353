/*
 * Stand-in for blankj utilcode's ToastUtils under the obfuscated member names the app calls
 * (no served build has them): each shows its text as a toast on the main thread.
 */
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    private static void show(final CharSequence text, final int duration) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(ActivityThread.currentApplication(), text, duration).show());
    }

    /** A short toast. */
    public static void t(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** A short toast. */
    public static void u(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** A long toast. */
    public static void r(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** A long toast. */
    public static void s(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }
}
