/*
 * Carries one message between the chat code and the record table. RecordDao.insert copies each
 * field into a column, and RecordDao.query sets each one back. The two boolean fields are stored
 * as 1 or 0, and the rest go in as they are.
 */
package com.cyvirex.date.dao;

/** One chat message record (text, image, video, call marker ...), kept in RecordDao. */
public class RecordNew {
    /**
     * messageId is the key markResent uses, and it is not unique in the table.
     */
    private long messageId;
    /**
     * chatId selects the rows that RecordDao.query returns for one chat.
     */
    private long chatId;
    private long senderId;
    private long receiverId;
    private String content;
    /**
     * sendTime is the first sort key of RecordDao.query.
     */
    private long sendTime;
    private String type;
    /**
     * realAnchorID is an int here but sits in an INTEGER column, and query reads it back with
     * getInt.
     */
    private int realAnchorID;
    /** 5 = diamonds exhausted, with isFirstOrTwoThreeText as the notice. */
    private int isFirstOrTwoThree;
    private String isFirstOrTwoThreeText;
    /**
     * reSend is stored in the isReSend column as 1 or 0.
     */
    private boolean reSend;
    /**
     * RecordDao.markResent sets the stored column back to 0 by messageId but leaves any RecordNew
     * already in memory unchanged.
     */
    private boolean sendPeerFailNeedResend;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRealAnchorID() {
        return realAnchorID;
    }

    public void setRealAnchorID(int realAnchorID) {
        this.realAnchorID = realAnchorID;
    }

    public int getIsFirstOrTwoThree() {
        return isFirstOrTwoThree;
    }

    public void setIsFirstOrTwoThree(int isFirstOrTwoThree) {
        this.isFirstOrTwoThree = isFirstOrTwoThree;
    }

    public String getIsFirstOrTwoThreeText() {
        return isFirstOrTwoThreeText;
    }

    public void setIsFirstOrTwoThreeText(String isFirstOrTwoThreeText) {
        this.isFirstOrTwoThreeText = isFirstOrTwoThreeText;
    }

    public boolean isReSend() {
        return reSend;
    }

    public void setReSend(boolean reSend) {
        this.reSend = reSend;
    }

    public boolean getSendPeerFailNeedResend() {
        return sendPeerFailNeedResend;
    }

    public void setSendPeerFailNeedResend(boolean sendPeerFailNeedResend) {
        this.sendPeerFailNeedResend = sendPeerFailNeedResend;
    }
}
