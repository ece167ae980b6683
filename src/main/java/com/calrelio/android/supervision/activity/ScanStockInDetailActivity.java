/*
 * Shows a paged list of stock-in records for the ScanDetailBean passed in the intent. initData
 * requests page 1, then setAdapter builds the list, pull-to-refresh and load-more on top of
 * mListBean. The adapter reads mListBean directly. Each successful response appends its rows to
 * mListBean and records the server's total count, and load-more asks for the next page while fewer
 * rows than that total are shown. A refresh resets the page to 1 on an emptied list, and
 * mBIsRefresh blocks touches on the list until the request ends. Tapping an item's detail view
 * opens StockInDetailActivity for that record.
 */
package com.calrelio.android.supervision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.ScanStockInDetailAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.ScanDetailBean;
import com.calrelio.android.supervision.bean.StockInSupervisionBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ScanStockInDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.rv_stockin_detail1)
    RecyclerView mRvList;
    @BindView(R.id.sw_refresh_stockin_detail1)
    SwipeRefreshLayout mSwRefresh;

    /**
     * Scroll listener that drives paging; setAdapter creates and attaches it.
     */
    OnLoadMoreListener mListener;

    ScanStockInDetailAdapter mAdapter;

    private String mStrToken;

    /**
     * Replaced in getBundle by the intent's bean; its ids and city code fill every list query.
     */
    ScanDetailBean mScanDetailBean = new ScanDetailBean();

    /**
     * True from the start of a pull-to-refresh until the request's parse step or error handler
     * clears it.
     */
    private boolean mBIsRefresh;

    private int mISelectedPosition;

    /**
     * 1-based page number. Load-more increments it, a failed later page decrements it, and a
     * refresh sets it back to 1.
     */
    private int mIPage = 1;

    /**
     * Rows requested per page; it is sent as "limit".
     */
    private int mILimit = 10;

    /**
     * Server-reported row total, used to decide whether more pages exist. It stays 0 until the
     * first successful response, so scrolling before then finds no more data.
     */
    private int mITotalCount = 0;

    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how rows appear on screen.
     */
    private List<StockInSupervisionBean.DataBean> mListBean = new ArrayList<>();

    ScanStockInDetailAdapter.OnItemClickListener MyItemClickListener = new ScanStockInDetailAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ScanStockInDetailAdapter.ViewName viewName, int pos) {
            // pos is used as an index into mListBean, so it must match the adapter's position in
            // that same list.
            mISelectedPosition = pos;

            switch (view.getId()) {
                // Only taps on the item view with id tv_detail1_item open the detail screen; other
                // ids fall through with nothing done.
                case R.id.tv_detail1_item:

                    Bundle bundle = new Bundle();
                    // The detail screen receives "from" set to "detail" and the selected record
                    // under "StockInBean".
                    bundle.putString("from", "detail");
                    bundle.putSerializable("StockInBean", mListBean.get(mISelectedPosition));
                    Intent intent = new Intent();
                    intent.setClass(mContext, StockInDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_scan_stock_in_detail;
    }

    @Override
    protected void initView() {

        mTvTitle.setText("收货清单");
        mImgBack.setVisibility(View.VISIBLE);


        // Sizes the spacer view to the system status bar height.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

    }

    @Override
    protected void initData() {

        mStrToken = String.valueOf(SPUtils.get(mContext, "access_token", ""));

        getBundle();

        // Returning true consumes every touch while mBIsRefresh is set, so the list can't be
        // scrolled or tapped during a reload. Returning false leaves normal handling in place.
        mRvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBIsRefresh) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The request is only sent here. setMessage, which runs from its response, relies on
        // mAdapter, and setAdapter creates it on the next line.
        getList(mIPage);

        setAdapter();

    }

    /**
     * 获得意图传递的值
     */
    private void getBundle() {
        // The intent must carry a serializable ScanDetailBean under "bean"; extras are not
        // null-checked.
        mScanDetailBean = (ScanDetailBean) getIntent().getExtras().getSerializable("bean");
    }

    /**
     * 查询收货详情列表
     *
     * @param page
     */
    private void getList(int page) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("cityCode", mScanDetailBean.getCityCode());
        map.put("organId", mScanDetailBean.getOrganId());
        map.put("ocId", mScanDetailBean.getOcId());
        map.put("supplierId", mScanDetailBean.getSupplierId());
        map.put("maxId", mScanDetailBean.getMaxId());
        map.put("minId", mScanDetailBean.getMinId());
        // page and limit are sent as strings. For example, page 3 with limit 10 asks for rows 21
        // to 30.
        map.put("page", page + "");
        map.put("limit", mILimit + "");

        HttpManager.getAsync(URLUtil.scanGetStockInDetail(Constants.API_WORK_IPAD_STOCKIN, map), new OKHttpCallback<StockInSupervisionBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the loading indicator and refresh state are cleared so the list
                // accepts touches again.
                hideLoading();
                mBIsRefresh = false;
                mSwRefresh.setRefreshing(false);
                // A failed later page is asked for again by the next scroll.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public StockInSupervisionBean parseNetworkResponse(Response response, int id) throws Exception {
                // Runs before onResponse. The flags are cleared before parsing, so they are reset
                // even if toBean throws.
                hideLoading();
                mBIsRefresh = false;

                mSwRefresh.setRefreshing(false);

                return JsonUtil.toBean(response.body().string(), StockInSupervisionBean.class);
            }

            @Override
            public void onResponse(StockInSupervisionBean response, int id) {
                hideLoading();

                // Code 0 is success. Any other code shows the server's message and leaves the list
                // as it was.
                if (response.getCode() == 0) {
                    mITotalCount = response.getCount();

                    setMessage(response);

                } else {

                    showToast(response.getMsg());
                }


            }
        });
    }

    /**
     * 刷新数据
     *
     * @param response
     */
    private void setMessage(StockInSupervisionBean response) {

        // Rows are appended, never replaced. With a total of 25 and a limit of 10, pages 1, 2 and
        // 3 add 10, 10 and 5 rows.
        for (int i = 0; i < response.getData().size(); i++) {
            mListBean.add(response.getData().get(i));
        }

        mAdapter.notifyDataSetChanged();
    }

    private void setAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(dividerItemDecoration);
        mRvList.setLayoutManager(layoutManager);

        mAdapter = new ScanStockInDetailAdapter(mListBean);
        mRvList.setAdapter(mAdapter);

        // Installs the click handler defined above on the adapter.
        mAdapter.setmOnItemClickListener(MyItemClickListener);

        // Registers pull-to-refresh on mSwRefresh.
        refreshMessage();

        // 加载更多监听
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Compares countItem, as OnLoadMoreListener reports it, with the server total.
                // With 20 of 25 rows shown it loads page 3; at 25 of 25 it shows the no-more-data
                // toast instead.
                if (countItem < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };

        mRvList.addOnScrollListener(mListener);

    }

    /**
     * 下拉刷新
     */
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The page is reset and the list cleared before the request, so the reload starts
                // from page 1 on an empty list. mBIsRefresh blocks touches until
                // parseNetworkResponse or onError clears it.
                mIPage = 1;

                mBIsRefresh = true;

                mListBean.clear();
                mAdapter.notifyDataSetChanged();

                // The swipe spinner is turned off at once; getList's showLoading shows progress
                // for the reload instead.
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }

                getList(mIPage);


            }
        });
    }
}
