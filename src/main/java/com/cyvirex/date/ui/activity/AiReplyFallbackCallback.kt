/*
 * Receives an HTTP result as an HttpCallback and discards it, so neither the response body nor the
 * failure message reaches the activity.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.utils.HttpCallback

/**
 * getAIReply 的另一条异步结果回调 (无论成功还是失败都不做处理)。
 * 行为与 AiReplyCallback 相同。
 */
internal class AiReplyFallbackCallback(private val activity: ZimMessageActivity) : HttpCallback {

    override fun onFailure(msg: String) {
    }

    override fun onSuccess(res: String) {
    }
}
