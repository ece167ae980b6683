/*
 * Finds every view field StockInDetailActivity uses by resource id in a source view, casts each to
 * the type the field expects, and stores it on the activity. unbind sets the same fields back to
 * null and refuses a second call. The lookup order has no effect, but the ids and types must match
 * the layout, or construction throws.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class StockInDetailActivity_ViewBinding implements Unbinder {
  private StockInDetailActivity target;

  @UiThread
  public StockInDetailActivity_ViewBinding(StockInDetailActivity target) {
    // The single-argument form searches the whole window by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockInDetailActivity_ViewBinding(StockInDetailActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mIvBack'", ImageView.class);
    // Untyped lookup: the status bar spacer is kept as a plain View, so any view type can fill
    // that id.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    // The field and id names are spelled this way in the activity and layout; the strings must
    // match them exactly.
    target.mTvTypePurchse = Utils.findRequiredViewAsType(source, R.id.tv_type_purchse_detail, "field 'mTvTypePurchse'", TextView.class);
    target.mEtBatch = Utils.findRequiredViewAsType(source, R.id.et_batch_detail, "field 'mEtBatch'", EditText.class);
    // The food name and supplier fields are AutoCompleteTextViews, so the layout must hold that
    // class or a subclass at those ids.
    target.mAcTvFoodName = Utils.findRequiredViewAsType(source, R.id.acTv_food_name_detail, "field 'mAcTvFoodName'", AutoCompleteTextView.class);
    target.mTvSaveType = Utils.findRequiredViewAsType(source, R.id.tv_save_type_detail, "field 'mTvSaveType'", TextView.class);
    target.mEtNum = Utils.findRequiredViewAsType(source, R.id.et_num_detail, "field 'mEtNum'", EditText.class);
    target.mTvUnitNum = Utils.findRequiredViewAsType(source, R.id.tv_unit_num_detail, "field 'mTvUnitNum'", TextView.class);
    target.mEtUnitPrice = Utils.findRequiredViewAsType(source, R.id.et_unit_price_detail, "field 'mEtUnitPrice'", EditText.class);
    target.mTvUnitNet = Utils.findRequiredViewAsType(source, R.id.tv_unit_net_detail, "field 'mTvUnitNet'", TextView.class);
    target.mEtNet = Utils.findRequiredViewAsType(source, R.id.et_net_detail, "field 'mEtNet'", EditText.class);
    target.mTvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date_detail, "field 'mTvExpireDate'", TextView.class);
    target.mAcTvSupplier = Utils.findRequiredViewAsType(source, R.id.acTv_supplier_detail, "field 'mAcTvSupplier'", AutoCompleteTextView.class);
    // The acceptor, status, custodian and purchaser entries are bound as read-only TextViews
    // rather than EditTexts.
    target.mTvAcceptor = Utils.findRequiredViewAsType(source, R.id.tv_acceptor, "field 'mTvAcceptor'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mtvCustodian = Utils.findRequiredViewAsType(source, R.id.tv_custodian, "field 'mtvCustodian'", TextView.class);
    target.mTvPurchaser = Utils.findRequiredViewAsType(source, R.id.tv_purchaser, "field 'mTvPurchaser'", TextView.class);
    // This id begins with "tv_" but is cast to EditText, so the layout element must be an
    // EditText; the id prefix does not decide the type.
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark_detail, "field 'mEtRemark'", EditText.class);
    target.mTvBelong = Utils.findRequiredViewAsType(source, R.id.tv_belong_detail, "field 'mTvBelong'", TextView.class);
    target.mTvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term_detail, "field 'mTvTerm'", TextView.class);
    target.mTvSettlementType = Utils.findRequiredViewAsType(source, R.id.tv_settlement_type_detail, "field 'mTvSettlementType'", TextView.class);
    // The only RatingBar on the screen, bound by the plain id ratingBar.
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
    // Five RecyclerViews follow, each bound to its own id; the activity sets their adapters.
    target.mRvOverweight = Utils.findRequiredViewAsType(source, R.id.rv_over_weight, "field 'mRvOverweight'", RecyclerView.class);
    target.mRvPesticide = Utils.findRequiredViewAsType(source, R.id.rv_pesticide, "field 'mRvPesticide'", RecyclerView.class);
    target.mRvSuppier = Utils.findRequiredViewAsType(source, R.id.rv_suppier, "field 'mRvSuppier'", RecyclerView.class);
    target.mRvWarehouse = Utils.findRequiredViewAsType(source, R.id.rv_warehouse, "field 'mRvWarehouse'", RecyclerView.class);
    target.mRvDelivery = Utils.findRequiredViewAsType(source, R.id.rv_delivery, "field 'mRvDelivery'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockInDetailActivity target = this.target;
    // Guards against a double unbind: the target reference is read and cleared before the fields
    // are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is nulled here, so the activity drops its view references after
    // unbinding.
    target.mTvTitle = null;
    target.mIvBack = null;
    target.statusBar = null;
    target.mTvTypePurchse = null;
    target.mEtBatch = null;
    target.mAcTvFoodName = null;
    target.mTvSaveType = null;
    target.mEtNum = null;
    target.mTvUnitNum = null;
    target.mEtUnitPrice = null;
    target.mTvUnitNet = null;
    target.mEtNet = null;
    target.mTvExpireDate = null;
    target.mAcTvSupplier = null;
    target.mTvAcceptor = null;
    target.mTvStatus = null;
    target.mtvCustodian = null;
    target.mTvPurchaser = null;
    target.mEtRemark = null;
    target.mTvBelong = null;
    target.mTvTerm = null;
    target.mTvSettlementType = null;
    target.mRatingBar = null;
    target.mRvOverweight = null;
    target.mRvPesticide = null;
    target.mRvSuppier = null;
    target.mRvWarehouse = null;
    target.mRvDelivery = null;
  }
}
