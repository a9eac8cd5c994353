package com.cyvirex.date.utils;

/** A time span split into whole days and the hours and minutes left over. */
public class TimeDiff {
    private final long days;
    private final long hours;
    private final long minutes;

    public TimeDiff(long millis) {
        days = millis / 86400000L;
        hours = millis / 3600000L % 24;
        minutes = millis / 60000L % 60;
    }

    public long getDays() {
        return days;
    }

    public long getHours() {
        return hours;
    }

    public long getMinutes() {
        return minutes;
    }
}
