/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.data;

/** One data point: x (position) and y (value). */
public class Entry {
    final float x, y;

    /**
     * Package-private, unlike the library's public Entry(x, y); x and y also have no setters here.
     */
    Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
