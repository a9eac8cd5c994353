/*
 * Stand-in for the Agora RTC 3.x video encoder settings (io.agora.rtc.video.VideoEncoderConfiguration).
 */
package io.agora.rtc.video;

/**
 * FRAME_RATE and ORIENTATION_MODE hold one value each here, while Agora's enums list several.
 */
public class VideoEncoderConfiguration {
    public static final VideoDimensions VD_960x720 = new VideoDimensions(960, 720);

    public enum FRAME_RATE {
        FRAME_RATE_FPS_24
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public static class VideoDimensions {
        public final int width;
        public final int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions;
    public FRAME_RATE frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}
