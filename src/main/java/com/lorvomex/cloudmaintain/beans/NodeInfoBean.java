/*
 * Data holder for a station node: id, name, image, IP and child nodes of this same type, so a
 * whole tree nests to any depth.
 */
package com.lorvomex.cloudmaintain.beans;

import java.util.List;

/**
 * A station node of the user's tree (getNodeInfo.ashx) with its child stations.
 */
public class NodeInfoBean {
    private String nodeId;
    private String nodeName;
    private String nodeImg;
    private String nodeIp;
    private List<NodeInfoBean> childnode;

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

    public List<NodeInfoBean> getChildnode() {
        return childnode;
    }
}
