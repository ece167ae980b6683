/*
 * Binds the views of ComplaintAndFeedbackActivity to its fields by id and clears them again. The
 * one-argument constructor searches the activity's decor view. Each findRequired lookup throws if
 * an id is missing or the view has the wrong type, and names the field in the message. unbind
 * nulls every bound field and may run only once.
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

public class ComplaintAndFeedbackActivity_ViewBinding implements Unbinder {
  private ComplaintAndFeedbackActivity target;

  public ComplaintAndFeedbackActivity_ViewBinding(ComplaintAndFeedbackActivity target) {
    // Uses the whole window as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintAndFeedbackActivity_ViewBinding(ComplaintAndFeedbackActivity target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sr_list_complaint_feedback, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list_complaint_feedback, "field 'mRvList'", RecyclerView.class);
    target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_no_data, "field 'mLlHaveNodata'", LinearLayout.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComplaintAndFeedbackActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.mTvTitle = null;
    target.mImgBack = null;
    target.mSwRefresh = null;
    target.mRvList = null;
    target.mLlHaveNodata = null;
    target.mImgSearch = null;
  }
}
