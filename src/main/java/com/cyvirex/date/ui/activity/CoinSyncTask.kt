/*
 * A Runnable that stores the current user's coin count in shared preferences under "coin", then
 * opens the gift dialog, so the write always comes before the dialog.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.ui.app.ZimChatApplication
import com.cyvirex.date.utils.SpUtils

/**
 * 把当前用户的 coin 写入本地 SP，然后打开礼物对话框。
 * currentUser 为空时 coin 兜底 0。
 */
internal class CoinSyncTask(private val activity: ZimMessageActivity) : Runnable {

    override fun run() {
        val coin: Int = activity.currentUser?.coin ?: 0
        SpUtils.putInt(ZimChatApplication.getInstance(), "coin", coin)
        ZimMessageActivity.openGiftDialog(activity)
    }
}
