package com.cyvirex.date.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A tip with one button that closes it. */
public class TipDialog extends DialogFragment {
    /**
     * The tip travels in the arguments Bundle under "tip", which the framework keeps when the
     * fragment is recreated. requireArguments throws if the dialog was built without this factory.
     */
    public static TipDialog newInstance(String tip) {
        TipDialog dialog = new TipDialog();
        Bundle args = new Bundle();
        args.putString("tip", tip);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("tip"))
                .setPositiveButton("知道了", null)
                .create();
    }
}
