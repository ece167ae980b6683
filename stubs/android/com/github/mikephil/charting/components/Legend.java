/*
 * Stand-in for MPAndroidChart (not served by the registry), compiled with the app: only the members
 * HomeFragment calls, keeping the data it is given; the charts draw plain slices and bars from it.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/** Where and how the colour squares with their labels are drawn (sizes in dp). */
public class Legend {
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendHorizontalAlignment { LEFT, CENTER }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendDirection { LEFT_TO_RIGHT }

    boolean enabled = true;
    float formSize = 8f, formToTextSpace = 5f, yEntrySpace = 0f, textSize = 10f;
    /**
     * Only stored: the legend is always drawn at the top and the chart gives it room. In
     * MPAndroidChart, true draws the legend over the chart area instead.
     */
    boolean drawInside;
    LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    /**
     * TOP is the only value and is never read, whereas MPAndroidChart defaults to BOTTOM.
     */
    LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.TOP;
    LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }

    public void setOrientation(LegendOrientation o) {
        orientation = o;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) {
        horizontalAlignment = a;
    }

    public void setVerticalAlignment(LegendVerticalAlignment a) {
        verticalAlignment = a;
    }

    public void setDirection(LegendDirection d) {
        direction = d;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getFormSize() {
        return formSize;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public float getTextSize() {
        return textSize;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Draws the entries (a colour square, then its label) at the top of the given box: one under
     * another (VERTICAL), or in one row (HORIZONTAL), from its left or centred. Returns the width
     * taken (VERTICAL) or the height taken (HORIZONTAL), in pixels; 0 when disabled.
     */
    public float draw(Canvas c, float density, List<String> labels, List<Integer> colors,
                      float left, float top, float width) {
        if (!enabled || labels.isEmpty()) return 0;
        Paint form = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(textSize * density);
        text.setColor(0xff000000);
        float fs = formSize * density, gap = formToTextSpace * density, line = Math.max(fs, text.getTextSize());
        float widest = 0, row = 0;
        for (String l : labels) {
            float w = fs + gap + text.measureText(l);
            widest = Math.max(widest, w);
            row += w + 2 * gap;
        }
        float x = horizontalAlignment == LegendHorizontalAlignment.CENTER
                ? left + (width - (orientation == LegendOrientation.VERTICAL ? widest : row)) / 2 : left;
        float y = top;
        for (int i = 0; i < labels.size(); i++) {
            form.setColor(colors.get(i));
            c.drawRect(x, y + (line - fs) / 2, x + fs, y + (line + fs) / 2, form);
            c.drawText(labels.get(i), x + fs + gap, y + line / 2 - (text.ascent() + text.descent()) / 2, text);
            if (orientation == LegendOrientation.VERTICAL) {
                y += line + yEntrySpace * density;
            } else {
                x += fs + gap + text.measureText(labels.get(i)) + 2 * gap;
            }
        }
        return orientation == LegendOrientation.VERTICAL ? widest : line;
    }
}
