/*
 * Passes the context, row layout resource and items straight to ArrayAdapter with no added
 * behaviour, so any element type T can be listed.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * AutoCompleteTextView 的下拉适配器；条目显示 toString()。
 */
public class AutoTextAdapter<T> extends ArrayAdapter<T> {

    public AutoTextAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
