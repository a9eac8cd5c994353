/*
 * A no-argument function object that empties the chat input box, then sends msg with postContent
 * to the current anchor, passing true as sendMessage's last argument.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.R
import com.cyvirex.date.widget.NoPasteEditText

/**
 * 行为: 在 UI 线程清空输入框 → 发送消息 (最后一个参数为 true)。
 */
internal class ClearInputAndResendAction(
    private val activity: ZimMessageActivity,
    private val msg: String,
    private val postContent: String,
) : () -> Unit {

    override fun invoke() {
        // If invoke runs off the main thread, the clear is only queued, so sendMessage can start
        // before the field is emptied.
        activity.runOnUiThread { clearInputText(activity) }
        activity.sendMessage(
            msg, ZimMessageActivity.getAnchorId(activity),
            postContent, true
        )
    }

    private fun clearInputText(activity: ZimMessageActivity) {
        // The ?. does nothing when bar_edit_text is not found.
        activity.findViewById<NoPasteEditText>(R.id.bar_edit_text)?.setText("")
    }
}
