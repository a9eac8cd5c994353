package com.cyvirex.date.utils;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Click helpers. */
public class ClickUtils {
    private static final long INTERVAL = 1000;

    /** Runs the action unless the same view ran one less than a second ago. */
    public static void throttle(View view, Function0<Unit> action) {
        Object last = view.getTag(view.getId());
        long now = SystemClock.elapsedRealtime();
        if (last instanceof Long && now - (Long) last < INTERVAL) {
            return;
        }
        view.setTag(view.getId(), now);
        action.invoke();
    }
}
