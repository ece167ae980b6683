/*
 * Connects SampleSupervisionActivity's seven view fields to the views in its layout, and later
 * clears them. The constructor looks each id up under the source view, which defaults to the
 * window's decor view. unbind sets the same seven fields back to null and refuses to run twice.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class SampleSupervisionActivity_ViewBinding implements Unbinder {
  private SampleSupervisionActivity target;

  @UiThread
  public SampleSupervisionActivity_ViewBinding(SampleSupervisionActivity target) {
    // The window's decor view is the root for every lookup when the caller passes no view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SampleSupervisionActivity_ViewBinding(SampleSupervisionActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    // findRequiredView checks only that statusBarView exists; it is stored as a plain View with no
    // type cast.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    // The list fields take the sample ids rv_sample and sw_refresh_sample; the other ids are
    // shared names such as tv_title.
    target.mRvStockin = Utils.findRequiredViewAsType(source, R.id.rv_sample, "field 'mRvStockin'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh_sample, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SampleSupervisionActivity target = this.target;
    // Once cleared, the binding cannot be unbound again; this throw signals the repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.mImgSearch = null;
    target.statusBar = null;
    target.mRvStockin = null;
    target.mSwRefresh = null;
    target.mLlHaveNodata = null;
  }
}
