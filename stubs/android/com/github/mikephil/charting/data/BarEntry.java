/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.data;

/** A bar at x with height y. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
