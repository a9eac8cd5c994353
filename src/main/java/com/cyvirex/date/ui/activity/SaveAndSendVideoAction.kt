package com.cyvirex.date.ui.activity

import com.cyvirex.date.dao.RecordNew
import com.cyvirex.date.model.entity.ZimVideoUploadingRefreshList
import com.cyvirex.date.utils.MessageUtils
import com.cyvirex.date.utils.UserUtils
import org.greenrobot.eventbus.EventBus

// 保存视频消息记录并发送视频消息
internal class SaveAndSendVideoAction(
    private val url: String,
    private val peerId: String?,
    private val sendTime: Long,
    private val realAnchorId: Int,
    private val coin: Int,
    private val price: Int,
    private val activity: ZimMessageActivity,
    private val isReSend: Boolean,
    private val position: Int
) : () -> Unit {
    /**
     * Long.valueOf throws NumberFormatException on a null or non-numeric peerId, before anything
     * is inserted or sent.
     */
    override fun invoke() {
        val recordNew = RecordNew()
        recordNew.content = url
        recordNew.chatId = java.lang.Long.valueOf(peerId)
        recordNew.senderId = java.lang.Long.valueOf(UserUtils.getUserId())
        recordNew.receiverId = java.lang.Long.valueOf(peerId)
        recordNew.sendTime = sendTime
        recordNew.type = "video"
        recordNew.realAnchorID = realAnchorId
        // The message id is derived from the send time, for example 12345 / 10 = 1234.
        recordNew.messageId = sendTime / 10

        recordNew.isFirstOrTwoThree = MessageUtils.getFirstOrTwoThree(peerId)

        // When coin is below price, the record is flagged for resend and carries the recharge
        // prompt before the insert below.
        if (coin < price) {
            recordNew.isReSend = true
            //按钮 提示充值
            recordNew.isFirstOrTwoThree = 5
            recordNew.isFirstOrTwoThreeText = "钻石耗尽，您可以通过任务获取钻石，或者去充值 >> >>"
        } else {
            recordNew.isReSend = false
        }

        getRecordDao(activity)?.insert(recordNew)

        MessageUtils.sendVideoMessage(
            url,
            peerId,
            getAnchorDao(activity)!!,
            getPeerName(activity),
            getSenderName(activity)
        )

        // On a first send, the sendTime entry is removed from the uploading-videos map and the list
        // is notified by event. On a resend, only the existing item at position is updated and
        // redrawn.
        if (!isReSend) {
            //成功之后移除本地的map信息
            activity.getUploadingVideos().remove(sendTime)
            //通知对话刷新
            EventBus.getDefault()
                .post(
                    ZimVideoUploadingRefreshList(
                        true,
                        url,
                        position,
                        recordNew.isReSend
                    )
                )
        } else {
            activity.getMessageList()[position].isResend =
                recordNew.isReSend

            activity.runOnUiThread {
                activity.getMessageAdapter()?.notifyItemRangeChanged(position, 1)
            }
        }
        // This runs in both branches, after the map has changed.
        updateUploadingIndicator(activity)
        MessageUtils.onVideoSent(url, peerId ?: "")
    }
}
