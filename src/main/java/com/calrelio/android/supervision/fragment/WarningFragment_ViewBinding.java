/*
 * Binds WarningFragment's title, status-bar placeholder and grid to views in its layout by id, and
 * releases them in unbind. The status bar is looked up as a plain View because only its layout
 * height is changed. Any missing id fails the binding immediately, and unbind throws if it is
 * called a second time.
 */
package com.calrelio.android.supervision.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class WarningFragment_ViewBinding implements Unbinder {
  private WarningFragment target;

  @UiThread
  public WarningFragment_ViewBinding(WarningFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_warning_fragment, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Leaves the fragment's view fields null, which the mRvList check in initMenu relies on after
    // unbinding.
    target.mTvTitle = null;
    target.statusBar = null;
    target.mRvList = null;
  }
}
