/*
 * Looks up the title, back button, status-bar spacer, swipe-refresh layout, list and search icon
 * of the school income statement screen by id and assigns them to the activity's package-visible
 * fields, and unbind releases them. Each lookup is required, so a layout missing one of these ids
 * fails while constructing with an error naming the field.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class SchoolIncomeStatementActivity_ViewBinding implements Unbinder {
  private SchoolIncomeStatementActivity target;

  public SchoolIncomeStatementActivity_ViewBinding(SchoolIncomeStatementActivity target) {
    // The decor view covers whatever content the activity has set, so this must come after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolIncomeStatementActivity_ViewBinding(SchoolIncomeStatementActivity target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    SchoolIncomeStatementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw the error above.
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mSwRefresh = null;
    target.mRvList = null;
    target.mImgSearch = null;
  }
}
