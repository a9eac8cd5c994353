/*
 * An HttpCallback whose onSuccess and onFailure bodies are empty, so any reply or error string
 * passed in is dropped.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.utils.HttpCallback

/**
 * getAIReply 异步结果回调 (无论成功还是失败都不做处理)。
 */
internal class AiReplyCallback(private val activity: ZimMessageActivity) : HttpCallback {

    override fun onFailure(msg: String) {
    }

    override fun onSuccess(res: String) {
    }
}
