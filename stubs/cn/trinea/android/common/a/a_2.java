/*
 * Stand-in for the text helper of trinea-android-common (not served): the one member the app calls.
 */
package cn.trinea.android.common.a;

public class a_2 {
    /** True when the text is null or empty. */
    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
