/*
 * Binds the login screen's inputs, buttons, clear icons and checkbox from the inflated layout into
 * LoginActivity's fields, and clears those same fields on unbind. Each lookup is required and
 * typed, so a missing id or a view of another class stops construction with an exception naming
 * the field.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, which only works after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mImgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'mImgCode'", ImageView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    // The two clear icons map to img_clear_name and img_clear_psd; mImgClear is the one for the
    // name field.
    target.mImgClear = Utils.findRequiredViewAsType(source, R.id.img_clear_name, "field 'mImgClear'", ImageView.class);
    target.mImgClearPsd = Utils.findRequiredViewAsType(source, R.id.img_clear_psd, "field 'mImgClearPsd'", ImageView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'mEtPsd'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mCbRemember = Utils.findRequiredViewAsType(source, R.id.cb_remember_psd, "field 'mCbRemember'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, so a double unbind shows up at once; the reference is dropped before
    // the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCode = null;
    target.mBtnLogin = null;
    target.mImgClear = null;
    target.mImgClearPsd = null;
    target.mEtName = null;
    target.mEtPsd = null;
    target.mEtCode = null;
    target.mCbRemember = null;
  }
}
