/*
 * Compresses a local video with H.264 auto-VBR at a frame rate of 15, then hands the compressed
 * file's path to uploadCompressedVideo, with position and sendTime passed along unchanged.
 */
package com.cyvirex.date.ui.activity

import com.zero.smallvideorecord.LocalMediaCompress
import com.zero.smallvideorecord.model.AutoVBRMode
import com.zero.smallvideorecord.model.LocalMediaConfig

// 压缩视频后把新文件交给页面发送
class VideoCompressTask(
    private val videoPath: String,
    private val activity: ZimMessageActivity,
    private val position: Int,
    private val sendTime: Long
) {

    /**
     * The compressed file path replaces videoPath. position and sendTime pass through
     * unchanged to uploadCompressedVideo.
     */
    fun run() {
        val config = LocalMediaConfig.Builder()
            .setVideoPath(videoPath)
            .doH264Compress(AutoVBRMode())
            .setFramerate(15)
            .build()
        // The upload below starts only after startCompress has returned its result.
        val result = LocalMediaCompress(config).startCompress()

        uploadCompressedVideo(activity, result.videoPath, position, sendTime)
    }
}
