/*
 * Holds one remote user's audio and video figures, each set by its own setter, on top of the send
 * and receive quality labels from RemoteUserItem. It has no getters and no logic.
 */
package com.cyvirex.date.utils.stats;

/** Audio and video statistics of one remote user in the call. */
public class RemoteUserStats extends RemoteUserItem {
    private int networkDelay;
    private int jitterBufferDelay;
    private int audioLossRate;
    /**
     * audioQuality is a text label, like the qualities in RemoteUserItem, while the other figures
     * are raw integers.
     */
    private String audioQuality;
    private int width;
    private int height;
    private int frameRate;
    private int delay;

    public void setNetworkDelay(int networkDelay) {
        this.networkDelay = networkDelay;
    }

    public void setJitterBufferDelay(int jitterBufferDelay) {
        this.jitterBufferDelay = jitterBufferDelay;
    }

    public void setAudioLossRate(int audioLossRate) {
        this.audioLossRate = audioLossRate;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
