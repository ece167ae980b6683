/*
 * Shows a city-level revenue and expenditure report for the signed-in user, with a search dialog
 * for filtering by date range and, for "provence" level users, by city. initData reads the token
 * and level from preferences and sets the default range from the first of the current month to
 * today. It then builds the dialog, list and date pickers in that order, and the first fetch is
 * made as the adapter is attached. Each search clears the list, reads the dates back from the
 * dialog's text views, maps the city name to an id and fetches again. Each fetch appends the rows
 * and then one totals row to the list that the adapter displays.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.adapter.CityIncomeStatementAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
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

import okhttp3.Call;

public class ProvenceCityIncomeStatementActivity extends BaseActivity implements View.OnClickListener {
    TextView mTvTitle;
    ImageView mImgView;
    ImageView mImgSearch;
    RecyclerView mRvList;
    View statusBar;

    /**
     * Either "provence" or another level read from preferences; "provence" unlocks city selection,
     * other levels are pinned to the stored city.
     */
    private String mStrLevel = "";
    /**
     * City id sent as cityId; starts empty for "provence" users, and for others is the stored
     * "city" preference as a string, "-1" when absent.
     */
    private String mStrCity = "";
    private String mStrStartTime = "";
    private String mStrEndTime = "";
    private String mStrToken = "";

    /**
     * Backing list shared with mAdapter, so it must be mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<CityRevenueExpBean.DataBean> mListBean = new ArrayList<>();

    private CityIncomeStatementAdapter mAdapter;
    /**
     * Captured once in initData; the default range, the reset values and the picker bounds all
     * derive from it, so they do not move past midnight while the screen stays open.
     */
    private Time mNowTime;

    private DatePicker mStartTimePicker;
    private DatePicker mEndTimePicker;

    TextView mTvStartTime;
    TextView mTvEndTime;
    AutoCompleteTextView mActvCity;
    TextView mTvReset;
    TextView mTvSearchDia;
    AlertDialog mSearchDialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_city_income_statement;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("收支报表");
        mImgView.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);

        // Sizes the placeholder view to the system status bar height so the title bar sits below
        // it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        setListener();
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        mStrLevel = String.valueOf(SPUtils.get(this, "level", ""));

        //获取当前时间的
        mNowTime = TimeUtils.getNowTime();
        // Default range runs from day 01 of the current month to today, with month and day passed
        // through TimeUtils.appendZero; resetSearch rebuilds the same two strings.
        mStrStartTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-01";
        mStrEndTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay);

        // Only "provence" users fetch the city list; for everyone else the city id comes from
        // preferences and the city field stays locked.
        if (mStrLevel.equals("provence")) {
            mStrCity = "";
            getCity("1");
        } else {
            mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        }

        //初始化弹出的搜索框
        initSearchDia();
        //初始化适配器
        initAdapter();
        //时间滚轮
        initTime();
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(itemDecoration);
        mRvList.setLayoutManager(manager);
        mAdapter = new CityIncomeStatementAdapter(mListBean, this);
        mRvList.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        // First load happens here with the default dates and city, once the adapter exists to
        // receive notifyDataSetChanged.
        getCityRevenueExp();
    }

    /**
     * Names shown in the autocomplete, with a placeholder first entry; mCityMap maps each area id
     * to its name, and the placeholder is keyed by "", so checkInput can turn a chosen name back
     * into an id.
     */
    private List<String> mCityNameList = new ArrayList<>();
    private Map<String, String> mCityMap = new HashMap<String, String>();
    private void getCity(String parentId) {
        JSONObject json = new JSONObject();
        // The request body is a one-element JSON array whose key selects the child areas of
        // parentId.
        json.put("key", "t_area:" + parentId);
        json.put("elem", "search_stockInSupervise_area");
        String jsonStr = "[" + json.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token="
                + SPUtils.get(mContext, "access_token", ""), jsonStr, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CityBean bean = JsonUtil.toBean(response, CityBean.class);
                if (bean != null && bean.getResp_code() == 0) {
                    if (bean.getDatas() != null && bean.getDatas().getSearch_stockInSupervise_area() != null) {
                        // Runs size+1 times so that index 0 inserts the placeholder and index i
                        // adds area i-1; with 3 areas, 4 entries result.
                        for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_area().size()+1; i++) {
                            if(i==0){
                                mCityNameList.add("请选择");
                                mCityMap.put("","请选择");
                            }else {
                                mCityNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                mCityMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                            }
                        }
                        // Attaching the adapter only after the list is filled means the dropdown
                        // starts with every city.
                        initCity();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void initCity() {
        // Guards against the dialog views not having been looked up yet.
        if (mActvCity != null) {
            mActvCity.setThreshold(1);//设置输入一个字母就提示，默认两个字母
            mActvCity.setDropDownVerticalOffset(10);//设置偏移量
            //创建适配器，传入context，显示的布局，和List
            AutoTextAdapter adapter = new AutoTextAdapter<String>(this,
                    R.layout.support_simple_spinner_dropdown_item, mCityNameList);
            mActvCity.setAdapter(adapter);
            mActvCity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Once the field is cleared, the watcher removes itself and initCity runs
                    // again, which attaches a new adapter over the full city list plus a fresh
                    // watcher and touch listener; removing first keeps watchers from piling up.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mActvCity.removeTextChangedListener(this);
                        initCity();
                    }
                }
            });

            mActvCity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the suggestions on any touch, even with no text typed, and returns
                    // false so normal focus and cursor handling still happen.
                    mActvCity.showDropDown();
                    return false;
                }
            });
        }
    }

    private void initTime() {
        mTvStartTime.setText(mStrStartTime);
        mTvEndTime.setText(mStrEndTime);

        mStartTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        // Both pickers allow ten years either side of the current year.
        mStartTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mStartTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mStartTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, 1);
        mStartTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // mStrStartTime is updated before validation, but checkInput reads the dates back
                // from the text views, so a rejected pick never reaches a search.
                mStrStartTime = year + "-" + month + "-" + day;
                int comContTime = TimeUtils.compare_date(mStrStartTime, mTvEndTime.getText().toString());
                // Any compare_date result other than 1 is accepted; 1 means start after end, and
                // the shown date is left unchanged.
                if (comContTime != 1) {  //开始时间在结束时间之前
                    mTvStartTime.setText(mStrStartTime);
                } else {
                    showToast("开始时间不能大于结束时间");
                }
            }
        });

        mEndTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        mEndTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mEndTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mEndTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, mNowTime.monthDay);
        mEndTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                mStrEndTime = year + "-" + month + "-" + day;
                // Compares against the displayed start text rather than mStrStartTime, so a
                // rejected start pick does not affect this check.
                int comContTime = TimeUtils.compare_date(mTvStartTime.getText().toString(), mStrEndTime);
                if (comContTime != 1) {  //开始时间在结束时间之前
                    mTvEndTime.setText(mStrEndTime);
                } else {
                    showToast("结束时间不能小于开始时间");
                }
            }
        });
    }

    /**
     * 事件点击事件
     */
    CityIncomeStatementAdapter.OnItemClickListener MyItemClickListener = new CityIncomeStatementAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, CityIncomeStatementAdapter.ViewName viewName, int pos) {
            switch (view.getId()) {
                case R.id.tv_area_item:
                    // Sends the clicked row and the displayed date range to
                    // AreaIncomeStatementActivity; pos indexes mListBean, which ends with the
                    // totals row.
                    if (mListBean.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "city");
                        bundle.putString("startTime", mTvStartTime.getText().toString());
                        bundle.putString("endTime", mTvEndTime.getText().toString());
                        bundle.putSerializable("cityBean", mListBean.get(pos));

                        Intent intent = new Intent();
                        intent.setClass(ProvenceCityIncomeStatementActivity.this, AreaIncomeStatementActivity.class);
                        intent.putExtras(bundle);
                        startAct(intent);
                    }
                    break;
            }
        }
    };

    private void getCityRevenueExp() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        // Only the first page of up to 10 rows is requested.
        params.put("page", "1");
        params.put("limit", "10");
        params.put("beginTime", mStrStartTime);
        params.put("endTime", mStrEndTime);
        params.put("cityId", mStrCity);
        HttpManager.getAsync(URLUtil.getCityRevenueExp(Constants.REVENUEEXP, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // An empty response, or one without a data list, leaves the list unchanged; a
                // failed request only hides the loading view.
                if (!TextUtils.isEmpty(response)) {
                    CityRevenueExpBean bean = JsonUtil.toBean(response, CityRevenueExpBean.class);
                    if (bean.getData() == null) {
                        return;
                    }

                    // Sums each row's income and expense for the closing totals row; rows with
                    // income 100 and 50 and expense 30 and 20 give a totals row of 150 and 50.
                    double TotalIncome = 0;
                    double TotalExp = 0;
                    // Iterates size+1 times; the extra final pass appends the totals row, so an
                    // empty data list still yields one totals row of 0 and 0.
                    for (int i = 0; i < bean.getData().size()+1; i++) {
                        if(i<bean.getData().size()) {
                            // Appends rather than replaces; checkInput clears the list before each
                            // search so earlier results and their totals row are dropped.
                            mListBean.add(bean.getData().get(i));

                            TotalIncome += bean.getData().get(i).getTotalIncome();
                            TotalExp += bean.getData().get(i).getTotalExp();
                        }else {
                            mListBean.add(new CityRevenueExpBean.DataBean(TotalIncome, TotalExp, "合计"));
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
            // Apart from img_search, these ids belong to views inside the search dialog that
            // initSearchDia wired to this listener.
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_end_time_search:
                mEndTimePicker.show();
                break;
            case R.id.tv_reset_area_dia:
                resetSearch();
                break;
            case R.id.tv_search_area_dia:
                checkInput();
                break;
            case R.id.tv_start_time_search:
                mStartTimePicker.show();
                break;
        }
    }

    /**
     * Restores the dialog fields to their defaults but does not fetch or change the pickers'
     * selected dates; the new values apply once search is pressed.
     */
    private void resetSearch() {
        if (mStrLevel.equals("provence")) {
            mActvCity.setText("");
            mActvCity.setEnabled(true);
        } else {
            mActvCity.setText(String.valueOf(SPUtils.get(this, "cityText", "")));
            mActvCity.setEnabled(false);
        }
        mStrStartTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-01";
        mStrEndTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay);
        mTvStartTime.setText(mStrStartTime);
        mTvEndTime.setText(mStrEndTime);
    }

    private void checkInput() {
        // Clearing first empties the screen while the new request runs, so the old rows never mix
        // with the new ones.
        mListBean.clear();
        mAdapter.notifyDataSetChanged();
        mStrStartTime = mTvStartTime.getText().toString();
        mStrEndTime = mTvEndTime.getText().toString();
        // "city" users always search their stored city; any other level maps the typed name back
        // to an id through mCityMap with CommonUtils.getKeyByValue.
        if (mStrLevel.equals("city")) {
            mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        } else {
            mStrCity = CommonUtils.getKeyByValue(mCityMap,mActvCity.getText().toString());
        }
        mSearchDialog.dismiss();
        getCityRevenueExp();
    }

    private void initSearchDia() {
        // AlertDialog installs its own content when first shown, so it is shown here before
        // window.setContentView swaps in the search layout, then dismissed at the end until the
        // search icon is tapped.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();

        Window window = mSearchDialog.getWindow();
        // Clearing this flag lets the soft keyboard appear for the city field inside the dialog
        // window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // With Gravity.TOP this places the dialog 100 pixels below the top edge, at full screen
        // width, with a light dim behind it.
        params.y = 100;
        params.dimAmount = 0.1f;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_city);

        mTvStartTime = window.findViewById(R.id.tv_start_time_search);
        mTvEndTime = window.findViewById(R.id.tv_end_time_search);
        mActvCity = window.findViewById(R.id.actv_city_search);
        mTvReset = window.findViewById(R.id.tv_reset_area_dia);
        if (mStrLevel.equals("provence")) {
            mActvCity.setEnabled(true);
            mTvStartTime.setOnClickListener(this);
            mTvEndTime.setOnClickListener(this);
            mActvCity.setText("");
        } else {
            mActvCity.setText(String.valueOf(SPUtils.get(this, "cityText", "")));
            mActvCity.setEnabled(false);
            mTvStartTime.setOnClickListener(null);
            mTvEndTime.setOnClickListener(null);
        }

        mTvSearchDia = window.findViewById(R.id.tv_search_area_dia);
        mTvReset.setOnClickListener(this);
        mTvSearchDia.setOnClickListener(this);
        // These listeners are set for every level, after the level-specific branch above has run.
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mSearchDialog.dismiss();
    }
}
