/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** What both axes share: shown or not, label size (dp) and count, grid lines, minimum, label text. */
public class AxisBase {
    boolean enabled = true, drawGridLines = true;
    float textSize = 10f;
    int labelCount = 6;
    Float axisMinimum;
    IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        valueFormatter = f;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** The set minimum, or the given one when none was set. */
    public float getAxisMinimum(float def) {
        return axisMinimum != null ? axisMinimum : def;
    }

    /** The formatter's text for a value; without one, the value rounded. */
    public String format(float value) {
        // Without a formatter this rounds to a whole number, whereas MPAndroidChart's default
        // formatter keeps decimals.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(Math.round(value));
    }
}
