/*
 * Holds one preview video of an anchor as two URL strings. It is the element type of
 * ZimAnchorWrapper.videoUrls.
 */
package com.cyvirex.date.model.entity;

/** One video of an anchor: its URL and cover. */
public class ZimVideo {
    private String videoUrl;
    private String thumbnailUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
