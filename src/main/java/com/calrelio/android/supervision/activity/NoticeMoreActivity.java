/*
 * Pages through the notice list ten at a time and appends each page to one list that the adapter
 * shows. A tapped notice opens the detail screen with the "more" origin, so its title reads as a
 * detail view. The scroll listener asks for the next page only while fewer notices are held than
 * the total the server last reported. The empty hint is recomputed after every response,
 * successful or not, from the accumulated list.
 */
package com.calrelio.android.supervision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.NoticeAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.NoticeListBean;
import com.calrelio.android.supervision.bean.SnRecentlyBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 通知公告列表（首页功能格"通知公告"）：api-system/systemNotice/list 分页加载，最新的在前，
 * 滑到底加载下一页；点击一条打开 NoticeDetailActivity（from = "more"，noticeList = 该条公告）。
 */
public class NoticeMoreActivity extends BaseActivity {

    /**
     * Handed to the adapter, which reads it directly. Each successful page is appended here and
     * followed by a notify.
     */
    private final List<SnRecentlyBean.DatasBean> mList = new ArrayList<>();
    private NoticeAdapter mAdapter;
    private TextView mTvEmpty;
    private String mStrToken;
    /**
     * mITotalCount stays 0 until the first successful page, so no further page can be requested
     * before then.
     */
    private int mIPage = 1, mILimit = 10, mITotalCount = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_notice_more;
    }

    @Override
    protected void initView() {
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.getStatusBarHeight(this);
        ((TextView) findViewById(R.id.tv_title)).setText("通知公告");
        ImageView back = findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvEmpty = findViewById(R.id.tv_empty_notice);
        RecyclerView rv = findViewById(R.id.rv_notice);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoticeAdapter(mList);
        mAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SnRecentlyBean.DatasBean notice) {
                Bundle bundle = new Bundle();
                // "more" makes the detail screen use its generic title; the bean itself goes under
                // "noticeList".
                bundle.putString("from", "more");
                bundle.putSerializable("noticeList", notice);
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtras(bundle);
                startAct(intent);
            }
        });
        rv.setAdapter(mAdapter);
        rv.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // For example, with a total of 25, once pages 1 and 2 hold 20 notices, page 3 is
                // requested. When all 25 are held, scrolling no longer loads anything.
                if (countItem < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        getList(mIPage);
    }

    private void getList(int page) {
        // Each request shows the loading indicator, and both callbacks hide it before doing
        // anything else.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(mILimit));
        HttpManager.getAsync(URLUtil.list(Constants.SYSTEMNOTICE, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("公告加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                NoticeListBean bean = JsonUtil.toBean(response, NoticeListBean.class);
                // A null bean, a non-zero code or missing data leaves the list and the total
                // unchanged; only the empty hint below is refreshed.
                if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                    mITotalCount = bean.getCount();
                    mList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                }
                // Runs on every response, so a first page that returns nothing shows the empty
                // hint.
                mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
