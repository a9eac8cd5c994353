package com.cyvirex.date.ui.activity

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

    /** The same flow as OnClickSaveVideoAction, which does the work. */
    override fun invoke() {
        OnClickSaveVideoAction(url, peerId, sendTime, readAnchorId, coin, coin2, activity, isReSend, position).invoke()
    }
}
