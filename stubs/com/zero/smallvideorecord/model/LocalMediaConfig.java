/*
 * Stand-in for the video compressor's settings (com.zero.smallvideorecord, no served build has the
 * obfuscated names the app calls): b_2() starts a builder; j sets the input path.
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

    public static Builder b_2() {
        return new Builder();
    }

    public static class Builder {
        private String videoPath;

        public Builder j(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        /** The bitrate mode. */
        public Builder h(AutoVBRMode mode) {
            return this;
        }

        /** The frame rate. */
        public Builder i(int frameRate) {
            return this;
        }

        public LocalMediaConfig g() {
            return new LocalMediaConfig(videoPath);
        }
    }
}
