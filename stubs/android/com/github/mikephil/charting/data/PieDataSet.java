/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Slices and the colours they cycle through. */
public class PieDataSet {
    final List<PieEntry> entries;
    final String label;
    int[] colors = {Color.rgb(140, 234, 255)};

    public PieDataSet(List<PieEntry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** Colour of slice i: the colours repeat when there are more slices. */
    public int getColor(int i) {
        return colors[i % colors.length];
    }
}
