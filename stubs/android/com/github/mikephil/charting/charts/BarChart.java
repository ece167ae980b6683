/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars standing on the left axis's minimum (or on the lowest value), x running over the entries'
 * x values; value labels above the bars, x labels under (or over) them, y labels on the enabled
 * sides, horizontal grid lines for the left axis. Sizes are in dp.
 */
public class BarChart extends View {
    private BarData data;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private boolean scaleEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) {
        // Only stores the flag, which nothing in this stub reads; in MPAndroidChart it turns
        // pinch-zoom on both axes on or off.
        scaleEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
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
        List<BarDataSet> sets = new ArrayList<>();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        for (IBarDataSet s : data.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            sets.add(set);
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        // A left-axis minimum set above the lowest value is lowered to that value here, while
        // MPAndroidChart keeps a set minimum as the bottom of the axis.
        float bottomY = Math.min(axisLeft.getAxisMinimum(minY), minY), topY = maxY + (maxY - bottomY) * 0.1f;
        if (topY <= bottomY) topY = bottomY + 1;
        float half = data.getBarWidth() / 2, x0 = minX - half, x1 = maxX + half;

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.DKGRAY);
        float pad = 5 * dp;
        List<String> legendLabels = new ArrayList<>();
        List<Integer> legendColors = new ArrayList<>();
        for (BarDataSet set : sets) {
            legendLabels.add(set.getLabel());
            legendColors.add(set.getColor());
        }
        float legendH = legend.draw(canvas, dp, legendLabels, legendColors, pad, pad, getWidth() - 2 * pad);
        float left = pad, right = getWidth() - pad, top = pad + legendH + (legendH > 0 ? pad : 0), bottom = getHeight() - pad;
        text.setTextSize(axisLeft.getTextSize() * dp);
        if (axisLeft.isEnabled()) left += text.measureText(axisLeft.format(topY)) + pad;
        text.setTextSize(axisRight.getTextSize() * dp);
        if (axisRight.isEnabled()) right -= text.measureText(axisRight.format(topY)) + pad;
        text.setTextSize(xAxis.getTextSize() * dp);
        float xLabelH = text.getTextSize() + pad;
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= xLabelH;
            else top += xLabelH;
        }
        float w = right - left, h = bottom - top;
        if (w <= 0 || h <= 0) return;

        Paint line = new Paint();
        line.setColor(Color.LTGRAY);
        line.setStrokeWidth(dp);
        // labels at round steps (1, 2 or 5 times a power of ten), about as many as the left axis asks for
        double raw = (topY - bottomY) / Math.max(1, axisLeft.getLabelCount() - 1), pow = Math.pow(10, Math.floor(Math.log10(raw)));
        float step = (float) (raw < 1.5 * pow ? pow : raw < 3.5 * pow ? 2 * pow : raw < 7.5 * pow ? 5 * pow : 10 * pow);
        for (float v = (float) Math.ceil(bottomY / step) * step; v <= topY; v += step) {
            float y = bottom - h * (v - bottomY) / (topY - bottomY);
            if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(left, y, right, y, line);
            for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
                if (!axis.isEnabled()) continue;
                text.setTextSize(axis.getTextSize() * dp);
                text.setTextAlign(axis == axisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                // Both axes are labelled here with values from the left axis's range; in
                // MPAndroidChart the right axis computes its own range from the data.
                canvas.drawText(axis.format(v), axis == axisLeft ? left - pad : right + pad, y + text.getTextSize() / 3, text);
            }
        }
        canvas.drawLine(left, bottom, right, bottom, line);

        Paint bar = new Paint();
        float zero = bottom - h * (Math.max(0, bottomY) - bottomY) / (topY - bottomY);
        for (int si = 0; si < sets.size(); si++) {
            BarDataSet set = sets.get(si);
            bar.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float l = left + w * (e.getX() - half - x0) / (x1 - x0), r = left + w * (e.getX() + half - x0) / (x1 - x0);
                float y = bottom - h * (e.getY() - bottomY) / (topY - bottomY);
                canvas.drawRect(l, Math.min(y, zero), r, Math.max(y, zero), bar);
                if (set.isDrawValuesEnabled()) {
                    text.setTextSize(set.getValueTextSize() * dp);
                    text.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(set.formatValue(e, si), (l + r) / 2, Math.min(y, zero) - pad / 2, text);
                }
            }
        }
        if (xAxis.isEnabled()) {
            text.setTextSize(xAxis.getTextSize() * dp);
            text.setTextAlign(Paint.Align.CENTER);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + xLabelH - pad / 2 : top - pad;
            for (int x = (int) Math.ceil(minX); x <= maxX; x++) {
                canvas.drawText(xAxis.format(x), left + w * (x - x0) / (x1 - x0), y, text);
            }
        }
        description.draw(canvas, getWidth(), getHeight(), dp);
    }
}
