/*
 * Clears the resend flag of one message. It marks the stored record as resent by message ID,
 * clears the flag on the list item at position, then redraws that row on the UI thread, so
 * position must still point at the same message.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.dao.RecordDao
import com.cyvirex.date.model.entity.ZimMessageBean

internal class MarkResentAction(
    private val activity: ZimMessageActivity,
    private val content: ZimMessageBean,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        RecordDao.getInstance(activity)
            .markResent(content.messageID)
        ZimMessageActivity.getMessageList(activity)[position].setSendPeerFailNeedResend(false)
        activity.runOnUiThread { refreshItem(activity, position) }
    }

    private fun refreshItem(activity: ZimMessageActivity, position: Int) {
        ZimMessageActivity.getAdapter(activity)?.notifyItemRangeChanged(position, 1)
    }
}
