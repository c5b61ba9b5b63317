package com.lorvomex.cloudmaintain.beans;

/**
 * One device of the real-time list: its current value and unit and the time of that reading
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class RealDataEntity {
    private String id;
    private String name;
    private String value;
    private String unit;
    private String time;

    public String getId() {
        return id;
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

    public String getTime() {
        return time;
    }
}
