/*
 * Reads old, new and confirm passwords from three fields and checks them locally in a fixed order.
 * Only input that passes every check is sent as a JSON PUT along with the saved id, city code and
 * head-image path. A reply with resp_code 0 opens the login screen, posts an EventBus message and
 * closes this screen.
 */
package com.calrelio.android.supervision.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.ChangePasswordBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpCallback;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_old_psd)
    EditText mEtOldPsd;
    @BindView(R.id.et_new_psd)
    EditText mEtNewPsd;
    @BindView(R.id.et_confirm_psd)
    EditText mEtConfirmPsd;
    @BindView(R.id.btn_confirm_change_psd)
    Button mBtnConfirm;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.statusBarView)
    View statusBar;
    private String mStrOldPsd;
    private String mStrNewPsd;
    private String mStrConfirmPsd;
    private String mStrRegex;

    @Override
    protected void initView() {
        mTvTitle.setText("修改密码");
        // Accepts 8 to 16 ASCII letters or digits, not all digits and not all letters. For example
        // "abc12345" passes, while "12345678", "abcdefgh" and the 7-character "abc1234" fail.
        mStrRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
        // Sizes the spacer view to the device's status bar height.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
    }

    @Override
    protected void initData() {
        mBtnConfirm.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_change_psd:
                //确认修改
                checkInput();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Checks run in order: old, new and confirm must be non-empty, then all three must match
     * mStrRegex, then new must equal confirm. Only the first failing check shows a toast, and only
     * full success calls commitChange.
     */
    private void checkInput() {
        mStrOldPsd = mEtOldPsd.getText().toString();
        mStrNewPsd = mEtNewPsd.getText().toString();
        mStrConfirmPsd = mEtConfirmPsd.getText().toString();
        if (!TextUtils.isEmpty(mStrOldPsd)) {
            if (!TextUtils.isEmpty(mStrNewPsd)) {
                if (!TextUtils.isEmpty(mStrConfirmPsd)) {
                    // The old password must also match the pattern, or the request is never sent.
                    if(mStrOldPsd.matches(mStrRegex) && mStrNewPsd.matches(mStrRegex) && mStrConfirmPsd.matches(mStrRegex)){
                        if(mStrNewPsd.equals(mStrConfirmPsd)){
                            commitChange();
                        }
                        else{
                            showToast("新密码和确认新密码不一致");
                        }

                    }else{
                        showToast("密码必须8到16位，包含大小写字母和数字");
                    }

                } else {
                    showToast("请再次输入新密码");
                }
            } else {
                showToast("请输入新密码");
            }
        } else {
            showToast("请输入原密码");
        }
    }

    /**
     * Values stored under "id", "cityCode" and "headImgPath" go into the body, and "access_token"
     * goes into the query string. A stored value that is missing is sent as "".
     */
    private void commitChange() {
        showLoading("请求中...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", String.valueOf(SPUtils.get(this, "id", "")));
        jsonObject.put("cityCode", String.valueOf(SPUtils.get(this, "cityCode", "")));
        jsonObject.put("oldPassword", mStrOldPsd);
        jsonObject.put("newPassword", mStrNewPsd);
        jsonObject.put("rePassword", mStrConfirmPsd);
        jsonObject.put("headImgPath", String.valueOf(SPUtils.get(this, "headImgPath", "")));
        HttpManager.putAsync(Constants.USER_PASSWORD + "?access_token=" + SPUtils.get(this, "access_token", ""), jsonObject.toString(), new OKHttpCallback<ChangePasswordBean>() {
            @Override
            public ChangePasswordBean parseNetworkResponse(Response response, int id) throws Exception {
                // Runs when the body is parsed, so the loading dialog closes before onResponse;
                // onError closes it too.
                hideLoading();
                return JsonUtil.toBean(response.body().string(), ChangePasswordBean.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("修改失败");
                hideLoading();
            }

            @Override
            public void onResponse(ChangePasswordBean response, int id) {
                // Any resp_code other than 0 shows nothing and leaves the screen open.
                if (response.getResp_code() == 0) {
                    showToast("修改成功,请重新登录");
                    startAct(LoginActivity.class);
                    // Receivers of this EventBus message are expected to close the main screen, so
                    // the user ends on the login screen.
                    EventBus.getDefault().post(new EventMessageBean("finishMainActicity"));
                    finish();
                }
            }
        });
    }
}
