/*
 * Shows a paged list of repair-share warnings and lets a supervisor filter them and act on a row.
 * initView reads the token and the user's city, area and level from SPUtils. initData builds a
 * search dialog whose city, area, school and status dropdowns are filled by async POSTs to
 * Constants.USER_CENTER, then loads page 1 with getList. Filter ids, page number and mListBean are
 * fields shared by the search, refresh, load-more and pass/back paths; each of these clears or
 * appends to mListBean before or after getList. Tapping a row opens an instruction dialog whose
 * buttons call pass() or back() and whose attachment area previews, downloads or shows images.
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
import com.calrelio.android.supervision.adapter.RepairWarningAdapter;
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
 * desc :维修占比预警
 */

public class RepairWarningActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.rv_repair_warning)
    RecyclerView mRvStockin;
    @BindView(R.id.sw_refresh_watch)
    SwipeRefreshLayout mSwRefresh;
    @BindView(R.id.ll_msg)
    LinearLayout mLlHaveNodata;
    /**
     * Bound to the layout's view, but initInstructionDia reassigns it to the return button of each
     * new instruction dialog, and onClick and the text watcher then act on that button.
     */
    @BindView(R.id.tv_back_watch)
    TextView mTvBack;

    /**
     * Access token from preferences, appended to the list, image, preview and download URLs.
     */
    private String mStrToken = "";
    private String mStrParentId = "";
    /**
     * mStrArea and mStrCity hold ids and the *Text fields hold display names. All start from
     * preferences, and checkInput later overwrites the ids from the dropdown texts.
     */
    private String mStrArea = "";
    private String mStrAreaText = "";
    private String mStrCity = "";
    private String mStrCityText = "";
    /**
     * Filter ids sent by getList. An empty string is still sent as a parameter, and mStrTime is
     * "year-month" from the picker.
     */
    private String mStrSchoolId = "";
    private String mStrStatusId = "";
    private String mStrTime = "";

    /**
     * Each name list feeds an AutoTextAdapter, and the map beside it goes from id to name, so the
     * id is recovered from the chosen name with CommonUtils.getKeyByValue. Index 0 of each list is
     * a placeholder stored under the empty-string key. The fill methods only append, so callers
     * clear both collections before a reload.
     */
    private List<String> mCityNameList = new ArrayList<>();
    private Map<String, String> mCityMap = new HashMap<>();

    private List<String> mAreaNameList = new ArrayList<>();
    private Map<String, String> mAreaMap = new HashMap<>();

    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();

    /**
     * Status options from getStatusAndHabitude. Keys are String.valueOf of the server's ids.
     */
    private List<String> mStatusList = new ArrayList<>();
    private Map<String, String> mStatusMap = new HashMap<>();
    private DatePicker mTimePicker;
    private Time mNowTime;

    /**
     * Paging state: mIPage is the last requested page, mILimit the page size sent as "limit", and
     * mITotalCount the server's total count, which the load-more listener compares against.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    /**
     * The same list object is handed to RepairWarningAdapter, so rows are changed in place and
     * followed by notifyDataSetChanged. Assigning a new list here would disconnect the adapter.
     */
    List<MoneyWarningBean.DataBean> mListBean = new ArrayList<>();
    /**
     * True from a refresh or a successful pass/back until getList answers; while true the
     * RecyclerView's touch listener swallows touches.
     */
    private boolean mBIsRefresh;
    /**
     * "provence", "city" or "area" from preferences; dealDialog and resetSearch branch on it to
     * decide which dropdowns are preset and locked.
     */
    private String mStrLevel = "";
    RepairWarningAdapter mAdapter;
    OnLoadMoreListener mListener;
    AlertDialog mSearchDialog;
    TextView mTvTime;
    AutoCompleteTextView mActvCity;
    AutoCompleteTextView mActvArea;
    AutoCompleteTextView mActvSchool;
    AutoCompleteTextView mActvStatus;
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    TextView mTvReset;
    TextView mTvSearchDia;
    AlertDialog mInstructionDia;
    EditText mEtLower;
    EditText mEtInstruction;
    TextView mTvWatch;
    ImageView mImgPic;
    ImageView mImgClose;
    TextView mTvPass;
    AlertDialog mPicDialog;
    TextView mTvHaveNoFile;


    /**
     * Row whose images are shown in the picture dialog; loadBanner reads its cityCode for each
     * URL.
     */
    MoneyWarningBean.DataBean mDataBean = new MoneyWarningBean.DataBean();
    /**
     * Index into mListBean of the last clicked row, read by the instruction dialog, onClick,
     * downFile, pass and back.
     */
    private int mFinalPos;

    @Override
    protected int initLayout() {
        return R.layout.activity_care_warning;
    }

    /**
     * Preference values are turned into strings, so a missing "parentId" or "city" becomes "-1"
     * because its default is the int -1.
     */
    @Override
    protected void initView() {
        mTvTitle.setText("维修占比预警");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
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
     * Order matters: mNowTime must be set before initTime reads it, and initSearchDia must find
     * the dropdown views before getStatusAndHabitude's callback runs initStatus, which does
     * nothing while mActvStatus is null. initAdapter comes last and issues the first list request.
     */
    @Override
    protected void initData() {
        mNowTime = TimeUtils.getNowTime();
        setListener();
        initTime();
        initSearchDia();
        getStatusAndHabitude();
        // While a pull-to-refresh reload is running, the list consumes every touch. This stops the
        // user tapping rows while mListBean is cleared and refilled. getList resets mBIsRefresh to
        // false once the request answers or fails.
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mBIsRefresh;
            }
        });
        initAdapter();
    }

    /**
     * Builds the filter dialog once. It is shown so that getWindow and setContentView give real
     * views, the views are looked up and wired, and then it is dismissed. img_search later only
     * shows it again, so the typed filters survive between opens. Width is the full screen width
     * and it sits 100 px below the top.
     */
    private void initSearchDia() {
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // AlertDialog windows carry FLAG_ALT_FOCUSABLE_IM by default; clearing it lets the soft
        // keyboard open for the autocomplete fields.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 100;

        lp.dimAmount = .1f;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = metrics.widthPixels;

        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_money_warning);
        mTvTime = window.findViewById(R.id.tv_time_search);
        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mActvStatus = window.findViewById(R.id.actv_status_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_money_warning_dia);
        mTvReset = window.findViewById(R.id.tv_reset_money_warning_dia);
        mTvReset.setOnClickListener(this);
        mTvSearchDia.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        dealDialog();
        mSearchDialog.dismiss();
    }

    /**
     * desc：按层级处理城市信息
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
            mStrStatusId = "2";
            mActvStatus.setText("处理中");
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            getSchool(mStrArea);
        }
    }

    /**
     * Puts a divider and a linear layout on the RecyclerView, binds the adapter to mListBean,
     * requests page 1, and installs the pull-to-refresh and load-more listeners.
     */
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(itemDecoration);
        mRvStockin.setLayoutManager(manager);
        mAdapter = new RepairWarningAdapter(mListBean, this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getList(mIPage);
        refreshMessage();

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
        mRvStockin.addOnScrollListener(mListener);
    }

    /**
     * The position is stored before anything else, because initInstructionDia and the later button
     * handlers read the row through mFinalPos. The two opinion/instruction text views open the
     * full text in a message dialog.
     */
    RepairWarningAdapter.OnItemClickListener MyItemClickListener = new RepairWarningAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RepairWarningAdapter.ViewName viewName, int position) {
            mFinalPos = position;
            switch (view.getId()) {
                case R.id.rl_watch_item:
                case R.id.rl_deal_item:
                    if (mListBean.size() > 0) {
                        initInstructionDia(mListBean.get(position));
                    }
                    break;
                case R.id.tv_opinions_money_repair_item:
                    showMsgDia(mListBean.get(position).getHandlingOpinions());
                    break;
                case R.id.tv_instruction_money_repair_item:
                    showMsgDia(mListBean.get(position).getSuperiorInstructions());
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 刷新数据
     */
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }

    /**
     * Creates a new centered dialog on each row click, mEtLower. Width is the screen width minus
     * 60 px, e.g. 1080 gives 1020. Status "2" enables the instruction field and shows pass and
     * return. Status "3" hides both buttons and shows the stored instruction read-only. Any other
     * status keeps the layout's defaults.
     */
    private void initInstructionDia(MoneyWarningBean.DataBean dataBean) {
        mInstructionDia = new AlertDialog.Builder(mContext).create();
        mInstructionDia.setCanceledOnTouchOutside(false);
        mInstructionDia.show();
        Window window = mInstructionDia.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = .1f;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = metrics.widthPixels - 60;

        window.setAttributes(lp);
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
        mImgClose.setOnClickListener(this);
        mTvWatch.setOnClickListener(this);
        mImgPic.setOnClickListener(this);
        mTvPass.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        if ("2".equals(mListBean.get(mFinalPos).getStatus())) {//处理中
            mTvPass.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
            mEtInstruction.setEnabled(true);
            // The return button turns green while the field holds non-blank text and gray
            // otherwise. onClick itself only checks that the text is not empty.
            mEtInstruction.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().trim().length() > 0) {
                        mTvBack.setTextColor(getResources().getColor(R.color.color_green));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_green_corner_22));
                    } else {
                        mTvBack.setTextColor(getResources().getColor(R.color.text_color));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_gray_corner_22));
                    }
                }
            });

        } else if ("3".equals(mListBean.get(mFinalPos).getStatus())) {//已处理
            mTvPass.setVisibility(View.GONE);
            mTvBack.setVisibility(View.GONE);
            mEtInstruction.setEnabled(false);
            if (!TextUtils.isEmpty(mListBean.get(mFinalPos).getSuperiorInstructions())) {
                mEtInstruction.setText(mListBean.get(mFinalPos).getSuperiorInstructions());
            } else {
                mEtInstruction.setHint("");
            }
        }
        dealInstruction(dataBean);
    }

    /**
     * Fills the read-only handling opinion and picks one of three attachment displays from the
     * path. An empty path shows the no-file label. An image word loads the picture with Glide
     * (error icon on failure). An office-document word shows the preview label, and anything else
     * shows the download label.
     */
    private void dealInstruction(MoneyWarningBean.DataBean dataBean) {
        mEtLower.setText(dataBean.getHandlingOpinions());
        mEtLower.setEnabled(false);
        if (TextUtils.isEmpty(dataBean.getPath())) {
            mTvHaveNoFile.setVisibility(View.VISIBLE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.GONE);
        } else {
            // These are substring tests on the whole path, checked in order, so "plan.jpg.xls"
            // takes the image branch and "a.docx" matches on "doc".
            if (dataBean.getPath().contains("jpeg")
                    || dataBean.getPath().contains("png") || dataBean.getPath().contains("jpg") || dataBean.getPath().contains("gif")) {
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.GONE);
                mImgPic.setVisibility(View.VISIBLE);
                String url = CommonUtils.strPath(dataBean.getCityCode(), dataBean.getPath(), mStrToken);
                Glide.with(mContext).load(url).error(getResources().getDrawable(R.mipmap.icon_error)).into(mImgPic);
            } else if (dataBean.getPath().contains("doc") || dataBean.getPath().contains("docx") || dataBean.getPath().contains("xls") ||
                    dataBean.getPath().contains("xlsx") || dataBean.getPath().contains("xlsm") || dataBean.getPath().contains("ppt")
                    || dataBean.getPath().contains("pptx")) {
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.VISIBLE);
                // onClick compares the label text to choose between preview and download, so both
                // labels must stay identical to the strings tested there.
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

    /**
     * desc： 获取城市
     */
    private void getCity(String cityId) {
        JSONObject json = new JSONObject();
        json.put("key", "t_area:" + cityId);
        json.put("elem", "search_stockInSupervise_area");

        String strJson = "[" + json.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strJson, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CityBean cityBean = JsonUtil.toBean(response, CityBean.class);
                if (cityBean.getResp_code() == 0) {
                    if (cityBean.getDatas().getSearch_stockInSupervise_area() != null) {//有区县
                        if (cityId.equals("1")) {
                            for (int x = 0; x < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; x++) {
                                if (x == 0) {
                                    mCityNameList.add("请选择");
                                    mCityMap.put("", "请选择");
                                } else {
                                    mCityNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(x - 1).getName());
                                    mCityMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(x - 1).getId(),
                                            cityBean.getDatas().getSearch_stockInSupervise_area().get(x - 1).getName());
                                }
                            }
                            initCity();
                        } else {
                            for (int x = 0; x < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; x++) {
                                if (x == 0) {
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("", "请选择");
                                } else {
                                    mAreaNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(x - 1).getName());
                                    mAreaMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(x - 1).getId(),
                                            cityBean.getDatas().getSearch_stockInSupervise_area().get(x - 1).getName());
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
     * desc 根据输入改变区县内容
     */
    private void initArea() {
        if (mActvArea != null) {
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);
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
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        initArea();
                    }
                }
            });
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mActvArea.showDropDown();
                    return false;
                }
            });
            // 选中区县后重新加载该区县的院校
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mSchoolNameList.clear();
                            mSchoolMap.clear();
                            mActvSchool.setText("");
                            getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                        }
                    }
            );
        }
    }

    /**
     * Year-month picker limited to ten years either side of the current year, e.g. Y-10 January
     * through Y+10 December. A pick stores "year-month" in mStrTime and shows it; getList sends it
     * as statisticalTime.
     */
    private void initTime() {
        mTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH);
        mTimePicker.setDateRangeStart(mNowTime.year - 10, 1);
        mTimePicker.setDateRangeEnd(mNowTime.year + 10, 12);
        mTimePicker.setSelectedItem(mNowTime.year, mNowTime.month);
        mTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour) {
                mStrTime = year + "-" + month;
                mTvTime.setText(mStrTime);
            }
        });

    }


    /**
     * desc 根据输入改变城市内容
     */
    private void initCity() {
        if (mActvCity != null) {
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);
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
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        initCity();
                    }
                }
            });
            mActvCity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mActvCity.showDropDown();
                    return false;
                }
            });
            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Area and school collections are cleared before getCity because it
                            // only appends. If the area watcher is attached, the setText("") below
                            // makes it rebuild the area adapter over the now-empty list until the
                            // response arrives.
                            mAreaNameList.clear();
                            mAreaMap.clear();
                            mActvSchool.setText("");
                            mSchoolNameList.clear();
                            mSchoolMap.clear();
                            mActvArea.setText("");
                            // The chosen city's id is not "1" (only the placeholder maps to ""),
                            // so the response goes into the area collections.
                            getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                        }
                    }
            );
        }
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    /**
     * One handler for the header search icon, the filter dialog buttons and the instruction
     * dialog's views; ids from all three layouts share this switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.img_close:
                mInstructionDia.dismiss();
                break;
            case R.id.tv_back_instruction:
                // Returning requires some instruction text, while passing does not; in both cases
                // the dialog closes before the request.
                if (!TextUtils.isEmpty(mEtInstruction.getText().toString())) {
                    mInstructionDia.dismiss();
                    back();
                } else {
                    showToast("请输入批示");
                }
                break;
            case R.id.tv_pass_instruction:
                mInstructionDia.dismiss();
                pass();
                break;
            case R.id.img_pic_instruction:
                // The path may list several images separated by commas, each becoming one banner
                // page. The row is copied into mDataBean so loadBanner can use its cityCode.
                String strPath = mListBean.get(mFinalPos).getPath();
                List<String> imgData = Arrays.asList(strPath.split(","));
                mDataBean = mListBean.get(mFinalPos);
                initPicDia(imgData);
                break;
            case R.id.tv_watch_instruction:
                if (mTvWatch.getText().toString().equals("查看附件")) {
                    String filePath = mListBean.get(mFinalPos).getPath();
                    String url = CommonUtils.strPreviewPath(mListBean.get(mFinalPos).getCityCode(), filePath, mStrToken);
                    LogUtils.e("url="+filePath);
                    Intent intent = new Intent();
                    intent.putExtra("file_url", url);
                    intent.setClass(this, PreviewActivity.class);
                    startAct(intent);
                } else if (mTvWatch.getText().toString().equals("下载附件")) {
                    String filePath = mListBean.get(mFinalPos).getPath();
                    downFile(filePath);
                }
                break;
            case R.id.tv_time_search:
                mTimePicker.show();
                break;
            case R.id.tv_reset_money_warning_dia:
                resetSearch();
                break;
            case R.id.tv_search_money_warning_dia:
                // Cleared here because checkInput restarts at page 1 and getList appends.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * desc：重置筛选条件
     */
    private void resetSearch() {
        getCity("1");
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        if (mStrLevel.equals("provence")) {//省级可编辑
            mActvCity.setText("南京市");
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");
        } else if (mStrLevel.equals("city")) {
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        } else if (mStrLevel.equals("area")) {
            getSchool(mStrArea);
        }
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        mActvStatus.setText("");
        mStrStatusId = "";
        mTvTime.setText("");
        mStrTime = "";
    }

    /**
     * The saved file name is the text after the last backslash, e.g. "a\b\c.pdf" gives "c.pdf";
     * with no backslash lastIndexOf is -1 and the whole path is used. The server path is sent with
     * backslashes turned into slashes and URL-encoded, along with the row's cityCode. The file is
     * written to SDCardUtils.getSDCardPath(); success opens a message dialog and failure shows a
     * toast and logs the exception message.
     */
    private void downFile(String path) {
        showLoading("下载中");
        String name = path.substring(path.lastIndexOf("\\") + 1);
        HttpManager.downloadAsync(Constants.API_FILE_DOWNLOAD + "?access_token=" + mStrToken
                + "&cityCode=" + mListBean.get(mFinalPos).getCityCode() + "&url=" + URLEncoder.encode(path.replace("\\", "/")), new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                ToastUtils.showShortSafe("下载失败，请重试");
                LogUtils.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                showMsgDia(name + "下载成功，请到文件管理最外层目录下查看");
                hideLoading();
            }
        });
    }


    /**
     * Full-width dialog at 80% of screen height, e.g. 2000 px tall gives 1600. Each banner page
     * loads one path from imgData through Glide, with the error icon on failure.
     */
    private void initPicDia(List<String> imgData) {
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = .1f;
        lp.height = (int) (metrics.heightPixels * 0.8);
        lp.width = metrics.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner mBigBanner = window.findViewById(R.id.xbanner_big_pic);
        mBigBanner.setData(imgData, null);
        mBigBanner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                String url = CommonUtils.strPath(mDataBean.getCityCode(), imgData.get(position), mStrToken);
                Glide.with(RepairWarningActivity.this).load(url).error(getResources().getDrawable(R.mipmap.icon_error)).into((ImageView) view);
            }
        });

    }

    /**
     * Copies the typed instruction into the selected row and posts the whole row as JSON. On
     * success it posts "refreashNum" on EventBus and reloads from page 1. On failure it shows the
     * server message; on a network error, a failure toast.
     */
    private void back() {
        showLoading();
        MoneyWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        // The typed instruction is put into the row only long enough to serialize it, then the old
        // value is restored, so the local row keeps the server's text until the reload replaces
        // it.
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_BACK + "?access_token=" + SPUtils.get(mContext, "access_token", ""), (json), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("驳回失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean commonBean = JsonUtil.toBean(response, CommonBean.class);
                if (commonBean.getResp_code() == 0) {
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
                    showToast(commonBean.getResp_msg());
                }
            }
        });
    }

    /**
     * Same flow as back() but posts to EXPWARNING_PASS with its own failure toast; the row is
     * serialized with the typed instruction, which may be empty.
     */
    private void pass() {
        showLoading();
        MoneyWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_PASS + "?access_token=" + SPUtils.get(mContext, "access_token", ""), (json), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("通过失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean commonBean = JsonUtil.toBean(response, CommonBean.class);
                if (commonBean.getResp_code() == 0) {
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
                    showToast(commonBean.getResp_msg());
                }
            }
        });
    }

    /**
     * Turns the four dropdown texts into ids through their maps and requests page 1. Callers clear
     * mListBean first. The time filter is already in mStrTime from the picker.
     */
    private void checkInput() {
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mStrStatusId = CommonUtils.getKeyByValue(mStatusMap, mActvStatus.getText().toString());
        mIPage = 1;
        getList(mIPage);
    }


    /**
     * Requests two base-code groups in one array, labelled "habitude" and "status". Only the
     * status group is read: a placeholder plus one entry per status fills mStatusList and
     * mStatusMap, then initStatus binds them. Errors are ignored.
     */
    private void getStatusAndHabitude() {
        JSONObject objectHabitude = new JSONObject();
        objectHabitude.put("key", "t_base_code:" + 55);
        objectHabitude.put("elem", "habitude");

        JSONObject objectStatus = new JSONObject();
        objectStatus.put("key", "t_base_code:" + 59);
        objectStatus.put("elem", "status");

        String strJson = "[" + objectHabitude.toString() + "," + objectStatus.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), (strJson), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                StatusAndHabitudeBean bean = JsonUtil.toBean(response, StatusAndHabitudeBean.class);
                if (bean.getResp_code() == 0) {
                    if (bean.getDatas().getStatus() != null) {
                        for (int x = 0; x < bean.getDatas().getStatus().size() + 1; x++) {
                            if (x == 0) {
                                mStatusList.add("请选择");
                                mStatusMap.put("", "请选择");
                            } else {
                                mStatusList.add(bean.getDatas().getStatus().get(x - 1).getName());
                                mStatusMap.put(String.valueOf(bean.getDatas().getStatus().get(x - 1).getId()), bean.getDatas().getStatus().get(x - 1).getName());
                            }
                        }
                        initStatus();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * desc 根据输入改变内容
     * 初始化status
     */
    private void initStatus() {
        if (mActvStatus != null) {
            mActvStatus.setThreshold(1);
            mActvStatus.setDropDownVerticalOffset(10);
            AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mStatusList);
            mActvStatus.setAdapter(adapter);
            mActvStatus.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        mActvStatus.removeTextChangedListener(this);
                        initStatus();
                    }
                }
            });
            mActvStatus.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mActvStatus.showDropDown();
                    return false;
                }
            });

        }
    }

    /**
     * Builds the GET query from the current filters plus a fixed warningType and appends the
     * returned rows to mListBean. The caller decides whether the list was cleared first: refresh,
     * search and pass/back clear it, while load-more keeps it.
     */
    private void getList(int page) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("page", "" + page);
        params.put("limit", mILimit + "");
        params.put("statisticalTime", mStrTime);
        params.put("organId", mStrSchoolId);
        params.put("city", mStrCity);
        params.put("area", mStrArea);
        params.put("status", mStrStatusId);
        params.put("warningType", "6");

        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_EXPWARNING, params), new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                // The page that failed is rolled back so the next load-more asks for it again,
                // e.g. a failed page 3 leaves mIPage at 2. A failed page 1 keeps mIPage at 1.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // Releases the touch block set by refresh, as onError does.
                mBIsRefresh = false;
                MoneyWarningBean moneyWarningBean = JsonUtil.toBean(response, MoneyWarningBean.class);
                // Responses with a nonzero code change nothing on screen. A count of 0 shows the
                // empty-state layout and hides the swipe layout, so pull-to-refresh stays hidden
                // until a later response has rows.
                if (moneyWarningBean.getCode() == 0) {
                    mITotalCount = moneyWarningBean.getCount();
                    if (mITotalCount == 0) {
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    } else {
                        mLlHaveNodata.setVisibility(View.GONE);
                        mSwRefresh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < moneyWarningBean.getData().size(); i++) {
                            mListBean.add(moneyWarningBean.getData().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * desc：获取院校
     */
    private void getSchool(String areaId) {
        showLoading();
        JSONObject json = new JSONObject();
        json.put("key", "sys_organization:area" + areaId);
        json.put("elem", "search_stockInSupervise_school");

        String strJson = "[" + json.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strJson, new OKHttpStringCallback() {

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
                        for (int x = 0; x < schoolBean.getDatas().getSearch_stockInSupervise_school().size() + 1; x++) {
                            if (x == 0) {
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("", "请选择");
                            } else {
                                mSchoolNameList.add(schoolBean.getDatas().getSearch_stockInSupervise_school().get(x - 1).getName());
                                mSchoolMap.put(schoolBean.getDatas().getSearch_stockInSupervise_school().get(x - 1).getId(),
                                        schoolBean.getDatas().getSearch_stockInSupervise_school().get(x - 1).getName());
                            }
                        }
                        initSchool();
                    }
                }
            }
        });
    }

    /**
     * desc 根据输入改变内容
     * 院校
     */
    private void initSchool() {
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);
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
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        initSchool();
                    }
                }
            });
            mActvSchool.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mActvSchool.showDropDown();
                    return false;
                }
            });

        }
    }
}
