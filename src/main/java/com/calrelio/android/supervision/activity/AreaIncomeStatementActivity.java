/*
 * Shows income and expense totals per area in a list, fetched from the server using a token, a
 * date range, a city code and an area id, and lets the user refine the query through a search
 * dialog. The launching extras set the mode. When "from" is "city", the city, dates and preset
 * area come from the caller's row, and the area field offers names loaded by getCity. Otherwise
 * they come from shared preferences and the current month. initData must run getBundle before
 * initAdapter, which sends the first request, and initSearchDia before initTime, which fills
 * labels inside that dialog. Tapping an area name opens the school-level report with the same
 * dates.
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AreaIncomeStatementAdapter;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AreaRevenueExpBean;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.CityRevenueExpBean;
import com.calrelio.android.supervision.common.Constants;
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

public class AreaIncomeStatementActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    /**
     * Search dialog built once in initSearchDia and reused. The views declared next to it live
     * inside the dialog and are looked up there rather than bound by Butter Knife, so they stay
     * null until initSearchDia has run.
     */
    AlertDialog mSearchDialog;
    TextView mTvStartTime;
    TextView mTvEndTime;
    AutoCompleteTextView mActvCity;
    AutoCompleteTextView mActvArea;
    TextView mTvSearchDia;
    TextView mTvReset;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgView;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.statusBarView)
    View statusBar;

    /**
     * Row handed over under "cityBean". It supplies the city code, the preset area name and the
     * city id used for the area lookup, and is read only when mStrFrom is "city".
     */
    CityRevenueExpBean.DataBean mCityBean;
    private DatePicker mStartTimePicker;
    private DatePicker mEndTimePicker;
    private String mStrLevel = "";
    /**
     * Query values sent by getAreaRevenueExp. checkInput replaces the dates with the dialog label
     * text and recomputes the area before each new request.
     */
    private String mStrCity = "";
    private String mStrArea = "";
    private String mStrStartTime = "";
    private String mStrEndTime = "";
    private String mStrToken = "";
    /**
     * The adapter holds this same list instance, so rows are added or cleared here and then
     * announced with notifyDataSetChanged.
     */
    List<AreaRevenueExpBean.DataBean> mListBean = new ArrayList<>();
    private AreaIncomeStatementAdapter mAdapter;
    /**
     * Current time taken once in initData. Every default date and both picker ranges are derived
     * from it.
     */
    private Time mNowTime;
    /**
     * Launch mode from the extras. The value "city" switches getBundle, initSearchDia, resetSearch
     * and checkInput to the caller-supplied values.
     */
    private String mStrFrom = "";
    Bundle bundle;
    private List<String> areaNameList = new ArrayList<>();
    /**
     * Area id to area name, filled by getCity. checkInput maps the typed name back to its id
     * through this map.
     */
    private Map<String,String> mAreaMap = new HashMap<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_area_income_statement;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("收支报表(区)");
        mImgView.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        // Sizes the placeholder view to the status bar height so the title bar starts below it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        setListener();

    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mStrToken = String.valueOf(SPUtils.get(
                AreaIncomeStatementActivity.this,
                "access_token", ""));
        mNowTime = TimeUtils.getNowTime();
        // Order matters here. initAdapter fires the first request with the fields getBundle sets,
        // and initTime writes into labels that initSearchDia looks up.
        getBundle();
        initAdapter();
        initSearchDia();
        initTime();
    }

    private void getBundle() {
        bundle = getIntent().getExtras();
        mStrFrom = bundle.getString("from");
        mCityBean = (CityRevenueExpBean.DataBean) bundle.getSerializable("cityBean");
        // City mode takes the caller's city code and dates and leaves the area filter empty.
        // Otherwise city and area come from preferences, and the range runs from the first of the
        // current month to today, each part padded by TimeUtils.appendZero into the form
        // year-MM-01 to year-MM-DD.
        if (mStrFrom.equals("city")) {
            mStrCity = mCityBean.getCityCode();
            mStrArea = "";
            mStrStartTime = bundle.getString("startTime");
            mStrEndTime = bundle.getString("endTime");
        } else {
            mStrCity = String.valueOf(SPUtils.get(
                    AreaIncomeStatementActivity.this,
                    "cityCode", ""));
            mStrArea = String.valueOf(SPUtils.get(
                    AreaIncomeStatementActivity.this,
                    "area", ""));
            mStrStartTime = mNowTime.year + "-"
                    + TimeUtils.appendZero(mNowTime.month) + "-" + "01";
            mStrEndTime = mNowTime.year + "-"
                    + TimeUtils.appendZero(mNowTime.month) + "-"
                    + TimeUtils.appendZero(mNowTime.monthDay);
        }
    }

    private void initAdapter() {
        // Vertical list with a gray divider between rows. The adapter wraps mListBean directly,
        // and the first report request is sent only once the adapter exists to show its rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(dividerItemDecoration);
        mRvList.setLayoutManager(mLayoutManager);
        mAdapter = new AreaIncomeStatementAdapter(mListBean, this);
        mRvList.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getAreaRevenueExp();
    }

    private void initTime() {
        // The labels show the initial range. The pickers open preselected on the first of the
        // current month and on today, within ten years either side of now.
        mTvStartTime.setText(mStrStartTime);
        mTvEndTime.setText(mStrEndTime);
        // 开始时间
        mStartTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        mStartTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mStartTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mStartTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, 1);
        mStartTimePicker
                .setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    public void onDateTimePicked(String year, String month,
                                                 String day, String hour, String minute) {
                        // mStrStartTime takes the picked value before the check, so after a
                        // rejected pick it differs from the label. checkInput reads the labels, so
                        // the request still uses the last accepted date.
                        mStrStartTime = year + "-" + month + "-" + day;
                        int i = TimeUtils.compare_date(mStrStartTime, mTvEndTime.getText().toString());
                        // A result of 1 from TimeUtils.compare_date rejects the pick with a toast
                        // and leaves the label unchanged.
                        if (i == 1) {
                            showToast("开始时间不能大于结束时间");
                        } else {
                            mTvStartTime.setText(mStrStartTime);
                        }
                    }
                });
        // 结束时间
        mEndTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        mEndTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mEndTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mEndTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, mNowTime.monthDay);
        mEndTimePicker
                .setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    public void onDateTimePicked(String year, String month,
                                                 String day, String hour, String minute) {
                        // Same pattern as the start picker: the field is overwritten even when the
                        // pick is rejected, and only the label reflects accepted dates.
                        mStrEndTime = year + "-" + month + "-" + day;
                        int i = TimeUtils.compare_date(mTvStartTime.getText().toString(), mStrEndTime);
                        if (i == 1) {
                            showToast("结束时间不能小于开始时间");
                        } else {
                            mTvEndTime.setText(mStrEndTime);
                        }
                    }
                });
    }

    /**
     * Requests page 1 with a limit of 10 for the current filters and appends the rows to
     * mListBean. Callers that want a fresh list must clear it first, as checkInput does. On error
     * only the loading indicator is hidden and the list stays as it was.
     */
    private void getAreaRevenueExp() {
        showLoading();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("access_token", mStrToken);
        maps.put("page", "1");
        maps.put("limit", "10");
        maps.put("beginTime", mStrStartTime);
        maps.put("endTime", mStrEndTime);
        maps.put("cityCode", mStrCity);
        maps.put("areaId", mStrArea);
        HttpManager.getAsync(
                URLUtil.getAreaRevenueExp(Constants.REVENUEEXP,maps), new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null or empty response, or one without a data list, leaves the list
                        // unchanged.
                        hideLoading();
                        if (!TextUtils.isEmpty(response)) {
                            AreaRevenueExpBean mBean = JsonUtil.toBean(
                                    response, AreaRevenueExpBean.class);
                            if (mBean.getData() == null) {
                                return;
                            }
                            // The loop runs one step past the data. Each real row is appended and
                            // added to the running totals, and the extra step appends a summary
                            // row labelled as the total. Example: incomes 100 and 50 with expenses
                            // 30 and 20 give a last row of 150 income and 50 expense. An empty
                            // data list still yields a single total row of zeros.
                            double totalIncome = 0;
                            double totalExp = 0;
                            for (int i = 0; i < mBean.getData()
                                    .size() + 1; i++) {
                                if (i < mBean.getData().size()) {
                                    mListBean.add(mBean.getData().get(i));
                                    totalIncome += mBean.getData().get(i).getTotalIncome();
                                    totalExp += mBean.getData().get(i).getTotalExp();
                                } else {
                                    mListBean.add(new AreaRevenueExpBean.DataBean(totalIncome, totalExp, "合计"));
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 开始时间
            case R.id.tv_start_time_search:
                mStartTimePicker.show();
                break;
            // 结束时间
            case R.id.tv_end_time_search:
                mEndTimePicker.show();
                break;
            // 弹出dialog
            case R.id.img_search:
                mSearchDialog.show();
                break;
            // 重置
            case R.id.tv_reset_area_dia:
                resetSearch();
                break;
            // 查询
            case R.id.tv_search_area_dia:
                checkInput();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the dialog fields to the mode's starting values without sending a request; the user
     * still has to tap search. In city mode only the area text and the caller's dates are
     * restored, and mStrArea is left for checkInput to recompute.
     */
    private void resetSearch() {
        if (mStrFrom.equals("city")) {
            mActvArea.setText("");
            mStrStartTime = bundle.getString("startTime");
            mStrEndTime = bundle.getString("endTime");
        } else {
            mActvCity.setText(String.valueOf
                    (SPUtils.get(AreaIncomeStatementActivity.this, "cityText", "")));
            mActvArea.setText(String.valueOf
                    (SPUtils.get(AreaIncomeStatementActivity.this, "areaText", "")));
            mStrStartTime = mNowTime.year + "-"
                    + TimeUtils.appendZero(mNowTime.month) + "-" + "01";
            mStrEndTime = mNowTime.year + "-"
                    + TimeUtils.appendZero(mNowTime.month) + "-"
                    + TimeUtils.appendZero(mNowTime.monthDay);
            mStrArea = String.valueOf(SPUtils.get(
                    this, "area", ""));
        }
        mTvStartTime.setText(mStrStartTime);
        mTvEndTime.setText(mStrEndTime);
    }

    /**
     * Clears the shown rows first, since getAreaRevenueExp only appends. It then takes the dates
     * from the labels. In city mode the area is the id whose name in mAreaMap matches the typed
     * text; otherwise it is the stored preference. Finally it closes the dialog and requests
     * again.
     */
    private void checkInput() {
        mListBean.clear();
        mAdapter.notifyDataSetChanged();
        mStrStartTime = mTvStartTime.getText().toString();
        mStrEndTime = mTvEndTime.getText().toString();
        if (mStrFrom.equals("city")) {
            mStrArea = CommonUtils.getKeyByValue(mAreaMap,mActvArea.getText().toString());
        } else {
            mStrArea = String.valueOf(SPUtils.get(
                    this, "area", ""));
        }
        mSearchDialog.dismiss();
        getAreaRevenueExp();
    }

    /*
     * 查询对话框
     */
    private void initSearchDia() {
        // Showing the dialog first lets its own creation install the default content, so the
        // layout set below is not replaced later. The dialog is dismissed at the end of this
        // method and stays hidden until the search icon opens it.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the text fields inside
        // the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width and content height, pinned to the top edge with a 100 pixel offset and
        // a light dim behind it.
        lp.y = 100;
        lp.dimAmount = 0.1f;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_area);

        mTvStartTime = window
                .findViewById(R.id.tv_start_time_search);
        mTvEndTime = window
                .findViewById(R.id.tv_end_time_search);
        mActvCity = window
                .findViewById(R.id.actv_city_search);
        mActvArea = window
                .findViewById(R.id.actv_area_search);
        mTvReset = window
                .findViewById(R.id.tv_reset_area_dia);
        LinearLayout mLlCity = window
                .findViewById(R.id.ll_city);

        // 从市级报表进入时隐藏城市栏
        if (mStrFrom.equals("city")) {
            // City mode prefills the area from the caller's row and makes it editable with names
            // fetched by getCity, while the dates cannot be changed. The other branch fills both
            // fields from preferences and disables them, leaving only the dates editable.
            mActvArea.setText(mCityBean.getAreaName());
            mLlCity.setVisibility(View.INVISIBLE);
            mTvStartTime.setOnClickListener(null);
            mTvEndTime.setOnClickListener(null);
            mActvArea.setEnabled(true);
            mActvCity.setEnabled(true);
            getCity(mCityBean.getCityId());
        } else {
            mActvCity.setText(String.valueOf
                    (SPUtils.get(AreaIncomeStatementActivity.this, "cityText", "")));
            mActvArea.setText(String.valueOf
                    (SPUtils.get(AreaIncomeStatementActivity.this, "areaText", "")));
            mLlCity.setVisibility(View.VISIBLE);
            mTvStartTime.setOnClickListener(this);
            mTvEndTime.setOnClickListener(this);
            mActvArea.setEnabled(false);
            mActvCity.setEnabled(false);
        }
        mTvSearchDia = window
                .findViewById(R.id.tv_search_area_dia);
        mTvReset.setOnClickListener(this);
        mTvSearchDia.setOnClickListener(this);
        mSearchDialog.dismiss();
    }

    private void getCity(String cityId) {
        // Posts a one-element JSON array asking for the area entries keyed by the city id, with
        // the access token in the query string. The returned list becomes the area suggestions.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("key", "t_area:" + cityId);
        jsonObject.put("elem", "search_stockInSupervise_area");
        String json = "[" + jsonObject.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token="
                + SPUtils.get(mContext, "access_token", ""), json, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                CityBean cityBean = JsonUtil.toBean(response, CityBean.class);
                // Nothing is added when resp_code is not 0 or the area list is absent, so the area
                // field then offers no suggestions.
                if (cityBean != null && cityBean.getResp_code() == 0) {
                    if (cityBean.getDatas() != null && cityBean.getDatas().getSearch_stockInSupervise_area() != null) {
                        // Index 0 inserts a placeholder entry, stored in mAreaMap under the empty
                        // key so that choosing it maps back to an empty area id. Later indexes
                        // shift by one into the response list. Example: areas a1/X and a2/Y give
                        // names placeholder, X, Y and a map of empty to placeholder, a1 to X, a2
                        // to Y.
                        for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                            if (i == 0) {
                                areaNameList.add("请选择");
                                mAreaMap.put("","请选择");
                            } else {
                                areaNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                mAreaMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(),
                                cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                            }
                        }
                        // Suggestions are attached only after the names have arrived.
                        initCity();
                    }
                }
            }
        });
    }

    private void initCity() {
        if (mActvArea != null) {
            mActvArea.setThreshold(1);//设置输入一个字符，提示，默认为两个字符
            // Drops the suggestion list 10 pixels below the field.
            mActvArea.setDropDownVerticalOffset(10);
            //适配器
            AutoTextAdapter<String> arrayAdapter = new AutoTextAdapter<
                    String>(this,
                    R.layout.support_simple_spinner_dropdown_item, areaNameList);
            mActvArea.setAdapter(arrayAdapter);
            //动态监听autoCompleteTextView变化
            mActvArea.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int
                        count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // When the field is emptied, the watcher removes itself before initCity runs
                    // again. initCity attaches a fresh adapter, watcher and touch listener, so
                    // watchers do not pile up across passes.
                    String str = s.toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        // 内容为空时重新初始化
                        mActvArea.removeTextChangedListener(this);
                        initCity();
                    }
                }
            });
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the suggestion list on every touch. Returning false leaves normal
                    // touch handling, such as cursor placement, to the view.
                    mActvArea.showDropDown();
                    return false;
                }
            });
        }

    }

    /**
     * Created with the activity and attached in initAdapter. Tapping an area name opens
     * SchoolIncomeStatementActivity in city mode, passing the dates currently in the dialog labels
     * and the tapped row as "areaBean".
     */
    AreaIncomeStatementAdapter.OnItemClickListener MyItemClickListener = new AreaIncomeStatementAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(View v, AreaIncomeStatementAdapter.ViewName viewName, int position) {
            switch (v.getId()) {
                case R.id.tv_area_item:
                    if (mListBean.size() > 0) {
                        // 传递来源、开始结束时间和区数据
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "city");
                        bundle.putString("startTime", mTvStartTime.getText().toString());
                        bundle.putString("endTime", mTvEndTime.getText().toString());
                        bundle.putSerializable("areaBean", mListBean.get(position));
                        Intent intent = new Intent();
                        intent.setClass(AreaIncomeStatementActivity.this, SchoolIncomeStatementActivity.class);
                        intent.putExtras(bundle);
                        startAct(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
