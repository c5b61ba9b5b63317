/*
 * Holds the station tree with alarm counts: the root and each ChildNodeBean carry an id, name,
 * image, IP, an AlarmInfoBean of counts and their own children. The root has getters only, while
 * ChildNodeBean has setters for every field, so a child station can also be built or changed field
 * by field.
 */
package com.lorvomex.cloudmaintain.beans;

import java.util.List;

/**
 * The user's station tree: the root node, its uncleared alarm counts and its child stations.
 */
public class StationAlarmInfoBean {
    private String nodeId;
    private String nodeName;
    private String nodeImg;
    private String nodeIp;
    /**
     * The nested count type is shared with ChildNodeBean, so the root and every child report
     * counts in the same shape.
     */
    private AlarmInfoBean alarmInfo;
    /**
     * Children are ChildNodeBean, not StationAlarmInfoBean, so code walking the tree handles the
     * root and the levels below as two types.
     */
    private List<ChildNodeBean> childnode;

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeImg() {
        return nodeImg;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public AlarmInfoBean getAlarmInfo() {
        return alarmInfo;
    }

    public List<ChildNodeBean> getChildnode() {
        return childnode;
    }

    /**
     * Uncleared alarm counts of a node.
     */
    public static class AlarmInfoBean {
        /**
         * all is a separate field from the three level counts; nothing here ties it to their sum.
         */
        private int all;
        private int urgent;
        private int important;
        private int general;

        public int getAll() {
            return all;
        }

        public int getUrgent() {
            return urgent;
        }

        public int getImportant() {
            return important;
        }

        public int getGeneral() {
            return general;
        }
    }

    /**
     * A station below the root; NodeUtils keeps the selected one as JSON.
     */
    public static class ChildNodeBean {
        private String nodeId;
        private String nodeName;
        private String nodeImg;
        private String nodeIp;
        private AlarmInfoBean alarmInfo;
        /**
         * Recursive, so a child can hold further children, each with its own counts.
         */
        private List<ChildNodeBean> childnode;

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getNodeImg() {
            return nodeImg;
        }

        public void setNodeImg(String nodeImg) {
            this.nodeImg = nodeImg;
        }

        public String getNodeIp() {
            return nodeIp;
        }

        public void setNodeIp(String nodeIp) {
            this.nodeIp = nodeIp;
        }

        public AlarmInfoBean getAlarmInfo() {
            return alarmInfo;
        }

        public void setAlarmInfo(AlarmInfoBean alarmInfo) {
            this.alarmInfo = alarmInfo;
        }

        public List<ChildNodeBean> getChildnode() {
            return childnode;
        }

        public void setChildnode(List<ChildNodeBean> childnode) {
            this.childnode = childnode;
        }
    }
}
