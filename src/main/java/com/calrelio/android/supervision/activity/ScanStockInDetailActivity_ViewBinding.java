/*
 * Looks up the title, back button, status-bar spacer, list and swipe-refresh views of the stock-in
 * detail screen by id and stores them in the activity's fields, and unbind releases them again.
 * Every lookup is required, so a layout lacking one of these ids fails during construction with an
 * error naming the field.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class ScanStockInDetailActivity_ViewBinding implements Unbinder {
  private ScanStockInDetailActivity target;

  public ScanStockInDetailActivity_ViewBinding(ScanStockInDetailActivity target) {
    // Searching the window's decor view covers the whole content the activity has set, so this has
    // to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ScanStockInDetailActivity_ViewBinding(ScanStockInDetailActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'mSwRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ScanStockInDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call throw instead of running twice.
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mRvList = null;
    target.mSwRefresh = null;
  }
}
