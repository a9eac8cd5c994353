package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数为 true
internal class ResendCheckedTextAction(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val postContent: Ref.ObjectRef<String>
) : () -> Unit {
    /**
     * The value of postContent.element at call time is passed, followed by true as the fourth
     * argument.
     */
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), postContent.element, true)
    }
}
