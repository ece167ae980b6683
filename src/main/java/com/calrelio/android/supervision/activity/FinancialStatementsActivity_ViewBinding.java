/*
 * Connects FinancialStatementsActivity's view fields to the views in its layout and releases them
 * again. The constructor looks up each id under a root view and assigns the result to the matching
 * field, and unbind sets every one of those fields back to null. Create it on the UI thread once
 * the layout is inflated, and call unbind at most once.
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

public class FinancialStatementsActivity_ViewBinding implements Unbinder {
  private FinancialStatementsActivity target;

  @UiThread
  public FinancialStatementsActivity_ViewBinding(FinancialStatementsActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinancialStatementsActivity_ViewBinding(FinancialStatementsActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mRview = Utils.findRequiredViewAsType(source, R.id.rview, "field 'mRview'", RecyclerView.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinancialStatementsActivity target = this.target;
    // A second unbind throws instead of passing silently. The target is nulled first, so
    // afterwards the binding holds no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mImgSearch = null;
    target.mSwRefresh = null;
    target.mRview = null;
    target.mLlHaveNodata = null;
  }
}
