/*
 * Drives SettingActivity's preference rows and checks that each change reaches what it controls:
 * the request target, the reminder service, the push service and the screen's own layout. Tests
 * open the screen through Starter and build the activity from the intent it queued. click finds a
 * row by its preference key and taps it, and lastBroadcast reads the broadcasts sent so far,
 * newest first. Each tap or dialog press is followed by idling the main looper so that posted work
 * runs before the assertions.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvomex.cloudmaintain.biz.service.AlarmReminderService;
import com.lorvomex.cloudmaintain.biz.service.ThirdPartyPushService;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.ui.SettingActivity;
import com.lorvomex.cloudmaintain.biz.ui.SystemMessageActivity;
import com.lorvomex.cloudmaintain.constants.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.StubServer;

public class SettingsTest extends AppTestBase {

    /** A new server address in the settings takes the next request to that server. */
    @Test
    public void newServerAddressTakesNextRequest() throws Exception {
        loginAsAdmin();
        // start(0) is given no fixed port; the test reads the port in use back through
        // second.getPort() to build the new address.
        StubServer second = StubServer.start(0);
        try {
            // With the first server stopped, the message list can only fill if the request goes to
            // the second one, so a stale address leaves the wait unmet.
            server.stop();
            SettingActivity settings = open();
            EditTextPreference address = (EditTextPreference) click(settings, Constants.ITEM_KEY_SERVER_ADDRESS);
            // The edit dialog opens filled with the address currently in use, which must equal
            // serverUrl().
            assertEquals(serverUrl(), address.getEditText().getText().toString());
            address.getEditText().setText("http://127.0.0.1:" + second.getPort() + "/");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Confirming the new address finishes the settings screen.
            assertTrue(settings.isFinishing());

            Starter.startSystemMessageActivity(app);
            SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ListView list = (ListView) messages.findViewById(R.id.lvContent);
            // Ten rows is the full first page of system messages that SystemMessageTest also
            // expects.
            waitFor(() -> list.getAdapter().getCount() == 10);
        } finally {
            // The second stub is stopped even when an assertion fails, so its port does not stay
            // bound.
            second.stop();
        }
    }

    /** Reminders off reach the running AlarmReminderService (it drops its alarm notice), on starts it, a new interval is kept and reaches it. */
    @Test
    public void reminderSwitchAndIntervalReachReminderService() throws Exception {
        loginAsAdmin();
        // The service is created but never started, so the reminder switch can only reach it
        // through what the settings send.
        ServiceController<AlarmReminderService> service = Robolectric.buildService(AlarmReminderService.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            SettingActivity settings = open();
            // A blank notification under the alarm notice id gives the service something to drop;
            // the zero count after the tap shows that it was removed.
            notifications.notify(R.string.alerm_notify_id, new Notification());
            click(settings, Constants.ITEM_KEY_AUTO_REMINDED);
            assertEquals(0, shadowOf(notifications).size());
            // The default passed to getBooleanExtra is the opposite of the expected value, so a
            // missing extra also fails; the same holds at the check after the second tap.
            assertFalse(lastBroadcast("reminder_action").getBooleanExtra("start_reminder", true));

            click(settings, Constants.ITEM_KEY_AUTO_REMINDED);
            // getNextStartedService returns the queued start, which shows that switching reminders
            // back on calls startService for AlarmReminderService.
            assertEquals(AlarmReminderService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertTrue(lastBroadcast("reminder_action").getBooleanExtra("start_reminder", false));
            Thread.sleep(200); // the service sets up its new poll on a thread of its own

            // The notice is posted again so that the interval change can be seen to clear it as
            // well.
            notifications.notify(R.string.alerm_notify_id, new Notification());
            click(settings, Constants.ITEM_KEY_INSPECTION_INTERVAL);
            // List item 1 of the interval dialog is chosen, and the stored value must then read
            // "60".
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            idle();
            assertEquals("60", PreferenceManager.getDefaultSharedPreferences(app)
                    .getString(Constants.ITEM_KEY_INSPECTION_INTERVAL, null));
            // An empty notification manager shows that the interval change reached the service
            // too.
            assertEquals(0, shadowOf(notifications).size());
        } finally {
            service.destroy();
        }
    }

    /** Third-party push off stops the push service through ContainerActivity's receiver; on starts it again. */
    @Test
    public void thirdPartyPushSwitchReachesContainer() {
        loginAsAdmin();
        // setup() takes the main screen through create, start and resume; the services it starts
        // itself are queued on the application shadow.
        Robolectric.buildActivity(ContainerActivity.class).setup();
        idle();
        // getNextStartedService removes each entry it returns, so this loop empties the queue
        // until null, and the later check sees only the start caused by the switch.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the main screen started itself
        }
        SettingActivity settings = open();
        click(settings, Constants.ITEM_KEY_THIRD_PARTY_PUSH);
        // The first tap turns third-party push off, which must appear as a stopped
        // ThirdPartyPushService.
        assertEquals(ThirdPartyPushService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        click(settings, Constants.ITEM_KEY_THIRD_PARTY_PUSH);
        assertEquals(ThirdPartyPushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A turned (recreated) settings screen shows its preferences once. */
    @Test
    public void recreatedScreenShowsPreferencesOnce() {
        // The screen is opened with a null intent and without a login, since only the layout is
        // checked.
        ActivityController<SettingActivity> settings = open(SettingActivity.class, null);
        settings.recreate();
        idle();
        // Exactly one child in R.id.container shows that recreating the activity did not add a
        // second copy of its preference content.
        assertEquals(1, ((ViewGroup) settings.get().findViewById(R.id.container)).getChildCount());
    }

    /**
     * Starter queues the intent the app itself would use, and the activity is built from that
     * intent, so it gets the same extras as in the app.
     */
    protected SettingActivity open() {
        Starter.startSettingActivity(app);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return settings;
    }

    /** Taps the preference's row in the settings list. */
    protected static Preference click(SettingActivity settings, String key) {
        // The adapter items of android.R.id.list are Preference objects, which is what the cast
        // below relies on.
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Preference p = (Preference) list.getAdapter().getItem(i);
            if (key.equals(p.getKey())) {
                // The row's position is passed as both the position and the id, and no view is
                // passed.
                list.performItemClick(null, i, i);
                idle();
                return p;
            }
        }
        // A key that matches no row fails the test with that key in the message, instead of
        // returning null.
        throw new AssertionError("no preference " + key);
    }

    protected Intent lastBroadcast(String action) {
        // The search walks from the end, so when an action was sent more than once the latest
        // intent is returned.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }
}
