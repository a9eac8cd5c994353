/*
 * Stand-in for blankj utilcode's ThreadUtils (the obfuscated m and the plain runOnUiThread, which
 * no one served build has together): both run the action on the main thread.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    public static void m(Runnable action) {
        runOnUiThread(action);
    }
}
