package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数为 true
internal class ValidateSendAction4(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val postContent: Ref.ObjectRef<String>
) : () -> Unit {
    /**
     * Like the default variant, but true is passed explicitly; postContent.element is read at
     * invoke time.
     */
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), postContent.element, true)
    }
}
