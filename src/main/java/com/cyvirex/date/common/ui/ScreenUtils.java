/*
 * Hides the soft keyboard when a gesture starts outside all of the given input views. Only
 * ACTION_DOWN is checked, so later moves of the same gesture never hide it.
 */
package com.cyvirex.date.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class ScreenUtils {
    /** A touch that starts outside every input view hides the soft keyboard. */
    public static void hideKeyboardOnTouchOutside(Activity activity, MotionEvent event, List<View> inputViews) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        Rect rect = new Rect();
        for (View view : inputViews) {
            // A view with no visible part fails getGlobalVisibleRect and cannot claim the touch,
            // and an empty list always hides the keyboard.
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
