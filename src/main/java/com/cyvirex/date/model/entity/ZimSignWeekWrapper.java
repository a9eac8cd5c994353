package com.cyvirex.date.model.entity;

/** One sign-in record of the week from /api/sign/list/weekly (signDay: Sunday = 0). */
public class ZimSignWeekWrapper {
    private int signDay;

    public int getSignDay() {
        return signDay;
    }
}
