/*
 * Robolectric tests of the real-time data tab, the stations of one device, the follow toggles and
 * the menu tab, each starting from an admin login and a fresh container screen. Small helpers find
 * a tab's list by fragment class, build rows straight from its adapter and click them; screens
 * started by a click are only recorded, so openStations takes that intent and opens the station
 * screen itself. The Followed tab's list is watched while toggles are made on the station screen,
 * because a toggle there reloads it.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.lorvomex.cloudmaintain.beans.User;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentFive;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentFour;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentTwo;
import com.lorvomex.cloudmaintain.biz.ui.ChartInfoActivity;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.ui.DataChartStatisticsActivity;
import com.lorvomex.cloudmaintain.biz.ui.DeviceStationListActivity;
import com.lorvomex.cloudmaintain.biz.ui.MineActivity;
import com.lorvomex.cloudmaintain.biz.ui.MyCaptureActivity;
import com.lorvomex.cloudmaintain.biz.ui.SettingActivity;
import com.lorvomex.cloudmaintain.biz.ui.SystemMessageActivity;
import com.lorvomex.cloudmaintain.biz.ui.TakePictureActivity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;


import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The real-time data tab, the menu tab and a device's stations. */
public class DataTabTest extends AppTestBase {

    /**
     * Logs in first so the screen starts with a stored user, then creates it with no intent and
     * returns the running activity.
     */
    private ContainerActivity openMain() {
        loginAsAdmin();
        return open(ContainerActivity.class, null).get();
    }

    /**
     * Scans the fragments attached to the support FragmentManager for one of the given class and
     * returns its lvContent list; it fails with an AssertionError if none is attached.
     */
    private static ListView list(ContainerActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lvContent);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /**
     * Builds a new row from the adapter with no view to reuse, so it shows the adapter's current
     * data; clicks on its children reach the listeners the adapter sets on them.
     */
    private static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Passes the position as the row id too, then idles so the item's listener can start its
     * screen.
     */
    private static void click(ListView lv, int position) {
        lv.performItemClick(row(lv, position), position, position);
        idle();
    }

    /** Tab 4 with the user's four devices loaded. */
    private static ListView devices(ContainerActivity main) {
        // The load is asynchronous, so it waits until the adapter holds all four devices.
        main.findViewById(R.id.ibMenuFour).performClick();
        final ListView devices = list(main, MainTabFragmentFour.class);
        waitFor(() -> devices.getAdapter().getCount() == 4);
        return devices;
    }

    /** Tab 4, then the touched device's stations, as the user gets there. */
    private ActivityController<DeviceStationListActivity> openStations(ContainerActivity main, int device) {
        // The click only records the start, so the next started intent is taken and used to open
        // the station screen by hand.
        click(devices(main), device);
        Intent intent = nextStarted(main);
        ActivityController<DeviceStationListActivity> stations = open(DeviceStationListActivity.class, intent);
        final ListView lv = (ListView) stations.get().findViewById(R.id.lvContent);
        // The station list fills from a reply; the wait ends once it has any row.
        waitFor(() -> !lv.getAdapter().isEmpty());
        return stations;
    }

    @Test
    public void realTimeDataListsDevicesAndOpensTheirStations() {
        ContainerActivity main = openMain();
        ListView devices = devices(main);
        View first = row(devices, 0);
        assertEquals("Current meter", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        // 12.5 + 11.9: the sum of its two channels' current readings
        assertTrue(((TextView) first.findViewById(android.R.id.text2)).getText().toString().startsWith("24.4A  "));
        assertEquals("Pump switch", ((TextView) row(devices, 3).findViewById(android.R.id.text1)).getText().toString());

        click(devices, 3);
        Intent intent = nextStarted(main);
        assertEquals(DeviceStationListActivity.class.getName(), intent.getComponent().getClassName());
        // Row 3 passes its id "d4" and its name as extras.
        assertEquals("d4", intent.getStringExtra("deviceId"));
        assertEquals("Pump switch", intent.getStringExtra("deviceName"));
    }

    @Test
    public void followTogglesReachTheServerRefreshTheFollowTabAndRowsOpenTheChart() {
        ContainerActivity main = openMain();
        final ListView followed = list(main, MainTabFragmentTwo.class);
        // The Followed tab holds two rows before any toggle.
        waitFor(() -> followed.getAdapter().getCount() == 2);
        DeviceStationListActivity stations = openStations(main, 0).get();
        final ListView lv = (ListView) stations.findViewById(R.id.lvContent);
        assertEquals(2, lv.getAdapter().getCount());
        View north = row(lv, 0);
        assertEquals("North current    12.5A", ((TextView) north.findViewById(R.id.tvStationName)).getText().toString());
        assertTrue(((CheckBox) north.findViewById(R.id.attention_button_on)).isChecked());
        CheckBox south = (CheckBox) row(lv, 1).findViewById(R.id.attention_button_on);
        assertFalse(south.isChecked());

        // Following the south station goes to the server, reloads the Followed tab to three rows
        // and marks the station row with focus "1".
        south.performClick();
        waitFor(() -> followed.getAdapter().getCount() == 3);
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "1".equals(((DeviceEntity) lv.getAdapter().getItem(1)).isFocus()));

        ((CheckBox) row(lv, 0).findViewById(R.id.attention_button_on)).performClick();
        // After following south and unfollowing north, the Followed rows are 1002 and 1003; the
        // chart below shows 1002 is the south station.
        waitFor(() -> followed.getAdapter().getCount() == 2);
        assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());
        assertEquals("1002", ((DeviceEntity) followed.getAdapter().getItem(0)).getIpch());
        assertEquals("1003", ((DeviceEntity) followed.getAdapter().getItem(1)).getIpch());

        click(lv, 1);
        // The chart is started by the station screen, so its intent is taken from that activity,
        // not from `main`.
        Intent chart = nextStarted(stations);
        assertEquals(ChartInfoActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("1002", ((DeviceEntity) chart.getParcelableExtra("deviceEntity")).getIpch());
    }

    @Test
    public void refusedTogglesAreTold() {
        ContainerActivity main = openMain();
        DeviceStationListActivity stations = openStations(main, 0).get();
        ListView lv = (ListView) stations.findViewById(R.id.lvContent);
        // the server no longer knows the stored user: it answers 0
        User gone = new User();
        // The stored user is swapped after the station list has loaded, so only the toggles carry
        // the unknown id.
        gone.setUserId("99");
        UserUtils.updateUser(app, gone);
        ((CheckBox) row(lv, 1).findViewById(R.id.attention_button_on)).performClick();
        // Replies come back asynchronously, so the test waits for each failure toast instead of
        // reading it at once.
        waitFor(() -> "Failed to follow".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) row(lv, 0).findViewById(R.id.attention_button_on)).performClick();
        waitFor(() -> "Failed to unfollow".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A station screen that was closed must not send (and toast) the toggles of a later one. */
    @Test
    public void aClosedStationScreenNoLongerTakesToggles() {
        ContainerActivity main = openMain();
        final ListView followed = list(main, MainTabFragmentTwo.class);
        // The first station screen goes through pause, stop and destroy before a second one is
        // opened on the same device.
        openStations(main, 0).pause().stop().destroy();
        ListView lv = (ListView) openStations(main, 0).get().findViewById(R.id.lvContent);
        ((CheckBox) row(lv, 1).findViewById(R.id.attention_button_on)).performClick();
        // One toggle on the second screen takes the Followed tab to three rows.
        waitFor(() -> followed.getAdapter().getCount() == 3);
        idle();
        // A count of one shows that only the open screen toasted the follow.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void menuEntriesOpenTheirScreensAndLogOutClearsTheUser() {
        ContainerActivity main = openMain();
        main.findViewById(R.id.ibMenuFive).performClick();
        // Stays null if tab five's fragment is not attached, and the clicks below would then
        // throw.
        View menu = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabFragmentFive) {
                menu = f.getView();
            }
        }
        // The two arrays line up by index: each menu entry maps to the screen it starts, and both
        // the notice and notification entries open SystemMessageActivity.
        int[] ids = {R.id.llChart, R.id.llSystemNotice, R.id.llNotification, R.id.llPicture,
                R.id.llScanner, R.id.llMine, R.id.llSetting};
        Class<?>[] screens = {DataChartStatisticsActivity.class, SystemMessageActivity.class,
                SystemMessageActivity.class, TakePictureActivity.class, MyCaptureActivity.class,
                MineActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            idle();
            // Each click's intent is taken in turn, so every check sees only the screen its entry
            // started.
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }

        // Logging out removes the stored user and finishes the container screen.
        menu.findViewById(R.id.btnLogOut).performClick();
        assertNull(UserUtils.getUser(app));
        assertTrue(main.isFinishing());
    }
}
