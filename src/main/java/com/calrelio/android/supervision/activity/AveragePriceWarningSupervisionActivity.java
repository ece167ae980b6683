/*
 * Shows a paged list of average-price warnings and lets the user filter it, inspect a row's
 * attachment and pass or reject the row's instruction. initView reads session values (token,
 * level, city, area) from SPUtils, and these seed the filter ids that getList sends, so they must
 * be set before initData runs. initData builds a hidden search dialog whose city, area and school
 * fields load their choices through getCity and getSchool, with a city pick reloading areas and an
 * area pick reloading schools, and whose status and nature fields are filled by
 * getStatusAndHabitude. mListBean is the adapter's backing list, which getList appends to page by
 * page, and mFinalPos records which row the instruction dialog and its buttons act on. A pass or
 * reject posts the row and, on success, reloads page 1.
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
import android.view.ViewGroup;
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
import com.calrelio.android.supervision.adapter.AveragePriceWarningAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AvgPriceWarningBean;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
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
 * 均价预警列表
 */
public class AveragePriceWarningSupervisionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.rv_stockin)
    RecyclerView mRvStockin;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;
    @BindView(R.id.status_bar)
    View statusBar;
    /**
     * These fields live in the search dialog's layout and stay null until initSearchDia finds
     * them, which is why each init method checks for null first.
     */
    AutoCompleteTextView mActvCity;
    AutoCompleteTextView mActvArea;
    AutoCompleteTextView mActvSchool;
    AutoCompleteTextView mActvStatus;
    AutoCompleteTextView mActvHabitude;
    /**
     * Kept in fields so that initCity, initArea and initSchool can remove the watcher added by
     * their previous call before adding a new one.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    TextView mTvSearchDia;
    TextView mTvReset;
    /**
     * Built once in initSearchDia and reused: the search icon shows it again, and both its search
     * and reset buttons work on the same field views.
     */
    AlertDialog mSearchDialog;
    /**
     * Filter and session strings; an empty string sends no value for that filter. mStrParentId and
     * mStrCity are read with a default of -1, so a missing key gives the string "-1".
     */
    private String mStrToken = "";
    private String mStrParentId = "";
    private String mStrArea = "";
    private String mStrAreaText = "";
    private String mStrCity = "";
    private String mStrCityText = "";
    private String mStrSchoolId = "";
    private String mStrStatusId = "";
    private String mStrHabitudeId = "";
    /**
     * Each list and map pair feeds one dropdown. The list holds display names with "请选择" at index
     * 0; the map goes from id to name and maps "" to "请选择", so choosing the placeholder turns back
     * into an empty id in checkInput.
     */
    private List<String> mCityNameList = new ArrayList<>();
    private Map<String, String> mCityMap = new HashMap<>();
    private List<String> mAreaNameList = new ArrayList<>();
    private Map<String, String> mAreaMap = new HashMap<>();
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();
    private List<String> mStatusList = new ArrayList<>();
    private Map<String, String> mStatusMap = new HashMap<>();
    private List<String> mHabitudeList = new ArrayList<>();
    private Map<String, String> mHabitudeMap = new HashMap<>();
    /**
     * Paging state: mIPage is the page last requested, pages hold mILimit (10) rows, and
     * mITotalCount is the server's total, which stops load-more once reached.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    /**
     * Shared with the adapter, so every clear or append here is followed by notifyDataSetChanged.
     */
    List<AvgPriceWarningBean.DataBean> mListBean = new ArrayList<>();
    AveragePriceWarningAdapter mAdapter;
    OnLoadMoreListener mListener;
    private boolean mBIsRefresh;
    /**
     * Read from the stored "level"; the values "provence", "city" and "area" decide which filter
     * fields dealDialog presets and locks.
     */
    private String mStrLevel = "";
    /**
     * Views of the instruction dialog; initInstructionDia creates a new dialog and finds these
     * again on every row tap.
     */
    AlertDialog mInstructionDia;
    EditText mEtLower;
    EditText mEtInstruction;
    TextView mTvHaveNoFile;
    TextView mTvWatch;
    ImageView mImgPic;
    TextView mTvPass;
    ImageView mImgClose;
    AlertDialog mPicDialog;
    /**
     * Position of the row last tapped; onClick's attachment, pass and reject branches read
     * mListBean at this index.
     */
    private int mFinalPos;
    /**
     * Row whose images are in the picture dialog; the banner loader reads its city code each time
     * a page is bound.
     */
    AvgPriceWarningBean.DataBean mDataBean = new AvgPriceWarningBean.DataBean();

    /**
     * All clicks on row views arrive here. The deal and watch areas open the same instruction
     * dialog, and the row's status decides whether it can be edited; the two text views show the
     * stored instruction or opinion in a message dialog.
     */
    AveragePriceWarningAdapter.OnItemClickListener MyItemClickListener = new AveragePriceWarningAdapter.OnItemClickListener(){
        @Override
        public void onItemClick(View view, AveragePriceWarningAdapter.ViewName viewName, int position) {
            mFinalPos = position;
            switch (view.getId()){
                case R.id.rl_deal_item:
                case R.id.rl_watch_item:
                    if (mListBean.size() > 0){
                        initInstructionDia(mListBean.get(position));
                    }
                    break;
                case R.id.tv_instruction_item_average:
                    showMsgDia(mListBean.get(position).getSuperiorInstructions());
                    break;
                case R.id.tv_opinions_item_average:
                    showMsgDia(mListBean.get(position).getHandlingOpinions());
                    break;
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_average_price_warning;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("均价预警");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);

        // Sizes the spacer view to the system status bar height so the title bar sits below it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

        // Session values come from SharedPreferences through SPUtils; the token is added to every
        // request this screen makes.
        mStrToken = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "access_token", ""));
        mStrParentId = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "parentId", -1));
        mStrArea = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "area", ""));
        mStrAreaText = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "areaText", ""));
        mStrCity = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "city", -1));
        mStrCityText = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "cityText", ""));
        mStrLevel = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "level", ""));
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // initSearchDia runs first so that the dialog's field views exist when the lookup answers
        // call initStatus and initHabitude, and before initAdapter's first getList, which then
        // uses any status dealDialog preset.
        setListener();
        initSearchDia();
        getStatusAndHabitude();
        // While a refresh or reload is running, the list swallows every touch event so no row can
        // be clicked. Rows are looked up by position, and mListBean is being cleared and refilled
        // during this time. The flag is reset when getList's request answers or fails.
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {//刷新时屏蔽用户的操作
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

    private void initSearchDia() {
        // The dialog is shown before it is configured so that its window exists for setContentView
        // and findViewById; it is dismissed at the end and shown again from the search icon.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // AlertDialog sets this flag when its content has no text input; clearing it lets the soft
        // keyboard open for the autocomplete fields.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //获取手机窗口大小
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With gravity TOP, y is the offset in pixels from the top of the screen; the width spans
        // the full display.
        lp.y = 100; //设置Dialog距离顶部的距离
        lp.dimAmount = 0.1f; //设置阴影
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //宽高可设置具体大小
        lp.width = d.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP); //此处可以设置dialog显示的位置
        window.setContentView(R.layout.dia_search_average_warning);

        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mActvStatus = window.findViewById(R.id.actv_status_search);
        mActvHabitude = window.findViewById(R.id.actv_habitude_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_average_warning_dia);
        mTvReset = window.findViewById(R.id.tv_reset_average_warning_dia);

        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        dealDialog();
        mSearchDialog.dismiss();
    }


    /**
     * Presets the search fields by level. Every level loads the city list with key "1". "provence"
     * also loads areas with key "2" and leaves both fields editable; "city" loads the areas of the
     * stored city and locks the city field; "area" locks city and area, presets status "2" and
     * loads the stored area's schools. Any other level gets only the city list.
     */
    private void dealDialog(){
        mActvCity.setText(mStrCityText);
        getCity("1");
        if (mStrLevel.equals("provence")){
            getCity("2"); //初始化区县
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);
        }else if (mStrLevel.equals("city")){
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);
        }else if(mStrLevel.equals("area")){
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvArea.setText(mStrAreaText);
            // Because initData calls this before initAdapter, an "area" user's first page request
            // already carries status "2".
            mStrStatusId = "2";
            mActvStatus.setText("处理中");
            mActvArea.setText(mStrAreaText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            //获取学校列表
            getSchool(mStrArea);
        }
    }

    /**
     * Attaches a divider and the adapter over mListBean, requests page 1, then wires
     * pull-to-refresh and load-more.
     */
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(itemDecoration);
        mRvStockin.setLayoutManager(manager);
        mAdapter = new AveragePriceWarningAdapter(mListBean,AveragePriceWarningSupervisionActivity.this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getList(mIPage);
        refreshMessage();
        // When countItem is below the server total, the next page is requested; e.g. with 23 rows
        // in total, countItem 20 and mIPage 2, page 3 is fetched, and at 23 only the toast shows.
        // getList's onError steps mIPage back if that page fails.
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (countItem < mITotalCount) {
                    mIPage += 1;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };
        mRvStockin.addOnScrollListener(mListener);
    }

    //下拉刷新
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                // The swipe spinner is stopped at once; the loading indicator from getList shows
                // progress instead.
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }

    /*
        显示批示弹框
     */
    private void initInstructionDia(AvgPriceWarningBean.DataBean dataBean) {
        mInstructionDia = new AlertDialog.Builder(mContext).create();
        // Not dismissed by an outside tap; only the close, pass or reject buttons close it.
        mInstructionDia.setCanceledOnTouchOutside(false);
        mInstructionDia.show();
        Window window = mInstructionDia.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //获取手机窗口大小
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.1f; //设置阴影
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //宽高可设置具体大小
        // Screen width less 60 pixels, so the rounded card keeps a margin on both sides.
        lp.width = d.widthPixels - 60;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
        window.setContentView(R.layout.dia_instruction_warning);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_corner_10));

        mEtLower = window.findViewById(R.id.et_opinions_lower_instruction);
        mEtInstruction = window.findViewById(R.id.et_instruction_instruction);
        mTvHaveNoFile = window.findViewById(R.id.tv_have_no_file);
        mTvWatch = window.findViewById(R.id.tv_watch_instruction);
        mImgPic = window.findViewById(R.id.img_pic_instruction);
        mTvPass = window.findViewById(R.id.tv_pass_instruction);
        mImgClose = window.findViewById(R.id.img_close);
        mTvBack = window.findViewById(R.id.tv_back_instruction);

        mTvWatch.setOnClickListener(this);
        mImgPic.setOnClickListener(this);
        mTvPass.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mImgClose.setOnClickListener(this);

        if ("2".equals(mListBean.get(mFinalPos).getStatus())) {//处理中
            mTvPass.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
            mEtInstruction.setEnabled(true);

            // Only restyles the reject button, green when trimmed text is present and gray
            // otherwise; whether reject goes ahead is decided in onClick.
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
        } else if ("3".equals(mListBean.get(mFinalPos).getStatus())) {//已处理
            mTvPass.setVisibility(View.GONE);
            mTvBack.setVisibility(View.GONE);
            mEtInstruction.setEnabled(false);
            if (!TextUtils.isEmpty(mListBean.get(mFinalPos).getSuperiorInstructions())) {
                mEtInstruction.setText(mListBean.get(mFinalPos).getSuperiorInstructions());
            } else {
                // A read-only row with no instruction shows neither text nor hint.
                mEtInstruction.setHint("");
            }
        }
        dealInstruction(dataBean);
    }

    /**
     * Chooses how the attachment is offered by substring tests on the path, in this order: an
     * empty path shows the no-file text; jpeg, png, jpg or gif shows the image; doc, xls or ppt
     * forms offer "查看附件"; anything else offers "下载附件". Because images are tested first, a path
     * such as "a\b\doc1.png" shows as an image.
     */
    private void dealInstruction(AvgPriceWarningBean.DataBean dataBean){

        mEtLower.setText(dataBean.getHandlingOpinions());
        mEtLower.setEnabled(false);

        if (TextUtils.isEmpty(dataBean.getPath())){
            mTvHaveNoFile.setVisibility(View.VISIBLE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.GONE);
        }else if (dataBean.getPath().contains("jpeg") || dataBean.getPath().contains("png")
                || dataBean.getPath().contains("jpg")||dataBean.getPath().contains("gif")){
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.VISIBLE);
            // The image URL is built by CommonUtils.strPath from the row's city code, its path and
            // the token; Glide shows the error icon if loading fails.
            String urlPic = CommonUtils.strPath(dataBean.getCityCode(),dataBean.getPath(),mStrToken);
            Glide.with(mContext).load(urlPic).error(getResources().getDrawable(R.mipmap.icon_error)).into(mImgPic);
        }else if (dataBean.getPath().contains("doc") || dataBean.getPath().contains("docx")
                || dataBean.getPath().contains("xls")
                || dataBean.getPath().contains("xlsx") || dataBean.getPath().contains("xlsm")
                || dataBean.getPath().contains("ppt") || dataBean.getPath().contains("pptx")){
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.VISIBLE);
            // onClick compares this label text to choose preview or download, so these strings
            // must match there.
            mTvWatch.setText("查看附件");
            mImgPic.setVisibility(View.GONE);
        }else{
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.VISIBLE);
            mTvWatch.setText("下载附件");
            mImgPic.setVisibility(View.GONE);
        }
    }

    /*
       获取县市信息
    */
    private void getCity(String strLevel) {
        JSONObject object = new JSONObject();
        object.put("key","t_area:"+strLevel);
        object.put("elem","search_stockInSupervise_area");
        String json = "["+object.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), json, new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                CityBean cityBean = JsonUtil.toBean(s, CityBean.class);
                if (cityBean.getResp_code() == 0){
                    if (cityBean.getDatas().getSearch_stockInSupervise_area() != null){
                        if (strLevel.equals("1")){//城市
                            // The loop runs size + 1 times so index 0 can add the placeholder;
                            // e.g. three returned areas give four entries, "请选择" first, and server
                            // item i - 1 lands at index i.
                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0){
                                    mCityNameList.add("请选择");
                                    mCityMap.put("","请选择");
                                }else{
                                    mCityNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mCityMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());

                                }
                            }
                            initCity();
                        }else{//区县

                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0){
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("","请选择");
                                }else{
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

    /*
        初始化区县
     */
    private void initArea() {
        if (mActvArea != null) {
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);

            final AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(AveragePriceWarningSupervisionActivity.this
                    , R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(adapter);
            // Clearing the field calls back into initArea, as does each reload of the area list;
            // the previous call's watcher is removed first, so they do not stack up.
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
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    mActvArea.showDropDown();

                    return false;
                }
            });
            // Picking an area clears the school choices, turns the shown name back into its id
            // through mAreaMap and loads that area's schools; picking "请选择" gives the id "".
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

    /*
        初始化城市
     */
    private void initCity() {
        if (mActvCity != null) {
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);

            final AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(AveragePriceWarningSupervisionActivity.this
                    , R.layout.support_simple_spinner_dropdown_item, mCityNameList);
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
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    // Emptying the area field fires its watcher, which rebinds the area adapter to
                    // the list just cleared, until getCity's answer calls initArea again.
                    mActvArea.setText("");
                    getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                }
            });
        }
    }

    /**
     * One handler for the search icon, both search dialog buttons and every instruction dialog
     * button, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_search_average_warning_dia:
                // The rows are cleared first because getList only appends; checkInput then reads
                // the fields and requests page 1.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            case R.id.tv_reset_average_warning_dia:
                resetSearch();
                break;
                case R.id.tv_watch_instruction://查看或下载附件
                    if (mTvWatch.getText().toString().equals("查看附件")){
                        String strPathNoImg = mListBean.get(mFinalPos).getPath();
                        // The preview URL is handed to PreviewActivity under the "file_url" extra.
                        String strUrlNoImg = CommonUtils.strPreviewPath(mListBean.get(mFinalPos).getCityCode(),strPathNoImg,mStrToken);
                        LogUtils.e("url=" + strUrlNoImg);
                        Intent intentLook = new Intent();
                        intentLook.putExtra("file_url", strUrlNoImg);
                        intentLook.setClass(AveragePriceWarningSupervisionActivity.this, PreviewActivity.class);
                        startAct(intentLook);
                    }else if (mTvWatch.getText().toString().equals("下载附件")){
                        downFile(mListBean.get(mFinalPos).getPath());
                    }
                    break;
                case R.id.img_pic_instruction:
                    // The path may hold several images separated by commas, each a banner page;
                    // e.g. "a.png,b.jpg" gives two pages.
                    List<String> mListImages = Arrays.asList(mListBean.get(mFinalPos).getPath().split(","));
                    // Set before initPicDia because its banner loader builds each URL from this
                    // row's city code.
                    mDataBean = mListBean.get(mFinalPos);
                    initPicDia(mListImages);
                    break;
                case R.id.tv_pass_instruction://通过批示
                    mInstructionDia.dismiss();
                    pass();
                    break;
                case R.id.tv_back_instruction://驳回批示
                    // Reject needs some instruction text; without it the dialog stays open and a
                    // toast asks for input.
                    if (!TextUtils.isEmpty(mEtInstruction.getText().toString())){
                        mInstructionDia.dismiss();
                        back();
                    }else{
                        showToast("请输入批示");
                    }
                    break;
                case R.id.img_close:
                    mInstructionDia.dismiss();
                    break;
        }
    }

    /*
        重置查询条件
    */
    private void resetSearch(){
        mCityNameList.clear();
        mCityMap.clear();
        getCity("1");//初始城市列表
        // Read again because checkInput overwrites mStrCity and mStrArea with the last searched
        // ids.
        mStrCity = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(AveragePriceWarningSupervisionActivity.this, "area", ""));
        if (mStrLevel.equals("provence")){
            mActvCity.setText("南京市");
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");//区县
        }else if (mStrLevel.equals("city")){
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        }else if (mStrLevel.equals("area")){
            getSchool(mStrArea);
        }
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        mActvStatus.setText("");
        mStrStatusId = "";
        mActvHabitude.setText("");
        mStrHabitudeId = "";
    }

    /**
     * 下载文件
     */
    private void downFile(String path) {
        showLoading("下载中");
        final String name = path.substring(path.lastIndexOf("\\") + 1);
        HttpManager.downloadAsync(Constants.API_FILE_DOWNLOAD + "?access_token=" + mStrToken + "&cityCode=" + mListBean.get(mFinalPos)
                        .getCityCode() + "&url=" + URLEncoder.encode(path.replace("\\","/")),
                new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), name) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();

                        ToastUtils.showShortSafe("下载失败，请重试");
                        LogUtils.d(TAG, e.getMessage());
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        // The message points to the top-level folder because the callback saves to
                        // SDCardUtils.getSDCardPath().
                        showMsgDia(name + "下载成功，请到文件管理最外层目录下查看");
                        hideLoading();
                    }
                }
        );
    }

    /**
     * Shows the row's images in a BigBanner dialog that spans the screen width and 80% of its
     * height; e.g. a 2000-pixel-tall display gives 1600 pixels. Each page's URL is built as it is
     * bound.
     */
    private void initPicDia(final List<String> pathList) {
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //获取手机窗口大小
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.1f; //设置阴影
        lp.height = (int) (d.heightPixels * 0.8); //宽高可设置具体大小
        lp.width = d.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
        window.setContentView(R.layout.dialog_pic);
        BigBanner xBannerBigPic = window.findViewById(R.id.xbanner_big_pic);
        xBannerBigPic.setData(pathList,null);
        xBannerBigPic.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                String url = CommonUtils.strPath(mDataBean.getCityCode(),pathList.get(position),mStrToken);
                Glide.with(AveragePriceWarningSupervisionActivity.this).load(url).error(getResources()
                        .getDrawable(R.mipmap.icon_error)).into((ImageView) view);
            }
        });
    }

    /*
        驳回
     */
    private void back(){
        // Reject and pass post the whole row bean with the typed instruction written into it. The
        // local row gets its old instruction back once the body is built.
        showLoading();
        // The same object stays in mListBean, which is why the old instruction is put back after
        // serialising.
        AvgPriceWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String jsonBack = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.AVGPRICEWARNING_BACK + "?access_token="
                + SPUtils.get(mContext, "access_token", ""), jsonBack, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("驳回失败，请重试");
            }

            @Override
            public void onResponse(String s, int id) {
                hideLoading();
                CommonBean commonBean = JsonUtil.toBean(s,CommonBean.class);
                if (commonBean.getResp_code() == 0){
                    // Broadcasts "refreashNum" over EventBus for other subscribers, then reloads
                    // from page 1 the same way pull-to-refresh does.
                    EventBus.getDefault().post(new EventMessageBean("refreashNum"));
                    //重新查询列表
                    mIPage = 1;
                    mBIsRefresh = true;
                    mListBean.clear();
                    mAdapter.notifyDataSetChanged();
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                    getList(mIPage);
                }else{
                    showToast(commonBean.getResp_msg());
                }
            }
        });
    }

    /*
        通过
     */
    private void pass(){
        showLoading();
        AvgPriceWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.AVGPRICEWARNING_PASS + "?access_token=" + SPUtils.get(mContext, "access_token", ""), json, new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("通过失败，请重试");
            }

            @Override
            public void onResponse(String s, int id) {
                hideLoading();
                CommonBean commonBean = JsonUtil.toBean(s,CommonBean.class);
                if (commonBean.getResp_code() == 0){
                    EventBus.getDefault().post(new EventMessageBean("refreashNum"));
                    //重新查询列表
                    mIPage = 1;
                    mBIsRefresh = true;
                    mListBean.clear();
                    mAdapter.notifyDataSetChanged();
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                    getList(mIPage);
                }else{
                    showToast(commonBean.getResp_msg());
                }
            }
        });
    }

    /**
     * Turns each field's shown name back into its id through the matching map, so a field showing
     * "请选择" sends "". Filters then apply from page 1.
     */
    private void checkInput(){

        mStrCity = CommonUtils.getKeyByValue(mCityMap,mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap,mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap,mActvSchool.getText().toString());
        mStrStatusId = CommonUtils.getKeyByValue(mStatusMap,mActvStatus.getText().toString());
        mStrHabitudeId = CommonUtils.getKeyByValue(mHabitudeMap,mActvHabitude.getText().toString());

        mIPage = 1;
        getList(mIPage);
    }

    /**
     * Requests one page with the current filter ids. A failure lifts the touch block and, for
     * pages after the first, steps mIPage back so the next scroll retries the same page. On code 0
     * the total is stored; a total of 0 swaps the list for the no-data view, otherwise the page's
     * rows are appended.
     */
    private void getList(int iStartPage){
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("page", iStartPage + "");
        params.put("limit", mILimit + "");
        params.put("city", mStrCity);
        params.put("area", mStrArea);
        params.put("organId", mStrSchoolId);
        params.put("warningNature", mStrHabitudeId);
        params.put("status", mStrStatusId);
        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_AVGPRICE_WARNING,params), new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                if (iStartPage > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String s, int id) {
                hideLoading();
                // The touch block is lifted here, as it is in onError.
                mBIsRefresh = false;
                AvgPriceWarningBean avgPriceWarningBean = JsonUtil.toBean(s,AvgPriceWarningBean.class);
                if (avgPriceWarningBean.getCode() == 0){
                    // The total is refreshed on every page, so load-more compares against the
                    // latest count.
                    mITotalCount = avgPriceWarningBean.getCount();
                    if (mITotalCount == 0){
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    }else{
                        mLlHaveNodata.setVisibility(View.GONE);
                        mSwRefresh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < avgPriceWarningBean.getData().size(); i++) {
                            mListBean.add(avgPriceWarningBean.getData().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /*
        获取学校信息
    */
    private void getSchool(String strAreaId) {
        showLoading();
        JSONObject object = new JSONObject();
        object.put("key","sys_organization:area"+strAreaId);
        object.put("elem","search_stockInSupervise_school");
        String json = "["+object.toString()+"]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), json, new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String s, int id) {
                hideLoading();
                SchoolBean schoolBean = JsonUtil.toBean(s, SchoolBean.class);
                if (schoolBean.getResp_code() == 0){
                    if (schoolBean.getDatas().getSearch_stockInSupervise_school() != null){
                        for (int i = 0; i < schoolBean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                            if (i == 0){
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("","请选择");
                            }else{
                                mSchoolNameList.add(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                mSchoolMap.put(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(), schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            }
                        }
                        initSchool();
                    }
                }
            }
        });
    }

    /*
        初始化学校
     */
    private void initSchool() {
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);

            final AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(AveragePriceWarningSupervisionActivity.this
                    , R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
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

    /*
        获取状态和预警性质
    */
    private void getStatusAndHabitude() {
        JSONObject objectHabitude = new JSONObject();
        objectHabitude.put("key","t_base_code:55");
        objectHabitude.put("elem","habitude");
        JSONObject objectStatus = new JSONObject();
        objectStatus.put("key","t_base_code:59");
        objectStatus.put("elem","status");
        String json = "["+objectHabitude.toString()+","+objectStatus.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), json, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s, int id) {
                StatusAndHabitudeBean statusBean = JsonUtil.toBean(s, StatusAndHabitudeBean.class);
                if (statusBean.getResp_code() == 0){
                    if (statusBean.getDatas().getStatus() != null){
                        for (int i = 0; i < statusBean.getDatas().getStatus().size() + 1; i++) {
                            if (i == 0){
                                mStatusList.add("请选择");
                                mStatusMap.put("","请选择");
                            }else{
                                mStatusList.add(statusBean.getDatas().getStatus().get(i - 1).getName());
                                // String.valueOf gives a string key whatever type getId returns,
                                // so checkInput can send it as a query value.
                                mStatusMap.put(String.valueOf(statusBean.getDatas().getStatus().get(i - 1).getId()), statusBean.getDatas().getStatus().get(i - 1).getName());
                            }
                        }
                        initStatus();
                    }

                    if (statusBean.getDatas().getHabitude() != null){
                        for (int i = 0; i < statusBean.getDatas().getHabitude().size() + 1; i++) {
                            if (i == 0) {
                                mHabitudeList.add("请选择");
                                mHabitudeMap.put("", "请选择");
                            } else {
                                mHabitudeList.add(statusBean.getDatas().getHabitude().get(i - 1).getName());
                                mHabitudeMap.put(String.valueOf(statusBean.getDatas().getHabitude().get(i - 1).getId()), statusBean.getDatas().getHabitude().get(i - 1).getName());
                            }
                        }
                        initHabitude();
                    }
                }
            }
        });
    }

    /*
        初始状态
     */
    private void initStatus() {
        if (mActvStatus != null) {
            mActvStatus.setThreshold(1);
            mActvStatus.setDropDownVerticalOffset(10);

            final AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(AveragePriceWarningSupervisionActivity.this
                    , R.layout.support_simple_spinner_dropdown_item, mStatusList);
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

    /*
        初始预警性质
     */
    private void initHabitude() {
        if (mActvHabitude != null) {
            mActvHabitude.setThreshold(1);
            mActvHabitude.setDropDownVerticalOffset(10);

            final AutoTextAdapter<String> adapter = new AutoTextAdapter<String>(AveragePriceWarningSupervisionActivity.this
                    , R.layout.support_simple_spinner_dropdown_item, mHabitudeList);
            mActvHabitude.setAdapter(adapter);
            mActvHabitude.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mActvHabitude.removeTextChangedListener(this);
                        initHabitude();
                    }
                }
            });
            mActvHabitude.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    mActvHabitude.showDropDown();

                    return false;
                }
            });
        }
    }

    /**
     * Sets the alpha of the whole activity window, from 0.0 transparent to 1.0 opaque, and turns
     * on dimming behind it; e.g. 0.5 makes the window half transparent.
     */
    public void setWindowBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
