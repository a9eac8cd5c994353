/*
 * Reads and writes the private "config" preferences file, and uses the application context when it
 * is passed a null context. Writes use apply, so they take effect in memory at once and reach disk
 * asynchronously. putString on the key userid also updates UserUtils.userId, which keeps that
 * cached id in step with storage.
 */
package com.cyvirex.date.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvirex.date.ui.app.ZimChatApplication;

/** The app's preferences, in one SharedPreferences file. */
public class SpUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        Context c = context != null ? context : ZimChatApplication.getInstance();
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // setUserId parses the value as a long, so a non-numeric userid throws here before
        // anything is stored; an empty one gives 0.
        if ("userid".equals(key)) {
            UserUtils.setUserId(value);
        }
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** Stores the value under its own type; anything else is stored as its text. */
    public static void put(Context context, String key, Object value) {
        // A Double, a null or any other type goes to putString as text, and a null becomes the
        // string "null". A key must be read back with the getter of the type it was stored under,
        // or SharedPreferences throws ClassCastException.
        if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Long) {
            sp(context).edit().putLong(key, (Long) value).apply();
        } else if (value instanceof Float) {
            sp(context).edit().putFloat(key, (Float) value).apply();
        } else {
            putString(context, key, String.valueOf(value));
        }
    }
}
