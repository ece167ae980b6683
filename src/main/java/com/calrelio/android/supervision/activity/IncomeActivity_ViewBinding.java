/*
 * Connects each view field of an IncomeActivity to a view in its layout, and later clears those
 * fields. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any root view it is given. Each lookup fails at once if the id is
 * missing or the view has a different type. unbind must follow a binding and may run only once.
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

public class IncomeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It is set to null by unbind, which marks the bindings as
   * cleared.
   */
  private IncomeActivity target;

  public IncomeActivity_ViewBinding(IncomeActivity target) {
    // Delegates to the two-argument constructor, so the activity must already have its content
    // view set.
    this(target, target.getWindow().getDecorView());
  }

  public IncomeActivity_ViewBinding(IncomeActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.sw_refresh_income, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRview = Utils.findRequiredViewAsType(source, R.id.rv_income, "field 'mRview'", RecyclerView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IncomeActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mSwipe = null;
    target.mRview = null;
    target.mImgSearch = null;
    target.mLlHaveNodata = null;
  }
}
