package com.cyvirex.date.ui.entity.message;

/** EventBus event: a gift was sent to a peer during a call and goes into the chat. */
public class SaveGiftEvent {
    private final String giftId;
    private final String friendId;
    private final String bindId;
    private final String name;
    private final String peerPhoto;

    public SaveGiftEvent(String giftId, String friendId, String bindId, String name, String peerPhoto) {
        this.giftId = giftId;
        this.friendId = friendId;
        this.bindId = bindId;
        this.name = name;
        this.peerPhoto = peerPhoto;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getBindId() {
        return bindId;
    }

    public String getName() {
        return name;
    }

    public String getPeerPhoto() {
        return peerPhoto;
    }
}
