/*
 * Shows a paged list of warning records of type "2" from SUPERVISE_EXPWARNING, with a search
 * dialog to filter them by month, city, area, school and status, and a detail dialog to pass or
 * return one record. initData builds the search dialog, starts the lookups that fill the dropdown
 * name lists and id-to-name maps, and asks for the first page. Filters are picked as text, and
 * checkInput turns that text back into the ids that getList sends. mListBean is shared by the
 * adapter, the dialogs and the pass/back requests, and mFinalPos holds the tapped row that every
 * detail-dialog action reads. A successful pass or return posts an EventBus message and reloads
 * from page 1.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.adapter.MoneyWarningAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.MoneyWarningBean;
import com.calrelio.android.supervision.bean.SchoolBean;
import com.calrelio.android.supervision.bean.StatusAndHabitudeBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpFileCallBack;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.LogUtils;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.network.util.ToastUtils;
import com.calrelio.android.supervision.ui.picker.picker.DatePicker;
import com.calrelio.android.supervision.ui.picker.picker.DateTimePicker;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.utils.SDCardUtils;
import com.calrelio.android.supervision.utils.TimeUtils;
import com.calrelio.android.supervision.view.BigBanner;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:菜金占比预警
 */
public class MoneyWarningActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView mRvStockin;
    TextView mTvTitle;
    ImageView mImgBack;
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.et_opinions_lower)
    EditText mEtLower;
    @BindView(R.id.et_instruction_instruction)
    EditText mEtInstruction;
    @BindView(R.id.tv_watch_instruction)
    TextView mTvWatch;
    @BindView(R.id.img_pic_instruction)
    ImageView mImgPic;
    AlertDialog mInstructionDia;
    AlertDialog mPicDialog;
    @BindView(R.id.tv_back_instruction)
    TextView mTvBack;
    @BindView(R.id.tv_pass_instruction)
    TextView mTvPass;
    /**
     * Set to true by pull-to-refresh and by a successful pass or return, and cleared when getList
     * answers or fails; while true, the list's touch listener swallows touches.
     */
    private boolean mBIsRefresh;
    TextView mTvHaveNoFile;
    /**
     * Session token read once in initView and used by getList, the attachment URLs and the
     * download; the lookup and pass/back requests read the token from preferences again on each
     * call.
     */
    private String mStrToken = "";
    private String mStrParentId = "";
    /**
     * mStrArea and mStrCity start as the user's own ids from preferences; checkInput replaces them
     * with ids found from the filter text, and getList sends them as they stand, even when empty.
     */
    private String mStrArea = "";
    private String mStrAreaText = "";
    private String mStrCity = "";
    private String mStrCityText = "";
    private String mStrSchoolId = "";
    /**
     * Status filter id; dealDialog presets it to "2" for the area level, and checkInput and
     * resetSearch overwrite it.
     */
    private String mStrStatusId = "";
    /**
     * Month filter as "year-month" text from the picker, sent as statisticalTime; empty means no
     * month chosen.
     */
    private String mStrTime = "";
    /**
     * Each name list feeds one dropdown adapter, and its map goes from id to name. Index 0 of a
     * list is the placeholder entry, paired in the map with the empty key, so choosing it gives an
     * empty filter id.
     */
    private List<String> mCityNameList = new ArrayList<>();
    private Map<String, String> mCityMap = new HashMap<>();
    private List<String> mAreaNameList = new ArrayList<>();
    private Map<String, String> mAreaMap = new HashMap<>();
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();
    private List<String> mStatusList = new ArrayList<>();
    private Map<String, String> mStatusMap = new HashMap<>();
    /**
     * Paging state: mIPage is the last page asked for, mILimit rows per page and mITotalCount the
     * server's total. Example: with count 23, pages 1, 2 and 3 give 23 rows, and the next
     * load-more sees 23 < 23 is false and shows a toast instead.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    /**
     * Taken once in initData, before initTime uses it to centre and preselect the month picker.
     */
    private Time mNowTime;
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;
    /**
     * Rows shown by the adapter. getList only appends, so every path that starts again from page 1
     * clears this list first.
     */
    List<MoneyWarningBean.DataBean> mListBean = new ArrayList<>();
    MoneyWarningAdapter mAdapter;
    AlertDialog mSearchDialog;
    TextView mTvSearchDia;
    TextView mTvReset;
    @BindView(R.id.tv_time_search)
    TextView mTvTime;
    private DatePicker mTimePicker;
    @BindView(R.id.actv_city_search)
    AutoCompleteTextView mActvCity;
    @BindView(R.id.actv_area_search)
    AutoCompleteTextView mActvArea;
    @BindView(R.id.actv_school_search)
    AutoCompleteTextView mActvSchool;
    @BindView(R.id.actv_status_search)
    AutoCompleteTextView mActvStatus;
    /**
     * The current watchers are kept so that initCity, initArea and initSchool can remove the old
     * one before they add a new one.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    @BindView(R.id.statusBar)
    View statusBar;
    /**
     * "provence", "city" or "area" selects which location filters dealDialog and resetSearch
     * preset and lock; any other value leaves them all empty and editable.
     */
    private String mStrLevel = "";
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    /**
     * Row copied when the picture dialog opens; the banner loader reads its city code for each
     * page URL.
     */
    MoneyWarningBean.DataBean mDataBean = new MoneyWarningBean.DataBean();

    @Override
    protected int initLayout() {
        return R.layout.activity_money_warning;
    }

    @Override
    protected void initView() {
        // Title and the back and search icons are set here; the search icon's click is wired later
        // in setListener.
        mTvTitle.setText("菜金占比预警");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        // Sizes the status bar spacer view to the device's status bar height.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        // Defaults passed to SPUtils are -1 for parentId and city and empty text for the rest;
        // String.valueOf turns whatever comes back into text.
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        mStrParentId = String.valueOf(SPUtils.get(this, "parentId", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        mStrAreaText = String.valueOf(SPUtils.get(this, "areaText", ""));
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrCityText = String.valueOf(SPUtils.get(this, "cityText", ""));
        mStrLevel = String.valueOf(SPUtils.get(this, "level", ""));
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mNowTime = TimeUtils.getNowTime();
        setListener();
        initTime();
        initSearchDia();
        // Asynchronous; its answer fills the status dropdown through initStatus.
        getStatusAndHabitude();
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true swallows every touch while a pull-to-refresh reload is running.
                // mBIsRefresh is cleared when getList's request answers or fails.
                return mBIsRefresh;
            }
        });
        // Last step: sets up the adapter and sends the first page request.
        initAdapter();
    }

    private void initSearchDia() {
        // The dialog is shown once so its window and content exist for findViewById, set up, and
        // then dismissed at the end; the search icon shows it again later.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // AlertDialog sets this flag when its content has no text field, which keeps the soft
        // keyboard from opening; clearing it lets the dropdown fields take typed input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams wl = window.getAttributes();
        // With Gravity.TOP this puts the dialog 100 pixels below the top edge, as wide as the
        // screen, with a light dim behind it.
        wl.y = 100;
        wl.dimAmount = (float) 0.1;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = dm.widthPixels;
        window.setAttributes(wl);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_money_warning);
        // These lookups point the filter fields at the dialog's own views, replacing any views
        // bound from the activity layout, so every later read of the filters comes from this
        // dialog.
        mTvTime = window.findViewById(R.id.tv_time_search);
        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mActvStatus = window.findViewById(R.id.actv_status_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_money_warning_dia);
        mTvReset = window.findViewById(R.id.tv_reset_money_warning_dia);
        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        // Runs while the dialog is still shown, so the preset texts and enabled states land on the
        // dialog's views.
        dealDialog();
        mSearchDialog.dismiss();
    }

    private void dealDialog() {
        // Key "1" fills the city list; any other key passed to getCity fills the area list. Both
        // answers arrive asynchronously, after the texts below are set.
        getCity("1");
        // Province level: areas are loaded for key "2" and a fixed city name is preset, with both
        // fields left editable.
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
            mStrStatusId = "2";
            mActvStatus.setText("处理中");
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            getSchool(mStrArea);
        }
    }

    private void initAdapter() {
        // Vertical list with a gray divider; the adapter holds mListBean itself, so
        // notifyDataSetChanged after any change to that list redraws the rows.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(itemDecoration);
        mRvStockin.setLayoutManager(manager);
        mAdapter = new MoneyWarningAdapter(mListBean, this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        // First page, with the filters as initView and dealDialog left them.
        getList(mIPage);
        refreshMessage();
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // countItem is the item count the listener passes; while it is below the server
                // total, the next page is asked for.
                if (countItem < mITotalCount) {
                    //这里写真是加载数据的代码
                    mIPage++;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };
        //设置滑动监听
        mRvStockin.addOnScrollListener(mListener);
    }

    /*** 下拉刷新和上拉加载
     */
    OnLoadMoreListener mListener;

    private void refreshMessage() {
        // Pull-to-refresh goes back to page 1: the flag blocks list touches, the rows are cleared
        // and the next page starts a fresh list.
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                // The swipe spinner stops at once; the loading dialog from getList shows progress
                // instead.
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }

    /*** 菜金占比预警处理窗口
     */
    private void initInstructionDia(MoneyWarningBean.DataBean bean) {
        mInstructionDia = new AlertDialog.Builder(mContext).create();
        mInstructionDia.setCanceledOnTouchOutside(false);
        mInstructionDia.show();
        Window window = mInstructionDia.getWindow();
        // Same keyboard reason as in initSearchDia: the instruction field must be able to open the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = (float) 0.1;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is as wide as the screen minus 60 pixels and is centred vertically.
        wl.width = dm.widthPixels - 60;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setContentView(R.layout.dia_instruction_warning);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_corner_10));
        mEtLower = window.findViewById(R.id.et_opinions_lower_instruction);
        mEtInstruction = window.findViewById(R.id.et_instruction_instruction);
        mTvHaveNoFile = window.findViewById(R.id.tv_have_no_file);
        mTvWatch = window.findViewById(R.id.tv_watch_instruction);
        mImgPic = window.findViewById(R.id.img_pic_instruction);
        mImgClose = window.findViewById(R.id.img_close);
        mTvPass = window.findViewById(R.id.tv_pass_instruction);
        mTvBack = window.findViewById(R.id.tv_back_instruction);
        mTvWatch.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mImgPic.setOnClickListener(this);
        mTvPass.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        // Status "2" makes the instruction editable and shows pass and return; status "3" shows
        // the earlier instruction read-only and hides both buttons. Other statuses keep the
        // layout's defaults. The row read here is the same one passed in as bean, since the item
        // listener sets mFinalPos to that position.
        if ("2".equals(mListBean.get(mFinalPos).getStatus())) {
            mTvPass.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
            mEtInstruction.setEnabled(true);
            mEtInstruction.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only recolours the return button when the text is non-blank after trimming;
                    // the click handler checks the text on its own.
                    if (s.toString().trim().length() > 0) {
                        mTvBack.setTextColor(getResources().getColor(R.color.color_green));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_green_corner_22));
                    } else {
                        mTvBack.setTextColor(getResources().getColor(R.color.text_color));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_gray_corner_22));
                    }
                }
            });
        } else if ("3".equals(mListBean.get(mFinalPos).getStatus())) {
            mTvPass.setVisibility(View.GONE);
            mTvBack.setVisibility(View.GONE);
            mEtInstruction.setEnabled(false);
            if (!TextUtils.isEmpty(mListBean.get(mFinalPos).getSuperiorInstructions())) {
                mEtInstruction.setText(mListBean.get(mFinalPos).getSuperiorInstructions());
            } else {
                // With no instruction saved, the hint is cleared so the read-only field shows
                // nothing.
                mEtInstruction.setHint("");
            }
        }
        dealInstruction(bean);
    }

    private void dealInstruction(MoneyWarningBean.DataBean bean) {
        // The lower level's opinion is shown read-only.
        mEtLower.setText(bean.getHandlingOpinions());
        mEtLower.setEnabled(false);
        // The attachment display is chosen by substring tests on the path, image types first: a
        // path containing "png" anywhere shows a thumbnail. Example: "x/report.docx" contains
        // "doc" and gets the view label; "x/data.zip" matches nothing and gets the download label.
        if (TextUtils.isEmpty(bean.getPath())) {
            mTvHaveNoFile.setVisibility(View.VISIBLE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.GONE);
        } else {
            if (bean.getPath().contains("jpeg") || bean.getPath().contains("png")
                    || bean.getPath().contains("jpg") || bean.getPath().contains("gif")) {
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.GONE);
                mImgPic.setVisibility(View.VISIBLE);
                // Thumbnail URL built from the row's city code, the path and the token; Glide
                // shows the error icon if loading fails.
                String strPath = CommonUtils.strPath(bean.getCityCode(), bean.getPath(), mStrToken);
                //获取图片存放路径
                Glide.with(mContext).load(strPath).error(getResources().getDrawable(R.mipmap.icon_error)).into(mImgPic);
            } else if (bean.getPath().contains("doc") || bean.getPath().contains("docx")
                    || bean.getPath().contains("xls") || bean.getPath().contains("xlsx") ||
                    bean.getPath().contains("xlsm") || bean.getPath().contains("ppt")
                    || bean.getPath().contains("pptx")) {
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.VISIBLE);
                // onClick compares the label text to decide between preview and download, so these
                // two labels must stay the same as the ones checked there.
                mTvWatch.setText("查看附件");
                mImgPic.setVisibility(View.GONE);
            } else {
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.VISIBLE);
                mTvWatch.setText("下载附件");
                mImgPic.setVisibility(View.GONE);
            }
        }
    }

    /*** 获取市或区县列表
     */
    private void getCity(String key) {
        JSONObject object = new JSONObject();
        object.put("key", "t_area" + ":" + key);
        object.put("elem", "search_stockInSupervise_area");
        String tjStr = "[" + object.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), tjStr, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                CityBean cityBean = JsonUtil.toBean(response, CityBean.class);
                if (cityBean.getResp_code() == 0) {
                    if (cityBean.getDatas().getSearch_stockInSupervise_area() != null) {
                        if (key.equals("1")) {
                            // The loop runs size + 1 times: index 0 adds the placeholder and index
                            // i adds server item i - 1. Example: 3 areas give 4 entries with the
                            // placeholder first.
                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mCityNameList.add("请选择");
                                    mCityMap.put("", "请选择");
                                } else {
                                    mCityNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mCityMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(),
                                            cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            // Rebuilds the dropdown so it sees the new names.
                            initCity();
                        } else {
                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("", "请选择");
                                } else {
                                    mAreaNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mAreaMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(),
                                            cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            initArea();
                        }
                    }
                }
            }
        });
    }

    private void initArea() {
        // Null check because the field may not point to a view yet when the answer comes in.
        if (mActvArea != null) {
            // A threshold of 1 starts filtering after one typed character.
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);
            AutoTextAdapter autoTextAdapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(autoTextAdapter);
            // Each call swaps the previous call's watcher for a new one and sets the touch
            // listener again.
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
                    // When the text is cleared, a fresh adapter over the whole mAreaNameList is
                    // set, so the dropdown again offers every area.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initArea();
                    }
                }
            });
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvArea.showDropDown();
                    // Returning false lets the field handle the touch as usual (focus, cursor)
                    // after the dropdown opens.
                    return false;
                }
            });
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new area makes the loaded schools and the school text out of date, so both
                    // are cleared before the schools of the chosen area are asked for.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    // The area id is looked up in mAreaMap from the text now shown in the field.
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }
    }

    private void initTime() {
        // Year-month picker spanning January ten years back to December ten years ahead of the
        // current year, with the current year and month preselected.
        mTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH);
        mTimePicker.setDateRangeStart(mNowTime.year - 10, 1);
        mTimePicker.setDateRangeEnd(mNowTime.year + 10, 12);
        mTimePicker.setSelectedItem(mNowTime.year, mNowTime.month);
        mTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String time) {
                // The picker's year and month strings are joined with "-" and sent by getList as
                // statisticalTime after the next search.
                mStrTime = year + "-" + month;
                mTvTime.setText(mStrTime);
            }
        });
    }

    private void initCity() {
        if (mActvCity != null) {
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);
            AutoTextAdapter autoTextAdapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
            mActvCity.setAdapter(autoTextAdapter);
            // The old watcher goes first, so repeated calls keep exactly one city watcher
            // attached.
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
                    // Clearing the text rebuilds the adapter over the full city list.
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
                    // A new city makes the areas and schools out of date: their lists, maps and
                    // texts are cleared, and the areas of the chosen city are then asked for
                    // through getCity with that city's id.
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvArea.setText("");
                    getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_reset_money_warning_dia:
                resetSearch();
                break;
            case R.id.tv_search_money_warning_dia:
                // Rows are cleared before checkInput fetches page 1, since getList appends.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            case R.id.tv_time_search:
                mTimePicker.show();
                break;
            case R.id.img_pic_instruction:
                // The path may hold several files separated by commas; each becomes one banner
                // page, and the row is kept in mDataBean for its city code.
                List<String> mListPicPath = Arrays.asList(mListBean.get(mFinalPos).getPath().split(","));
                mDataBean = mListBean.get(mFinalPos);
                initPicDia(mListPicPath);
                break;
            case R.id.img_close:
                mInstructionDia.dismiss();
                break;
            case R.id.tv_pass_instruction:
                // The dialog closes before the request; pass reads the instruction text from the
                // field, which still holds it.
                mInstructionDia.dismiss();
                pass();
                break;
            case R.id.tv_back_instruction:
                // Returning needs some instruction text; an empty field only gives a toast and
                // leaves the dialog open.
                if (!TextUtils.isEmpty(mEtInstruction.getText().toString())) {
                    mInstructionDia.dismiss();
                    back();
                } else {
                    showToast("请输入批示");
                }
                break;
            case R.id.tv_watch_instruction:
                if (mTvWatch.getText().toString().equals("查看附件")) {
                    String path = mListBean.get(mFinalPos).getPath();
                    // cityCode, filePath, token
                    String pathStr = CommonUtils.strPreviewPath(mListBean.get(mFinalPos).getCityCode(), path, mStrToken);
                    LogUtils.e("url=" + pathStr);
                    Intent intent = new Intent();
                    intent.putExtra("file_url", pathStr);
                    intent.setClass(this, PreviewActivity.class);
                    startAct(intent);
                } else if (mTvWatch.getText().toString().equals("下载附件")) {
                    downFile(mListBean.get(mFinalPos).getPath());
                }
                break;
        }
    }

    /**
     * Puts the filters back to the user's defaults from preferences and reloads the location lists
     * the level allows. It does not reload the warning list; that happens on the next search.
     */
    private void resetSearch() {
        getCity("1");
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        if (mStrLevel.equals("provence")) {
            // Province level: the city text is preset again, the city and area lists and the area
            // filter are cleared, and areas are asked for with key "2".
            mActvCity.setText("南京市");
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");
        } else if (mStrLevel.equals("city")) {
            // City level: only the areas are cleared and loaded again for the user's city; the
            // city stays locked.
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        } else if (mStrLevel.equals("area")) {
            // Area level: schools of the user's area are asked for again; city and area keep their
            // preset texts.
            getSchool(mStrArea);
        }
        // School, status and month filters are cleared at every level, including the status that
        // dealDialog preset for the area level.
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        mStrStatusId = "";
        mActvStatus.setText("");
        mTvTime.setText("");
        mStrTime = "";
    }

    /*** 文件下载
     */
    private void downFile(String url) {
        // Loading shows until either callback runs.
        showLoading("下载中");
        // The file name is what follows the last slash or backslash. Example: "dir\\sub/a.pdf"
        // gives "a.pdf"; with neither, lastIndexOf gives -1, so the whole path is used.
        String name = url.substring(Math.max(url.lastIndexOf("\\"), url.lastIndexOf("/")) + 1);
        // Backslashes become slashes before the path is URL-encoded into the query; the file is
        // saved under the SD card path with the name above.
        HttpManager.downloadAsync(Constants.API_FILE_DOWNLOAD + "?access_token="
                + mStrToken + "&cityCode=" + mListBean.get(mFinalPos).getCityCode() +
                "&url=" + URLEncoder.encode(url.replace("\\", "/")), new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                ToastUtils.showShortSafe("下载失败，请重试");
                LogUtils.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {
                showMsgDia(name + "下载成功，请到文件管理最外层目录下查看");
                hideLoading();
            }
        });
    }

    private void initPicDia(List<String> mListPicPath) {
        // Full-width dialog 80% of the screen high, closed by touching outside.
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = (float) 0.1;
        wl.height = (int) (dm.heightPixels * 0.8);
        wl.width = dm.widthPixels;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner xBanner = window.findViewById(R.id.xbanner_big_pic);
        xBanner.setData(mListPicPath, null);
        xBanner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // Each banner page builds its URL from mDataBean's city code and its own path from
                // the split list.
                String strPath = CommonUtils.strPath(mDataBean.getCityCode(), mListPicPath.get(position), mStrToken);
                Glide.with(MoneyWarningActivity.this).load(strPath).error(getResources().getDrawable(R.mipmap.icon_error)).into((ImageView) view);
            }
        });
    }

    /*** 退回
     */
    private void back() {
        // Loading shows until the request answers or fails.
        showLoading();
        MoneyWarningBean.DataBean backBean = mListBean.get(mFinalPos);
        // The instruction is written into the list item itself for the request body, then the
        // old text is put back, so the local row does not change when the request fails.
        String strOld = backBean.getSuperiorInstructions();
        backBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String tjStr = JsonUtil.toJson(backBean);
        backBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_BACK + "?access_token=" + SPUtils.get(mContext,
                "access_token", ""), tjStr, new OKHttpStringCallback() {
            // On failure the row keeps its old instruction and the user can try again.
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("驳回失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                // Success: the EventBus message asks other screens to refresh their counts, and
                // the list is reloaded from page 1 as pull-to-refresh does.
                if (bean.getResp_code() == 0) {
                    // 发消息通知刷新红点
                    EventBus.getDefault().post(new EventMessageBean("refreashNum"));
                    mIPage = 1;
                    mBIsRefresh = true;
                    mListBean.clear();
                    mAdapter.notifyDataSetChanged();
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                    getList(mIPage);
                } else {
                    // A non-zero code shows the server's message and leaves the list as it is.
                    showToast(bean.getResp_msg());
                }
            }
        });
    }

    /*** 菜金占比预警处理窗口 通过
     */
    private void pass() {
        showLoading();
        MoneyWarningBean.DataBean passBean = mListBean.get(mFinalPos);
        String strOld = passBean.getSuperiorInstructions();
        // The instruction is set only for serialising and is then put back, as in back.
        passBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String tjStr = JsonUtil.toJson(passBean);
        passBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_PASS + "?access_token=" + SPUtils.get(mContext,
                "access_token", ""), tjStr, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("通过失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                // Success does the same as in back: a count refresh message, then a reload from
                // page 1.
                if (bean.getResp_code() == 0) {
                    // 发消息通知刷新红点
                    EventBus.getDefault().post(new EventMessageBean("refreashNum"));
                    mIPage = 1;
                    mBIsRefresh = true;
                    mListBean.clear();
                    mAdapter.notifyDataSetChanged();
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                    getList(mIPage);
                } else {
                    showToast(bean.getResp_msg());
                }
            }
        });
    }

    /**
     * Each filter's id is looked up in its map from the text shown in the field; the placeholder
     * text is paired with the empty key in every map.
     */
    private void checkInput() {
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mStrStatusId = CommonUtils.getKeyByValue(mStatusMap, mActvStatus.getText().toString());
        // A new search starts at page 1; the caller has already cleared the rows.
        mIPage = 1;
        getList(mIPage);
    }

    /*** 获取状态和习惯
     */
    private void getStatusAndHabitude() {
        JSONObject objectHabitude = new JSONObject();
        objectHabitude.put("key", "t_base_code:55");
        objectHabitude.put("elem", "habitude");
        JSONObject objectStatus = new JSONObject();
        objectStatus.put("key", "t_base_code:59");
        objectStatus.put("elem", "status");
        String tjStr = "[" + objectHabitude.toString() + "," + objectStatus.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), tjStr, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                StatusAndHabitudeBean statusAndHabitudeBean = JsonUtil.toBean(response, StatusAndHabitudeBean.class);
                if (statusAndHabitudeBean.getResp_code() == 0) {
                    if (statusAndHabitudeBean.getDatas().getStatus() != null) {
                        for (int i = 0; i < statusAndHabitudeBean.getDatas().getStatus().size() + 1; i++) {
                            if (i == 0) {
                                mStatusList.add("请选择");
                                mStatusMap.put("", "请选择");
                            } else {
                                mStatusList.add(statusAndHabitudeBean.getDatas().getStatus().get(i - 1).getName());
                                // The id is turned into text so map keys match string ids such as
                                // the "2" that dealDialog presets.
                                mStatusMap.put(statusAndHabitudeBean.getDatas().getStatus().get(i - 1).getId() + ""
                                        , statusAndHabitudeBean.getDatas().getStatus().get(i - 1).getName());
                            }
                        }
                        // Builds the status dropdown once the list is filled.
                        initStatus();
                    }
                }
            }
        });
    }

    private void initStatus() {
        // Unlike the other dropdowns, the status field has no item-click listener: its id is
        // resolved only when a search runs.
        if (mActvStatus != null) {
            mActvStatus.setThreshold(1);
            mActvStatus.setDropDownVerticalOffset(10);
            AutoTextAdapter autoTextAdapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mStatusList);
            mActvStatus.setAdapter(autoTextAdapter);
            mActvStatus.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        // This watcher removes itself before initStatus adds a new one, so the
                        // field keeps only one status watcher.
                        mActvStatus.removeTextChangedListener(this);
                        initStatus();
                    }
                }
            });
            mActvStatus.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvStatus.showDropDown();
                    return false;
                }
            });
        }
    }

    /*** 获取数据
     */
    private void getList(int page) {
        // Every filter is sent even when empty, and warningType is fixed at "2".
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("page", page + "");
        map.put("limit", mILimit + "");
        map.put("statisticalTime", mStrTime);
        map.put("organId", mStrSchoolId);
        map.put("city", mStrCity);
        map.put("area", mStrArea);
        map.put("status", mStrStatusId);
        map.put("warningType", "2");
        // The map becomes the query string of a GET request through URLUtil.list.
        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_EXPWARNING, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // A failure also lifts the touch block.
                mBIsRefresh = false;
                // A failed later page steps mIPage back, so the next load-more asks for the same
                // page again. Example: page 3 fails, mIPage returns to 2, and the next scroll asks
                // for 3.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The touch block is lifted on a response, as it is in onError.
                mBIsRefresh = false;
                MoneyWarningBean bean = JsonUtil.toBean(response, MoneyWarningBean.class);
                // A non-zero code changes nothing beyond hiding the loading dialog.
                if (bean.getCode() == 0) {
                    mITotalCount = bean.getCount();
                    // A total of zero shows the empty view and hides the swipe layout with the
                    // list inside it.
                    if (mITotalCount == 0) {
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    } else {
                        mLlHaveNodata.setVisibility(View.GONE);
                        mSwRefresh.setVisibility(View.VISIBLE);
                        // Rows are appended, so page 2 follows page 1; callers that start again
                        // from page 1 clear first.
                        for (int j = 0; j < bean.getData().size(); j++) {
                            mListBean.add(bean.getData().get(j));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Set by the item listener before any detail dialog opens; every later dialog action reads
     * mListBean at this index.
     */
    private int mFinalPos;        // 被编辑的位置的final取值

    /*** 获取学校列表
     */
    private void getSchool(String id) {
        showLoading();
        JSONObject object = new JSONObject();
        object.put("key", "sys_organization" + ":" + "area" + id);
        object.put("elem", "search_stockInSupervise_school");
        String tjStr = "[" + object.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), tjStr, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean schoolBean = JsonUtil.toBean(response, SchoolBean.class);
                if (schoolBean.getResp_code() == 0) {
                    if (schoolBean.getDatas().getSearch_stockInSupervise_school() != null) {
                        // Same size + 1 loop as getCity: the placeholder goes in first, then
                        // server item i - 1.
                        for (int i = 0; i < schoolBean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                            if (i == 0) {
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("", "请选择");
                            } else {
                                mSchoolNameList.add(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                mSchoolMap.put(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(),
                                        schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            }
                        }
                        initSchool();
                    }
                }
            }
        });
    }

    private void initSchool() {
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);
            AutoTextAdapter autoTextAdapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
            mActvSchool.setAdapter(autoTextAdapter);
            // The old watcher goes first, so repeated calls keep exactly one school watcher
            // attached.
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
                    // Clearing the text rebuilds the adapter over the full school list.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initSchool();
                    }
                }
            });
            // Touching the field opens the full dropdown; returning false keeps normal focus
            // handling.
            mActvSchool.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvSchool.showDropDown();
                    return false;
                }
            });
        }
    }

    /*** 菜金占比预警处理事件监听
     */
    MoneyWarningAdapter.OnItemClickListener MyItemClickListener = new MoneyWarningAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, MoneyWarningAdapter.ViewName viewName, final int position) {
            // The position is stored first, so the detail dialog and its buttons act on this row.
            mFinalPos = position;
            switch (view.getId()) {
                // Both the deal area and the watch area open the same dialog; whether it can be
                // edited depends on the row's status.
                case R.id.rl_deal_item:
                case R.id.rl_watch_item:
                    // Guards against a tap arriving after a refresh has cleared the rows.
                    if (mListBean.size() > 0) {
                        initInstructionDia(mListBean.get(position));
                    }
                    break;
                case R.id.tv_opinions_money_warning_item:
                    // The opinion and instruction cells open a message dialog with the full text.
                    showMsgDia(mListBean.get(position).getHandlingOpinions());
                    break;
                case R.id.tv_instruction_money_warning_item:
                    showMsgDia(mListBean.get(position).getSuperiorInstructions());
                    break;
            }
        }
    };
}
