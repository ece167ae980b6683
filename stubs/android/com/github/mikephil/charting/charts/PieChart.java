/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A donut of slices, one per entry, each the entry's share of the sum, clockwise from the top in
 * the data set's colours; the legend lists the entry labels. Offsets are in dp, radii in percent
 * of the pie's radius.
 */
public class PieChart extends View {
    private PieData data;
    private final Legend legend = new Legend();
    private Description description = new Description();
    private float holeRadius = 50f, transparentCircleRadius = 55f;
    private boolean rotationEnabled = true, highlightPerTap = true, usePercentValues, drawEntryLabels = true;
    private final float[] extraOffsets = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description d) {
        description = d;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * Rotation and tap highlighting are only stored, because this stub handles no touches; in
     * MPAndroidChart they let the user spin the pie by dragging and highlight a slice on tap.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        if (data == null) {
            Paint none = new Paint(Paint.ANTI_ALIAS_FLAG);
            none.setColor(Color.rgb(247, 189, 51));
            none.setTextSize(12 * dp);
            none.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, none);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float sum = 0;
        for (int i = 0; i < entries.size(); i++) {
            sum += entries.get(i).getY();
            labels.add(entries.get(i).getLabel());
            colors.add(set.getColor(i));
        }
        float pad = 5 * dp;
        float taken = legend.draw(canvas, dp, labels, colors, pad, pad, getWidth() - 2 * pad);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        RectF box = new RectF(extraOffsets[0] * dp + (vertical ? taken + pad : 0),
                extraOffsets[1] * dp + (vertical ? 0 : taken + pad),
                getWidth() - extraOffsets[2] * dp, getHeight() - extraOffsets[3] * dp);
        float r = Math.max(0, Math.min(box.width(), box.height()) / 2), cx = box.centerX(), cy = box.centerY();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.FILL);
        float angle = 270;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum > 0 ? 360f * entries.get(i).getY() / sum : 0;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (transparentCircleRadius > holeRadius) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        if (data.isDrawValuesEnabled() || drawEntryLabels) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setTextSize(data.getValueTextSize() * dp);
            text.setTextAlign(Paint.Align.CENTER);
            text.setColor(Color.WHITE);
            float mid = r * (1 + holeRadius / 100f) / 2;
            angle = 270;
            for (PieEntry e : entries) {
                float sweep = sum > 0 ? 360f * e.getY() / sum : 0;
                double a = Math.toRadians(angle + sweep / 2);
                String s = (data.isDrawValuesEnabled() ? (usePercentValues ? Math.round(100 * e.getY() / sum) + " %"
                        : String.valueOf(e.getY())) : "") + (drawEntryLabels ? " " + e.getLabel() : "");
                canvas.drawText(s.trim(), cx + (float) Math.cos(a) * mid, cy + (float) Math.sin(a) * mid, text);
                angle += sweep;
            }
        }
        description.draw(canvas, getWidth(), getHeight(), dp);
    }
}
