/*
 * Carries one call-signalling event. It is Serializable, so it can travel in an Intent or Bundle,
 * and every field, ids included, is a String.
 */
package com.cyvirex.date.model.entity;

import java.io.Serializable;

/** A call-signalling event between two users ("视频", "接收", "拒绝", "挂断" ...). */
public class ZimEventBean implements Serializable {
    private String type;
    /**
     * senderid and friendid are Strings, not longs, unlike the ids in the chat records.
     */
    private String senderid;
    private String friendid;
    private String bindId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    @Override
    public String toString() {
        // Prints all four fields, which keeps events readable in logs.
        return "ZimEventBean{type=" + type + ", senderid=" + senderid + ", friendid=" + friendid + ", bindId=" + bindId + "}";
    }
}
