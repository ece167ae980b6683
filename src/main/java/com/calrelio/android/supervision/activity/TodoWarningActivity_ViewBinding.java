/*
 * Takes each of the warning screen's view fields from a source view by id and type, and nulls them
 * again on unbind.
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

/**
 * Binds the seven @BindView fields of the agency-warning screen, with the ids their annotations name.
 */
public class TodoWarningActivity_ViewBinding implements Unbinder {
  private TodoWarningActivity target;

  @UiThread
  public TodoWarningActivity_ViewBinding(TodoWarningActivity target) {
    // With only the activity given, the window's decor view is searched, which covers its whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodoWarningActivity_ViewBinding(TodoWarningActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    // This status bar spacer is found untyped under the id statusBar, unlike the status_bar id
    // used by the list screens above.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    // The list, refresh layout and no-data panel use the same ids (rv_stockin, sw_refresh,
    // ll_have_nodata) as the stock list screens, so this layout must define them too.
    target.mRvStockin = Utils.findRequiredViewAsType(source, R.id.rv_stockin, "field 'mRvStockin'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoWarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once the reference is cleared, a repeated unbind throws at the guard above.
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
