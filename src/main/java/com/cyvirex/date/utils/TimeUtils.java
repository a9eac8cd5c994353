package com.cyvirex.date.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    /** The time since a "yyyy-MM-dd HH:mm:ss" time, or null for an empty or unreadable one. */
    public static TimeDiff getTimeDiff(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        try {
            long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            return new TimeDiff(System.currentTimeMillis() - then);
        } catch (ParseException e) {
            return null;
        }
    }
}
