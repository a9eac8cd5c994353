/*
 * Shows a two-button agreement prompt. Only the positive button runs the callback given at
 * construction; the negative one just closes the dialog.
 */
package com.cyvirex.date.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Asks the user to accept the agreement; accepting runs onAgree. */
public class AgreeTipsDialog extends DialogFragment {
    private final Function0<Unit> onAgree;

    public AgreeTipsDialog(Function0<Unit> onAgree) {
        this.onAgree = onAgree;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog buttons dismiss the dialog after their listener runs, so neither button
        // needs to close it.
        return new AlertDialog.Builder(requireContext())
                .setTitle("温馨提示")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》")
                .setPositiveButton("同意", (dialog, which) -> onAgree.invoke())
                .setNegativeButton("不同意", null)
                .create();
    }
}
