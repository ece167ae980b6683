/*
 * Looks up the six views AssessActivity uses by id, in a given root or the window's decor view,
 * and stores them in its fields. unbind clears them again.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class AssessActivity_ViewBinding implements Unbinder {
  private AssessActivity target;

  @UiThread
  public AssessActivity_ViewBinding(AssessActivity target) {
    // The decor view is the default root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssessActivity_ViewBinding(AssessActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or has another
    // type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh_assess, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mRvAssess = Utils.findRequiredViewAsType(source, R.id.rv_assess, "field 'mRvAssess'", RecyclerView.class);
    target.mRlAuthority = Utils.findRequiredViewAsType(source, R.id.rl_have_no_authority_assess, "field 'mRlAuthority'", RelativeLayout.class);
    target.mActvAssess = Utils.findRequiredViewAsType(source, R.id.actv_assess, "field 'mActvAssess'", AutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no views, and its null checks on these fields take effect.
    target.mTvTitle = null;
    target.mImgBack = null;
    target.mSwRefresh = null;
    target.mRvAssess = null;
    target.mRlAuthority = null;
    target.mActvAssess = null;
  }
}
