package com.cyvirex.date.ui.activity

import kotlin.jvm.internal.Ref

// 发送文本消息，最后一个参数取默认值
internal class SendCheckedTextAction(
    private val activity: ZimMessageActivity,
    private val sendText: String,
    private val postContent: Ref.ObjectRef<String>
) : () -> Unit {
    /**
     * postContent.element is read when this runs, not at construction, so later changes are sent.
     */
    override fun invoke() {
        activity.sendMessage(sendText, getAnchorId(activity), postContent.element)
    }
}
