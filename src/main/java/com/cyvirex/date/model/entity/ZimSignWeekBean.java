/*
 * Holds one day cell with its label, its diamond reward as text and two flags, state and tomorrow,
 * both false by default.
 */
package com.cyvirex.date.model.entity;

/** One day of the sign-in week as the Me tab shows it. */
public class ZimSignWeekBean {
    private String day;
    /**
     * diamond is text, so the reward is shown as given rather than treated as a number.
     */
    private String diamond;
    private boolean state;
    private boolean tomorrow;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(boolean tomorrow) {
        this.tomorrow = tomorrow;
    }
}
