package com.cyvirex.date.config;

/**
 * Global settings and state read across the app. The backend address comes from the system
 * property api.baseUrl (default: the backend replacement on this machine).
 */
public class ApiConfig {
    public static String BASE_URL = System.getProperty("api.baseUrl", "http://127.0.0.1:8080");
    public static String baseUrl = BASE_URL;
    public static String packageName = "com.cyvirex.date";
    public static String channelNo = "";
    public static boolean firstLoad = false;
    public static int refreshFlag = 0;
    public static int simulationWeight = 0;
    public static boolean isCalling = false;
    public static Boolean stopSimulatedCall = false;
}
