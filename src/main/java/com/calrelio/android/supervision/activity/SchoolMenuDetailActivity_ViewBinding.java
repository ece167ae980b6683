/*
 * Connects the detail screen's view fields to the views of its layout and clears them again. The
 * one-argument constructor searches the activity's decor view; the two-argument one looks up each
 * id in the given source view and assigns the result to the matching field. unbind nulls every
 * field once and refuses a second call.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class SchoolMenuDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private SchoolMenuDetailActivity target;

  @UiThread
  public SchoolMenuDetailActivity_ViewBinding(SchoolMenuDetailActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolMenuDetailActivity_ViewBinding(SchoolMenuDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or, for typed lookups,
    // the view has another type, so the layout must hold all eleven views.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mTvFoodType = Utils.findRequiredViewAsType(source, R.id.tv_food_type_detail, "field 'mTvFoodType'", TextView.class);
    target.mTvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_food_name_detail, "field 'mTvFoodName'", TextView.class);
    target.mTvIngredients = Utils.findRequiredViewAsType(source, R.id.tv_ingredients_detail, "field 'mTvIngredients'", TextView.class);
    target.mTvAccessories = Utils.findRequiredViewAsType(source, R.id.tv_accessories_detail, "field 'mTvAccessories'", TextView.class);
    target.mTvCookMethod = Utils.findRequiredViewAsType(source, R.id.tv_cook_method_detail, "field 'mTvCookMethod'", TextView.class);
    target.mTvInstroduction = Utils.findRequiredViewAsType(source, R.id.tv_instroduction_detail, "field 'mTvInstroduction'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark_detail, "field 'mTvRemark'", TextView.class);
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic_detail, "field 'mRvPic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SchoolMenuDetailActivity target = this.target;
    // A second unbind throws rather than silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this object no longer references the activity.
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mTvFoodType = null;
    target.mTvFoodName = null;
    target.mTvIngredients = null;
    target.mTvAccessories = null;
    target.mTvCookMethod = null;
    target.mTvInstroduction = null;
    target.mTvRemark = null;
    target.mRvPic = null;
  }
}
