/*
 * Shows a paged, pull-to-refresh list of expenditure records for one organization passed in the
 * launching intent, and lets the user narrow it in a search dialog by expense type, canteen, time
 * range and amount range. initData reads the token and city code from preferences, takes the
 * organization and times from the intent, sets up the list, asks for page 1, and loads the type
 * and canteen choices into two auto-complete fields. Every list request sends all the filter
 * fields, which are shared state. A search or refresh resets mIPage to 1 and clears mBeanList
 * before asking again, while scrolling to the end asks for the next page and appends it.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.adapter.ExpentitureAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AreaRevenueExpBean;
import com.calrelio.android.supervision.bean.BasicCommonBean;
import com.calrelio.android.supervision.bean.CanteenBaseBean;
import com.calrelio.android.supervision.bean.ExpenditureBean;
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

public class ExpenditureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mRview, mSwipe, mTvTitle, mImgSearch, mImgBack, statusBar and mLlHaveNodata are assigned by
     * ExpenditureActivity_ViewBinding; the dialog widgets below are looked up in initSearchDia
     * instead.
     */
    RecyclerView mRview;
    SwipeRefreshLayout mSwipe;
    TextView mTvTitle;
    ImageView mImgSearch;
    ImageView mImgBack;
    View statusBar;

    AutoCompleteTextView mActvExpenditureType, mActvCanteen;
    TextView mTvStartTime, mTvEndTime,  mTvSearchDia, mTvReset;
    EditText mEtStartAmount, mEtEndAmount;

    /**
     * Position of the last clicked row, used to pick the record handed to ExpDetailActivity.
     */
    private int mFinalPosition;

    AlertDialog mSearchDialog;

    /**
     * Organization record from the intent extra "bean"; only its organ id is read, into
     * mStrSchoolId.
     */
    AreaRevenueExpBean.DataBean mSchoolBean;

    LinearLayout mLlHaveNodata;

    /**
     * True from the start of a pull-to-refresh until its response or failure arrives, while the
     * list has already been cleared.
     */
    private boolean mBIsRefresh;

    List<ExpenditureBean.DataBean> mBeanList = new ArrayList<>();
    ExpentitureAdapter mAdapter;
    OnLoadMoreListener mListener;

    /**
     * mIPage is the 1-based page last asked for and mILimit the page size sent as "limit".
     * mITotalCount is the total the server reported, which the load-more listener compares
     * against.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;

    /**
     * Filter values sent with every list request; an unset filter is sent as an empty string. The
     * start and end times begin as the intent's values and are later taken from the dialog.
     */
    private String mStrExpTypeId = "";
    private String mStrCanteenId = "";
    private String mStrStartTime = "";
    private String mStrEndTime = "";
    private String mStrSchoolId = "";
    private String mStrStartAmount = "";
    private String mStrEndtAmount = "";
    /**
     * Parallel data for the type field: names shown in the drop-down with the placeholder at index
     * 0, and a map from type id to name with the placeholder stored under the key "", so choosing
     * it gives an empty type id.
     */
    private List<String> mExpNameList = new ArrayList<>();
    Map<String, String> mExpMap = new HashMap<>();

    private String mStrArea = "";
    private String mStrCity = "";
    /**
     * Same pairing for canteens, keyed by the canteen id as a string.
     */
    private List<String> mCanteenNameList = new ArrayList<>();
    private Map<String, String> mCanteenMap = new HashMap<>();
    private String mStrToken;


    @Override
    protected int initLayout() {
        return R.layout.activity_expenditure;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("支出明细");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);

        // Sizes the spacer view to the system status bar height so the title bar sits below it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

    }

    @Override
    protected void initData() {
        // Both values are read once here; the same token goes into every list and canteen request.
        mStrToken = String.valueOf(SPUtils.get(mContext, "access_token", ""));
        mStrCity = String.valueOf((SPUtils.get(this, "cityCode", "")));

        // Order matters: getBundle fills the organ id and times that getList sends, and
        // initAdapter must create mAdapter before any response calls notifyDataSetChanged on it.
        setListener();
        getBundle();
        initAdapter();
        getList(mIPage);
        // Returning true consumes every touch on the list while a refresh has emptied it, so rows
        // cannot be tapped or scrolled until the answer arrives; otherwise the list handles
        // touches normally.
        mRview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mBIsRefresh) {
                    return true;
                }

                return false;
            }
        });

        // The dialog is built last; initExpenditureType and initCanteen do nothing while their
        // auto-complete field is still null.
        getExpenditureType();
        initSearchDia();
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    /**
     * Clears the list and restarts at page 1; mBIsRefresh blocks touches until the request answers
     * or fails.
     */
    private void refreshMessage() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIPage = 1;
                mBIsRefresh = true;
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
                getList(mIPage);
            }
        });
    }

    /**
     * Expects the extras "bean", "area", "startTime" and "endTime"; the canteen list for this
     * organization is requested at once.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        mSchoolBean = (AreaRevenueExpBean.DataBean) bundle.getSerializable("bean");
        mStrArea = bundle.getString("area");
        mStrStartTime = bundle.getString("startTime");
        mStrEndTime = bundle.getString("endTime");

        mStrSchoolId = mSchoolBean.getOrganId();
        getCanteen(mStrSchoolId);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Rows are separated by the divide_gray_ten drawable instead of the default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, (R.drawable.divide_gray_ten)));
        mRview.addItemDecoration(dividerItemDecoration);
        mRview.setLayoutManager(linearLayoutManager);
        mAdapter = new ExpentitureAdapter(mBeanList, this);
        mRview.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        refreshMessage();

        // onLoading asks for the next page only while countItem is below the server total. If
        // countItem is the number of rows shown, then with a total of 25 and pages of 10, counts
        // 10 and 20 ask for pages 2 and 3, and at 25 the toast appears instead.
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (countItem < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };
        mRview.addOnScrollListener(mListener);
    }

    /**
     * Sends the current filters with the given page and limit, and on success appends the returned
     * rows to mBeanList. Page 1 starts from an empty list because each caller that asks for it
     * either clears the list first or runs before anything is loaded.
     */
    private void getList(int page) {

        showLoading("加载中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("beginTime", mStrStartTime);
        map.put("endTime", mStrEndTime);
        map.put("expType", mStrExpTypeId);
        map.put("cityCode", mStrCity);
        map.put("area", mStrArea);
        map.put("organId", mStrSchoolId);
        map.put("ocId", mStrCanteenId);
        map.put("beginExpAmount", mStrStartAmount);
        map.put("endExpAmount", mStrEndtAmount);
        map.put("page", page + "");
        map.put("limit", mILimit + "");


        // URLUtil.expList turns the base address and the map into the request URL.
        HttpManager.getAsync(URLUtil.expList(Constants.REVENUEEXP, map),
                new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed later page is asked for again on the next scroll.
                        hideLoading();
                        // Cleared on both outcomes so the list's touch blocker and the refresh
                        // spinner do not stay on after a request ends.
                        mBIsRefresh = false;
                        if (mSwipe != null && mSwipe.isRefreshing()) {
                            mSwipe.setRefreshing(false);
                        }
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
                        ExpenditureBean bean = JsonUtil.toBean(response, ExpenditureBean.class);
                        // A non-zero code leaves the list and the total unchanged.
                        if (bean.getCode() == 0) {
                            mITotalCount = bean.getCount();
                            // A total of zero hides the whole refresh layout and shows the empty
                            // view, so pull-to-refresh is out of reach until a search returns
                            // records and makes it visible again.
                            if (mITotalCount == 0) {
                                mSwipe.setVisibility(View.GONE);
                                mLlHaveNodata.setVisibility(View.VISIBLE);
                            } else {
                                mSwipe.setVisibility(View.VISIBLE);
                                mLlHaveNodata.setVisibility(View.GONE);
                                // Rows are appended after those already shown, so page 2 follows
                                // page 1 in order.
                                for (int j = 0; j < bean.getData().size(); j++) {
                                    mBeanList.add(bean.getData().get(j));
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Only a tap on a row's detail view opens ExpDetailActivity, with that row's record under the
     * "exp" extra; taps on other views are ignored.
     */
    ExpentitureAdapter.OnItemClickListener MyItemClickListener = new ExpentitureAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ExpentitureAdapter.ViewName name, int position) {
            mFinalPosition = position;
            switch (view.getId()) {
                case R.id.tv_detail_expenditure_item:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exp", mBeanList.get(mFinalPosition));

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(ExpenditureActivity.this, ExpDetailActivity.class);
                    startAct(intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Serves the search icon in the title bar and the search and reset buttons inside the dialog,
     * which all register this activity as their listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_search:
                mSearchDialog.show();
                break;

            case R.id.tv_search_exp_dia:
                checkInput();
                break;

            case R.id.tv_reset_exp_dia:
                resetSearch();
                break;


            default:
                break;
        }

    }

    /**
     * Clearing the two auto-complete fields fires their watchers, which rebuild the drop-down
     * adapters. The times are kept and the list is not reloaded; the cleared values take effect
     * only when the user presses search.
     */
    private void resetSearch() {
        mActvExpenditureType.setText("");
        mActvCanteen.setText("");

        mStrExpTypeId = "";
        mStrCanteenId = "";

        mEtStartAmount.setText("");
        mEtEndAmount.setText("");

    }

    /**
     * Reads every dialog field into the filter state, turning the chosen type and canteen names
     * back into ids through the name maps, then restarts at page 1 with an empty list and closes
     * the dialog.
     */
    private void checkInput() {
        mStrStartTime = mTvStartTime.getText().toString();
        mStrEndTime = mTvEndTime.getText().toString();
        mStrExpTypeId = CommonUtils.getKeyByValue(mExpMap, mActvExpenditureType.getText().toString());
        mStrCanteenId = CommonUtils.getKeyByValue(mCanteenMap, mActvCanteen.getText().toString());
        mStrStartAmount = mEtStartAmount.getText().toString();
        mStrEndtAmount = mEtEndAmount.getText().toString();

        mIPage = 1;
        mBeanList.clear();
        mAdapter.notifyDataSetChanged();
        getList(mIPage);
        mSearchDialog.dismiss();
    }

    private void getExpenditureType() {

        // The body is a JSON array with a single object carrying the key and elem fields;
        // getCanteen sends the same shape.
        JSONObject object = new JSONObject();
        object.put("key", "t_base_code:" + 54);
        object.put("elem", "datas");
        String data = "[" + object.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token="
                        + SPUtils.get(mContext, "access_token", ""), data,
                new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        BasicCommonBean bean = JsonUtil.toBean(response, BasicCommonBean.class);
                        if (bean.getResp_code() == 0) {
                            if (bean.getDatas().getDatas() != null) {
                                // The loop runs one step past the server list: step 0 adds the
                                // placeholder and step i adds server entry i-1, so three types
                                // give four names.
                                for (int i = 0; i < bean.getDatas().getDatas().size() + 1; i++) {
                                    if (i == 0) {
                                        mExpNameList.add("请选择");
                                        mExpMap.put("", "请选择");
                                    } else {
                                        mExpNameList.add(bean.getDatas().getDatas().get(i - 1).getName());
                                        mExpMap.put(bean.getDatas().getDatas().get(i - 1).getId(), bean.getDatas().getDatas().get(i - 1).getName());
                                    }
                                }

                                // Runs only when the server returned a list; after a failed
                                // request the field is left without an adapter.
                                initExpenditureType();
                            }
                        }

                    }
                });
    }

    /**
     * Every call adds one more TextWatcher and replaces the adapter. Clearing the text calls this
     * again, and the watcher that did so removes itself first.
     */
    private void initExpenditureType() {
        if (mActvExpenditureType != null) {
            // A threshold of 1 starts filtering from the first typed character; touching the field
            // shows the whole list regardless.
            mActvExpenditureType.setThreshold(1);
            //设置下拉菜单的垂直偏移
            mActvExpenditureType.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(this,
                    R.layout.support_simple_spinner_dropdown_item, mExpNameList);
            mActvExpenditureType.setAdapter(adapter);
            mActvExpenditureType.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        mActvExpenditureType.removeTextChangedListener(this);
                        initExpenditureType();
                    }
                }
            });
            // Returning false lets the field still take focus and place the cursor after the
            // drop-down opens.
            mActvExpenditureType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    mActvExpenditureType.showDropDown();
                    return false;
                }
            });

        }
    }

    private void getCanteen(String schoolId) {
        // Emptied first so the names and map hold only this organization's canteens.
        mCanteenNameList.clear();
        mCanteenMap.clear();

        JSONObject object = new JSONObject();
        object.put("key", "t_outsource_company:" + schoolId);
        object.put("elem", "base_canteen");

        String data = "[" + object.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + mStrToken, data,
                new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        CanteenBaseBean bean = JsonUtil.toBean(response, CanteenBaseBean.class);
                        if (bean.getResp_code() == 0) {
                            if (bean.getDatas() != null) {
                                // Same layout as the type list: the placeholder first, then each
                                // canteen with its id turned into a string for the map key.
                                for (int i = 0; i < bean.getDatas().getBase_canteen().size() + 1; i++) {
                                    if (i == 0) {
                                        mCanteenNameList.add("请选择");
                                        mCanteenMap.put("", "请选择");
                                    } else {
                                        mCanteenNameList.add(bean.getDatas().getBase_canteen().get(i - 1).getName());
                                        mCanteenMap.put(String.valueOf(bean.getDatas().getBase_canteen().get(i - 1).getId()), bean.getDatas().getBase_canteen().get(i - 1).getName());
                                    }
                                }

                                initCanteen();
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors initExpenditureType for the canteen field. When its text is emptied, the watcher
     * removes itself and this method adds a fresh watcher and adapter, so the field keeps a single
     * watcher.
     */
    private void initCanteen() {
        if (mActvCanteen != null) {
            mActvCanteen.setThreshold(1);
            //设置下拉菜单的垂直偏移
            mActvCanteen.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(this,
                    R.layout.support_simple_spinner_dropdown_item, mCanteenNameList);
            mActvCanteen.setAdapter(adapter);
            mActvCanteen.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        mActvCanteen.removeTextChangedListener(this);
                        initCanteen();
                    }
                }
            });
            mActvCanteen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    mActvCanteen.showDropDown();
                    return false;
                }
            });

        }
    }

    private void initSearchDia() {
        //创建自定义样式dialog
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true); // 点击Dialog外部区域可关闭
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // AlertDialog can set this flag, which keeps the soft keyboard away from its text fields;
        // clearing it lets the amount fields take input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Full screen width, pinned to the top with a 100-pixel drop from it, and a light 0.1 dim
        // behind.
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 100; //设置y坐标
        params.dimAmount = 0.1f;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;       //设置宽度
        window.setAttributes(params);

        window.setGravity(Gravity.TOP);

        window.setContentView(R.layout.dia_search_expenditure);

        // These widgets live in the dialog window, so they are found there and not in the activity
        // layout; they stay null until this runs.
        mActvExpenditureType = window.findViewById(R.id.actv_expenditure_type_search);
        mActvCanteen = window.findViewById(R.id.actv_canteen_search);
        mTvStartTime = window.findViewById(R.id.tv_start_time_search);
        mTvEndTime = window.findViewById(R.id.tv_end_time_search);
        mEtStartAmount = window.findViewById(R.id.et_start_amount_search);
        mEtEndAmount = window.findViewById(R.id.et_end_amount_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_exp_dia);
        mTvReset = window.findViewById(R.id.tv_reset_exp_dia);

        // The dialog starts with the intent's time range, the same range the first list request
        // used.
        mTvStartTime.setText(mStrStartTime);
        mTvEndTime.setText(mStrEndTime);

        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mSearchDialog.dismiss();
    }

}
