/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.data;

/** The data set of a PieChart and how its values are drawn on the slices. */
public class PieData {
    final PieDataSet dataSet;
    /**
     * Held on PieData; the library passes the size on to its data set, which starts at 17.
     */
    float valueTextSize = 13f;
    boolean drawValues = true;

    public PieData(PieDataSet ds) {
        this.dataSet = ds;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
