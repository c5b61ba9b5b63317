/*
 * Static helpers that each start one screen from the given context through an explicit Intent,
 * adding extras only where the target screen takes input.
 */
package com.lorvomex.cloudmaintain.biz.starter;

import android.content.Context;
import android.content.Intent;

import com.lorvomex.cloudmaintain.base.ui.LoginModuleActivity;
import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.lorvomex.cloudmaintain.beans.SystemMessageBean;
import com.lorvomex.cloudmaintain.biz.ui.BuyCareActivity;
import com.lorvomex.cloudmaintain.biz.ui.ChartInfoActivity;
import com.lorvomex.cloudmaintain.biz.ui.DataChartStatisticsActivity;
import com.lorvomex.cloudmaintain.biz.ui.DeviceStationListActivity;
import com.lorvomex.cloudmaintain.biz.ui.FeedBackActivity;
import com.lorvomex.cloudmaintain.biz.ui.MineActivity;
import com.lorvomex.cloudmaintain.biz.ui.MyCaptureActivity;
import com.lorvomex.cloudmaintain.biz.ui.PhoneSettingActivity;
import com.lorvomex.cloudmaintain.biz.ui.ServerAddressSettingActivity;
import com.lorvomex.cloudmaintain.biz.ui.SettingActivity;
import com.lorvomex.cloudmaintain.biz.ui.SystemMessageActivity;
import com.lorvomex.cloudmaintain.biz.ui.SystemMessageDetailActivity;
import com.lorvomex.cloudmaintain.biz.ui.TakePictureActivity;

/**
 * None of these intents sets a flag, so when the context is an Activity each new screen is pushed
 * onto that activity's task.
 */
public class Starter {

	/*
	 * 跳转到首页(登陆模块)的Activity
	 * 
	 * @param context
	 */
	public static void toLoginModule(Context context) {
		Intent intent = new Intent(context, LoginModuleActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动图表信息界面
	 * 
	 * @param context
	 * @param entity
	 */
	public static void startChatInfoActivity(Context context,
			DeviceEntity entity) {
		Intent intent = new Intent(context, ChartInfoActivity.class);
		// The entity travels under the key deviceEntity, and the receiving screen must read it
		// back under the same key.
		intent.putExtra("deviceEntity", entity);
		context.startActivity(intent);
	}

	/**
	 * 启动设备站列表界面
	 * 
	 * @param context
	 * @param deviceId
	 * @param deviceName
	 */
	public static void startDeviceStationListActivity(Context context,
			String deviceId, String deviceName) {
		Intent intent = new Intent(context, DeviceStationListActivity.class);
		// Both values go in as strings under deviceId and deviceName; a null argument still sets
		// its key, with a null value.
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("deviceName", deviceName);
		context.startActivity(intent);
	}

	/**
	 * 启动反馈界面
	 * 
	 * @param context
	 */
	public static void startFeedBackActivity(Context context) {
		// This and the feedback, mine, purchase, phone setting, message list, camera, scanner,
		// setting and statistics starters send no extras, because those screens take no input
		// here.
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动我的界面
	 * 
	 * @param context
	 */
	public static void startMineActivity(Context context) {
		Intent intent = new Intent(context, MineActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动购买服务界面
	 * 
	 * @param context
	 */
	public static void startBuyCareActivity(Context context) {
		Intent intent = new Intent(context, BuyCareActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动手机设置界面
	 * 
	 * @param context
	 */
	public static void startPhoneSettingActivity(Context context) {
		Intent intent = new Intent(context, PhoneSettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动系统消息详细界面
	 * 
	 * @param context
	 * @param bean
	 */
	public static void startSystemMessageDetailActivity(Context context,
			SystemMessageBean bean) {
		Intent intent = new Intent(context, SystemMessageDetailActivity.class);
		// The message is passed under the key bean, which the detail screen must use to read it.
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}

	/**
	 * 启动系统消息界面
	 * 
	 * @param context
	 */
	public static void startSystemMessageActivity(Context context) {
		Intent intent = new Intent(context, SystemMessageActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动拍照界面
	 * 
	 * @param context
	 */
	public static void startTakePictureActivity(Context context) {
		Intent intent = new Intent(context, TakePictureActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动二维码扫描界面
	 * 
	 * @param context
	 */
	public static void startScannerActivity(Context context) {
		Intent intent = new Intent(context, MyCaptureActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动设置界面
	 * 
	 * @param context
	 */
	public static void startSettingActivity(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 启动数据图表统计界面
	 * @param context
	 */
	public static void startDataChartStatisticsActivity(Context context) {
		Intent intent = new Intent(context, DataChartStatisticsActivity.class);
		context.startActivity(intent);
	}

    public static void startServerAddressSettingActivity(Context context) {
        // Opens the server address settings screen with no extras, like the other input-free
        // starters.
        Intent intent = new Intent(context, ServerAddressSettingActivity.class);
        context.startActivity(intent);
    }
}
