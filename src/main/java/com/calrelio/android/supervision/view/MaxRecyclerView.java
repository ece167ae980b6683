/*
 * RecyclerView that measures its height as large as its content needs instead of the space its
 * parent offers, so every item is laid out at once.
 */
package com.calrelio.android.supervision.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxRecyclerView extends RecyclerView {


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {

        // 高度不受限，完全展开所有条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);

        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits; the width spec passes through unchanged.
        super.onMeasure(widthSpec,expandSpec);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(Context context) {
        super(context);
    }
}
