/*
 * Shows a paged list of outbound stock records, with a filter dialog whose drop-downs are filled
 * from server lookups. initData sets a default date range, builds the date pickers and the filter
 * dialog, starts the lookup requests and loads page 1. A swipe-refresh starts again from page 1,
 * and scrolling to the end fetches the next page. Each drop-down keeps a list of names for display
 * and a map from id to name. Picking a parent entry clears and refetches its children: region,
 * then branch, then school and supplier; and food big type, then middle, then small, then name.
 * Pressing search turns the names shown back into ids and reloads from page 1, while the stored
 * account level decides which region fields start filled and locked.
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
import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.adapter.StockOutSupersisionAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.BelongBean;
import com.calrelio.android.supervision.bean.CanteenTypeAndSettleMentTypeBean;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.FoodTypeBean;
import com.calrelio.android.supervision.bean.SchoolBean;
import com.calrelio.android.supervision.bean.StockOutSupervisionBean;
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
import com.calrelio.android.supervision.view.BigBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import okhttp3.Call;

/**
 * All filter state lives in this activity's fields. The network callbacks write into the same name
 * lists and maps that the drop-down adapters are built over, so each callback calls its matching
 * init method after filling them, and that method sets a new adapter over the list.
 */
public class StockOutSupervisionActivity extends BaseActivity implements View.OnClickListener  {
    @BindView(R.id.status_bar)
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
     * These are the filter values that getList sends. The id fields stay empty until checkInput
     * resolves them from the dialog's text, and getList puts each one into the query map even when
     * it is empty.
     */
    private String mStrToken= "";
    private String mStrParentId = "";
    private String mStrArea = "";
    private String mStrAreaText = "";
    private String mStrCity = "";
    private String mStrCityText = "";
    private String mStrSchoolId = "";
    private String mStrSupplierId = "";
    private String mStrStartTime = "";
    private String mStrEndTime = "";
    private String mStrCanteenTypeId = "";
    private String mStrSettlementTypeId = "";
    private String mStrBigTypeId = "";
    private String mStrMiddleTypeId = "";
    private String mStrSmallTypeId = "";
    private String mStrFoodId = "";

    //选择地区用到的集合
    private List<String> mCityNameList = new ArrayList<>(); //区域
    /**
     * The entry at index 0 of a filled name list is the placeholder. The placeholder is stored in
     * the map under the empty key, which is the same value the id fields hold when nothing is
     * chosen. Server ids are the other keys, and names are the values.
     */
    private Map<String, String> mCityMap = new HashMap<>();
    private List<String> mAreaNameList = new ArrayList<>(); //分公司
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


    AutoCompleteTextView mActvCity;  //区域
    AutoCompleteTextView mActvArea;   //分公司
    AutoCompleteTextView mActvSchool;
    AutoCompleteTextView mActvSupplier;
    AutoCompleteTextView mActvFoodBig;
    AutoCompleteTextView mActvFoodMiddle;
    AutoCompleteTextView mActvFoodSmall;
    AutoCompleteTextView mActvFoodName;
    TextView mTvSearchDia;
    TextView mTvReset;
    AutoCompleteTextView mActvCanteenType;
    AutoCompleteTextView mActvSettleMentType;
    AutoCompleteTextView mActvBelong;
    /**
     * These fields keep each watcher so its init method can remove the previous one before adding
     * the new one. The belong, canteen type, settlement type and food big type fields use
     * anonymous watchers that remove themselves instead.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher, mSupplierWatcher, mFoodMiddleWatcher, mFoodSmallWatcher, mFoodNameWatcher;
    AlertDialog mSearchDialog;
    TextView mTvStartTime;
    TextView mTvEndTime;
    /**
     * mNowTime is set only once, in initData. The default range, the reset range and the picker
     * bounds all come from it, so none of them moves if the screen stays open past midnight or
     * into a new month.
     */
    private Time mNowTime;
    private DatePicker mStartTimePicker;
    private DatePicker mEndTimePicker;

    List<String> mListBelong = new ArrayList<>();
    Map<String,String> mMapBelong = new HashMap<>();
    private String  mStrBelongId = "";              //属性对应的id

    /**
     * mIPage is the last page requested, mILimit is the number of rows per page, and mITotalCount
     * is the total from the last successful response. For example, a limit of 10 and a total of 25
     * give pages 1, 2 and 3, and the last page holds 5 rows.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    StockOutSupersisionAdapter mAdapter;

    /**
     * These are the rows the adapter shows. getList appends each page here; only a swipe-refresh
     * and a search press empty the list.
     */
    List<StockOutSupervisionBean.DataBean> mListBean = new ArrayList<>();
    OnLoadMoreListener mListener;
    /**
     * Set on swipe-refresh and cleared when getList gets a response or an error. While it is set,
     * the RecyclerView's touch listener consumes every touch.
     */
    private boolean mBIsRefresh;
    private String mStrLevel = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_stock_out_supervision;
    }

    @Override
    protected void initView() {
        // The title, back icon and search icon are set here, and the status-bar spacer is sized to
        // the device's status bar height.
        mTvTitle.setText("出库监管");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        //状态栏高度
        statusBar.getLayoutParams().height =  CommonUtils.getStatusBarHeight(mContext);
        //获取sp
        mStrToken = String.valueOf(SPUtils.get(this,"access_token",""));
        // String.valueOf turns whatever SPUtils returns into text. If SPUtils hands back the
        // numeric default for parentId or city, it becomes the string "-1".
        mStrParentId = String.valueOf(SPUtils.get(this,"parentId",-1));
        mStrArea = String.valueOf(SPUtils.get(this,"area",""));
        mStrAreaText = String.valueOf(SPUtils.get(this,"areaText",""));
        mStrCity = String.valueOf(SPUtils.get(this,"city",-1));
        mStrCityText = String.valueOf(SPUtils.get(this,"cityText",""));
        // dealDialog and resetSearch compare this value with "provence", "city" and "area". For
        // any other value, none of their level branches runs, and only the top-level region list
        // is requested.
        mStrLevel = String.valueOf(SPUtils.get(this,"level",""));
    }

    /**
     * Only the toolbar search icon is wired here; initSearchDia gives the dialog's buttons and
     * date texts the same click listener.
     */
    private void setListener(){
        mImgSearch.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        //获取当前时间
        mNowTime = TimeUtils.getNowTime();
        // mStrStartTime and mStrEndTime are what getList sends; the date pickers change them, and
        // the dialog's text views, only when the pick is accepted.
        mStrStartTime=mNowTime.year+"-"+ TimeUtils.appendZero(mNowTime.month)+"-01";
        mStrEndTime = mNowTime.year+"-"+TimeUtils.appendZero(mNowTime.month)+"-"+TimeUtils.appendZero(mNowTime.monthDay);
        // The order matters here. The two date fields must be set before initAdapter fires the
        // first getList. initSearchDia must bind the dialog's fields before the lookup responses
        // attach adapters to them, and each init method skips a field that is still null.
        setListener();
        //初始化时间选择的dialog
        initTime();

        //获取属性分类
        getBelong();
        //初始化搜索框
        initSearchDia();
        //获取食材大类
        getBigType();
        getCanteenTypeAndSettleMentType();
        // Returning true consumes the event. During a swipe-refresh, mListBean has just been
        // emptied and the reload is pending, so the list cannot be scrolled or tapped. Returning
        // false passes touches through as normal.
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBIsRefresh) {
                    return true;
                }
                return false;
            }
        });
        //初始化adpter
        initAdapter();
    }


    /**
     * Builds the filter dialog once and keeps it. It is shown so that its window exists for
     * setContentView and findViewById, filled by dealDialog, and then dismissed. Later the search
     * icon calls show() on the same dialog, so the field contents and adapters carry over between
     * openings.
     */
    private void initSearchDia(){
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // 允许弹窗内的输入框弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //获取屏幕信息
        DisplayMetrics dm = getResources().getDisplayMetrics();//获得手机屏幕的宽度
        WindowManager.LayoutParams params = window.getAttributes();
        // With TOP gravity, y moves the window 100 px down from the top edge. The width covers the
        // full screen width, the height wraps the content, and the dim behind the dialog is kept
        // light.
        params.y = 100;
        params.dimAmount=0.1f;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_stockout);
        mTvStartTime = window.findViewById(R.id.tv_start_time_search);
        mTvEndTime = window.findViewById(R.id.tv_end_time_search);
        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mActvSupplier = window.findViewById(R.id.actv_supplier_search);
        mActvFoodBig = window.findViewById(R.id.actv_food_big_search);
        mActvFoodMiddle = window.findViewById(R.id.actv_food_middle_search);
        mActvFoodSmall = window.findViewById(R.id.actv_food_small_search);
        mActvFoodName = window.findViewById(R.id.actv_food_name_search);
        mActvCanteenType = window.findViewById(R.id.actv_canteen_type_search);
        mActvSettleMentType = window.findViewById(R.id.actv_settlement_type_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_stockout_dia);
        mTvReset = window.findViewById(R.id.tv_reset_stockout_dia);
        mActvBelong = window.findViewById(R.id.actv_belong_small_search);
        mTvReset.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvSearchDia.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);

        dealDialog();
        mSearchDialog.dismiss();
    }
    /**
     * 获取属性下拉
     */
    private void getBelong() {
        // The list and map are cleared first, so a repeated call does not add a second placeholder
        // or duplicate entries.
        mListBelong.clear();
        mMapBelong.clear();
        JSONObject jBelong = new JSONObject();
        jBelong.put("key","t_base_code:72");
        jBelong.put("elem","base_belong");
        // The lookup endpoint takes a JSON array of key and elem objects. The response's datas
        // carries one list per elem name, here base_belong. The token goes in the query string.
        String jsonString = "["+jBelong.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER+"?access_token="+mStrToken, jsonString, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                BelongBean belongBean = JsonUtil.toBean(response, BelongBean.class);
                if(belongBean.getResp_code()==0){
                    if (belongBean.getDatas()!=null){
                        // The loop runs size()+1 times. Index 0 adds the placeholder, and index i
                        // adds server item i-1. With 3 items, the list ends with 4 entries,
                        // placeholder first. Ids are turned into strings with +"" so they can be
                        // map keys.
                        for (int i = 0; i < belongBean.getDatas().getBase_belong().size()+1; i++) {
                            if (i==0){
                                mListBelong.add("请选择");
                                mMapBelong.put("","请选择");
                            }else{
                                mListBelong.add(belongBean.getDatas().getBase_belong().get(i-1).getName());
                                mMapBelong.put(belongBean.getDatas().getBase_belong().get(i-1).getId()+"",belongBean.getDatas().getBase_belong().get(i-1).getName());
                            }

                        }
                        //属性下拉
                        initBelongType();
                    }
                }
            }

            // When the request fails, nothing is added, and the belong field gets no adapter.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Attaches the adapter and watcher to the belong field. When the text is cleared to blank, the
     * watcher removes itself and this method runs again, setting a new adapter and a new watcher,
     * so one watcher stays attached.
     */
    private void initBelongType(){
        if (mActvBelong != null){
            //设置输入字符数超过1时显示匹配
            mActvBelong.setThreshold(1);
            //输入框的下拉选择框
            mActvBelong.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mListBelong);
            mActvBelong.setAdapter(ada);
            mActvBelong.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())){
                        mActvBelong.removeTextChangedListener(this);
                        initBelongType();
                    }

                }
            });
            // Any touch opens the full list, because showDropDown does not need typed text.
            // Returning false keeps the field's normal focus and cursor handling.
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
     * Gives the dialog's date texts the same default range as initData, then prepares the region
     * fields by account level. getCity("1") fills the top-level region list, and any other parent
     * id fills the branch list.
     */
    private void dealDialog(){
        mTvStartTime.setText(mNowTime.year+"-"+ TimeUtils.appendZero(mNowTime.month)+"-01");
        mTvEndTime.setText(mNowTime.year+"-"+TimeUtils.appendZero(mNowTime.month)+"-"+TimeUtils.appendZero(mNowTime.monthDay));
        //获取区域下拉
        getCity("1");
        // For this level, the region text is set to a fixed city name and the branches under
        // parent id 2 are loaded. Both fields stay editable.
        if (mStrLevel.equals("provence")){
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
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);

            //获取学校供应商   传递分公司的id
            getSupplier(mStrArea);
            getSchool(mStrArea);
        }
    }

    /**
     * Sets up the list with gray dividers and the item click handler, requests page 1, and then
     * installs swipe-refresh and load-more. The adapter holds mListBean, so later changes to that
     * list show after notifyDataSetChanged.
     */
    private void initAdapter(){
        final LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        DividerItemDecoration divider = new DividerItemDecoration(this, mManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this,R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(divider);//分隔线
        mRvStockin.setLayoutManager(mManager);
        mAdapter = new StockOutSupersisionAdapter(mListBean,this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        //获取数据
        getList(mIPage);
        //刷新消息
        refreshMessage();
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int count, int lastPosition) {
                // 当前RecyclerView显示的数据条数
                if (count < mITotalCount) {
                    // Worked example with limit 10 and total 25: a count of 10 requests page 2, 20
                    // requests page 3, and 25 is not below 25, so the no-more toast shows. mIPage
                    // is moved forward before the request.
                    mIPage = mIPage + 1;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };
        //加载更多
        mRvStockin.addOnScrollListener(mListener);
    }

    //刷新消息
    private void refreshMessage() {
        // Resets to page 1 and empties the rows at once. The swipe spinner is stopped straight
        // away, and getList's loading indicator covers the wait. mBIsRefresh blocks list touches
        // until the request ends.
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                if (mSwRefresh.isRefreshing()){
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }


    /**
     * Dispatches on the id of the clicked child view. position indexes mListBean, and the only
     * check is that the list is not empty.
     */
    StockOutSupersisionAdapter.OnItemClickListener MyItemClickListener = new StockOutSupersisionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, StockOutSupersisionAdapter.ViewName viewName, int position) {
            switch (view.getId()){
                case R.id.tv_browse_item:
                    if (mListBean.size()>0){
                        // enclosureImg holds comma-separated image paths, which initPicDia shows
                        // one per banner page.
                        initPicDia(mListBean.get(position).getEnclosureImg());
                    }
                    break;
                case R.id.tv_detail_stockout_item:
                    if (mListBean.size()>0){
                        // The whole row bean goes to the detail screen as a Serializable extra
                        // under "stockOutBean", with "from" set to "detail".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("stockOutBean",mListBean.get(position));
                        Intent intent = new Intent();
                        intent.setClass(StockOutSupervisionActivity.this,StockOutDetailActivity.class);
                        intent.putExtra("from","detail");
                        intent.putExtras(bundle);
                        startAct(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    AlertDialog mPicDialog;
    /**
     * Builds a new picture dialog on each call and keeps it in mPicDialog. Splitting on commas
     * gives one page per path: "a.jpg,b.jpg" gives two pages, and text with no comma gives one.
     * Arrays.asList returns a fixed-size list backed by the split array.
     */
    private void initPicDia(String enclosureImg){
        final List<String> mList = Arrays.asList(enclosureImg.split(","));
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        // 允许弹窗内的输入框弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //获取屏幕信息
        DisplayMetrics dm = getResources().getDisplayMetrics();//获得手机屏幕的宽度
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount=0.1f;
        // The height is 80% of the screen height, cut down to an int: a 2000 px screen gives 1600
        // px. The width is the full screen width, and the dialog is centered.
        params.height = (int) (dm.heightPixels*0.8);
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner bigBanner = window.findViewById(R.id.xbanner_big_pic);
        bigBanner.setData(mList,null);
        bigBanner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                ImageView img = (ImageView)view;
                // Each page's URL is built by CommonUtils.strPath from the stored cityCode, the
                // path at that page's position and the token. Glide then loads it into the page
                // view, which is cast to ImageView.
                String strUrl = CommonUtils.strPath(String.valueOf(SPUtils.get(mContext,"cityCode","")),mList.get(position),mStrToken);
                Glide.with(StockOutSupervisionActivity.this).load(strUrl).into(img);
            }
        });
    }

    /**
     * Requests the children of parentId from the area table. The result fills the region list when
     * parentId is "1" and the branch list for any other id, so one method serves both levels.
     * Entries are appended to the existing list and map; the region pick and the reset paths clear
     * the branch list before asking again.
     */
    private void getCity(String parentId){
        JSONObject jCity = new JSONObject();
        jCity.put("key","t_area:"+parentId);
        jCity.put("elem","search_stockInSupervise_area");
        String jsonString = "["+jCity.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER+"?access_token="+SPUtils.get(mContext,"access_token",""), jsonString, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CityBean cityBean = JsonUtil.toBean(response, CityBean.class);
                if(cityBean.getResp_code()==0){
                    if (cityBean.getDatas().getSearch_stockInSupervise_area()!=null){
                        // parentId is compared as a string, so only the exact text "1" selects the
                        // region list.
                        if (parentId.equals("1")) {
                            //获取区域
                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size()+1; i++) {
                                if(i==0){
                                    mCityNameList.add("请选择");
                                    mCityMap.put("","请选择");
                                }else{
                                    mCityNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i-1).getName());
                                    mCityMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i-1).getId(),cityBean.getDatas().getSearch_stockInSupervise_area().get(i-1).getName());
                                }

                            }
                            //区域下拉
                            initCity();
                        }else{
                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size()+1; i++) {
                                if(i==0){
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("","请选择");
                                }else{
                                    mAreaNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i-1).getName());
                                    mAreaMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i-1).getId(),cityBean.getDatas().getSearch_stockInSupervise_area().get(i-1).getName());
                                }

                            }
                            //分公司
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
     * Follows the same setup as the other fields. The watcher is kept in mAreaWatcher and removed
     * before the new one is added, so running this again on a cleared field does not stack
     * watchers.
     */
    private void initArea() {
        if (mActvArea != null){
            //设置输入字符数超过1时显示匹配
            mActvArea.setThreshold(1);
            //输入框的下拉选择框
            mActvArea.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(ada);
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
                    if (TextUtils.isEmpty(s.toString().trim())){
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
            // Emptying the school and supplier lists first lets the new responses replace them.
            // The picked branch's text is then looked up in mAreaMap to get the id for both
            // requests.
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //选择了分公司后再获取分公司下的学校和供应商，
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    mSupplierNameList.clear();
                    mSuppliereMap.clear();
                    mActvSupplier.setText("");
                    //获取学校供应商
                    getSchool(CommonUtils.getKeyByValue(mAreaMap,mActvArea.getText().toString()));
                    getSupplier(CommonUtils.getKeyByValue(mAreaMap,mActvArea.getText().toString()));
                }
            });
        }
    }

    /**
     * Both pickers allow dates from ten years before to ten years after the current year. The
     * start picker opens on the first of the current month and the end picker on today, matching
     * the default range.
     */
    private void initTime() {
        // 通过时间选择器选择开始时间
        mStartTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        mStartTimePicker.setDateRangeStart(mNowTime.year-10, 1, 1);
        mStartTimePicker.setDateRangeEnd(mNowTime.year+10, 12, 31);
        mStartTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, 1);
        mStartTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picked parts are joined with dashes. Before accepting the pick, it is
                // checked against the end text shown in the dialog, not against mStrEndTime.
                String strStartTime = year+"-"+month+"-"+day;
                // A result of 1 from compare_date is taken to mean the first date is later than
                // the second. Only an accepted pick is kept.
                if (TimeUtils.compare_date(strStartTime,mTvEndTime.getText().toString()) == 1){
                    showToast("开始时间不能大于结束时间");
                }else{
                    // The first four characters hold the year, so the start must have the same
                    // year as the end shown. A start in one year with an end in the next differs
                    // there and is refused with a toast.
                    if (strStartTime.substring(0,4).equals(mTvEndTime.getText().toString().substring(0,4))){
                        mStrStartTime = strStartTime;
                        mTvStartTime.setText(mStrStartTime);
                    }else{
                        showToast("开始时间与结束时间不能跨年");
                    }
                }
            }
        });
        //时间选择器
        mEndTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        mEndTimePicker.setDateRangeStart(mNowTime.year-10, 1, 1);
        mEndTimePicker.setDateRangeEnd(mNowTime.year+10, 12, 31);
        mEndTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, mNowTime.monthDay);
        mEndTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                String strEndTime = year+"-"+month+"-"+day;
                // The end pick is checked the same way against the start text shown. A start later
                // than the picked end is refused, and so is an end whose year differs from the
                // start's.
                if (TimeUtils.compare_date(mTvStartTime.getText().toString(),strEndTime) == 1){
                    showToast("结束时间不能小于开始时间");
                }else{
                    if (strEndTime.substring(0,4).equals(mTvStartTime.getText().toString().substring(0,4))){
                        mStrEndTime = strEndTime;
                        mTvEndTime.setText(mStrEndTime);
                    }else{
                        showToast("结束时间与开始时间不能跨年");
                    }
                }
            }
        });
    }

    /**
     * Same setup as initArea, for the top-level region list. The region id itself is read from the
     * text only in checkInput.
     */
    private void initCity() {
        if (mActvCity != null){
            //设置输入字符数超过1时显示匹配
            mActvCity.setThreshold(1);
            //输入框的下拉选择框
            mActvCity.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
            mActvCity.setAdapter(ada);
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
                    if (TextUtils.isEmpty(s.toString().trim())){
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
            // The branch, school and supplier lists and texts all depend on the region, so they
            // are emptied before the new region's branches are requested.
            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvArea.setText("");
                    mSupplierNameList.clear();
                    mSuppliereMap.clear();
                    mActvSupplier.setText("");
                    //选择了区域名称后再获取区域下的分公司
                    getCity(CommonUtils.getKeyByValue(mCityMap,mActvCity.getText().toString()));
                }
            });
        }
    }
    /**
     * Handles the toolbar icon and the dialog's controls. A tap on a date text only opens its
     * picker; the picker callbacks change the dates.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_end_time_search:
                 mEndTimePicker.show();
                break;
            case R.id.tv_reset_stockout_dia:
                resetSearch();
                break;
            case R.id.tv_search_stockout_dia:
                // Emptying the rows before checkInput makes the search replace the list instead of
                // adding to it. The dialog closes even when a date check fails and no request is
                // made.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            case R.id.tv_start_time_search:
                mStartTimePicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * Puts every filter back to its starting state but does not reload the list; the next search
     * press sends the reset values. The region ids are first restored from preferences and then
     * adjusted by account level.
     */
    private void resetSearch() {
        //重置区域
        getCity("1");
        mStrCity = String.valueOf(SPUtils.get(this,"city",-1));
        mStrArea = String.valueOf(SPUtils.get(this,"area",""));
        //省级账号
        if (mStrLevel.equals("provence")){
            mActvCity.setText("南京市");
            mCityMap.clear();
            mCityNameList.clear();

            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");
        }
        //市级账号
        else if (mStrLevel.equals("city")) {
            mActvCity.setText(mStrCityText);

            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        }
        //区级账号
        else if (mStrLevel.equals("area")) {
            getSupplier(mStrArea);
            getSchool(mStrArea);

        }

        // For every level, the school and supplier texts, lists and ids are cleared here.
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";

        mSupplierNameList.clear();
        mSuppliereMap.clear();
        mActvSupplier.setText("");
        mStrSupplierId = "";

        // The dates go back to the first of the current month through today.
        mStrStartTime = mNowTime.year+"-"+ TimeUtils.appendZero(mNowTime.month)+"-01";
        mStrEndTime = mNowTime.year+"-"+TimeUtils.appendZero(mNowTime.month)+"-"+TimeUtils.appendZero(mNowTime.monthDay);
        mTvStartTime.setText(mNowTime.year+"-"+ TimeUtils.appendZero(mNowTime.month)+"-01");
        mTvEndTime.setText(mNowTime.year+"-"+TimeUtils.appendZero(mNowTime.month)+"-"+TimeUtils.appendZero(mNowTime.monthDay));

        // The canteen type, settlement type and food big type keep their loaded lists, because
        // those lists do not depend on another pick. Only the text and the id are cleared.
        mActvCanteenType.setText("");
        mStrCanteenTypeId = "";

        mActvSettleMentType.setText("");
        mStrSettlementTypeId = "";

        mActvFoodBig.setText("");
        mStrBigTypeId = "";

        // The middle, small and name lists depend on the picks above them, so their lists and maps
        // are emptied along with the text and id.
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
     * Turns each field's visible text back into an id through its map with
     * CommonUtils.getKeyByValue. Text that matches no loaded name has no key to find. For an
     * area-level account, the locked region and branch names resolve only once getCity has filled
     * the maps that hold them.
     */
    private void checkInput(){
        mStrCity = CommonUtils.getKeyByValue(mCityMap,mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap,mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap,mActvSchool.getText().toString());
        mStrSupplierId = CommonUtils.getKeyByValue(mSuppliereMap,mActvSupplier.getText().toString());
        mStrCanteenTypeId = CommonUtils.getKeyByValue(mCanteenTypeMap,mActvCanteenType.getText().toString());
        mStrSettlementTypeId = CommonUtils.getKeyByValue(mSettleMentTypeMap,mActvSettleMentType.getText().toString());
        mStrBigTypeId = CommonUtils.getKeyByValue(mFoodBigMap,mActvFoodBig.getText().toString());
        mStrMiddleTypeId = CommonUtils.getKeyByValue(mFoodMiddleMap,mActvFoodMiddle.getText().toString());
        mStrSmallTypeId = CommonUtils.getKeyByValue(mFoodSmallMap,mActvFoodSmall.getText().toString());
        mStrFoodId = CommonUtils.getKeyByValue(mFoodNameMap,mActvFoodName.getText().toString());
        mStrBelongId = CommonUtils.getKeyByValue(mMapBelong,mActvBelong.getText().toString());

        // Both date fields are checked before paging restarts, and a search always begins from
        // page 1.
        if (!TextUtils.isEmpty(mStrStartTime)){
            if (!TextUtils.isEmpty(mStrEndTime)){
                mIPage = 1;
                getList(mIPage);
            }else{
                showToast("请选择结束时间");
            }
        }else{
            showToast("请选择开始时间");
        }
    }

    /**
     * Sends the current filter fields, so callers set them first. The results are appended to
     * mListBean; this method never empties it, so refresh and search do that before calling. Every
     * call shows loading, and both callbacks hide it.
     */
    private void getList(int page){
        showLoading();
        // The token, page and limit go in as query values along with every filter, and empty
        // filters are included as empty strings.
        HashMap<String,String> map = new HashMap<>();
        map.put("access_token",mStrToken);
        map.put("page",""+page);
        map.put("limit",""+mILimit);
        map.put("beginTime",mStrStartTime);
        map.put("endTime",mStrEndTime);
        map.put("moneySetType",mStrSettlementTypeId);
        map.put("canteensType",mStrCanteenTypeId);
        map.put("supplierId",mStrSupplierId);
        map.put("foodId",mStrFoodId);
        map.put("organId",mStrSchoolId);
        map.put("city",mStrCity);
        map.put("area",mStrArea);
        map.put("foodBt",mStrBigTypeId);
        map.put("foodMt",mStrMiddleTypeId);
        map.put("foodSt",mStrSmallTypeId);
        map.put("foodAscription",mStrBelongId);

        // URLUtil.list adds the map to the stock-out endpoint to build the GET URL.
        String stringUrl = URLUtil.list(Constants.SUPERVISE_STOCKOUT,map);
        HttpManager.getAsync(stringUrl, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                // A failed later page is asked for again by the next scroll.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The refresh flag is cleared here whatever the response holds, as on an error,
                // which lets touches reach the RecyclerView again.
                mBIsRefresh = false;
                StockOutSupervisionBean stockOutSupervisionBean = JsonUtil.toBean(response, StockOutSupervisionBean.class);
                // Only code 0 changes the rows or the total. Any other code just hides loading and
                // leaves the list as it was.
                if (stockOutSupervisionBean.getCode()==0){
                    // The total drives the load-more check. A total of 0 hides the refresh layout
                    // and shows the no-data view; otherwise every row of this page is appended in
                    // order.
                    mITotalCount = stockOutSupervisionBean.getCount();
                    if (mITotalCount ==0){
                        mSwRefresh.setVisibility(View.GONE);
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                    }else{
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mLlHaveNodata.setVisibility(View.GONE);
                        for (int i = 0; i < stockOutSupervisionBean.getData().size(); i++) {
                                mListBean.add(stockOutSupervisionBean.getData().get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取学校
     * @param areaId
     */
    private void getSchool(String areaId){
        // Shows loading during the request. The response appends the placeholder and the branch's
        // schools to mSchoolNameList and mSchoolMap, then rebuilds the adapter through initSchool.
        showLoading();
        JSONObject jSchool = new JSONObject();
        jSchool.put("key","sys_organization:area"+areaId);
        jSchool.put("elem","search_stockInSupervise_school");
        String jsonString = "["+jSchool.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER+"?access_token="+SPUtils.get(mContext,"access_token",""), jsonString, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean schoolBean = JsonUtil.toBean(response, SchoolBean.class);
                if(schoolBean.getResp_code()==0){
                    if (schoolBean.getDatas().getSearch_stockInSupervise_school()!=null){
                        for (int i = 0; i < schoolBean.getDatas().getSearch_stockInSupervise_school().size()+1; i++) {
                            if (i==0){
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("","请选择");
                            }else{
                                mSchoolNameList.add(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i-1).getName());
                                mSchoolMap.put(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i-1).getId(),schoolBean.getDatas().getSearch_stockInSupervise_school().get(i-1).getName());
                            }

                        }
                        //学校下拉
                        initSchool();

                    }
                }
            }
        });
    }

    /**
     * This field has no item click listener; the school id is read from its text only when
     * checkInput runs.
     */
    private void initSchool() {
        if (mActvSchool != null){
            //设置输入字符数超过1时显示匹配
            mActvSchool.setThreshold(1);
            //输入框的下拉选择框
            mActvSchool.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
            mActvSchool.setAdapter(ada);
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
                    if (TextUtils.isEmpty(s.toString().trim())){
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

    private void getSupplier(String areaId){
        // Works the same way as getSchool, against the supplier table keyed by the branch id. It
        // fills mSupplierNameList and mSuppliereMap and then calls initSupplier.
        showLoading();
        JSONObject jSupplier = new JSONObject();
        jSupplier.put("key","t_supplier:"+areaId);
        jSupplier.put("elem","search_stockInSupervise_supplier");
        String jsonString = "["+jSupplier.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER+"?access_token="+SPUtils.get(mContext,"access_token",""), jsonString, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SupplierBean supplierBean = JsonUtil.toBean(response, SupplierBean.class);
                if(supplierBean.getResp_code()==0){
                    if (supplierBean.getDatas().getSearch_stockInSupervise_supplier()!=null){
                        for (int i = 0; i < supplierBean.getDatas().getSearch_stockInSupervise_supplier().size()+1; i++) {
                            if (i==0){
                                mSupplierNameList.add("请选择");
                                mSuppliereMap.put("","请选择");
                            }else{
                                mSupplierNameList.add(supplierBean.getDatas().getSearch_stockInSupervise_supplier().get(i-1).getName());
                                mSuppliereMap.put(supplierBean.getDatas().getSearch_stockInSupervise_supplier().get(i-1).getId(),supplierBean.getDatas().getSearch_stockInSupervise_supplier().get(i-1).getName());
                            }

                        }
                        initSupplier();
                    }
                }
            }
        });
    }

    /**
     * Like initSchool, the supplier field has no item click handler, because nothing depends on
     * its pick.
     */
    private void initSupplier() {
        if (mActvSupplier != null){
            //设置输入字符数超过1时显示匹配
            mActvSupplier.setThreshold(1);
            //输入框的下拉选择框
            mActvSupplier.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mSupplierNameList);
            mActvSupplier.setAdapter(ada);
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
                    if (TextUtils.isEmpty(s.toString().trim())){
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
     * 获取餐别和结算方式
     */
    private void getCanteenTypeAndSettleMentType() {
        // One request asks for two lookups at once. The response is parsed into one bean with a
        // list per elem, and each list is filled and wired only when present, so one field can get
        // its entries without the other.
        JSONObject jCanteenType = new JSONObject();
        jCanteenType.put("key","t_base_code:48");
        jCanteenType.put("elem","canteen_type");
        JSONObject jSettlementType = new JSONObject();
        jSettlementType.put("key","t_base_code:30");
        jSettlementType.put("elem","settlement_type");
        String jsonString = "["+jCanteenType.toString()+","+jSettlementType.toString()+"]";
        HttpManager.postStringAsync(Constants.USER_CENTER+"?access_token="+SPUtils.get(mContext,"access_token",""), jsonString, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CanteenTypeAndSettleMentTypeBean canteenTypeAndSettleMentTypeBean = JsonUtil.toBean(response, CanteenTypeAndSettleMentTypeBean.class);
                if(canteenTypeAndSettleMentTypeBean.getResp_code()==0){
                    if (canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type()!=null){
                        for (int i = 0; i < canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type().size()+1; i++) {
                            if (i==0){
                                mCanteenTypeNameList.add("请选择");
                                mCanteenTypeMap.put("","请选择");
                            }else{
                                mCanteenTypeNameList.add(canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type().get(i-1).getName());
                                mCanteenTypeMap.put(canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type().get(i-1).getId()+"",canteenTypeAndSettleMentTypeBean.getDatas().getCanteen_type().get(i-1).getName());
                            }

                        }
                        initCanteenType();
                    }
                    if (canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type()!=null){
                        for (int i = 0; i < canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type().size()+1; i++) {
                            if (i==0){
                                mSettlementTypeNameList.add("请选择");
                                mSettleMentTypeMap.put("","请选择");
                            }else{
                                mSettlementTypeNameList.add(canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type().get(i-1).getName());
                                mSettleMentTypeMap.put(canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type().get(i-1).getId()+"",canteenTypeAndSettleMentTypeBean.getDatas().getSettlement_type().get(i-1).getName());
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
     * The watcher removes itself before this method runs again on a cleared field, so one watcher
     * stays attached even though none is kept in a field.
     */
    private void initCanteenType() {
        if (mActvCanteenType != null){
            //设置输入字符数超过1时显示匹配
            mActvCanteenType.setThreshold(1);
            //输入框的下拉选择框
            mActvCanteenType.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mCanteenTypeNameList);
            mActvCanteenType.setAdapter(ada);
            mActvCanteenType.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())){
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
     * Same self-removing watcher setup as initCanteenType, over the settlement type list.
     */
    private void initSettlementType() {
        if (mActvSettleMentType != null){
            //设置输入字符数超过1时显示匹配
            mActvSettleMentType.setThreshold(1);
            //输入框的下拉选择框
            mActvSettleMentType.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mSettlementTypeNameList);
            mActvSettleMentType.setAdapter(ada);
            mActvSettleMentType.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())){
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
     * 获取大类
     */
    private void getBigType() {
        // A GET with the token as the first query parameter. Unlike the child food lookups, it
        // shows no loading indicator.
        HttpManager.getAsync(Constants.FOOD_BIG_TYPE+"?access_token="+SPUtils.get(mContext,"access_token",""), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                FoodTypeBean foodTypeBean = JsonUtil.toBean(response, FoodTypeBean.class);
                if(foodTypeBean.getResp_code()==0){
                    if (foodTypeBean.getDatas()!=null){
                        for (int i = 0; i < foodTypeBean.getDatas().size()+1; i++) {
                            if (i==0){
                                mFoodBigNameList.add("请选择");
                                mFoodBigMap.put("","请选择");
                            }else{
                                mFoodBigNameList.add(foodTypeBean.getDatas().get(i-1).getName());
                                mFoodBigMap.put(foodTypeBean.getDatas().get(i-1).getId()+"",foodTypeBean.getDatas().get(i-1).getName());
                            }

                        }
                        //大类下拉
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
     * Top of the food cascade. Its list loads once at start, and reset clears only the text.
     */
    private void initFoodBig(){
        if (mActvFoodBig != null){
            //设置输入字符数超过1时显示匹配
            mActvFoodBig.setThreshold(1);
            //输入框的下拉选择框
            mActvFoodBig.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mFoodBigNameList);
            mActvFoodBig.setAdapter(ada);
            mActvFoodBig.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())){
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
            // Picking a big type clears the middle, small and food name fields, then loads the
            // middle types for the picked id. The lower levels stay empty until their parent is
            // picked.
            mActvFoodBig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mFoodMiddleMap.clear();
                    mFoodMiddleNameList.clear();
                    mActvFoodMiddle.setText("");

                    mFoodSmallMap.clear();
                    mFoodSmallNameList.clear();
                    mActvFoodSmall.setText("");

                    mFoodNameList.clear();
                    mFoodNameMap.clear();
                    mActvFoodName.setText("");

                    getMiddleType(CommonUtils.getKeyByValue(mFoodBigMap,mActvFoodBig.getText().toString()));
                }
            });
        }
    }


    /**
     * 获取中类
     * @param id
     */
    private void getMiddleType(String id) {
        // The id is appended straight after FOOD_MIDDLE_TYPE, and the token follows after "&", so
        // the constant must end where the id value belongs. Inside the callbacks, id is the
        // callback's int parameter, not this method's type id.
        showLoading();
        HttpManager.getAsync(Constants.FOOD_MIDDLE_TYPE+id+"&access_token="+SPUtils.get(mContext,"access_token",""), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                FoodTypeBean foodTypeBean = JsonUtil.toBean(response, FoodTypeBean.class);
                if(foodTypeBean.getResp_code()==0){
                    if (foodTypeBean.getDatas()!=null){
                        for (int i = 0; i < foodTypeBean.getDatas().size()+1; i++) {
                            if (i==0){
                                mFoodMiddleNameList.add("请选择");
                                mFoodMiddleMap.put("","请选择");
                            }else{
                                mFoodMiddleNameList.add(foodTypeBean.getDatas().get(i-1).getName());
                                mFoodMiddleMap.put(foodTypeBean.getDatas().get(i-1).getId()+"",foodTypeBean.getDatas().get(i-1).getName());
                            }

                        }
                        //中类下拉
                        initFoodMiddle();
                    }
                }
            }
        });
    }

    /**
     * Works like initArea, with the watcher kept in mFoodMiddleWatcher so that re-running this
     * method replaces the watcher instead of adding another.
     */
    private void initFoodMiddle() {
        if (mActvFoodMiddle != null){
            //设置输入字符数超过1时显示匹配
            mActvFoodMiddle.setThreshold(1);
            //输入框的下拉选择框
            mActvFoodMiddle.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mFoodMiddleNameList);
            mActvFoodMiddle.setAdapter(ada);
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
                    if (TextUtils.isEmpty(s.toString().trim())){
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
            // Picking a middle type clears the small type and food name levels, then loads the
            // small types under the picked middle id.
            mActvFoodMiddle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    mFoodSmallMap.clear();
                    mFoodSmallNameList.clear();
                    mActvFoodSmall.setText("");

                    mFoodNameList.clear();
                    mFoodNameMap.clear();
                    mActvFoodName.setText("");
                    getSmallType(CommonUtils.getKeyByValue(mFoodMiddleMap,mActvFoodMiddle.getText().toString()));
                }
            });
        }
    }

    /**
     * 获取小类
     * @param id
     */
    private void getSmallType(String id) {
        // Same request form as getMiddleType, with FOOD_SMALL_TYPE followed directly by the middle
        // type id. The result fills mFoodSmallNameList and mFoodSmallMap.
        showLoading();
        HttpManager.getAsync(Constants.FOOD_SMALL_TYPE+id+"&access_token="+SPUtils.get(mContext,"access_token",""), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                FoodTypeBean foodTypeBean = JsonUtil.toBean(response, FoodTypeBean.class);
                if(foodTypeBean.getResp_code()==0){
                    if (foodTypeBean.getDatas()!=null){
                        for (int i = 0; i < foodTypeBean.getDatas().size()+1; i++) {
                            if (i==0){
                                mFoodSmallNameList.add("请选择");
                                mFoodSmallMap.put("","请选择");
                            }else{
                                mFoodSmallNameList.add(foodTypeBean.getDatas().get(i-1).getName());
                                mFoodSmallMap.put(foodTypeBean.getDatas().get(i-1).getId()+"",foodTypeBean.getDatas().get(i-1).getName());
                            }

                        }
                        //小类下拉
                        initFoodSmall();
                    }
                }
            }
        });
    }

    /**
     * Works like initFoodMiddle, with the watcher kept in mFoodSmallWatcher.
     */
    private void initFoodSmall() {
        if (mActvFoodSmall != null){
            //设置输入字符数超过1时显示匹配
            mActvFoodSmall.setThreshold(1);
            //输入框的下拉选择框
            mActvFoodSmall.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mFoodSmallNameList);
            mActvFoodSmall.setAdapter(ada);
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
                    if (TextUtils.isEmpty(s.toString().trim())){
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
            // Picking a small type clears only the food name level, then loads the food names
            // under the picked small type id.
            mActvFoodSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    mFoodNameList.clear();
                    mFoodNameMap.clear();
                    mActvFoodName.setText("");
                    getFoodName(CommonUtils.getKeyByValue(mFoodSmallMap,mActvFoodSmall.getText().toString()));
                }
            });
        }
    }


    /**
     * 获取食材名称
     * @param id
     */
    private void getFoodName(String id){
        // The last request in the food cascade, using FOOD_NAME followed directly by the small
        // type id. The result fills mFoodNameList and mFoodNameMap, which checkInput uses to find
        // the food id.
        showLoading();
        HttpManager.getAsync(Constants.FOOD_NAME+id+"&access_token="+SPUtils.get(mContext,"access_token",""), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                FoodTypeBean foodTypeBean = JsonUtil.toBean(response, FoodTypeBean.class);
                if(foodTypeBean.getResp_code()==0){
                    if (foodTypeBean.getDatas()!=null){
                        for (int i = 0; i < foodTypeBean.getDatas().size()+1; i++) {
                            if (i==0){
                                mFoodNameList.add("请选择");
                                mFoodNameMap.put("","请选择");
                            }else{
                                mFoodNameList.add(foodTypeBean.getDatas().get(i-1).getName());
                                mFoodNameMap.put(foodTypeBean.getDatas().get(i-1).getId()+"",foodTypeBean.getDatas().get(i-1).getName());
                            }

                        }
                        //食材名称下拉
                        initFoodName();
                    }
                }
            }
        });
    }

    /**
     * The last level has no item click listener; its id is read from the text only by checkInput.
     */
    private void initFoodName() {
        if (mActvFoodName != null){
            //设置输入字符数超过1时显示匹配
            mActvFoodName.setThreshold(1);
            //输入框的下拉选择框
            mActvFoodName.setDropDownVerticalOffset(10);
            AutoTextAdapter ada = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mFoodNameList);
            mActvFoodName.setAdapter(ada);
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
                    if (TextUtils.isEmpty(s.toString().trim())){
                        initFoodName();
                    }

                }
            });
            // As with the other fields, any touch opens the whole list without needing typed text.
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
