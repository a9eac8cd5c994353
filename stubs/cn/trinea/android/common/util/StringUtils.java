/*
 * Stand-in for the text helper of trinea-android-common (not served): the one member the app calls.
 */
package cn.trinea.android.common.util;

public class StringUtils {
    /** True when the text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
