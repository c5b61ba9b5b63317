package com.lorvomex.cloudmaintain.beans;

/**
 * One hourly reading of a device; time is "@millis@".
 */
public class ChartDataEntity {
    private String value;
    private String time;

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
