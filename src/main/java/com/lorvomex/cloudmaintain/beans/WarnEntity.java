package com.lorvomex.cloudmaintain.beans;

/**
 * One alarm of cualarm.ashx (t=1 uncleared after a time, t=4 cleared ones); time is "@millis@",
 * level 1 urgent, 2 important, 3 general, ys the raw reading.
 */
public class WarnEntity {
    private String id;
    private String alarmid;
    private String station;
    private String name;
    private String value;
    private String unit;
    private String ipch;
    private String time;
    private int level;
    private String ys;

    public String getId() {
        return id;
    }

    public String getAlarmid() {
        return alarmid;
    }

    public String getStation() {
        return station;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getIpch() {
        return ipch;
    }

    public String getTime() {
        return time;
    }

    public int getLevel() {
        return level;
    }

    public String getYs() {
        return ys;
    }
}
