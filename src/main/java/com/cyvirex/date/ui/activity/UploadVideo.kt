/*
 * Uploads a video file, then calls sendVideo with its URL for the list item at position, along
 * with sendTime and false.
 */
package com.cyvirex.date.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.cyvirex.date.utils.OssUploadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传视频：
 *   - 地址为空 → toast "视频上传失败" 并返回
 *   - 成功 → 在主线程调用 sendVideo(ossUrl+";"+ossUrl, ..., position, sendTime, false)
 */
internal suspend fun uploadVideo(
    path: String, activity: ZimMessageActivity, position: Int, sendTime: Long,
) {
    val ossUrl = OssUploadUtils.uploadFile(path)
    if (ossUrl.isEmpty()) {
        ToastUtils.showLong("视频上传失败")
        return
    }
    // Only sendVideo is switched onto Dispatchers.Main. The upload and the toast run on the
    // caller's dispatcher.
    withContext(Dispatchers.Main) {
        activity.sendVideo(
            "$ossUrl;$ossUrl", ZimMessageActivity.getAnchorId(activity), position,
            sendTime, false
        )
    }
}
