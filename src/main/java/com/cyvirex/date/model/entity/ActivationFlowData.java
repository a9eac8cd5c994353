/*
 * Holds the promotion channel and channel number of the flow reply, read through getters only.
 */
package com.cyvirex.date.model.entity;

/** Channel attribution from /api/activation/info/flow. */
public class ActivationFlowData {
    private String promotionChannel;
    private String channelNo;

    public String getPromotionChannel() {
        return promotionChannel;
    }

    public String getChannelNo() {
        return channelNo;
    }
}
