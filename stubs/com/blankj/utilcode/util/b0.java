/*
 * Stand-in for blankj utilcode's string helper under its obfuscated name b0 (no served build has
 * it): b tells whether a text is null or blank.
 */
package com.blankj.utilcode.util;

public final class b0 {
    private b0() {
    }

    public static boolean b(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
