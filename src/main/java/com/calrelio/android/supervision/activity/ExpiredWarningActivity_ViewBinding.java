/*
 * Connects ExpiredWarningActivity's title, back and search icons, status bar spacer, list, refresh
 * layout and empty view to views found by id, and releases them again on unbind. Each lookup goes
 * through Utils.findRequiredViewAsType or findRequiredView, which fail with the quoted field name
 * when a view is missing or of another type.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class ExpiredWarningActivity_ViewBinding implements Unbinder {
  private ExpiredWarningActivity target;

  /**
   * Without a source view, lookups run against the activity window's decor view, so the content
   * layout must already be set.
   */
  public ExpiredWarningActivity_ViewBinding(ExpiredWarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExpiredWarningActivity_ViewBinding(ExpiredWarningActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    target.mRvStockin = Utils.findRequiredViewAsType(source, R.id.rv_expired_warning, "field 'mRvStockin'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh_expired_warning, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpiredWarningActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice; after a successful unbind the
    // activity holds none of these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mImgSearch = null;
    target.mRvStockin = null;
    target.mSwRefresh = null;
    target.mLlHaveNodata = null;
  }
}
