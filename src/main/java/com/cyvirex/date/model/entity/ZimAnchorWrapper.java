/*
 * Holds an anchor's price and preview media: a single photo plus lists of photo URLs and ZimVideo
 * entries.
 */
package com.cyvirex.date.model.entity;

import java.util.List;

/** An anchor's detail: the video price per minute and the preview media. */
public class ZimAnchorWrapper {
    /**
     * videoCoin is an int, so the price has no fractional part, and it is 0 when unset.
     */
    private int videoCoin;
    private String photo;
    /**
     * Both lists stay null if the reply omits them.
     */
    private List<String> photoUrls;
    private List<ZimVideo> videoUrls;

    public int getVideoCoin() {
        return videoCoin;
    }

    public void setVideoCoin(int videoCoin) {
        this.videoCoin = videoCoin;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public List<ZimVideo> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<ZimVideo> videoUrls) {
        this.videoUrls = videoUrls;
    }
}
