/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars of one colour, with optional value labels. */
public class BarDataSet implements IBarDataSet {
    final List<BarEntry> entries;
    final String label;
    int color = Color.rgb(140, 234, 255);
    boolean drawValues = true;
    float valueTextSize = 17f;
    IValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueFormatter(IValueFormatter f) {
        valueFormatter = f;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** The formatter's text for an entry; without one, the value as the library prints it by default. */
    public String formatValue(BarEntry e, int dataSetIndex) {
        // Passes a null handler, unlike the library, which passes the chart's own one.
        return valueFormatter != null ? valueFormatter.getFormattedValue(e.getY(), e, dataSetIndex, null)
                : String.valueOf(e.getY());
    }
}
