package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数为 true
internal class ValidateSendAction2(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val unSoftMsg: Ref.ObjectRef<String>
) : () -> Unit {
    /**
     * The value of unSoftMsg.element at call time is passed, followed by true as the fourth
     * argument.
     */
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), unSoftMsg.element, true)
    }
}
