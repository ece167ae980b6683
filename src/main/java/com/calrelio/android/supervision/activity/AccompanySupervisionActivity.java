/*
 * Lists accompany-meal supervision records page by page and lets the user filter them by city,
 * area, school and a date range. A search dialog, built once and then only shown or hidden, holds
 * cascading autocomplete fields whose lists come from a user-center endpoint: picking a city loads
 * its areas, and picking an area loads its schools. getList turns the filter fields into query
 * parameters and appends each returned page to mListBean, the list the RecyclerView adapter holds.
 * A row click records its position in mIFinalPosition. Later steps read it: the operate popup's
 * detail and assess actions, and the image dialog that loads the record's attachments.
 */
package com.calrelio.android.supervision.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AccompanySupervisionAdapter;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AccompanyListBean;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.FoodSampleAnnexBean;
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
import com.calrelio.android.supervision.view.BigBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import okhttp3.Call;

/**
 * Screen state sits in fields that the async callbacks also write. The m*NameList/m*Map pairs feed
 * the dialog fields, and the filter strings feed getList.
 */
public class AccompanySupervisionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_search)
    ImageView mImgSearch;

    @BindView(R.id.sw_refresh_accompany)
    SwipeRefreshLayout mSwRefresh;
    @BindView(R.id.rv_accompany)
    RecyclerView mRvStockin;
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;

    /**
     * Filter values sent by getList. City and area start from saved preferences, checkInput
     * replaces them with ids looked up from the dialog text, and an empty string goes to the
     * server as an empty parameter.
     */
    private String mStrToken = "", mStrParentId = "", mStrArea = "", mStrAreaText = "", mStrCity = "", mStrCityText = "", mStrSchoolId = "",
            mStrStartTime = "", mStrEndTime = "";
    /**
     * City names in dropdown order. Index 0 is always the placeholder that getCity adds, so the
     * count is the server's city count plus one.
     */
    private List<String> mCityNameList = new ArrayList<>();
    /**
     * Pairs each city id with its display name. The placeholder is stored under the empty-string
     * key, so an unchosen city resolves to "".
     */
    private Map<String, String> mCityMap = new HashMap<>();
    /**
     * Area names. getCity fills this list for any id other than "1", and it is cleared before a
     * new city's areas are requested.
     */
    private List<String> mAreaNameList = new ArrayList<>();
    private Map<String, String> mAreaMap = new HashMap<>();
    /**
     * School names filled by getSchool. Callers clear this list before each reload because
     * getSchool only appends.
     */
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();
    /**
     * mIPage is 1-based and is reset to 1 by refresh and search. mILimit is the page size sent as
     * "limit". mITotalCount is the server's count, which load-more compares against.
     * mIFinalPosition is the last clicked row.
     */
    private int mIPage = 1, mILimit = 10, mITotalCount = 0, mIFinalPosition;
    AlertDialog mSearchDialog, mPicDialog;
    AutoCompleteTextView mActvCity, mActvArea, mActvSchool;
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    TextView mTvStartTime, mTvEndTime, mTvSearchDia, mTvReset;
    private DatePicker mStartTimePicker, mEndTimePicker;
    private Time mNowTime;
    PopupWindow mOperatePop;
    TextView tvDetail, tvAssess;
    List<AccompanyListBean.DataBean> mListBean = new ArrayList<>();
    /**
     * True from a pull-to-refresh until getList answers or fails. While it is true, the
     * RecyclerView touch listener swallows events.
     */
    private boolean mBIsRefresh;
    private String mStrLevel = "";
    OnLoadMoreListener mListener;

    AccompanySupervisionAdapter mAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_accompany_supervision;
    }

    /**
     * Reads the token, the saved region and the user's level from preferences. dealDialog later
     * uses the level to decide which filter fields are prefilled and locked.
     */
    @Override
    protected void initView() {
        mTvTitle.setText("陪餐监管");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        // Sizes the placeholder view to the system status bar, so the title bar is laid out below
        // it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        // The default -1 is stored as the string "-1" when no parentId was saved. The city below
        // behaves the same way.
        mStrParentId = String.valueOf(SPUtils.get(this, "parentId", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        mStrAreaText = String.valueOf(SPUtils.get(this, "areaText", ""));
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrCityText = String.valueOf(SPUtils.get(this, "cityText", ""));
        // The level string is compared with "provence", "city" and "area" in dealDialog and
        // resetSearch. Any other value leaves the city field open and the area list unloaded.
        mStrLevel = String.valueOf(SPUtils.get(this, "level", ""));
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // mNowTime must be set before initTime and initSearchDia run, because both read it to
        // preset the pickers and the date labels.
        mNowTime = TimeUtils.getNowTime();
        // The default range runs from the first of the current month to today, with month and day
        // passed through TimeUtils.appendZero. These strings are what the first getList sends.
        mStrStartTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + "01";
        mStrEndTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay);
        setListener();
        initTime();
        initSearchDia();
        // While a pull-to-refresh is in flight, the list has already been cleared but the adapter
        // has not been told yet. Swallowing touches until getList's response or error resets
        // mBIsRefresh keeps the user from scrolling or clicking into rows that no longer exist.
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBIsRefresh) {
                    return true;
                }
                return false;
            }
        });
        // initAdapter also issues the first page request, so it runs after the dates and the
        // dialog views are ready.
        initAdapter();
    }

    /**
     * 初始化dia
     */
    @SuppressLint("NewApi")
    private void initSearchDia() {
        // The dialog is shown before its window is configured because AlertDialog installs its own
        // content on show. A layout set earlier would be replaced. It is dismissed again at the
        // end, and the search icon shows the same instance later, so field contents persist
        // between openings.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();

        Window window = mSearchDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the autocomplete fields
        // inside the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With Gravity.TOP, y is an offset of 100 pixels down from the top edge. The width spans
        // the full screen.
        lp.y = 100;//新位置Y坐标
        lp.dimAmount = 0.1f;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
        lp.width = dm.widthPixels;// 宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_accompany);
        mTvStartTime = window.findViewById(R.id.tv_start_time_search);
        mTvEndTime = window.findViewById(R.id.tv_end_time_search);
        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_accompany_dia);
        mTvReset = window.findViewById(R.id.tv_reset_accompany_dia);

        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        dealDialog();
        mSearchDialog.dismiss();
    }

    /**
     * Presets the dialog from the saved level. getCity("1") always loads the city list. Any other
     * id passed to getCity fills the area list instead. So "provence" loads areas under "2" with
     * both fields editable, "city" loads the saved city's areas and locks the city, and "area"
     * also loads the saved area's schools and locks both.
     */
    private void dealDialog() {
        mTvStartTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + "01");
        mTvEndTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay));
        getCity("1");
        //楼层为省层
        if (mStrLevel.equals("provence")) {
            getCity("2");
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);
        }
        //楼层为市层
        else if (mStrLevel.equals("city")) {
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);
        }
        //楼层为区层
        else if (mStrLevel.equals("area")) {
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvArea.setText(mStrAreaText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            getSchool(mStrArea);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(dividerItemDecoration);
        mRvStockin.setLayoutManager(layoutManager);
        mAdapter = new AccompanySupervisionAdapter(mListBean, this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getList(mIPage);
        refreshMessage();
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // countItem is compared with the server total from the last response. For example,
                // with a total of 25, a countItem of 20 requests the next page and 25 only shows
                // the no-more-data toast.
                if (countItem < mITotalCount) {
                    // The page is advanced before the request; getList's onError steps it back, so
                    // a failed page is asked for again on the next load.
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
     * Pull-to-refresh restarts at page 1 with the current filter values. The spinner is stopped at
     * once, so the loading shown by getList is the only progress cue.
     */
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }

    /**
     * The position is stored before the switch so the popup actions and the banner loader, which
     * run later, know which record was clicked.
     */
    AccompanySupervisionAdapter.OnItemClickListener MyItemClickListener = new AccompanySupervisionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, AccompanySupervisionAdapter.ViewName viewName, int position) {
            mIFinalPosition = position;
            switch (view.getId()) {
                case R.id.tv_operate_item_accompany:
                    showOperatePop(view, position);
                    break;
                case R.id.tv_browse_item_accompany:
                    // The size check skips the request when a refresh or search has just emptied
                    // the list. In that case the position would no longer index a record.
                    if (mListBean.size() > 0) {
                        accMealPlanAnnex(mListBean.get(position).getId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取图片
     */
    private void accMealPlanAnnex(String ampId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("ampId", ampId);
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_ACCMEALPLANANNEX, params), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean foodSampleImgBean = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                List<String> picList = new ArrayList<>();
                if (foodSampleImgBean.getCode() == 0 && foodSampleImgBean.getData() != null) {
                    for (int i = 0; i < foodSampleImgBean.getData().size(); i++) {
                        picList.add(foodSampleImgBean.getData().get(i).getPath());
                    }
                    initPicDia(picList);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 初始化图片dialog
     */
    @SuppressLint("NewApi")
    private void initPicDia(List<String> picList) {
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();

        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.1f;
        lp.height = (int) (dm.heightPixels * 0.8);  // 高度
        lp.width = dm.widthPixels;// 宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner bigBanner = window.findViewById(R.id.xbanner_big_pic);
        // Each banner page's URL is built by CommonUtils.strPath from the clicked record's city
        // code, that page's path and the token, then loaded by Glide into the page view.
        bigBanner.setData(picList, null);
        bigBanner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // 图片均属于当前点击的记录
                String str = CommonUtils.strPath(mListBean.get(mIFinalPosition).getCityCode(), picList.get(position), mStrToken);
                Glide.with(AccompanySupervisionActivity.this).load(str).into((ImageView) view);
            }
        });
    }

    /**
     * 显示 操作Pop
     */
    @SuppressLint("WrongConstant")
    private void showOperatePop(View view, int position) {
        View mPopupView;
        // The clicked view already carries this id, and findViewById on a view returns the view
        // itself when the id matches, so the anchor is the clicked label.
        View mOperate = view.findViewById(R.id.tv_operate_item_accompany);
        if (mOperatePop == null) {
            mPopupView = LayoutInflater.from(mContext).inflate(R.layout.pop_operate_accompany, null, false);
            tvDetail = mPopupView.findViewById(R.id.tv_detail_pop_accompany);
            tvAssess = mPopupView.findViewById(R.id.tv_assess_pop_accompany);

            mOperatePop = new PopupWindow(mPopupView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            // The activity window is dimmed to 0.8 while the popup is open and restored to 1.0 in
            // onDismiss. Both the outside-touch and the dismiss calls in onClick go through that
            // path.
            setWindowBackgroundAlpha(0.8f);
            //点击其他区域消失
            mOperatePop.setOutsideTouchable(true);
            mOperatePop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mOperatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowBackgroundAlpha(1.0f);
                    mOperatePop = null;
                }
            });

            tvDetail.setOnClickListener(this);
            tvAssess.setOnClickListener(this);
            mOperatePop.showAsDropDown(mOperate);
        }
    }

    /**
     * 获取城市整体数据
     */
    private void getCity(String areaId) {
        JSONObject redisJson = new JSONObject();
        redisJson.put("key", "t_area:" + areaId);
        redisJson.put("elem", "search_stockInSupervise_area");
        String redisStr = "[" + redisJson.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" +
                SPUtils.get(mContext, "access_token", ""), redisStr, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CityBean cityBean = JsonUtil.toBean(response, CityBean.class);
                if (cityBean.getResp_code() == 0) {
                    if (cityBean.getDatas().getSearch_stockInSupervise_area() != null) {
                        if (areaId.equals("1")) {
                            // The loop runs size+1 times. j == 0 adds the placeholder and each
                            // later j reads element j-1.
                            for (int j = 0; j < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; j++) {
                                if (j == 0) {
                                    mCityNameList.add("请选择");
                                    mCityMap.put("", "请选择");
                                } else {
                                    mCityNameList.add(cityBean.getDatas()
                                            .getSearch_stockInSupervise_area().get(j - 1).getName());
                                    mCityMap.put(cityBean.getDatas()
                                                    .getSearch_stockInSupervise_area().get(j - 1).getId(),
                                            cityBean.getDatas()
                                                    .getSearch_stockInSupervise_area().get(j - 1).getName());
                                }
                            }
                            // The field's adapter is rebuilt only after the lists are filled, so
                            // the dropdown shows the new entries.
                            initCity();
                        } else {
                            for (int j = 0; j < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; j++) {
                                if (j == 0) {
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("", "请选择");
                                } else {
                                    mAreaNameList.add(cityBean.getDatas()
                                            .getSearch_stockInSupervise_area().get(j - 1).getName());
                                    mAreaMap.put(cityBean.getDatas()
                                                    .getSearch_stockInSupervise_area().get(j - 1).getId(),
                                            cityBean.getDatas()
                                                    .getSearch_stockInSupervise_area().get(j - 1).getName());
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
     * 初始化地区
     */
    private void initArea() {
        if (mActvArea != null) {
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);//列表下拉偏移
            AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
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
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initArea();
                    }
                }
            });
            // Any touch opens the full dropdown even before typing. Returning false lets the field
            // still take focus and place the cursor.
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvArea.showDropDown();
                    return false;
                }
            });
            // Choosing an area empties the school list and field first, then requests the schools
            // for the area id looked up from the chosen name.
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    //根据地区的areaId拿到学校的集合
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }
    }

    /**
     * 初始化时间dialog
     */
    private void initTime() {
        mStartTimePicker = new DatePicker(this, 0);
        mStartTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mStartTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mStartTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, 1);
        mStartTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            public void onDateTimePicked(String year, String month, String day, String dataHour, String minute) {
                String strStartTime = year + "-" + month + "-" + day;
                // The pick is compared with the other picker's current label text, not a stored
                // value. TimeUtils.compare_date returning 1 is treated as the start lying after
                // the end.
                if (TimeUtils.compare_date(strStartTime, mTvEndTime.getText().toString()) != 1) {
                    // The first four characters are the year. A start late in one year and an end
                    // early in the next are rejected even when only days apart.
                    if (strStartTime.substring(0, 4).equals(mTvEndTime.getText().toString().substring(0, 4))) {
                        // Only when the checks pass do mStrStartTime, which getList sends, and the
                        // label take the pick.
                        mStrStartTime = strStartTime;
                        mTvStartTime.setText(mStrStartTime);
                    } else {
                        showToast("开始时间与结束时间不能跨年");
                    }
                } else {
                    showToast("开始时间不能大于结束时间");
                }
            }
        });

        mEndTimePicker = new DatePicker(this, 0);
        mEndTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mEndTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mEndTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, mNowTime.monthDay);
        mEndTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            public void onDateTimePicked(String year, String month, String day, String dataHour, String minute) {
                String strEndTime = year + "-" + month + "-" + day;
                // The same two checks as the start picker, with the new end date as the second
                // argument.
                if (TimeUtils.compare_date(mTvStartTime.getText().toString(), strEndTime) != 1) {
                    if (strEndTime.substring(0, 4).equals(mTvStartTime.getText().toString().substring(0, 4))) {
                        // As with the start date, a rejected pick is kept in neither.
                        mStrEndTime = strEndTime;
                        mTvEndTime.setText(mStrEndTime);
                    } else {
                        showToast("结束时间与开始时间不能跨年");
                    }
                } else {
                    showToast("结束时间不能小于开始时间");
                }
            }
        });
    }

    /**
     * 初始化城市
     */
    private void initCity() {
        if (mActvCity != null) {
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);//列表下拉偏移
            // Each call builds a new adapter over the same list and swaps the previous call's
            // TextWatcher for a new one, so only one stays.
            AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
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
            // Choosing a city clears the area and school lists and both fields, then loads that
            // city's areas. getCity fills the area list for any id other than "1".
            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvArea.setText("");
                    //根据城市的cityId拿到地区的集合
                    getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the search icon, the two popup actions, and the dialog's search, reset and date
        // buttons. The popup actions send the record at mIFinalPosition as the "accompanyBean"
        // extra with a "from" marker, then close the popup.
        switch (v.getId()) {
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_assess_pop_accompany:
                Bundle bundle = new Bundle();
                bundle.putSerializable("accompanyBean", mListBean.get(mIFinalPosition));
                Intent intent = new Intent();
                intent.setClass(AccompanySupervisionActivity.this, AssessActivity.class);
                intent.putExtra("from", "assess");
                intent.putExtras(bundle);
                startAct(intent);
                mOperatePop.dismiss();
                break;
            case R.id.tv_detail_pop_accompany:
                Bundle detailBundle = new Bundle();
                detailBundle.putSerializable("accompanyBean", mListBean.get(mIFinalPosition));
                Intent detailIntent = new Intent();
                detailIntent.setClass(AccompanySupervisionActivity.this, AccompanyDetailActivity.class);
                detailIntent.putExtra("from", "detail");
                detailIntent.putExtras(detailBundle);
                startAct(detailIntent);
                mOperatePop.dismiss();
                break;
            // The list is emptied and redrawn before validation. If checkInput rejects the input
            // with a toast, the screen stays empty until a valid search or a refresh. The dialog
            // closes either way.
            case R.id.tv_search_accompany_dia:
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            case R.id.tv_reset_accompany_dia:
                resetSearch();
                break;
            case R.id.tv_start_time_search:
                mStartTimePicker.show();
                break;
            case R.id.tv_end_time_search:
                mEndTimePicker.show();
                break;
        }
    }

    /**
     * 重置条件
     */
    private void resetSearch() {
        //默认陪餐监管页面先拿市级以上的地区，这里先把市级的拿过来，方便使用
        getCity("1");
        //重新读取保存的市、区
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        //楼层为省层
        if (mStrLevel.equals("provence")) {
            mActvCity.setText("南京市");
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");
        }
        //楼层为市层
        else if (mStrLevel.equals("city")) {
            mActvCity.setText(mStrCityText);
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        }
        //楼层为区层
        else if (mStrLevel.equals("area")) {
            getSchool(mStrArea);
        }
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        mTvStartTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + "01");
        mTvEndTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay));
        // The date strings are copied back from the labels so the values getList sends match what
        // the dialog shows.
        mStrStartTime = mTvStartTime.getText().toString();
        mStrEndTime = mTvEndTime.getText().toString();
    }

    /**
     * 点击确认按钮时再次对输入内容进行判断
     */
    private void checkInput() {
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        if (TextUtils.isEmpty(mActvCity.getText().toString()) || "请选择".equals(mActvCity.getText().toString())) {
            showToast("请选择市");
        } else if (!TextUtils.isEmpty(mStrStartTime)) {
            if (!TextUtils.isEmpty(mStrEndTime)) {
                mListBean.clear();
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
     * 1.获取列表
     */
    private void getList(int page) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("page", page + "");
        params.put("limit", mILimit + "");
        params.put("beginTime", mStrStartTime);
        // The time is appended so the whole end day is included. An end of "…-15" is sent as "…-15
        // 23:59:59".
        params.put("endTime", mStrEndTime + " 23:59:59");
        params.put("organId", mStrSchoolId);
        params.put("city", mStrCity);
        params.put("area", mStrArea);
        HttpManager.getAsync(URLUtil.getAll(Constants.ACCMEALPLAN, params), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The touch block set by onRefresh is lifted on any answer, as in onError.
                mBIsRefresh = false;
                AccompanyListBean accompanyListBean = JsonUtil.toBean(response, AccompanyListBean.class);
                if (accompanyListBean.getCode() == 0) {
                    mITotalCount = accompanyListBean.getCount();
                    // The no-data check uses the server count, not the page size. A later page
                    // that returns no rows while the count is non-zero keeps the list visible.
                    if (mITotalCount == 0) {
                        mSwRefresh.setVisibility(View.GONE);
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                    } else {
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mLlHaveNodata.setVisibility(View.GONE);
                        for (int i = 0; i < accompanyListBean.getData().size(); i++) {
                            mListBean.add(accompanyListBean.getData().get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // A failed later page is asked for again on the next load, and the adapter is told
                // of a list cleared for the request.
                mBIsRefresh = false;
                if (page > 1) {
                    mIPage--;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取学校
     */
    private void getSchool(String sequenceNbr) {
        showLoading();
        JSONObject redisJson = new JSONObject();
        redisJson.put("key", "sys_organization:area" + sequenceNbr);
        redisJson.put("elem", "search_stockInSupervise_school");
        String redisStr = "[" + redisJson.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" +
                SPUtils.get(mContext, "access_token", ""), redisStr, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean schoolBean = JsonUtil.toBean(response, SchoolBean.class);
                if (schoolBean.getResp_code() == 0) {
                    if (schoolBean.getDatas().getSearch_stockInSupervise_school() != null) {
                        for (int j = 0; j < schoolBean.getDatas().getSearch_stockInSupervise_school().size() + 1; j++) {
                            if (j == 0) {
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("", "请选择");
                            } else {
                                mSchoolNameList.add(schoolBean.getDatas()
                                        .getSearch_stockInSupervise_school().get(j - 1).getName());
                                mSchoolMap.put(schoolBean.getDatas()
                                                .getSearch_stockInSupervise_school().get(j - 1).getId(),
                                        schoolBean.getDatas()
                                                .getSearch_stockInSupervise_school().get(j - 1).getName());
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
     * 初始化学校
     */
    private void initSchool() {
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);//列表下拉偏移
            AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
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
     * Changes the alpha of the activity's own window and turns on FLAG_DIM_BEHIND. Passing 1.0
     * makes the window fully opaque again.
     */
    public void setWindowBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
