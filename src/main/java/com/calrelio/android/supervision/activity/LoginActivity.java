/*
 * Signs a user in with an account name, a password and a code read from a captcha image, then
 * loads the user's profile into shared preferences and opens MainActivity. Each captcha load picks
 * a new random id. That id goes into the image URL and is later sent as deviceId with the login
 * form, so the typed code belongs to the image currently shown. The login POST uses its own
 * OkHttpClient against the token endpoint. A returned token is saved, and getUserInfo then checks
 * the account's ascription type: it either stores the profile and moves on, or shows a
 * no-permission dialog. The remembered account, password and checkbox state are read back in
 * initData.
 */
package com.calrelio.android.supervision.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.UserInfoBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_code)
    ImageView mImgCode;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.img_clear_name)
    ImageView mImgClear;
    @BindView(R.id.img_clear_psd)
    ImageView mImgClearPsd;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_psd)
    EditText mEtPsd;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.cb_remember_psd)
    CheckBox mCbRemember;


    private String mStrName = "";
    private String mStrPsd = "";
    private String mStrToken = "";
    private String mStrCode;
    /**
     * "1" means the remember-password box was checked at the last successful login. It is read in
     * initData and rewritten after each token is received.
     */
    private String mStrIsChecked = "";
    /**
     * The captcha id from setImgCode. initData calls setImgCode, so it is set before any login and
     * changes on every captcha reload.
     */
    private String mStrRandm;
    Random random ;
    /**
     * Built as a field, so it belongs to the thread that creates the activity. Any message,
     * whatever its what value, reloads the captcha on that thread.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setImgCode();
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mImgCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mImgClear.setOnClickListener(this);
        mImgClearPsd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must be created before setImgCode runs at the end of this method.
        random = new Random();
        mStrName = String.valueOf(SPUtils.get(this, "username", ""));
        mStrIsChecked = String.valueOf(SPUtils.get(this, "ischeck", ""));
        // The password is restored only when ischeck is "1". Otherwise mStrPsd stays "" and the
        // password clear icon is hidden.
        if (mStrIsChecked.equals("1")){
            mStrPsd = String.valueOf(SPUtils.get(this, "password", ""));
            mCbRemember.setChecked(true);
            mEtPsd.setText(mStrPsd);
        }
        if(mStrName.length()>0){
            mImgClear.setVisibility(View.VISIBLE);
        }else {
            mImgClear.setVisibility(View.GONE);
        }
        if(mStrPsd.length()>0){
            mImgClearPsd.setVisibility(View.VISIBLE);
        }else {
            mImgClearPsd.setVisibility(View.GONE);
        }
        // The text is set before the watchers are added, so the icon visibility for the restored
        // text comes from the checks above.
        mEtName.setText(mStrName);

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty, so the clear icon hides for it.
                if (editable.toString().trim().length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
        mEtPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    mImgClearPsd.setVisibility(View.VISIBLE);
                } else {
                    mImgClearPsd.setVisibility(View.GONE);
                }
            }
        });
        setImgCode();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_code:
                setImgCode();
                break;
            case R.id.btn_login:
                checkLogin();
                break;
            case R.id.img_clear_name:
                // Clearing the account also clears the password, since the password belongs to
                // that account.
                mEtName.setText("");
                mEtPsd.setText("");
                break;
            case R.id.img_clear_psd:
                mEtPsd.setText("");
                break;
        }
    }

    /**
     * Checks account, password and code in that order. The first empty one shows its prompt (enter
     * account, enter password, enter code) and login does not start.
     */
    private void checkLogin(){
        mStrName = mEtName.getText().toString();
        mStrPsd = mEtPsd.getText().toString();
        mStrCode = mEtCode.getText().toString();
        if (!TextUtils.isEmpty(mStrName)) {
            if (!TextUtils.isEmpty(mStrPsd)){
                if (!TextUtils.isEmpty(mStrCode)){
                    login();
                }else {
                    showToast("请输入验证码");
                }
            }else {
                showToast("请输入密码");
            }
        }else {
            showToast("请输入账号");
        }
    }

    private void login(){
        showLoading("登录中...");
        // This call uses a fresh OkHttpClient rather than HttpManager, and posts form fields to
        // Constants.OAUTH_TOKEN.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody
                .Builder()
                .add("grant_type", "password")
                .add("client_id", "app")
                .add("client_secret", "app")
                .add("username", mStrName)
                .add("validCode", mStrCode)
                .add("deviceId", mStrRandm)
                .add("password", CommonUtils.MD5(CommonUtils.MD5(mStrPsd)))
                .add("scope", "app")
                .build();
        Request request = new Request
                .Builder()
                .url(Constants.OAUTH_TOKEN)
                .post(requestBody)
                .build();
        // enqueue runs both callbacks on an OkHttp worker thread, not the main thread. That is why
        // the captcha reload on failure goes through mhandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only hides the loading indicator. The fields and the current
                // captcha stay as they are.
                hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideLoading();
                // The body can be read only once, so it is kept as a string before being parsed.
                String result = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (response.isSuccessful()){
                        // getString throws JSONException when access_token is absent. The catch
                        // below then ends the flow silently.
                        if (!TextUtils.isEmpty(jsonObject.getString("access_token"))){
                            SPUtils.put(mContext, "access_token", jsonObject.getString("access_token"));
                            //判断用户是否选中记住密码
                            if (mCbRemember.isChecked()){
                                SPUtils.put(mContext, "password", mStrPsd);
                                SPUtils.put(mContext, "ischeck", "1");
                            }else {
                                SPUtils.put(mContext, "ischeck", "0");
                            }
                            SPUtils.put(mContext, "username", mStrName);
                            getUserInfo();
                        }
                    }else {
                        // A rejected login asks for a new captcha after 100 ms, so the user
                        // retries with a fresh image and id. The server's resp_msg is shown only
                        // for resp_code 400 or 401.
                        mhandler.sendEmptyMessageDelayed(0, 100);
                        if (jsonObject.getString("resp_code").equals("400") || jsonObject.getString("resp_code").equals("401")){
                            showToast(jsonObject.getString("resp_msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getUserInfo(){
        // The token is read back from preferences, where the login callback has just written it.
        mStrToken = String.valueOf(SPUtils.get(mContext, "access_token", ""));
        HashMap<String, String> args = new HashMap<>();
        args.put("access_token", mStrToken);
        HttpManager.getAsync(URLUtil.UserInfo("api-auth/oauth", args), new OKHttpCallback<UserInfoBean>() {
            @Override
            public UserInfoBean parseNetworkResponse(Response response, int id) throws Exception {
                return JsonUtil.toBean(response.body().string(), UserInfoBean.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UserInfoBean userInfoBean, int id) {
                // Only ascription types "0", "1", "2" and "8" may enter. Any other type gets a new
                // captcha and the no-permission dialog, and the token stays stored.
                if (userInfoBean.getUser().getAscriptionType().equals("0")
                        || userInfoBean.getUser().getAscriptionType().equals("1")
                        || userInfoBean.getUser().getAscriptionType().equals("2")
                        || userInfoBean.getUser().getAscriptionType().equals("8")){
                    SPUtils.put(mContext, "id", userInfoBean.getUser().getId());
                    SPUtils.put(mContext, "nickname", userInfoBean.getUser().getNickname());
                    SPUtils.put(mContext, "username", userInfoBean.getUser().getUsername());
                    SPUtils.put(mContext, "mobilePhone", userInfoBean.getUser().getMobilePhone());
                    SPUtils.put(mContext, "cityCode", userInfoBean.getUser().getCityCode());
                    SPUtils.put(mContext, "ascriptionType", userInfoBean.getUser().getAscriptionType());
                    // The avatar path is written only when non-empty, so a value saved by an
                    // earlier login is kept otherwise.
                    if (!TextUtils.isEmpty(userInfoBean.getUser().getHeadImgPath())){
                        SPUtils.put(mContext, "headImgPath", userInfoBean.getUser().getHeadImgPath());
                    }
                    SPUtils.put(mContext, "sex", userInfoBean.getUser().getSex());
                    SPUtils.put(mContext, "ocid", userInfoBean.getUser().getOcId());

                    SPUtils.put(mContext, "organId", userInfoBean.getUser().getOrganId());
                    SPUtils.put(mContext, "organName", userInfoBean.getUser().getOrganName());
                    SPUtils.put(mContext, "area", userInfoBean.getUser().getSysOrganization().getArea());
                    SPUtils.put(mContext, "areaText", userInfoBean.getUser().getSysOrganization().getAreaText());
                    SPUtils.put(mContext, "parentId", userInfoBean.getUser().getSysOrganization().getParentId());
                    SPUtils.put(mContext, "city", userInfoBean.getUser().getSysOrganization().getCity());
                    SPUtils.put(mContext, "cityText", userInfoBean.getUser().getSysOrganization().getCityText());

                    // A parentId of -1 gives level "provence". Otherwise a non-empty area gives
                    // "area", and an empty one gives "city".
                    if (userInfoBean.getUser().getSysOrganization().getParentId() != -1){
                        if (!TextUtils.isEmpty(userInfoBean.getUser().getSysOrganization().getArea())){
                            SPUtils.put(mContext, "level", "area");
                        }else {
                            SPUtils.put(mContext, "level", "city");
                        }
                    }else {
                        SPUtils.put(mContext, "level", "provence");
                    }
                    // Joins role names with commas, then drops the trailing comma. For example,
                    // roles A and B build "A,B," and are stored as "A,B". No roles gives "".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i<userInfoBean.getUser().getSysRoles().size(); i++){
                        sb.append(userInfoBean.getUser().getSysRoles().get(i).getName());
                        sb.append(",");
                    }
                    String roles = "";
                    if (sb.length() > 0){
                        roles = sb.substring(0, sb.length() - 1).toString();
                    }
                    SPUtils.put(mContext, "roles", roles);

                    // The login flag is written last, after the whole profile is stored. finish
                    // removes this screen, so Back from MainActivity does not return here.
                    SPUtils.put(mContext, "isLogin", "login");
                    startAct(MainActivity.class);
                    finish();
                }else {
                    setImgCode();
                    showDia();
                }
            }
        });
    }

    /**
     * Back and outside touches cannot close the dialog. The confirm button only closes it so the
     * user can try another account, while the exit button also finishes this activity.
     */
    private void showDia(){
        final DialogSureCancel dialog = new DialogSureCancel(mContext);
        dialog.getTitleView().setText("提示");
        dialog.setContent("此账号没有权限，请换个账号登录");
        dialog.setCancel("退出");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
            }
        });
        dialog.show();
    }

    private void setImgCode(){
        mEtCode.setText("");
        // nextInt(100000) gives 0 to 99999, which the modulo leaves unchanged, and the + 100000
        // gives a six-digit id from 100000 to 199999. For example, 42 becomes "100042".
        mStrRandm = String.valueOf(random.nextInt(100000) % 900001 + 100000);
        // The id is appended to Constants.CODE_URL. Because the same id is later sent as deviceId,
        // the code field is cleared above so that a code typed for an older image is not reused.
        String url = Constants.CODE_URL + mStrRandm;
        Glide.with(LoginActivity.this).load(url).into(mImgCode);
    }
}
