/*
 * Sets the visibility of the ryHi RecyclerView from the vip mode, the chat record list and a
 * per-anchor boolean in shared preferences.
 */
package com.cyvirex.date.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvirex.date.R
import com.cyvirex.date.dao.RecordNew
import com.cyvirex.date.ui.app.ZimChatApplication
import com.cyvirex.date.utils.SpUtils

/**
 * 打招呼列表的显示判断。
 * VIP 模式 / 有聊天 / SP 已忽略 → 一律 GONE; 否则 VISIBLE(显示打招呼气泡)。
 */
internal suspend fun updateHiVisibility(activity: ZimMessageActivity, myChatList: List<RecordNew>?) {
    // The key joins "hi_" with the anchor id, so each anchor has its own flag. A missing key reads
    // as false.
    val hiSent = SpUtils.getBoolean(ZimChatApplication.getInstance(), "hi_${ZimMessageActivity.getAnchorId(activity)}", false)
    // A null list counts as size 0, so it is treated the same as an empty one.
    if (!ZimMessageActivity.getVipMode(activity) && ((myChatList?.size ?: 0) <= 0) && !hiSent) {
        // There is no null check, so ryHi must be in the layout.
        activity.findViewById<RecyclerView>(R.id.ryHi).visibility = View.VISIBLE
    } else {
        activity.findViewById<RecyclerView>(R.id.ryHi).visibility = View.GONE
    }
}
