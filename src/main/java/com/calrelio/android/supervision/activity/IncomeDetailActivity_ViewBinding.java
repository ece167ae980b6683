/*
 * Links each of the sixteen view fields of IncomeDetailActivity to a view found by its layout id,
 * and unbind clears those same fields again. Binding runs against the activity's decor view by
 * default or against any root view given to it. A missing view or a view of the wrong type makes
 * the constructor throw at once, naming the field in the message. The binding keeps the activity
 * only until unbind, and calling unbind a second time throws.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind. A null value here means unbind has already run.
   */
  private IncomeDetailActivity target;

  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in the order shown. If one lookup throws, the fields before it are already
   * set and the later ones stay null.
   */
  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mTvChargeType = Utils.findRequiredViewAsType(source, R.id.tv_charge_type_detail, "field 'mTvChargeType'", TextView.class);
    // statusBar only needs to be a View, so it is found without a type check.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mTvIncomeType = Utils.findRequiredViewAsType(source, R.id.tv_income_type_detail, "field 'mTvIncomeType'", TextView.class);
    target.mTvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail, "field 'mTvActivityName'", TextView.class);
    target.mTvMealType = Utils.findRequiredViewAsType(source, R.id.tv_meal_type_detail, "field 'mTvMealType'", TextView.class);
    target.mTvMealNum = Utils.findRequiredViewAsType(source, R.id.tv_meal_num_detail, "field 'mTvMealNum'", TextView.class);
    target.mTvStandard = Utils.findRequiredViewAsType(source, R.id.tv_charge_standard_detail, "field 'mTvStandard'", TextView.class);
    target.mTvMealDayNum = Utils.findRequiredViewAsType(source, R.id.tv_meal_day_num_detail, "field 'mTvMealDayNum'", TextView.class);
    target.mTvIncomeTime = Utils.findRequiredViewAsType(source, R.id.tv_income_time_detail, "field 'mTvIncomeTime'", TextView.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money_detail, "field 'mTvTotalMoney'", TextView.class);
    target.mTvCanteenName = Utils.findRequiredViewAsType(source, R.id.tv_canteen_name_detail, "field 'mTvCanteenName'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remarker_detail, "field 'mTvRemark'", TextView.class);
    target.mLlChooseActivity = Utils.findRequiredViewAsType(source, R.id.ll_choose_activity, "field 'mLlChooseActivity'", LinearLayout.class);
    target.mLlOther = Utils.findRequiredViewAsType(source, R.id.ll_other_detail, "field 'mLlOther'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IncomeDetailActivity target = this.target;
    // Guards against a double unbind by throwing rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields assigned in the constructor. A field added there must also be
    // cleared here, or the activity keeps a reference to a view after unbinding.
    target.mTvTitle = null;
    target.mImgBack = null;
    target.mTvChargeType = null;
    target.statusBar = null;
    target.mTvIncomeType = null;
    target.mTvActivityName = null;
    target.mTvMealType = null;
    target.mTvMealNum = null;
    target.mTvStandard = null;
    target.mTvMealDayNum = null;
    target.mTvIncomeTime = null;
    target.mTvTotalMoney = null;
    target.mTvCanteenName = null;
    target.mTvRemark = null;
    target.mLlChooseActivity = null;
    target.mLlOther = null;
  }
}
