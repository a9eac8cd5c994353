package com.cyvirex.date.model.entity;

/**
 * One message of the chat list. wordType: 0 text, 1 image, 2 voice, 3 video, 4 a local tip line
 * or a call record. message is the JSON of a ZimMsgRuleRecord.
 */
public class ZimMessageBean {
    private long messageID;
    private int wordType;
    private String message;
    private long sendTime;
    private long senderId;
    /** The notice under the message, e.g. the diamonds-exhausted line. */
    private String tip;
    private boolean resend;
    private boolean sendPeerFailNeedResend;

    public long getMessageID() {
        return messageID;
    }

    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isResend() {
        return resend;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    public boolean getSendPeerFailNeedResend() {
        return sendPeerFailNeedResend;
    }

    public void setSendPeerFailNeedResend(boolean sendPeerFailNeedResend) {
        this.sendPeerFailNeedResend = sendPeerFailNeedResend;
    }
}
