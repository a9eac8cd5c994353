/*
 * Stand-in for the video compressor's settings (com.zero.smallvideorecord, not served in the form the
 * app calls): its Builder takes the input path.
 */
package com.zero.smallvideorecord.model;

public class LocalMediaConfig {
    final String videoPath;

    private LocalMediaConfig(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public static class Builder {
        private String videoPath;

        public Builder setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        /** The bitrate mode. */
        public Builder doH264Compress(AutoVBRMode mode) {
            return this;
        }

        /** The frame rate. */
        public Builder setFramerate(int frameRate) {
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(videoPath);
        }
    }
}
