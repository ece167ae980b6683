/*
 * Shows one school's income records as a paged list with pull-to-refresh, filtered through a
 * search dialog. initData reads the token and launch extras (the school bean, times and area),
 * starts the canteen lookup, builds the list and loads page 1, then requests income types and
 * builds the dialog. getList appends each page to mBeanList, the list handed to IncomeAdapter.
 * Refresh and search reset to page 1 and clear the list first, and load-more advances the page
 * until the server's total count is reached. The two dropdowns are filled from async lookups that
 * put a placeholder first, keyed by the empty id. On search, the chosen names are turned back into
 * ids.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.adapter.IncomeAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AreaRevenueExpBean;
import com.calrelio.android.supervision.bean.BasicCommonBean;
import com.calrelio.android.supervision.bean.CanteenBaseBean;
import com.calrelio.android.supervision.bean.IncomeBean;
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

public class IncomeActivity extends BaseActivity implements View.OnClickListener {

    View statusBar;

    TextView mTvTitle;

    ImageView mImgBack;

    ImageView mImgSearch;

    RecyclerView mRview;

    SwipeRefreshLayout mSwipe;

    LinearLayout mLlHaveNodata;

    IncomeAdapter mAdapter;

    /**
     * Set by pull-to-refresh and cleared in both getList callbacks; while it is true, the list's
     * touch listener consumes touches.
     */
    private boolean mBIsRefresh;
    private int mFinalPosition;
    /**
     * mIPage is the 1-based page last asked for; mILimit is sent as the page size.
     */
    private int mIPage = 1, mILimit = 10;
    /**
     * Total record count from the last successful response; load-more stops once the loaded count
     * reaches it.
     */
    private int mITotalCount = 0;
    private String mStrToken = "";
    /**
     * Passed to IncomeAdapter once, then cleared and appended in place, with notifyDataSetChanged
     * after each change.
     */
    private List<IncomeBean.DataBean> mBeanList = new ArrayList<>();

    OnLoadMoreListener mListener;
    AlertDialog mSearchDialog;
    TextView mTvSearchDia,mTvReset,mTvStartTime,mTvEndTime;
    AutoCompleteTextView mActvIncomeType, mActvCanteen;
    /**
     * Come from the launching bundle and are sent as beginTime and endTime; the dialog shows them
     * but nothing here changes them.
     */
    private String mStrStartTime = "", mStrEndTime = "";
    private List<String> mIncomeTypeNameList = new ArrayList<>();
    /**
     * Income type id to name, including the placeholder entry under the empty id; checkInput reads
     * it to turn the typed name back into an id.
     */
    Map<String, String> mIncomeTypeMap = new HashMap<>();
    private String mStrIncomeTypeId = "";

    AreaRevenueExpBean.DataBean mSchoolBean;

    PopupWindow  mOperatePop;
    TextView mTvDel, mTvChange,mTvDetail;
    /**
     * Filter values sent with every list request; the type and canteen ids are only set from the
     * dialog.
     */
    private String mStrCity = "", mStrArea = "", mStrSchoolId = "", mStrCanteenId = "";
    private List<String> mCanteenNameList = new ArrayList<>();
    private Map<String, String> mCanteenMap = new HashMap<>();
    @Override
    protected int initLayout() {
        return R.layout.activity_income;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("学校收入明细");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        // Sizes the spacer view to the real status bar height.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        setListener();
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        // Must run before getList, which sends the school id, area and times that getBundle sets.
        getBundle();
        initAdapter();
        getList(mIPage);
        // Returning true swallows every touch while a refresh is loading, so the list can't be
        // scrolled or tapped mid-reload.
        mRview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBIsRefresh) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        getIncomeType();
        // initIncomeType and initCanteen only wire their dropdowns once the dialog fields exist,
        // and those fields are found here in this same synchronous call.
        initSearchDia();
    }

    private void getBundle(){
        Bundle bundle = getIntent().getExtras();
        // The bundle must carry "bean"; without it mSchoolBean is null and getOrganId throws.
        mSchoolBean = (AreaRevenueExpBean.DataBean) bundle.getSerializable("bean");
        // The city comes from stored preferences, not from the launch extras.
        mStrCity = String.valueOf(SPUtils.get(this, "cityCode", ""));
        mStrStartTime = bundle.getString("startTime");
        mStrEndTime = bundle.getString("endTime");
        mStrArea = bundle.getString("area");
        mStrSchoolId = mSchoolBean.getOrganId();
        getCanteen(mStrSchoolId);
    }
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRview.addItemDecoration(dividerItemDecoration);
        mRview.setLayoutManager(manager);
        mAdapter = new IncomeAdapter(mBeanList, this);
        mRview.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);

        refreshMessage();
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (countItem < mITotalCount) {
                    mIPage = mIPage + 1;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }

            }
        };
        mRview.addOnScrollListener(mListener);
    }

    private void refreshMessage() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before reloading, so page 1 replaces the old rows instead of
                // being appended after them.
                mIPage = 1;
                mBIsRefresh = true;
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
                getList(mIPage);

            }
        });
    }

    IncomeAdapter.OnItemClickListener MyItemClickListener = new IncomeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, IncomeAdapter.ViewName viewName, int position) {
            mFinalPosition = position;
            // Only the item's operate text opens the detail screen, passing that row's bean under
            // "incomebean".
            if (view.getId() == R.id.tv_operate_income_item) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("incomebean", mBeanList.get(mFinalPosition));
                Intent intent = new Intent();
                intent.setClass(IncomeActivity.this, IncomeDetailActivity.class);
                intent.putExtras(bundle);
                startAct(intent);
            }
        }
    };

    private void initSearchDia(){
        // AlertDialog installs its own content when it is first shown, so the dialog is shown,
        // given its layout and views, and then dismissed; the search icon shows it again later.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // Clearing this flag lets the dialog's text fields bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //重新规定宽高
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // With top gravity, the dialog sits 100 pixels below the top, spans the screen width and
        // dims the screen behind it only slightly.
        params.y = 100;//设置y坐标
        params.dimAmount = (float) 0.1;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_income);
        mActvIncomeType = window.findViewById(R.id.actv_expenditure_type_search);
        mActvCanteen = window.findViewById(R.id.actv_canteen_search);
        mTvStartTime = window.findViewById(R.id.tv_start_time_search);
        mTvEndTime = window.findViewById(R.id.tv_end_time_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_exp_dia);
        mTvReset = window.findViewById(R.id.tv_reset_exp_dia);

        mTvStartTime.setText(mStrStartTime);
        mTvEndTime.setText(mStrEndTime);

        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mSearchDialog.dismiss();
    }

    private void getIncomeType() {
        JSONObject jsonObject = new JSONObject();
        // The body is a JSON array holding one lookup object, built by hand by wrapping the
        // object's text in brackets.
        jsonObject.put("key", "t_base_code:5");
        jsonObject.put("elem", "datas");

        String requestBody = "[" + jsonObject.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), requestBody, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                BasicCommonBean commonBean = JsonUtil.toBean(response,BasicCommonBean.class);
                // A nonzero resp_code or a failed call leaves the type list empty, and the
                // dropdown stays unwired.
                if(commonBean.getResp_code()==0){
                    if(commonBean.getDatas().getDatas()!=null){
                        // The loop runs size + 1 times: index 0 adds the placeholder and index i
                        // adds item i - 1. For example, 3 types give 4 names with the placeholder
                        // first.
                        for(int i=0;i<commonBean.getDatas().getDatas().size()+1;i++){
                            if(i==0){
                                mIncomeTypeNameList.add("请选择");
                                mIncomeTypeMap.put("","请选择");
                            }else{
                                mIncomeTypeNameList.add(commonBean.getDatas().getDatas().get(i-1).getName());
                                mIncomeTypeMap.put(commonBean.getDatas().getDatas().get(i-1).getId(),commonBean.getDatas().getDatas().get(i-1).getName());
                            }
                        }
                        initIncomeType();
                    }
                }
            }
        });
    }

    private void initIncomeType(){
        // Skipped while the dialog views are not found yet.
        if(mActvIncomeType!=null){
            mActvIncomeType.setThreshold(1);
            mActvIncomeType.setDropDownVerticalOffset(10);
            AutoTextAdapter autoTextAdapter = new AutoTextAdapter(IncomeActivity.this, R.layout.support_simple_spinner_dropdown_item, mIncomeTypeNameList);
            mActvIncomeType.setAdapter(autoTextAdapter);

            mActvIncomeType.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = s.toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        // When the text is cleared, the adapter is rebuilt and this watcher is
                        // replaced by the one initIncomeType adds.
                        mActvIncomeType.removeTextChangedListener(this);
                        initIncomeType();
                    }
                }
            });

            mActvIncomeType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the full list on any touch, whatever the threshold; returning false
                    // lets the field still handle the touch itself.
                    mActvIncomeType.showDropDown();
                    return false;
                }
            });
        }


    }

    private void getCanteen(String schoolId) {
        // Cleared first so a repeated lookup doesn't append duplicate entries.
        mCanteenNameList.clear();
        mCanteenMap.clear();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", "t_outsource_company:" + schoolId);
        jsonObject.put("elem", "base_canteen");

        String requestBody = "[" + jsonObject.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + mStrToken, requestBody, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {

                CanteenBaseBean canteenBaseBean = JsonUtil.toBean(response, CanteenBaseBean.class);
                if (canteenBaseBean.getResp_code() == 0) {
                    if (canteenBaseBean.getDatas() != null && canteenBaseBean.getDatas().getBase_canteen() != null) {
                        // An empty canteen list leaves even the placeholder out, and the dropdown
                        // is not wired.
                        if (canteenBaseBean.getDatas().getBase_canteen().size() > 0) {
                            for (int i = 0; i < canteenBaseBean.getDatas().getBase_canteen().size() + 1; i++) {
                                if (i == 0) {
                                    mCanteenNameList.add("请选择");
                                    mCanteenMap.put("", "请选择");
                                } else {
                                    mCanteenNameList.add(canteenBaseBean.getDatas().getBase_canteen().get(i - 1).getName());
                                    // The canteen id is turned into a string key, so it can match
                                    // the string id that checkInput gets back.
                                    mCanteenMap.put(String.valueOf(canteenBaseBean.getDatas().getBase_canteen().get(i - 1).getId()), canteenBaseBean.getDatas().getBase_canteen().get(i - 1).getName());
                                }
                            }
                            initCanteen();
                        }
                    }
                }

            }

            // Failures are ignored; the canteen dropdown simply stays empty.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void initCanteen() {
        if(mActvCanteen!=null){
            mActvCanteen.setThreshold(1);
            mActvCanteen.setDropDownVerticalOffset(10);
            AutoTextAdapter autoTextAdapter = new AutoTextAdapter(IncomeActivity.this, R.layout.support_simple_spinner_dropdown_item, mCanteenNameList);
            mActvCanteen.setAdapter(autoTextAdapter);

            mActvCanteen.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = s.toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        mActvCanteen.removeTextChangedListener(this);
                        initCanteen();
                    }
                }
            });

            mActvCanteen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvCanteen.showDropDown();
                    return false;
                }
            });
        }

    }

    private void getList(int page) {
        // Loading, mBIsRefresh and the swipe spinner are reset in both callbacks. A failed later
        // page is asked for again on the next scroll.
        showLoading("加载中...");
        // Every filter is always sent, with empty strings for filters that aren't chosen.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("beginTime", mStrStartTime);
        map.put("endTime", mStrEndTime);
        map.put("incomeClass", mStrIncomeTypeId);
        map.put("cityCode", mStrCity);
        map.put("area", mStrArea);
        map.put("organId", mStrSchoolId);
        map.put("ocId", mStrCanteenId);
        map.put("page", "" + page);
        map.put("limit", "" + mILimit);
        String url = URLUtil.incomeList(Constants.REVENUEEXP, map);

        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                if (mSwipe != null && mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(false);
                }
                // onLoading raised mIPage before calling here, so a failed page 3 sets it back to
                // 2, and the next scroll asks for page 3 again.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                mBIsRefresh = false;
                if (mSwipe != null && mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(false);
                }
                IncomeBean incomeBean = JsonUtil.toBean(response, IncomeBean.class);
                if (incomeBean.getCode() == 0) {
                    mITotalCount = incomeBean.getCount();
                    // A zero total swaps the list for the empty-state view; otherwise the page's
                    // rows are appended after those already loaded.
                    if (mITotalCount == 0) {
                        mSwipe.setVisibility(View.GONE);
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                    } else {
                        mSwipe.setVisibility(View.VISIBLE);
                        mLlHaveNodata.setVisibility(View.GONE);
                        for (int i = 0; i < incomeBean.getData().size(); i++) {
                            mBeanList.add(incomeBean.getData().get(i));
                        }
                    }
                    // Only reached when code is 0; on any other code the list and views stay as
                    // they were.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_reset_exp_dia:
                resetSearch();
                break;
            case R.id.tv_search_exp_dia:
                checkInput();
                break;
        }
    }

    private void resetSearch(){
        // Setting empty text also fires afterTextChanged, which rebuilds the dropdown's adapter;
        // the list is not reloaded until a search is run.
        mActvIncomeType.setText("");
        mStrIncomeTypeId = "";
        mActvCanteen.setText("");
        mStrCanteenId = "";
    }

    private void checkInput(){
        // Passes each map and the shown text to CommonUtils.getKeyByValue and keeps the result as
        // the id filter, so the placeholder text gives the empty id.
        mStrIncomeTypeId = CommonUtils.getKeyByValue(mIncomeTypeMap,mActvIncomeType.getText().toString());
        mStrCanteenId = CommonUtils.getKeyByValue(mCanteenMap,mActvCanteen.getText().toString());
        // A new filter starts again at page 1 with an empty list before fetching, and the dialog
        // closes right away.
        mIPage = 1;
        mBeanList.clear();
        mAdapter.notifyDataSetChanged();
        getList(mIPage);
        mSearchDialog.dismiss();
    }
}
