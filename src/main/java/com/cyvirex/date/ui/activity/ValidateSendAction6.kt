package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数为 true
internal class ValidateSendAction6(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val postContent: Ref.ObjectRef<String>
) : () -> Unit {
    /**
     * The current postContent.element is passed along with true as the last argument, read only on
     * invoke.
     */
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), postContent.element, true)
    }
}
