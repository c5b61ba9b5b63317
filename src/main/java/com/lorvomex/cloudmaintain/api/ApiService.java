/*
 * Wraps each Api endpoint in a static method. Each method packs its arguments into a map under the
 * server's key names and adds any fixed selector such as t. It then passes the resulting Call and
 * the caller's callback to SNet's biu. Every wrapper reads the one static api field, which the
 * static initializer fills and reload replaces, so a call uses whichever instance is current when
 * it runs. Replies never pass through this class; they go to the callback the caller supplies.
 */
package com.lorvomex.cloudmaintain.api;

import com.lorvomex.cloudmaintain.beans.AlarmInfoBean;
import com.lorvomex.cloudmaintain.beans.ChartDataEntity;
import com.lorvomex.cloudmaintain.beans.ConfigBean;
import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.beans.NodeChatDataBean;
import com.lorvomex.cloudmaintain.beans.NodeInfoBean;
import com.lorvomex.cloudmaintain.beans.RealDataEntity;
import com.lorvomex.cloudmaintain.beans.StationAlarmInfoBean;
import com.lorvomex.cloudmaintain.beans.SystemMessageBean;
import com.lorvomex.cloudmaintain.beans.WarnEntity;
import com.lorvomex.cloudmaintain.beans.WarnNumEntity;
import com.lorvomex.cloudmaintain.beans.WeeklyDataEntity;
import com.seltefen.base.cus.SNet;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * Android网络请求接口统一封装
 */
public class ApiService {

    /**
     * Holds the Api dispatcher obtained from SNet; it is set when the class first loads and again
     * on each reload.
     */
    private static Api api;

    /**
     * Replaces the dispatcher; Calls already created keep the old one, and only wrappers invoked
     * afterwards use the new instance.
     */
    public static void reload() {
        api = SNet.getInstance().getDispatcher(Api.class);
    }

    static {
        // Runs once, the first time ApiService is used, so api is assigned before any wrapper
        // reads it.
        api = SNet.getInstance().getDispatcher(Api.class);
    }

    public static void getConfig(String is_ios, String version, Callback<HttpResult<ConfigBean>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("is_ios", is_ios);
        queryMap.put("version", version);
        SNet.getInstance().biu(api.getConfig(queryMap), callback);
    }

    /**
     * @param username 用户名 是登录后返回的用户信息
     * @param password 密码
     */
    public static void login(String username, String password, Callback<String> callback) {
        Map<String, String> queryMap = new HashMap<>();
        // Because Api.login is FormUrlEncoded, u and p travel as form fields in the body rather
        // than in the URL; Retrofit's FieldMap refuses null values, so neither argument may be
        // null.
        queryMap.put("u", username);
        queryMap.put("p", password);
        SNet.getInstance().biu(api.login(queryMap), callback);
    }

    /**
     * 扫码登录
     *
     * @param code 扫码获取的code
     */
    public static void deviceLogin(String code, String t, Callback<String> callback) {
        Map<String, String> queryMap = new HashMap<>();
        // code goes under uid and t under gid, while the key t itself is fixed to 1. The request
        // goes through getSafetyScore, so it reaches alarm.ashx with the same t=1 that getWarnNums
        // sends, with uid and gid in place of u.
        queryMap.put("uid", code);
        queryMap.put("gid", t);
        queryMap.put("t", "1");
        SNet.getInstance().biu(api.getSafetyScore(queryMap), callback);
    }

    /**
     * 首页： 安全评分
     *
     * @param username 用户名
     */
    public static void getSafetyScore(String username, Callback<String> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        // On alarm.ashx, t=2 is sent here, while getWarnNums and deviceLogin send t=1.
        queryMap.put("t", "2");
        SNet.getInstance().biu(api.getSafetyScore(queryMap), callback);
    }

    /**
     * 首页 侧滑菜单栏 获取所有报警数量
     *
     * @param username 用户名
     */
    public static void getWarnNums(String username, Callback<List<WarnNumEntity>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        queryMap.put("t", "1");
        SNet.getInstance().biu(api.getWarnNums(queryMap), callback);
    }

    /**
     * 获取我关注的设备列表
     *
     * @param username 用户名
     */
    public static void getMyFocusList(String username, Callback<List<DeviceEntity>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        queryMap.put("t", "1");
        SNet.getInstance().biu(api.myFocusList(queryMap), callback);
    }

    /**
     * 图表数据
     *
     * @param username 用户名
     * @param ipch     设备ID 多个设备用逗号分开
     */
    public static void getChartData(String username, String ipch, Callback<List<ChartDataEntity>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        // Selectors on real.ashx: getRealTimeData sends 1, getDeviceStationList 2, this method 3,
        // focusDevice 4 and removeFocusDevice 5. ipch passes through unchanged, so several ids
        // stay one comma-separated value.
        queryMap.put("t", "3");
        queryMap.put("ipch", ipch);
        SNet.getInstance().biu(api.getChartData(queryMap), callback);
    }

    /**
     * 关注设备
     *
     * @param username 用户名
     * @param ipch     通道ID（设备编号）
     */
    public static void focusDevice(String username, String ipch, Callback<String> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        queryMap.put("t", "4");
        queryMap.put("ipch", ipch);
        SNet.getInstance().biu(api.focusDevice(queryMap), callback);
    }

    /**
     * 移除关注设备
     *
     * @param username 用户名
     * @param ipch     通道ID（设备编号）
     */
    public static void removeFocusDevice(String username, String ipch, Callback<String> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        // Differs from focusDevice only in t=5; both go through the same Api.focusDevice
        // declaration.
        queryMap.put("t", "5");
        queryMap.put("ipch", ipch);
        SNet.getInstance().biu(api.focusDevice(queryMap), callback);
    }

    /**
     * 获取报警信息
     *
     * @param username 用户名
     * @param nodeId   节点id
     */
    public static void getWarningList(String username, String nodeId, Callback<List<WarnEntity>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        queryMap.put("id", nodeId);
        // Selectors on cualarm.ashx: getUndefinedWarningList sends t=1 with time, confirmAlarm t=3
        // with alarmid, and this method t=4 with id.
        queryMap.put("t", "4");
        SNet.getInstance().biu(api.getWarnList(queryMap), callback);
    }

    /**
     * 无序的报警信息
     *
     * @param username 用户名
     */
    public static void getUndefinedWarningList(String username, String alarmTime, Callback<List<WarnEntity>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        // alarmTime is put even when null, and Retrofit refuses a QueryMap holding a null value,
        // so the argument has to be non-null; an empty string is still allowed.
        queryMap.put("time", alarmTime);
        queryMap.put("t", "1");
        SNet.getInstance().biu(api.getWarnList(queryMap), callback);
    }

    /**
     * 上传设备信息标签信息
     *
     * @param username 用户名
     */
    public static void uploadScanInfo(String username, String info, Callback<String> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        // No t key is added; rw.ashx receives only u and the scanned info under m.
        queryMap.put("m", info);
        SNet.getInstance().biu(api.uploadScanInfo(queryMap), callback);
    }

    /**
     * 获取实时数据
     *
     * @param username 用户名
     */
    public static void getRealTimeData(String username, Callback<List<RealDataEntity>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        queryMap.put("t", "1");
        SNet.getInstance().biu(api.getRealTimeDataList(queryMap), callback);
    }

    /**
     * 获取设备信息标签信息
     *
     * @param username 用户名
     * @param nodeId   节点id
     */
    public static void getDeviceStationList(String username, String nodeId, Callback<List<DeviceEntity>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        queryMap.put("id", nodeId);
        queryMap.put("t", "2");
        SNet.getInstance().biu(api.getDeviceStationList(queryMap), callback);
    }

    /**
     * 获取报警信息列表
     *
     * @param userId    当前登录的用户账号
     * @param alarmTime 报警开始时间 空字符串为所有历史记录 否则为3小时内的报警记录
     * @param nodeId    站点节点ID 为空 则返回所有站点下的报警记录
     * @param status    报警状态 空或者null为所有 1为未解除，0为已解除
     * @param type      报警类型 全部：1 电量:2 流量 :3预警:4 故障 :5 运行 :6(如果该字段为空则表示为所有的)
     */
    public static void getAlarmList(String userId, String alarmTime, String nodeId,
                                    String status, String type, Callback<HttpResult<List<AlarmInfoBean>>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        // userId, alarmTime and nodeId are put unconditionally, so each must be non-null because
        // Retrofit rejects null QueryMap values; asking for all records means passing an empty
        // string, not null.
        queryMap.put("alarmTime", alarmTime);
        queryMap.put("nodeId", nodeId);
        // status and type are left out when null, which keeps the map free of nulls. For example,
        // status null with type "2" sends userId, alarmTime, nodeId and type only.
        if (status != null) {
            queryMap.put("status", status);
        }
        if (type != null) {
            queryMap.put("type", type);
        }
        SNet.getInstance().biu(api.getAlarmList(queryMap), callback);
    }

    /**
     * 获取报警历史信息列表
     *
     * @param userId    当前登录的用户账号
     * @param alarmTime 报警开始时间 分页查询 上一次加载的数据的时间
     * @param nodeId    站点节点ID 为空 则返回所有站点下的报警记录
     */
    public static void getAlarmHistoryList(String userId, String alarmTime, String nodeId,
                                           Callback<HttpResult<List<AlarmInfoBean>>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        // All three values go in unconditionally, so none of them may be null.
        queryMap.put("alarmTime", alarmTime);
        queryMap.put("nodeId", nodeId);
        SNet.getInstance().biu(api.getAlarmHistoryList(queryMap), callback);
    }

    /**
     * 获取站点报警信息
     *
     * @param userId 当前登录的用户账号
     */
    public static void getNodeAlarmInfo(String userId, Callback<HttpResult<StationAlarmInfoBean>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        // Sends only userId to getNodeInfo.ashx, the same request that getNodeInfo builds; the two
        // methods differ only in the bean the reply is parsed into.
        SNet.getInstance().biu(api.getNodeAlarmInfo(queryMap), callback);
    }

    /**
     * 获取站点信息列表
     *
     * @param userId 当前登录的用户账号
     * @param nodeId 站点节点ID 为空 则返回所有站点下的报警记录
     * @param type   设备类型 1为电流 2为视频 3为电量 4为流量 5为雨量 6为雨情 7为水质 8为气象 9为其他
     */
    public static void getDeviceList(String userId, String nodeId, String type, Callback<HttpResult<List<DeviceEntity>>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        // Unlike status and type in getAlarmList, type is put without a null check, so a null type
        // is refused just like a null nodeId.
        queryMap.put("type", type);
        queryMap.put("nodeId", nodeId);
        SNet.getInstance().biu(api.getDeviceList(queryMap), callback);
    }

    /**
     * 获取站点报警信息 上面轮播栏
     *
     * @param userId 当前登录的用户账号
     * @param t      1：电量  2：流量
     */
    public static void getNodeAlarmInfoChatData(String userId, String t, Callback<HttpResult<List<NodeChatDataBean>>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        // Here t is the caller's value, not a fixed selector; the documented choices are 1 and 2.
        queryMap.put("t", t);
        SNet.getInstance().biu(api.getNodeAlarmInfoChatData(queryMap), callback);
    }

    /**
     * 意见反馈
     *
     * @param userId  当前登录的用户账号
     * @param content 需要反馈的意见
     */
    public static void feedBack(String userId, String content, Callback<HttpResult<String>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        // The feedback text travels in the query string of a GET, and Retrofit URL-encodes it
        // there because the map is not marked as encoded.
        queryMap.put("content", content);
        SNet.getInstance().biu(api.feedBack(queryMap), callback);
    }

    /**
     * 申请服务
     *
     * @param userId   当前登录的用户账号
     * @param userName 当前登录的用户账号名
     * @param phone    联系电话
     * @param period   服务时间段
     */
    public static void needService(String userId, String userName, String phone, String period, Callback<HttpResult<String>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        queryMap.put("userName", userName);
        queryMap.put("phone", phone);
        queryMap.put("period", period);
        SNet.getInstance().biu(api.needService(queryMap), callback);
    }

    /**
     * 获取站点信息数据
     *
     * @param userId 当前登录的用户账户
     */
    public static void getNodeInfo(String userId, Callback<HttpResult<NodeInfoBean>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        SNet.getInstance().biu(api.getNodeInfo(queryMap), callback);
    }

    /**
     * 获取单个设备一周的数据
     *
     * @param userId 当前登录的用户账号
     * @param ipch   设备ID
     */
    public static void getDeviceWeeklyData(String userId, String ipch, Callback<HttpResult<List<WeeklyDataEntity>>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", userId);
        // Unlike getChartData, no t is sent; getDeviceData.ashx receives only userId and ipch.
        queryMap.put("ipch", ipch);
        SNet.getInstance().biu(api.getDeviceWeeklyData(queryMap), callback);
    }

    /**
     * 获取系统通知
     *
     * @param username  用户名
     * @param alarmTime 报警开始时间 空字符串为所有历史记录 否则为3小时内的报警记录
     */
    public static void getSystemMessage(String username, String alarmTime, Callback<List<SystemMessageBean>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        // Uses the u, time and t keys like the cualarm.ashx requests, rather than the userId and
        // alarmTime keys of getAlarmList.
        queryMap.put("time", alarmTime);
        queryMap.put("t", "1");
        SNet.getInstance().biu(api.getSystemMessage(queryMap), callback);
    }

    /**
     * 确认报警
     *
     * @param username 用户名
     * @param alarmId  树的ID 设备的编码
     */
    public static void confirmAlarm(String username, String alarmId, Callback<String> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("u", username);
        // The alarm id is sent under the lower-case key alarmid, together with t=3 on
        // cualarm.ashx.
        queryMap.put("t", "3");
        queryMap.put("alarmid", alarmId);
        SNet.getInstance().biu(api.confirmAlarm(queryMap), callback);
    }

    /**
     * 文件上传
     */
    public static void uploadFile(File file, Callback<HttpResult<String>> callback) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("app", "backend.setting");
        queryMap.put("act", "uploadfile");
        // The file becomes a single multipart part named files, carrying the file's own name and
        // an octet-stream type. OkHttp reads a File body only when the request is written, so the
        // file must still exist at that point.
        SNet.getInstance().biu(api.uploadFiles(MultipartBody.Part.createFormData("files", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file))), callback);
    }

    /**
     * Returns a new two-entry map with app fixed to default and act set to query.
     */
    private static Map<String, String> getQueryMap(String query) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("app", "default");
        queryMap.put("act", query);
        return queryMap;
    }

}
