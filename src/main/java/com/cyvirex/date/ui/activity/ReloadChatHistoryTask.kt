/*
 * Replaces the activity's message list with dataList and scrolls to its last entry.
 */
package com.cyvirex.date.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.cyvirex.date.R
import com.cyvirex.date.model.entity.ZimMessageBean
import com.cyvirex.date.utils.MessageUtils

internal class ReloadChatHistoryTask(
    private val activity: ZimMessageActivity,
    private val dataList: List<ZimMessageBean>
) {
    fun run() {
        // The list is cleared and the adapter notified even when dataList is empty, so an empty
        // result leaves an empty chat view.
        ZimMessageActivity.getMessageList(activity).clear()
        ZimMessageActivity.getAdapter(activity)?.notifyDataSetChanged()
        if (dataList.isNotEmpty()) {
            ZimMessageActivity.getMessageList(activity).addAll(dataList)
            ZimMessageActivity.getAdapter(activity)?.notifyDataSetChanged()
            val recyclerView = activity.findViewById<RecyclerView>(R.id.message_list)
            // For 25 messages this scrolls to index 24, the last entry.
            MessageUtils.scrollToPosition(
                recyclerView,
                ZimMessageActivity.getMessageList(activity).size - 1
            )
        }
    }
}
