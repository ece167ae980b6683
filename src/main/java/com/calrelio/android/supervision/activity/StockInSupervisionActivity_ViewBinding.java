/*
 * Binds the stock-in list screen's eight view fields (back, title, search and scan icons, status
 * bar spacer, list, no-data panel and pull-to-refresh layout) from a source view, and nulls them
 * on unbind.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class StockInSupervisionActivity_ViewBinding implements Unbinder {
  private StockInSupervisionActivity target;

  @UiThread
  public StockInSupervisionActivity_ViewBinding(StockInSupervisionActivity target) {
    // Uses the window's decor view as the root, so the search covers the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockInSupervisionActivity_ViewBinding(StockInSupervisionActivity target, View source) {
    this.target = target;

    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    // The status bar spacer is found untyped by the id status_bar and stored as a plain View.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mRvStockin = Utils.findRequiredViewAsType(source, R.id.rv_stockin, "field 'mRvStockin'", RecyclerView.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    // The scan icon comes last but depends on nothing bound earlier; every lookup is independent.
    target.mImgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'mImgScan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockInSupervisionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind hits the guard and throws.
    this.target = null;

    target.mImgBack = null;
    target.mTvTitle = null;
    target.mImgSearch = null;
    target.statusBar = null;
    target.mRvStockin = null;
    target.mLlHaveNodata = null;
    target.mSwRefresh = null;
    target.mImgScan = null;
  }
}
