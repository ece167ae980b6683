/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Text drawn at the chart's bottom right. */
public class Description {
    String text = "Description Label";
    boolean enabled = true;

    public Description() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Draws the text at the bottom right of a chart of the given size, when enabled and not empty. */
    public void draw(Canvas c, int width, int height, float density) {
        if (!enabled || text == null || text.isEmpty()) return;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(8 * density);
        p.setTextAlign(Paint.Align.RIGHT);
        c.drawText(text, width - 5 * density, height - 5 * density, p);
    }
}
