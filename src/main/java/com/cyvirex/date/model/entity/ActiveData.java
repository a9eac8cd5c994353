package com.cyvirex.date.model.entity;

/** Answer of /api/device/active: data is the activation id. */
public class ActiveData {
    private int code;
    private String data;

    public String getData() {
        return data;
    }
}
