/*
 * Looks up fifteen views of AccompanyDetailActivity by resource id, stores them in its fields and
 * nulls the same fields on unbind. The one-argument constructor searches the activity's window
 * decor view; the two-argument one searches any given root. A binding instance works once: unbind
 * clears the target reference, so a second call throws.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class AccompanyDetailActivity_ViewBinding implements Unbinder {
  private AccompanyDetailActivity target;

  public AccompanyDetailActivity_ViewBinding(AccompanyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccompanyDetailActivity_ViewBinding(AccompanyDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the given class, so the layout must contain all fifteen ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    // statusBar is bound as a plain View, so only its presence is checked, not its type.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mEtAccompanyer = Utils.findRequiredViewAsType(source, R.id.et_accompanyer_add_accompany, "field 'mEtAccompanyer'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address_add_accompany, "field 'mEtAddress'", EditText.class);
    target.mTvChooseMenu = Utils.findRequiredViewAsType(source, R.id.tv_food_menu_add_accompany, "field 'mTvChooseMenu'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content_accompany_add, "field 'mEtContent'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark_accompany_add, "field 'mEtRemark'", EditText.class);
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic_accompany_add, "field 'mRvPic'", RecyclerView.class);
    target.mTvAccompanyTime = Utils.findRequiredViewAsType(source, R.id.tv_time_accompany_accompany, "field 'mTvAccompanyTime'", TextView.class);
    target.mTvWatchFood = Utils.findRequiredViewAsType(source, R.id.tv_watch_food, "field 'mTvWatchFood'", TextView.class);
    target.mRvKind = Utils.findRequiredViewAsType(source, R.id.rv_list_kind, "field 'mRvKind'", RecyclerView.class);
    target.mRvAssess = Utils.findRequiredViewAsType(source, R.id.rv_list_access, "field 'mRvAssess'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh_assess, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    target.mRlAuthority = Utils.findRequiredViewAsType(source, R.id.rl_have_no_authority_assess, "field 'mRlAuthority'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are released, so the
    // binding lets go of the activity first.
    AccompanyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mEtAccompanyer = null;
    target.mEtAddress = null;
    target.mTvChooseMenu = null;
    target.mEtContent = null;
    target.mEtRemark = null;
    target.mRvPic = null;
    target.mTvAccompanyTime = null;
    target.mTvWatchFood = null;
    target.mRvKind = null;
    target.mRvAssess = null;
    target.mSwRefresh = null;
    target.mRlAuthority = null;
  }
}
