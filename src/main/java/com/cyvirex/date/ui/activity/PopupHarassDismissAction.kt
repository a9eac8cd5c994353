/*
 * Only dismisses the confirmation dialog: anti-harassment is not enabled and the activity stays
 * open.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.ui.dialog.ConfirmDialog

// 二次确认：关闭对话框
internal class PopupHarassDismissAction(
    private val zimCommonDialog: ConfirmDialog
) : () -> Unit {
    override fun invoke() {
        zimCommonDialog.dismiss()
    }
}
