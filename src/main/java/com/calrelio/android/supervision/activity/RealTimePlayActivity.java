/*
 * Plays a camera's live HLS stream after getting a play token for it. initData reads the stored
 * access token and the camera's DataBean from the intent, builds the stream URL up to "token=",
 * and calls getPlayToken. getPlayToken asks the backend for a token saved for the camera's area.
 * If there is none, the chain getRandomKey, then getAuthParams(String), then getToken gets a new
 * token from the camera's authentication address. getToken saves that token with savePlayToken,
 * plays it, and schedules mRunnable to renew it through getAuthParams(TokenBean) and updateToken.
 * mBean, mStrToken and mStrPlayUrl are set once in initData and read by every later request.
 */
package com.calrelio.android.supervision.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AuthParamsBean;
import com.calrelio.android.supervision.bean.MonitoringListBean;
import com.calrelio.android.supervision.bean.PlayTokenBean;
import com.calrelio.android.supervision.bean.TokenBean;
import com.calrelio.android.supervision.bean.UpdateTokenBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.view.MediaView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimePlayActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.vider_real_time_play)
    VideoView mVideoView;
    @BindView(R.id.vider_real_time_play_1)
    MediaView mVideoView1;

    /**
     * Stream URL prefix that ends in "token="; each call to initVideo gets this prefix with a
     * token string appended. It stays empty until initData sets it.
     */
    private String mStrPlayUrl = "";
    /**
     * Access token read in initData. Every backend call in this class sends it as the
     * "access_token" parameter: getPlayToken, both getAuthParams overloads and savePlayToken.
     */
    private String mStrToken = "";

    /**
     * initData replaces this default instance with the bean from the intent before any request
     * uses it.
     */
    MonitoringListBean.DataBean mBean = new MonitoringListBean.DataBean();

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity. So
     * mRunnable runs there even though getToken posts it from an OkHttp callback thread.
     */
    private Handler mHadler = new Handler();
    /**
     * Set only when getToken succeeds. onDestroy removes it from mHadler.
     */
    Runnable mRunnable;

    /**
     * Fixed endpoint that updateToken posts to. The other authorization calls use the per-camera
     * mBean.getAuthenticationAddress() instead.
     */
    String mStrUpDateTokenUrl = "https://video-auth.example:9999/admin/API/accounts/updateToken";
    @Override
    protected int initLayout() {
        return R.layout.activity_real_time_play;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("实时播放");
        mImgBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // String.valueOf turns whatever SPUtils returns for "access_token" into text, with ""
        // passed as the fallback argument.
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));

        Bundle bundle = getIntent().getExtras();
        // The activity must be started with extras that hold a serializable DataBean under "bean".
        // Neither the Bundle nor the bean is null-checked before use.
        mBean = (MonitoringListBean.DataBean) bundle.getSerializable("bean");

        // With address A and parameter P, the prefix becomes "A/live/P/substream/1.m3u8?token=".
        // The token is appended later, in getPlayToken or getToken.
        mStrPlayUrl = mBean.getAddress() + "/live/" + mBean.getParameter() + "/substream/1.m3u8?token=";

        // Only sends the lookup. Playback starts later, from a response callback.
        getPlayToken();

    }

    /**
     * 获取播放token
     */
    private void getPlayToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        // getArea() is concatenated with "" to make a string value for the query map.
        map.put("area", mBean.getArea() + "");

        // This first tries the play token stored for the area. Only if the server returns none
        // does it fall back to the full authorization chain, getRandomKey, then getAuthParams, then
        // getToken.
        HttpManager.getAsync(URLUtil.getPlayToken(Constants.API_USER_INDEX, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                PlayTokenBean bean = JsonUtil.toBean(response, PlayTokenBean.class);
                // Any non-null datas, including an empty string, is appended to the play URL as
                // the token. Only a null value starts the authorization chain.
                if (bean.getDatas() != null) {
                    initVideo(mStrPlayUrl + bean.getDatas(), mVideoView);

                } else {
                    getRandomKey();
                }

            }
        });
    }

    /**
     * 监控授权验证，获取随机数
     */
    private void getRandomKey() {
        // The request body is a fixed JSON literal; no field of mBean goes into it.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, "{\"userName\":\"system\", \"clientType\":\"WINPC\", \"ipAddress\":\"\"}");
        // The camera's authentication address. getToken later posts to the same URL.
        Request request = new Request.Builder()
                .url(mBean.getAuthenticationAddress())
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .post(body)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, not on the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideLoading();
                // string() reads the whole body, and OkHttp allows it to be read only once.
                String strJson = response.body().string();

                try {
                    // A body that isn't a JSON object, or has no "randomKey", throws
                    // JSONException. The catch below only prints the trace, so the chain stops
                    // there.
                    JSONObject jsonObject = new JSONObject(strJson);
                    if (!response.isSuccessful()) {
                        if (!TextUtils.isEmpty(jsonObject.getString("randomKey"))) {
                            getAuthParams(jsonObject.getString("randomKey"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取监控md5
     *
     * @param tokenBean
     */
    private void getAuthParams(final TokenBean tokenBean) {
        // Renewal variant, run by mRunnable. It sends the same query as getAuthParams(String) but
        // without randomKey, and hands the token it already holds to updateToken.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("id", mBean.getId());
        map.put("cityCode", mBean.getCityCode());

        HttpManager.getAsync(URLUtil.getAuthParams(Constants.API_WORK_CAMERACONFIG, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    AuthParamsBean bean = JsonUtil.toBean(response, AuthParamsBean.class);
                    // Only resp_code 0 with non-null datas continues. Any other code, or missing
                    // datas, ends this renewal round without a callback.
                    if (bean.getResp_code() == 0) {
                        if (bean.getDatas() != null) {
                            updateToken(tokenBean, bean);
                        }
                    }
                }
            }
        });


    }

    /**
     * 更新token
     *
     * @param tokenBean
     * @param authParams
     */
    private void updateToken(final TokenBean tokenBean, AuthParamsBean authParams) {

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();

        // The signature is the MD5 of fourMd5, a colon and the current token. For fourMd5 "f" and
        // token "t", the string "f:t" is hashed.
        String signature = CommonUtils.MD5(authParams.getDatas().getFourMd5() + ":" + tokenBean.getToken());
        // Only the signature is set; the other fields of UpdateTokenBean keep their defaults.
        UpdateTokenBean updateTokenBean = new UpdateTokenBean();
        updateTokenBean.setSignature(signature);
        RequestBody body = RequestBody.create(JSON, JsonUtil.toJson(updateTokenBean));
        // The token being renewed goes both in the X-Subject-Token header and, hashed, inside the
        // signature.
        Request request = new Request.Builder()
                .url(mStrUpDateTokenUrl)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("X-Subject-Token", tokenBean.getToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideLoading();
                String strJson = response.body().string();

                try {
                    // A body that isn't a JSON object throws here, before the status check, so no
                    // save happens.
                    JSONObject jsonObject = new JSONObject(strJson);
                    if (response.isSuccessful()) {
                        // Saves the same token string the renewal started with; nothing from this
                        // response is stored.
                        savePlayToken(tokenBean.getToken());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * First-time variant, reached from getRandomKey. It adds randomKey to the query and forwards
     * the returned datas to getToken.
     */
    private void getAuthParams(String strKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("id", mBean.getId());
        map.put("cityCode", mBean.getCityCode());
        map.put("randomKey", strKey);
        HttpManager.getAsync(URLUtil.getAuthParams(Constants.API_WORK_CAMERACONFIG, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    AuthParamsBean bean = JsonUtil.toBean(response, AuthParamsBean.class);
                    if (bean.getResp_code() == 0) {
                        if (bean.getDatas() != null) {
                            // datas is serialized back to JSON and becomes the whole body of
                            // getToken's POST.
                            getToken(JsonUtil.toJson(bean.getDatas()));
                        }
                    }
                }
            }
        });

    }

    /**
     * 获取token
     */
    private void getToken(String datas) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();

        // The body is exactly the JSON text built from AuthParamsBean's datas.
        RequestBody body = RequestBody.create(JSON, datas);
        Request request = new Request.Builder()
                .url(mBean.getAuthenticationAddress())
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideLoading();
                String strJson = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(strJson);
                    if (response.isSuccessful()) {

                        // The same body is parsed a second time as a TokenBean to read the token.
                        final TokenBean bean = JsonUtil.toBean(strJson, TokenBean.class);
                        // Storing the token under this area lets the next getPlayToken find it and
                        // skip the whole chain.
                        savePlayToken(bean.getToken());

                        // The runnable posts itself again after each run, so renewal repeats until
                        // onDestroy removes it or isDestroyed stops it. Each round renews the bean
                        // captured here, never a newer token.
                        mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // A token that answers after onDestroy starts no renewal.
                                if (isDestroyed()) {
                                    return;
                                }
                                getAuthParams(bean);
                                mHadler.postDelayed(this, 3600000);// 一个小时一刷新
                            }
                        };
                        mHadler.post(mRunnable);
                        // Playback starts with the newly issued token at the same time as the
                        // first renewal request, without waiting for that request to finish; this
                        // callback runs on an OkHttp thread, so the player is set on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The token is appended to the "token=" prefix built in initData.
                                initVideo(mStrPlayUrl + bean.getToken(), mVideoView);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 保存播放token
     *
     * @param playToken
     */
    private void savePlayToken(String playToken) {
        // Stored under the same access_token and area that getPlayToken reads by. The response is
        // ignored.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("area", mBean.getArea() + "");
        map.put("playToken", playToken);

        HttpManager.getAsync(URLUtil.savePlayToken(Constants.API_USER_INDEX, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }


    /**
     * 播放视频
     *
     * @param videoUrl
     * @param videoView
     */
    private void initVideo(String videoUrl, VideoView videoView) {
        // A token that answers after the screen closed plays nothing: its views are unbound then.
        if (isDestroyed()) {
            return;
        }
        // The loading indicator stays up until the first frame renders or one of the two errors
        // handled below occurs.
        showLoading();
        //设置播放加载路径
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(Uri.parse(videoUrl).toString());
        //播放
        videoView.start();
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // MEDIA_INFO_VIDEO_RENDERING_START fires when the first video frame is
                        // drawn. That is the only info event that hides the loading indicator.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            hideLoading();
                        }
                        return true;
                    }
                });
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_SERVER_DIED hide the loading indicator.
                // Returning true marks every error as handled, so VideoView shows no error dialog
                // of its own.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        //未知错误
                        hideLoading();
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        //服务器错误
                        hideLoading();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRunnable is null if getToken never succeeded; removeCallbacks then removes nothing.
        mHadler.removeCallbacks(mRunnable);
    }

}
