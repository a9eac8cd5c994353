/*
 * Asks one yes-or-no question. Only the positive button calls the listener passed at construction;
 * cancel just closes the dialog without telling it.
 */
package com.cyvirex.date.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Asks whether a failed message is sent again. */
public class ReSendDialog extends DialogFragment {
    public interface ReSendListener {
        void onResendConfirmed();
    }

    private final ReSendListener listener;

    public ReSendDialog(ReSendListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog carries no message data, so the listener must already know which message to
        // send again.
        return new AlertDialog.Builder(requireContext())
                .setMessage("重新发送该消息？")
                .setPositiveButton("重发", (dialog, which) -> listener.onResendConfirmed())
                .setNegativeButton("取消", null)
                .create();
    }
}
