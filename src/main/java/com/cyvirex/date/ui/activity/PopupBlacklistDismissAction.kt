/*
 * Closes the blacklist confirmation dialog as a no-argument function, without blacklisting anyone
 * or finishing the activity.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.ui.dialog.ConfirmDialog

// 拉黑二次确认：关闭对话框
internal class PopupBlacklistDismissAction(
    private val zimCommonDialog: ConfirmDialog
) : () -> Unit {
    override fun invoke() {
        zimCommonDialog.dismiss()
    }
}
