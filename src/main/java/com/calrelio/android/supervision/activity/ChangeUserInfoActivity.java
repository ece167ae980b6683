/*
 * Lets the signed-in user change nickname and avatar. initData reads the token, city code and
 * cached avatar path from preferences, then replaces the view contents and mStrHeadPath with the
 * server's profile. Picking an image copies it into the cache directory and uploads it. A
 * successful upload only stores the returned path in mStrHeadPath, which save later sends with the
 * trimmed nickname. The server profile changes only when save succeeds, after which preferences
 * are updated and an event asks other screens to refresh.
 */
package com.calrelio.android.supervision.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.UploadFileBean;
import com.calrelio.android.supervision.bean.UserMeBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 修改个人信息（"我的"页）：昵称和头像。资料取自 GET api-user/users/me；点头像从相册选图，
 * 上传到 api-file/uploadFile（folder=headImg）；保存时 PUT api-user/users/me {nickname, headImgPath}，
 * 成功后更新本地 nickname / headImgPath 并发出 "refreash"，MineFragment 收到后刷新头像和昵称。
 */
public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to tell the image pick apart from other results.
     */
    private static final int REQUEST_PICK_HEAD = 1;

    private ImageView mImgHead;
    private TextView mTvUserName;
    private EditText mEtNickName;
    /**
     * mStrHeadPath is the avatar path that save submits: first the cached one, then the server's,
     * then the last uploaded one.
     */
    private String mStrToken, mStrCityCode, mStrHeadPath;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected void initView() {
        // The status bar placeholder takes the real status bar height so the title sits below it.
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.getStatusBarHeight(this);
        ((TextView) findViewById(R.id.tv_title)).setText("修改个人信息");
        ImageView back = findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        mImgHead = findViewById(R.id.img_head_change);
        mTvUserName = findViewById(R.id.tv_user_name_change);
        mEtNickName = findViewById(R.id.et_nick_name_change);
        findViewById(R.id.rl_head_change).setOnClickListener(this);
        findViewById(R.id.btn_save_change).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        mStrCityCode = String.valueOf(SPUtils.get(this, "cityCode", ""));
        mStrHeadPath = String.valueOf(SPUtils.get(this, "headImgPath", ""));
        showLoading();
        HttpManager.getAsync(Constants.USER_ME + "?access_token=" + mStrToken, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("个人信息加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                UserMeBean bean = JsonUtil.toBean(response, UserMeBean.class);
                // A null bean, a non-zero resp_code or missing datas leaves the fields empty, and
                // the toast shows the server message whenever a bean was parsed.
                if (bean == null || bean.getResp_code() != 0 || bean.getDatas() == null) {
                    showToast(bean == null ? "个人信息加载失败" : bean.getResp_msg());
                    return;
                }
                mTvUserName.setText(bean.getDatas().getUsername());
                mEtNickName.setText(bean.getDatas().getNickname());
                // A null server path becomes an empty string, so neither strPath nor the later PUT
                // body receives null.
                mStrHeadPath = bean.getDatas().getHeadImgPath() == null ? "" : bean.getDatas().getHeadImgPath();
                // If the image cannot load, the default header icon is shown instead.
                Glide.with(mContext).load(CommonUtils.strPath(mStrCityCode, mStrHeadPath, mStrToken))
                        .error(R.mipmap.icon_defaule_header).into(mImgHead);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_head_change:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // The result comes back in onActivityResult under REQUEST_PICK_HEAD.
                startActivityForResult(pick, REQUEST_PICK_HEAD);
                break;
            case R.id.btn_save_change:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns a content Uri starts an upload; a cancelled pick
        // does nothing.
        if (requestCode == REQUEST_PICK_HEAD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadHead(data.getData());
        }
    }

    /**
     * 把选中的图片复制到缓存目录后上传；成功后记下服务器路径（保存时提交）并显示新头像。
     */
    private void uploadHead(Uri uri) {
        // A timestamped name gives each pick its own cache file, and this name is also sent as the
        // upload file name.
        final File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".png");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 8192
            // bytes is written as soon as it is read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            showToast("图片读取失败");
            return;
        }
        showLoading("上传中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("folder", "headImg");
        map.put("flag", "0");
        map.put("access_token", mStrToken);
        HttpManager.postFile(URLUtil.uploadFile(Constants.FILE, map), file.getName(), file, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("图片上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                UploadFileBean result = JsonUtil.toBean(response, UploadFileBean.class);
                // The upload counts as successful only with code 0 and a non-empty fileUrl.
                if (result != null && result.getCode() == 0 && !TextUtils.isEmpty(result.getFileUrl())) {
                    // The new path is kept but not yet saved to the profile, so save must run
                    // after this callback for the new avatar to be submitted.
                    mStrHeadPath = result.getFileUrl();
                    // The preview loads the local copy, not the server URL.
                    Glide.with(mContext).load(file).error(R.mipmap.icon_defaule_header).into(mImgHead);
                } else {
                    showToast("图片上传失败");
                }
            }
        });
    }

    private void save() {
        // Trimming rejects whitespace-only input, and the trimmed value is the one stored on the
        // server and in preferences.
        final String nickname = mEtNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showToast("请输入昵称");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("nickname", nickname);
        body.put("headImgPath", mStrHeadPath);
        showLoading("保存中...");
        HttpManager.putAsync(Constants.USER_ME + "?access_token=" + mStrToken, body.toString(), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("修改失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                // Preferences are written only after the server accepts the change, so the cached
                // values follow the server.
                if (bean != null && bean.getResp_code() == 0) {
                    SPUtils.put(mContext, "nickname", nickname);
                    SPUtils.put(mContext, "headImgPath", mStrHeadPath);
                    EventBus.getDefault().post(new EventMessageBean("refreash"));
                    showToast("修改成功");
                    finish();
                } else {
                    showToast(bean == null ? "修改失败" : bean.getResp_msg());
                }
            }
        });
    }
}
