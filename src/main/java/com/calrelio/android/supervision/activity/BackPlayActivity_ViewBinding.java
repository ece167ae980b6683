/*
 * Binds the five views BackPlayActivity uses by id, in a given root or the window's decor view,
 * and clears them in unbind.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class BackPlayActivity_ViewBinding implements Unbinder {
  private BackPlayActivity target;

  @UiThread
  public BackPlayActivity_ViewBinding(BackPlayActivity target) {
    // The decor view is the default root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackPlayActivity_ViewBinding(BackPlayActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    // The status bar view is looked up as a plain View, without a type check.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackPlayActivity target = this.target;
    // A second unbind throws, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity with no references to its views.
    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
  }
}
