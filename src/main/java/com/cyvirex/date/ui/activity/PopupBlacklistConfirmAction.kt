package com.cyvirex.date.ui.activity

import com.cyvirex.date.ui.dialog.ConfirmDialog
import com.cyvirex.date.utils.LogUtils

// 拉黑二次确认：确定
internal class PopupBlacklistConfirmAction(
    private val activity: ZimMessageActivity,
    private val zimCommonDialog: ConfirmDialog
) : () -> Unit {
    /**
     * addPeerToBlacklist runs before the dialog is dismissed, and the activity is finished last.
     */
    override fun invoke() {
        LogUtils.onEvent(activity, "男端点击二次确认拉黑")
        addPeerToBlacklist(activity)
        zimCommonDialog.dismiss()
        activity.finish()
    }
}
