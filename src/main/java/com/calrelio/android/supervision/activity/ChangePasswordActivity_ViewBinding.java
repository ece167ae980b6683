/*
 * Generated ButterKnife binding for ChangePasswordActivity. It finds the three password fields,
 * the confirm button, title, back button and status bar spacer by id and stores them in the
 * activity's fields. unbind nulls those fields and throws on a second call.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.mEtOldPsd = Utils.findRequiredViewAsType(source, R.id.et_old_psd, "field 'mEtOldPsd'", EditText.class);
    target.mEtNewPsd = Utils.findRequiredViewAsType(source, R.id.et_new_psd, "field 'mEtNewPsd'", EditText.class);
    target.mEtConfirmPsd = Utils.findRequiredViewAsType(source, R.id.et_confirm_psd, "field 'mEtConfirmPsd'", EditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm_change_psd, "field 'mBtnConfirm'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    // Unlike the others, bound with no cast, as a plain View.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBar'");
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOldPsd = null;
    target.mEtNewPsd = null;
    target.mEtConfirmPsd = null;
    target.mBtnConfirm = null;
    target.mTvTitle = null;
    target.mImgBack = null;
    target.statusBar = null;
  }
}
