/*
 * Robolectric tests, run against the stub server, of the chart screen that a device's station row
 * opens and of the alarm statistics screen with its all-stations pie fragment and its per-station
 * time fragment. Each test logs in as the seeded admin, lets Starter record an intent on the
 * application and opens it through open(), so the screen is destroyed after the test. Replies come
 * on OkHttp threads, so assertions wait with waitFor or settle. reseed and server.stop change the
 * server between one screen and the next.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lorvomex.cloudmaintain.biz.fragments.AllDataStatisticsFragment;
import com.lorvomex.cloudmaintain.biz.fragments.TimeDataStatisticsFragment;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.ui.ChartInfoActivity;
import com.lorvomex.cloudmaintain.biz.ui.DataChartStatisticsActivity;
import com.lorvomex.cloudmaintain.biz.ui.DeviceStationListActivity;


import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;


/** A device's chart and the alarm statistics. */
public class ChartTest extends AppTestBase {
    /**
     * An hour in milliseconds, used to round the current time down to the hour and to step back by
     * hours and days.
     */
    private static final long HOUR = 3600000L;

    /**
     * Asks the adapter for a fresh row view rather than a list child, so it works whether or not
     * the list has laid out its rows. It then idles the main looper so work posted by the click
     * handler runs.
     */
    private static void click(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    /** The intent a device's station row starts, as the real-time data tab leads there. */
    private Intent chartIntent(String deviceId, String deviceName) {
        // Follows the path the app takes: Starter records the station-list intent, the opened list
        // loads its rows from the server, and a tap on row 0 starts the chart screen. The chart
        // intent comes back unopened, so a test can stop or reseed the server first.
        loginAsAdmin();
        Starter.startDeviceStationListActivity(app, deviceId, deviceName);
        DeviceStationListActivity stations =
                open(DeviceStationListActivity.class, shadowOf(app).getNextStartedActivity()).get();
        final ListView lv = (ListView) stations.findViewById(R.id.lvContent);
        waitFor(() -> !lv.getAdapter().isEmpty());
        click(lv, 0);
        return nextStarted(stations);
    }

    /**
     * Returns data set number set of the chart's line data; on chartWeekend, set 0 holds the daily
     * maxima and set 1 the minima.
     */
    private static ILineDataSet line(Activity screen, int chart, int set) {
        return ((LineChart) screen.findViewById(chart)).getData().getDataSetByIndex(set);
    }

    /**
     * Runs the x axis's own formatter on x, so labels are checked without drawing the chart.
     */
    private static String label(Activity screen, int chart, float x) {
        XAxis axis = ((LineChart) screen.findViewById(chart)).getXAxis();
        return axis.getValueFormatter().getFormattedValue(x, axis);
    }

    @Test
    public void deviceChartDrawsTheDayAndTheWeekWithTimeAndDateLabels() {
        final ChartInfoActivity screen = open(ChartInfoActivity.class, chartIntent("d1", "Current meter")).get();
        // Both charts fill from the server's replies on other threads, so both must have data
        // before either is read.
        waitFor(() -> ((LineChart) screen.findViewById(R.id.chart)).getData() != null
                && ((LineChart) screen.findViewById(R.id.chartWeekend)).getData() != null);
        assertEquals("North Station", ((TextView) screen.findViewById(R.id.station_name)).getText().toString());
        assertEquals("North current12.5A", ((TextView) screen.findViewById(R.id.station_value)).getText().toString());

        // 24 hourly readings, oldest left: x 0 is 23 hours ago, x 23 the current one
        ILineDataSet day = line(screen, R.id.chart, 0);
        assertEquals("24-hour line", day.getLabel());
        assertEquals(24, day.getEntryCount());
        assertEquals(11.8f, day.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(12.5f, day.getEntryForIndex(23).getY(), 0.001f);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        // Now, cut down to the whole hour: at 14:37 this is 14:00, so x 23 reads 14:00 and x 0, 23
        // hours earlier, reads 15:00 of the day before.
        long hour = System.currentTimeMillis() / HOUR * HOUR;
        assertEquals(hhmm.format(hour), label(screen, R.id.chart, 23));
        assertEquals(hhmm.format(hour - 23 * HOUR), label(screen, R.id.chart, 0));

        // the week: max and min per day, oldest left, labelled MMdd
        ILineDataSet max = line(screen, R.id.chartWeekend, 0);
        ILineDataSet min = line(screen, R.id.chartWeekend, 1);
        assertEquals(7, max.getEntryCount());
        assertEquals(7, min.getEntryCount());
        assertEquals(17.1f, max.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(8.7f, min.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(15.9f, max.getEntryForIndex(6).getY(), 0.001f);
        assertEquals(9.1f, min.getEntryForIndex(6).getY(), 0.001f);
        SimpleDateFormat mmdd = new SimpleDateFormat("MMdd");
        // x 6 is today and x 0 is six days before: on 0315, x 0 reads 0309.
        long now = System.currentTimeMillis();
        assertEquals(mmdd.format(now), label(screen, R.id.chartWeekend, 6));
        assertEquals(mmdd.format(now - 6 * 24 * HOUR), label(screen, R.id.chartWeekend, 0));
    }

    @Test
    public void switchReadingsPlotAsOneAndZero() {
        final ChartInfoActivity screen = open(ChartInfoActivity.class, chartIntent("d4", "Pump switch")).get();
        waitFor(() -> ((LineChart) screen.findViewById(R.id.chart)).getData() != null
                && ((LineChart) screen.findViewById(R.id.chartWeekend)).getData() != null);
        ILineDataSet day = line(screen, R.id.chart, 0);
        assertEquals(1f, day.getEntryForIndex(23).getY(), 0f);   // ON now
        assertEquals(0f, day.getEntryForIndex(18).getY(), 0f);   // OFF five hours ago
        assertEquals(1f, line(screen, R.id.chartWeekend, 0).getEntryForIndex(3).getY(), 0f);
        assertEquals(0f, line(screen, R.id.chartWeekend, 1).getEntryForIndex(3).getY(), 0f);
    }

    @Test
    public void unreachableServerLeavesTheChartsEmptyAndIsTold() throws Exception {
        Intent intent = chartIntent("d1", "Current meter");
        // The server is stopped after the intent is taken, so the chart screen's requests fail at
        // connect; the screen shows a Network error toast and both charts keep no data.
        server.stop();
        final ChartInfoActivity screen = open(ChartInfoActivity.class, intent).get();
        waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((LineChart) screen.findViewById(R.id.chart)).getData());
        assertNull(((LineChart) screen.findViewById(R.id.chartWeekend)).getData());
    }

    @Test
    public void httpErrorsLeaveTheChartsEmpty() throws Exception {
        Intent intent = chartIntent("d1", "Current meter");
        // the server fails on its own data (answering 400): a channel without its week, an alarm of no channel
        reseed(data -> {
            data.getAsJsonArray("channels").get(0).getAsJsonObject().remove("weekly");
            data.getAsJsonArray("alarms").get(0).getAsJsonObject().addProperty("ipch", "none");
        });
        ChartInfoActivity chart = open(ChartInfoActivity.class, intent).get();
        // settle returns once OkHttp has no running call, so all replies, good and bad, have been
        // handled before the charts are read.
        settle();
        // The day chart still fills; only the week chart, whose channel lost its weekly data,
        // stays empty.
        assertNotNull(((LineChart) chart.findViewById(R.id.chart)).getData());
        assertNull(((LineChart) chart.findViewById(R.id.chartWeekend)).getData());

        // The changed alarm makes the statistics requests fail too, so neither the pie nor, after
        // switching to the time fragment, the bars get data.
        DataChartStatisticsActivity screen = statistics().get();
        settle();
        screen.findViewById(R.id.rbTime).performClick();
        settle();
        assertNull(((PieChart) fragment(screen, AllDataStatisticsFragment.class).getView().findViewById(R.id.pieChart)).getData());
        assertNull(((BarChart) fragment(screen, TimeDataStatisticsFragment.class).getView().findViewById(R.id.barChart)).getData());
    }

    /**
     * Logs in and opens the statistics screen from the intent Starter records; the controller is
     * returned so a test can recreate the screen.
     */
    private ActivityController<DataChartStatisticsActivity> statistics() {
        loginAsAdmin();
        Starter.startDataChartStatisticsActivity(app);
        return open(DataChartStatisticsActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** Replies reach a screen recreated meanwhile (rotation): the old fragments drop theirs, the restored ones show theirs. */
    @Test
    public void recreatedStatisticsKeepTheirTwoFragments() {
        ActivityController<DataChartStatisticsActivity> controller;
        // Holding the server's monitor keeps its answers back while the time tab is chosen and the
        // screen is recreated, so every reply finds the first instance gone.
        synchronized (server) { // the server answers once the first screen is gone
            controller = statistics();
            controller.get().findViewById(R.id.rbTime).performClick();
            controller.recreate();
        }
        settle();
        DataChartStatisticsActivity screen = controller.get();
        assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
        assertEquals(3, pie(fragment(screen, AllDataStatisticsFragment.class).getView()).getEntryCount());
        // Choosing the time tab on the new screen must show the restored time fragment, filled
        // with one stack per station.
        screen.findViewById(R.id.rbTime).performClick();
        settle();
        TimeDataStatisticsFragment time = fragment(screen, TimeDataStatisticsFragment.class);
        assertTrue(!time.isHidden());
        assertEquals(3, ((BarChart) time.getView().findViewById(R.id.barChart)).getData().getDataSetByIndex(0).getEntryCount());
    }

    /** A refresh that finds the station without children keeps the rows shown clickable. */
    @Test
    public void stationsGoneOnRefreshLeaveTheRowsShown() throws Exception {
        DataChartStatisticsActivity screen = statistics().get();
        screen.findViewById(R.id.rbTime).performClick();
        settle();
        // From here on the server keeps only the first node, so the next refresh finds the station
        // without children.
        reseed(data -> {
            while (data.getAsJsonArray("nodes").size() > 1) {
                data.getAsJsonArray("nodes").remove(1);
            }
        });
        // The views are taken before the refresh, so the clicks below go to the rows already on
        // screen.
        View time = fragment(screen, TimeDataStatisticsFragment.class).getView();
        screen.findViewById(R.id.rbTime).performClick();
        settle();
        // Row 2 still answers a tap: the bars switch to the 24 hourly stacks of that station.
        click((ListView) time.findViewById(R.id.lvContent), 2);
        assertEquals(24, ((BarChart) time.findViewById(R.id.barChart)).getData().getDataSetByIndex(0).getEntryCount());
        View all = fragment(screen, AllDataStatisticsFragment.class).getView();
        screen.findViewById(R.id.rbAll).performClick();
        settle();
        click((ListView) all.findViewById(R.id.lvContent), 2);
        assertEquals("East Station", pie(all).getEntryForIndex(0).getLabel());
    }

    /**
     * Returns the first fragment of the given type in the screen's support fragment manager; if
     * there is none, an AssertionError named after the type fails the test.
     */
    private static <F extends Fragment> F fragment(Activity screen, Class<F> type) {
        for (Fragment f : ((DataChartStatisticsActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static PieDataSet pie(View all) {
        return ((PieChart) all.findViewById(R.id.pieChart)).getData().getDataSet();
    }

    /**
     * Adds the stacked values of all bar entries, position by position, into general, important
     * and urgent totals; only the first three values of each entry count. For example, entries
     * {1,0,0} and {1,2,1} add up to {2,2,1}.
     */
    private static float[] sum(IBarDataSet bars) {
        float[] total = new float[3];
        for (int i = 0; i < bars.getEntryCount(); i++) {
            float[] y = bars.getEntryForIndex(i).getYVals();
            for (int k = 0; k < 3; k++) {
                total[k] += y[k];
            }
        }
        return total;
    }

    @Test
    public void statisticsShowPiePerStationAndBarsPerStationAndHour() {
        loginAsAdmin();
        Starter.startDataChartStatisticsActivity(app);
        DataChartStatisticsActivity screen =
                open(DataChartStatisticsActivity.class, shadowOf(app).getNextStartedActivity()).get();
        final AllDataStatisticsFragment all = fragment(screen, AllDataStatisticsFragment.class);
        final TimeDataStatisticsFragment time = fragment(screen, TimeDataStatisticsFragment.class);
        // At start only the all-stations fragment shows; the time fragment is added but hidden.
        assertTrue(time.isHidden());
        final View allView = all.getView();
        waitFor(() -> ((PieChart) allView.findViewById(R.id.pieChart)).getData() != null);
        // uncleared alarms of each station: North 5, South 5, East 3
        PieDataSet stations = pie(allView);
        assertEquals(3, stations.getEntryCount());
        assertEquals("North Station", stations.getEntryForIndex(0).getLabel());
        assertEquals(5f, stations.getEntryForIndex(0).getValue(), 0f);
        assertEquals("East Station", stations.getEntryForIndex(2).getLabel());
        assertEquals(3f, stations.getEntryForIndex(2).getValue(), 0f);
        ListView allList = (ListView) allView.findViewById(R.id.lvContent);
        assertEquals(3, allList.getAdapter().getCount());
        // Tapping row 2, East, narrows the pie to that one station with its 3 alarms.
        click(allList, 2);
        PieDataSet east = pie(allView);
        assertEquals(1, east.getEntryCount());
        assertEquals("East Station", east.getEntryForIndex(0).getLabel());
        assertEquals(3f, east.getEntryForIndex(0).getValue(), 0f);

        // The time tab hides the pie fragment and shows the bar fragment, whose chart is then
        // waited for.
        screen.findViewById(R.id.rbTime).performClick();
        idle();
        assertTrue(all.isHidden());
        assertTrue(!time.isHidden());
        final BarChart bars = (BarChart) time.getView().findViewById(R.id.barChart);
        waitFor(() -> bars.getData() != null);
        // one stack per station: general, important, urgent
        IBarDataSet perStation = bars.getData().getDataSetByIndex(0);
        assertEquals(3, perStation.getEntryCount());
        assertArrayEquals(new float[]{2, 2, 1}, perStation.getEntryForIndex(0).getYVals());
        assertArrayEquals(new float[]{1, 1, 1}, perStation.getEntryForIndex(2).getYVals());
        XAxis axis = bars.getXAxis();
        // x 1 is the second station, so the axis formats it as South Station.
        assertEquals("South Station", axis.getValueFormatter().getFormattedValue(1f, axis));

        // a station's hours: 24 stacks holding every alarm of North's channels (none cleared)
        final ListView timeList = (ListView) time.getView().findViewById(R.id.lvContent);
        // The click is repeated inside the poll because a tap before the hourly counts arrive
        // changes nothing; the poll ends once the set holds 24 entries.
        waitFor(() -> {
            click(timeList, 0); // drawn once the hourly counts have arrived
            return bars.getData().getDataSetByIndex(0).getEntryCount() == 24;
        });
        IBarDataSet hours = bars.getData().getDataSetByIndex(0);
        // Together, the 24 hourly stacks equal North's own stack of {2,2,1}.
        assertArrayEquals(new float[]{2, 2, 1}, sum(hours));
        // Hour 0 is written 00:00 but hour 5 as 5:00, and both forms are checked.
        assertEquals("00:00", bars.getXAxis().getValueFormatter().getFormattedValue(0f, axis));
        assertEquals("5:00", bars.getXAxis().getValueFormatter().getFormattedValue(5f, axis));

        screen.findViewById(R.id.rbAll).performClick();
        idle();
        assertTrue(time.isHidden());
        assertTrue(!all.isHidden());
    }

    /**
     * Exact comparison with delta 0, since the stacks hold whole alarm counts.
     */
    private static void assertArrayEquals(float[] expected, float[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual, 0f);
    }
}
