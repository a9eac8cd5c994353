/*
 * Starts an outgoing call to a friend, but only when status shows the peer is online. event.type
 * selects the video or voice call screen, and the user's stored coin balance is checked against
 * the anchor's price before that screen is launched with the caller's and the peer's details. A
 * short balance without a free call adds a text notice to the chat and returns, and an offline
 * peer gets a toast.
 */
package com.cyvirex.date.ui.activity

import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.cyvirex.date.config.AppStatus
import com.cyvirex.date.model.entity.ZimEventBean
import com.cyvirex.date.ui.app.ZimChatApplication
import com.cyvirex.date.utils.MessageUtils
import com.cyvirex.date.utils.SpUtils

internal class StartCallRunnable(
    private val status: String?,
    private val event: ZimEventBean,
    private val activity: ZimMessageActivity,
    private val friendId: Long
) : Runnable {
    override fun run() {
        val id = SpUtils.getString(ZimChatApplication.getAppContext(), "userid", "")
        val photo = SpUtils.getString(ZimChatApplication.getAppContext(), "photoUrl", "")
        val coin = SpUtils.getInt(ZimChatApplication.getAppContext(), "coin", 0)
        // A null status, or any other value, counts as offline.
        if (status != null && (status == "在线" || status == "上线")) {
            val intent = if ("视频" == event.type) {
                // The video price defaults to 500 when the anchor has no anchor_video_price key,
                // so 400 coins blocks the call unless isFreeVideo is true.
                if (coin < SpUtils.getInt(
                        ZimChatApplication.getAppContext(),
                        "anchor_video_price${ZimMessageActivity.getAnchorId(activity)}",
                        500
                    ) && !MessageUtils.isFreeVideo(
                        ZimMessageActivity.getAnchorId(activity)
                    )
                ) {
                    ZimMessageActivity.addMessageText(activity, "赠送钻石，仅能发送文字消息，不能拨打视频")
                    return
                }
                Intent(
                    activity,
                    ZimVideoChatViewActivity::class.java
                )
            } else {
                // Any event type other than the video one is treated as a voice call, with a
                // default price of 300.
                if (coin < SpUtils.getInt(
                        ZimChatApplication.getAppContext(),
                        "anchor_voice_price${ZimMessageActivity.getAnchorId(activity)}",
                        300
                    ) && !MessageUtils.isFreeVoice(
                        ZimMessageActivity.getAnchorId(activity)
                    )
                ) {
                    ZimMessageActivity.addMessageText(activity, "赠送钻石，仅能发送文字消息，不能拨打语音")
                    return
                }
                Intent(
                    activity,
                    ZimVoiceChatViewActivity::class.java
                )
            }
            intent.putExtra("ZimEventBean", event)
            // The caller's own stored user ID is used as the channel name.
            intent.putExtra("channelName", id)
            intent.putExtra("isSelfCall", true)
            intent.putExtra("name", ZimMessageActivity.getPeerName(activity))
            intent.putExtra("photo", photo)
            intent.putExtra("friendid", "$friendId")
            intent.putExtra("peerPhoto", ZimMessageActivity.getPeerPhoto(activity))
            // A null or whitespace-only bindId is sent as an empty string.
            if (StringUtils.isSpace(event.bindId)) {
                intent.putExtra("bindid", "")
            } else {
                intent.putExtra("bindid", "${event.bindId}")
            }
            // The friend ID is recorded before the call screen starts.
            AppStatus.callingFriendId = "$friendId"
            activity.startActivity(intent)
        } else {
            ToastUtils.showShort("当前用户离线中")
        }
    }
}
