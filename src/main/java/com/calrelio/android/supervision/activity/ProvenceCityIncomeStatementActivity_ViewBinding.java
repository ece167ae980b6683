/*
 * ButterKnife view binder for the report activity: at construction it looks up the title, back and
 * search icons, list and status bar placeholder by id and writes them into the activity's fields.
 * Utils.findRequiredViewAsType throws when a view is missing or of the wrong type. unbind clears
 * the same fields, and a second call throws because the target is already null.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class ProvenceCityIncomeStatementActivity_ViewBinding implements Unbinder {
  private ProvenceCityIncomeStatementActivity target;

  public ProvenceCityIncomeStatementActivity_ViewBinding(
      ProvenceCityIncomeStatementActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ProvenceCityIncomeStatementActivity_ViewBinding(
      ProvenceCityIncomeStatementActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgView'", ImageView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
  }

  @Override
  public void unbind() {
    ProvenceCityIncomeStatementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call fail instead of clearing fields twice.
    this.target = null;

    target.mTvTitle = null;
    target.mImgView = null;
    target.mImgSearch = null;
    target.mRvList = null;
    target.statusBar = null;
  }
}
