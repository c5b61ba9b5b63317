/*
 * Robolectric tests of the main container screen, run through the inherited helpers that start it,
 * switch tabs, find tab lists and take the next started intent. Each test works on the shared
 * `main` field and checks what the user would see: header titles and bars per tab, the phone
 * permission and confirm flow, the services started at launch, the home counts, the followed list,
 * and late or failed server replies. Started screens are recorded, not run, so each test takes the
 * intents one at a time in the order the screen fires them.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentThree;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentTwo;
import com.lorvomex.cloudmaintain.biz.service.ThirdPartyPushService;
import com.lorvomex.cloudmaintain.biz.ui.ChartInfoActivity;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.lorvomex.cloudmaintain.constants.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ContainerActivityTest extends MainScreenTestBase {

    /**
     * Reads the header title of `main`, so it only works once `main` has been started or assigned.
     */
    private String title() {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Gives one of the View.VISIBLE, INVISIBLE or GONE constants; an id missing from the layout
     * makes findViewById return null and the call throw.
     */
    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /** Five tabs with their titles and header bars; the spinner lists the station tree. */
    @Test
    public void tabsShowTitlesAndStations() {
        startMain();
        Spinner spinner = main.findViewById(R.id.spStationName);
        // The adapter's items are station names; positions 0 and 3 pin the order in which the
        // station tree is listed.
        assertEquals("Riverside Plant", spinner.getAdapter().getItem(0));
        assertEquals("East Station", spinner.getAdapter().getItem(3));
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals("Home", title());
        // The home tab hides the type radio group, and the Followed tab hides the station spinner
        // too; tab three shows both again.
        assertEquals(View.GONE, visibility(R.id.rgType));
        tab(R.id.ibMenuTwo);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Followed", title());
        assertEquals(View.GONE, visibility(R.id.spStationName));
        tab(R.id.ibMenuThree);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, visibility(R.id.rgType));
        assertEquals(View.VISIBLE, visibility(R.id.spStationName));
        tab(R.id.ibMenuFour);
        // Tab four is checked only by its title, not by the pager's index.
        assertEquals("Real-time data", title());
        tab(R.id.ibMenuFive);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Menu", title());
        assertEquals(View.GONE, visibility(R.id.rgType));
    }

    /** The phone button asks for CALL_PHONE, confirms and dials the stored number. */
    @Test
    public void phoneButtonDialsStoredNumber() {
        // The number is stored as a preference; the last part of the test clears it to reach the
        // empty-number branch, so it is read at click or confirm time, not only at start.
        SharedPreferenceUtils.getInstance().storeLocalPhone(app, "10086");
        startMain();
        String[] call = {Manifest.permission.CALL_PHONE};
        // Without CALL_PHONE held, the click asks for the permission instead of showing the
        // dialog.
        main.findViewById(R.id.ivRightMenu).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        nextStarted(main); // the system's permission screen
        // refused: told, no dialog
        main.onRequestPermissionsResult(100, call, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result gives a toast and no confirmation dialog.
        assertEquals("请开放通话权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The grant was never recorded, so the second click asks again and opens another
        // permission screen to take.
        main.findViewById(R.id.ivRightMenu).performClick();
        nextStarted(main);
        // Granting it in the shadow application, as well as reporting GRANTED, keeps the
        // permission held for the last round, where a click goes straight to the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(100, call, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打电话？", shadowOf(dialog).getMessage().toString());
        // Both permission screens were already taken, so the next started intent is the call
        // itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The data is the stored number as a tel: URI.
        assertEquals("tel:10086", dial.getDataString());

        // with the permission held and no number stored: confirm at once, then told
        SharedPreferenceUtils.getInstance().storeLocalPhone(app, "");
        // The permission is held now, so no permission screen is opened and the latest dialog is
        // the new confirmation.
        main.findViewById(R.id.ivRightMenu).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With an empty number the confirm only toasts, and nextStarted gives null because nothing
        // was started.
        assertEquals("号码为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(main));
    }

    /** The reminder service starts only when its setting is on; the push one by default. */
    @Test
    public void servicesStartedBySettings() {
        // commit() writes the preference at once, so the value is in place before the screen reads
        // it at launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(Constants.ITEM_KEY_AUTO_REMINDED, false).commit();
        startMain();
        assertEquals(ThirdPartyPushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second started service would be the reminder one; null shows the push service was the
        // only one.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    /** Home shows the score and level counts; a count opens the alarm tab on that level. */
    @Test
    public void homeShowsScoreAndOpensAlarmTabByLevel() {
        startMain();
        final TextView score = main.findViewById(R.id.tvSafetyScore);
        // The score is filled in by a reply, so the test waits for any text before reading it.
        waitFor(() -> score.getText().length() > 0);
        assertEquals("Safety score: 35", score.getText().toString());
        TextView important = main.findViewById(R.id.tvImportantNum);
        assertEquals("important: 5", important.getText().toString());
        assertEquals("urgent: 3", ((TextView) main.findViewById(R.id.tvUrgentNum)).getText().toString());

        // Touching the important count moves the pager to the alarm tab (index 2) with the
        // important filter checked.
        important.performClick();
        idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rbImportantWarn)).isChecked());
        final ListView alarms = list(MainTabFragmentThree.class);
        // The alarm list is loaded by its own request; five rows match the important count shown
        // on home.
        waitFor(() -> alarms.getCount() == 5);
    }

    /**
     * No assertion: the test passes if the replies to the launch requests arrive after destroy and
     * are handled by the idle without an exception.
     */
    @Test
    public void repliesAfterTheScreenClosedAreDropped() throws Exception {
        loginAsAdmin();
        // The screen goes through pause, stop and destroy before any reply can come back.
        open(ContainerActivity.class, null).pause().stop().destroy();
        Thread.sleep(500); // the replies to the start's loads reach the main looper
        idle();
    }

    /** The station request answered with an HTTP error leaves the spinner unfilled. */
    @Test
    public void refusedStationRequestLeavesTheSpinnerUnfilled() throws Exception {
        // the server fails on its own data (answering 400): no station without a parent
        reseed(data -> data.getAsJsonArray("nodes").remove(0));
        loginAsAdmin();
        // The screen is assigned to `main` directly, so the helpers above read this launch built
        // on the changed data.
        main = open(ContainerActivity.class, null).get();
        settle();
        // A refused request never sets an adapter, so the spinner's adapter stays null.
        assertEquals(null, ((Spinner) main.findViewById(R.id.spStationName)).getAdapter());
    }

    /** Followed list, pull to refresh, unfollow, and a row opens its chart. */
    @Test
    public void followedListRefreshUnfollowAndChart() throws Exception {
        startMain();
        tab(R.id.ibMenuTwo);
        final ListView followed = list(MainTabFragmentTwo.class);
        // The Followed tab starts with two rows, 1001 first.
        waitFor(() -> followed.getCount() == 2);
        assertEquals("1001", ((DeviceEntity) followed.getItemAtPosition(0)).getIpch());

        // followed on another phone; a pull down shows it
        assertEquals("1", otherClient("real.ashx?t=4&u=11&ipch=1005"));
        // The gesture is a drag on the refresh frame: down at y 10, then moves to 80 and 400, and
        // up at 400, a 390-pixel pull within 150 ms of event time, which starts the refresh that
        // brings in the third row.
        View frame = main.findViewById(R.id.ptrFrame);
        // Event times are given from a base of 0; only their differences matter here.
        long t = 0;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 80, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> followed.getCount() == 3);

        idle();
        // Unfollowing the first row (1001) takes the three rows back to two, and 1003 then heads
        // the list.
        followed.getChildAt(0).findViewById(R.id.attation_button_on).performClick();
        waitFor(() -> followed.getCount() == 2);
        assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", ((DeviceEntity) followed.getItemAtPosition(0)).getIpch());

        idle();
        // Position and id are both 0; the chart screen gets the row's DeviceEntity as the
        // parcelable extra "deviceEntity".
        followed.performItemClick(followed.getChildAt(0), 0, 0);
        Intent chart = nextStarted(main);
        assertEquals(ChartInfoActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("1003", ((DeviceEntity) chart.getParcelableExtra("deviceEntity")).getIpch());
    }
}
