package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数取默认值
internal class ValidateSendAction1(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val unSoftMsg: Ref.ObjectRef<String>
) : () -> Unit {
    /**
     * unSoftMsg.element is read when this runs, not at construction, so later changes are sent.
     */
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), unSoftMsg.element)
    }
}
