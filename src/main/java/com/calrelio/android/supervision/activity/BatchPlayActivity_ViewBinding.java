/*
 * Generated ButterKnife binding: looks up the title, back button and list views by id, stores them
 * in BatchPlayActivity's fields, and clears them on unbind.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class BatchPlayActivity_ViewBinding implements Unbinder {
  private BatchPlayActivity target;

  public BatchPlayActivity_ViewBinding(BatchPlayActivity target) {
    // With no source view, the lookup runs over the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BatchPlayActivity_ViewBinding(BatchPlayActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BatchPlayActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.mRvList = null;
  }
}
