/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.components;

/** The horizontal axis. */
public class XAxis extends AxisBase {
    /**
     * Only TOP and BOTTOM; the library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
