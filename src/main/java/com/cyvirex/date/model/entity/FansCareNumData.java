/*
 * Holds the follow and fan counts as ints, and a count absent from the reply stays 0.
 */
package com.cyvirex.date.model.entity;

/** Follow and fan counts from /api/get/attention/and/fans/num. */
public class FansCareNumData {
    private int attentionNum;
    private int fansNum;

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
}
