/*
 * Shows the violation and discipline records as a paged list with pull-to-refresh. getList asks
 * the list endpoint for one page of mILimit rows and appends the rows to mListBean, which the
 * adapter displays. A refresh resets to page 1 and empties the list; scrolling to the end asks for
 * the next page while fewer rows are loaded than the server's total. Tapping a row opens
 * AnnexDialog for that record's attachments.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.ViolationDisciplineAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.ViolationDisciplineBean;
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
 * 违规违纪：本辖区的违规违纪记录，分页，下拉刷新，预览附件。
 */
public class ViolationDisciplineActivity extends BaseActivity {

    /** 列表模块；附件在 Constants.API_WORK_VIOLDISCIPLINEANNEX。 */
    static final String API_WORK_VIOLDISCIPLINE = "api-work/violDiscipline";

    private SwipeRefreshLayout mSwRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlHaveNodata;

    private String mStrToken = "";
    /**
     * Next page to request, starting from 1; the refresh handler resets it and the scroll listener
     * raises it.
     */
    private int mIPage = 1;
    /**
     * Rows per page, sent as the "limit" parameter.
     */
    private int mILimit = 10;
    /**
     * Total row count reported by the server; it decides whether more pages remain and whether the
     * no-data panel shows.
     */
    private int mITotalCount = 0;
    /**
     * Accumulated rows from every page loaded since the last refresh; the adapter holds this same
     * list.
     */
    private List<ViolationDisciplineBean.DataBean> mListBean = new ArrayList<>();
    private ViolationDisciplineAdapter mAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_complaint_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("违规违纪");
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
        // A row tap opens the attachment dialog for that record, keyed by "vdId" and the record
        // id, and passes the token along.
        mAdapter = new ViolationDisciplineAdapter(mListBean, position -> AnnexDialog.show(this,
                Constants.API_WORK_VIOLDISCIPLINEANNEX, "vdId", String.valueOf(mListBean.get(position).getId()), mStrToken));
        mRvList.setAdapter(mAdapter);
        mSwRefresh.setOnRefreshListener(() -> {
            // The pull spinner is stopped at once; showLoading covers the wait instead.
            mSwRefresh.setRefreshing(false);
            mIPage = 1;
            // Cleared before the request so the reply fills the list from empty instead of adding
            // to old rows.
            mListBean.clear();
            getList(mIPage);
        });
        mRvList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // countItem is compared with the server total, for example with 23 records and a
                // limit of 10: pages 1, 2 and 3 load, then 23 is not below 23, so only the toast
                // shows.
                if (countItem < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        });
        // First page on opening the screen.
        getList(mIPage);
    }

    private void getList(int page) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        // Page and limit are sent as strings, for example page "2" with limit "10".
        map.put("page", "" + page);
        map.put("limit", "" + mILimit);
        HttpManager.getAsync(URLUtil.list(API_WORK_VIOLDISCIPLINE, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                ViolationDisciplineBean bean = JsonUtil.toBean(response, ViolationDisciplineBean.class);
                // Only code 0 changes the screen; any other code leaves the list and panels as
                // they were.
                if (bean.getCode() == 0) {
                    mITotalCount = bean.getCount();
                    // A total of zero hides the list and shows the no-data panel; any other total
                    // does the opposite.
                    mSwRefresh.setVisibility(mITotalCount == 0 ? View.GONE : View.VISIBLE);
                    mLlHaveNodata.setVisibility(mITotalCount == 0 ? View.VISIBLE : View.GONE);
                    if (bean.getData() != null) {
                        // New rows are appended, so pages add up until the next refresh clears the
                        // list.
                        mListBean.addAll(bean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the loading indicator is hidden, and the rows already shown
                // stay.
                hideLoading();
            }
        });
    }
}
