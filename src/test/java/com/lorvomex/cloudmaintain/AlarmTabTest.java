package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.beans.AlarmInfoBean;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentThree;
import com.lorvomex.cloudmaintain.biz.ui.WarningInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AlarmTabTest extends MainScreenTestBase {

    private ListView alarms;

    private void openAlarmTab() {
        startMain();
        tab(R.id.ibMenuThree);
        alarms = list(MainTabFragmentThree.class);
    }

    private AlarmInfoBean row(int position) {
        return (AlarmInfoBean) alarms.getItemAtPosition(position);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private Intent tapRow() {
        alarms.performItemClick(alarms.getChildAt(0), 0, 0);
        return nextStarted(main);
    }

    /** Pages of 10, state, level and station filters; a tapped unfinished alarm opens its info. */
    @Test
    public void listsByStateLevelAndStationWithPaging() {
        openAlarmTab();
        assertEquals("13", row(0).getId()); // oldest unfinished first
        // scrolling to the end loads the next page after the last row's time
        alarms.setSelection(9);
        waitFor(() -> alarms.getCount() == 13);
        assertEquals("1", row(12).getId());

        click(R.id.rbFinishedWarn);
        waitFor(() -> alarms.getCount() == 3);
        assertEquals("16", row(0).getId());
        idle();
        assertEquals(View.INVISIBLE, alarms.getChildAt(0).findViewById(R.id.attation_button_on).getVisibility());
        assertNull(tapRow());

        click(R.id.rbUndefinedWarn);
        waitFor(() -> "13".equals(row(0).getId()));
        idle();
        WarningInfoActivity info = open(WarningInfoActivity.class, tapRow()).get();
        ViewGroup content = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(info.getString(R.string.alarm), ((TextView) content.getChildAt(0)).getText().toString());
        click(R.id.rbUrgentWarn);
        waitFor(() -> "8".equals(row(0).getId()));
        assertEquals(3, alarms.getCount());

        click(R.id.rbAll);
        waitFor(() -> alarms.getCount() == 10);
        ((Spinner) main.findViewById(R.id.spStationName)).setSelection(2);
        waitFor(() -> alarms.getCount() == 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("South Station", row(i).getStation());
        }
    }

    /** A row's stop button asks first; confirmed, the warning is stopped; refused, told. */
    @Test
    public void stopWarningAfterConfirm() throws Exception {
        openAlarmTab();
        idle();
        alarms.getChildAt(0).findViewById(R.id.attation_button_on).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("South StationSouth flow\n44.8m3/h\nStop this warning?",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("35", otherClient("alarm.ashx?t=2&u=11")); // nothing stopped

        alarms.getChildAt(0).findViewById(R.id.attation_button_on).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Warning stopped".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "12".equals(row(0).getId()));
        assertEquals("37", otherClient("alarm.ashx?t=2&u=11"));

        // stopped elsewhere while the dialog is open: the server refuses and the user is told
        idle();
        alarms.getChildAt(0).findViewById(R.id.attation_button_on).performClick();
        idle();
        assertEquals("1", otherClient("cualarm.ashx?t=3&u=11&alarmid=12"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Failed to stop the warning".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A stop confirmed just before the main screen closes; its late reply is dropped. */
    @Test
    public void replyAfterTheScreenClosedIsDropped() throws Exception {
        openAlarmTab();
        Thread.sleep(300); // the other tabs' loads of the start come in
        idle();
        alarms.getChildAt(0).findViewById(R.id.attation_button_on).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the click: the confirm is sent
        controller.pause().stop().destroy();
        waitFor(() -> "37".equals(otherClient("alarm.ashx?t=2&u=11")));
        Thread.sleep(300); // the reply reaches the main looper
        idle();
    }
}
