package com.cyvirex.date.model.entity;

import java.util.List;

/** The user's notices (likes and comments on their dynamics). */
public class DynamicLikeData {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
