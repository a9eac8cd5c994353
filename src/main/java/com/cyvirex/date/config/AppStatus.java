package com.cyvirex.date.config;

import java.util.HashMap;
import java.util.Map;

/** Mutable app-wide state. */
public class AppStatus {
    public static String imei = "";
    public static String promotionChannel = "";
    public static String signGiftNumber = "";
    public static Map<String, Object> callData = new HashMap<>();
    public static boolean isVideoChatting = false;
    public static Boolean keyboardShown = false;
    public static String callingFriendId = "";

    /** Called when fresh data arrives from the backend; no app-wide state depends on it yet. */
    public static void update() {
    }
}
