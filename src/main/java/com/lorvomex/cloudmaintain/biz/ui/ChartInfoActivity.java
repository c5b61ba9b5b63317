/*
 * Shows one device's values in two line charts: a single series in chart, and paired max and min
 * series in chartWeekend. onCreate reads the DeviceEntity extra. When that extra is present, init
 * fills the station texts and starts both requests; it then styles the header, loads mTf and
 * configures chartWeekend. Each callback stores its list in a field, turns it into entries whose x
 * runs from the last list item to the first, and draws them. The axis formatters read the same
 * fields back, mapping x to list index size - x - 1. Text values map ON to 1, OFF to 0, and
 * unparseable text to 0.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.utils.DateUtils;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.beans.ChartDataEntity;
import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.beans.WeeklyDataEntity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartInfoActivity extends CmBaseActivity {

    @BindView(R.id.station_value)
    TextView stationValue;

    @BindView(R.id.station_name)
    TextView stationName;

    @BindView(R.id.chart)
    LineChart chart;

    @BindView(R.id.chartWeekend)
    LineChart chartWeekend;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.sHeader)
    SHeader sHeader;

    /**
     * Comes from the "deviceEntity" intent extra. When it is null, no station text is set and no
     * request is made, so both charts stay without data.
     */
    private DeviceEntity deviceEntity;

    private Typeface mTf;
    /**
     * Set by getData's callback and read by chart's x-axis formatter, which relies on it still
     * being the list the entries were built from.
     */
    private List<ChartDataEntity> chartDataEntities;
    /**
     * Built from chartDataEntities and handed to chart in chartConfig.
     */
    private LineData lineData;

    /**
     * Plays the same role for chartWeekend: set in getWeeklyData's callback and read by the weekly
     * x-axis formatter.
     */
    private List<WeeklyDataEntity> weeklyDataEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_info);
        ButterKnife.bind(this);
        deviceEntity = getIntent().getParcelableExtra("deviceEntity");
        init();
    }

    private void init() {
        if (deviceEntity != null) {
            stationName.setText(deviceEntity.getStation());
            stationValue.setText(deviceEntity.getName() + deviceEntity.getValue() + deviceEntity.getUnit());
            getData();
            getWeeklyData();
        }
        sHeader.setTitle(getString(R.string.data_analyze));
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartInfoActivity.this.finish();
            }
        });

        // Both config methods read mTf. weeklyChartConfig runs right after this line, and
        // chartConfig runs only once a response has arrived.
        mTf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // The weekly chart is styled before any data exists, so fillWeeklyChartData only has to
        // add or replace data sets.
        weeklyChartConfig();
    }

    /**
     * Builds one cubic-curve data set by walking the list from the last item to the first while x
     * counts up. With three items, item 2 gets x=0, item 1 gets x=1 and item 0 gets x=2.
     */
    private LineData generateDataLine(List<ChartDataEntity> chartDataEntities) {
        ArrayList<Entry> dataEntities = new ArrayList<>();
        float value;
        int i = 0;
        for (int k = chartDataEntities.size() - 1; k >= 0; k--) {
            String val = chartDataEntities.get(k).getValue();
            // The comparison ignores case, so "on" plots as 1 and "Off" plots as 0.
            if (val.toUpperCase().equals("ON") || val.toUpperCase().equals("OFF")) {
                value = 0f;
                if (val.toUpperCase().equals("ON")) {
                    value = 1f;
                }
            } else {
                try {
                    value = Float.valueOf(val);
                } catch (NumberFormatException e) {
                    // Unparseable text is plotted as 0 rather than skipped, which keeps exactly
                    // one x position per list item.
                    value = 0f;
                    e.printStackTrace();
                }
            }
            dataEntities.add(new Entry(i++, value));
        }
        LineDataSet dataSet = new LineDataSet(dataEntities, getString(R.string.twenty_four_hours_line));
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(dataSet);
        return new LineData(lineDataSets);
    }

    /**
     * Called from getData's callback only when the list is non-empty; it installs the touch
     * handling and formatter and then hands lineData to chart.
     */
    private void chartConfig() {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(0);
        chart.setPinchZoom(false);
        // On press, the scroll view is told not to intercept, so drags reach the chart; release or
        // cancel hands control back. Returning false leaves the event to the chart's own handling.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                }
                return false;
            }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Reverses the x mapping used in generateDataLine: with 24 items, x=0 reads item
                // 23 and x=23 reads item 0.
                String s = chartDataEntities.get((int) (chartDataEntities.size() - value - 1)).getTime();
                String result = "";
                // Only times wrapped in @ on both sides get a label. For example, "@1000@" becomes
                // "1000", is parsed as milliseconds, is reduced by 28800000 and is formatted as
                // HH:mm. Any other form gives an empty label.
                if (s.startsWith("@") && s.endsWith("@")) {
                    s = s.substring(1, s.length() - 1);
                    result = DateUtils.format(new Date(Long.valueOf(s) - 28800000),
                            "HH:mm");
                }
                return result;
            }
        });


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.DKGRAY);
        xAxis.setLabelCount(5, false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5, false);
        // The left axis is pinned to start at 0 rather than following the data.
        leftAxis.setAxisMinimum(0f);

        chart.setData(lineData);
        chart.invalidate();
    }

    public void getData() {
        // Both requests show the indicator, and each callback dismisses it on success or failure.
        showLoading();
        ApiService.getChartData(UserUtils.getUser(this).getUserId(), deviceEntity.getIpch(),
                new Callback<List<ChartDataEntity>>() {
                    @Override
                    public void onResponse(Call<List<ChartDataEntity>> call, Response<List<ChartDataEntity>> response) {
                        dismissLoading();
                        // A null body or an empty list skips drawing, so chart keeps no data.
                        chartDataEntities = response.body();
                        if (chartDataEntities != null && chartDataEntities.size() > 0) {
                            lineData = generateDataLine(chartDataEntities);
                            chartConfig();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ChartDataEntity>> call, Throwable t) {
                        // A failure here only hides the indicator; unlike the weekly request, no
                        // toast is shown.
                        dismissLoading();
                    }
                });
    }

    public void getWeeklyData() {
        showLoading();
        ApiService.getDeviceWeeklyData(UserUtils.getUser(this).getUserId(), deviceEntity.getIpch(),
                new Callback<HttpResult<List<WeeklyDataEntity>>>() {
                    @Override
                    public void onResponse(Call<HttpResult<List<WeeklyDataEntity>>> call, Response<HttpResult<List<WeeklyDataEntity>>> response) {
                        dismissLoading();
                        weeklyDataEntities = response.body() != null ? response.body().getData() : null;
                        // Only a non-empty list is drawn; a null body (an HTTP error) or an empty
                        // list leaves the weekly chart with whatever data it already had.
                        if (weeklyDataEntities != null && weeklyDataEntities.size() > 0) {
                            generateWeeklyDataLine(weeklyDataEntities);
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<List<WeeklyDataEntity>>> call, Throwable t) {
                        dismissLoading();
                        Toast.makeText(ChartInfoActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Prepares chartWeekend before any data arrives: dragging, scaling, pinch zoom, highlighting
     * while dragging, an x animation, a horizontal legend at the bottom left, and two y axes that
     * the data sets are tied to in fillWeeklyChartData.
     */
    private void weeklyChartConfig() {
        chartWeekend.getDescription().setEnabled(false);
        chartWeekend.setTouchEnabled(true);
        chartWeekend.setDragDecelerationFrictionCoef(0.9f);

        chartWeekend.setDragEnabled(true);
        chartWeekend.setScaleEnabled(true);
        chartWeekend.setDrawGridBackground(false);
        chartWeekend.setHighlightPerDragEnabled(true);

        // set an alternative background color
        chartWeekend.setPinchZoom(true);
        chartWeekend.setBackgroundColor(Color.LTGRAY);

        chartWeekend.animateX(2500);

        // get the legend
        Legend l = chartWeekend.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(mTf);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = chartWeekend.getXAxis();
        xAxis.setTypeface(mTf);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Uses the same reversed index as chart, then shows the date from its fifth
                // character on. For example, "12345678" gives "5678", while an empty string or one
                // of five characters or fewer gives an empty label.
                String s = weeklyDataEntities.get((int) (weeklyDataEntities.size() - value - 1)).getDate();
                String result = "";
                if (!TextUtils.isEmpty(s) && s.length() > 5) {
                    result = s.substring(4);
                }
                return result;
            }
        });

        YAxis leftAxis = chartWeekend.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // The left axis, used by the min series, starts at 0.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = chartWeekend.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setTextColor(Color.RED);
        // The right axis, used by the max series, starts at -1, so the two series are scaled
        // independently.
        rightAxis.setAxisMinimum(-1f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }


    /**
     * Builds parallel max and min entry lists that share one x per item, in the same reversed
     * order as generateDataLine. Each string is converted with the same ON/OFF/number rules, with
     * 0 used for unparseable text.
     */
    private void generateWeeklyDataLine(List<WeeklyDataEntity> weeklyDataEntities) {
        ArrayList<Entry> maxEntities = new ArrayList<>();
        ArrayList<Entry> minEntities = new ArrayList<>();
        float maxValue;
        float minValue;
        int i = 0;
        for (int k = weeklyDataEntities.size() - 1; k >= 0; k--) {
            WeeklyDataEntity dataEntity = weeklyDataEntities.get(k);
            String max = dataEntity.getMax();
            String min = dataEntity.getMin();
            if (max.toUpperCase().equals("ON") || max.toUpperCase().equals("OFF")) {
                maxValue = 0f;
                if (max.toUpperCase().equals("ON")) {
                    maxValue = 1f;
                }
            } else {
                try {
                    maxValue = Float.valueOf(max);
                } catch (NumberFormatException e) {
                    maxValue = 0f;
                    e.printStackTrace();
                }
            }

            if (min.toUpperCase().equals("ON") || min.toUpperCase().equals("OFF")) {
                minValue = 0f;
                if (min.toUpperCase().equals("ON")) {
                    minValue = 1f;
                }
            } else {
                try {
                    minValue = Float.valueOf(min);
                } catch (NumberFormatException e) {
                    minValue = 0f;
                    e.printStackTrace();
                }
            }

            // Both entries share x=i, so i is increased only once, after both are added.
            maxEntities.add(new Entry(i, maxValue));
            minEntities.add(new Entry(i, minValue));
            i++;
        }
        //绘制折线
        fillWeeklyChartData(maxEntities, minEntities);
    }

    /**
     * Reuses existing data sets when the chart already has them: index 0 is the max set and index
     * 1 the min set, matching the order LineData is built in below. Their values are replaced and
     * both the data and the chart are notified so the axes recompute. On the first call, the
     * branch below creates the two styled sets instead.
     */
    private void fillWeeklyChartData(List<Entry> maxDataEntities, List<Entry> minDataEntities) {
        if (chartWeekend.getData() != null && chartWeekend.getData().getDataSetCount() > 0) {
            LineDataSet setMax = (LineDataSet) chartWeekend.getData().getDataSetByIndex(0);
            LineDataSet setMin = (LineDataSet) chartWeekend.getData().getDataSetByIndex(1);
            setMax.setValues(maxDataEntities);
            setMin.setValues(minDataEntities);
            chartWeekend.getData().notifyDataChanged();
            chartWeekend.notifyDataSetChanged();
        } else {
            LineDataSet setMax = new LineDataSet(maxDataEntities, "最高值");
            // The max series draws against the right axis in red, and the min series against the
            // left axis in holo blue.
            setMax.setAxisDependency(YAxis.AxisDependency.RIGHT);
            setMax.setColor(Color.RED);
            setMax.setCircleColor(Color.WHITE);
            setMax.setLineWidth(2f);
            setMax.setCircleRadius(3f);
            setMax.setFillAlpha(65);
            setMax.setFillColor(Color.RED);
            setMax.setDrawCircleHole(false);
            setMax.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet setMin = new LineDataSet(minDataEntities, "最低值");
            setMin.setAxisDependency(YAxis.AxisDependency.LEFT);
            setMin.setColor(ColorTemplate.getHoloBlue());
            setMin.setCircleColor(Color.WHITE);
            setMin.setLineWidth(2f);
            setMin.setCircleRadius(3f);
            setMin.setFillAlpha(65);
            setMin.setFillColor(ColorTemplate.getHoloBlue());
            setMin.setHighLightColor(Color.rgb(244, 117, 117));
            setMin.setDrawCircleHole(false);

            LineData data = new LineData(setMax, setMin);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            chartWeekend.setData(data);
        }
        // The redraw happens after either branch.
        chartWeekend.invalidate();
    }

}
