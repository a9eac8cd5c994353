/*
 * Holds one chat-list row with the same seven fields as the anchor table. AnchorDao.queryAll fills
 * it, and AnchorDao's insert and update write it back.
 */
package com.cyvirex.date.dao;

/** One row of the chat list: the peer, the last content and the unread count. */
public class ChatRecord {
    /**
     * chatId matches the anchor table's primary key, and AnchorDao.update finds the row by it.
     */
    private long chatId;
    /**
     * time is stored as text, and the list is sorted by it as text.
     */
    private String time;
    private int unreadCount;
    private String content;
    private String name;
    private String photo;
    private String extra;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // photo and extra are left out of this text.
        return "ChatRecord{chatId=" + chatId + ", time=" + time + ", unreadCount=" + unreadCount
                + ", content=" + content + ", name=" + name + "}";
    }
}
