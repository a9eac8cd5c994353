/*
 * Starts and stops vibration through the system Vibrator; vibrate skips devices without a
 * vibrator, and cancel stops a pattern started earlier.
 */
package com.cyvirex.date.utils;

import android.content.Context;
import android.os.Vibrator;

/** The ringing vibration. */
public class DelayUtils {
    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // repeat is the index in pattern to loop back to; -1 plays the pattern once.
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void cancel(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
