/*
 * Butter Knife binding for AreaIncomeStatementActivity. The constructor looks up the title, the
 * back and search icons, the status bar placeholder and the report list in the given root, by
 * default the window's decor view, and assigns them to the activity's fields; unbind clears them.
 * The search dialog's views are not bound here but found in initSearchDia.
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

public class AreaIncomeStatementActivity_ViewBinding implements Unbinder {
    private AreaIncomeStatementActivity target;

    @UiThread
    public AreaIncomeStatementActivity_ViewBinding(AreaIncomeStatementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AreaIncomeStatementActivity_ViewBinding(AreaIncomeStatementActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of the wrong type, naming the
        // field in its message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgView'", ImageView.class);
        target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
        target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AreaIncomeStatementActivity target = this.target;
        // target is nulled on the first unbind, so a second call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgView = null;
        target.mImgSearch = null;
        target.statusBar = null;
        target.mRvList = null;
    }
}
