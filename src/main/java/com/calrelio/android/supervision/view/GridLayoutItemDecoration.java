/*
 * Reserves a gap below and to the right of every grid item, sized by the divider drawable's
 * intrinsic height and width, then paints that drawable into each gap before the items draw.
 * getItemOffsets makes the space; onDraw fills it with one pass for bottom strips and one for
 * right strips over the visible children.
 */
package com.calrelio.android.supervision.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recyclerview grid分割线
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by both passes; its bounds are reset for each strip just before it draws, and its
     * intrinsic size sets both gap and painted size.
     */
    private Drawable mDivider;

    public GridLayoutItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the same offsets, including the last row and column; a 2x2 px drawable
        // leaves 2 px under and beside each cell.
        outRect.bottom = mDivider.getIntrinsicHeight();
        outRect.right = mDivider.getIntrinsicWidth();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        final int cCount = recyclerView.getChildCount();
        for (int i = 0; i < cCount; i++) {
            final View cView = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams cLP = (RecyclerView.LayoutParams) cView.getLayoutParams();
            final int top = cView.getTop() - cLP.topMargin;
            final int bottom = cView.getBottom() + cLP.bottomMargin;
            // Starts past the right margin, inside the gap getItemOffsets reserved, and spans only
            // the child's height, leaving the corner below it to the bottom strip.
            final int start = cView.getRight() + cLP.rightMargin;
            final int end = start + mDivider.getIntrinsicWidth();
            mDivider.setBounds(start, top, end, bottom);
            mDivider.draw(canvas);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        final int cCount = recyclerView.getChildCount();
        for (int i = 0; i < cCount; i++) {
            final View cView = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams cLP = (RecyclerView.LayoutParams) cView.getLayoutParams();
            final int start = cView.getLeft() - cLP.leftMargin;
            // Extends the divider width beyond the right margin so the bottom strip also fills the
            // corner square; left 0, right 100, divider 2 gives 0 to 102.
            final int end = cView.getRight() + mDivider.getIntrinsicWidth() + cLP.rightMargin;
            final int top = cView.getBottom() + cLP.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(start, top, end, bottom);
            mDivider.draw(canvas);
        }
    }
}
