/*
 * Assigns the camera list screen's six views, found by id under a root view, to
 * MonitoringListActivity's fields, and sets them back to null on unbind. Every lookup is required,
 * so a layout lacking one of these ids, or holding a view of another type, fails during
 * construction. Create it on the UI thread after the layout is set, and unbind it only once.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class MonitoringListActivity_ViewBinding implements Unbinder {
  private MonitoringListActivity target;

  @UiThread
  public MonitoringListActivity_ViewBinding(MonitoringListActivity target) {
    // Defaults the search root to the window's decor view, which covers the whole inflated
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitoringListActivity_ViewBinding(MonitoringListActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvBatchPlay = Utils.findRequiredViewAsType(source, R.id.tv_batch_play, "field 'mTvBatchPlay'", TextView.class);
    target.mTvBackPlay = Utils.findRequiredViewAsType(source, R.id.tv_back_play, "field 'mTvBackPlay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitoringListActivity target = this.target;
    // Rejects a second unbind; the reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.mRvList = null;
    target.mTvEmpty = null;
    target.mTvBatchPlay = null;
    target.mTvBackPlay = null;
  }
}
