/*
 * Butter Knife binding for FundFragment. The constructor finds four views in source by id and
 * writes them into the fragment's fields; Butter Knife throws an exception naming the field if an
 * id is missing or of the wrong type. unbind clears those fields and the target.
 */
package com.calrelio.android.supervision.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class FundFragment_ViewBinding implements Unbinder {
  private FundFragment target;

  @UiThread
  public FundFragment_ViewBinding(FundFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mRvStatement = Utils.findRequiredViewAsType(source, R.id.rv_statement, "field 'mRvStatement'", RecyclerView.class);
    target.mRvIncomeStatement = Utils.findRequiredViewAsType(source, R.id.rv_income_statement, "field 'mRvIncomeStatement'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.statusBar = null;
    target.mRvStatement = null;
    target.mRvIncomeStatement = null;
  }
}
