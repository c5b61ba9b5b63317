/*
 * Wraps the announcement operations of one server endpoint, xtgg.ashx, as GET requests sent
 * through HttpClientUtils. The parameter t picks the operation: 1 lists, 2 sends, 3 lists
 * third-party messages, 4 confirms them and 5 marks one as read. Most calls send the user id as u.
 * Each method turns the text reply into beans or a number, and it turns failures into null, -1,
 * false or an empty or partial list rather than throwing.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告服务相关
 *
 */
public class AnnouncementManagement {

    private static final String TAG = "AnnouncementManagement";

    /**
     * Created lazily under the class lock in getInstance, so all callers share one instance.
     */
    private static AnnouncementManagement instance;

    private AnnouncementManagement() {
    }

    public static AnnouncementManagement getInstance() {
        synchronized (AnnouncementManagement.class) {
            if (instance == null) {
                instance = new AnnouncementManagement();
            }
            return instance;
        }
    }

    /**
     * 获取公告列表
     *
     * @param context
     * @param date
     * @return
     */
    public List<AnnounceItemBean> getAnnounceList(Context context, String date) {
        List<AnnounceItemBean> list = new ArrayList<>();
        // The user id comes from the default preferences and falls back to "-1" when none is
        // stored.
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "-1");
        Map<String, String> params = new HashMap<>();
        params.put("t", "1");
        params.put("u", userId);
        // A null or empty date is sent as "1900-01-01".
        if (date == null || "".equals(date)) {
            date = "1900-01-01";
        }
        params.put("time", date);
        try {
            String str = HttpClientUtils.getInstance().doGetRequest(context,
                    "xtgg.ashx", params);
            // doGetRequest returns "" when a request fails, so a failed call gives an empty list
            // here, not null.
            if (str != null && str.length() > 0) {
                JSONArray array;
                array = new JSONArray(str);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each item keeps the id the reply gives it (-1 without one); a missing
                        // key reads as "". A time not in "@millis@" form makes the bean throw, and
                        // the whole call returns null.
                        AnnounceItemBean bean = new AnnounceItemBean(
                                object.optInt("id", -1),
                                !object.isNull("title") ? object
                                        .getString("title") : "",
                                !object.isNull("content") ? object
                                        .getString("content") : "",
                                !object.isNull("time") ? object
                                        .getString("time") : "",
                                !object.isNull("user") ? object
                                        .getString("user") : "", "");
                        // Every bean built here gets "" as its read status.
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // null tells a parse or request error apart from an empty reply, which gives an empty
            // list.
            return null;
        }
        return list;
    }

    /**
     * 已读取公告
     *
     * @param context
     * @param bean
     * @return
     */
    public Integer readAnnounce(Context context, AnnounceItemBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("t", "5");
        // The id is sent as text, e.g. 7 becomes "7"; a null id is sent as "null".
        params.put("id", bean.getId() + "");
        try {
            String str = HttpClientUtils.getInstance().doGetRequest(context,
                    "xtgg.ashx", params);
            // A failed request returns "", which Integer.valueOf rejects, so the caller sees -1.
            return Integer.valueOf(str);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return -1;
        }
    }

    /**
     * 发送公告消息
     *
     * @param context
     * @param title
     * @param message
     * @param reveiver
     * @return
     */
    public boolean sendAnnounce(Context context, String title, String message,
                                String reveiver) {
        String userId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_id", "-1");
        Map<String, String> params = new HashMap<>();
        params.put("t", "2");
        params.put("u", userId);
        params.put("title", title);
        params.put("content", message);

        // 接收人，未指定时为 -1
        if (reveiver == null || reveiver.trim().length() == 0) {
            // A null or blank receiver is sent as "-1".
            params.put("rec", "-1");
        } else {
            params.put("rec", reveiver);
        }
        try {
            String str = HttpClientUtils.getInstance().doGetRequest(context,
                    "xtgg.ashx", params);
            // Returns true only when the reply parses to exactly 1; any other number, or a reply
            // that does not parse, gives false.
            return Integer.valueOf(str) == 1;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 获取第三方消息列表
     *
     * @param context
     * @return
     */
    public List<ThirdPushContent> getThirdPushList(Context context) {
        List<ThirdPushContent> list = new ArrayList<>();
        PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other calls, this one takes the user id from UserUtils rather than from the
        // preferences.
        String userId = UserUtils.getUser(context).getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("t", "3");
        params.put("u", userId);
        try {
            String str = HttpClientUtils.getInstance().doGetRequest(context,
                    "xtgg.ashx", params);
            if (str != null && str.length() > 0) {
                JSONArray array;
                array = new JSONArray(str);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ThirdPushContent content = new ThirdPushContent(
                                !object.isNull("id") ? object
                                        .getString("id") : "",
                                !object.isNull("content") ? object
                                        .getString("content") : "");
                        list.add(content);
                    }
                }
            }
        } catch (Exception e) {
            // Items parsed before the error stay in the list, so a failure can return a partial
            // list.
            Log.e(TAG, e.getMessage());
        }
        return list;
    }


    /**
     * 确定第三方消息
     *
     * @param context
     * @param list
     */
    public void confirmPushMsg(Context context, List<ThirdPushContent> list) {
        String userId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_id", "-1");
        Map<String, String> params = new HashMap<>();
        params.put("t", "4");
        params.put("u", userId);
        try {
            // One params map is reused, and only id changes between items, so one request goes out
            // per message. Any exception, including from a null list, stops the loop silently.
            for (int i = 0; i < list.size(); i++) {
                ThirdPushContent content = list.get(i);
                params.put("id", content.getId());
                HttpClientUtils.getInstance().doGetRequest(context,
                        "xtgg.ashx", params);
            }
        } catch (Exception e) {
        }
    }
}
