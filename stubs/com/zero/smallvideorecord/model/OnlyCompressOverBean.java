/*
 * Stand-in for the video compressor's result (com.zero.smallvideorecord, not served in the form the
 * app calls): getVideoPath() is the compressed file's path.
 */
package com.zero.smallvideorecord.model;

public class OnlyCompressOverBean {
    private final String videoPath;

    public OnlyCompressOverBean(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
