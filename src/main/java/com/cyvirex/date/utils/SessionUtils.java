/*
 * Signs out locally by blanking the stored userid and loginToken; through SpUtils.putString this
 * also resets UserUtils.userId to 0.
 */
package com.cyvirex.date.utils;

import com.cyvirex.date.ui.app.ZimChatApplication;

/** The saved login session. */
public class SessionUtils {
    public static void clear() {
        SpUtils.putString(ZimChatApplication.getInstance(), "userid", "");
        SpUtils.putString(ZimChatApplication.getInstance(), "loginToken", "");
    }
}
