package com.cyvirex.date.model.entity;

/** Channel attribution from /api/activation/info/flow. */
public class ActiveData2 {
    private String promotionChannel;
    private String channelNo;

    public String getPromotionChannel() {
        return promotionChannel;
    }

    public String getChannelNo() {
        return channelNo;
    }
}
