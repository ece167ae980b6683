/*
 * Connects ExpDetailActivity's view fields to the views in its layout and disconnects them again.
 * The one-argument constructor searches the activity's window decor view, while the two-argument
 * one searches any given root. Each field is found by its layout id and checked against its
 * declared type. unbind nulls every field and the stored target, so it can succeed only once per
 * binding.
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

public class ExpDetailActivity_ViewBinding implements Unbinder {
  private ExpDetailActivity target;

  @UiThread
  public ExpDetailActivity_ViewBinding(ExpDetailActivity target) {
    // Uses the decor view as root, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpDetailActivity_ViewBinding(ExpDetailActivity target, View source) {
    this.target = target;

    // A view missing from the layout or of the wrong type makes this throw an
    // IllegalStateException whose message names the field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mTvExpType = Utils.findRequiredViewAsType(source, R.id.tv_exp_type_detail, "field 'mTvExpType'", TextView.class);
    // statusBar is declared as a plain View, so only its presence is checked, not its type.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mTvExpMoney = Utils.findRequiredViewAsType(source, R.id.tv_exp_money_detail, "field 'mTvExpMoney'", TextView.class);
    target.mTvDoneType = Utils.findRequiredViewAsType(source, R.id.tv_done_type_detail, "field 'mTvDoneType'", TextView.class);
    target.mTvDoneMoney = Utils.findRequiredViewAsType(source, R.id.tv_done_money_detail, "field 'mTvDoneMoney'", TextView.class);
    target.mTvCanteenName = Utils.findRequiredViewAsType(source, R.id.tv_canteen_name_detail, "field 'mTvCanteenName'", TextView.class);
    target.mTvTodoMoney = Utils.findRequiredViewAsType(source, R.id.tv_todo_money_detail, "field 'mTvTodoMoney'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark_detail, "field 'mTvRemark'", TextView.class);
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic_detail, "field 'mRvPic'", RecyclerView.class);
    target.mTvStockOutDetail = Utils.findRequiredViewAsType(source, R.id.tv_stockout_detail, "field 'mTvStockOutDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpDetailActivity target = this.target;
    // Clearing target first makes a second call fail here instead of writing into a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference keeps the binding from holding the activity's views after
    // unbinding.
    target.mTvTitle = null;
    target.mImgBack = null;
    target.mTvExpType = null;
    target.statusBar = null;
    target.mTvExpMoney = null;
    target.mTvDoneType = null;
    target.mTvDoneMoney = null;
    target.mTvCanteenName = null;
    target.mTvTodoMoney = null;
    target.mTvRemark = null;
    target.mRvPic = null;
    target.mTvStockOutDetail = null;
  }
}
