package com.lorvomex.cloudmaintain.beans;

/**
 * Count of the user's uncleared alarms of one kind (type "0" all, "1" urgent, "2" important,
 * "3" general, "4" restored).
 */
public class WarnNumEntity {
    private String type;
    private String name;
    private int num;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
