// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting.charts): a chart
// with an x axis and left/right value axes. x labels come from the axis formatter at the data's
// x positions only; the value ranges follow the data, fixed axis minimums and fit-bars padding.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.TreeSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * These flags are only stored: this stub handles no touches, so there is none of the dragging,
     * pinch or scale zoom that MPAndroidChart offers.
     */
    private boolean drawGridBackground, pinchZoom, dragEnabled = true, scaleEnabled = true, highlightPerDragEnabled = true;
    private int maxVisibleValueCount = 100;
    protected float xMin, xMax;
    private final float[] yMin = new float[2], yMax = new float[2];
    private RectF content = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    @Override
    protected void calcMinMax() {
        xMin = data.getXMin();
        xMax = data.getXMax();
        padX();
        if (xAxis.isAxisMinCustom()) xMin = xAxis.getAxisMinimum();
        if (xMax <= xMin) xMax = xMin + 1;
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            int i = axis.getAxisDependency().ordinal();
            float min = data.getYMin(axis.getAxisDependency()), max = data.getYMax(axis.getAxisDependency());
            // MPAndroidChart pads each end by a percentage of the range, ten by default; here the
            // pad is a tenth of the larger of the range and |max|, so data from 40 to 50 gets a
            // pad of 5 here against 1 there.
            float space = Math.max(max - min, Math.abs(max)) * 0.1f;
            yMin[i] = axis.isAxisMinCustom() ? axis.getAxisMinimum() : min - space;
            yMax[i] = Math.max(max + space, yMin[i] + 1);
        }
    }

    /** Widens the x range; bar charts make room for the outer bars. */
    protected void padX() {
    }

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y, YAxis.AxisDependency axis) {
        int i = axis.ordinal();
        return content.bottom - (y - yMin[i]) / (yMax[i] - yMin[i]) * content.height();
    }

    /**
     * Counts every entry, while MPAndroidChart compares the count with the limit scaled by the
     * zoom level.
     */
    protected boolean drawValuesAllowed() {
        return data.getEntryCount() <= maxVisibleValueCount;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF r) {
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? paint.getTextSize() + dp(xAxis.getYOffset()) : 0;
        content = new RectF(r);
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) content.top += xLabelHeight;
        else content.bottom -= xLabelHeight;
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || axis.getLabelCount() == 0) continue;
            paint.setTextSize(dp(axis.getTextSize()));
            float w = paint.measureText(number(yMax[axis.getAxisDependency().ordinal()])) + dp(6);
            if (axis == axisLeft) content.left += w;
            else content.right -= w;
        }
        content.top += dp(4);
        viewPortHandler.setContentRect(content.left, content.top, content.right, content.bottom);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft);
        drawYAxis(canvas, axisRight);
        drawXAxis(canvas);
        drawData(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        int i = axis.getAxisDependency().ordinal();
        boolean left = axis == axisLeft;
        int n = axis.getLabelCount();
        for (int k = 0; k < n; k++) {
            // Labels are spaced evenly from min to max, so they can fall on fractions such as 2.5;
            // MPAndroidChart picks round steps.
            float v = n == 1 ? yMin[i] : yMin[i] + (yMax[i] - yMin[i]) * k / (n - 1);
            float y = py(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) line(canvas, content.left, y, content.right, y, Color.LTGRAY);
            textStyle(axis);
            paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(number(v), left ? content.left - dp(3) : content.right + dp(3), y + paint.getTextSize() / 3, paint);
        }
        if (axis.isDrawZeroLineEnabled() && yMin[i] < 0 && yMax[i] > 0) {
            float y = py(0, axis.getAxisDependency());
            line(canvas, content.left, y, content.right, y, Color.GRAY);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = left ? content.left : content.right;
            line(canvas, x, content.top, x, content.bottom, Color.GRAY);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float edge = top ? content.top : content.bottom;
        if (xAxis.isDrawAxisLineEnabled()) line(canvas, content.left, edge, content.right, edge, Color.GRAY);
        TreeSet<Float> xs = new TreeSet<>();
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) xs.add(set.getEntryForIndex(i).getX());
        }
        int count = xAxis.getLabelCount();
        int step = count == 0 ? Integer.MAX_VALUE : (xs.size() + count - 1) / count;
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        int k = 0;
        for (float x : xs) {
            if (k++ % step != 0) continue;
            float sx = px(x);
            if (xAxis.isDrawGridLinesEnabled()) line(canvas, sx, content.top, sx, content.bottom, Color.LTGRAY);
            textStyle(xAxis);
            paint.setTextAlign(Paint.Align.CENTER);
            String label = formatter != null ? formatter.getFormattedValue(x, xAxis) : number(x);
            canvas.drawText(label, sx, top ? edge - dp(xAxis.getYOffset()) : edge + dp(xAxis.getYOffset()) + paint.getTextSize(), paint);
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(dp(1) / 2);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    protected void drawValue(Canvas canvas, String text, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }

    /** Draws the data sets inside the axes. */
    protected abstract void drawData(Canvas canvas);
}
