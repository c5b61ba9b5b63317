// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts): draws each entry as
// a bar of stacked segments coloured by stack index, with its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow, drawValueAboveBar = true, highlightFullBarEnabled, fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * Only stored; this class never reads it, whereas MPAndroidChart then highlights a stacked bar
     * whole rather than one segment.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    /** Pads the x range by half a bar on each side so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        notifyDataSetChanged();
    }

    @Override
    protected void padX() {
        float half = fitBars ? data.getBarWidth() / 2 : 0;
        xMin -= half;
        xMax += half;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, viewPortHandler.getContentRect().top, right, viewPortHandler.getContentRect().bottom, paint);
                }
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0;
                for (int k = 0; k < vals.length; k++) {
                    // Unstacked bars have k 0, so all take the set's first colour; MPAndroidChart
                    // colours them by entry index.
                    paint.setColor(set.getColor(k));
                    float y1 = py(base * phaseY, set.getAxisDependency()), y2 = py((base + vals[k]) * phaseY, set.getAxisDependency());
                    canvas.drawRect(left, Math.min(y1, y2), right, Math.max(y1, y2), paint);
                    base += vals[k];
                }
                if (set.isDrawValuesEnabled() && drawValuesAllowed()) {
                    float top = py(e.getY() * phaseY, set.getAxisDependency());
                    drawValue(canvas, valueText(e.getY(), e, s), (left + right) / 2, drawValueAboveBar ? top - dp(3) : top + dp(12));
                }
            }
        }
    }
}
