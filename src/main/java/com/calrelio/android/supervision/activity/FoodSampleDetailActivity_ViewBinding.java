/*
 * Binds the food-sample detail screen's view fields by resource id and clears them again on
 * unbind. The one-argument constructor takes the activity window's decor view as the source and
 * hands off to the two-argument one. That constructor looks up each field with
 * Utils.findRequiredView or findRequiredViewAsType, which fail at once if an id is missing or the
 * view has the wrong class. unbind nulls the stored target and then every bound field, so it may
 * run only once per binding.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class FoodSampleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value here is how unbind tells that the
   * bindings were already cleared.
   */
  private FoodSampleDetailActivity target;

  /**
   * Uses the whole window as the lookup root, so the activity's content view must already be set
   * when this runs.
   */
  public FoodSampleDetailActivity_ViewBinding(FoodSampleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FoodSampleDetailActivity_ViewBinding(FoodSampleDetailActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    // Bound as a plain View with no type check, because only its layout is used, not a subclass
    // API.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type_sample_add, "field 'mTvType'", TextView.class);
    target.mEtSampleName = Utils.findRequiredViewAsType(source, R.id.et_name_sample_add, "field 'mEtSampleName'", EditText.class);
    target.mTvMeals = Utils.findRequiredViewAsType(source, R.id.tv_meals_sampme_add, "field 'mTvMeals'", TextView.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address_sample_add, "field 'mEtAddress'", EditText.class);
    target.mTvSampler = Utils.findRequiredViewAsType(source, R.id.tv_sampler_sample_add, "field 'mTvSampler'", TextView.class);
    target.mTvUnBlockTime = Utils.findRequiredViewAsType(source, R.id.tv_time_unblock_sample_add, "field 'mTvUnBlockTime'", TextView.class);
    target.mTvReviewer = Utils.findRequiredViewAsType(source, R.id.tv_reviewer_sample_add, "field 'mTvReviewer'", TextView.class);
    target.mTvProcesor = Utils.findRequiredViewAsType(source, R.id.tv_processor_sample_add, "field 'mTvProcesor'", TextView.class);
    target.mEtRemarker = Utils.findRequiredViewAsType(source, R.id.et_remarker_sample_add, "field 'mEtRemarker'", EditText.class);
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic_sample_add, "field 'mRvPic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FoodSampleDetailActivity target = this.target;
    // A second unbind call fails here instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's fields, so the binding stays marked as cleared
    // even if a later step throws.
    this.target = null;

    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
    target.mTvType = null;
    target.mEtSampleName = null;
    target.mTvMeals = null;
    target.mEtAddress = null;
    target.mTvSampler = null;
    target.mTvUnBlockTime = null;
    target.mTvReviewer = null;
    target.mTvProcesor = null;
    target.mEtRemarker = null;
    target.mRvPic = null;
  }
}
