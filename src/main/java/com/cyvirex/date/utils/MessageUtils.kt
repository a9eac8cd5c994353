package com.cyvirex.date.utils

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.cyvirex.date.ui.app.ZimChatApplication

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
        ToastUtils.t("送出礼物：$giftName")
    }
}
