/*
 * Returns the drawable resource id of the app logo.
 */
package com.cyvirex.date.utils;

import com.cyvirex.date.R;

public class LogoUtils {
    public static int getLogoResId() {
        return R.drawable.ic_logo;
    }
}
