// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): draws the slices
// with hole, centre text, entry labels and values; a tap on a slice selects it and tells the
// OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    /**
     * rotationEnabled is stored but never read, so a drag never rotates the pie here, unlike
     * MPAndroidChart, which turns the pie on a drag when rotation is enabled.
     */
    private boolean usePercentValues, drawHole = true, drawCenterText = true, rotationEnabled = true, drawEntryLabels = true;
    private int holeColor = 0xffffffff, transparentCircleColor = 0xffffffff, transparentCircleAlpha = 100;
    private int entryLabelColor = 0xffffffff;
    private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f, entryLabelTextSize = 13f;
    private CharSequence centerText = "";
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        return total;
    }

    private int selectedIndex() {
        return highlighted == null ? -1 : (int) highlighted[0].getX();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF r) {
        PieDataSet set = data.getDataSet();
        float total = total(set);
        float shift = dp(set.getSelectionShift());
        float radius = Math.max(0, Math.min(r.width(), r.height()) / 2 - shift);
        float cx = r.centerX(), cy = r.centerY();
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : Math.abs(e.getValue()) / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            float off = i == selectedIndex() ? shift : 0;
            float dx = (float) Math.cos(mid) * off, dy = (float) Math.sin(mid) * off;
            paint.setColor(set.getColor(i));
            // Slice space is taken as degrees of arc cut from each side of a slice, unlike
            // MPAndroidChart, where it is a gap width in dp between slices.
            float gap = Math.min(sweep / 2, set.getSliceSpace() / 2);
            canvas.drawArc(new RectF(circle.left + dx, circle.top + dy, circle.right + dx, circle.bottom + dy),
                    angle + gap, sweep - 2 * gap, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(0xff000000);
            paint.setTextSize(dp(12));
            canvas.drawText(centerText, 0, centerText.length(), cx, cy + paint.getTextSize() / 3, paint);
        }
        float labelRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.7f;
        angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : Math.abs(e.getValue()) / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * labelRadius, y = cy + (float) Math.sin(mid) * labelRadius;
            angle += sweep;
            boolean label = drawEntryLabels && e.getLabel() != null;
            if (label) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(e.getLabel(), x, y, paint);
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && total != 0 ? e.getValue() / total * 100f : e.getValue();
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                canvas.drawText(valueText(value, e, 0), x, label ? y + paint.getTextSize() * 1.2f : y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            if (highlightPerTapEnabled) tap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the slice under the point, or clears the selection when the point is off the pie or on the selected slice. */
    private void tap(float x, float y) {
        PieDataSet set = data.getDataSet();
        float total = total(set);
        float dx = x - circle.centerX(), dy = y - circle.centerY();
        int hit = -1;
        if (total > 0 && Math.hypot(dx, dy) <= circle.width() / 2) {
            float a = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
            a = ((a % 360) + 360) % 360;
            float start = 0;
            for (int i = 0; i < set.getEntryCount() && hit < 0; i++) {
                start += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
                if (a < start) hit = i;
            }
        }
        if (hit < 0 || hit == selectedIndex()) {
            highlightValues(null);
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            Highlight h = new Highlight(hit, 0);
            highlightValues(new Highlight[]{h});
            if (selectionListener != null) selectionListener.onValueSelected(set.getEntryForIndex(hit), h);
        }
    }
}
