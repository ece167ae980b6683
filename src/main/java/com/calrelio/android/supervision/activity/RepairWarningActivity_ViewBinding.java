/*
 * Connects RepairWarningActivity's seven view fields to the views in its layout, and later clears
 * them. The constructor looks each id up under the source view, which defaults to the window's
 * decor view, and unbind sets all seven fields back to null. Only one second call is rejected,
 * since target is cleared on the first.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class RepairWarningActivity_ViewBinding implements Unbinder {
    private RepairWarningActivity target;

    @UiThread
    public RepairWarningActivity_ViewBinding(RepairWarningActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepairWarningActivity_ViewBinding(RepairWarningActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
        // statusBar is fetched as a plain View with findRequiredView, so only its presence is
        // checked, not its type.
        target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
        target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
        // mRvStockin and mSwRefresh are bound to the care-warning ids rv_care_warning and
        // sw_refresh_care_warning.
        target.mRvStockin = Utils.findRequiredViewAsType(source, R.id.rv_care_warning, "field 'mRvStockin'", RecyclerView.class);
        target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh_care_warning, "field 'mSwRefresh'", SwipeRefreshLayout.class);
        target.mLlHaveNodata = Utils.findRequiredViewAsType(source, R.id.ll_have_nodata, "field 'mLlHaveNodata'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RepairWarningActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgBack = null;
        target.statusBar = null;
        target.mImgSearch = null;
        target.mRvStockin = null;
        target.mSwRefresh = null;
        target.mLlHaveNodata = null;
    }
}
