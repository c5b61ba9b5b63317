package com.lorvomex.cloudmaintain.beans;

/**
 * One alarm row of getAlarmList / getAlarmHistoryList; time is "yyyy-MM-dd HH:mm:ss" (the paging cursor).
 */
public class AlarmInfoBean {
    private String id;
    private String station;
    private String name;
    private String value;
    private String unit;
    private String time;

    public String getId() {
        return id;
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

    public String getTime() {
        return time;
    }
}
