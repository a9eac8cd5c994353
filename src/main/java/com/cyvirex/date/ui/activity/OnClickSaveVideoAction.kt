package com.cyvirex.date.ui.activity

import com.cyvirex.date.dao.RecordNew
import com.cyvirex.date.model.entity.ZimMessageBean
import com.cyvirex.date.model.entity.ZimVideoUploadingRefreshList
import com.cyvirex.date.utils.MessageUtils
import com.cyvirex.date.utils.UserUtils
import org.greenrobot.eventbus.EventBus

// 保存视频消息记录并发送视频消息
internal class OnClickSaveVideoAction(
    private val url: String,
    private val mPeerId: String?,
    private val sendtime: Long,
    private val readAnchorID: Int,
    private val coin: Int,
    private val coin2: Int,
    private val activity: ZimMessageActivity,
    private val isReSend: Boolean,
    private val postion: Int
) : () -> Unit {
    /**
     * Long.valueOf throws NumberFormatException on a null or non-numeric mPeerId, before anything
     * is inserted or sent.
     */
    override fun invoke() {
        val recordNew = RecordNew()
        recordNew.content = url
        recordNew.chatId = java.lang.Long.valueOf(mPeerId)
        recordNew.senderId = java.lang.Long.valueOf(UserUtils.getUserId())
        recordNew.receiverId = java.lang.Long.valueOf(mPeerId)
        recordNew.sendTime = sendtime
        recordNew.type = "video"
        recordNew.realAnchorID = readAnchorID
        // The message id is derived from the send time, for example 12345 / 10 = 1234.
        recordNew.messageId = sendtime / 10

        recordNew.isFirstOrTwoThree = MessageUtils.getFirstOrTwoThree(mPeerId)

        // When coin is below coin2, the record is flagged for resend and carries the recharge
        // prompt before the insert below.
        if (coin < coin2) {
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
            mPeerId,
            getAnchorDao(activity)!!,
            getUserToken(activity),
            getMessageExtra(activity)
        )

        // On a first send, the sendtime entry is removed from the sent-status map and the list is
        // notified by event. On a resend, only the existing item at postion is updated and
        // redrawn.
        if (!isReSend) {
            //成功之后移除本地的map信息
            activity.getSentStatus().remove(sendtime)
            //通知对话刷新
            EventBus.getDefault()
                .post(
                    ZimVideoUploadingRefreshList(
                        true,
                        url,
                        postion,
                        recordNew.isReSend
                    )
                )
        } else {
            (activity.getMessageList().get(postion) as ZimMessageBean).isResend =
                recordNew.isReSend

            activity.runOnUiThread {
                activity.getMessageAdapter()?.notifyItemRangeChanged(postion, 1)
            }
        }
        // This runs in both branches, after the map has changed.
        updateSendVideoMap(activity)
        val mapSizeText = "sendVideoMap: ${activity.getSentStatus().size}"
        MessageUtils.onVideoSent(url, mPeerId ?: "")
    }
}
