/*
 * Shows the signed-in user's profile page: nickname, roles, avatar, app version and cache size,
 * read from SPUtils preferences when initData runs, plus rows that open the profile and password
 * screens, check for an update, clear the cache, dial a support number and log out. Every click
 * goes through onClick, which switches on the view id. showHeader sets the access token field that
 * checkVersion sends, so it must run before any update check; initData calls it last. EventBus
 * messages refresh the header or finish the host, and the update dialog, the finish event and
 * logout all cast mContext to MainActivity, so the fragment must live in that activity.
 */
package com.calrelio.android.supervision.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.activity.ChangePasswordActivity;
import com.calrelio.android.supervision.activity.ChangeUserInfoActivity;
import com.calrelio.android.supervision.activity.LoginActivity;
import com.calrelio.android.supervision.base.BaseFragment;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.VersionBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.manager.DataCleanManager;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpFileCallBack;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.LogUtils;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.network.util.ToastUtils;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.utils.SDCardUtils;
import com.calrelio.android.supervision.utils.download.AppUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * View fields stay package-private because MineFragment_ViewBinding assigns them directly;
     * they are null before binding and after unbind.
     */
    RelativeLayout mRlChange;
    RelativeLayout mRlChangePsd;
    RelativeLayout mRlCleanCache;

    Button mBtnLogOut;

    TextView mTvNickName;
    TextView mTvRoles;
    ImageView mImgHead;

    TextView mTvCacheSize;
    TextView mTvVersionCode;
    TextView mTvPhoneNum;

    RelativeLayout mRlCheckUpDate;

    /**
     * Set from preferences by showHeader: mStrAccessToken is the token checkVersion sends, while
     * mStrCityCode and mStrImagePath feed the avatar URL.
     */
    private String mStrCityCode;
    private String mStrImagePath;
    private String mStrAccessToken;
    /**
     * Installed version name kept for display; checkVersion reads the installed version again
     * rather than using this field.
     */
    private String mStrVersionCode;


    @Override
    protected int initLayout() {
        return R.layout.fragment_me_1;
    }


    @Override
    protected void initView(View view) {

    }


    @Override
    protected void initData(Context context) {
        // Registration lets onEvent receive EventMessageBean posts, and it happens on every
        // initData call.
        EventBus.getDefault().register(this);
        mBtnLogOut.setOnClickListener(this);

        // String.valueOf turns the empty default into an empty label, so an unset nickname shows
        // as blank.
        mTvNickName.setText(String.valueOf(SPUtils.get(context, "nickname", "")));
        mTvRoles.setText(String.valueOf(SPUtils.get(context, "roles", "")));
        mStrVersionCode = CommonUtils.getAppVersionName(context);
        mTvVersionCode.setText(mStrVersionCode);
        // getCacheSize returns an empty string if measuring fails, which leaves this label blank.
        mTvCacheSize.setText(getCacheSize());


        mRlChange.setOnClickListener(this);
        mRlChangePsd.setOnClickListener(this);
        mRlCleanCache.setOnClickListener(this);
        mBtnLogOut.setOnClickListener(this);
        mTvPhoneNum.setOnClickListener(this);
        mRlCheckUpDate.setOnClickListener(this);
        // Runs last: it loads the avatar and stores the access token that checkVersion depends on.
        showHeader();

    }

    /**
     * Runs on the main thread so it can touch views. "refreash" reloads the avatar and nickname
     * but not roles, "finishMainActicity" closes the host activity, and any other message is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        if (eventMessageBean.getMessage().equals("refreash")) {
            showHeader();
            mTvNickName.setText(String.valueOf(SPUtils.get(mContext, "nickname", "")));

        } else if (eventMessageBean.getMessage().equals("finishMainActicity")) {
            ((MainActivity) mContext).finish();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only views given this listener in initData reach here, and an id without a case does
        // nothing.
        switch (v.getId()) {
            case R.id.rl_change_user_info:
                Intent change = new Intent(mContext, ChangeUserInfoActivity.class);
                startActivity(change);
                break;

            case R.id.rl_change_user_password:
                Intent changePsd = new Intent(mContext, ChangePasswordActivity.class);
                startActivity(changePsd);

                break;

            case R.id.rl_check_update:
                checkVersion();
                break;

            case R.id.rl_clean_cache:
                showCleanCacheDialog();
                break;

            case R.id.btn_logOut:
                showDialog();
                break;

            case R.id.tv_phone_num:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-555-0100");
                intent.setData(data);
                startActivity(intent);
                break;

        }
    }


    /**
     * 检查版本
     */
    private void checkVersion() {
        // Queries the server's version record and compares it with the installed version name; the
        // loading indicator is hidden on both error and response.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrAccessToken);
        map.put("param", "t_version_allMap:4");
        HttpManager.getAsync(URLUtil.getVersionCache(Constants.USER_CENTER_INDEX, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // An empty body or a record with null datas ends with no message once loading is
                // hidden; a non-zero resp_code shows the server's resp_msg instead.
                if (!TextUtils.isEmpty(response)) {
                    VersionBean versionBean = JsonUtil.toBean(response, VersionBean.class);
                    if (versionBean.getDatas() != null) {
                        if (versionBean.getResp_code() == 0) {
                            String versionNo = versionBean.getDatas().getVersionNo();
                            String versionName = CommonUtils.getAppVersionName(mContext);
                            int result = CommonUtils.compareVersion(versionNo, versionName);
                            // Only a result of exactly 1 opens the update dialog; any other value
                            // from compareVersion shows the already-latest toast.
                            if (result == 1) {
                                showUpDateDialog(versionNo);
                            } else {
                                showToast("当前版本已经是最新版本");
                            }
                        } else {
                            showToast(versionBean.getResp_msg());
                        }
                    }
                }


            }
        });
    }


    /**
     * Forced-update prompt. Back presses and outside taps cannot dismiss it, so the user either
     * starts the download or the cancel button finishes MainActivity.
     */
    private void showUpDateDialog(final String version) {
        DialogSureCancel dialog = new DialogSureCancel(getActivity());
        dialog.getTitleView().setText("提示");
        dialog.setContent("请升级版本");
        dialog.setCancel("退出");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstPath = Constants.API_FILE_DOWNLOADAPK;
                // The download URL is the APK endpoint with type=4 appended; version is passed on
                // only to name the saved file.
                String apkType = "?type=" + 4;

                String url = firstPath + apkType;

                downApk(url, version);
                dialog.cancel();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ((MainActivity) mContext).finish();

            }
        });
        dialog.show();

    }

    private void downApk(String url, final String version) {
        // The file name embeds the server-supplied version; for example, version 1.3.0 gives
        // 监管V1.3.0.apk.
        final String fileName = "监管V" + version + ".apk";
        // File.getName keeps only the last path segment, so a version containing a path separator
        // yields a different name. The download is then refused before it starts, which keeps the
        // saved file directly in the SD card directory.
        if (!fileName.equals(new File(fileName).getName())) {
            ToastUtils.showShortSafe("下载失败，请重试");
            return;
        }
        showLoading("下载新版本，请稍等...");

        HttpManager.downloadAsync(url, new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                ToastUtils.showShortSafe("下载失败，请重试");
                LogUtils.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                hideLoading();
                // Rebuilds the path from the same directory and name given to the callback.
                // Installation runs only if that file exists; otherwise the loading indicator just
                // disappears.
                String filePath = SDCardUtils.getSDCardPath() + fileName;
                File file = new File(filePath);
                if (file.exists()) {
                    AppUtils.installApp(filePath, "com.calrelio.android.supervision.fileprovider");
                }
            }
        });
    }


    private void showCleanCacheDialog() {
        DialogSureCancel dialog = new DialogSureCancel(getActivity());
        dialog.getTitleView().setText("提示");
        dialog.setContent("是否清理缓存？");

        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the label is set to 0KB directly instead of measuring the cache
                // again.
                DataCleanManager.clearAllCache(mContext);
                dialog.dismiss();
                mTvCacheSize.setText("0KB");
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Logout confirmation: confirming starts the logout request, and cancelling only closes the
     * dialog.
     */
    private void showDialog() {
        DialogSureCancel dialog = new DialogSureCancel(getActivity());
        dialog.getTitleView().setText("提示");
        //弹出自定义对话框
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitLogout();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Any exception from measuring is printed and swallowed, so the result stays the empty string.
     */
    private String getCacheSize() {
        String cacheSize = "";
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }


    /**
     * Rereads the token, city code and image path from preferences on each call, so a refresh
     * event picks up values saved by other screens. CommonUtils.strPath combines them into the
     * avatar URL, and Glide shows the default header icon if loading fails.
     */
    private void showHeader() {
        mStrAccessToken = String.valueOf(SPUtils.get(mContext, "access_token", ""));
        mStrCityCode = String.valueOf(SPUtils.get(mContext, "cityCode", ""));
        mStrImagePath = String.valueOf(SPUtils.get(mContext, "headImgPath", ""));
        String strPath = CommonUtils.strPath(mStrCityCode, mStrImagePath, mStrAccessToken);
        Glide.with(mContext).load(strPath).error(R.mipmap.icon_defaule_header).into(mImgHead);
    }

    /**
     * POSTs the logout with the token in the query string and no body.
     */
    private void commitLogout() {
        showLoading();
        String url = Constants.LOGOUT + "?access_token=" + SPUtils.get(mContext, "access_token", "");
        HttpManager.postAsync(url, null, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the loading indicator goes away, and the user stays on this screen
                // with isLogin unchanged.
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response counts as success: the body is not read before the host is
                // finished, isLogin is set to Logout and the login screen is opened.
                hideLoading();
                ((MainActivity) mContext).finish();
                SPUtils.put(mContext, "isLogin", "Logout");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);

            }
        });
    }
}
