package com.cyvirex.date.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A dialog that shows the given content view; its buttons are wired by the caller. */
public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
