// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts): a view that keeps its
// data and settings and draws plain shapes from the data, with a legend of the data set labels.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub handles no touch events: setTouchEnabled and setHighlightPerTapEnabled only store
 * flags, so taps never select a value or call the OnChartValueSelectedListener, as they do in
 * MPAndroidChart.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected OnChartValueSelectedListener selectionListener;
    protected Highlight[] highlighted;
    protected boolean touchEnabled = true, highlightPerTapEnabled = true;
    protected float phaseX = 1f, phaseY = 1f;
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef = 0.9f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Takes up changed data: recomputes the ranges and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) calcMinMax();
        invalidate();
    }

    protected void calcMinMax() {
    }

    /**
     * The description's text is never drawn in this stub; only its style is used for the no-data
     * message, whereas MPAndroidChart draws the description in a corner of the chart.
     */
    public ComponentBase getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /**
     * Nothing in this class or in BarChart draws the stored highlights, while MPAndroidChart marks
     * the highlighted entries.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void animateX(int durationMillis) {
        animate(true, durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(false, durationMillis, easing);
    }

    private void animate(final boolean x, int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = easing.getInterpolation(animation.getAnimatedFraction());
                if (x) phaseX = phase;
                else phaseY = phase;
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected void textStyle(ComponentBase c) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(c.getTypeface());
        paint.setTextSize(dp(c.getTextSize()));
        paint.setColor(c.getTextColor());
        paint.setTextAlign(Paint.Align.LEFT);
    }

    protected static String number(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format("%.1f", v);
    }

    /** The text drawn for an entry's value: the data's formatter, else the plain number. */
    protected String valueText(float value, Entry e, int dataSetIndex) {
        IValueFormatter f = data.getValueFormatter();
        return f != null ? f.getFormattedValue(value, e, dataSetIndex, viewPortHandler) : number(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]), getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (data == null || data.getEntryCount() == 0) {
            textStyle(description);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", r.centerX(), r.centerY(), paint);
            return;
        }
        drawLegend(canvas, r);
        viewPortHandler.setContentRect(r.left, r.top, r.right, r.bottom);
        drawChart(canvas, r);
    }

    /** Draws the data inside r (the area left after the legend). */
    protected abstract void drawChart(Canvas canvas, RectF r);

    private void drawLegend(Canvas canvas, RectF r) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set instanceof PieDataSet) {
                for (int i = 0; i < set.getEntryCount(); i++) add(labels, colors, ((PieEntry) set.getEntryForIndex(i)).getLabel(), set.getColor(i));
            } else if (set instanceof IBarDataSet && ((IBarDataSet) set).getStackLabels().length > 0) {
                String[] stack = ((IBarDataSet) set).getStackLabels();
                for (int i = 0; i < stack.length; i++) add(labels, colors, stack[i], set.getColor(i));
            } else {
                add(labels, colors, set.getLabel(), set.getColor(0));
            }
        }
        if (!legend.isEnabled() || labels.isEmpty()) return;
        textStyle(legend);
        float form = dp(legend.getFormSize()), gap = dp(legend.getFormToTextSpace());
        float lineHeight = Math.max(form, paint.getTextSize()) + dp(legend.getYEntrySpace()) + dp(3);
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float[] widths = new float[labels.size()];
        float total = 0, widest = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = form + gap + paint.measureText(labels.get(i));
            total += widths[i] + (i > 0 ? dp(legend.getXEntrySpace()) : 0);
            widest = Math.max(widest, widths[i]);
        }
        float blockW = horizontal ? total : widest, blockH = horizontal ? lineHeight : lineHeight * labels.size();
        Legend.LegendHorizontalAlignment ha = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment va = legend.getVerticalAlignment();
        float left = ha == Legend.LegendHorizontalAlignment.LEFT ? r.left
                : ha == Legend.LegendHorizontalAlignment.RIGHT ? r.right - blockW : r.centerX() - blockW / 2;
        float top = va == Legend.LegendVerticalAlignment.TOP ? r.top
                : va == Legend.LegendVerticalAlignment.BOTTOM ? r.bottom - blockH - dp(legend.getYOffset()) : r.centerY() - blockH / 2;
        float x = left, y = top;
        for (int i = 0; i < widths.length; i++) {
            paint.setColor(colors.get(i));
            float mid = y + lineHeight / 2;
            if (legend.getForm() == Legend.LegendForm.LINE) canvas.drawRect(x, mid - dp(1), x + form, mid + dp(1), paint);
            else canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x + form + gap, mid + paint.getTextSize() / 3, paint);
            if (horizontal) x += widths[i] + dp(legend.getXEntrySpace());
            else y += lineHeight;
        }
        if (legend.isDrawInsideEnabled()) return;
        if (!horizontal && ha == Legend.LegendHorizontalAlignment.LEFT) r.left += blockW;
        else if (!horizontal && ha == Legend.LegendHorizontalAlignment.RIGHT) r.right -= blockW;
        else if (va == Legend.LegendVerticalAlignment.TOP) r.top += blockH;
        else if (va == Legend.LegendVerticalAlignment.BOTTOM) r.bottom -= blockH + dp(legend.getYOffset());
    }

    private static void add(List<String> labels, List<Integer> colors, String label, int color) {
        if (label == null || label.isEmpty()) return;
        labels.add(label);
        colors.add(color);
    }
}
