/*
 * Runs the two polling services against a stub server and checks what they post to the
 * notification manager. The @Before override starts the stub on the port of Seltefen's configured
 * server address, so the services reach it without any stored address. Each test logs in, starts
 * one service through a Robolectric ServiceController, waits on the notification count and
 * destroys the service at its end. The services' timers run on the real clock, so the checks poll
 * conditions instead of advancing the looper.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.lorvomex.cloudmaintain.application.OSApplication;
import com.lorvomex.cloudmaintain.biz.service.AlarmReminderService;
import com.lorvomex.cloudmaintain.biz.service.ThirdPartyPushService;
import com.lorvomex.cloudmaintain.constants.Constants;
import com.seltefen.base.cus.Seltefen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The background services poll the server and notify (their timers run in real time). */
public class ServicesTest extends AppTestBase {

    /** A fresh install: the test stores no address; the server listens where config.properties points. */
    @Before
    @Override
    public void startServer() throws Exception {
        app = (OSApplication) RuntimeEnvironment.getApplication();
        // URI.getPort() takes the port out of the configured address, and the stub binds there so
        // the app's requests land on it.
        server = StubServer.start(URI.create(Seltefen.getServerAddress()).getPort());
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Reads the body text the service put under EXTRA_TEXT; if that extra is absent, toString()
     * throws a NullPointerException.
     */
    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void alarmReminderPollsAtIntervalAndNotifiesAnAlarmOnce() {
        loginAsAdmin();
        // An interval of "1" makes the service poll every second, so three polls fit inside a few
        // seconds of waiting.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Constants.ITEM_KEY_INSPECTION_INTERVAL, "1").commit();
        final List<Long> polls = new ArrayList<>();
        // Each alarm_notify_action broadcast counts as one poll and is timestamped, which gives
        // the test both the number of polls and their spacing.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                polls.add(System.currentTimeMillis());
            }
        }, new IntentFilter("alarm_notify_action"));
        // create() is followed by startCommand with flags 0 and start id 1, which starts the
        // polling.
        ServiceController<AlarmReminderService> service =
                Robolectric.buildService(AlarmReminderService.class).create().startCommand(0, 1);

        waitFor(() -> notifications().size() == 1);
        Notification n = notifications().getNotification(R.string.alerm_notify_id);
        // The alarm notice is found under the id R.string.alerm_notify_id and must carry the fixed
        // alarm_notify_message text.
        assertEquals(app.getString(R.string.alarm_notify_message), text(n));
        // the user dismisses it; the next poll sees the same alarms and must not notify them again
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // At least three polls in total leaves the service later polls after the cancel in which
        // it could post the notice again.
        waitFor(() -> polls.size() >= 3);
        assertEquals(0, notifications().size());
        // At one-second spacing the first and third polls lie about 2000 ms apart; the 4000 ms
        // bound allows for scheduling delay.
        assertTrue("polled every second", polls.get(2) - polls.get(0) < 4000);
        service.destroy();
    }

    @Test
    public void thirdPartyPushNotifiesTheCount() {
        loginAsAdmin();
        ServiceController<ThirdPartyPushService> service =
                Robolectric.buildService(ThirdPartyPushService.class).create().startCommand(0, 1);

        waitFor(() -> notifications().size() == 1);
        // The text expected below is you_have, the digit 2 and third_msg joined with no separator.
        Notification n = notifications().getNotification(R.string.third_push_notify_id);
        // the seed holds two unconfirmed pushes for user 11
        assertEquals(app.getString(R.string.you_have) + 2 + app.getString(R.string.third_msg), text(n));
        service.destroy();
    }
}
