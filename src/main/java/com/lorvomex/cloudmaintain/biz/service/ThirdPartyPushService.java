/*
 * Polls third-party push content once a minute while a user is logged in and posts a notification
 * that states how many items there are. onCreate creates the timer, the tap target that opens
 * SystemMessageActivity, and a thread whose only job is to create the task and schedule it on that
 * timer. onDestroy removes notifications and cancels the timer, which ends all further ticks.
 */
package com.lorvomex.cloudmaintain.biz.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.biz.ui.SystemMessageActivity;
import com.lorvomex.cloudmaintain.biz.utils.AnnouncementManagement;
import com.lorvomex.cloudmaintain.biz.utils.ThirdPushContent;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第三方推送服务
 * 
 */
public class ThirdPartyPushService extends Service {
    
    private static final String TAG = ThirdPartyPushService.class
            .getSimpleName();
    
    private NotificationManager manager;
    private Timer timer;
    private PendingIntent pendIntent;
    private Thread syncThread;
    /**
     * Overwritten by each tick with the latest list; only the timer's task reads it.
     */
    private List<ThirdPushContent> listBean;
    private TimerTask timeTask;
    private SharedPreferences pref;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Created before the sync thread starts, so that thread finds this timer when it
        // schedules.
        timer = new Timer(true);
        Intent intent = new Intent(getApplicationContext(), SystemMessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        pendIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        syncThread = new Thread(new ThirdPushSynchThread());
        syncThread.start();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != manager) {
            manager.cancelAll();
        }
        if(null != timer) {
            timer.cancel();
        }
        
        if(null != syncThread) {
            syncThread.interrupt();
        }
    }
    
    private class ThirdPushSynchThread implements Runnable {

        @Override
        public void run() {
            timeTask = new TimerTask() {
                
                @Override
                public void run() {
                    // Without a logged-in user the tick does nothing.
                    if(null == UserUtils.getUser(getApplicationContext())) {
                        return;
                    }
                    
                    listBean = AnnouncementManagement.getInstance().getThirdPushList(getApplicationContext());
                    // A non-empty list posts a notification on every tick, even when its items are
                    // unchanged; the text joins you_have, the count and third_msg, so 3 items give
                    // you_have + "3" + third_msg.
                    if(null != listBean && listBean.size() > 0) {
                        Notification notification = new Notification.Builder(ThirdPartyPushService.this)
                        .setAutoCancel(true)
                        .setContentTitle(getResources().getText(R.string.message))
                        .setContentText(getResources().getText(R.string.you_have).toString()+listBean.size()+getResources().getText(R.string.third_msg).toString())
                        .setContentIntent(pendIntent)
                        .setSmallIcon(R.drawable.msg)
                        .setWhen(System.currentTimeMillis())
                        .build();
                        // The fixed id makes each tick's notification replace the previous one.
                        manager.notify(R.string.third_push_notify_id, notification);
                    }
                }
            };
            // The first tick runs 5000 ms after scheduling, then every 60000 ms.
            timer.scheduleAtFixedRate(timeTask, 5000, 1000 * 60);
        }
    }
}
