package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数为 true
internal class ValidateSendAction4(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val unSoftMsg: Ref.ObjectRef<String>
) : () -> Unit {
    /**
     * Like the default variant, but true is passed explicitly; unSoftMsg.element is read at invoke
     * time.
     */
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), unSoftMsg.element, true)
    }
}
