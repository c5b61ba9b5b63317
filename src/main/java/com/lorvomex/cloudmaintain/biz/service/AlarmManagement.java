/*
 * Fetches and confirms alarms through a single shared instance. Each method reads a user id and
 * builds query parameters in which t selects the request. It then sends a GET to cualarm.ashx
 * through HttpClientUtils and parses the JSON reply into AlarmItemBean objects. The list methods
 * return an empty list for an empty reply and null when any step throws, so one bad item discards
 * the whole list.
 */
package com.lorvomex.cloudmaintain.biz.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorvomex.cloudmaintain.biz.utils.HttpClientUtils;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 警报数据信息获取，与云服务交互
 */
public class AlarmManagement {
    private static final String TAG = "AlarmManagement";

    private static AlarmManagement instance;

    private AlarmManagement() {

    }

    /**
     * Holding the class lock makes concurrent first calls share one instance, because both the
     * check and the creation happen inside the lock.
     */
    public static AlarmManagement getInstance() {
        synchronized (AlarmManagement.class) {
            if (instance == null) {
                instance = new AlarmManagement();
            }
        }

        return instance;
    }

    /**
     * 获取未确认警报信息
     *
     * @return 警报信息列表 , 如果传出参数null。表明服务器断连或者网络异常
     */
    public LinkedList<AlarmItemBean> getUnrecognizedAlarm(Context context, String fetchTime)  {
        LinkedList<AlarmItemBean> alarmList = new LinkedList<AlarmItemBean>();

        // A null or blank fetch time is sent as 1900-01-01 in the time parameter.
        if(fetchTime == null || fetchTime.trim().equals("")){
            fetchTime = "1900-01-01";
        }

        SharedPreferences sharedPrefrences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored user_id, the request carries -1 as the user.
        String userId = sharedPrefrences.getString("user_id", "-1");

        Map<String, String> serviceParams = new HashMap<String, String>();
        serviceParams.put("t", "1");
        serviceParams.put("u", userId);
        serviceParams.put("time", fetchTime);

        try {
            String webServiceValue = HttpClientUtils.getInstance().doGetRequest(context, "cualarm.ashx",
                    serviceParams);

            // A null or empty reply yields an empty list, which callers can tell apart from the
            // null returned on failure.
            if (webServiceValue != null && webServiceValue.length() > 0) {
                JSONArray alarmJArray = new JSONArray(webServiceValue);

                if (alarmJArray.length() > 0) {
                    for (int i = 0; i < alarmJArray.length(); i++) {
                        JSONObject jObject = alarmJArray.getJSONObject(i);

                        // get and getString throw JSONException when a key is absent. An item
                        // missing any of these fields therefore sends the method to the catch
                        // below, and it returns null.
                        String station = jObject.get("station") != null ? jObject.getString("station") : "";
                        String pathName = jObject.get("name") != null ? jObject.getString("name") : "";
                        String pathValue = jObject.get("value") != null ? jObject.getString("value") : "";
                        String pathId = (jObject.getString("ipch") != null) ? jObject.getString("ipch") : "";
                        String unit = (jObject.getString("unit") != null) ? jObject.getString("unit") : "";
                        String alarmId = (jObject.getString("alarmid") != null) ? jObject.getString("alarmid") : "";
                        String alarmTime = jObject.getString("time") != null ? jObject.getString("time") : "";
                        int level = jObject.get("level") != null ? jObject.getInt("level") : 0;
                        String element=jObject.get("ys") != null ? jObject.getString("ys") : "";

                        // The time field must have the @millis@ form, since the AlarmItemBean
                        // constructor throws otherwise; id is always 0 for these items.
                        alarmList.add(new AlarmItemBean(station, pathName, pathValue, pathId, unit, alarmId,
                                alarmTime, level,element,0));
                    }
                }

            }
        } catch (Exception e) {
           Log.d(TAG, e.getMessage());
            return null;
        }

        return alarmList;
    }

    /**
     * 获取已确认警报信息
     *
     * @return 警报信息列表 , 如果传出参数null, 表明服务器断连
     */
    public LinkedList<AlarmItemBean> getRecognizedAlarm(Context context, String fetchTime)  {
        LinkedList<AlarmItemBean> alarmList = new LinkedList<AlarmItemBean>();

        if(fetchTime == null || fetchTime.trim().equals("")){
            // Here a blank fetch time becomes -1 and is sent in the id parameter rather than in
            // time.
            fetchTime = "-1";
        }

        SharedPreferences sharedPrefrences = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = sharedPrefrences.getString("user_id", "-1");

        Map<String, String> serviceParams = new HashMap<String, String>();

        serviceParams.put("t", "4");
        serviceParams.put("u", userId);
        serviceParams.put("id", fetchTime);

        try {
            String webServiceValue = HttpClientUtils.getInstance().doGetRequest(context, "cualarm.ashx",
                    serviceParams);

            if (webServiceValue != null && webServiceValue.length() > 0) {
                JSONArray alarmJArray = new JSONArray(webServiceValue);

                if (alarmJArray.length() > 0) {
                    for (int i = 0; i < alarmJArray.length(); i++) {
                        JSONObject jObject = alarmJArray.getJSONObject(i);

                        String station = jObject.get("station") != null ? jObject.getString("station") : "";
                        String pathName = jObject.get("name") != null ? jObject.getString("name") : "";
                        String pathValue = jObject.get("value") != null ? jObject.getString("value") : "";
                        String unit = (jObject.getString("unit") != null) ? jObject.getString("unit") : "";
                        String alarmTime = jObject.getString("time") != null ? jObject.getString("time") : "";
                        String element=jObject.get("ys") != null ? jObject.getString("ys") : "";
                        int id=jObject.get("id") != null ? jObject.getInt("id") : 0;
                        // These items carry no path id or alarm id and have level 0. They are
                        // marked confirmed afterwards because the constructor always starts a
                        // record unconfirmed.
                        AlarmItemBean alarmItemBean=new AlarmItemBean(station, pathName, pathValue, "", unit, "",
                                alarmTime, 0,element,id);

                        alarmItemBean.setConfirm(true);

                        alarmList.add(alarmItemBean);
                    }
                }

            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());

            return null;
        }

        return alarmList;
    }

    /**
     * 确认警报
     *
     * @param alarmId
     */
    public boolean confirmAlarm(Context context, String alarmId)  {
        SharedPreferences sharedPrefrences = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = sharedPrefrences.getString("user_id", "-1");

        Map<String, String> serviceParams = new HashMap<String, String>();
        serviceParams.put("t", "3");
        serviceParams.put("u", userId);
        serviceParams.put("alarmid", alarmId);
        try {
            String webServiceValue = HttpClientUtils.getInstance().doGetRequest(context, "cualarm.ashx",
                    serviceParams);

            // Returns true only when the reply parses as the integer 1. Any other number gives
            // false, and a null or non-numeric reply throws in Integer.valueOf and also gives
            // false.
            if (Integer.valueOf(webServiceValue).intValue() == 1) {
                return true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return false;
        }

        return false;
    }

    /**
     * Fetches the start time and handling text for one path id. It returns null for an empty reply
     * or for a failure before the bean is created. If start or bf is missing, the exception comes
     * after the bean was created, so a bean with the unset fields left null is returned instead of
     * null.
     */
    public AlarmItemBean getAlarmDetail(Context context, String pathId)  {
        SharedPreferences sharedPrefrences = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = sharedPrefrences.getString("user_id", "-1");

        Map<String, String> serviceParams = new HashMap<String, String>();
        serviceParams.put("t", "2");
        serviceParams.put("u", userId);
        serviceParams.put("ipch", pathId);
        AlarmItemBean alarmItemBean = null;

        try {
            String webServiceValue = HttpClientUtils.getInstance().doGetRequest(context, "cualarm.ashx",
                    serviceParams);

            if (webServiceValue != null && webServiceValue.length() > 0) {
                JSONObject alarmJObject = new JSONObject(webServiceValue);

                alarmItemBean = new AlarmItemBean();
                alarmItemBean
                        .setStartTime(alarmJObject.get("start") != null ? alarmJObject.getString("start") : "");
                alarmItemBean.setSolution(alarmJObject.get("bf") != null ? alarmJObject.getString("bf") : "");
            }
        } catch (Exception e) {
            // Failures are only logged; the method still returns whatever alarmItemBean holds at
            // that point.
            Log.d(TAG, e.getMessage());
        }

        return alarmItemBean;

    }

    /**
     * Requests every alarm for the user returned by UserUtils, not the stored user_id preference;
     * like the other list methods, it returns null on any failure.
     */
    public List<AlarmItemBean> getAllAlarm(Context context)  {
        LinkedList<AlarmItemBean> alarmList = new LinkedList<AlarmItemBean>();

        SharedPreferences sharedPrefrences = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = UserUtils.getUser(context).getUserId();

        Map<String, String> serviceParams = new HashMap<String, String>();

        serviceParams.put("t", "5");
        serviceParams.put("u", userId);

        try {
            String webServiceValue = HttpClientUtils.getInstance().doGetRequest(context, "cualarm.ashx",
                    serviceParams);

            if (webServiceValue != null && webServiceValue.length() > 0) {
                JSONArray alarmJArray = new JSONArray(webServiceValue);

                if (alarmJArray.length() > 0) {
                    for (int i = 0; i < alarmJArray.length(); i++) {
                        JSONObject jObject = alarmJArray.getJSONObject(i);

                        String station = jObject.get("station") != null ? jObject.getString("station") : "";
                        String pathName = jObject.get("name") != null ? jObject.getString("name") : "";
                        String pathValue = jObject.get("value") != null ? jObject.getString("value") : "";
                        // Here ipch is read with getString and the following fields with get;
                        // either call throws for an absent key, and the method then returns null.
                        String pathId = (jObject.getString("ipch") != null) ? jObject.getString("ipch") : "";
                        String unit = (jObject.get("unit") != null) ? jObject.getString("unit") : "";
                        String alarmId = (jObject.get("alarmid") != null) ? jObject.getString("alarmid") : "";
                        String alarmTime = jObject.get("time") != null ? jObject.getString("time") : "";
                        int level = jObject.get("level") != null ? jObject.getInt("level") : 0;
                        String element=jObject.get("ys") != null ? jObject.getString("ys") : "";
                        // The level comes from the reply and id is 0, as in getUnrecognizedAlarm.
                        alarmList.add(new AlarmItemBean(station, pathName, pathValue, pathId, unit, alarmId, alarmTime, level,element,0));
                    }
                }

            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return null;
        }

        return alarmList;
    }

}
