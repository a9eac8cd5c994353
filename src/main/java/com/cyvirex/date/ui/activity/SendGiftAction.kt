/*
 * A function object that sends msg as text from userId to realPeerId with false as the last
 * argument, then saves finalMsg as the anchor's last message.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.utils.MessageUtils

/**
 * 发送礼物文案，随后记录发送。
 */
internal class SendGiftAction(
    private val activity: ZimMessageActivity,
    private val msg: String,
    private val userId: String,
    private val realPeerId: String,
    private val finalMsg: String,
) : () -> Unit {

    override fun invoke() {
        activity.sendTextMessage(msg, userId, realPeerId, false)
        MessageUtils.saveLastMessage(finalMsg, ZimMessageActivity.getAnchorId(activity))
    }
}
