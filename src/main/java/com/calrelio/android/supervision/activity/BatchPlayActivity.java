/*
 * Shows a two-column grid of live stream cells, one per camera entry passed in the launching
 * intent, each cell holding an m3u8 URL that ends in a play token. For each entry getPlayToken
 * asks for a token by area. When none comes back, getRandomKey, getAuthParams and getToken get one
 * from the entry's authentication address. The token is then sent back with savePlayToken, and a
 * loop on mHadler starts that runs once at once and then hourly through the TokenBean
 * getAuthParams and updateToken. mUrlList is shared with the adapter, so every new URL becomes a
 * cell, and onDestroy clears all queued refreshes.
 */
package com.calrelio.android.supervision.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.BatchPlayAdapter;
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
import com.calrelio.android.supervision.network.util.LogUtils;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPlayActivity extends BaseActivity {

    /**
     * getPlayToken and getToken callbacks fill this list in the order responses arrive, not in intent order.
     * The adapter holds this same list instance, and click positions index it.
     */
    List<String> mUrlList = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView        mTvTitle;
    @BindView(R.id.img_back)
    ImageView       mImgBack;
    @BindView(R.id.rv_list)
    RecyclerView    mRvList;
    BatchPlayAdapter mAdapter;
    private String mStrToken;
    /**
     * URL prefix built from the entry's address and parameter; each getPlayToken response
     * overwrites it and uses it at once.
     */
    private String mStrPlayUrl = "";
    List<MonitoringListBean.DataBean> mListBean = new ArrayList<>();
    /**
     * Endpoint that updateToken posts the signed refresh request to.
     */
    String mStrUpDateTokenUrl = "https://api.service.example:9999/admin/API/accounts/updateToken";
    /**
     * Created during activity construction, so it posts to the main thread's looper; every refresh
     * loop runs on it.
     */
    private Handler                  mHadler   = new Handler();
    /**
     * Holds the refresh runnable of the latest getToken success only; earlier loops keep running
     * because each reposts itself through this.
     */
    Runnable mRunnable;

    @Override
    protected int initLayout() {
        return R.layout.activity_batch_play;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("批量播放");
        mImgBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // String.valueOf turns the stored value into a String, and a missing entry gives the
        // default "".
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        // The launching intent must carry extras with a Serializable list of entries under "bean",
        // or this line throws.
        mListBean = (List<MonitoringListBean.DataBean>) getIntent().getExtras().getSerializable("bean");
        LogUtils.e("BatchPlayActivity", mListBean.toString());
        // One request per entry, all sent without waiting; an empty list sends nothing and leaves
        // the grid empty.
        for (int i = 0; i < mListBean.size(); i++) {
            getPlayToken(mListBean.get(i));
        }
        // mAdapter must exist before any response arrives, because the callbacks call
        // notifyItemInserted on it.
        initAdapter();
    }

    /**
     * First step for an entry: ask for a play token by area. A non-null datas becomes a play URL.
     * A null datas falls back to the authentication chain that starts in getRandomKey. Request errors
     * are ignored.
     */
    private void getPlayToken(MonitoringListBean.DataBean bean) {
        final MonitoringListBean.DataBean dataBean = bean;
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        // The + "" turns whatever getArea returns into a String for the query map.
        map.put("area", dataBean.getArea() + "");
        HttpManager.getAsync(URLUtil.getPlayToken(Constants.API_USER_INDEX, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                PlayTokenBean playTokenBean = JsonUtil.toBean(response, PlayTokenBean.class);
                if (playTokenBean.getDatas() != null) {
                    // With address A and parameter P this gives
                    // "A/live/P/substream/1.m3u8?token=", and the token from datas is appended
                    // next.
                    mStrPlayUrl = dataBean.getAddress() + "/live/" + dataBean.getParameter() + "/substream/1.m3u8?token=";

                    mUrlList.add(mStrPlayUrl + playTokenBean.getDatas());
                    // The new URL is always last, so only that one position is announced to the
                    // adapter.
                    mAdapter.notifyItemInserted(mUrlList.size() - 1);

                } else {
                    getRandomKey(dataBean);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Second step of the fallback: posts a fixed JSON body to the entry's authentication address
     * with a new OkHttpClient rather than HttpManager, and looks for a randomKey in the reply.
     */
    private void getRandomKey(MonitoringListBean.DataBean bean) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final MonitoringListBean.DataBean dataBean = bean;
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody
                .create(JSON,
                        "{\"userName\":\"system\", \"clientType\":\"WINPC\", \"ipAddress\":\"" + "\"}");
        Request request = new Request.Builder()
                .url(dataBean.getAuthenticationAddress())
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .post(body)
                .build();
        // enqueue runs the callbacks on an OkHttp background thread, and a failed call adds no
        // cell for this entry.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideLoading();
                // The body can be read only once, so it is kept in strJson for both the JSON check
                // and the key lookup.
                String strJson = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(strJson);
                    if (!response.isSuccessful()) {
                        if (!TextUtils.isEmpty(jsonObject.getString("randomKey"))) {
                            // The key goes to the String overload of getAuthParams, which leads to
                            // getToken.
                            getAuthParams(jsonObject.getString("randomKey"), dataBean);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches auth params for the entry, including the random key. Only a resp_code of 0 with
     * non-null datas moves on to getToken, with datas serialized back to JSON. Any other reply,
     * empty body or error ends the chain for that entry without a cell.
     */
    private void getAuthParams(String randomKey, MonitoringListBean.DataBean bean) {

        final MonitoringListBean.DataBean dataBean = bean;
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("id", dataBean.getId());
        map.put("cityCode", dataBean.getCityCode());
        map.put("randomKey", randomKey);

        HttpManager.getAsync(URLUtil.getAuthParams(Constants.API_WORK_CAMERACONFIG, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    AuthParamsBean authParamsBean = JsonUtil.toBean(response, AuthParamsBean.class);
                    if (authParamsBean.getResp_code() == 0 && authParamsBean.getDatas() != null) {
                        getToken(JsonUtil.toJson(authParamsBean.getDatas()), dataBean);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Posts the serialized auth params to the entry's authentication address. A successful reply
     * holds the token that is saved, shown as a cell and refreshed hourly.
     */
    private void getToken(String datas, MonitoringListBean.DataBean bean) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final MonitoringListBean.DataBean dataBean = bean;
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody
                .create(JSON,
                        datas);
        Request request = new Request.Builder()
                .url(dataBean.getAuthenticationAddress())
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
                    // The object is otherwise unused: building it makes a non-JSON body throw, and
                    // the catch then skips all the steps below.
                    JSONObject jsonObject = new JSONObject(strJson);
                    if (response.isSuccessful()) {
                        final TokenBean tokenBean = JsonUtil.toBean(strJson, TokenBean.class);
                        // Sends the new token with the entry's area; its result is not waited for.
                        savePlayToken(tokenBean.getToken(), dataBean);
                        // The new token becomes a cell too; this is an OkHttp thread, so on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUrlList.add(dataBean.getAddress() + "/live/" + dataBean.getParameter() + "/substream/1.m3u8?token=" + tokenBean.getToken());
                                mAdapter.notifyItemInserted(mUrlList.size() - 1);
                            }
                        });
                        // Refresh the play token once an hour
                        mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // A token that answers after onDestroy starts no refresh.
                                if (isDestroyed()) {
                                    return;
                                }
                                // The TokenBean overload sends no randomKey and ends in
                                // updateToken, not getToken.
                                getAuthParams(tokenBean, dataBean);
                                // 3600 * 1000 = 3,600,000 ms, one hour, which fits in an int.
                                mHadler.postDelayed(this, 3600 * 1000);
                            }
                        };
                        // post runs the first refresh on the next main-loop pass rather than after
                        // an hour.
                        mHadler.post(mRunnable);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a play token with the entry's area as a query request; both the response and any error
     * are ignored.
     */
    private void savePlayToken(String playToken, MonitoringListBean.DataBean bean) {
        final MonitoringListBean.DataBean dataBean = bean;
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("area", dataBean.getArea() + "");
        map.put("playToken", playToken);
        HttpManager.getAsync(URLUtil.savePlayToken(Constants.API_USER_INDEX, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Refresh variant of getAuthParams: same query without randomKey. A resp_code of 0 with
     * non-null datas passes the current token and the params to updateToken.
     */
    private void getAuthParams(final TokenBean tokenBean, MonitoringListBean.DataBean bean) {
        final MonitoringListBean.DataBean dataBean = bean;
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("id", dataBean.getId());
        map.put("cityCode", dataBean.getCityCode());

        HttpManager.getAsync(URLUtil.getAuthParams(Constants.API_WORK_CAMERACONFIG, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    AuthParamsBean authParamsBean = JsonUtil.toBean(response, AuthParamsBean.class);
                    if (authParamsBean.getResp_code() == 0 && authParamsBean.getDatas() != null) {
                        updateToken(tokenBean, authParamsBean, dataBean);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * Asks the refresh endpoint to extend the current token, which is sent both in a header and
     * inside an MD5 signature.
     */
    private void updateToken(final TokenBean bean, AuthParamsBean authParamsBean, MonitoringListBean.DataBean dataBean) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        // For fourMd5 "abc" and token "t1", the MD5 input is "abc:t1".
        String signature = CommonUtils.MD5(authParamsBean.getDatas().getFourMd5() + ":" + bean.getToken());
        UpdateTokenBean updateTokenBean = new UpdateTokenBean();
        updateTokenBean.setSignature(signature);
        RequestBody body = RequestBody
                .create(JSON,
                        JsonUtil.toJson(updateTokenBean));
        Request request = new Request.Builder()
                .url(mStrUpDateTokenUrl)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("X-Subject-Token", bean.getToken())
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
                        // A success saves the same token that was sent; the reply is not read for
                        // a new one.
                        savePlayToken(bean.getToken(), dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initAdapter() {
        // Two columns, so cells fill the grid in pairs, left to right.
        mRvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new BatchPlayAdapter(mUrlList, this);
        mRvList.setAdapter(mAdapter);

        mAdapter.setmOnItemClickListener(new BatchPlayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BatchPlayAdapter.ViewName viewName, int position) {
                // Only the full-screen button acts, and position indexes mUrlList, the list the
                // adapter shows.
                switch (view.getId()) {
                    case R.id.iv_full_screen:
                        Intent intent = new Intent();
                        intent.setClass(BatchPlayActivity.this, FullScreenPlayActivity.class);
                        intent.putExtra("playUrl", mUrlList.get(position));
                        startAct(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued callback and message on the handler, which stops every
        // entry's refresh loop.
        mHadler.removeCallbacksAndMessages(null);
    }
}
