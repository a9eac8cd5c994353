/*
 * Shows a recharge prompt whose positive button starts ZimCoinActivity and whose negative button
 * only closes it. onPaySuccess is a separate hook that shows a short toast when the caller reports
 * a completed payment.
 */
package com.cyvirex.date.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.cyvirex.date.ui.activity.ZimCoinActivity;

/** The recharge prompt of a running call: it leads to the coin screen. */
public class ChargeCoinDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("钻石余额不足，请充值")
                .setPositiveButton("去充值", (dialog, which) -> startActivity(new Intent(requireContext(), ZimCoinActivity.class)))
                .setNegativeButton("取消", null)
                .create();
    }

    public void onPaySuccess() {
        ToastUtils.showShort("充值成功");
    }
}
