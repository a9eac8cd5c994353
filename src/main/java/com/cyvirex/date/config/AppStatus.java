package com.cyvirex.date.config;

/** Mutable app-wide state. */
public class AppStatus {
    public static String imei = "";
    public static String promotionChannel = "";
}
