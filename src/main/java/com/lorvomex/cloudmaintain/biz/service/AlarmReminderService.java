/*
 * Polls the alarm list on a background timer while a user is logged in, broadcasts each non-empty
 * result, and posts one notification whenever an alarm id it has not seen before appears. onCreate
 * builds the notification's tap target, starts a short-lived thread that creates the polling task
 * and schedules it, and registers a receiver that can stop, restart or reset that polling. The
 * receiver, the sync threads and onDestroy share the timer, task and thread fields; stopPolling
 * and the scheduling step both run under the service's lock. alarmIdPool keeps the ids that have
 * already been notified until polling is stopped or reset.
 */
package com.lorvomex.cloudmaintain.biz.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.constants.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 告警提醒服务
 * 
 */
public class AlarmReminderService extends Service {

	private static final String TAG = AlarmReminderService.class
			.getSimpleName();

	private NotificationManager manager;
	private int notifyId = 0;
	private Timer timer;
	private PendingIntent pendIntent;
	private Thread syncThread;
	/**
	 * Ids of alarms already covered by a notification; they are added only after a tick's loop,
	 * and the list is emptied only by a stop or interval broadcast.
	 */
	private List<String> alarmIdPool;
	/**
	 * Ids collected during one tick, moved into alarmIdPool at the end of that tick.
	 */
	private List<String> tempPool;
	private TimerTask timeTask;
	private SharedPreferences pref;
	private AlarmBroadcastReceiver alarmReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Tapping the notification opens ContainerActivity with the alarm tab and a source of
		// notify in its extras.
		Intent intent = new Intent(getApplicationContext(),
				ContainerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("TAB_NAME", "alarm");
		bundle.putString("source", "notify");
		intent.putExtras(bundle);

		// A daemon timer, so its thread does not keep the process alive.
		timer = new Timer(true);
		// 初始化NotificationManager
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 定义偏好配置对象
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		alarmIdPool = Collections.synchronizedList(new ArrayList<String>());
		tempPool = Collections.synchronizedList(new ArrayList<String>());
		// 设置标志位 FLAG_ACTIVITY_NEW_TASK FLAG_ACTIVITY_SINGLE_TOP
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take these extras instead
		// of keeping its old ones.
		pendIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		syncThread = new Thread(new AlarmSynchThread());
		syncThread.start();

		alarmReceiver = new AlarmBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("reminder_action");
		filter.addAction("reminder_interval_action");
		registerReceiver(alarmReceiver, filter);
	}
	
	private class AlarmBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// start_reminder true restarts polling but keeps alarmIdPool, so alarms already
			// notified stay silent; false cancels notifications, stops polling and forgets the
			// ids; an intent without extras does nothing.
			if("reminder_action".equals(intent.getAction())) {
				if(null != intent.getExtras()) {
					if(intent.getExtras().getBoolean("start_reminder")) {
						// A timer the service already runs is replaced, so it is cancelled first.
						stopPolling();
						timer = new Timer(true);
						syncThread = new Thread(new AlarmSynchThread());
						syncThread.start();
					} else {
						if (null != manager) {
							manager.cancelAll();
						}
						stopPolling();
						alarmIdPool.clear();
					}
				}
			} else if("reminder_interval_action".equals(intent.getAction())) {
				// An interval change fully resets: the restarted thread reads the interval
				// preference again, and with the pool cleared every current alarm counts as new on
				// the next tick.
				if (null != manager) {
					manager.cancelAll();
				}
				stopPolling();
				alarmIdPool.clear();
				
				timer = new Timer(true);
				syncThread = new Thread(new AlarmSynchThread());
				syncThread.start();
				
			}
		}
		
	}

	/**
	 * Stops the polling: the task, its timer and the thread that schedules it. The sync thread
	 * schedules under the same lock, so it sees the cleared timer or its interrupt.
	 */
	private synchronized void stopPolling() {
		if (null != timer) {
			if (null != timeTask) {
				timeTask.cancel();
			}
			timer.cancel();
		}
		if (null != syncThread) {
			syncThread.interrupt();
		}

		timer = null;
		timeTask = null;
	}

	private class AlarmSynchThread implements Runnable {

		@Override
		public void run() {
			// The interval is stored as a string of seconds with a default of 30; a value
			// Integer.valueOf cannot parse throws on this thread, and then nothing is scheduled.
			int interval = Integer.valueOf(pref.getString(Constants.ITEM_KEY_INSPECTION_INTERVAL,
					"30"));

			timeTask = new TimerTask() {

				@Override
				public void run() {
					// Without a logged-in user the tick does nothing.
					if (null == UserUtils
							.getUser(getApplicationContext())) {
						return;
					}

					List<AlarmItemBean> list = AlarmManagement.getInstance()
							.getAllAlarm(getApplicationContext());
					if (null != list && list.size() > 0) {
						// Every non-empty result is broadcast, whether or not it holds new alarms.
						Intent intent = new Intent("alarm_notify_action");
						Bundle bundle = new Bundle();
						bundle.putSerializable("alarm", (LinkedList<AlarmItemBean>) list);
						intent.putExtras(bundle);
						sendBroadcast(intent);
						
						// flag limits each tick to one notification however many ids are new: with
						// pool {a, b} and list [a, c, d], one notification is posted and a, c and
						// d are added to the pool.
						boolean flag = false;
						for (AlarmItemBean bean : list) {
							tempPool.add(bean.getAlarmId());
							if (!alarmIdPool.contains(bean.getAlarmId())) {
								if (!flag) {
									flag = true;
									Notification notification = new Notification.Builder(AlarmReminderService.this)
											.setAutoCancel(true)
											.setContentTitle(getResources().getText(R.string.alarm))
											.setContentText(getResources().getText(R.string.alarm_notify_message))
											.setContentIntent(pendIntent)
											.setSmallIcon(R.drawable.alarm_on_16)
											.setWhen(System.currentTimeMillis())
											.build();
									// Ringtone and shock both on give DEFAULT_ALL, only one of
									// them gives sound or vibration alone, and neither leaves the
									// defaults unset.
									if (pref.getBoolean(
											Constants.ITEM_KEY_RINGTONE_REMINDED, false)
											&& pref.getBoolean(
													Constants.ITEM_KEY_SHOCK, false)) {
										notification.defaults = Notification.DEFAULT_ALL;
									} else if (pref.getBoolean(
											Constants.ITEM_KEY_RINGTONE_REMINDED, false)) {
										notification.defaults = Notification.DEFAULT_SOUND;
									} else if (pref.getBoolean(
											Constants.ITEM_KEY_SHOCK, false)) {
										notification.defaults = Notification.DEFAULT_VIBRATE;
									}

									notification.flags = Notification.FLAG_AUTO_CANCEL;
									// The fixed id makes each new alarm notification replace the
									// previous one.
									manager.notify(R.string.alerm_notify_id,
											notification);
								}
							}
						}
						alarmIdPool.addAll(tempPool);
						tempPool.clear();
					}
				}
			};

			// A stop or interval broadcast that came first has cleared the timer or interrupted
			// this thread; the receiver changes them under the same lock.
			synchronized (AlarmReminderService.this) {
				if (null != timer && !Thread.currentThread().isInterrupted()) {
					// With the default of 30, the first tick runs 5000 ms after scheduling and
					// then every 30000 ms.
					timer.scheduleAtFixedRate(timeTask, 5000,
							interval * 1000);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes posted notifications, stops polling and unregisters the receiver registered in
		// onCreate.
		if (null != manager) {
			manager.cancelAll();
		}
		stopPolling();
		
		if(null != alarmReceiver) {
			unregisterReceiver(alarmReceiver);
		}
	}

}
