/*
 * Shows alarm counts as a stacked bar chart beside a list of stations, with one stack segment per
 * alarm level (normal, important, urgent). Creating the view configures the chart and fetches
 * per-node time data into chartData. refresh() fetches the station summary, whose child nodes each
 * become one bar and one list row, labelled through stationList. Clicking a row finds that node in
 * chartData by node id and redraws the chart with one bar per hour slot, labelled with hours along
 * the bottom. The drill-down therefore needs both replies: chartData from the first request and
 * stationList from refresh().
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.beans.NodeChatDataBean;
import com.lorvomex.cloudmaintain.beans.StationAlarmInfoBean;
import com.lorvomex.cloudmaintain.biz.adapter.StationNameItemAdapter;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.seltefen.base.ui.SeltefenFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TimeDataStatisticsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TimeDataStatisticsFragment extends SeltefenFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the framework keeps the
     * argument Bundle when it re-creates the fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.lvContent)
    ListView lvContent;
    private String mParam1;
    private String mParam2;
    /**
     * Last station summary that had children; bar x positions and list row positions are both
     * indexes into its child list.
     */
    private StationAlarmInfoBean stationList;
    Unbinder unbinder;
    /**
     * Per-node time series from getStationAlarmInfoList; it stays null until a reply with code 200
     * arrives, and initItemChartData does nothing while it is null.
     */
    private List<NodeChatDataBean> chartData;
    public TimeDataStatisticsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TimeDataStatisticsFragment.
     */
    public static TimeDataStatisticsFragment newInstance(String param1, String param2) {
        TimeDataStatisticsFragment fragment = new TimeDataStatisticsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_time_data_statistics, container, false);
        // Binding has to come first because initCharts reads barChart; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        initCharts();
        // Only the time data is requested here; station bars and list rows appear only after
        // refresh() is called.
        getStationAlarmInfoList();
        return v;
    }

    /**
     * Reloads the station summary without a loading dialog; a successful reply redraws the chart
     * and replaces the list adapter.
     */
    public void refresh() {
        getStationList();
    }

    private void initCharts() {


        barChart.getDescription().setEnabled(false);

        // if more than 40 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(40);

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);

        barChart.setDrawGridBackground(false);


        barChart.setDrawBarShadow(false);

        // Values are drawn inside each stack segment rather than above the bar, in the white text
        // colour set in setData.
        barChart.setDrawValueAboveBar(false);
        // A highlight selects a single stack segment, not the whole bar.
        barChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();
        // Fixing the minimum at 0 keeps the base of every stack on the axis line.
        leftAxis.setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);

        // Starts with station-name labels on top; fillStation reapplies this, and
        // initItemChartData switches to hour labels at the bottom.
        xAxisValue(XAxis.XAxisPosition.TOP, new StationNameFormatter());


        // The legend shows the three stack labels set in setData, below the chart on the right.
        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
    }

    /**
     * Shared by the station view and the hour view to switch axis position and label formatter;
     * the -0.5 minimum leaves room for the half of the bar centred on x = 0.
     */
    private void xAxisValue(XAxis.XAxisPosition top, IAxisValueFormatter stationNameFormatter) {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setPosition(top);
        xAxis.setValueFormatter(stationNameFormatter);
    }

    /**
     * Reuses the first data set when the chart already has one, replacing its entries and
     * notifying the chart; otherwise it builds a new set. Colours and stack labels are therefore
     * set only on the first call, and every later call, in either the station view or the hour
     * view, keeps them.
     */
    private void setData(ArrayList<BarEntry> values) {
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {


            BarDataSet set = new BarDataSet(values, "");
            set.setColors(getColors());
            //获取堆叠标签
            String[] lables = new String[]{this.getResources().getString(R.string.normal), this.getResources().getString(R.string.important), this.getResources().getString(R.string.urgent)};
            set.setStackLabels(lables);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);

            barChart.setData(data);
        }
        // Bar fitting is reapplied after each data change, then invalidate redraws the chart with
        // the new entries.
        barChart.setFitBars(true);
        barChart.invalidate();
    }

    //获取ColorTemplate MATERIAL_COLORS
    private int[] getColors() {
        // Three colours, one per stack value, taken in order from the start of the library
        // palette; colour i is used for the i-th value of each stack.
        int stacksize = 3;

        // have as many colors as stack-values per entry
        int[] colors = new int[stacksize];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = ColorTemplate.MATERIAL_COLORS[i];
        }

        return colors;
    }

    public void fillData(List<NodeChatDataBean> data) {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (NodeChatDataBean beans : data) {

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references and the list click listener; request callbacks that
        // arrive later check isAdded or getView before they touch any views.
        unbinder.unbind();
    }

    /**
     * Shows a loading dialog, which both callbacks dismiss unless the fragment has already left
     * its activity.
     */
    private void getStationAlarmInfoList() {
        showLoading();
        ApiService.getNodeAlarmInfoChatData(UserUtils.getUser(getActivity()).getUserId(), "2", new retrofit2.Callback<HttpResult<List<NodeChatDataBean>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<NodeChatDataBean>>> call, Response<HttpResult<List<NodeChatDataBean>>> response) {
                // A reply that arrives after the fragment left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                // A null body or any code but 200 leaves chartData as it was, with no message.
                if (response.body() != null && response.body().getCode() == 200) {
                    fillTimeData(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<NodeChatDataBean>>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only stores the list; the chart changes only when a station row is clicked.
     */
    private void fillTimeData(List<NodeChatDataBean> data) {
        chartData = data;
    }

    /**
     * Uses the current user's id. A network failure shows a toast only while the fragment is
     * attached, since the toast needs getActivity.
     */
    private void getStationList() {
        ApiService.getNodeAlarmInfo(UserUtils.getUser(getActivity()).getUserId(), new retrofit2.Callback<HttpResult<StationAlarmInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResult<StationAlarmInfoBean>> call, Response<HttpResult<StationAlarmInfoBean>> response) {
                // Dropped when the view is gone; a null body or a code other than 200 changes nothing.
                if (getView() != null && response.body() != null && response.body().getCode() == 200) {
                    fillStation(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<StationAlarmInfoBean>> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null or empty child list leaves the chart, the list and stationList unchanged, so list
     * clicks and station names always index the children shown.
     */
    private void fillStation(StationAlarmInfoBean data) {
        if (data.getChildnode() == null || data.getChildnode().size() == 0) {
            return;
        }
        stationList = data;
        ArrayList<BarEntry> barList = new ArrayList<>();
        // Bar x equals the child's index, so with three children the bars sit at 0, 1 and 2, and
        // StationNameFormatter maps the value 1 back to child 1.
        for (int i = 0; i < data.getChildnode().size(); i++) {
            StationAlarmInfoBean.ChildNodeBean child = data.getChildnode().get(i);
            barList.add(new BarEntry(i, new float[]{child.getAlarmInfo().getGeneral(), child.getAlarmInfo().getImportant(), child.getAlarmInfo().getUrgent()}));
        }
        setData(barList);
        // Restores station-name labels on top in case a row click had switched the axis to hour
        // labels.
        xAxisValue(XAxis.XAxisPosition.TOP, new StationNameFormatter());
        // Rows follow the child list order, which is why a row position can index stationList
        // directly.
        StationNameItemAdapter adapter = new StationNameItemAdapter(getActivity(), data.getChildnode());
        lvContent.setAdapter(adapter);

    }

    @OnItemClick(R.id.lvContent)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is the same index as the row's bar, since adapter rows and bars both follow the
        // child order of stationList.
        StationAlarmInfoBean.ChildNodeBean itemData = stationList.getChildnode().get(position);
        initItemChartData(itemData);
    }

    /**
     * Picks the first chartData entry whose node id equals the clicked child's node id. A missing
     * chartData, a null item or no matching entry leaves the chart as it is.
     */
    private void initItemChartData(StationAlarmInfoBean.ChildNodeBean itemData) {
        if (chartData == null || itemData == null) {
            return;
        }
        NodeChatDataBean selectData = null;
        for (NodeChatDataBean item : chartData) {
            if (itemData.getNodeId().equals(item.getNodeId())) {
                selectData = item;
                break;
            }
        }
        if (selectData == null) {
            return;
        }
        ArrayList<BarEntry> barList = new ArrayList<>();
        // One bar per alarm-info entry, with x equal to its index, so entry 3 is labelled 3:00 by
        // DataTimeFormatter.
        for (int i = 0; i < selectData.getAlarmInfo().size(); i++) {
            NodeChatDataBean.AlarmInfoBean child = selectData.getAlarmInfo().get(i);
            barList.add(new BarEntry(i, new float[]{child.getGeneral(), child.getImportant(), child.getUrgent()}));
        }
        // The axis is switched before setData because setData ends with invalidate, so the redraw
        // already uses hour labels at the bottom.
        xAxisValue(XAxis.XAxisPosition.BOTTOM, new DataTimeFormatter());
        setData(barList);
    }

    /**
     * Labels only whole-number axis values, using the node name at that index in stationList; for
     * example, 2.0 gives the third child's name and 2.5 gives an empty label.
     */
    private class StationNameFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            Log.d("StationNameFormatter", "value:" + value);
            int index = (int) value;
            if (value == index) {
                return stationList.getChildnode().get(index).getNodeName();
            } else {
                return "";
            }

        }
    }

    /**
     * Rounds the axis value up to a whole hour. For example, 2.3 gives 3:00, 5 gives 5:00 with no
     * leading zero, and the -0.5 axis minimum rounds to 0 and gives 00:00.
     */
    private class DataTimeFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int time = (int) Math.ceil(value);
            if (time == 0) {
                return "00:00";
            } else {
                return time + ":00";
            }
        }
    }
}
