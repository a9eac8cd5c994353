package com.cyvirex.date.ui.activity

import com.cyvirex.date.ui.dialog.ConfirmDialog

// 二次确认：确定后关闭对话框并结束页面
internal class PopupHarassConfirmAction(
    private val activity: ZimMessageActivity,
    private val zimCommonDialog: ConfirmDialog
) : () -> Unit {
    /**
     * enableAntiHarassment runs before the dialog is dismissed and the activity is finished.
     */
    override fun invoke() {
        enableAntiHarassment(activity)
        zimCommonDialog.dismiss()
        activity.finish()
    }
}
