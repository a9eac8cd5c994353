/*
 * An immutable event: all four values are set once in the constructor and only read back.
 */
package com.cyvirex.date.model.entity;

/** EventBus event: a video of the chat list finished uploading (url) at position. */
public class ZimVideoUploadingRefreshList {
    /**
     * done and url are separate values, so an event can carry done false with or without a url.
     */
    private final boolean done;
    private final String url;
    private final int position;
    private final boolean reSend;

    public ZimVideoUploadingRefreshList(boolean done, String url, int position, boolean reSend) {
        this.done = done;
        this.url = url;
        this.position = position;
        this.reSend = reSend;
    }

    public boolean isDone() {
        return done;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    public boolean isReSend() {
        return reSend;
    }
}
