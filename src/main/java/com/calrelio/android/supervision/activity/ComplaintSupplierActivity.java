/*
 * Lists supplier complaints page by page and routes item clicks. The picture button opens the
 * attachment preview for that complaint, and the reply button opens the reply screen with the
 * complaint row. getList appends each page to mListBean, which the adapter shows. reload clears
 * the list and starts again at page 1. A "refreashList" event, delivered on the main thread,
 * triggers that reload.
 */
package com.calrelio.android.supervision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.SupplierCompliantAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.SupplierComplaintBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 投诉供应商：本辖区的供应商投诉，分页；预览附件；回复进 SupplierComplaintReplayActivity（Bundle "bean"），
 * 回复页保存后发 "refreashList"，此页重载第一页。
 */
public class ComplaintSupplierActivity extends BaseActivity {

    private SwipeRefreshLayout mSwRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlHaveNodata;

    private String mStrToken = "";
    /**
     * mIPage is the last page asked for, and mITotalCount is the server total that stops paging.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    private List<SupplierComplaintBean.DataBean> mListBean = new ArrayList<>();
    private SupplierCompliantAdapter mAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_complaint_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("投诉供应商");
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mSwRefresh = findViewById(R.id.sw_refresh);
        mRvList = findViewById(R.id.rv_list);
        mLlHaveNodata = findViewById(R.id.ll_have_nodata);
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration decoration = new DividerItemDecoration(this, manager.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(decoration);
        mRvList.setLayoutManager(manager);
        mAdapter = new SupplierCompliantAdapter(mListBean, this);
        mRvList.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new SupplierCompliantAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SupplierCompliantAdapter.ViewName viewName, int position) {
                if (view.getId() == R.id.tv_pic_item) {
                    // Attachments are fetched with the complaint id under the scId query key.
                    AnnexDialog.show(ComplaintSupplierActivity.this, Constants.API_WORK_SUPPLIER_COMPLAINTSANNEX,
                            "scId", String.valueOf(mListBean.get(position).getId()), mStrToken);
                } else if (view.getId() == R.id.tv_replay_item) {
                    Bundle bundle = new Bundle();
                    // The row object itself is passed to the reply screen as a Serializable.
                    bundle.putSerializable("bean", mListBean.get(position));
                    Intent i = new Intent(ComplaintSupplierActivity.this, SupplierComplaintReplayActivity.class);
                    i.putExtras(bundle);
                    startAct(i);
                }
            }
        });
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and showLoading covers the request instead.
                mSwRefresh.setRefreshing(false);
                reload();
            }
        });
        mRvList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Another page loads only while the reported item count is below the server total.
                // For example, with limit 10 and 15 rows in total, a count of 10 loads page 2, and
                // a count of 15 only shows a toast.
                if (countItem < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        });
        getList(mIPage);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        // Any other message is ignored.
        if ("refreashList".equals(eventMessageBean.getMessage())) {
            reload();
        }
    }

    private void reload() {
        mIPage = 1;
        // Clearing first keeps page 1 from being appended to the old rows.
        mListBean.clear();
        getList(mIPage);
    }

    private void getList(int page) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("page", "" + page);
        map.put("limit", "" + mILimit);
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_SUPPLIERCOMPLAINTS, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SupplierComplaintBean bean = JsonUtil.toBean(response, SupplierComplaintBean.class);
                // A non-zero code leaves the list and the views unchanged.
                if (bean.getCode() == 0) {
                    mITotalCount = bean.getCount();
                    // A zero total hides the list and shows the empty view.
                    mSwRefresh.setVisibility(mITotalCount == 0 ? View.GONE : View.VISIBLE);
                    mLlHaveNodata.setVisibility(mITotalCount == 0 ? View.VISIBLE : View.GONE);
                    if (bean.getData() != null) {
                        // Pages are appended in the order their responses arrive.
                        mListBean.addAll(bean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }
}
