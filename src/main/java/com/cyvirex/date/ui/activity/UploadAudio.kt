/*
 * Suspends while OssUploadUtils uploads the file at path, then passes the returned URL to
 * sendUploadedVoice. An empty URL counts as failure.
 */
package com.cyvirex.date.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.cyvirex.date.utils.OssUploadUtils

/**
 * 上传音频：失败只本地 toast；成功经 sendUploadedVoice 发消息。
 */
internal suspend fun uploadAudio(path: String, activity: ZimMessageActivity) {
    val audioUrl = OssUploadUtils.uploadFile(path)
    if (audioUrl.isEmpty()) {
        ToastUtils.showShort("音频上传失败")
        return
    }
    activity.sendUploadedVoice(audioUrl)
}
