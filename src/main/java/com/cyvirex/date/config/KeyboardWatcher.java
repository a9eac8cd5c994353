/*
 * Turns window-inset changes on one view into keyboard shown and hidden callbacks. The constructor
 * installs the inset listener, and the shown field remembers the last state so repeated passes
 * report only changes.
 */
package com.cyvirex.date.config;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Tells the listener when the soft keyboard shows or hides over the watched view. */
public class KeyboardWatcher {
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden(int keyboardSize);
    }

    private boolean shown;

    public KeyboardWatcher(View view, KeyboardListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());
            // shown starts false, so a first pass with the keyboard already hidden reports
            // nothing.
            if (visible != shown) {
                shown = visible;
                int size = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                if (visible) {
                    listener.onKeyboardShown(size);
                } else {
                    listener.onKeyboardHidden(size);
                }
            }
            return insets;
        });
    }
}
