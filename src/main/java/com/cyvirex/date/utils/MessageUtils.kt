package com.cyvirex.date.utils

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.cyvirex.date.config.ApiConfig
import com.cyvirex.date.dao.AnchorDao
import com.cyvirex.date.dao.ChatRecord
import com.cyvirex.date.dao.RecordDao
import com.cyvirex.date.ui.activity.CoinPayCallback
import com.cyvirex.date.ui.app.ZimChatApplication
import com.cyvirex.date.ui.entity.message.ZimMsgRuleRecord

/** Message and call helpers shared by the chat and call screens. */
object MessageUtils {
    /** A free video call with this anchor (bindId or friendId) is left. */
    fun hasFreeCall(key: String): Boolean = isFreeVideo(key)

    fun isFreeVideo(anchorId: String): Boolean =
        SpUtils.getBoolean(ZimChatApplication.getInstance(), "free_video$anchorId", false)

    fun isFreeVoice(anchorId: String): Boolean =
        SpUtils.getBoolean(ZimChatApplication.getInstance(), "free_voice$anchorId", false)

    fun isFreeMessage(anchorId: String): Boolean =
        SpUtils.getBoolean(ZimChatApplication.getInstance(), "free_message$anchorId", false)

    /** The effect of a sent gift. */
    fun showGiftEffect(activity: Activity, giftName: String) {
        ToastUtils.showShort("送出礼物：$giftName")
    }

    fun scrollToPosition(recyclerView: RecyclerView?, position: Int) {
        if (position >= 0) {
            recyclerView?.scrollToPosition(position)
        }
    }

    /** 1, 2 or 3 while the message is among the first three sent in this chat, else 0. */
    fun calcFirstOrTwoThree(peerId: String): Int {
        val sent = RecordDao.getInstance(ZimChatApplication.getInstance()).query(peerId.toLong())
            .count { it.senderId == UserUtils.userId } + 1
        return if (sent <= 3) sent else 0
    }

    fun getFirstOrTwoThree(peerId: String?): Int = calcFirstOrTwoThree(peerId ?: "")

    /** A video message: the chat-list row shows it, and the backend gets it (and charges it). */
    fun saveVideoRecord(url: String, peerId: String, anchorDao: AnchorDao, name: String?, extra: String?) {
        saveChatRow(anchorDao, peerId, "video", url, name, extra)
        postMessage(peerId, "video", url, true)
    }

    fun sendVideoMessage(url: String, peerId: String?, anchorDao: AnchorDao, name: String?, extra: String?) =
        saveVideoRecord(url, peerId ?: "", anchorDao, name, extra)

    /** A sent message becomes the last content of its chat-list row. */
    fun saveLastMessage(content: String, peerId: String) {
        saveChatRow(AnchorDao.getInstance(ZimChatApplication.getInstance()), peerId, "text", content, null, null)
    }

    fun onVideoSent(url: String, peerId: String) = saveLastMessage(url, peerId)

    /** Posts a chat message; a paid one is charged, and the answer's balance is stored. */
    fun postMessage(peerId: String, type: String, content: String, pay: Boolean) {
        val params = hashMapOf(
            "userid" to UserUtils.getUserId(), "friendid" to peerId, "content" to content,
            "type" to type, "pay" to if (pay) "1" else "0"
        )
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/message/add", params, CoinPayCallback())
    }

    private fun saveChatRow(anchorDao: AnchorDao, peerId: String, type: String, content: String, name: String?, extra: String?) {
        val old = anchorDao.queryAll().firstOrNull { it.chatId == peerId.toLong() }
        val row = old ?: ChatRecord().apply { chatId = peerId.toLong() }
        row.time = System.currentTimeMillis().toString()
        row.content = JSON.toJSONString(ZimMsgRuleRecord().apply { this.type = type; this.content = content })
        name?.let { row.name = it }
        extra?.let { row.extra = it }
        if (old == null) anchorDao.insert(row) else anchorDao.update(row)
    }
}
