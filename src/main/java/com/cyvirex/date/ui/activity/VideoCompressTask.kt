package com.cyvirex.date.ui.activity

import com.zero.smallvideorecord.LocalMediaCompress
import com.zero.smallvideorecord.model.AutoVBRMode
import com.zero.smallvideorecord.model.LocalMediaConfig

// 压缩视频后把新文件交给页面发送
class VideoCompressTask(
    private val mVideoPath: String,
    private val activity: ZimMessageActivity,
    private val video_pos: Int,
    private val recordNew_sendTime: Long
) {

    /**
     * The compressed file path replaces mVideoPath. video_pos and recordNew_sendTime pass through
     * unchanged to sendGiftMessageStatic.
     */
    fun run() {
        val per = LocalMediaConfig.Builder()
            .setVideoPath(mVideoPath)
            .doH264Compress(AutoVBRMode())
            .setFramerate(15)
            .build()
        val onlyCompressOverBean = LocalMediaCompress(per).startCompress()
        val newFileStr = onlyCompressOverBean.videoPath

        sendGiftMessageStatic(activity, newFileStr, video_pos, recordNew_sendTime)
    }
}
