/*
 * Connects MineFragment's view fields to the views in its inflated layout and later releases them.
 * The constructor looks up each view by id with a required, type-checked lookup and writes it
 * straight into the fragment's fields. A missing id or a wrong view type therefore fails at
 * binding time rather than at first use. unbind nulls the same fields and drops the target, and it
 * may run only once.
 */
package com.calrelio.android.supervision.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // These ids must match the ones MineFragment.onClick switches on, such as rl_change_user_info
    // and btn_logOut, or clicks on that view fall through the switch.
    target.mRlChange = Utils.findRequiredViewAsType(source, R.id.rl_change_user_info, "field 'mRlChange'", RelativeLayout.class);
    target.mRlChangePsd = Utils.findRequiredViewAsType(source, R.id.rl_change_user_password, "field 'mRlChangePsd'", RelativeLayout.class);
    target.mRlCleanCache = Utils.findRequiredViewAsType(source, R.id.rl_clean_cache, "field 'mRlCleanCache'", RelativeLayout.class);
    target.mBtnLogOut = Utils.findRequiredViewAsType(source, R.id.btn_logOut, "field 'mBtnLogOut'", Button.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvRoles = Utils.findRequiredViewAsType(source, R.id.tv_roles, "field 'mTvRoles'", TextView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'mImgHead'", ImageView.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", TextView.class);
    target.mTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    target.mRlCheckUpDate = Utils.findRequiredViewAsType(source, R.id.rl_check_update, "field 'mRlCheckUpDate'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, every view field in MineFragment is null until a new binding is created.
    target.mRlChange = null;
    target.mRlChangePsd = null;
    target.mRlCleanCache = null;
    target.mBtnLogOut = null;
    target.mTvNickName = null;
    target.mTvRoles = null;
    target.mImgHead = null;
    target.mTvCacheSize = null;
    target.mTvVersionCode = null;
    target.mTvPhoneNum = null;
    target.mRlCheckUpDate = null;
  }
}
