package com.cyvirex.date.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentUtils {
    /** The web view's user agent, or the HTTP agent when no web view is available. */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }
}
