/*
 * Shows a paged list of to-do warning records from the server, lets the user filter it through a
 * search dialog, and lets them approve or return a record with an instruction. The search dialog
 * has cascading city, area and school drop-downs plus status and activity-name fields. initView
 * reads the session token and the user's level, city and area from SPUtils. initData then builds
 * the search dialog, which starts the option requests, loads the statuses and finally loads page 1
 * and wires up refresh and load-more. The filter fields read by getList are shared state: they are
 * seeded from the session and dealDialog, overwritten by checkInput and cleared by resetSearch.
 * mFinalPos remembers the tapped row, and the instruction dialog, attachment, picture, pass and
 * back actions all read the record at that position.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.calrelio.android.supervision.adapter.TodoWarningAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.SchoolBean;
import com.calrelio.android.supervision.bean.StatusAndHabitudeBean;
import com.calrelio.android.supervision.bean.TodoWarningBean;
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
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.utils.SDCardUtils;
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
 * 代办预警
 */
public class TodoWarningActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.rv_stockin)
    RecyclerView mRvStockin;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;

    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;

    /**
     * Session token read once in initView; it goes into the list query, attachment and picture
     * URLs, while the option, pass and back requests read the token from SPUtils again.
     */
    private String mStrToken = "";
    private String mStrParentId = "";
    /**
     * Area id filter for getList; it starts as the stored user area, is replaced by checkInput
     * from the area drop-down text, and resetSearch restores or clears it depending on the level.
     */
    private String mStrArea = "";
    private String mStrAreaText = "";
    /**
     * City id filter for getList; initView stores it as String.valueOf of the SPUtils value with
     * default -1, so a missing entry becomes the string "-1".
     */
    private String mStrCity = "";
    private String mStrCityText = "";
    /**
     * School, status and activity-name filters, empty until checkInput fills them; for the "area"
     * level dealDialog presets the status id to "2".
     */
    private String mStrSchoolId = "";
    private String mStrStatusId = "";
    private String mStrActivityName = "";

    /**
     * Each name list feeds a drop-down adapter and its map goes from id to the same name; index 0
     * of every list is "请选择", mapped from the empty id, so choosing it gives an empty filter.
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
     * mIPage is the 1-based page last requested, mILimit is the page size sent as "limit", and
     * mITotalCount is the total the server reports, which load-more compares against.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    /**
     * Backing list shared with mAdapter; getList only appends to it, so each fresh load clears it
     * first.
     */
    List<TodoWarningBean.DataBean> mListBean = new ArrayList<>();
    /**
     * Set while a reload is running so the RecyclerView touch listener swallows touches; cleared
     * by getList on both success and error.
     */
    private boolean mBIsRefresh;
    /**
     * Stored user level; "provence", "city" and "area" decide which search fields are preset and
     * locked in dealDialog and resetSearch.
     */
    private String mStrLevel = "";

    AlertDialog mSearchDialog, mInstructionDia, mPicDialog;
    /**
     * These dialog widgets stay null until initSearchDia runs, which is why the init* drop-down
     * methods check for null.
     */
    AutoCompleteTextView mActvCity, mActvArea, mActvSchool, mActvStatus;
    /**
     * Kept so each rebind can remove the previous watcher before adding a new one, leaving at most
     * one watcher per field.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    TextView mTvSearchDia, mTvReset, mTvWatch, mTvPass, mTvBack, mTvHaveNoFile;
    EditText mEtLower, mEtInstruction, mEtActivityName;
    ImageView mImgClose, mImgPic;
    /**
     * Adapter position of the last tapped row, set at the start of every item click; later dialog
     * buttons read mListBean at this index.
     */
    private int mFinalPos;
    TodoWarningAdapter mAdapter;
    OnLoadMoreListener mListener;
    /**
     * Record whose pictures the picture dialog shows; the banner loader reads its city code when
     * building each image URL.
     */
    TodoWarningBean.DataBean mTodoDataBean = new TodoWarningBean.DataBean();

    @Override
    protected int initLayout() {
        return R.layout.activity_todo_warning;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("代办预警");
        mImgSearch.setVisibility(View.VISIBLE);
        mImgBack.setVisibility(View.VISIBLE);
        // Sizes the status-bar spacer view to the device's real status bar height.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        // Session values from SPUtils; the -1 defaults turn missing numeric entries into "-1"
        // strings.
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
        // The search dialog is built first so its widgets exist before the status request answers
        // and before dealDialog presets the filters that the first getList in initAdapter sends.
        setListener();
        initSearchDia();
        getStatusAndHabitude();
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // While a reload is in progress the list has been cleared, so touches on the
                // RecyclerView are consumed to keep scrolling and item clicks off positions that
                // no longer exist; getList resets the flag when its request answers or fails.
                if (mBIsRefresh) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Runs last; it issues the first list request using whatever filters initView and
        // dealDialog have set.
        initAdapter();
    }

    /* 创建查询的dia并初始化控件 */
    private void initSearchDia() {
        // The dialog is shown, laid out, filled with its layout and dismissed at the end;
        // img_search later reshows this same instance, so entries persist between searches.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the dialog's text
        // fields.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // With gravity TOP this is an offset of 100 pixels down from the top edge; the width spans
        // the whole screen.
        params.y = 100;
        params.dimAmount = 0.1f;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_todo_warning);

        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mActvStatus = window.findViewById(R.id.actv_status_search);
        mEtActivityName = window.findViewById(R.id.actv_activity_name_search_dia);
        mTvSearchDia = window.findViewById(R.id.tv_search_todo_warning_dia);
        mTvReset = window.findViewById(R.id.tv_reset_todo_warning_dia);

        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);

        // Starts the option requests and applies the level presets while the widget references are
        // set.
        dealDialog();

        mSearchDialog.dismiss();

    }

    /* 处理dia布局 */
    private void dealDialog() {
        // An id of "1" sends getCity down its city branch, so this always fills the city
        // drop-down; the level cases then decide what fills the area list.
        getCity("1");
        // "provence": the city field shows a preset name and the children of "2" fill the area
        // list, but both fields stay editable; mStrCity keeps its stored value until checkInput
        // runs.
        if ((mStrLevel.equals("provence"))){
            getCity("2");
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);
        }else if (mStrLevel.equals("city")){
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);
        }else if (mStrLevel.equals("area")){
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

    /* 初始化Adapter */
    private void initAdapter() {
        /* 1.LayoutManager */
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        //2.分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        // The ten-unit gray drawable replaces the default divider between rows.
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(itemDecoration);
        //3.RecyclerView配置LinearLayoutManager
        mRvStockin.setLayoutManager(manager);
        //4.ItemAdapter
        mAdapter = new TodoWarningAdapter(mListBean, TodoWarningActivity.this);
        mRvStockin.setAdapter(mAdapter);
        //5.添加后可以在adapter中点击监听事件
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        /**
         * 获取数据
         */
        getList(mIPage);

        // Wires pull-to-refresh, which reloads from page 1 with the current filters.
        refreshMessage();

        // When countItem is below the server total, the next page is requested; e.g. countItem 10
        // with total 23 moves mIPage from 1 to 2 and calls getList(2), and otherwise only a toast
        // is shown.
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

    /*
     * 刷新
     */
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page reset, touch block and list clear all happen before the request, so the
                // response is appended to an empty list and no stale positions can be tapped
                // meanwhile.
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                // The swipe spinner is stopped at once; getList shows its own loading indicator
                // instead.
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }

    /* 创建指导批示的dia并初始化控件 */
    private void initInstructionDia(TodoWarningBean.DataBean bean) {
        mInstructionDia = new AlertDialog.Builder(mContext).create();
        // Touching outside does not close this dialog; it closes through img_close, pass or a
        // non-empty back.
        mInstructionDia.setCanceledOnTouchOutside(false);
        mInstructionDia.show();
        Window window = mInstructionDia.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // 获取窗口的参数
        params.dimAmount = 0.1f;
        // 0--all, 1--none
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口的大小
        params.width = dm.widthPixels - 60;
        window.setAttributes(params);// 设置窗口参数
        window.setGravity(Gravity.CENTER_VERTICAL);
        // 设置对齐方式
        window.setContentView(R.layout.dia_instruction_warning);

        // A new dialog and new views are created on every open, so the watcher added below never
        // stacks on an earlier one.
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

        // The status decides the mode: "2" makes the instruction editable and shows pass and back,
        // "3" shows the saved instruction read-only; any other status leaves the layout's
        // defaults.
        if ("2".equals(mListBean.get(mFinalPos).getStatus())) {
            mTvPass.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
            mEtInstruction.setEnabled(true);
            mEtInstruction.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Back turns green only when the trimmed text is non-empty; the back click
                    // itself checks the untrimmed text.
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
            // An empty saved instruction clears the hint so the read-only field shows blank.
            if (!TextUtils.isEmpty(mListBean.get(mFinalPos).getSuperiorInstructions())) {
                mEtInstruction.setText(mListBean.get(mFinalPos).getSuperiorInstructions());
            } else {
                mEtInstruction.setHint("");
            }
        }

        // Fills the lower-level opinion and chooses how the attachment is shown.
        dealInstruction(bean);

    }

    private void dealInstruction(TodoWarningBean.DataBean bean) {
        mEtLower.setText(bean.getHandlingOpinions());
        mEtLower.setEnabled(false);
        // No path means no attachment, so only the no-file label shows.
        if (TextUtils.isEmpty(bean.getPath())) {
            mTvHaveNoFile.setVisibility(View.VISIBLE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.GONE);
        } else if (bean.getPath().contains("jpeg") || bean.getPath().contains("png") || bean.getPath().contains("jpg") || bean.getPath().contains("gif")) {
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.VISIBLE);
            // 获取图片url
            String url = CommonUtils.strPath(bean.getCityCode(), bean.getPath(), mStrToken);
            // A failed image load shows the icon_error placeholder.
            Glide.with(mContext).load(url).error(getResources().getDrawable(R.mipmap.icon_error)).into(mImgPic);
        } else if (bean.getPath().contains("doc") || bean.getPath().contains("docx") || bean.getPath().contains("xls") || bean.getPath().contains("xlsx") || bean.getPath().contains("xlsm") || bean.getPath().contains("ppt") || bean.getPath().contains("pptx")) {
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.VISIBLE);
            mTvWatch.setText("查看附件");
            mImgPic.setVisibility(View.GONE);
        } else {
            // Any other non-empty path gets "下载附件", which onClick maps to downFile.
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.VISIBLE);
            mTvWatch.setText("下载附件");
            mImgPic.setVisibility(View.GONE);
        }
    }

    TodoWarningAdapter.OnItemClickListener MyItemClickListener = new TodoWarningAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, TodoWarningAdapter.ViewName viewName, int position) {
            // Set before the switch so every branch, and any later dialog button, works on this
            // row.
            mFinalPos = position;
            switch (view.getId()) {
                // The three text cells each open a message dialog with the full text of the
                // matching field.
                case R.id.tv_remarker_todo_item:
                    showMsgDia(mListBean.get(position).getRemark());
                    break;
                case R.id.tv_instruction_todo_item:
                    showMsgDia(mListBean.get(position).getSuperiorInstructions());
                    break;
                case R.id.tv_opinions_todo_item:
                    showMsgDia(mListBean.get(position).getHandlingOpinions());
                    break;
                // Both the deal and watch cells open the instruction dialog; whether it is
                // editable depends on the record's status, not on which cell was tapped.
                case R.id.rl_deal_item:
                case R.id.rl_watch_item:
                    // Guards against taps on a list that a reload or search has just cleared.
                    if (mListBean.size() > 0){
                        initInstructionDia(mListBean.get(position));
                        mTodoDataBean = mListBean.get(position);
                    }
                    break;
            }
        }
    };

    /**
     * 获取查询中市
     */
    private void getCity(final String strId) {
        // The request body is a JSON array holding one object; "key" combines the table prefix
        // with the parent id, and "elem" names the response field read below.
        JSONObject object = new JSONObject();
        object.put("key", "t_area:" + strId);
        object.put("elem", "search_stockInSupervise_area");
        String params = "[" + object.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), params, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                CityBean info = JsonUtil.toBean(response, CityBean.class);
                if (info.getResp_code() == 0) {
                    if (info.getDatas().getSearch_stockInSupervise_area() != null) {
                        // Only the id "1" fills the city list; every other id fills the area list,
                        // which is how picking a city loads its areas.
                        if (strId.equals("1")) {
                            // The loop runs size + 1 times: i = 0 adds the placeholder and i ≥ 1
                            // adds item i - 1, e.g. 3 areas give 4 entries; entries are appended
                            // to what the lists already hold.
                            for (int i = 0; i < info.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mCityNameList.add("请选择");
                                    mCityMap.put("", "请选择");
                                } else {
                                    mCityNameList.add(info.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mCityMap.put(info.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), info.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            initCity();
                        } else {
                            for (int i = 0; i < info.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("", "请选择");
                                } else {
                                    mAreaNameList.add(info.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mAreaMap.put(info.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), info.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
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
     * Safe to call before the dialog exists; it does nothing until mActvArea is set.
     */
    private void initArea() {
        if (mActvArea != null) {
            // Suggestions start after one typed character, and the drop-down sits 10 pixels below
            // the field.
            mActvArea.setThreshold(1); //设置输入一个字符 提示，默认是2
            mActvArea.setDropDownVerticalOffset(10); //设置提示列表的偏移量
            AutoTextAdapter adapter = new AutoTextAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(adapter);//给输入框绑定适配器
            // The old watcher is removed before a new one is added, because the watcher itself
            // calls initArea when the field empties and would otherwise pile up.
            mActvArea.removeTextChangedListener(mAreaWatcher);
            mActvArea.addTextChangedListener(mAreaWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Rebinding a fresh adapter when the field is cleared restores the full,
                    // unfiltered option list.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initArea();
                    }
                }
            });
            // Any touch opens the full list; returning false lets normal focus and cursor handling
            // continue.
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //调用showDropDown()方法显示adapter中的所有内容
                    mActvArea.showDropDown();
                    return false;
                }
            });
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new area invalidates the school choice, so the school list and text are
                    // cleared before the selected area's schools are fetched by the id matching
                    // the chosen name.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }
    }

    /**
     * Same null guard and binding as initArea, but for the city field and its list.
     */
    private void initCity() {
        if (mActvCity != null) {
            mActvCity.setThreshold(1); //设置输入一个字符 提示，默认是2
            mActvCity.setDropDownVerticalOffset(10); //设置提示列表的偏移量
            AutoTextAdapter adapter = new AutoTextAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
            mActvCity.setAdapter(adapter);//给输入框绑定适配器
            // Removing the previous watcher first keeps a single watcher, since it re-enters
            // initCity when the text is cleared.
            mActvCity.removeTextChangedListener(mCityWatcher);
            mActvCity.addTextChangedListener(mCityWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                    //调用showDropDown()方法显示adapter中的所有内容
                    mActvCity.showDropDown();
                    return false;
                }
            });
            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a city clears area and school lists and texts, then requests that
                    // city's children; a non-"1" id makes getCity refill the area list.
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
                // Reopens the dialog built in initSearchDia, so previously chosen filters are
                // still there.
                mSearchDialog.show();
                break;
            case R.id.tv_search_todo_warning_dia:
                // The list is cleared before checkInput so the first page for the new filters
                // replaces the old rows instead of being appended.
                mSearchDialog.dismiss();
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                break;
            case R.id.tv_reset_todo_warning_dia:
                resetSearch();
                break;
            case R.id.img_close:
                mInstructionDia.dismiss();
                break;
            case R.id.tv_watch_instruction:
                // The action follows the button text that dealInstruction set: a preview for
                // office documents, a download otherwise.
                if (mTvWatch.getText().toString().equals("查看附件")) {
                    String path = mListBean.get(mFinalPos).getPath();
                    // The preview URL is built from the record's city code, path and token and
                    // passed to PreviewActivity as "file_url".
                    String url = CommonUtils.strPreviewPath(mListBean.get(mFinalPos).getCityCode(), path, mStrToken);
                    Intent intent = new Intent();
                    intent.putExtra("file_url", url);
                    intent.setClass(TodoWarningActivity.this, PreviewActivity.class);
                    startAct(intent);
                } else if (mTvWatch.getText().toString().equals("下载附件")) {
                    downFile(mListBean.get(mFinalPos).getPath());
                }
                break;
            case R.id.img_pic_instruction:
                // The path field is split on commas, so a record holding several image paths shows
                // one banner page per path.
                List<String> picPathList = Arrays.asList(mListBean.get(mFinalPos).getPath().split(","));
                // Set before opening the dialog because the banner loader reads this record's city
                // code.
                mTodoDataBean = mListBean.get(mFinalPos);
                initPicDia(picPathList);
                break;
            case R.id.tv_pass_instruction:
                // The dialog closes before the request; pass sends whatever is in the instruction
                // field, including empty text.
                mInstructionDia.dismiss();
                pass();
                break;
            case R.id.tv_back_instruction:
                // Back needs instruction text; otherwise the dialog stays open and a toast asks
                // for it.
                if (!TextUtils.isEmpty(mEtInstruction.getText().toString())) {
                    mInstructionDia.dismiss();
                    back();
                } else {
                    showToast("请输入批示");
                }

                break;
        }
    }

    private void resetSearch() {
        // Reloads the city options and restores the stored city and area ids before the
        // level-specific reset.
        getCity("1");
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        // "provence": the city text goes back to its preset, the city and area options and the
        // area filter are cleared, and the children of "2" are requested again.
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
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        } else if (mStrLevel.equals("area")) {
            getSchool(mStrArea);
        }
        // For every level, the school, status and activity-name filters are emptied, including the
        // status preset from dealDialog; the list is not reloaded until the user searches.
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        mActvStatus.setText("");
        mStrStatusId = "";
        mEtActivityName.setText("");
        mStrActivityName = "";
    }

    /* 显示图片的dia */
    private void initPicDia(final List<String> PathList) {
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // 获取窗口的参数
        params.dimAmount = 0.1f;
        // 0--all, 1--none
        params.height = (int) (dm.heightPixels * 0.8);
        // 高
        params.width = dm.widthPixels;
        // 宽
        window.setAttributes(params);// 设置窗口参数
        window.setGravity(Gravity.CENTER);
        // 设置对齐方式
        window.setContentView(R.layout.dialog_pic);

        final BigBanner banner = window.findViewById(R.id.xbanner_big_pic);

        // Each path in the list becomes one banner page, and loadBanner maps the page position
        // back to its path.
        banner.setData(PathList, null);
        banner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // 获取图片url
                String url = CommonUtils.strPath(mTodoDataBean.getCityCode(), PathList.get(position), mStrToken);
                Glide.with(TodoWarningActivity.this).load(url).error(getResources().getDrawable(R.mipmap.icon_error)).into((ImageView) view);
            }
        });
    }

    /**
     * 下载附件
     */
    private void downFile(String path) {
        showLoading("下载中");
        // The saved file name is the text after the last backslash, e.g. "a\b\c.pdf" gives
        // "c.pdf"; with no backslash lastIndexOf returns -1 and the whole path is used.
        String strFileName = path.substring(path.lastIndexOf("\\") + 1);
        // Backslashes become forward slashes and the path is URL-encoded into the "url" parameter;
        // the file is written to the SD card root under the name above.
        HttpManager.downloadAsync(Constants.API_FILE_DOWNLOAD + "?access_token=" + mStrToken + "&cityCode=" + mListBean.get(mFinalPos).getCityCode() + "&url=" + URLEncoder.encode(path.replace("\\", "/")), new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), strFileName) {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                ToastUtils.showShortSafe("下载失败，请重试");
                LogUtils.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                // The success dialog names the file and points the user to the top level of the
                // file manager.
                showMsgDia(strFileName + "下载成功，请到文件管理最外层目录下查看");
                hideLoading();
            }
        });
    }

    /* 退回按钮 */
    private void back() {
        showLoading();
        // The typed instruction is put on the record only long enough to serialise it, then the
        // old value is restored, so the visible row keeps the server's text until the reload.
        TodoWarningBean.DataBean bean = mListBean.get(mFinalPos);
        String strOld = bean.getSuperiorInstructions();
        bean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String params = JsonUtil.toJson(bean);
        bean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.AGENCYWARNING_BACK + "?access_token=" + SPUtils.get(mContext, "access_token", ""), params, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                showToast("驳回失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                if (bean.getResp_code() == 0) {
                    // On success, a "refreashNum" event is posted for subscribers, then the list
                    // reloads from page 1 the same way a swipe refresh does.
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


    /* 通过按钮 */
    private void pass() {
        showLoading();
        // Same temporary swap as back: the request carries the typed instruction while the
        // in-memory record keeps its original one.
        TodoWarningBean.DataBean bean = mListBean.get(mFinalPos);
        String strOld = bean.getSuperiorInstructions();
        bean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String params = JsonUtil.toJson(bean);
        bean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.AGENCYWARNING_PASS + "?access_token=" + SPUtils.get(mContext, "access_token", ""), params, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                showToast("通过失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                if (bean.getResp_code() == 0) {
                    // On success, the same refresh event and page-1 reload as back.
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

    /* 检查补充查询条件 */
    private void checkInput() {
        // Each field's displayed name is turned back into an id through its map; the placeholder
        // "请选择" maps to an empty id, which means no filter.
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mStrStatusId = CommonUtils.getKeyByValue(mStatusMap, mActvStatus.getText().toString());
        // The activity name is sent as typed, without trimming.
        mStrActivityName = mEtActivityName.getText().toString();
        // Search always restarts at page 1; onClick has already cleared the list.
        mIPage = 1;

        getList(mIPage);

    }

    /**
     * 获取查询中 习惯，状态
     */
    private void getStatusAndHabitude() {
        // Both code lists are asked for in one request as a two-element array, but only the
        // "status" part of the response is used.
        JSONObject objectHabitude = new JSONObject();
        objectHabitude.put("key", "t_base_code:55");
        objectHabitude.put("elem", "habitude");
        JSONObject objectStatus = new JSONObject();
        objectStatus.put("key", "t_base_code:59");
        objectStatus.put("elem", "status");
        String params = "[" + objectHabitude.toString() + "," + objectStatus.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), params, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                StatusAndHabitudeBean info = JsonUtil.toBean(response, StatusAndHabitudeBean.class);
                // Fills the status list with the same placeholder-first layout as the city list.
                if (info.getResp_code() == 0) {
                    if (info.getDatas().getStatus() != null) {
                        for (int i = 0; i < info.getDatas().getStatus().size() + 1; i++) {
                            if (i == 0) {
                                mStatusList.add("请选择");
                                mStatusMap.put("", "请选择");
                            } else {
                                mStatusList.add(info.getDatas().getStatus().get(i - 1).getName());
                                // String.valueOf turns the status id into the string key that
                                // checkInput later returns as mStrStatusId.
                                mStatusMap.put(String.valueOf(info.getDatas().getStatus().get(i - 1).getId()), info.getDatas().getStatus().get(i - 1).getName());
                            }

                        }
                        initStatus();
                    }
                }
            }
        });
    }

    /**
     * Same binding as the other drop-downs, but the watcher is not stored in a field.
     */
    private void initStatus() {
        if (mActvStatus != null) {
            mActvStatus.setThreshold(1); //设置输入一个字符 提示，默认是2
            mActvStatus.setDropDownVerticalOffset(10); //设置提示列表的偏移量
            AutoTextAdapter adapter = new AutoTextAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mStatusList);
            mActvStatus.setAdapter(adapter);//给输入框绑定适配器
            mActvStatus.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        // The watcher removes itself before initStatus adds a fresh one, which
                        // keeps a single watcher without a field.
                        mActvStatus.removeTextChangedListener(this);
                        initStatus();
                    }
                }
            });
            mActvStatus.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //调用showDropDown()方法显示adapter中的所有内容
                    mActvStatus.showDropDown();
                    return false;
                }
            });
        }
    }

    private void getList(int page) {
        showLoading();
        // Every filter is always sent, with unset ones as empty strings, and URLUtil.list builds
        // the GET URL from these pairs.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("page", "" + page);
        params.put("limit", "" + mILimit);
        params.put("organId", mStrSchoolId);
        params.put("city", mStrCity);
        params.put("area", mStrArea);
        params.put("status", mStrStatusId);
        params.put("agencyActivityName", mStrActivityName);

        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_AVGPRICE_AGENCYWARNING, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                mBIsRefresh = false;
                // A failed later page rolls mIPage back so the next load-more asks for the same
                // page again, e.g. a failure on page 3 leaves mIPage at 2 and the next scroll
                // retries 3.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The touch block set during reloads is lifted here, once any response arrives, and on error.
                mBIsRefresh = false;
                TodoWarningBean info = JsonUtil.toBean(response, TodoWarningBean.class);
                // Only code 0 is handled; any other code changes neither the list nor the
                // empty-state view.
                if (info.getCode() == 0) {
                    mITotalCount = info.getCount();
                    // A non-zero total appends this page's rows; a zero total shows the no-data
                    // view and hides the refresh layout, which also hides the list.
                    if (mITotalCount != 0) {
                        mLlHaveNodata.setVisibility(View.GONE);
                        mSwRefresh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < info.getData().size(); i++) {
                            mListBean.add(info.getData().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 根据区域id获取学校
     */
    private void getSchool(String areaId) {
        // Unlike the city request, this one shows the loading indicator and hides it on both
        // outcomes.
        showLoading();
        JSONObject object = new JSONObject();
        // The area id is appended directly to the key prefix, and the schools come back under the
        // matching "elem" name.
        object.put("key", "sys_organization:area" + areaId);
        object.put("elem", "search_stockInSupervise_school");
        String params = "[" + object.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), params, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean info = JsonUtil.toBean(response, SchoolBean.class);
                if (info.getResp_code() == 0) {
                    if (info.getDatas().getSearch_stockInSupervise_school() != null) {
                        // Same layout as the other lists: placeholder first, then each school,
                        // appended to whatever mSchoolNameList already holds.
                        for (int i = 0; i < info.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                            if (i == 0) {
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("", "请选择");
                            } else {
                                mSchoolNameList.add(info.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                mSchoolMap.put(info.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(), info.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            }
                        }
                        initSchool();
                    }
                }
            }
        });
    }


    /**
     * Same null guard and one-watcher rebinding as initArea, applied to the school field.
     */
    private void initSchool() {
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1); //设置输入一个字符 提示，默认是2
            mActvSchool.setDropDownVerticalOffset(10); //设置提示列表的偏移量
            AutoTextAdapter adapter = new AutoTextAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
            mActvSchool.setAdapter(adapter);//给输入框绑定适配器
            mActvSchool.removeTextChangedListener(mSchoolWatcher);
            mActvSchool.addTextChangedListener(mSchoolWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the school text rebinds the adapter so the full school list shows
                    // again.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initSchool();
                    }
                }
            });
            mActvSchool.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //调用showDropDown()方法显示adapter中的所有内容
                    mActvSchool.showDropDown();
                    return false;
                }
            });
        }
    }

}
