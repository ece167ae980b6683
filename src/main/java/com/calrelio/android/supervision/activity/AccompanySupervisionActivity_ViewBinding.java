/*
 * Binds seven views of AccompanySupervisionActivity by resource id, among them the list, its
 * swipe-refresh wrapper and a no-data layout, and releases them on unbind.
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

public class AccompanySupervisionActivity_ViewBinding implements Unbinder {
  private AccompanySupervisionActivity target;

  public AccompanySupervisionActivity_ViewBinding(AccompanySupervisionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccompanySupervisionActivity_ViewBinding(AccompanySupervisionActivity target, View source
      ) {
    this.target = target;

    // Any id absent from source, or a view of another class, makes the lookup throw with the field
    // name in its message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    // statusBar keeps the View type, so no cast is checked.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    // The list field named mRvStockin is bound to the rv_accompany id.
    target.mRvStockin = Utils.findRequiredViewAsType(source, R.id.rv_accompany, "field 'mRvStockin'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh_accompany, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    AccompanySupervisionActivity target = this.target;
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
