package com.cyvirex.date.utils.stats;

/** Network quality of one remote user in the call. */
public class RemoteUserItem {
    private String sendQuality;
    private String receiveQuality;

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setReceiveQuality(String receiveQuality) {
        this.receiveQuality = receiveQuality;
    }
}
