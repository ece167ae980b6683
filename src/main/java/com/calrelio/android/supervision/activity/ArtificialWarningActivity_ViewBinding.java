/*
 * Butter Knife binding for ArtificialWarningActivity. Constructing it looks up seven views in the
 * given root, defaulting to the window's decor view, and stores them into the activity's fields.
 * They are the title, the back and search icons, the status bar placeholder, a list, its
 * swipe-refresh container and a layout named for the no-data state. unbind nulls each of those
 * fields and may run only once.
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

public class ArtificialWarningActivity_ViewBinding implements Unbinder {
  private ArtificialWarningActivity target;

  @UiThread
  public ArtificialWarningActivity_ViewBinding(ArtificialWarningActivity target) {
    // Uses the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtificialWarningActivity_ViewBinding(ArtificialWarningActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    target.mRvStockin = Utils.findRequiredViewAsType(source, R.id.rv_artificial_warning, "field 'mRvStockin'", RecyclerView.class);
    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all seven views.
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh_artificial_warning, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtificialWarningActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of clearing the fields twice.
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
