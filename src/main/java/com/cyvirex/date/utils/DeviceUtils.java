/*
 * Reads this device's ANDROID_ID from secure settings and returns the string as it is.
 */
package com.cyvirex.date.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
