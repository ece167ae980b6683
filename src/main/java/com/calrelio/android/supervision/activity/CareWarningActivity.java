/*
 * Shows a paged list of warning records of type "4" from the supervision backend, filtered by
 * month, city, area, school and status through a search dialog. initView reads the token and the
 * user's region and level from SPUtils. initData then builds the month picker, the search dialog
 * (which starts loading the cascading city, area and school lists), the status list and finally
 * the adapter, which requests page 1. Tapping a row opens an instruction dialog where the row's
 * attachment can be previewed, downloaded or shown as pictures, and rows in status "2" can be
 * passed or sent back. mIPage, mITotalCount and mListBean are shared by scroll paging, which
 * appends, and by refresh, search, pass and back, which clear the list and reload page 1.
 */
package com.calrelio.android.supervision.activity;

import android.annotation.SuppressLint;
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
import com.calrelio.android.supervision.adapter.CareWarningAdapter;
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
 * Also serves as the click listener for the search icon, the search dialog's buttons and the
 * instruction dialog's controls, all routed by view id through onClick.
 */
public class CareWarningActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.rv_stockin)
    RecyclerView mRvStockin;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;
    /**
     * Read once in initView and appended to the list, download, preview and image URLs; getCity,
     * getSchool, getStatusAndHabitude, pass and back read access_token from SPUtils again for each
     * request.
     */
    private String mStrToken = "";
    private String mStrParentId = "";
    /**
     * mStrArea and mStrCity start as the user's own region from SPUtils and are replaced by
     * checkInput with ids looked up from the name maps; the placeholder entry maps to the empty
     * id.
     */
    private String mStrArea = "";
    private String mStrAreaText = "";
    private String mStrCity = "";
    private String mStrCityText = "";
    private String mStrSchoolId = "";
    private String mStrStatusId = "";
    /**
     * Holds year and month joined by a hyphen once a month is picked; it is empty at start and
     * after resetSearch, and is sent as statisticalTime.
     */
    private String mStrTime = "";
    /**
     * Each name list backs one AutoCompleteTextView adapter, while its map goes from id to display
     * name and is searched in reverse by CommonUtils.getKeyByValue to turn the chosen text back
     * into an id.
     */
    private List<String> mCityNameList = new ArrayList<>();
    private Map<String, String> mCityMap = new HashMap<>();
    private List<String> mAreaNameList = new ArrayList<>();
    private Map<String, String> mAreaMap = new HashMap<>();
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();
    private List<String> mStatusList = new ArrayList<>();
    private Map<String, String> mStatusMap = new HashMap<>();
    private Time mNowTime;
    private DatePicker mTimePicker;
    /**
     * mIPage is the one-based page last requested, mILimit the page size sent as limit, and
     * mITotalCount the total count from the last successful response, which the scroll listener
     * compares with the loaded count.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    List<MoneyWarningBean.DataBean> mListBean = new ArrayList<>();
    CareWarningAdapter mAdapter;
    OnLoadMoreListener mListener;
    /**
     * Set to true while a page-1 reload started by refresh, pass or back is pending, and cleared
     * by both getList callbacks.
     */
    private boolean mBIsRefresh;
    AutoCompleteTextView mActvCity;
    AutoCompleteTextView mActvArea;
    AutoCompleteTextView mActvSchool;
    AutoCompleteTextView mActvStatus;
    /**
     * Keeping the current watchers lets initCity, initArea and initSchool remove the old one
     * before adding a new one, so each field has at most one watcher from these methods.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    AlertDialog mInstructionDia;
    AlertDialog mPicDialog;
    AlertDialog mSearchDialog;
    TextView mTvTime;
    TextView mTvSearchDia;
    TextView mTvReset;
    EditText mEtInstruction;
    EditText mEtLower;
    TextView mTvHaveNoFile;
    TextView mTvWatch;
    ImageView mImgPic;
    TextView mTvPass;
    TextView mTvBack;
    ImageView mImgClose;
    /**
     * Expected values "provence", "city" and "area" decide how dealDialog and resetSearch prefill
     * and lock the filters; any other value only loads the top-level city list.
     */
    private String mStrLevel = "";
    /**
     * Set to the tapped row when the picture dialog opens; the banner's loader reads its city code
     * for every page it loads.
     */
    MoneyWarningBean.DataBean mDataBean = new MoneyWarningBean.DataBean();
    
    @Override
    protected void initView() {
        // Sets the title, shows the back and search icons, and makes the status bar spacer as tall
        // as the system status bar.
        mTvTitle.setText("看护费占比预警");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        // SPUtils.get returns a stored value of any type, and String.valueOf turns it into text,
        // so a missing parentId or city becomes "-1".
        mStrToken = String.valueOf(SPUtils.get(this , "access_token" , ""));
        mStrParentId = String.valueOf(SPUtils.get(this , "parentId" , -1));
        mStrArea = String.valueOf(SPUtils.get(this , "area" , ""));
        mStrAreaText = String.valueOf(SPUtils.get(this , "areaText" , ""));
        mStrCity = String.valueOf(SPUtils.get(this , "city" , -1));
        mStrCityText = String.valueOf(SPUtils.get(this , "cityText" , ""));
        mStrLevel = String.valueOf(SPUtils.get(this, "level", ""));
    }

    private void setListener(){
        mImgSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must run before initTime, because the picker's range and its initial selection are taken
        // from this year and month.
        mNowTime = TimeUtils.getNowTime();
        setListener();
        initTime();
        // initSearchDia has to come before the list loaders: it assigns the AutoCompleteTextView
        // fields that initCity, initArea, initSchool and initStatus configure, and those methods
        // skip their setup while a field is still null.
        initSearchDia();
        getStatusAndHabitude();
        // While a pull-to-refresh reload is in flight, touches on the list are consumed so no item
        // can be clicked while mListBean is cleared; getList's success and error callbacks both
        // clear mBIsRefresh.
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mBIsRefresh){
                    return true;
                }else{
                    return false;
                }
            }
        });
        // Runs last so that the first getList already uses what dealDialog set; for the "area"
        // level this includes status id "2".
        initAdapter();
    }

    /**
     * 初始化搜索框
     */
    private void initSearchDia() {
        // The dialog is shown before its window is configured and given the layout, then dismissed
        // at the end of this method; the same dialog and field views are reused by every later
        // show(), so typed filters persist between openings.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // AlertDialog windows may carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard away;
        // clearing it allows typing into the filter fields.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attr = window.getAttributes();
        // With TOP gravity, y moves the full-width dialog 100 pixels down from the top of the
        // screen.
        attr.y = 100;
        attr.dimAmount = 0.1F;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.width = displayMetrics.widthPixels;
        window.setAttributes(attr);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_money_warning);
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
        dealDialog();
        mSearchDialog.dismiss();
    }

    /**
     * 根据用户级别初始化搜索条件
     */
    private void dealDialog() {
        // Key "1" is the only key whose response fills the city list in getCity; every other key
        // fills the area list.
        getCity("1");
        // Province level: areas are loaded for key "2", the city field is prefilled with a fixed
        // name, and both city and area stay editable. City level: areas of the user's city are
        // loaded and the city field is locked. Area level: city and area are locked to the user's
        // region, status is preset to id "2" with its label, and that area's schools are loaded.
        if(mStrLevel.equals("provence")){
            getCity("2");
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);
        }else if(mStrLevel.equals("city")){
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);
        }else if(mStrLevel.equals("area")){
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
     * 初始化适配器
     */
    private void initAdapter() {
        // Builds a vertical list with a gray divider, attaches the click handler, requests page 1,
        // and adds pull-to-refresh and scroll paging.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(itemDecoration);
        mRvStockin.setLayoutManager(manager);
        mAdapter = new CareWarningAdapter(mListBean , this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getList(mIPage);
        refreshMessage();
        // When onLoading reports fewer items than mITotalCount, the next page is requested: with a
        // limit of 10, a total of 23 and 20 items loaded, page 3 is fetched; at 23 of 23 only a
        // toast appears.
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if(countItem < mITotalCount){
                    mIPage++;
                    getList(mIPage);
                }else{
                    showToast("没有更多数据了");
                }
            }
        };
        mRvStockin.addOnScrollListener(mListener);
    }
    /**
     * 刷新消息列表
     */
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears the rows before reloading; the swipe spinner is
                // stopped at once, so only the showLoading indicator from getList stays visible
                // during the wait.
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                if(mSwRefresh.isRefreshing()){
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }

    /**
     * item 重写点击事件方法来调用自定义点击事件
     */
    CareWarningAdapter.OnItemClickListener MyItemClickListener = new CareWarningAdapter.OnItemClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onItemClick(View view, CareWarningAdapter.ViewName viewName, final int position) {
            mFinalPos = position;
            switch (view.getId()){
                // Either row area opens the instruction dialog for that row; the two text views
                // show the full stored instruction or handling opinion via showMsgDia.
                case R.id.rl_watch_item:
                case R.id.rl_deal_item:
                    if(mListBean.size() > 0){
                        initInstructionDia(mListBean.get(position));
                    }
                    break;
                case R.id.tv_instruction_money_care_item:
                    showMsgDia(mListBean.get(position).getSuperiorInstructions());
                    break;
                case R.id.tv_opinions_money_care_item:
                    showMsgDia(mListBean.get(position).getHandlingOpinions());
                    break;
            }
        }
    };

    /**
     * A new dialog is built on every tap, and touching outside does not close it, so it is closed
     * by img_close or by pass and back. The dataBean argument and mListBean.get(mFinalPos) are the
     * same row, since the item click passes mListBean.get(position) after storing position.
     */
    private void initInstructionDia(MoneyWarningBean.DataBean dataBean) {
        mInstructionDia = new AlertDialog.Builder(mContext).create();
        mInstructionDia.setCanceledOnTouchOutside(false);
        mInstructionDia.show();
        Window window = mInstructionDia.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.dimAmount = 0.1F;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full screen width minus 60 pixels, vertically centered.
        attr.width = displayMetrics.widthPixels - 60;
        window.setAttributes(attr);
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setContentView(R.layout.dia_instruction_warning);
        window.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_white_corner_10));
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
        // Status "2": pass and back are shown and the instruction is editable. Status "3": both
        // buttons are hidden and any stored instruction is shown read-only. Other statuses keep
        // the layout's defaults.
        if("2".equals(mListBean.get(mFinalPos).getStatus())){
            mTvPass.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
            mEtInstruction.setEnabled(true);
            //监听输入框变化 由此改变回复按钮字体颜色
            mEtInstruction.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().trim().length() > 0){
                        mTvBack.setTextColor(getResources().getColor(R.color.color_green));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_green_corner_22));
                    }else{
                        mTvBack.setTextColor(getResources().getColor(R.color.text_color));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_gray_corner_22));
                    }
                }
            });
        }else if("3".equals(mListBean.get(mFinalPos).getStatus())){
            mTvPass.setVisibility(View.GONE);
            mTvBack.setVisibility(View.GONE);
            mEtInstruction.setEnabled(false);
            if(!TextUtils.isEmpty(mListBean.get(mFinalPos).getSuperiorInstructions())){
                mEtInstruction.setText(mListBean.get(mFinalPos).getSuperiorInstructions());
            }else{
                mEtInstruction.setHint("");
            }
        }
        dealInstruction(dataBean);
    }

    /**
     * Shows the handling opinion read-only and picks how the attachment is offered by substring
     * tests on the path. An empty path shows the no-file label; a path containing an image word
     * loads a picture; a document word shows the preview label; anything else shows the download
     * label. These are contains tests, not suffix checks, and images are tested first:
     * "files/report.xlsx" gets preview, "files/data.zip" gets download.
     */
    private void dealInstruction(MoneyWarningBean.DataBean data) {
        mEtLower.setText(data.getHandlingOpinions());
        mEtLower.setEnabled(false);
        if(TextUtils.isEmpty(data.getPath())){
            mTvHaveNoFile.setVisibility(View.VISIBLE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.GONE);
        }else{
            if(data.getPath().contains("jpeg") || data.getPath().contains("png")
                    || data.getPath().contains("jpg") || data.getPath().contains("gif")){
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.GONE);
                mImgPic.setVisibility(View.VISIBLE);
                // The image URL is built from the row's city code, the stored path and the token.
                String path = CommonUtils.strPath(data.getCityCode() , data.getPath(), mStrToken);
                Glide.with(mContext).load(path).error(getResources().getDrawable(R.mipmap.icon_error)).into(mImgPic);
            }else if(data.getPath().contains("doc") || data.getPath().contains("docx") ||
                    data.getPath().contains("xls") || data.getPath().contains("xlsx")
                    || data.getPath().contains("xlsm") || data.getPath().contains("ppt") || data.getPath().contains("pptx")){
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.VISIBLE);
                // onClick compares these label texts to choose between preview and download, so
                // they must match the strings tested there.
                mTvWatch.setText("查看附件");
                mImgPic.setVisibility(View.GONE);
            }else{
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.VISIBLE);
                mTvWatch.setText("下载附件");
                mImgPic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取城市或区县
     */
    private void getCity(String key) {
        JSONObject json = new JSONObject();
        json.put("key", "t_area:"+key);
        json.put("elem", "search_stockInSupervise_area");
        String strJson = "["+json.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER+"?access_token="+SPUtils.get(mContext, "access_token", ""), strJson, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                CityBean bean = JsonUtil.toBean(response , CityBean.class);
                if(bean.getResp_code() == 0){
                    if(bean.getDatas().getSearch_stockInSupervise_area() != null){
                        if(key.equals("1")){
                            // Runs size + 1 times: i = 0 adds the placeholder mapped from the
                            // empty id, and each later i copies item i - 1. Three cities give four
                            // entries: placeholder, then cities 0 to 2. Repeated ids overwrite in
                            // the map but not in the list.
                            for(int i = 0 ; i < bean.getDatas().getSearch_stockInSupervise_area().size() + 1 ; i++){
                                if(i == 0){
                                    mCityNameList.add("请选择");
                                    mCityMap.put("" , "请选择");
                                }else{
                                    mCityNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mCityMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId() , bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            initCity();
                        }else{
                            for(int i = 0 ; i < bean.getDatas().getSearch_stockInSupervise_area().size() + 1 ; i++){
                                if(i == 0){
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("" , "请选择");
                                }else{
                                    mAreaNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mAreaMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId() , bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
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
     * 初始化区县选择框
     */
    private void initArea() {
        // Suggestions start after one typed character, and any touch opens the full dropdown;
        // returning false lets the field handle the touch normally as well.
        if(mActvArea != null){
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter<String>(CareWarningActivity.this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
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
                    // Clearing the field rebuilds the adapter from the current area list and
                    // replaces this watcher.
                    if(TextUtils.isEmpty(s.toString().trim())){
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
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an area empties the school list and field, then loads schools for
                    // the chosen area's id.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    // The id is found by reverse lookup of the field text, so the placeholder
                    // gives the empty id and schools are requested with no area suffix.
                    String areaId = CommonUtils.getKeyByValue(mAreaMap , mActvArea.getText().toString());
                    getSchool(areaId);
                }
            });
        }
    }
    /**
     * 初始化时间选择器
     */
    private void initTime() {
        // Year-and-month picker covering January of ten years ago through December of ten years
        // ahead, starting on the current year and month.
        mTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH);
        mTimePicker.setDateRangeStart(mNowTime.year - 10, 1);
        mTimePicker.setDateRangeEnd(mNowTime.year + 10, 12);
        mTimePicker.setSelectedItem(mNowTime.year , mNowTime.month);
        mTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String time) {
                // The picker's year and month strings are joined with a hyphen and shown in the
                // search dialog.
                mStrTime = year + "-" + month;
                mTvTime.setText(mStrTime);
            }
        });
    }

    /**
     * 初始化城市选择框
     */
    private void initCity() {
        // Set up the same way as initArea, but picking a city cascades down into the area and
        // school levels.
        if(mActvCity != null){
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter<String>(CareWarningActivity.this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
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
                    if(TextUtils.isEmpty(s.toString().trim())){
                        // Re-running initCity swaps this TextWatcher for a new one each time the
                        // field is cleared.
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
                    // Picking a city empties the area and school lists and fields, then calls
                    // getCity with the chosen id, which fills the area list because that id is not
                    // "1". Clearing mActvArea fires its watcher, which rebuilds the area adapter
                    // on the empty list until the response arrives.
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvArea.setText("");
                    String cityId = CommonUtils.getKeyByValue(mCityMap , mActvCity.getText().toString());
                    getCity(cityId);
                }
            });
        }
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Handles the search icon, the search dialog's search, reset and month buttons, and the
        // instruction dialog's close, attachment, picture, pass and back controls.
        switch (view.getId()){
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_search_money_warning_dia:
                // The rows are cleared here because getList only appends; checkInput then reloads
                // page 1 with the new filters.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            case R.id.tv_reset_money_warning_dia:
                resetSearch();
                break;
            case R.id.tv_time_search:
                mTimePicker.show();
                break;
            case R.id.img_close:
                mInstructionDia.dismiss();
                break;
            case R.id.tv_watch_instruction:
                // Document attachments open in PreviewActivity through a preview URL passed as
                // "file_url"; other attachments are downloaded.
                if(mTvWatch.getText().toString().equals("查看附件")){
                    String path = mListBean.get(mFinalPos).getPath();
                    String url = CommonUtils.strPreviewPath(mListBean.get(mFinalPos).getCityCode() , path , mStrToken);
                    LogUtils.e("url="+url);
                    Intent intent = new Intent();
                    intent.putExtra("file_url" , url);
                    intent.setClass(this, PreviewActivity.class);
                    startAct(intent);
                }else if(mTvWatch.getText().toString().equals("下载附件")){
                    downFile(mListBean.get(mFinalPos).getPath());
                }
                break;
            case R.id.img_pic_instruction:
                // The stored path can hold several comma-separated paths, and each one becomes one
                // banner page.
                List<String> stringList = Arrays.asList(mListBean.get(mFinalPos).getPath().split(","));
                mDataBean = mListBean.get(mFinalPos);
                initPicDia(stringList);
                break;
            case R.id.tv_pass_instruction:
                // The dialog is dismissed before the request, but mEtInstruction keeps its text
                // for pass and back to read.
                mInstructionDia.dismiss();
                pass();
                break;
            case R.id.tv_back_instruction:
                // Sending back needs an instruction; with an empty field only a toast appears and
                // the dialog stays open.
                if(!TextUtils.isEmpty(mEtInstruction.getText().toString())){
                    mInstructionDia.dismiss();
                    back();
                }else{
                    showToast("请输入批示");
                }
                break;
        }
    }
    /**
     * 重置查询条件
     */
    private void resetSearch() {
        // Restores the filters to the user's defaults without reloading the list. Top-level cities
        // are requested again and region ids are reread from SPUtils. For the province level, the
        // city data is cleared right after that asynchronous request is sent, so its response
        // appends to empty lists. The school, status and month filters are cleared for every
        // level.
        getCity("1");    //获取城市
        mStrCity = String.valueOf(SPUtils.get(this, "city" , -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area" , ""));
        if(mStrLevel.equals("provence")){
            mActvCity.setText("南京市");
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");
        }else if(mStrLevel.equals("city")){
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        }else if(mStrLevel.equals("area")){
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
     * Position of the last tapped row, set by the item click and read by the instruction dialog
     * and the attachment, pass and back actions.
     */
    private int mFinalPos;
    /**
     * Backslashes become slashes, and the file name is the text after the last slash, so
     * "a\\b\\report.zip" gives path "a/b/report.zip" and name "report.zip". The URL-encoded path,
     * the token and the row's city code form the download URL, and the file is saved under that
     * name in the SDCardUtils directory.
     */
    private void downFile(String storedPath) {
        showLoading("下载中");
        String path = storedPath.replace("\\" ,"/");
        final String fileName = path.substring(path.lastIndexOf("/") + 1);
        final String url = Constants.API_FILE_DOWNLOAD + "?access_token=" + mStrToken + "&cityCode=" + mListBean.get(mFinalPos).getCityCode() + "&url=" + URLEncoder.encode(path);
        HttpManager.downloadAsync(url,new OKHttpFileCallBack(SDCardUtils.getSDCardPath(),fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                ToastUtils.showShortSafe("下载失败，请重试" );
                LogUtils.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                showMsgDia(fileName + "下载成功，请到文件管理最外层目录下查看");
                hideLoading();
            }
        });
    }

    /**
     * Full-width picture dialog at 80 percent of screen height, so 1600 pixels on a 2000-pixel
     * screen. Each banner page's URL is built from mDataBean's city code, that page's path and the
     * token.
     */
    private void initPicDia(List<String> stringList) {
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.dimAmount = 0.1F;
        attr.height = (int) (displayMetrics.heightPixels * 0.8);
        attr.width = displayMetrics.widthPixels;
        window.setAttributes(attr);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner bannerBig = window.findViewById(R.id.xbanner_big_pic);
        bannerBig.setData(stringList, null);
        bannerBig.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                String path = CommonUtils.strPath(mDataBean.getCityCode() , stringList.get(position), mStrToken);
                Glide.with(CareWarningActivity.this).load(path).error(getResources().getDrawable(R.mipmap.icon_error)).into((ImageView) view);
            }
        });
    }

    /**
     * 批复
     */
    private void back() {
        // Sends the row to the back endpoint. On resp_code 0 it posts a "refreashNum" event on the
        // EventBus default bus and reloads page 1 as pull-to-refresh does; otherwise it shows the
        // server's message.
        showLoading();
        // The entered instruction is written into the list bean for the request body and the old
        // text is put back, so the local row does not change if the request fails.
        MoneyWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String strJson = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_BACK+"?access_token="+SPUtils.get(mContext, "access_token", ""), strJson, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("驳回失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response , CommonBean.class);
                if(bean.getResp_code() == 0){
                    EventBus.getDefault().post(new EventMessageBean("refreashNum"));
                    mIPage = 1;
                    mBIsRefresh = true;
                    mListBean.clear();
                    mAdapter.notifyDataSetChanged();
                    if(mSwRefresh.isRefreshing()){
                        mSwRefresh.setRefreshing(false);
                    }
                    getList(mIPage);
                }else{
                    showToast(bean.getResp_msg());
                }
            }
        });
    }
    /**
     * 通过
     */
    private void pass() {
        // Same steps as back but against the pass endpoint, with its own failure text; the entered
        // instruction is swapped in only while the row is serialized.
        showLoading();
        MoneyWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String strJson = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_PASS+"?access_token="+SPUtils.get(mContext, "access_token", ""), strJson, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("通过失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response , CommonBean.class);
                if(bean.getResp_code() == 0){
                    EventBus.getDefault().post(new EventMessageBean("refreashNum"));
                    mIPage = 1;
                    mBIsRefresh = true;
                    mListBean.clear();
                    mAdapter.notifyDataSetChanged();
                    if(mSwRefresh.isRefreshing()){
                        mSwRefresh.setRefreshing(false);
                    }
                    getList(mIPage);
                }else{
                    showToast(bean.getResp_msg());
                }
            }
        });
    }

    /**
     * 读取搜索条件并查询
     */
    private void checkInput() {
        // Turns each field's text into an id by reverse lookup in its map, so the placeholder
        // gives the empty id. The month is not read here because the picker already stored it in
        // mStrTime.
        mStrCity = CommonUtils.getKeyByValue(mCityMap , mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap , mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap , mActvSchool.getText().toString());
        mStrStatusId = CommonUtils.getKeyByValue(mStatusMap , mActvStatus.getText().toString());
        mIPage = 1;
        getList(mIPage);
    }

    /**
     * 获取状态和习性
     */
    private void getStatusAndHabitude() {
        // One request asks for two code lists, each array element naming its key and result elem.
        // Only the status list is used: it gets the placeholder first, then each item with its
        // numeric id turned into a string. Errors are ignored.
        JSONObject objectHabitude = new JSONObject();
        objectHabitude.put("key", "t_base_code:55");
        objectHabitude.put("elem", "habitude");
        JSONObject objectStatus = new JSONObject();
        objectStatus.put("key", "t_base_code:59");
        objectStatus.put("elem", "status");
        String strJson = "["+objectHabitude.toString()+","+objectStatus.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER+"?access_token="+SPUtils.get(mContext, "access_token", ""), strJson, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                StatusAndHabitudeBean bean = JsonUtil.toBean(response , StatusAndHabitudeBean.class);
                if(bean.getResp_code() == 0){
                    if(bean.getDatas().getStatus() != null){
                        for(int i = 0 ; i < bean.getDatas().getStatus().size() + 1 ; i++){
                            if(i == 0){
                                mStatusList.add("请选择");
                                mStatusMap.put("" , "请选择");
                            }else{
                                mStatusList.add(bean.getDatas().getStatus().get(i - 1).getName());
                                mStatusMap.put(String.valueOf(bean.getDatas().getStatus().get(i - 1).getId()) , bean.getDatas().getStatus().get(i - 1).getName());
                            }
                        }
                        initStatus();
                    }
                }
            }
        });
    }

    /**
     * 初始化状态
     */
    private void initStatus() {
        // Like initArea, but the watcher removes itself through this before initStatus adds a new
        // one, so no field is needed to track it.
        if(mActvStatus != null){
            mActvStatus.setThreshold(1);
            mActvStatus.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter<String>(CareWarningActivity.this, R.layout.support_simple_spinner_dropdown_item, mStatusList);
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
                    if(TextUtils.isEmpty(s.toString().trim())){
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

    @Override
    protected int initLayout() {
        // Layout resource handed to BaseActivity for this screen.
        return R.layout.activity_care_warning;
    }

    /**
     * 获取列表
     */
    private void getList(int page) {
        // Sends page, limit and every filter as query parameters, with warningType fixed to "4";
        // empty filters are sent as empty strings.
        showLoading();
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token" , mStrToken);
        params.put("page" , page + "");
        params.put("limit" , mILimit + "");
        params.put("statisticalTime" , mStrTime);
        params.put("organId" , mStrSchoolId);
        params.put("city" , mStrCity);
        params.put("area" , mStrArea);
        params.put("status" , mStrStatusId);
        params.put("warningType" , "4");
        String url = URLUtil.list(Constants.SUPERVISE_EXPWARNING , params);
        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                // A failed later page undoes the increment made by the scroll listener: if page 3
                // fails, mIPage goes back to 2 and the next scroll asks for page 3 again.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // Reset here and in onError.
                mBIsRefresh = false;
                MoneyWarningBean bean = JsonUtil.toBean(response, MoneyWarningBean.class);
                // The list response is checked with getCode, while the lookup responses use
                // getResp_code. A count of 0 shows the no-data layout and hides the list;
                // otherwise this page's rows are appended to mListBean.
                if (bean.getCode() == 0) {
                    mITotalCount = bean.getCount();
                    if(mITotalCount == 0){
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    }else{
                        mLlHaveNodata.setVisibility(View.GONE);
                        mSwRefresh.setVisibility(View.VISIBLE);
                        for (int i =0;i<bean.getData().size();i++){
                            mListBean.add(bean.getData().get(i));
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
    private void getSchool(String area) {
        // Posts one lookup whose key is the organization prefix plus the area id, appends the
        // results after a placeholder as getCity does, and then sets up the school field.
        showLoading();
        JSONObject json = new JSONObject();
        json.put("key", "sys_organization:area"+area);
        json.put("elem", "search_stockInSupervise_school");
        String strJson = "["+json.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER+"?access_token="+SPUtils.get(mContext, "access_token", ""), strJson, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean bean = JsonUtil.toBean(response , SchoolBean.class);
                if(bean.getResp_code() == 0){
                    if(bean.getDatas().getSearch_stockInSupervise_school() != null){
                        for(int i = 0 ; i < bean.getDatas().getSearch_stockInSupervise_school().size() + 1 ; i++){
                            if(i == 0){
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("" , "请选择");
                            }else{
                                mSchoolNameList.add(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                mSchoolMap.put(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId() , bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            }
                        }
                        initSchool();
                    }
                }
            }
        });
    }
    /**
     * 初始化学校
     */
    private void initSchool() {
        // Set up like the area field, but without an item click listener, because checkInput
        // resolves the chosen school's id only when a search runs.
        if(mActvSchool != null){
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter<String>(CareWarningActivity.this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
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
                    if(TextUtils.isEmpty(s.toString().trim())){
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
}
