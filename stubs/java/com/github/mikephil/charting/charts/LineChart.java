// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): draws each line
// series as straight or smoothed segments with point circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Points are joined in entry order, and circles are drawn at every point that is shown, with no
 * switch to turn them off.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            int n = (int) Math.ceil(set.getEntryCount() * phaseX);
            Path path = new Path();
            float[] xs = new float[n], ys = new float[n];
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = px(e.getX());
                ys[i] = py(e.getY() * phaseY, set.getAxisDependency());
                if (i == 0) path.moveTo(xs[i], ys[i]);
                else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit at the midpoint x, unlike MPAndroidChart, which
                    // places them by the set's cubic intensity.
                    float mid = (xs[i - 1] + xs[i]) / 2;
                    path.cubicTo(mid, ys[i - 1], mid, ys[i], xs[i], ys[i]);
                } else path.lineTo(xs[i], ys[i]);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < n; i++) {
                // Circle holes here are always white and half the radius, unlike MPAndroidChart,
                // which uses the set's own hole colour and hole radius.
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xs[i], ys[i], radius / 2, paint);
                }
                if (set.isDrawValuesEnabled() && drawValuesAllowed()) {
                    Entry e = set.getEntryForIndex(i);
                    drawValue(canvas, valueText(e.getY(), e, s), xs[i], ys[i] - radius - dp(3));
                }
            }
        }
    }
}
