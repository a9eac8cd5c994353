/*
 * Shows a fixed notice with a single button that only closes it; nothing else happens when it is
 * pressed.
 */
package com.cyvirex.date.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Tells the user that the sign-in has expired. */
public class SignInExpireDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("登录已过期，请重新登录")
                .setPositiveButton("确定", null)
                .create();
    }
}
