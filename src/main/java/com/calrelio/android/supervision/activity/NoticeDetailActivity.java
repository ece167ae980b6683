/*
 * Displays one notice in three text views. The copy passed by the launching screen is shown at
 * once, and a request by its id then replaces it with the server's version when that succeeds. The
 * title bar text depends on which screen opened it. A missing notice shows a placeholder title and
 * skips the request. The passed copy and the fetched one both go through the same show method, so
 * they render the same way.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.NoticeDetailBean;
import com.calrelio.android.supervision.bean.SnRecentlyBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 一条公告：extras "from"（"home" 首页滚动条 / "more" 公告列表）和 "noticeList"（SnRecentlyBean.DatasBean，
 * 首页在公告到达前点击时为 null）。先显示传入的公告，再按 id 从 api-system/systemNotice/getInfo 取最新内容。
 */
public class NoticeDetailActivity extends BaseActivity {

    private TextView mTvTitle, mTvInfo, mTvContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView() {
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.getStatusBarHeight(this);
        ((TextView) findViewById(R.id.tv_title)).setText("home".equals(getIntent().getStringExtra("from")) ? "最新公告" : "公告详情");
        ImageView back = findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = findViewById(R.id.tv_notice_title);
        mTvInfo = findViewById(R.id.tv_notice_info);
        mTvContent = findViewById(R.id.tv_notice_content);
    }

    @Override
    protected void initData() {
        SnRecentlyBean.DatasBean notice = (SnRecentlyBean.DatasBean) getIntent().getSerializableExtra("noticeList");
        // With no notice there is no id to fetch, so only the placeholder title is set.
        if (notice == null) {
            mTvTitle.setText("暂无公告");
            return;
        }
        // Showing the passed copy first keeps the screen filled even when the request fails, since
        // onError leaves the views as they are.
        show(notice);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", String.valueOf(SPUtils.get(this, "access_token", "")));
        params.put("id", String.valueOf(notice.getId()));
        HttpManager.getAsync(URLUtil.getInfo(Constants.SYSTEMNOTICE, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                NoticeDetailBean bean = JsonUtil.toBean(response, NoticeDetailBean.class);
                if (bean == null) {
                    return;
                }
                // A resp_code of 0 with data replaces the shown copy. Any other code keeps the
                // shown copy and shows the server's message as a toast.
                if (bean.getResp_code() == 0 && bean.getDatas() != null) {
                    show(bean.getDatas());
                } else {
                    showToast(bean.getResp_msg());
                }
            }
        });
    }

    private void show(SnRecentlyBean.DatasBean notice) {
        mTvTitle.setText(notice.getTitle());
        // Without an organ name the info line is blank, even when a time exists. For example,
        // organ "A" and time "T" give "A  T".
        mTvInfo.setText(notice.getOrganName() == null ? "" : notice.getOrganName() + "  " + notice.getCrtTime());
        mTvContent.setText(notice.getContent());
    }
}
