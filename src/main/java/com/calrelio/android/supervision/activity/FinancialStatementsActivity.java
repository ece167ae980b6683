/*
 * Shows a paged list of financial statement rows from the server, with pull-to-refresh,
 * scroll-to-load-more and a search dialog that filters by month, city, area and school. initData
 * reads login values from SPUtils, builds the month picker, the search dialog and the adapter,
 * then requests page 1. The city, area and school dropdowns are filled by POSTs to the user
 * center. Each response appends a "请选择" entry plus id-to-name pairs into shared list and map
 * fields. checkInput turns the chosen names back into ids for getList, which appends each page to
 * mBeanList, the list the adapter also holds.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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
import com.calrelio.android.supervision.adapter.FinancialStatementsAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.FinancialStatementsBean;
import com.calrelio.android.supervision.bean.SchoolBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.ui.picker.picker.DatePicker;
import com.calrelio.android.supervision.ui.picker.picker.DateTimePicker;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import okhttp3.Call;

/**
 * 财务报表
 */

public class FinancialStatementsActivity extends BaseActivity implements View.OnClickListener {

    //标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.status_bar)
    View statusBar;

    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;
    @BindView(R.id.rview)
    RecyclerView mRview;//列表显示
    /**
     * Built over mBeanList itself, so every change to that list must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    FinancialStatementsAdapter mAdapter;
    /**
     * Scroll listener that asks for the next page while fewer items than mITotalCount are loaded.
     */
    OnLoadMoreListener mListener;
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;
    //默认初始页码
    private int mIPage = 1;
    //默认初始每页条数
    private int mILimit = 10;
    //请求总条数
    private int mITotalCount = 0;
    /**
     * Set by pull-to-refresh and cleared in both getList callbacks; while it is true, the list's
     * touch listener consumes touches.
     */
    private boolean mBIsRefresh;
    //进入详情得到的 position
    private int mFinalPosition;

    //接口请求token
    private String mStrToken = "";

    /**
     * Cleared on refresh and on a new search, and appended to by getList; the adapter and the
     * detail click read this same list.
     */
    List<FinancialStatementsBean.DataBean> mBeanList = new ArrayList<>();


    //搜索弹框
    TextView mTvTime;//时间
    AutoCompleteTextView mActvCity;//城市
    AutoCompleteTextView mActvArea;//区域
    AutoCompleteTextView mActvSchool;//学校
    /**
     * Kept in fields so each initCity, initArea or initSchool call can remove its previous watcher
     * before adding a new one.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    TextView mTvSearchDia;
    TextView mTvReset;

    //由登录sp获取
    private String mStrLevel = "";
    //城市id
    private String mStrParentId = "";
    //区
    private String mStrArea = "";
    /**
     * The id fields (mStrCity, mStrArea, mStrSchoolId) and mStrTime are the filters getList sends;
     * the id fields start from the login prefs and are overwritten by checkInput.
     */
    private String mStrAreaText = "";
    private String mStrCity = "";
    private String mStrCityText = "";
    private String mStrSchoolId = "";
    /**
     * Holds the picker's "year-month" text, sent as generationMonth; empty means no month filter.
     */
    private String mStrTime = "";

    //搜索框
    AlertDialog mSearchDialog;

    /**
     * Read only by initTime, for the picker's range and its initial selection.
     */
    private Time mNowTime;//获取当前时间
    private DatePicker mTimePicker;

    /**
     * Each level has a name list that feeds its dropdown and a map from id to name; index 0 is
     * always "请选择", mapped from the key "", because the fill loops add it before the server
     * entries.
     */
    private List<String> mCityNameList = new ArrayList<String>();
    private Map<String, String> mCityMap = new HashMap<String, String>();
    private List<String> mAreaNameList = new ArrayList<String>();
    private Map<String, String> mAreaMap = new HashMap<String, String>();
    private List<String> mSchoolNameList = new ArrayList<String>();
    private Map<String, String> mSchoolMap = new HashMap<String, String>();


    @Override
    protected int initLayout() {
        return R.layout.activity_financial_statements;
    }


    @Override
    protected void initView() {
        // Shows the back and search icons, and sizes the status bar placeholder to the device's
        // status bar height.
        mTvTitle.setText("财务报表");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        setListener();
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    /**
     * Runs the setup in order: prefs, then picker, dialog and adapter, then the first request.
     */
    @Override
    protected void initData() {
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        // The parentId and city keys default to the number -1; if that default comes back,
        // String.valueOf turns it into the text "-1".
        mStrParentId = String.valueOf(SPUtils.get(this, "parentId", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        mStrAreaText = String.valueOf(SPUtils.get(this, "areaText", ""));
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrCityText = String.valueOf(SPUtils.get(this, "cityText", ""));
        mStrLevel = String.valueOf(SPUtils.get(this, "level", ""));
        //时间
        mNowTime = TimeUtils.getNowTime();

        initTime();

        initSearchDia();
        // The adapter and load-more listener are created here, before getList's response can call
        // mAdapter.notifyDataSetChanged.
        initAdapter();
        getList(mIPage);

        //刷新时拦截列表触摸事件
        mRview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the list are swallowed while a refresh runs, until its response or
                // failure arrives.
                if (mBIsRefresh) {
                    return true;
                }
                return false;
            }
        });
    }


    private void initAdapter() {
        // The divider takes its orientation from the same layout manager that the list uses.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        //添加分割线
        DividerItemDecoration dividerItem = new DividerItemDecoration(this, mLinearLayoutManager.getOrientation());
        dividerItem.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRview.addItemDecoration(dividerItem);

        mRview.setLayoutManager(mLinearLayoutManager);
        mAdapter = new FinancialStatementsAdapter(mBeanList, this);
        mRview.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        // Attaches the pull-to-refresh handler, which needs mAdapter to exist.
        refreshMessage();

        //设置加载更多监听
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Worked example with limit 10 and a server total of 23: after pages 1 and 2, a
                // count of 20 is below 23, so page 3 is requested. Once all 23 rows are in, 23 <
                // 23 is false and only the toast shows.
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


    private void refreshMessage() {
        //设置SwipeRefreshLayout
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and clears the rows first, so the page 1 response replaces the
                // list instead of being appended after the old rows.
                mIPage = 1;
                mBIsRefresh = true;
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
                getList(mIPage);
            }
        });
    }

    private void initSearchDia() {
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);// 点击其他区域弹框消失click elsewhere dia dismiss
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the AutoCompleteTextViews in this dialog bring up
        // the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //得到屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams wl = window.getAttributes();
        // With Gravity.TOP set below, y pushes the dialog 100 pixels down from the top of the
        // screen, and dimAmount 0.1 only lightly dims the list behind it.
        wl.y = 100;
        //对话框透明度
        wl.dimAmount = 0.1f;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //宽度为屏幕宽度
        wl.width = dm.widthPixels;
        window.setAttributes(wl);
        window.setGravity(Gravity.TOP);
        // The content view must be set before the findViewById calls below, which look up views
        // from this layout.
        window.setContentView(R.layout.dia_search_financial);// 从dia_search_financial.xml中设置对话框UI
        //初始化
        mTvTime = window.findViewById(R.id.tv_time_search);//时间
        mActvCity = window.findViewById(R.id.actv_city_search);//城市
        mActvArea = window.findViewById(R.id.actv_area_search);//区域
        mActvSchool = window.findViewById(R.id.actv_school_search);//学校
        mTvSearchDia = window.findViewById(R.id.tv_search_financial_dia);
        mTvReset = window.findViewById(R.id.tv_reset_financial_dia);
        mTvReset.setOnClickListener(this);
        mTvSearchDia.setOnClickListener(this);
        mTvTime.setOnClickListener(this);

        // Needs the fields just found, since it fills and locks the city and area inputs.
        dealDialog();

        //初始化时默认隐藏
        mSearchDialog.dismiss();
    }

    /**
     * Always loads the top-level city list with parent "1", then prefills by login level.
     * "provence" loads areas under parent "2" and leaves both fields editable. "city" loads the
     * user's city areas and locks the city field. "area" locks both fields and loads the schools
     * of the user's area. Any other level gets only the city list.
     */
    private void dealDialog() {
        getCity("1");
        if (mStrLevel.equals("provence")) {
            getCity("2");
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);
        } else if (mStrLevel.equals("city")) {
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);
        } else if (mStrLevel.equals("area")) {
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvArea.setText(mStrAreaText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            getSchool(mStrArea);
        }
    }

    private void getCity(String strParentId) {
        JSONObject paramObj = new JSONObject();
        // The body is a JSON array holding one object, whose key joins "t_area:" with the parent
        // id.
        paramObj.put("key", "t_area:" + strParentId);
        paramObj.put("elem", "search_stockInSupervise_area");
        String bodyPar = "[" + paramObj.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER +
                "?access_token=" + SPUtils.get(mContext, "access_token", ""), bodyPar, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                CityBean bean = JsonUtil.toBean(response, CityBean.class);
                // onError does nothing, so a failed request leaves the dropdown lists as they
                // were.
                if (bean != null && bean.getResp_code() == 0) {
                    if (bean.getDatas() != null && bean.getDatas().getSearch_stockInSupervise_area() != null) {
                        //等于1时，加载所有城市
                        if (strParentId.equals("1")) {
                            // The loop runs size+1 times and reads item i-1. For example, 3 server
                            // entries give ["请选择", first, second, third], and 4 map entries
                            // counting ""→"请选择".
                            for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mCityNameList.add("请选择");
                                    mCityMap.put("", "请选择");
                                } else {
                                    mCityNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    //id 对应 name的map
                                    mCityMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(),
                                            bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            // Rebinds the city adapter so the dropdown shows the newly filled
                            // names.
                            initCity();
                        } else {//根据城市id获取区域
                            for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("", "请选择");
                                } else {
                                    mAreaNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    //id 对应 name的map
                                    mAreaMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(),
                                            bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            // Rebinds the area adapter over the newly filled area names.
                            initArea();
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing until the dialog views exist. It can run again after each area load, or when
     * the field is cleared.
     */
    private void initArea() {
        if (mActvArea != null) {
            //最小字符阈值
            mActvArea.setThreshold(1);
            // 下拉偏移
            mActvArea.setDropDownVerticalOffset(10);
            //init adapter
            AutoTextAdapter adapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            //设置适配器
            mActvArea.setAdapter(adapter);
            //文本监听
            mActvArea.removeTextChangedListener(mAreaWatcher);
            mActvArea.addTextChangedListener(mAreaWatcher = new TextWatcher() {
                //输入文本后调用
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        // Clearing the text rebinds a fresh adapter over mAreaNameList before the
                        // user types again.
                        initArea();
                    }
                }

                //输入文本前调用
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                //输入文本时候调用
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
            //触摸事件
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvArea.showDropDown();
                    // The drop-down opens on any touch, even with no typed text. Returning false
                    // lets the field still take focus and place its cursor.
                    return false;
                }
            });

            //item点击事件
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new area makes any school choice stale, so the school list, map and text
                    // are cleared before loading the new area's schools. The id comes from the
                    // name shown in the field.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }

    }

    private void initTime() {
        //日期选择器（年月）
        mTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH);
        // Allows ten years either side of the current year; for year Y, the range runs from
        // January of Y-10 to December of Y+10.
        mTimePicker.setDateRangeStart(mNowTime.year - 10, 1);
        mTimePicker.setDateRangeEnd(mNowTime.year + 10, 12);
        //选中当前年月
        mTimePicker.setSelectedItem(mNowTime.year, mNowTime.month);
        //日期选中监听
        mTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day,
                                         String time) {
                // This text is also what getList sends as generationMonth after the next search.
                mStrTime = year + "-" + month;
                mTvTime.setText(mStrTime);
            }
        });
    }

    /**
     * Sets up the city field like initArea does. Picking a city additionally resets both the area
     * and school levels.
     */
    private void initCity() {
        if (mActvCity != null) {
            //最小字符阈值
            mActvCity.setThreshold(1);
            // 下拉偏移
            mActvCity.setDropDownVerticalOffset(10);
            //init adapter
            AutoTextAdapter adapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
            //设置适配器
            mActvCity.setAdapter(adapter);
            //文本监听
            mActvCity.removeTextChangedListener(mCityWatcher);
            // The watcher is swapped instead of added so that the initCity call from
            // afterTextChanged does not keep adding watchers.
            mActvCity.addTextChangedListener(mCityWatcher = new TextWatcher() {
                //输入文本后调用
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initCity();
                    }
                }

                //输入文本前调用
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                //输入文本时候调用
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
            //触摸事件
            mActvCity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvCity.showDropDown();
                    return false;
                }
            });

            //item点击事件
            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Area and school data both belong to the old city, so they are cleared before
                    // getCity loads the areas of the newly chosen city.
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    //由于选择城市，故清空区，学校//
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();

                    mActvArea.setText("");
                    // The city id is found by its displayed name in mCityMap, and that id is
                    // passed as the parent for the area request.
                    getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                }
            });
        }
    }

    private void getList(int currentPage) {
        // Every filter field goes into the query even when empty; page and limit come from the
        // paging counters.
        showLoading("加载中...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", mStrToken);
        map.put("generationMonth", mStrTime);
        map.put("city", mStrCity);
        map.put("area", mStrArea);
        map.put("organId", mStrSchoolId);
        map.put("page", "" + currentPage);
        map.put("limit", "" + mILimit);
        HttpManager.getAsync(URLUtil.list(Constants.FINANCIAL_STATEMENTS, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // Both outcomes clear the refresh flag and stop the spinner, so list touches work
                // again.
                mBIsRefresh = false;
                if (mSwRefresh != null && mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                // A failed later page is asked for again on the next scroll.
                if (currentPage > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                mBIsRefresh = false;
                if (mSwRefresh != null && mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                // The response count is the total across all pages, and the load-more check
                // compares against it.
                FinancialStatementsBean bean = JsonUtil.toBean(response, FinancialStatementsBean.class);
                if (bean.getCode() == 0) {
                    mITotalCount = bean.getCount();
                    // A total of zero swaps the list area for the no-data view. Any other total
                    // shows the list again and appends this page's rows after those already held.
                    if (mITotalCount == 0) {
                        mSwRefresh.setVisibility(View.GONE);
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                    } else {
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mLlHaveNodata.setVisibility(View.GONE);
                        for (int i = 0; i < bean.getData().size(); i++) {
                            mBeanList.add(bean.getData().get(i));
                        }
                    }
                    // Called whenever code is 0, so an empty page still redraws the list that was
                    // cleared before the request.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Receives taps from the toolbar search icon and from the three dialog views wired in
        // initSearchDia.
        switch (view.getId()) {
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_reset_financial_dia://重置
                resetSearch();
                break;
            case R.id.tv_search_financial_dia://搜索
                checkInput();
                break;
            case R.id.tv_time_search://时间选择
                mTimePicker.show();
                break;
        }
    }

    private void checkInput() {
        // The ids are looked up from the shown names before validation. A search rejected below
        // still leaves these fields changed for the next refresh or page load.
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());

        // City and area are both required, and "请选择" counts as no choice. School and month are
        // optional.
        if (TextUtils.isEmpty(mActvCity.getText().toString()) || "请选择".equals(mActvCity.getText().toString())) {
            showToast("请选择市");
        } else if (TextUtils.isEmpty(mActvArea.getText().toString()) || "请选择".equals(mActvArea.getText().toString())) {
            showToast("请选择区");
        } else {
            // A valid search hides the dialog and restarts from page 1 on an empty list, so the
            // new results are not appended to the old ones.
            mSearchDialog.dismiss();
            mBeanList.clear();
            mAdapter.notifyDataSetChanged();
            mIPage = 1;
            getList(mIPage);
        }
    }


    /**
     * Restores city and area ids from the login prefs and reloads the dropdowns for the user's
     * level. It then clears the school choice and month. It does not refetch the list; that waits
     * for the next search or refresh.
     */
    private void resetSearch() {
        getCity("1");
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));

        if (mStrLevel.equals("provence")) {
            mActvCity.setText("南京市");
            //清除城市
            mCityMap.clear();
            mCityNameList.clear();

            //清除区列表
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";

            getCity("2");
        } else if (mStrLevel.equals("city")) {
            //清除区列表
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";

            getCity(mStrCity);
        } else if (mStrLevel.equals("area")) {
            // The area level keeps its locked city and area, and only reloads the school list of
            // the user's area.
            getSchool(mStrArea);
        }

        //由于重置城市与区，清空学校数据与ID
        mActvSchool.setText("");
        //清空数据
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        //清空时间
        mTvTime.setText("");
        mStrTime = "";
    }

    /**
     * Mirrors getCity for schools. The key joins "sys_organization:area" directly with the area
     * id, and the loading indicator is hidden on both success and error.
     */
    private void getSchool(String areaId) {
        showLoading();

        JSONObject paramObj = new JSONObject();
        paramObj.put("key", "sys_organization:area" + areaId);
        paramObj.put("elem", "search_stockInSupervise_school");
        String bodyPar = "[" + paramObj.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER +
                "?access_token=" + SPUtils.get(mContext, "access_token", ""), bodyPar, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean bean = JsonUtil.toBean(response, SchoolBean.class);
                if (bean.getResp_code() == 0) {
                    if (bean.getDatas().getSearch_stockInSupervise_school() != null) {
                        // Same layout as the city and area lists: "请选择" at index 0, then one entry
                        // per school. Callers clear both collections before calling.
                        for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                            if (i == 0) {
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("", "请选择");
                            } else {
                                mSchoolNameList.add(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                //id 对应 name的map
                                mSchoolMap.put(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(),
                                        bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            }
                        }
                        initSchool();
                    }
                }
            }
        });
    }

    /**
     * Sets up the school field like initArea, but with no item click listener; checkInput reads
     * the chosen school name only when searching.
     */
    private void initSchool() {
        if (mActvSchool != null) {
            //最小字符阈值
            mActvSchool.setThreshold(1);
            // 下拉偏移
            mActvSchool.setDropDownVerticalOffset(10);
            //init adapter
            AutoTextAdapter adapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
            //设置适配器
            mActvSchool.setAdapter(adapter);
            //文本监听
            mActvSchool.removeTextChangedListener(mSchoolWatcher);
            mActvSchool.addTextChangedListener(mSchoolWatcher = new TextWatcher() {
                //输入文本前调用
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                //输入文本时候调用
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                //输入文本后调用
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initSchool();
                    }
                }
            });
            //触摸事件
            mActvSchool.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvSchool.showDropDown();
                    return false;
                }
            });
        }
    }


    /**
     * 跳转到详情
     */
    FinancialStatementsAdapter.OnItemClickListener MyItemClickListener = new FinancialStatementsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, FinancialStatementsAdapter.ViewName viewName, int position) {
            mFinalPosition = position;
            switch (view.getId()) {
                case R.id.tv_detail_item:
                    // Guards against a tap arriving while the list is empty, for example just
                    // after a refresh has cleared it.
                    if (mBeanList.size() > 0) {
                        Bundle bundle = new Bundle();
                        // The detail screen gets the tapped row as a Serializable under
                        // "financialBean", along with a "from" value of "detail".
                        bundle.putSerializable("financialBean", mBeanList.get(position));
                        Intent intent = new Intent();
                        intent.setClass(FinancialStatementsActivity.this, FinancialDetailActivity.class);
                        intent.putExtra("from", "detail");
                        intent.putExtras(bundle);
                        startAct(intent);
                    }
                    break;
            }
        }
    };

}
