/*
 * Shows a paged list of warning records fetched with warningType "3". A supervisor can filter the
 * list through a search dialog and can pass or return a record with a written instruction.
 * initView reads the token, the user's region and the user's level from SPUtils. initData then
 * builds the month picker, the search dialog (whose city, area, school and status dropdowns are
 * filled by async lookups) and the adapter, which starts the first page load. getList appends each
 * page to mListBean, the list that the adapter, the row-click handler and the dialogs all read.
 * mFinalPos holds the row last clicked, and pull-to-refresh, search, pass and return each reset to
 * page 1, clear the list and reload.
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
import com.calrelio.android.supervision.adapter.ArtificialWarningAdapter;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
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
 * A single onClick switch handles the toolbar search icon and the views inside the search,
 * instruction and picture dialogs, telling them apart by view id; each dialog registers this
 * activity as its click listener.
 */
public class ArtificialWarningActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.statusBar)
    View statusBar;

    @BindView(R.id.img_back)
    ImageView mImgBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.img_search)
    ImageView mImgSearch;

    @BindView(R.id.rv_artificial_warning)
    RecyclerView mRvStockin; // 列表

    @BindView(R.id.swRefresh)
    SwipeRefreshLayout mSwRefresh; // 刷新

    @BindView(R.id.ll_have_no_data)
    LinearLayout mLlHaveNodata; // 暂无数据

    /**
     * Access token read once in initView; it goes into the list query and into the file and image
     * URLs, while the lookup, pass and return requests read it from SPUtils again on each call.
     */
    private String mStrToken = "";

    /**
     * The default of -1 means this holds the string "-1" when nothing was stored.
     */
    private String mStrParentId = "";

    /**
     * Area id sent as "area" in getList; it starts as the user's stored area, checkInput replaces
     * it with the id matching the typed area name, and resetSearch restores it.
     */
    private String mStrArea = "";

    /**
     * Display name shown in the area field for "area"-level users, paired with mStrArea.
     */
    private String mStrAreaText = "";

    /**
     * City id sent as "city" in getList and used as the lookup key for that city's areas; the
     * stored default of -1 becomes "-1" when nothing was saved.
     */
    private String mStrCity = "";

    private String mStrCityText = "";

    /**
     * School id sent as "organId"; it is only set from the school field in checkInput and cleared
     * by resetSearch.
     */
    private String mStrSchoolId = "";

    /**
     * Status id sent as "status"; dealDialog presets it to "2" for "area"-level users, so their
     * very first list load is already filtered by that status.
     */
    private String mStrStatusId = "";

    private boolean mBIsRefresh;

    /**
     * Month filter sent as "statisticalTime"; it stays empty until the picker reports a choice and
     * is emptied again by resetSearch.
     */
    private String mStrTime = "";

    /**
     * Display names in dropdown order, with the "请选择" placeholder always at index 0; mCityMap
     * holds id to name for the same entries, so checkInput can turn a chosen name back into an id.
     */
    private List<String> mCityNameList = new ArrayList<>();

    /**
     * The placeholder is stored under the key "", so choosing it resolves to an empty city id.
     */
    private Map<String, String> mCityMap = new HashMap<>();

    /**
     * Area names for the area dropdown; built like mCityNameList and cleared whenever a different
     * city is chosen.
     */
    private List<String> mAreaNameList = new ArrayList<>();

    private Map<String, String> mAreaMap = new HashMap<>();

    /**
     * School names for the school dropdown, filled by getSchool with the placeholder first.
     */
    private List<String> mSchoolNameList = new ArrayList<>();

    private Map<String, String> mSchoolMap = new HashMap<>();

    /**
     * Status names for the status dropdown; mStatusMap maps each id, converted to a string, to its
     * name.
     */
    private List<String> mStatusList = new ArrayList<>();

    private Map<String, String> mStatusMap = new HashMap<>();

    /**
     * Current time, taken in initData; it centres the picker's year range and sets the initially
     * selected year and month.
     */
    private Time mNowTime;

    /**
     * One-based page number: load-more increments it, a failed later page decrements it, and
     * refresh, search, pass and return reset it to 1.
     */
    private int mIPage = 1;

    /**
     * Page size sent as "limit".
     */
    private int mILimit = 10;

    /**
     * Total record count from the last successful response; load-more compares the number of
     * loaded items against it.
     */
    private int mITotalCount = 0;

    ArtificialWarningAdapter mAdapter;

    OnLoadMoreListener mListener;

    /**
     * Backing list handed to the adapter in initAdapter; every clear or append is followed by
     * notifyDataSetChanged so the rows match it.
     */
    List<MoneyWarningBean.DataBean> mListBean = new ArrayList<>();

    AutoCompleteTextView mActvArea, mActvSchool, mActvStatus, mActvCity;
    /**
     * The watchers are kept in fields so that re-initialising a dropdown can remove the previous
     * watcher before adding a new one.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;

    private DatePicker mTimePicker;

    TextView mTvTime, mTvSearchDia, mTvReset;

    AlertDialog mInstructionDia, mPicDialog, mSearchDialog;

    private String mStrLevel = "";

    EditText mEtLower, mEtInstruction;

    TextView mTvHaveNoFile, mTvWatch, mTvPass ,mTvBack;

    ImageView mImgPic, mImgClose;

    /**
     * Record whose images the picture dialog is showing; onClick sets it before initPicDia so
     * loadBanner can take that record's city code.
     */
    MoneyWarningBean.DataBean mDataBean = new MoneyWarningBean.DataBean();

    /**
     * Index into mListBean of the row last clicked; the instruction dialog, pass, return, preview
     * and download all read the record at this index.
     */
    private int mFinalPos;

    /**
     * Reads the values saved at login; String.valueOf turns the -1 defaults for parentId and city
     * into the string "-1".
     */
    @Override
    protected void initView() {
        mTvTitle.setText("人工占比预警");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        // Sizes the placeholder view to the real status bar height so the title bar starts below
        // it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mStrToken = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "access_token", ""));
        mStrParentId = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "parentId", -1));
        mStrArea = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "area", ""));
        mStrAreaText = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "areaText", ""));
        mStrCity = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "city", -1));
        mStrCityText = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "cityText", ""));
        // One of "provence", "city" or "area"; it decides how dealDialog and resetSearch pre-fill
        // and lock the search fields.
        mStrLevel = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "level", ""));
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    /**
     * The order matters: the picker must exist before the dialog's time field can open it, and the
     * dialog fields must exist before the lookup callbacks fill them, because the init methods for
     * the dropdowns do nothing while their field is still null.
     */
    @Override
    protected void initData() {
        mNowTime = TimeUtils.getNowTime();
        setListener();
        initTime();
        initSearchDia();
        getStatusAndHabitude();
        // While a refresh is running, mListBean has just been cleared and is being refilled.
        // Consuming every touch here keeps the user from scrolling or tapping rows, which would
        // index into the list mid-reload. getList clears mBIsRefresh in onResponse and onError.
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
        // Runs last; besides wiring the list, it requests the first page.
        initAdapter();
    }

    /**
     * 搜索弹框
     */
    private void initSearchDia() {
        // The dialog is built once and shown again by the search icon. It is shown before
        // setContentView because AlertDialog installs its own content when it is first shown,
        // which would replace a layout set earlier; it is dismissed again at the end.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window mPickerWindow = mSearchDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM allows the soft keyboard to open for the dialog's text
        // fields.
        mPickerWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = mPickerWindow.getAttributes();
        // With Gravity.TOP, this y value places the full-width, wrap-height panel 100 pixels below
        // the top of the window.
        params.y = 100;
        params.dimAmount = 0.1f;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;
        mPickerWindow.setAttributes(params);
        mPickerWindow.setGravity(Gravity.TOP);
        mPickerWindow.setContentView(R.layout.dia_search_money_warning);
        mTvTime = mPickerWindow.findViewById(R.id.tv_time_search);
        mActvCity = mPickerWindow.findViewById(R.id.actv_city_search);
        mActvArea = mPickerWindow.findViewById(R.id.actv_area_search);
        mActvSchool = mPickerWindow.findViewById(R.id.actv_school_search);
        mActvStatus = mPickerWindow.findViewById(R.id.actv_status_search);
        mTvSearchDia = mPickerWindow.findViewById(R.id.tv_search_money_warning_dia);
        mTvReset = mPickerWindow.findViewById(R.id.tv_reset_money_warning_dia);
        mTvReset.setOnClickListener(this);
        mTvSearchDia.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        // Must run while the dialog fields are bound, since it writes into them and starts the
        // lookups that fill them.
        dealDialog();
        mSearchDialog.dismiss();
    }

    /**
     * 处理弹框信息
     */
    private void dealDialog() {
        // The city list is always requested. The level then decides the rest: "provence" loads
        // areas with the fixed key "2" and leaves city and area editable; "city" loads the user's
        // own areas and locks the city; "area" locks both and loads its schools.
        getCity("1");
        if (mStrLevel.equals("provence")) { // 省级
            getCity("2");
            // checkInput later looks this text up in mCityMap to get the city id, so it only
            // yields an id if the city lookup returned this name.
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);
        } else if (mStrLevel.equals("city")) { // 市级:获取区县
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);
        } else if (mStrLevel.equals("area")) { // 区县级:获取学校
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvArea.setText(mStrAreaText);
            // The id and the displayed text are set together, so checkInput's reverse lookup on
            // the text should give the same status again.
            mStrStatusId = "2";
            mActvStatus.setText("处理中");
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            getSchool(mStrArea);
        }
    }

    /**
     * 适配器
     */
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration decoration = new DividerItemDecoration(this, manager.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(decoration);
        mRvStockin.setLayoutManager(manager);
        // The adapter receives the shared mListBean, and row clicks are routed through
        // MyItemClickListener.
        mAdapter = new ArtificialWarningAdapter(mListBean, this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getList(mIPage);
        refreshMessage();
        // countItem is the item count the listener reports. For example, with a total of 25 and a
        // limit of 10: after page 1, 10 < 25 requests page 2; after that, 20 < 25 requests page 3;
        // at 25 the "no more data" toast shows instead.
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (countItem < mITotalCount) {
                    mIPage = mIPage + 1;
                    getList(mIPage); // 加载下一页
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
        // The list is cleared before reloading because getList only appends. The swipe spinner is
        // stopped at once, so progress shows only through showLoading in getList.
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
     * 弹框
     */
    private void initInstructionDia(MoneyWarningBean.DataBean bean) {
        // A new dialog is built on every row click; setContentView comes after show for the same
        // reason as in initSearchDia.
        mInstructionDia = new AlertDialog.Builder(mContext).create();
        // Touching outside does not close it, so it closes only through img_close, pass or return.
        mInstructionDia.setCanceledOnTouchOutside(false);
        mInstructionDia.show();
        Window mPickerWindow = mInstructionDia.getWindow();
        mPickerWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = mPickerWindow.getAttributes();
        params.dimAmount = 0.1f;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Leaves a 60-pixel margin across the screen width.
        params.width = dm.widthPixels - 60;
        mPickerWindow.setAttributes(params);
        mPickerWindow.setGravity(Gravity.CENTER_VERTICAL);
        mPickerWindow.setContentView(R.layout.dia_instruction_warning);
        mPickerWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_corner_10));
        mEtLower = mPickerWindow.findViewById(R.id.et_opinions_lower_instruction);
        mEtInstruction = mPickerWindow.findViewById(R.id.et_instruction_instruction);
        mTvHaveNoFile = mPickerWindow.findViewById(R.id.tv_have_no_file);
        mTvWatch = mPickerWindow.findViewById(R.id.tv_watch_instruction);
        mImgPic = mPickerWindow.findViewById(R.id.img_pic_instruction);
        mImgClose = mPickerWindow.findViewById(R.id.img_close);
        mTvPass = mPickerWindow.findViewById(R.id.tv_pass_instruction);
        mTvBack = mPickerWindow.findViewById(R.id.tv_back_instruction);
        mTvWatch.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mImgPic.setOnClickListener(this);
        mTvPass.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        /**
         * 判断状态
         * 状态2：批示可编辑，显示通过和退回
         * 状态3：批示只读，隐藏通过和退回
         */
        if ("2".equals(mListBean.get(mFinalPos).getStatus())) { // 状态2：可填写批示
            mTvPass.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
            mEtInstruction.setEnabled(true);
            // The watcher only changes how the return button looks: green while the instruction
            // has non-blank text, gray otherwise. The requirement that an instruction be entered
            // is checked in onClick.
            mEtInstruction.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().trim().length() > 0) {
                        mTvBack.setTextColor(getResources().getColor(R.color.color_green));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_green_corner_22));
                    } else {
                        mTvBack.setTextColor(getResources().getColor(R.color.text_color));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_gray_corner_22));
                    }
                }
            });
        } else if ("3".equals(mListBean.get(mFinalPos).getStatus())) { // 状态3：只显示批示
            mTvPass.setVisibility(View.GONE);
            mTvBack.setVisibility(View.GONE);
            mEtInstruction.setEnabled(false);
            if (!TextUtils.isEmpty(mListBean.get(mFinalPos).getSuperiorInstructions())) {
                mEtInstruction.setText(mListBean.get(mFinalPos).getSuperiorInstructions());
            } else {
                // Clearing the hint leaves the read-only field blank when no instruction exists.
                mEtInstruction.setHint("");
            }
        }
        // Fills the lower-level opinions and the attachment area from the same record.
        dealInstruction(bean);
    }

    /**
     * 处理批示信息
     */
    private void dealInstruction(MoneyWarningBean.DataBean bean) {
        // The handling opinions are always shown read-only, whatever the status.
        mEtLower.setText(bean.getHandlingOpinions());
        mEtLower.setEnabled(false);
        // The attachment display is chosen by substring checks, in order: image extensions first,
        // then office document extensions, then anything else. So "a.docx" matches the "doc" test,
        // and a path containing both "png" and "doc" is treated as an image.
        if (TextUtils.isEmpty(bean.getPath())) {
            mTvHaveNoFile.setVisibility(View.VISIBLE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.GONE);
        } else {
            if (bean.getPath().contains("jpeg") || bean.getPath().contains("png") || bean.getPath().contains("jpg") || bean.getPath().contains("gif")) {
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.GONE);
                mImgPic.setVisibility(View.VISIBLE);
                // The image URL is built from the record's city code, its path and the token.
                String url = CommonUtils.strPath(bean.getCityCode(), bean.getPath(), mStrToken);
                Glide.with(mContext).load(url).error(getResources().getDrawable(R.mipmap.icon_error)).into(mImgPic);
            } else if (bean.getPath().contains("doc") || bean.getPath().contains("docx") || bean.getPath().contains("xls") || bean.getPath().contains("xlsx") || bean.getPath().contains("xlsm") || bean.getPath().contains("ppt") || bean.getPath().contains("pptx")) {
                mTvHaveNoFile.setVisibility(View.GONE);
                // onClick compares this exact label ("查看附件" here, "下载附件" below) to choose between
                // preview and download, so the labels there and here must stay the same.
                mTvWatch.setText("查看附件");
                mTvWatch.setVisibility(View.VISIBLE);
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
     * 获取城市或区县
     *
     * @param key "1" 获取城市，其他值获取该城市下的区县
     */
    private void getCity(String key) {
        String jsonBody;
        JSONObject object = new JSONObject();
        object.put("key", "t_area:" + key);
        object.put("elem", "search_stockInSupervise_area");
        List<JSONObject> list = new ArrayList<>();
        list.add(object);
        // Brackets are added by hand around the single object to send it as a JSON array.
        jsonBody = "[" + list.get(0).toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), jsonBody, new OKHttpStringCallback() {
            // A failed lookup leaves the dropdown lists as they were.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                CityBean cityBean = JsonUtil.toBean(response, CityBean.class);
                if (cityBean.getResp_code()==0) {
                    if (cityBean.getDatas().getSearch_stockInSupervise_area() != null) {
                        // key is captured from the parameter, so each callback knows which list to
                        // fill even when several lookups are in flight.
                        if (key.equals("1")){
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
        });
    }

    /**
     * 初始化区县下拉框
     */
    private void initArea() {
        if (null != mActvArea) {
            //只有输入一个字符的时候就会提示
            mActvArea.setThreshold(1);
            //下拉框与文本框的偏移量
            mActvArea.setDropDownVerticalOffset(10);
            // The adapter is rebuilt from mAreaNameList on every call, so it reflects whatever the
            // latest lookup appended.
            AutoTextAdapter<String> adapter = new AutoTextAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(adapter);

            // This method runs again after each area reload and whenever the field is emptied;
            // removing the previous watcher keeps those calls from stacking a new watcher each
            // time.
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
                    // Emptying the field re-runs the setup, so the dropdown is rebuilt from the
                    // full area list.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initArea();
                    }
                }
            });

            // Any touch opens the full dropdown without typing; returning false lets the field
            // still handle the touch itself, for focus and cursor.
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvArea.showDropDown();
                    return false;
                }
            });

            // Choosing an area clears the school list and field, then loads that area's schools
            // using the id found for the chosen name in mAreaMap.
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }
    }

    /**
     * 初始化时间
     */
    private void initTime() {
        // 年月选择模式
        mTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH);
        // The range runs from January ten years before the current year to December ten years
        // after it.
        mTimePicker.setDateRangeStart(mNowTime.year - 10, 1);  //以今年为基准，左右各10年
        mTimePicker.setDateRangeEnd(mNowTime.year + 10, 12);
        mTimePicker.setSelectedItem(mNowTime.year, mNowTime.month);
        mTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour) {
                // The two strings from the picker are joined with a hyphen; the result is both
                // shown in the field and sent as the month filter.
                mStrTime = year + "-" + month;
                mTvTime.setText(mStrTime);
            }
        });
    }

    /**
     * 初始化城市下拉框
     */
    private void initCity() {
        if (null != mActvCity) {
            //只有输入一个字符的时候就会提示
            mActvCity.setThreshold(1);
            //下拉框与文本框的偏移量
            mActvCity.setDropDownVerticalOffset(10);
            // Same pattern as initArea, over mCityNameList.
            AutoTextAdapter<String> adapter = new AutoTextAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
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
                    // The area and school lists are cleared before the area lookup, so its
                    // callback appends onto empty lists and no options from the old city remain.
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvArea.setText("");
                    // The city id is found by the chosen name in mCityMap and used as the key for
                    // that city's areas.
                    getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close: // 关闭
                // Closes without saving anything typed into the instruction field.
                mInstructionDia.dismiss();
                break;
            case R.id.img_pic_instruction: // 查看图片
                // The path field can hold several comma-separated paths, and the banner gets one
                // image per segment.
                List<String> strings = Arrays.asList(mListBean.get(mFinalPos).getPath().split(","));
                mDataBean = mListBean.get(mFinalPos);
                initPicDia(strings);
                break;
            case R.id.img_search:
                // Re-shows the dialog built in initSearchDia, so the last entered filters are
                // still in its fields.
                mSearchDialog.show();
                break;
            case R.id.tv_back_instruction: // 退回
                // Return needs a non-empty instruction; pass below has no such check.
                if (!TextUtils.isEmpty(mEtInstruction.getText().toString())) {
                    mInstructionDia.dismiss();
                    back();
                } else {
                    showToast("请输入批示");
                }
                break;
            case R.id.tv_pass_instruction: // 通过
                mInstructionDia.dismiss();
                pass();
                break;
            case R.id.tv_reset_money_warning_dia: // 重置
                resetSearch();
                break;
            case R.id.tv_search_money_warning_dia: // 查询
                // The list is cleared first because getList appends. checkInput then turns the
                // field texts into ids and requests page 1.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            case R.id.tv_time_search: // 时间
                mTimePicker.show();
                break;
            case R.id.tv_watch_instruction: // 查看
                if (mTvWatch.getText().toString().equals("查看附件")) {
                    String path = mListBean.get(mFinalPos).getPath();
                    // Opens the preview screen with a URL built from the same record's city code
                    // and path.
                    String url = CommonUtils.strPreviewPath(mListBean.get(mFinalPos).getCityCode(), path, mStrToken);
                    Intent intent = new Intent();
                    intent.putExtra("file_url", url);
                    intent.setClass(this, PreviewActivity.class);
                    startAct(intent);
                } else if (mTvWatch.getText().toString().equals("下载附件")) {
                    downFile(mListBean.get(mFinalPos).getPath());
                }
                break;
        }
    }

    /**
     * 重置搜索条件
     */
    private void resetSearch() {
        // Restores the filters to the login defaults. Lists are cleared before the matching
        // lookups are issued, and school, status and month are emptied for every level, so the
        // "area"-level status preset from dealDialog is not reapplied here.
        getCity("1");
        // City and area ids are read again from SPUtils, which undoes any ids checkInput had
        // written.
        mStrCity = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(ArtificialWarningActivity.this, "area", ""));
        if (mStrLevel.equals("provence")) { // 省级
            mActvCity.setText("南京市");
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");
        } else if (mStrLevel.equals("city")) { // 市级:获取区县
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        } else if (mStrLevel.equals("area")) { // 区县级:获取学校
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
     * 下载文件
     */
    private void downFile(String path) {
        showLoading("下载中");
        // The file name is the part after the last backslash; for example, "a\b\report.xls" gives
        // "report.xls". If there is no backslash, lastIndexOf returns -1 and the whole path is
        // used.
        String fileName = path.substring(path.lastIndexOf("\\") + 1);
        // Backslashes become forward slashes before the path is URL-encoded into the url
        // parameter.
        String url = Constants.API_FILE_DOWNLOAD + "?access_token=" + mStrToken + "&cityCode=" + mListBean.get(mFinalPos).getCityCode() + "&url=" + URLEncoder.encode(path.replace("\\", "/"));
        // The file is written into the directory returned by SDCardUtils.getSDCardPath, under the
        // name derived above.
        HttpManager.downloadAsync(url, new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                ToastUtils.showShortSafe("下载失败，请重试");
                LogUtils.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                // The success message repeats the file name so the user can find it among the
                // files.
                showMsgDia(fileName + "下载成功，请到文件管理最外层目录下查看");
                hideLoading();
            }
        });

    }

    /**
     * 弹框
     */
    private void initPicDia(List<String> list) {
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window mPickerWindow = mPicDialog.getWindow();
        mPickerWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = mPickerWindow.getAttributes();
        params.dimAmount = 0.1f;
        // The banner dialog takes 80% of the screen height; for example, 2000 pixels give 1600.
        params.height = (int) (dm.heightPixels * 0.8);
        params.width = dm.widthPixels;
        mPickerWindow.setAttributes(params);
        mPickerWindow.setGravity(Gravity.CENTER);
        mPickerWindow.setContentView(R.layout.dialog_pic);
        BigBanner xBanner = mPickerWindow.findViewById(R.id.xbanner_big_pic);
        /**
         * 设置数据
         */
        xBanner.setData(list, null);
        xBanner.setmAdapter(new BigBanner.XBannerAdapter() {
            // 从local url和net url中获取的图片都设置到这里， 可根据条件加判断
            @Override
            public void loadBanner(BigBanner xBanner, Object model, View view, int position) {
                // Each banner page builds its URL from one path segment and the city code of
                // mDataBean, the record set just before this dialog opened.
                String url = CommonUtils.strPath(mDataBean.getCityCode(), list.get(position), mStrToken);
                Glide.with(ArtificialWarningActivity.this).load(url).error(getResources().getDrawable(R.mipmap.icon_error)).into((ImageView) view);
            }
        });
    }

    /**
     * 退回
     */
    private void back() {
        // Sends the row at mFinalPos with its superior instructions temporarily replaced by the
        // typed text. The old value is put back right after serialising, so the list keeps the
        // server's data until it is reloaded.
        showLoading();
        MoneyWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_BACK + "?access_token=" + SPUtils.get(mContext, "access_token", ""), json, new OKHttpStringCallback() {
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
                    // 刷新消息数量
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
                    // A reply with a non-zero resp_code shows the server's message, and the list
                    // is left unchanged.
                    showToast(commonBean.getResp_msg());
                }
            }
        });
    }

    /**
     * 通过
     */
    private void pass() {
        // Same flow as back, but posted to EXPWARNING_PASS; whatever is in the instruction field,
        // even if empty, is sent with the record.
        showLoading();
        MoneyWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_PASS + "?access_token=" + SPUtils.get(mContext, "access_token", ""), json, new OKHttpStringCallback() {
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
                    // 刷新消息数量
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
     * 判断输入信息
     */
    private void checkInput() {
        // Each field's text is looked up by value in its map to get the id; a field showing the
        // placeholder resolves to the "" key stored with it.
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mStrStatusId = CommonUtils.getKeyByValue(mStatusMap, mActvStatus.getText().toString());
        mIPage = 1;
        getList(mIPage);
    }

    /**
     * Requests two code lists in one two-element array; only the "status" part of the reply is
     * used, to fill the status dropdown with a leading placeholder.
     */
    private void getStatusAndHabitude() {
        String jsonBody;
        JSONObject objectHabitude = new JSONObject();
        objectHabitude.put("key", "t_base_code:55");
        objectHabitude.put("elem", "habitude");
        JSONObject objectStatus = new JSONObject();
        objectStatus.put("key", "t_base_code:59");
        objectStatus.put("elem", "status");
        List<JSONObject> list = new ArrayList<>();
        list.add(objectHabitude);
        list.add(objectStatus);
        jsonBody = "[" + list.get(0).toString() + "," + list.get(1).toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), jsonBody, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                StatusAndHabitudeBean statusBean = JsonUtil.toBean(response, StatusAndHabitudeBean.class);
                if (statusBean.getResp_code() == 0 && statusBean.getDatas().getStatus() != null) {
                    for (int i = 0; i < statusBean.getDatas().getStatus().size() + 1; i++) {
                        if (i == 0) {
                            mStatusList.add("请选择");
                            mStatusMap.put("", "请选择");
                        } else {
                            mStatusList.add(statusBean.getDatas().getStatus().get(i - 1).getName());
                            // The status id is turned into a string with String.valueOf so it can
                            // be used as a key in mStatusMap.
                            mStatusMap.put(String.valueOf(statusBean.getDatas().getStatus().get(i - 1).getId()), statusBean.getDatas().getStatus().get(i - 1).getName());
                        }
                    }
                    initStatus();
                }
            }
        });
    }

    /**
     * 初始化状态下拉框
     */
    private void initStatus() {
        if (null != mActvStatus) {
            //只有输入一个字符的时候就会提示
            mActvStatus.setThreshold(1);
            //下拉框与文本框的偏移量
            mActvStatus.setDropDownVerticalOffset(10);
            AutoTextAdapter<String> adapter = new AutoTextAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mStatusList);
            mActvStatus.setAdapter(adapter);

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
                        // There is no field holding this watcher, so it removes itself before the
                        // recursive call adds a new one; otherwise watchers would pile up on each
                        // clear.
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

    /**
     * 列表项点击
     */
    ArtificialWarningAdapter.OnItemClickListener MyItemClickListener = new ArtificialWarningAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ArtificialWarningAdapter.ViewName viewName, int position) {
            mFinalPos = position;
            switch (view.getId()) {
                case R.id.rl_deal_item:
                case R.id.rl_watch_item:
                    // The size check keeps a click that arrives while the list is empty from
                    // opening a dialog with no record.
                    if (mListBean.size() > 0) {
                        initInstructionDia(mListBean.get(position));
                    }
                    break;
                case R.id.tv_opinions_money_artificial_item:
                    // The opinion and instruction cells show their full text in a message dialog.
                    showMsgDia(mListBean.get(position).getHandlingOpinions());
                    break;
                case R.id.tv_instruction_money_artificial_item:
                    showMsgDia(mListBean.get(position).getSuperiorInstructions());
                    break;
            }
        }
    };

    /**
     * 获取列表
     *
     * @param page 页码
     */
    private void getList(int page) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("page", "" + page);
        map.put("limit", "" + mILimit);
        map.put("statisticalTime", mStrTime);
        map.put("organId", mStrSchoolId);
        map.put("city", mStrCity);
        map.put("area", mStrArea);
        map.put("status", mStrStatusId);
        map.put("warningType", "3");
        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_EXPWARNING, map), new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                // Rolling the page back after a failed later page makes the next load-more ask for
                // the same page again; for example, if page 3 fails, mIPage goes back to 2.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                mBIsRefresh = false;
                MoneyWarningBean moneyBean = JsonUtil.toBean(response, MoneyWarningBean.class);
                if (moneyBean.getCode() == 0) {
                    mITotalCount = moneyBean.getCount();
                    // A total of zero swaps the list for the empty view; this branch does not
                    // clear mListBean, which callers have already cleared before page 1.
                    if (mITotalCount == 0) {
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    } else {
                        mLlHaveNodata.setVisibility(View.GONE);
                        mSwRefresh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < moneyBean.getData().size(); i++) {
                            mListBean.add(moneyBean.getData().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取学校
     */
    private void getSchool(String id) {
        showLoading();
        String jsonBody;
        JSONObject object = new JSONObject();
        object.put("key", "sys_organization:area" + id);
        object.put("elem", "search_stockInSupervise_school");
        List<JSONObject> list = new ArrayList<>();
        list.add(object);
        jsonBody = "[" + list.get(0).toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), jsonBody, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean schoolBean = JsonUtil.toBean(response, SchoolBean.class);
                if (schoolBean.getResp_code() == 0 && schoolBean.getDatas().getSearch_stockInSupervise_school() != null) {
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
        });
    }

    /**
     * 初始化学校下拉框
     */
    private void initSchool() {
        // Same pattern as initArea, over mSchoolNameList, with no item-click handler; the school
        // id is resolved only in checkInput.
        if (null != mActvSchool) {
            //只有输入一个字符的时候就会提示
            mActvSchool.setThreshold(1);
            //下拉框与文本框的偏移量
            mActvSchool.setDropDownVerticalOffset(10);
            AutoTextAdapter<String> adapter = new AutoTextAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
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

    @Override
    protected int initLayout() {
        return R.layout.activity_artificial_warning;
    }
}
