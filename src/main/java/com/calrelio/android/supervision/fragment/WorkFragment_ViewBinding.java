/*
 * Connects WorkFragment's annotated view fields to views found by id under the given root, and
 * sets them back to null on unbind. The constructor must run after the fragment's layout is
 * inflated, since each lookup needs its view to exist.
 */
package com.calrelio.android.supervision.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class WorkFragment_ViewBinding implements Unbinder {
  private WorkFragment target;

  public WorkFragment_ViewBinding(WorkFragment target, View source) {
    this.target = target;

    // Each lookup needs a view of the stated type under that id; the quoted field name identifies
    // the missing binding in the error raised otherwise.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mRvCanteen = Utils.findRequiredViewAsType(source, R.id.rv_work_canteen, "field 'mRvCanteen'", RecyclerView.class);
    target.mRvAccompany = Utils.findRequiredViewAsType(source, R.id.rv_work_accompany_manager, "field 'mRvAccompany'", RecyclerView.class);
    target.mRvFoodSafety = Utils.findRequiredViewAsType(source, R.id.rv_work_food_safety, "field 'mRvFoodSafety'", RecyclerView.class);
    target.mRvFund = Utils.findRequiredViewAsType(source, R.id.rv_fund, "field 'mRvFund'", RecyclerView.class);
    target.mRvComplaint = Utils.findRequiredViewAsType(source, R.id.rv_complaint, "field 'mRvComplaint'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.statusBar = null;
    target.mRvCanteen = null;
    target.mRvAccompany = null;
    target.mRvFoodSafety = null;
    target.mRvFund = null;
    target.mRvComplaint = null;
  }
}
