/*
 * Shows a paged list of stock-in records and lets the user narrow it through a search dialog whose
 * drop-down fields are filled from server lookups. initData works out the default date range,
 * builds the date pickers and the dialog, starts the lookup requests, and then loads page one
 * through getList. getList sends the filter id fields as query parameters and appends each
 * returned page to the list the adapter shows. Each drop-down keeps a display list and an
 * id-to-name map, and checkInput turns the field texts back into ids through those maps before a
 * new page one is requested. City, area, school and supplier form one cascade and the four food
 * levels form another: choosing an entry clears the levels below it and fetches their options,
 * while the stored user level decides which location fields start filled and locked.
 */
package com.calrelio.android.supervision.activity;

import android.app.Activity;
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
import android.view.ViewGroup;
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
import com.calrelio.android.supervision.adapter.StockInSupersisionAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.BelongBean;
import com.calrelio.android.supervision.bean.CanteenTypeAndSettleMentTypeBean;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.FoodTypeBean;
import com.calrelio.android.supervision.bean.ScanDetailBean;
import com.calrelio.android.supervision.bean.SchoolBean;
import com.calrelio.android.supervision.bean.StockInDetailBean;
import com.calrelio.android.supervision.bean.StockInSupervisionBean;
import com.calrelio.android.supervision.bean.SupplierBean;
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
import com.google.gson.JsonParseException;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import okhttp3.Call;

/**
 * 入库监管
 */
public class StockInSupervisionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.status_bar)
    View statusBar;

    /**
     * Token read from SPUtils in initView. getList, getBelong and getStockInDetail send this copy,
     * while the other lookups read the token from SPUtils again for each request.
     */
    private String mStrToken = "";//token
    private String mStrParentId = "";//机构父id
    private String mStrArea = "";//当前区域ID
    private String mStrAreaText = "";//当前区域名称
    private String mStrCity = "";//当前城市ID
    private String mStrCityText = "";//当前城市名称
    private String mStrSchoolId = "";//学校id
    private String mStrSupplierId = "";//供应商id
    private String mStrStartTime = "";//开始时间
    private String mStrEndTime = "";//结束时间
    private String mStrCanteenTypeId = "";//食堂种类id
    private String mStrSettlementTypeId = "";//结算方式id
    private String mStrBigTypeId = "";//大类id
    private String mStrMiddleTypeId = "";//中类id
    private String mStrSmallTypeId = "";//小类id
    private String mStrFoodId = "";//商品id

    /**
     * Each drop-down pairs a display list with a map from id to name. Once filled, index 0 of the
     * list and the empty-string key of the map hold the placeholder entry, so a field left on the
     * placeholder resolves to an empty id and that filter is sent as an empty string.
     */
    private List<String> mCityNameList = new ArrayList<>();
    private Map<String, String> mCityMap = new HashMap<>();
    private List<String> mAreaNameList = new ArrayList<>();
    private Map<String, String> mAreaMap = new HashMap<>();
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();
    private List<String> mSupplierNameList = new ArrayList<>();
    private Map<String, String> mSuppliereMap = new HashMap<>();
    private List<String> mFoodBigNameList = new ArrayList<>();
    private Map<String, String> mFoodBigMap = new HashMap<>();
    private List<String> mFoodMiddleNameList = new ArrayList<>();
    private Map<String, String> mFoodMiddleMap = new HashMap<>();
    private List<String> mFoodSmallNameList = new ArrayList<>();
    private Map<String, String> mFoodSmallMap = new HashMap<>();
    private List<String> mFoodNameList = new ArrayList<>();
    private Map<String, String> mFoodNameMap = new HashMap<>();
    private List<String> mCanteenTypeNameList = new ArrayList<>();
    private Map<String, String> mCanteenTypeMap = new HashMap<>();
    private List<String> mSettlementTypeNameList = new ArrayList<>();
    private Map<String, String> mSettleMentTypeMap = new HashMap<>();

    /**
     * Belong options, kept in the same list-plus-map form as the fields above and resolved into
     * mStrBelongId by checkInput.
     */
    List<String> mListBelong = new ArrayList<>();
    Map<String, String> mMapBelong = new HashMap<>();

    /**
     * Current time from TimeUtils. initData, dealDialog, initTime and resetSearch read it to build
     * the default range, from the first of the current month to today, and the limits of both
     * pickers.
     */
    private Time mNowTime;
    /**
     * 是否正在刷新，刷新时屏蔽列表触摸
     */
    private boolean mBIsRefresh;

    /**
     * 入库列表RV
     */
    @BindView(R.id.rv_stockin)
    RecyclerView mRvStockin;
    /**
     * Belong id sent as foodAscription by getList; it starts empty and resetSearch sets it back to
     * empty.
     */
    private String mStrBelongId = "";
    private DatePicker mStartTimePicker;//开始时间选择器
    private DatePicker mEndTimePicker;//结束时间选择器

    /**
     * 适配器
     */
    StockInSupersisionAdapter mAdapter;

    /**
     * 加载更多
     */
    OnLoadMoreListener mListener;

    /**
     * 弹出框
     */
    AlertDialog mSearchDialog;
    /**
     * 开始时间
     */
    TextView mTvStartTime;

    /**
     * 结束时间
     */
    TextView mTvEndTime;

    /**
     * 城市
     */
    AutoCompleteTextView mActvCity;

    /**
     * 区域
     */
    AutoCompleteTextView mActvArea;

    /**
     * 学校
     */
    AutoCompleteTextView mActvSchool;

    /**
     * 供应商
     */
    AutoCompleteTextView mActvSupplier;

    /**
     * 食品大类
     */
    AutoCompleteTextView mActvFoodBig;

    /**
     * 食品中类
     */
    AutoCompleteTextView mActvFoodMiddle;

    /**
     * 食品小类
     */
    AutoCompleteTextView mActvFoodSmall;

    /**
     * 食品名称
     */
    AutoCompleteTextView mActvFoodName;

    /**
     * 食堂类型
     */
    AutoCompleteTextView mActvCanteenType;

    /**
     * 归属
     */
    AutoCompleteTextView mActvBelong;

    /**
     * 结算方式
     */
    AutoCompleteTextView mActvSettleMentType;

    /**
     * Current text watcher of each cascade field. The re-init methods remove the old watcher
     * through these fields before adding a new one; without that, each rebuild would stack another
     * watcher on the same field and every one of them would fire on later edits.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher, mSupplierWatcher, mFoodMiddleWatcher, mFoodSmallWatcher, mFoodNameWatcher;

    /**
     * 重置
     */
    TextView mTvReset;

    /**
     * 查询
     */
    TextView mTvSearchDia;

    /**
     * 无数据展示
     */
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;

    /**
     * 刷新
     */
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;
    /**
     * Paging state: mIPage is the last page asked for, mILimit the page size sent as limit, and
     * mITotalCount the total from the last successful response, which the load-more listener
     * checks before asking for another page.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    /**
     * Rows on screen. This list is handed to the adapter, grown by getList and cleared before a
     * refresh or a new search, so a new page one starts from an empty list.
     */
    List<StockInSupervisionBean.DataBean> mListBean = new ArrayList<>();

    /**
     * 当前用户级别
     * 省：provence    市：city   区域：area
     */
    private String mStrLevel = "";

    @BindView(R.id.img_scan)
    ImageView mImgScan;

    /**
     * Sets up the title bar and reads the session values (token, city and area ids and names, user
     * level) from SPUtils before initData uses them. city and parentId pass -1 as the default, so
     * a missing value becomes the text -1 after String.valueOf.
     */
    @Override
    protected void initView() {
        mTvTitle.setText("入库监管");
        mImgBack.setVisibility(View.VISIBLE);
        mImgScan.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        // The placeholder view takes the real status bar height so the title bar sits below the
        // status bar.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        mStrParentId = String.valueOf(SPUtils.get(this, "parentId", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        mStrAreaText = String.valueOf(SPUtils.get(this, "areaText", ""));
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrCityText = String.valueOf(SPUtils.get(this, "cityText", ""));
        mStrLevel = String.valueOf(SPUtils.get(this, "level", ""));

    }

    /**
     * Only the title-bar icons are wired here; the dialog's buttons and date fields get the same
     * listener in initSearchDia, because those views exist only once the dialog layout is set.
     */
    private void setListener() {
        mImgSearch.setOnClickListener(this);
        mImgScan.setOnClickListener(this);
    }

    /**
     * Order matters: mNowTime and the default range must exist before initTime and initSearchDia
     * read them. initAdapter runs last, so its first getList sends the default range with every
     * other filter still empty.
     */
    @Override
    protected void initData() {
        mNowTime = TimeUtils.getNowTime();
        // Both dates are yyyy-MM-dd text: the start keeps the current year and month with day 01,
        // and the end uses today's day, with month and day padded by TimeUtils.appendZero.
        mStrStartTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-01";
        mStrEndTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay);
        setListener();
        initTime();
        getBelong();
        initSearchDia();
        getBigType();
        getCanteenTypeAndSettleMentType();
        // While a pull-to-refresh is loading, returning true consumes each touch on the list, so
        // the emptied list cannot be scrolled or tapped. getList clears mBIsRefresh when its
        // request succeeds or fails.
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBIsRefresh) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        initAdapter();

    }

    /**
     * Builds the search dialog once and keeps its views in fields. The search icon later reopens
     * this same dialog, so field texts and drop-down options stay as they were between searches.
     */
    private void initSearchDia() {
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first so its window can take the custom layout below and its views
        // can be found; it is dismissed again at the end of this method, so nothing stays on
        // screen at start-up.
        mSearchDialog.show();
        Window win = mSearchDialog.getWindow();
        //使EditView可以输入
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //获取屏幕尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The window is pinned to the top, pushed down by 100 pixels, dimmed lightly behind, as
        // wide as the screen and as tall as its content.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.y = 100;
        lp.dimAmount = 0.10f;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
        win.setGravity(Gravity.TOP);

        // 设置显示视图
        win.setContentView(R.layout.dia_search_stockin);

        /**
         * 初始化控件
         */
        mTvStartTime = win.findViewById(R.id.tv_start_time_search);
        mTvEndTime = win.findViewById(R.id.tv_end_time_search);
        mActvCity = win.findViewById(R.id.actv_city_search);
        mActvArea = win.findViewById(R.id.actv_area_search);
        mActvSchool = win.findViewById(R.id.actv_school_search);
        mActvSupplier = win.findViewById(R.id.actv_supplier_search);
        mActvFoodBig = win.findViewById(R.id.actv_food_big_search);
        mActvFoodMiddle = win.findViewById(R.id.actv_food_middle_search);
        mActvFoodSmall = win.findViewById(R.id.actv_food_small_search);
        mActvFoodName = win.findViewById(R.id.actv_food_name_search);
        mActvCanteenType = win.findViewById(R.id.actv_canteen_type_search);
        mActvBelong = win.findViewById(R.id.actv_belong_small_search);
        mActvSettleMentType = win.findViewById(R.id.actv_settlement_type_search);
        mTvReset = win.findViewById(R.id.tv_reset_stockin_dia);
        mTvSearchDia = win.findViewById(R.id.tv_search_stockin_dia);
        mTvReset.setOnClickListener(this);
        mTvSearchDia.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        // dealDialog needs the views found above, since it writes the default dates into them and
        // starts the location lookups whose responses fill these fields.
        dealDialog();
        mSearchDialog.dismiss();
    }

    /**
     * Sets the dialog's start-up state from the stored user level. getCity("1") loads the city
     * options for every level, and the level then decides which location fields are preset, which
     * are locked and which next lookup starts. A level matching none of the three branches leaves
     * city and area empty and enabled.
     */
    private void dealDialog() {
        mTvStartTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-01");
        mTvEndTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay));
        getCity("1");
        if (mStrLevel.equals("provence")) {
            // Area options are requested for id 2 while the city field shows a fixed city name;
            // both fields stay enabled so the user can choose a different city and area.
            getCity("2");
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);

        } else if (mStrLevel.equals("city")) {
            // A city-level user sees the stored city locked and can pick among its areas, which
            // getCity loads for the stored city id.
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);

        } else if (mStrLevel.equals("area")) {
            // An area-level user has both city and area locked to the stored values, so schools
            // and suppliers are fetched right away for the stored area instead of waiting for an
            // area click.
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvArea.setText(mStrAreaText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            getSupplier(mStrArea);
            getSchool(mStrArea);
        }
    }


    /**
     * 定义一个选项点击监听
     */
    StockInSupersisionAdapter.OnItemClickListener MyItemClickListener = new StockInSupersisionAdapter.OnItemClickListener() {
        // Only the row's detail button reacts: it opens StockInDetailActivity with the row's bean
        // under StockInBean and from set to detail. The size check keeps get() from being reached
        // while the list is empty.
        @Override
        public void onItemClick(View view, StockInSupersisionAdapter.ViewName viewName, int position) {
            if (view.getId() == R.id.tv_detail_stockin_item) {
                if (mListBean.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "detail");
                    bundle.putSerializable("StockInBean",mListBean.get(position));
                    Intent intent = new Intent();
                    intent.setClass(StockInSupervisionActivity.this, StockInDetailActivity.class);
                    intent.putExtras(bundle);
                    startAct(intent);
                }
            }

        }
    };

    /**
     * Wires the list: divider, layout manager, adapter bound to mListBean, then the first page,
     * pull-to-refresh and the load-more scroll listener. The adapter has to be set before getList,
     * because its response calls mAdapter.notifyDataSetChanged.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(dividerItemDecoration);
        mRvStockin.setLayoutManager(linearLayoutManager);
        mAdapter = new StockInSupersisionAdapter(mListBean, this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getList(mIPage);
        refreshMessage();
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int count, int lastPosition) {
                // The count passed in is compared with the total from the last response. With 25
                // records and a limit of 10, a count of 10 or 20 asks for pages 2 or 3; at 25 the
                // no-more toast shows and no request is made.
                if (count < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };
        mRvStockin.addOnScrollListener(mListener);
    }

    /**
     * 刷新
     */
    private void refreshMessage() {
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // Restarts at page one: the list is emptied and redrawn, touches are blocked, and the
            // swipe spinner is stopped at once while showLoading in getList shows progress. The
            // filter ids are not touched, so a refresh repeats the last search.
            @Override
            public void onRefresh() {
                // 刷新操作
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                // 显示或者隐藏刷新进度条
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                //获取列表
                getList(mIPage);
            }
        });

    }

    /**
     * 获取城市列表
     */
    private void getCity(String strCityId) {
        // Requests the locations under strCityId. The body is a one-element JSON array whose
        // object names a lookup key and the response element to fill, posted to the user center
        // with the token in the query string. With id "1" the result becomes the city options, and
        // any other id fills the area options. Entries are appended, so the item-click and reset
        // paths clear the lists before asking again.
        JSONObject obj = new JSONObject();
        obj.put("key", "t_area:" + strCityId);
        obj.put("elem", "search_stockInSupervise_area");
        String strKey = "[" + obj.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strKey, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int requestCode) {
                CityBean cityBean = JsonUtil.toBean(response, CityBean.class);
                if (cityBean.getResp_code() == 0) {
                    if (cityBean.getDatas().getSearch_stockInSupervise_area() != null) {
                        if (strCityId.equals("1")) {
                            // Example: three locations come back, so i runs from 0 to 3, adding
                            // the placeholder first and then the names at response positions 0, 1
                            // and 2, for four options in all.
                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mCityNameList.add("请选择");
                                    mCityMap.put("", "请选择");
                                } else {
                                    mCityNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mCityMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            initCity();
                        } else {
                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("", "请选择");
                                } else {
                                    mAreaNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mAreaMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            initArea();
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 初始化区域
     */
    private void initArea() {
        // Binds the area options to the field. The null check covers a response that arrives
        // before initSearchDia has found the field. A new adapter is built over mAreaNameList on
        // each call, which is how a cleared or refilled list reaches the drop-down.
        if (mActvArea != null) {
            mActvArea.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvArea.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(adapter);
            mActvArea.removeTextChangedListener(mAreaWatcher);
            mActvArea.addTextChangedListener(mAreaWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the text, whether typed or done by setText("") after a city change,
                    // rebuilds the adapter, so the drop-down again works from the current list.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initArea();
                    }
                }
            });
            // Any touch opens the drop-down, so an option can be picked without typing; returning
            // false lets the field still take focus and place the cursor.
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvArea.showDropDown();
                    return false;
                }
            });

            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new area makes the school and supplier choices stale: both lists, maps and
                    // texts are emptied before the two lookups refill them for the chosen area.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    mSupplierNameList.clear();
                    mSuppliereMap.clear();
                    mActvSupplier.setText("");
                    // The id is looked up through the chosen name, which the field now shows.
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                    getSupplier(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }
    }

    /**
     * 初始化日期
     */
    private void initTime() {
        //开始日期
        mStartTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        // Both pickers span ten years either side of the current year; the start picker opens on
        // the first of the current month and the end picker on today, matching the default range.
        mStartTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mStartTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mStartTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, 1);
        mStartTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                String strStartTime = year + "-" + month + "-" + day;
                // A compare_date result of 1 means the new start is after the shown end, which is
                // refused with a toast and leaves the start unchanged. The first four characters
                // are the year, and a start in another year than the shown end is refused too, so
                // a range picked here stays within one calendar year.
                if (TimeUtils.compare_date(strStartTime, mTvEndTime.getText().toString()) == 1) {
                    showToast("开始时间不能大于结束时间");
                } else {
                    if (strStartTime.substring(0, 4).equals(mTvEndTime.getText().toString().substring(0, 4))) {
                        mStrStartTime = strStartTime;
                        mTvStartTime.setText(mStrStartTime);
                    } else {
                        showToast("开始时间与结束时间不能跨年");
                    }

                }
            }
        });

        //结束日期
        mEndTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        mEndTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mEndTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mEndTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, mNowTime.monthDay);
        mEndTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                String strEndTime = year + "-" + month + "-" + day;

                // Mirror of the start checks against the shown start: an end before it, or in
                // another year, is refused and mStrEndTime keeps its old value.
                if (TimeUtils.compare_date(mTvStartTime.getText().toString(), strEndTime) == 1) {
                    showToast("结束时间不能小于开始时间");
                } else {
                    if (strEndTime.substring(0, 4).equals(mTvStartTime.getText().toString().substring(0, 4))) {
                        mStrEndTime = strEndTime;
                        mTvEndTime.setText(mStrEndTime);
                    } else {
                        showToast("结束时间与开始时间不能跨年");
                    }

                }
            }
        });
    }

    /**
     * 初始化城市
     */
    private void initCity() {
        // Same setup as initArea for the city field. For city- and area-level users the field is
        // disabled, so its drop-down and item click are reached only by province-level and
        // unmatched levels.
        if (mActvCity != null) {
            mActvCity.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvCity.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
            mActvCity.setAdapter(adapter);
            mActvCity.removeTextChangedListener(mCityWatcher);
            mActvCity.addTextChangedListener(mCityWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initCity();
                    }
                }
            });
            mActvCity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvCity.showDropDown();
                    return false;
                }
            });

            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a city empties the area, school and supplier options and texts,
                    // then asks getCity for the chosen id; unless that id is "1", the response
                    // fills the area options.
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvArea.setText("");
                    mSupplierNameList.clear();
                    mSuppliereMap.clear();
                    mActvSupplier.setText("");
                    getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                }
            });
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_stock_in_supervision;
    }


    /**
     * One listener serves the title-bar icons and the dialog's buttons and date fields, told apart
     * by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_end_time_search:
                mEndTimePicker.show();
                break;
            case R.id.tv_search_stockin_dia:
                // The shown rows are cleared first; checkInput then resolves the field texts into
                // ids and, when both dates are present, loads page one under the new filters.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            case R.id.img_search:
                // Reopens the dialog built in initSearchDia with the texts and options left from
                // its last use.
                mSearchDialog.show();
                break;
            case R.id.tv_start_time_search:
                mStartTimePicker.show();
                break;
            case R.id.tv_reset_stockin_dia:
                // Only resets the dialog's fields; the list keeps its rows until the next search.
                resetSearch();
                break;
            case R.id.img_scan:
                // Request code 100 is the value onActivityResult checks for the scan result.
                startActivityForResult(new Intent(this, ScanKitActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan from request code 100 is handled. The raw text is parsed as JSON
        // only when it contains "type", and only type "2" opens the scanned stock-in detail
        // screen. Any other code, or text that is not JSON, is ignored without a message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                // SCAN_RESULT carries the decoded HmsScan, and originalValue is its raw text.
                HmsScan scan = data.getParcelableExtra("SCAN_RESULT");
                if (scan != null) {
                    if (scan.originalValue.contains("type")){
                        try {
                            mScanDetailBean = JsonUtil.toBean(scan.originalValue,ScanDetailBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        // The parsed bean is passed whole to ScanStockInDetailActivity under the
                        // key bean.
                        if (mScanDetailBean != null && "2".equals(mScanDetailBean.getType())){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",mScanDetailBean);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(mContext,ScanStockInDetailActivity.class);
                            startActivity(intent);
                        }
                    }

                }
            }
        }
    }

    /**
     * Last bean parsed from a scan. It starts as an empty bean and is replaced each time scanned
     * text containing type is parsed.
     */
    ScanDetailBean mScanDetailBean = new ScanDetailBean();

    /**
     * Fetches one stock-in record by the id, cityCode, organId and ocId carried in a scan bean,
     * together with the token, through a GET address built by URLUtil.getStockInInfo. A non-empty
     * response with code 0 opens StockInDetailActivity with the record under StockInBean, the key
     * the list's detail button also uses. An empty response, another code or a failed request does
     * nothing.
     */
    private void getStockInDetail(ScanDetailBean stockInScanBean) {
        //初始化请求参数
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", mStrToken);
        map.put("id", stockInScanBean.getId());
        map.put("cityCode", stockInScanBean.getCityCode());
        map.put("organId", stockInScanBean.getOrganId());
        map.put("ocId", stockInScanBean.getOcId());
        //拼接URL
        String url = URLUtil.getStockInInfo(Constants.STOCKIN, map);
        //GET异步请求
        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (!TextUtils.isEmpty(response)) {
                    StockInDetailBean stockInBean = JsonUtil.toBean(response, StockInDetailBean.class);
                    if (stockInBean.getResp_code() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("StockInBean",stockInBean.getDatas());
                            Intent intent = new Intent();
                            intent.setClass(mContext,StockInDetailActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * 重置查询参数
     */
    private void resetSearch() {
        // Puts the dialog back to its start-up state: default dates, stored city and area ids,
        // empty text and ids for every filter below area, and cleared option lists for the
        // dependent fields. It does not run a search; the next press of the search button does.
        getCity("1");
        // The stored ids are read again because checkInput overwrote mStrCity and mStrArea with
        // whatever the fields held at the last search.
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        // For province and city levels the area choice is dropped and the area options are
        // requested again. For the area level the locked area stays, and the school and supplier
        // requests started here refill the lists that are cleared further down.
        if (mStrLevel.equals("provence")) {
            mActvCity.setText("南京市");
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");

        } else if (mStrLevel.equals("city")) {
            mActvCity.setText(mStrCityText);
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        } else if (mStrLevel.equals("area")) {
            getSupplier(mStrArea);
            getSchool(mStrArea);
        }
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        mSupplierNameList.clear();
        mSuppliereMap.clear();
        mActvSupplier.setText("");
        mStrSupplierId = "";
        mStrStartTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-01";
        mStrEndTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay);
        mTvStartTime.setText(mStrStartTime);
        mTvEndTime.setText(mStrEndTime);
        mActvCanteenType.setText("");
        mStrCanteenTypeId = "";
        mActvSettleMentType.setText("");
        mStrSettlementTypeId = "";
        mActvFoodBig.setText("");
        mStrBigTypeId = "";
        mFoodMiddleMap.clear();
        mFoodMiddleNameList.clear();
        mActvFoodMiddle.setText("");
        mStrMiddleTypeId = "";
        mFoodSmallMap.clear();
        mFoodSmallNameList.clear();
        mActvFoodSmall.setText("");
        mStrSmallTypeId = "";
        mFoodNameList.clear();
        mFoodNameMap.clear();
        mActvFoodName.setText("");
        mStrFoodId = "";
        mActvBelong.setText("");
        mStrBelongId = "";
    }

    /**
     * 对输入进行检查
     */
    private void checkInput() {
        // Turns each field's text back into an id by looking the text up among the values of that
        // field's map; the placeholder text maps to the empty key. When two ids share a name, only
        // one of them can come back. The ids are kept in fields, so later pages and refreshes keep
        // using them until the next search or reset.
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mStrSupplierId = CommonUtils.getKeyByValue(mSuppliereMap, mActvSupplier.getText().toString());
        mStrCanteenTypeId = CommonUtils.getKeyByValue(mCanteenTypeMap, mActvCanteenType.getText().toString());
        mStrSettlementTypeId = CommonUtils.getKeyByValue(mSettleMentTypeMap, mActvSettleMentType.getText().toString());
        mStrBigTypeId = CommonUtils.getKeyByValue(mFoodBigMap, mActvFoodBig.getText().toString());
        mStrMiddleTypeId = CommonUtils.getKeyByValue(mFoodMiddleMap, mActvFoodMiddle.getText().toString());
        mStrSmallTypeId = CommonUtils.getKeyByValue(mFoodSmallMap, mActvFoodSmall.getText().toString());
        mStrFoodId = CommonUtils.getKeyByValue(mFoodNameMap, mActvFoodName.getText().toString());
        mStrBelongId = CommonUtils.getKeyByValue(mMapBelong, mActvBelong.getText().toString());
        // Both dates must be non-empty before anything is requested. The page is reset to 1 so
        // load-more continues from the new first page.
        if (!TextUtils.isEmpty(mStrStartTime)) {
            if (!TextUtils.isEmpty(mStrEndTime)) {
                mIPage = 1;
                getList(mIPage);
            } else {
                showToast("请选择结束时间");
            }
        } else {
            showToast("请选择开始时间");
        }
    }

    /**
     * 获取归属列表
     */
    private void getBelong() {
        // Loads the belong options at start-up. The lists are cleared first and then filled with
        // the placeholder plus one entry per returned item, with ids passed through String.valueOf
        // for the map keys.
        mListBelong.clear();
        mMapBelong.clear();
        JSONObject obj = new JSONObject();
        obj.put("key", "t_base_code:72");
        obj.put("elem", "base_belong");
        String strKey = "[" + obj.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + mStrToken, strKey, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int requestCode) {
                BelongBean belongBean = JsonUtil.toBean(response, BelongBean.class);
                if (belongBean.getResp_code() == 0) {
                    if (belongBean.getDatas() != null) {
                        for (int i = 0; i < belongBean.getDatas().getBase_belong().size() + 1; i++) {
                            if (i == 0) {
                                mListBelong.add("请选择");
                                mMapBelong.put("", "请选择");
                            } else {
                                mListBelong.add(belongBean.getDatas().getBase_belong().get(i - 1).getName());
                                mMapBelong.put(String.valueOf(belongBean.getDatas().getBase_belong().get(i - 1).getId()), belongBean.getDatas().getBase_belong().get(i - 1).getName());
                            }
                        }
                        initBelongType();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 初始化归属
     */
    private void initBelongType() {
        // Binds the belong options. Unlike the cascade fields, its watcher is not kept in a field:
        // on empty text it removes itself and then calls this method again, which adds a fresh
        // one, so one watcher stays attached.
        if (mActvBelong != null) {
            mActvBelong.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvBelong.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mListBelong);
            mActvBelong.setAdapter(adapter);
            mActvBelong.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mActvBelong.removeTextChangedListener(this);
                        initBelongType();
                    }
                }
            });
            mActvBelong.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvBelong.showDropDown();
                    return false;
                }
            });
        }
    }


    /**
     * 获取分页列表
     */
    private void getList(int page) {
        // Loads one page with the current filter fields as query parameters; filters not chosen go
        // out as empty strings. Rows are appended, so callers clear mListBean before asking for
        // page one.
        showLoading();
        HashMap<String, String> mPostParams = new HashMap<String, String>();
        mPostParams.put("access_token", mStrToken);
        mPostParams.put("page", page + "");
        mPostParams.put("limit", mILimit + "");
        mPostParams.put("beginTime", mStrStartTime);
        mPostParams.put("endTime", mStrEndTime);
        mPostParams.put("moneySetType", mStrSettlementTypeId);
        mPostParams.put("canteensType", mStrCanteenTypeId);
        mPostParams.put("supplierId", mStrSupplierId);
        mPostParams.put("foodId", mStrFoodId);
        mPostParams.put("organId", mStrSchoolId);
        mPostParams.put("city", mStrCity);
        mPostParams.put("area", mStrArea);
        mPostParams.put("foodBt", mStrBigTypeId);
        mPostParams.put("foodMt", mStrMiddleTypeId);
        mPostParams.put("foodSt", mStrSmallTypeId);
        mPostParams.put("foodAscription", mStrBelongId);
        // URLUtil.list builds the GET address from SUPERVISE_STOCKIN and the parameter map.
        String url = URLUtil.list(Constants.SUPERVISE_STOCKIN, mPostParams);
        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both outcomes hide the loading view and lift the touch block set by onRefresh.
                hideLoading();
                mBIsRefresh = false;
                // A failed later page is asked for again by the next scroll.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int requestCode) {
                hideLoading();
                mBIsRefresh = false;
                StockInSupervisionBean mBean = JsonUtil.toBean(response, StockInSupervisionBean.class);
                if (mBean.getCode() == 0) {
                    // The total drives both the empty view and the load-more check; a total of
                    // zero swaps the refresh layout for the no-data view.
                    mITotalCount = mBean.getCount();
                    if (mITotalCount == 0) {
                        mSwRefresh.setVisibility(View.GONE);
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                    } else {
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mLlHaveNodata.setVisibility(View.GONE);
                        // New rows go after those already loaded, so page 2 at a limit of 10 fills
                        // positions 11 to 20.
                        for (int i = 0; i < mBean.getData().size(); i++) {
                            mListBean.add(mBean.getData().get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Loads the schools of an area into the school options. The lookup key joins the area id to
     * its prefix, and the response element search_stockInSupervise_school holds the list. The
     * loading view covers the request and is hidden on success or failure.
     */
    private void getSchool(String areaId) {
        showLoading();
        JSONObject obj = new JSONObject();
        obj.put("key", "sys_organization:area" + areaId);
        obj.put("elem", "search_stockInSupervise_school");
        String strKey = "[" + obj.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strKey, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int requestCode) {
                hideLoading();
                SchoolBean schoolBean = JsonUtil.toBean(response, SchoolBean.class);
                if (schoolBean.getResp_code() == 0) {
                    if (schoolBean.getDatas().getSearch_stockInSupervise_school() != null) {
                        // Same placeholder-first fill as getCity. Entries are appended, so the
                        // area-click and reset paths clear the school list before calling.
                        for (int i = 0; i < schoolBean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                            if (i == 0) {
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("", "请选择");
                            } else {
                                mSchoolNameList.add(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                mSchoolMap.put(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(), schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            }
                        }
                        initSchool();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * Binds school options like initArea. There is no item-click step, since no other field
     * depends on the school; checkInput reads the id from the text.
     */
    private void initSchool() {
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvSchool.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
            mActvSchool.setAdapter(adapter);
            mActvSchool.removeTextChangedListener(mSchoolWatcher);
            mActvSchool.addTextChangedListener(mSchoolWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initSchool();
                    }
                }
            });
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
     * Loads suppliers for an area. Wherever it is called together with getSchool, the two requests
     * fill separate lists, so the order in which they finish does not matter.
     */
    private void getSupplier(String areaId) {
        showLoading();
        JSONObject obj = new JSONObject();
        obj.put("key", "t_supplier:" + areaId);
        obj.put("elem", "search_stockInSupervise_supplier");
        String strKey = "[" + obj.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strKey, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int requestCode) {
                hideLoading();
                SupplierBean supplierBean = JsonUtil.toBean(response, SupplierBean.class);
                if (supplierBean.getResp_code() == 0) {
                    if (supplierBean.getDatas().getSearch_stockInSupervise_supplier() != null) {
                        for (int i = 0; i < supplierBean.getDatas().getSearch_stockInSupervise_supplier().size() + 1; i++) {
                            if (i == 0) {
                                mSupplierNameList.add("请选择");
                                mSuppliereMap.put("", "请选择");
                            } else {
                                mSupplierNameList.add(supplierBean.getDatas().getSearch_stockInSupervise_supplier().get(i - 1).getName());
                                mSuppliereMap.put(supplierBean.getDatas().getSearch_stockInSupervise_supplier().get(i - 1).getId(), supplierBean.getDatas().getSearch_stockInSupervise_supplier().get(i - 1).getName());
                            }
                        }
                        initSupplier();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * Binds supplier options; like the school field it has no item-click step, and checkInput
     * reads its id from the text.
     */
    private void initSupplier() {
        if (mActvSupplier != null) {
            mActvSupplier.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvSupplier.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mSupplierNameList);
            mActvSupplier.setAdapter(adapter);
            mActvSupplier.removeTextChangedListener(mSupplierWatcher);
            mActvSupplier.addTextChangedListener(mSupplierWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initSupplier();
                    }
                }
            });
            mActvSupplier.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvSupplier.showDropDown();
                    return false;
                }
            });
        }
    }

    /**
     * 同时获取食堂和结算类型
     */
    private void getCanteenTypeAndSettleMentType() {
        // Both base-code lookups go in one request: the body array holds two key-and-element
        // objects, and the response datas carries a canteen_type list and a settlement_type list.
        JSONObject canteenTypeObj = new JSONObject();
        canteenTypeObj.put("key", "t_base_code:48");
        canteenTypeObj.put("elem", "canteen_type");
        JSONObject settlementTypeObj = new JSONObject();
        settlementTypeObj.put("key", "t_base_code:30");
        settlementTypeObj.put("elem", "settlement_type");
        String strKey = "[" + canteenTypeObj.toString() + "," + settlementTypeObj.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strKey, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int requestCode) {
                CanteenTypeAndSettleMentTypeBean canteenTypeAndSettleMentTypeBean = JsonUtil.toBean(response, CanteenTypeAndSettleMentTypeBean.class);
                if (canteenTypeAndSettleMentTypeBean.getResp_code() == 0) {
                    // Each list is filled and bound on its own, so a missing canteen list still
                    // lets settlement types load, and the other way round.
                    if (canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type() != null) {
                        for (int i = 0; i < canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type().size() + 1; i++) {
                            if (i == 0) {
                                mCanteenTypeNameList.add("请选择");
                                mCanteenTypeMap.put("", "请选择");
                            } else {
                                mCanteenTypeNameList.add(canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type().get(i - 1).getName());
                                mCanteenTypeMap.put(String.valueOf(canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type().get(i - 1).getId()), canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type().get(i - 1).getName());
                            }
                        }
                        initCanteenType();
                    }
                    if (canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type() != null) {
                        for (int i = 0; i < canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type().size() + 1; i++) {
                            if (i == 0) {
                                mSettlementTypeNameList.add("请选择");
                                mSettleMentTypeMap.put("", "请选择");
                            } else {
                                mSettlementTypeNameList.add(canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type().get(i - 1).getName());
                                mSettleMentTypeMap.put(String.valueOf(canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type().get(i - 1).getId()), canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type().get(i - 1).getName());
                            }
                        }
                        initSettlementType();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 初始化食堂
     */
    private void initCanteenType() {
        // Binds canteen type options; on empty text its watcher removes itself before re-binding,
        // as in initBelongType.
        if (mActvCanteenType != null) {
            mActvCanteenType.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvCanteenType.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mCanteenTypeNameList);
            mActvCanteenType.setAdapter(adapter);
            mActvCanteenType.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mActvCanteenType.removeTextChangedListener(this);
                        initCanteenType();
                    }
                }
            });
            mActvCanteenType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvCanteenType.showDropDown();
                    return false;
                }
            });
        }
    }

    /**
     * 初始化结算类型
     */
    private void initSettlementType() {
        // Binds settlement type options with the same self-removing watcher as the canteen field.
        if (mActvSettleMentType != null) {
            mActvSettleMentType.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvSettleMentType.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mSettlementTypeNameList);
            mActvSettleMentType.setAdapter(adapter);
            mActvSettleMentType.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mActvSettleMentType.removeTextChangedListener(this);
                        initSettlementType();
                    }
                }
            });
            mActvSettleMentType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvSettleMentType.showDropDown();
                    return false;
                }
            });
        }
    }

    /**
     * Loads the top food categories with a GET that carries only the token. This is the first step
     * of the food cascade: middle, small and food-name options are fetched only after a choice at
     * the level above.
     */
    private void getBigType() {
        HttpManager.getAsync(Constants.FOOD_BIG_TYPE + "?access_token=" + SPUtils.get(mContext, "access_token", ""), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int requestCode) {
                FoodTypeBean mBaseResp = JsonUtil.toBean(response, FoodTypeBean.class);
                if (mBaseResp.getResp_code() == 0) {
                    if (mBaseResp.getDatas() != null) {
                        // Here datas is the category list itself, not an object wrapping named
                        // lists as in the user-center lookups.
                        for (int i = 0; i < mBaseResp.getDatas().size() + 1; i++) {
                            if (i == 0) {
                                mFoodBigNameList.add("请选择");
                                mFoodBigMap.put("", "请选择");
                            } else {
                                mFoodBigNameList.add(mBaseResp.getDatas().get(i - 1).getName());
                                mFoodBigMap.put(String.valueOf(mBaseResp.getDatas().get(i - 1).getId()), mBaseResp.getDatas().get(i - 1).getName());
                            }
                        }
                        initFoodBig();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Binds the top categories. The item click below starts the food cascade, and the watcher
     * removes itself on empty text before re-binding.
     */
    private void initFoodBig() {
        if (mActvFoodBig != null) {
            mActvFoodBig.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvFoodBig.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mFoodBigNameList);
            mActvFoodBig.setAdapter(adapter);
            mActvFoodBig.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mActvFoodBig.removeTextChangedListener(this);
                        initFoodBig();
                    }
                }
            });
            mActvFoodBig.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvFoodBig.showDropDown();
                    return false;
                }
            });

            mActvFoodBig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new top choice empties the middle, small and food-name levels and their
                    // texts; setText("") on each also fires its watcher, if one is attached, which
                    // re-binds the now empty list. The middle level is then fetched for the chosen
                    // id.
                    mFoodMiddleMap.clear();
                    mFoodMiddleNameList.clear();
                    mActvFoodMiddle.setText("");
                    mFoodSmallMap.clear();
                    mFoodSmallNameList.clear();
                    mActvFoodSmall.setText("");
                    mFoodNameList.clear();
                    mFoodNameMap.clear();
                    mActvFoodName.setText("");
                    getMiddleType(CommonUtils.getKeyByValue(mFoodBigMap, mActvFoodBig.getText().toString()));
                }
            });
        }
    }

    /**
     * The category id is appended directly to FOOD_MIDDLE_TYPE, and the token follows as another
     * query parameter after &. Picking the placeholder sends the empty id.
     */
    private void getMiddleType(String bigTypeId) {
        showLoading();
        HttpManager.getAsync(Constants.FOOD_MIDDLE_TYPE + bigTypeId + "&access_token=" + SPUtils.get(mContext, "access_token", ""), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int requestCode) {
                hideLoading();
                FoodTypeBean mBaseResp = JsonUtil.toBean(response, FoodTypeBean.class);
                if (mBaseResp.getResp_code() == 0) {
                    if (mBaseResp.getDatas() != null) {
                        for (int i = 0; i < mBaseResp.getDatas().size() + 1; i++) {
                            if (i == 0) {
                                mFoodMiddleNameList.add("请选择");
                                mFoodMiddleMap.put("", "请选择");
                            } else {
                                mFoodMiddleNameList.add(mBaseResp.getDatas().get(i - 1).getName());
                                mFoodMiddleMap.put(String.valueOf(mBaseResp.getDatas().get(i - 1).getId()), mBaseResp.getDatas().get(i - 1).getName());
                            }
                        }
                        initFoodMiddle();
                    }
                }
            }
        });
    }

    /**
     * Binds middle categories, keeping the watcher in mFoodMiddleWatcher so a re-bind swaps it
     * instead of adding another.
     */
    private void initFoodMiddle() {
        if (mActvFoodMiddle != null) {
            mActvFoodMiddle.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvFoodMiddle.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mFoodMiddleNameList);
            mActvFoodMiddle.setAdapter(adapter);
            mActvFoodMiddle.removeTextChangedListener(mFoodMiddleWatcher);
            mActvFoodMiddle.addTextChangedListener(mFoodMiddleWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initFoodMiddle();
                    }
                }
            });
            mActvFoodMiddle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvFoodMiddle.showDropDown();
                    return false;
                }
            });

            mActvFoodMiddle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A middle choice clears only the levels below it, keeping the top choice,
                    // then fetches the small categories.
                    mFoodSmallMap.clear();
                    mFoodSmallNameList.clear();
                    mActvFoodSmall.setText("");
                    mFoodNameList.clear();
                    mFoodNameMap.clear();
                    mActvFoodName.setText("");
                    getSmallType(CommonUtils.getKeyByValue(mFoodMiddleMap, mActvFoodMiddle.getText().toString()));
                }
            });
        }
    }

    /**
     * Same request shape as getMiddleType, with the middle id appended to FOOD_SMALL_TYPE; the
     * results fill the small-category options.
     */
    private void getSmallType(String middeTypeId) {
        showLoading();
        HttpManager.getAsync(Constants.FOOD_SMALL_TYPE + middeTypeId + "&access_token=" + SPUtils.get(mContext, "access_token", ""), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int requestCode) {
                hideLoading();
                FoodTypeBean mBaseResp = JsonUtil.toBean(response, FoodTypeBean.class);
                if (mBaseResp.getResp_code() == 0) {
                    if (mBaseResp.getDatas() != null) {
                        for (int i = 0; i < mBaseResp.getDatas().size() + 1; i++) {
                            if (i == 0) {
                                mFoodSmallNameList.add("请选择");
                                mFoodSmallMap.put("", "请选择");
                            } else {
                                mFoodSmallNameList.add(mBaseResp.getDatas().get(i - 1).getName());
                                mFoodSmallMap.put(String.valueOf(mBaseResp.getDatas().get(i - 1).getId()), mBaseResp.getDatas().get(i - 1).getName());
                            }
                        }
                        initFoodSmall();
                    }
                }
            }
        });
    }

    /**
     * Binds small categories with the same watcher swap as initFoodMiddle.
     */
    private void initFoodSmall() {
        if (mActvFoodSmall != null) {
            mActvFoodSmall.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvFoodSmall.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mFoodSmallNameList);
            mActvFoodSmall.setAdapter(adapter);
            mActvFoodSmall.removeTextChangedListener(mFoodSmallWatcher);
            mActvFoodSmall.addTextChangedListener(mFoodSmallWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initFoodSmall();
                    }
                }
            });
            mActvFoodSmall.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvFoodSmall.showDropDown();
                    return false;
                }
            });

            mActvFoodSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A small-category choice clears the food-name options and text, then fetches
                    // the foods under that category.
                    mFoodNameList.clear();
                    mFoodNameMap.clear();
                    mActvFoodName.setText("");
                    getFoodName(CommonUtils.getKeyByValue(mFoodSmallMap, mActvFoodSmall.getText().toString()));
                }
            });
        }
    }

    /**
     * Last level of the food cascade: the foods under one small category, whose chosen id getList
     * sends as foodId.
     */
    private void getFoodName(String smallTypeId) {
        showLoading();
        HttpManager.getAsync(Constants.FOOD_NAME + smallTypeId + "&access_token=" + SPUtils.get(mContext, "access_token", ""), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int requestCode) {
                hideLoading();
                FoodTypeBean mBaseResp = JsonUtil.toBean(response, FoodTypeBean.class);
                if (mBaseResp.getResp_code() == 0) {
                    if (mBaseResp.getDatas() != null) {
                        for (int i = 0; i < mBaseResp.getDatas().size() + 1; i++) {
                            if (i == 0) {
                                mFoodNameList.add("请选择");
                                mFoodNameMap.put("", "请选择");
                            } else {
                                mFoodNameList.add(mBaseResp.getDatas().get(i - 1).getName());
                                mFoodNameMap.put(String.valueOf(mBaseResp.getDatas().get(i - 1).getId()), mBaseResp.getDatas().get(i - 1).getName());
                            }
                        }
                        initFoodName();
                    }
                }
            }
        });
    }

    /**
     * Binds food names. No item-click step follows because no further level depends on this field,
     * and checkInput reads the id from its text.
     */
    private void initFoodName() {
        if (mActvFoodName != null) {
            mActvFoodName.setThreshold(1);// 设置输入一个字符 提示，默认为2
            mActvFoodName.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(StockInSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mFoodNameList);
            mActvFoodName.setAdapter(adapter);
            mActvFoodName.removeTextChangedListener(mFoodNameWatcher);
            mActvFoodName.addTextChangedListener(mFoodNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initFoodName();
                    }
                }
            });
            mActvFoodName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvFoodName.showDropDown();
                    return false;
                }
            });

        }
    }
}
