/*
 * Butter Knife binding for HomeFragment. The constructor looks up twelve views in source by id,
 * casts each to its field's type and assigns it to the fragment. unbind nulls the same twelve
 * fields and drops the target, so any later unbind call fails.
 */
package com.calrelio.android.supervision.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.view.MarqueeTextView;
import com.calrelio.android.supervision.view.MyBanner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Uses plain findRequiredView with no cast, since the field accepts any View. A missing id
    // throws with the quoted field name in the message.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'mBanner'", MyBanner.class);
    target.mRvFunction = Utils.findRequiredViewAsType(source, R.id.rv_home_function, "field 'mRvFunction'", RecyclerView.class);
    target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'mLlNotice'", LinearLayout.class);
    target.mRvNum = Utils.findRequiredViewAsType(source, R.id.rv_num, "field 'mRvNum'", RecyclerView.class);
    target.mPieLevel = Utils.findRequiredViewAsType(source, R.id.pie_level, "field 'mPieLevel'", PieChart.class);
    target.mPieSupplier = Utils.findRequiredViewAsType(source, R.id.pie_supplier, "field 'mPieSupplier'", PieChart.class);
    target.mPieDinnerType = Utils.findRequiredViewAsType(source, R.id.pie_dinner_type, "field 'mPieDinnerType'", PieChart.class);
    // Despite the pie prefix in the id, the view is cast to BarChart, so the layout element with
    // this id must be a BarChart or a subclass of it.
    target.mBarChartUrban = Utils.findRequiredViewAsType(source, R.id.pie_ur_ban, "field 'mBarChartUrban'", BarChart.class);
    target.mTvOrgnName = Utils.findRequiredViewAsType(source, R.id.tv_name_orgn, "field 'mTvOrgnName'", TextView.class);
    // Cast to the custom MarqueeTextView, not to a plain TextView.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", MarqueeTextView.class);
    target.mRvSchoolType = Utils.findRequiredViewAsType(source, R.id.rv_school_type, "field 'mRvSchoolType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the fragment holds no views after
    // unbind.
    target.statusBar = null;
    target.mBanner = null;
    target.mRvFunction = null;
    target.mLlNotice = null;
    target.mRvNum = null;
    target.mPieLevel = null;
    target.mPieSupplier = null;
    target.mPieDinnerType = null;
    target.mBarChartUrban = null;
    target.mTvOrgnName = null;
    target.mTvInfo = null;
    target.mRvSchoolType = null;
  }
}
