package com.cyvirex.date.utils.login;

import android.content.Context;

import com.cyvirex.date.utils.SpUtils;

public class UserLoginUtils {
    /** Chats open once the user has granted the location request (stored location_permissions). */
    public static boolean canOpenChat(Context context) {
        return SpUtils.getBoolean(context, "location_permissions", false);
    }
}
