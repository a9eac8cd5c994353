/*
 * Shows a two-button prompt whose answers go back through two callbacks set beforehand: the
 * positive button runs confirmCallback and the negative button runs cancelCallback.
 */
package com.cyvirex.date.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asked when the user turns recommendations off: cancel keeps anti-harassment on, confirm turns
 * recommendations back on.
 */
public class AntiHarassDialog extends DialogFragment {
    private Function0<Unit> cancelCallback;
    private Function0<Unit> confirmCallback;

    /**
     * Both setters must be called before the dialog is shown, since each button invokes its
     * callback directly.
     */
    public void setCancelCallback(Function0<Unit> cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setConfirmCallback(Function0<Unit> confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("开启防骚扰")
                .setMessage("开启后将不再收到推荐和来电，可能错过心仪的TA")
                .setPositiveButton("保持推荐", (dialog, which) -> confirmCallback.invoke())
                .setNegativeButton("仍要开启", (dialog, which) -> cancelCallback.invoke())
                .create();
    }
}
