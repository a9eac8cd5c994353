/*
 * Sends a named analytics event through Umeng's MobclickAgent with the given context.
 */
package com.cyvirex.date.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Analytics events. */
public class LogUtils {
    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
