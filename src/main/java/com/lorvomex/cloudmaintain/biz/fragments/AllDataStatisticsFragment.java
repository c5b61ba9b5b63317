/*
 * Shows a station's alarm counts as a donut pie chart, with a list of its child nodes beside it.
 * refresh requests alarm info for the logged-in user. On a 200 reply, fillStation builds one slice
 * per child with a nonzero total, puts the parent name in the centre, fills the list and keeps the
 * reply in stationList. Tapping a list row looks that child up in stationList and redraws the
 * chart for its own children through initItemChartData. Views are bound in onCreateView and
 * released in onDestroyView, so chart and list updates need a live view.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.beans.StationAlarmInfoBean;
import com.lorvomex.cloudmaintain.biz.adapter.StationNameItemAdapter;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the chart's selection listener in initPieChart; both callbacks leave the chart as
 * it is, so a tap only highlights the slice and shifts it outward.
 */
public class AllDataStatisticsFragment extends Fragment implements OnChartValueSelectedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Unbinder unbinder;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.lvContent)
    ListView lvContent;
    @BindView(R.id.pieChart)
    PieChart pieChart;
    private String mParam1;
    private String mParam2;

    public AllDataStatisticsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllDataStatisticsFragment.
     */
    public static AllDataStatisticsFragment newInstance(String param1, String param2) {
        AllDataStatisticsFragment fragment = new AllDataStatisticsFragment();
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
        View v = inflater.inflate(R.layout.fragment_all_data_statistics, container, false);
        // Binding has to come before initPieChart, which dereferences pieChart; the Unbinder is
        // kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, v);
        initPieChart();
        return v;
    }

    private void initPieChart() {
        // Percent mode is turned off again at the end of this method, so the setting that takes
        // effect is raw values.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);


        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // Both radii are percentages of the chart radius, so the translucent ring shows as a band
        // from 58% to 61% around the white hole that holds the centre text.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setOnChartValueSelectedListener(this);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        // The legend sits top-right, stacked vertically, outside the drawing area, with one entry
        // per slice labelled by node name.
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setUsePercentValues(false);
        // Slice name labels are hidden, so node names appear only in the legend.
        pieChart.setDrawEntryLabels(false);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Scales the whole name to 1.7 times normal size for the centre of the hole.
     */
    private SpannableString generateCenterSpannableText(String name) {
        SpannableString s = new SpannableString(name);
        s.setSpan(new RelativeSizeSpan(1.7f), 0, name.length(), 0);
        return s;
    }


    /**
     * Builds a fresh data set on each call, replacing whatever slices the chart held before.
     */
    private void setData(ArrayList<PieEntry> sourceDatas, float all) {


        PieDataSet dataSet = new PieDataSet(sourceDatas, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Values start off here and are switched on by the toggle loop after the data is set on
        // the chart.
        dataSet.setDrawValues(false);
        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Five library palettes plus holo blue form one colour list; slices take colours in order
        // and wrap to the first colour past the end of the list.
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }


        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        // Labels each slice with the alarm string, ": " and the value cast to int; a value of 12.0
        // gives the alarm string followed by ": 12". getResources needs the fragment attached.
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return getResources().getString(R.string.alarm) + ": " + ((int) value + "");
            }

        });
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        // Flips drawValues on each data set; since it was set false above, every slice value ends
        // up drawn.
        for (IDataSet<?> set : pieChart.getData().getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled());
        }

        pieChart.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and removes the list click listener, which is why the network
        // callback checks getView before touching the chart.
        unbinder.unbind();
    }


    /**
     * Sends the user's id to the alarm-info endpoint; the result comes back through the callback,
     * not as a return value.
     */
    private void getStationList() {


        // The response is handled only when its body is non-null and its code is 200. Any other
        // response leaves the chart and list unchanged without a message; a reply that arrives
        // after the view is gone is dropped.
        ApiService.getNodeAlarmInfo(UserUtils.getUser(getActivity()).getUserId(), new Callback<HttpResult<StationAlarmInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResult<StationAlarmInfoBean>> call, Response<HttpResult<StationAlarmInfoBean>> response) {
                if (getView() != null && response.body() != null && response.body().getCode() == 200) {
                    fillStation(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<StationAlarmInfoBean>> call, Throwable t) {
                // The toast needs an attached activity; when the fragment is detached, the failure
                // is dropped without a message.
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Last station shown that had children; onItemClick indexes its child list by row position.
     */
    private StationAlarmInfoBean stationList;

    /**
     * Expects non-null data and fills the chart with that station's children and the list with the
     * same child list.
     */
    private void fillStation(StationAlarmInfoBean data) {
        ArrayList<PieEntry> sourceDatas = new ArrayList<>();
        int all = 0;
        // With no children, the previous chart and list stay as they were, and so does the
        // stationList that item clicks index into.
        if (data.getChildnode() == null || data.getChildnode().size() == 0) {
            return;
        }
        this.stationList = data;
        for (int i = 0; i < data.getChildnode().size(); i++) {
            StationAlarmInfoBean.ChildNodeBean childNodeBean = data.getChildnode().get(i);
            // Children with null alarm info or a zero total get no slice. For example, totals 3, 0
            // and 5 give two slices, 3 and 5, with all = 8, while the list still shows all three
            // rows.
            if (childNodeBean.getAlarmInfo() != null && childNodeBean.getAlarmInfo().getAll() != 0) {
                sourceDatas.add(new PieEntry(childNodeBean.getAlarmInfo().getAll(), childNodeBean.getNodeName()));
                all += childNodeBean.getAlarmInfo().getAll();
            }
        }

        setData(sourceDatas, all);

        // Set after setData, so the parent name replaces any child name left in the centre by
        // initItemChartData.
        pieChart.setCenterText(generateCenterSpannableText(data.getNodeName()));

        // The adapter gets the same child list stored in stationList, so list row n maps to child
        // n in onItemClick.
        StationNameItemAdapter adapter = new StationNameItemAdapter(getActivity(), data.getChildnode());
        lvContent.setAdapter(adapter);


    }

    @OnItemClick(R.id.lvContent)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position works as a child index because the adapter was built from stationList's child
        // list.
        StationAlarmInfoBean.ChildNodeBean childNodeBean = stationList.getChildnode().get(position);
        initItemChartData(childNodeBean);
    }


    /**
     * Redraws only the chart for one node's children and leaves the list as it is; a null node is
     * replaced by an empty bean.
     */
    public void initItemChartData(StationAlarmInfoBean.ChildNodeBean data) {

        if (data == null) {
            data = new StationAlarmInfoBean.ChildNodeBean();
        }

        pieChart.setCenterText(generateCenterSpannableText(data.getNodeName()));
        pieChart.invalidate();

        ArrayList<PieEntry> sourceDatas = new ArrayList<>();
        int all = 0;

        //没有子集时，就把自己当作子集
        if (data.getChildnode() == null || data.getChildnode().size() == 0) {
            ArrayList<StationAlarmInfoBean.ChildNodeBean> list = new ArrayList<>();
            StationAlarmInfoBean.ChildNodeBean childNodeBean = new StationAlarmInfoBean.ChildNodeBean();
            childNodeBean.setNodeName(data.getNodeName());
            childNodeBean.setAlarmInfo(data.getAlarmInfo());
            list.add(childNodeBean);
            // This writes back into the passed bean, which from onItemClick is an element of
            // stationList, so later taps on it find the one-element list already in place.
            data.setChildnode(list);
        }

        // A node with no alarm info or a zero total adds no slice, so the chart is set with an
        // empty data set.
        for (int i = 0; i < data.getChildnode().size(); i++) {
            StationAlarmInfoBean.ChildNodeBean childNodeBean = data.getChildnode().get(i);
            if (childNodeBean.getAlarmInfo() != null && childNodeBean.getAlarmInfo().getAll() != 0) {
                sourceDatas.add(new PieEntry(childNodeBean.getAlarmInfo().getAll(), childNodeBean.getNodeName()));
                all += childNodeBean.getAlarmInfo().getAll();
            }
        }

        setData(sourceDatas, all);


    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Only starts the request; the chart and list change later, when the reply is handled.
        getStationList();
    }
}
