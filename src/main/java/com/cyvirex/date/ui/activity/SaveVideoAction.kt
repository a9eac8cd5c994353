/*
 * Saves a sent video as a RecordNew row, saves it through MessageUtils, and updates the matching
 * message in the activity's list. invoke builds the record from the constructor values, inserts it
 * into the record DAO, marks the list item at position as needing resend, and refreshes that
 * adapter row on the UI thread. A first send then drops sendTime from the uploading-videos map and
 * posts a ZimVideoUploadingRefreshList event. A resend instead copies the record's resend flag
 * onto the list item. The peer's last message is saved at the end.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.dao.RecordNew
import com.cyvirex.date.model.entity.ZimMessageBean
import com.cyvirex.date.model.entity.ZimVideoUploadingRefreshList
import com.cyvirex.date.utils.MessageUtils
import com.cyvirex.date.utils.UserUtils
import org.greenrobot.eventbus.EventBus

/**
 * 视频消息的 RecordNew 保存 + 刷新列表项。
 * 钻石不足 (coin < coin2) 时标记为需重发并提示钻石耗尽。
 */
internal class SaveVideoAction(
    private val url: String,
    private val peerId: String,
    private val sendTime: Long,
    private val readAnchorId: Int,
    private val coin: Int,
    private val coin2: Int,
    private val activity: ZimMessageActivity,
    private val position: Int,
    private val isReSend: Boolean,
) : () -> Unit {

    override fun invoke() {
        val rn = RecordNew()
        rn.content = url
        // peerId must be a decimal number, or toLong throws NumberFormatException. It serves as
        // both chatId and receiverId.
        rn.chatId = peerId.toLong()
        rn.senderId = UserUtils.userId
        rn.receiverId = peerId.toLong()
        rn.sendTime = sendTime
        rn.type = "video"
        rn.realAnchorID = readAnchorId
        // messageId is sendTime integer-divided by 10, so 1234567895 becomes 123456789.
        rn.messageId = sendTime / 10
        rn.isFirstOrTwoThree = MessageUtils.calcFirstOrTwoThree(peerId)
        rn.sendPeerFailNeedResend = true
        // Too few coins marks the record for resend and adds the exhausted-diamonds notice before
        // it is saved.
        if (coin < coin2) {
            rn.isReSend = true
            markDiamondsExhausted(rn)
        } else {
            rn.isReSend = false
        }
        rn.sendPeerFailNeedResend = true
        // If getRecordDao returns null, the insert is skipped, but every later step still runs.
        ZimMessageActivity.getRecordDao(activity)?.insert(rn)
        // getAnchorDao is force-unwrapped, so a null DAO throws here after the record has already
        // been inserted.
        MessageUtils.saveVideoRecord(url, peerId, ZimMessageActivity.getAnchorDao(activity)!!, ZimMessageActivity.getPeerName(activity), ZimMessageActivity.getSenderName(activity))
        (ZimMessageActivity.getMessageList(activity)[position] as ZimMessageBean).sendPeerFailNeedResend = true
        // position must be a valid index into the message list, or the get and cast above throw.
        // Only that one row is refreshed, on the main thread.
        activity.runOnUiThread { notifyItemAt(activity, position) }
        // isReSend is the caller's flag for this send, while rn.isReSend holds the coin check
        // result.
        if (!isReSend) {
            // The uploading-videos map is keyed by sendTime.
            ZimMessageActivity.getUploadingVideos(activity).remove(sendTime)
            EventBus.getDefault().post(
                ZimVideoUploadingRefreshList(
                    true, url, position, rn.isReSend
                )
            )
        } else {
            (ZimMessageActivity.getMessageList(activity)[position] as ZimMessageBean).isResend = rn.isReSend
            activity.runOnUiThread { notifyResendItemAt(activity, position) }
        }
        ZimMessageActivity.getPeerIdText(activity)
        "sendVideoMap: ${ZimMessageActivity.getUploadingVideos(activity).size}"
        MessageUtils.saveLastMessage(url, peerId)
    }

    private fun markDiamondsExhausted(rn: RecordNew) {
        // This overwrites the value calcFirstOrTwoThree set earlier.
        rn.isFirstOrTwoThree = 5
        rn.isFirstOrTwoThreeText = "钻石耗尽，您可以通过任务获取钻石，或者去充值 >> >>"
    }

    private fun notifyItemAt(activity: ZimMessageActivity, pos: Int) {
        ZimMessageActivity.getMessageAdapter(activity)?.notifyItemRangeChanged(pos, 1)
    }

    private fun notifyResendItemAt(activity: ZimMessageActivity, pos: Int) {
        ZimMessageActivity.getMessageAdapter(activity)?.notifyItemRangeChanged(pos, 1)
    }
}
