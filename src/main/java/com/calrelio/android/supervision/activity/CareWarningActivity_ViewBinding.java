/*
 * Generated ButterKnife binding for CareWarningActivity. It binds the title, back and search
 * buttons, status bar spacer, list, swipe-refresh layout and empty-state layout by id into the
 * activity's fields, and unbind clears them. Each lookup is required, so a layout without one of
 * these ids fails when the binding is built.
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

public class CareWarningActivity_ViewBinding implements Unbinder {
  private CareWarningActivity target;

  public CareWarningActivity_ViewBinding(CareWarningActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CareWarningActivity_ViewBinding(CareWarningActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    // Bound with no cast, as a plain View.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    // Field mRvStockin takes the view with id rv_care_warning.
    target.mRvStockin = Utils.findRequiredViewAsType(source, R.id.rv_care_warning, "field 'mRvStockin'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh_care_warning, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CareWarningActivity target = this.target;
    // Calling unbind twice throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mRvStockin = null;
    target.mSwRefresh = null;
    target.mImgSearch = null;
    target.mLlHaveNodata = null;
  }
}
