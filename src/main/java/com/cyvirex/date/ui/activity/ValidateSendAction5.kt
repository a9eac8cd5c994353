/*
 * Sends sendText with the id from getAnchorId, reads postContent.element only when invoked, and
 * leaves sendMessage's fourth parameter at its default.
 */
package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数取默认值
internal class ValidateSendAction5(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val postContent: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), postContent.element)
    }
}
