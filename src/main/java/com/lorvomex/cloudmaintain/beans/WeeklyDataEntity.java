package com.lorvomex.cloudmaintain.beans;

/**
 * One day's highest and lowest reading of a device.
 */
public class WeeklyDataEntity {
    private String date;
    private String max;
    private String min;

    public String getDate() {
        return date;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }
}
