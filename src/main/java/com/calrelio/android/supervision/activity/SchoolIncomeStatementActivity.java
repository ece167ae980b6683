/*
 * Shows one area's schools with income and expenditure totals in a paged list, fetched from the
 * revenue endpoint with the saved token and city code plus the area and time range from the launch
 * extras. Pull-to-refresh, scrolling to the end and the search dialog all go through
 * getSchoolIncome, which appends each answer to mListBean, the list the adapter draws from, so
 * callers that start over clear it and reset mIPage first. The search dialog narrows the list to
 * one school picked from names loaded by a separate user-center request. Tapping a row's income or
 * expense total opens the matching detail screen.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AreaRevenueExpBean;
import com.calrelio.android.supervision.bean.SchoolBean;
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
import java.util.Map;

import okhttp3.Call;

public class SchoolIncomeStatementActivity extends BaseActivity implements View.OnClickListener {

    TextView mTvTitle;
    ImageView mImgBack;
    View statusBar;
    SwipeRefreshLayout mSwRefresh;
    RecyclerView mRvList;
    ImageView mImgSearch;

    private String mStrToken = "";
    private String mStrCity = "";
    private String mStrArea = "";
    private String mStrStartTime = "";
    private String mStrEndTime = "";
    /**
     * Empty until a search turns the typed school name into its id; reset sets it back to empty.
     */
    private String mStrSchoolId = "";
    /**
     * mIPage is the last page requested, mILimit the page size sent as limit, and mITotalCount the
     * row count the server last reported, which load-more compares against.
     */
    private int mIPage = 1;
    private int mILimit = 20;
    private int mITotalCount = 0;
    List<AreaRevenueExpBean.DataBean> mListBean = new ArrayList<>();
    SchoolIncomeStatementAdapter mAdapter;
    AreaRevenueExpBean.DataBean mAreaBean;
    private boolean mBIsRefresh;
    AlertDialog mSearchDialog;
    TextView mTvStartTime;
    TextView mTvEndTime;
    TextView mTvReset;
    TextView mTvSearchDia;
    AutoCompleteTextView mActvSchool;
    private String mStrFrom = "";
    /**
     * Names feed the autocomplete in display order with a placeholder first; mSchoolMap maps
     * school id to name, and a search looks the typed name back up to get the id.
     */
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_school_income_statement;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("学校收支报表");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

        setListener();
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The token, extras and city code must be in place before initAdapter, which already sends
        // the first page request, and before initSearchDia, which queries schools for mStrArea.
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        getBundle();
        initAdapter();
        initSearchDia();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        mStrFrom = bundle.getString("from");

        mAreaBean = (AreaRevenueExpBean.DataBean) bundle.getSerializable("areaBean");
        mStrArea = String.valueOf(mAreaBean.getArea());
        mStrCity = String.valueOf(SPUtils.get(SchoolIncomeStatementActivity.this, "cityCode", ""));
        mStrStartTime = bundle.getString("startTime");
        mStrEndTime = bundle.getString("endTime");
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration divider = new DividerItemDecoration(SchoolIncomeStatementActivity.this, layoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(SchoolIncomeStatementActivity.this,R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(divider);
        mRvList.setLayoutManager(layoutManager);
        // The adapter keeps this same list object, so appending to mListBean and notifying is how
        // new rows reach the screen.
        mAdapter = new SchoolIncomeStatementAdapter(mListBean, SchoolIncomeStatementActivity.this);
        mRvList.setAdapter(mAdapter);

        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getSchoolIncome(mIPage);
        refreshMessage();

        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // countItem is the item count the listener reports; with 45 rows on the server, 20
                // and then 40 loaded items ask for pages 2 and 3, and at 45 the toast shows
                // instead.
                if (countItem < mITotalCount) {
                    mIPage = mIPage + 1;
                    getSchoolIncome(mIPage);
                }else{
                    showToast("没有更多数据了");
                }
            }
        };
        mRvList.addOnScrollListener(mListener);
    }

    OnLoadMoreListener mListener;

    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting over needs page 1 and an empty list, because getSchoolIncome only
                // appends.
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                // The swipe spinner is stopped at once; the request shows its own indicator
                // through showLoading.
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                getSchoolIncome(mIPage);
            }
        });
    }

    private void initSearchDia() {
        // The dialog is shown once here so its window is set up before the custom layout and views
        // are installed, then dismissed at the end; the search icon reopens it.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        //点击空白处消失
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // AlertDialog blocks the soft keyboard when it has no text field of its own; clearing this
        // flag lets the keyboard open for the school field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 100;//设置Dialog距离顶部的距离
        lp.dimAmount = 0.1f;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_school);

        mTvStartTime = window.findViewById(R.id.tv_start_time_search);
        mTvEndTime = window.findViewById(R.id.tv_end_time_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mTvReset = window.findViewById(R.id.tv_reset_dia);
        mTvSearchDia = window.findViewById(R.id.tv_search_dia);

        // Requested only after mActvSchool is found, because the answer fills that field's
        // suggestions.
        getSchool(mStrArea);
        mTvStartTime.setText(mStrStartTime);
        mTvEndTime.setText(mStrEndTime);

        mTvReset.setOnClickListener(this);
        mTvSearchDia.setOnClickListener(this);

        mSearchDialog.dismiss();
    }

    /**
     * Appends to mListBean; on a code-0 answer with count zero nothing is added but the toast
     * shows, and the adapter is notified on every code-0 answer. A non-zero code or empty body
     * leaves the list and mITotalCount unchanged.
     */
    private void getSchoolIncome(int page) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("page", "" + page);
        map.put("limit", "" + mILimit);
        map.put("beginTime", mStrStartTime);
        map.put("endTime", mStrEndTime);
        map.put("cityCode", mStrCity);
        map.put("areaId", mStrArea);
        map.put("organId", mStrSchoolId);
        String url = URLUtil.getOrganRevenueExp(Constants.REVENUEEXP, map);
        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // A failed later page is asked for again on the next scroll.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    AreaRevenueExpBean bean = JsonUtil.toBean(response, AreaRevenueExpBean.class);
                    if (bean.getCode() == 0) {
                        // count is the server's total across all pages, not the size of this page.
                        mITotalCount = bean.getCount();
                        if (mITotalCount == 0) {
                            showToast("没有更多数据");
                        } else {
                            for (int i = 0; i < bean.getData().size(); i++) {
                                mListBean.add(bean.getData().get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void getSchool(String areaId) {
        JSONObject jsonObject = new JSONObject();
        // The key joins a fixed prefix with the area id, so area 12 gives sys_organization:area12,
        // and the body is a one-element JSON array.
        jsonObject.put("key", "sys_organization:area" + areaId);
        jsonObject.put("elem", "search_stockInSupervise_school");
        String jsonString = "[" + jsonObject.toString() + "]";
        String user_center = Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", "");
        HttpManager.postStringAsync(user_center, jsonString, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                SchoolBean bean = JsonUtil.toBean(response, SchoolBean.class);
                if (bean.getResp_code() == 0) {
                    // Without a school list nothing is added and initSchool never runs, so the
                    // field gets no suggestions.
                    if (bean.getDatas().getSearch_stockInSupervise_school() == null) {
                        return;
                    }
                    // Runs once more than there are schools: index 0 adds the placeholder under
                    // the empty id and index i adds school i-1. With A (id 7) and B (id 9) the
                    // names become placeholder, A, B, and the map holds empty to placeholder, 7 to
                    // A, 9 to B.
                    for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                        if (i == 0) {
                            mSchoolNameList.add("请选择");
                            mSchoolMap.put("", "请选择");
                        } else {
                            mSchoolNameList.add(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            mSchoolMap.put(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(), bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                        }
                    }
                    initSchool();

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void initSchool() {
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1);//一个字符开始提示
            mActvSchool.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
            mActvSchool.setAdapter(adapter);
            mActvSchool.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // When the field turns blank this watcher removes itself before initSchool
                    // installs a fresh adapter, watcher and touch listener, so only one watcher
                    // stays attached.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mActvSchool.removeTextChangedListener(this);
                        initSchool();
                    }
                }
            });

            mActvSchool.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the field opens the suggestion list without typing; returning false
                    // lets the field still take focus and place the cursor.
                    mActvSchool.showDropDown();
                    return false;
                }
            });
        }
    }

    SchoolIncomeStatementAdapter.OnItemClickListener MyItemClickListener = new SchoolIncomeStatementAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, SchoolIncomeStatementAdapter.ViewName itemViewName, int position) {
            switch (view.getId()) {
                case R.id.tv_exp_total_item:
                    Bundle bundle = new Bundle();
                    bundle.putString("startTime", mStrStartTime);
                    bundle.putString("endTime", mStrEndTime);
                    bundle.putString("area", mStrArea);
                    bundle.putSerializable("bean", mListBean.get(position));
                    Intent intent = new Intent();
                    intent.setClass(SchoolIncomeStatementActivity.this, ExpenditureActivity.class);
                    intent.putExtras(bundle);
                    startAct(intent);
                    break;
                case R.id.tv_income_total_item:
                    Bundle incomeBundle = new Bundle();
                    incomeBundle.putString("startTime", mStrStartTime);
                    incomeBundle.putString("endTime", mStrEndTime);
                    incomeBundle.putString("area", mStrArea);
                    incomeBundle.putSerializable("bean", mListBean.get(position));
                    Intent incomeIntent = new Intent();
                    incomeIntent.setClass(SchoolIncomeStatementActivity.this, IncomeActivity.class);
                    incomeIntent.putExtras(incomeBundle);
                    startAct(incomeIntent);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The activity listens to the title-bar search icon and to both dialog buttons, so one
        // switch serves all three.
        switch (v.getId()) {
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_reset_dia:
                resetSearch();
                break;
            case R.id.tv_search_dia:
                checkInput();
                break;
        }
    }

    private void resetSearch() {
        // Only clears the choice; the dialog stays open and the list reloads when search is
        // pressed. Emptying the text also fires the blank-text branch of the watcher in
        // initSchool.
        mStrSchoolId = "";
        mActvSchool.setText("");
    }

    private void checkInput() {
        // The list is emptied before the request because getSchoolIncome appends, and mIPage is
        // reset so load-more continues from page 2.
        mListBean.clear();
        mAdapter.notifyDataSetChanged();
        mSearchDialog.dismiss();
        // The typed text is turned back into a school id through mSchoolMap, where the placeholder
        // is stored under the empty id.
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mIPage = 1;
        getSchoolIncome(mIPage);
    }

}
