/*
 * Keeps the current node in a private SharedPreferences file named FILENAME, stored as Gson JSON
 * under the key "bean". updateNodeInfo overwrites it, getNodeInfo and getNodeId read it back, and
 * parentAsChild copies a parent node into the child shape so that it can be stored the same way.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvomex.cloudmaintain.beans.StationAlarmInfoBean;

public class NodeUtils {

    public static final String FILENAME = "seltefen_node_indo";

    public static String getNodeId(Context context) {
        // Reads the stored node each time, so it reflects the latest updateNodeInfo.
        return getNodeInfo(context).getNodeId();
    }

    /**
     * 更新节点信息
     *
     * @param bean
     */
    public static void updateNodeInfo(Context context, StationAlarmInfoBean.ChildNodeBean bean) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String result = gson.toJson(bean);
        editor.putString("bean", result);
        // commit writes synchronously before returning; its boolean result is ignored.
        editor.commit();
    }

    /**
     * The parent node copied into a ChildNodeBean, so it is stored and listed in the same shape as
     * a child.
     */
    public static StationAlarmInfoBean.ChildNodeBean parentAsChild(StationAlarmInfoBean data) {
        StationAlarmInfoBean.ChildNodeBean bean = new StationAlarmInfoBean.ChildNodeBean();
        bean.setNodeId(data.getNodeId());
        bean.setNodeImg(data.getNodeImg());
        bean.setNodeIp(data.getNodeIp());
        bean.setNodeName(data.getNodeName());
        bean.setAlarmInfo(data.getAlarmInfo());
        return bean;
    }

    /**
     * 获取节点信息
     */
    public static StationAlarmInfoBean.ChildNodeBean getNodeInfo(Context context) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        // Before any update the default "{}" is parsed, giving a ChildNodeBean with every field
        // left at its default.
        String json = sp.getString("bean", "{}");
        return gson.fromJson(json, StationAlarmInfoBean.ChildNodeBean.class);
    }

}
