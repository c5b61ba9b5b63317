/*
 * Holds one station's id and its hourly alarm counts; each list entry carries the general,
 * important and urgent counts of one hour.
 */
package com.lorvomex.cloudmaintain.beans;

import java.util.List;

/**
 * A station's alarm counts per hour of the day (alarmInfo index 0 is 00:00).
 */
public class NodeChatDataBean {
    private String nodeId;
    private List<AlarmInfoBean> alarmInfo;

    public String getNodeId() {
        return nodeId;
    }

    public List<AlarmInfoBean> getAlarmInfo() {
        return alarmInfo;
    }

    /**
     * Separate from the top-level AlarmInfoBean bean; this nested one holds only three counts.
     */
    public static class AlarmInfoBean {
        private int general;
        private int important;
        private int urgent;

        public int getGeneral() {
            return general;
        }

        public int getImportant() {
            return important;
        }

        public int getUrgent() {
            return urgent;
        }
    }
}
