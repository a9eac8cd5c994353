package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数取默认值
internal class ValidateSendAction3(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val postContent: Ref.ObjectRef<String>
) : () -> Unit {
    /**
     * postContent.element is read on invoke, so the latest value assigned before sending is used.
     */
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), postContent.element)
    }
}
