/*
 * Declares the backend endpoints as a Retrofit interface, where each method returns an unstarted
 * Call whose reply is parsed into the declared type. Most methods take their parameters as a query
 * map that ApiService builds. Several paths are shared: alarm.ashx, cualarm.ashx, real.ashx and
 * getNodeInfo.ashx each back more than one method. Those methods differ only in the keys the map
 * carries, such as t, and in the type the reply is parsed into. Paths are relative and resolve
 * against the base URL of the Retrofit instance that builds this interface.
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
import com.lorvomex.cloudmaintain.beans.User;
import com.lorvomex.cloudmaintain.beans.WarnEntity;
import com.lorvomex.cloudmaintain.beans.WarnNumEntity;
import com.lorvomex.cloudmaintain.beans.WeeklyDataEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface Api {

    /**
     * Same path as getSafetyScore; this method parses the reply as a list of WarnNumEntity, while
     * getSafetyScore keeps it as a String.
     */
    @GET("alarm.ashx")
    Call<List<WarnNumEntity>> getWarnNums(@QueryMap Map<String, String> options);

    // 登录
    @FormUrlEncoded
    @POST("login.ashx")
    Call<String> login(@FieldMap Map<String, String> fields);

    /**
     * ApiService.deviceLogin also sends its request through this method, so that reply too comes
     * back as a plain String.
     */
    @GET("alarm.ashx")
    Call<String> getSafetyScore(@QueryMap Map<String, String> options);
    @GET("mygz.ashx")
    Call<List<DeviceEntity>> myFocusList(@QueryMap Map<String, String> options);

    /**
     * The path already carries app and act in its query string; the entries of options are
     * appended after them.
     */
    @GET("index.php?app=default&act=get_new_version")
    Call<HttpResult<ConfigBean>> getConfig(@QueryMap Map<String, String> options);

    @GET("xtgg.ashx")
    Call<List<SystemMessageBean>> getSystemMessage(@QueryMap Map<String, String> options);

    /**
     * Shares its path with confirmAlarm; fetching the list and confirming an alarm differ only in
     * the query keys.
     */
    @GET("cualarm.ashx")
    Call<List<WarnEntity>> getWarnList(@QueryMap Map<String, String> options);

    @GET("rw.ashx")
    Call<String> uploadScanInfo(@QueryMap Map<String, String> options);

    @GET("cualarm.ashx")
    Call<String> confirmAlarm(@QueryMap Map<String, String> options);

    /**
     * Four methods map real.ashx to different reply types, so pairing a t value with the wrong
     * method makes the converter parse the reply into the wrong type.
     */
    @GET("real.ashx")
    Call<List<DeviceEntity>> getDeviceStationList(@QueryMap Map<String, String> options);

    @GET("real.ashx")
    Call<List<RealDataEntity>> getRealTimeDataList(@QueryMap Map<String, String> options);

    @GET("real.ashx")
    Call<List<ChartDataEntity>> getChartData(@QueryMap Map<String, String> options);

    @GET("real.ashx")
    Call<String> focusDevice(@QueryMap Map<String, String> options);

    /**
     * Takes no parameters; LoadingActivity uses it to fetch a HttpResult wrapping a User.
     */
    @GET("test")
    Call<HttpResult<User>> sample();

    /**
     * The converter writes the User as the request body, unlike login, which sends its values as
     * form fields.
     */
    @POST("test/string4")
    Call<User> obj(@Body User user);

    // 文件上传器
    @Multipart
    @POST("index.php?app=backend.setting&act=uploadfile")
    Call<HttpResult<String>> uploadFiles(@Part MultipartBody.Part files);

    // 获取报警信息列表
    @GET("getAlarmList.ashx")
    Call<HttpResult<List<AlarmInfoBean>>> getAlarmList(@QueryMap Map<String, String> options);

    // 获取报警历史信息
    @GET("getAlarmHistoryList.ashx")
    Call<HttpResult<List<AlarmInfoBean>>> getAlarmHistoryList(@QueryMap Map<String, String> options);

    // 获取站点报警详细信息
    @GET("getNodeInfo.ashx")
    Call<HttpResult<StationAlarmInfoBean>> getNodeAlarmInfo(@QueryMap Map<String, String> options);

    // 获取站点详细信息 下面的站点列表
    @GET("getDeviceList.ashx")
    Call<HttpResult<List<DeviceEntity>> >getDeviceList(@QueryMap Map<String, String> options);

    // 获取站点报警信息 顶部chat上面的
    @GET("getNodeAlarmInfo.ashx")
    Call<HttpResult<List<NodeChatDataBean>> >getNodeAlarmInfoChatData(@QueryMap Map<String, String> options);

    // 意见反馈
    @GET("feedBack.ashx")
    Call<HttpResult<String>> feedBack(@QueryMap Map<String, String> options);

    // 申请服务
    @GET("needService.ashx")
    Call<HttpResult<String>> needService(@QueryMap Map<String, String> options);

    // 获取站点信息数据
    @GET("getNodeInfo.ashx")
    Call<HttpResult<NodeInfoBean> >getNodeInfo(@QueryMap Map<String, String> options);

    // 获取单个设备一周的数据
    @GET("getDeviceData.ashx")
    Call<HttpResult<List<WeeklyDataEntity>> >getDeviceWeeklyData(@QueryMap Map<String, String> options);

}
