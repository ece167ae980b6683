/*
 * Shows a paged list of food-sample records for supervisors, filtered by city, area, school,
 * canteen, sample name and a date range. A search dialog is built once at start-up, kept hidden,
 * and reopened from the search icon; each dropdown is filled by a POST to the user-centre
 * endpoint, and picking a city, area or school fetches the next level down. The chosen names are
 * resolved back to ids in checkInput, copied into the mStr* filter fields, and sent by getList,
 * whose results are appended to mListBean, the list the adapter displays. Paging state (mIPage,
 * mITotalCount) is shared by the first load, pull-to-refresh, load-more and search, and every one
 * of these ends in getList.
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
import com.calrelio.android.supervision.adapter.FoodSampleSupervisionAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.CanteenBaseBean;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.FoodSampleAnnexBean;
import com.calrelio.android.supervision.bean.FoodSampleListBean;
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
 * 食品留样监管
 */

public class SampleSupervisionActivity extends BaseActivity implements View.OnClickListener {

    //标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    //返回
    @BindView(R.id.img_back)
    ImageView mImgBack;
    //搜索
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    //留样列表
    @BindView(R.id.rv_sample)
    RecyclerView mRvStockin;
    //下拉刷新
    @BindView(R.id.sw_refresh_sample)
    SwipeRefreshLayout mSwRefresh;
    /**
     * Placeholder view whose height initView sets to the status bar height.
     */
    @BindView(R.id.statusBarView)
    View statusBar;
    /**
     * Empty-state view that getList shows in place of the list when the server reports a count of
     * zero.
     */
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;
    //开始时间选择器
    private DatePicker mStartTimePicker;
    //结束时间选择器
    private DatePicker mEndTimePicker;

    /**
     * Access token read from SPUtils in initView and sent with every request in this screen.
     */
    private String mStrToken = "";
    private String mStrParentId = "";
    /**
     * Area code of the user; the query's area filter, replaced by the dialog's choice in
     * checkInput and restored from SPUtils by resetSearch.
     */
    private String mStrArea = "";
    private String mStrAreaText = "";
    /**
     * City code of the user, read with a default of -1; used as the parent code when the area list
     * is loaded for city- and area-level users.
     */
    private String mStrCity = "";
    private String mStrCityText = "";

    /**
     * Filter ids sent by getList; an empty string is sent as-is when nothing is chosen.
     */
    private String mStrSchoolId = "";
    /**
     * Query dates in the same text form as the dialog's date fields; the pickers update them only
     * when a pick passes the order and same-year checks.
     */
    private String mStrStartTime = "";
    private String mStrEndTime = "";
    private String mStrCanteenId = "";
    private String mStrFoodName = "";

    /**
     * Current time taken once in initData; it sets the default date range and the picker limits,
     * and resetSearch goes back to it.
     */
    private Time mNowTime;

    /**
     * Each name list feeds a dropdown in display order with the placeholder entry first, and the
     * matching map holds id to name, with the placeholder stored under the empty-string id. The
     * lists are appended to by the fetch callbacks, so callers clear them before a fresh fetch.
     */
    private List<String> mCityNameList = new ArrayList<>();
    private Map<String, String> mCityMap = new HashMap<>();
    private List<String> mAreaNameList = new ArrayList<>();
    private Map<String, String> mAreaMap = new HashMap<>();
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();
    private List<String> mCanteenNameList = new ArrayList<>();
    private Map<String, String> mCanteenMap = new HashMap<>();

    /**
     * One-based page number of the next getList call; load-more raises it, while refresh and
     * search reset it to 1.
     */
    private int mIPage = 1;
    /**
     * Page size sent as the limit parameter.
     */
    private int mILimit = 10;
    /**
     * Total record count from the last successful getList reply; load-more stops asking once the
     * shown rows reach it.
     */
    private int mITotalCount = 0;

    //市
    AutoCompleteTextView mActvCity;
    //区
    AutoCompleteTextView mActvArea;
    //学校名称
    AutoCompleteTextView mActvSchool;
    //食堂名称
    AutoCompleteTextView mActvCanteen;
    /**
     * The active watcher of each dropdown is kept so that the init method can remove it before
     * adding a new one; without that every rebuild would stack another watcher.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher, mCanteenWatcher;
    //留样名称
    EditText mEtFoodName;

    //提示框
    AlertDialog mSearchDialog;
    //开始时间
    TextView mTvStartTime;
    //结束时间
    TextView mTvEndTime;
    //搜索框搜索按钮
    TextView mTvSearchDia;
    //搜索框重置按钮
    TextView mTvReset;

    /**
     * Adapter over mListBean; code that changes mListBean must call notifyDataSetChanged for the
     * list to match.
     */
    FoodSampleSupervisionAdapter mAdapter;
    List<FoodSampleListBean.DataBean> mListBean = new ArrayList<>();
    OnLoadMoreListener mListener;
    /**
     * True from the start of a pull-to-refresh until getList's callback answers; while set,
     * touches on the list are swallowed.
     */
    private boolean mBIsRefresh;
    /**
     * User level from SPUtils; dealDialog and resetSearch compare it with "provence", "city" and
     * "area" to decide which dropdowns are preset and locked.
     */
    private String mStrLevel = "";
    /**
     * Picture dialog, built anew by initPicDia on every attachment view.
     */
    AlertDialog mPicDialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_sample_supervision;
    }

    @Override
    protected void initView() {
        // Besides the header setup, loads the session values that the filters and requests depend
        // on; city and parentId are read with -1 as default and then turned into strings.
        mTvTitle.setText("食品留样监管");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        // Sizes the placeholder to the status bar height so the header sits below it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        mStrParentId = String.valueOf(SPUtils.get(this, "parentId", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        mStrAreaText = String.valueOf(SPUtils.get(this, "areaText", ""));
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrCityText = String.valueOf(SPUtils.get(this, "cityText", ""));
        mStrLevel = String.valueOf(SPUtils.get(this, "level", ""));
    }

    private void setListener() {
        // Only the search icon is wired here; the dialog's buttons and date fields get their
        // listener in initSearchDia.
        mImgSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Sets the default query range from the first of the current month to today, in the same
        // text form dealDialog writes into the dialog's date fields, so that the first load and
        // the dialog show the same range.
        mNowTime = TimeUtils.getNowTime();

        mStrStartTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-01";
        mStrEndTime = mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay);

        // Order matters: initTime needs mNowTime, initSearchDia needs the pickers' owner fields,
        // and initAdapter's first getList needs the dates set above.
        setListener();
        initTime();
        initSearchDia();
        // Returning true consumes every touch while a pull-to-refresh reload is in flight, so the
        // list cannot be scrolled until getList's answer, a response or an error, resets mBIsRefresh.
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //根据mBIsRefresh变量判断是否正在刷新，true则不能往下滑动，false则可以往下滑动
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
        // The dialog is shown before setContentView because AlertDialog lays out its own content
        // on first show and would replace a view set earlier; it is dismissed at the end, and
        // since the same dialog object is reused, field contents persist between openings.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // Clearing this flag lets the soft keyboard open for the text fields inside the
        // AlertDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dialog is full screen width, its height fits content, and it hangs from the top edge 100
        // px down, with a faint dim behind it.
        params.y = 100;
        params.dimAmount = 0.1f;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_sample);
        mTvStartTime = window.findViewById(R.id.tv_start_time_search);
        mTvEndTime = window.findViewById(R.id.tv_end_time_search);
        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mActvCanteen = window.findViewById(R.id.actv_canteen_search);
        mEtFoodName = window.findViewById(R.id.et_food_name_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_sample_dia);
        mTvReset = window.findViewById(R.id.tv_reset_sample_dia);

        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        // dealDialog fills the fields before the dialog is hidden, so the first opening already
        // shows the defaults for the user's level.
        dealDialog();
        mSearchDialog.dismiss();
    }

    private void dealDialog() {
        // Presets the date fields and loads the dropdowns according to mStrLevel. Code "1" fetches
        // the city list for every level; "provence" also fetches the areas of code "2" and leaves
        // city and area editable; "city" fetches the areas of its own city and locks the city
        // field; "area" locks both and fetches the schools of its own area. Any other level gets
        // the city list only.
        mTvStartTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-01");
        mTvEndTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay));
        getCity("1");
        if (mStrLevel.equals("provence")) {
            getCity("2");   //根据区编码获取区
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);
        } else if (mStrLevel.equals("city")) {
            getCity(mStrCity);  //根据区编码获取区
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);
        } else if (mStrLevel.equals("area")) {
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvArea.setText(mStrAreaText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            getSchool(mStrArea);
        }
    }

    private void initAdapter() {
        // Sets up the list with a gray divider, gives the adapter the shared mListBean, loads page
        // 1 with the default filters, and adds pull-to-refresh and load-more.
        LinearLayoutManager manger = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, manger.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(dividerItemDecoration);
        mRvStockin.setLayoutManager(manger);
        mAdapter = new FoodSampleSupervisionAdapter(mListBean, SampleSupervisionActivity.this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        getList(mIPage);
        refreshMessage();
        //实现RecyclerView的上拉加载更多
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                //判断当前页面显示的列表条数是否小于存在的最大条数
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

    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 with an empty list; the swipe spinner is hidden at once,
                // and showLoading inside getList is what signals the reload.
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
     * Handles the two buttons of a row: the operate button opens the detail screen with the row's
     * bean, and the browse button fetches the row's attachments.
     */
    FoodSampleSupervisionAdapter.OnItemClickListener MyItemClickListener = new FoodSampleSupervisionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, FoodSampleSupervisionAdapter.ViewName viewName, int posistion) {
            switch (view.getId()) {
                case R.id.tv_operate_item_food_sample:
                    // The size check skips the tap when the list was emptied, for instance by a
                    // refresh, after the row was drawn.
                    if (mListBean.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("sampleBean", mListBean.get(posistion));
                        Intent intent = new Intent();
                        intent.setClass(SampleSupervisionActivity.this, FoodSampleDetailActivity.class);
                        // The detail screen receives "from" = "detail" and the row bean as the
                        // serializable "sampleBean" extra.
                        intent.putExtra("from", "detail");
                        intent.putExtras(bundle);
                        startAct(intent);
                    }
                    break;
                case R.id.tv_browse_food_sample:
                    foodSampleAnnex(mListBean.get(posistion).getId(), posistion);
                    break;

            }

        }
    };

    /*
    查看附件
     */
    private void foodSampleAnnex(String id, int itemPosition) {
        // Asks for the attachments of one sample by its fsId; only a reply with code 0 and
        // non-null data opens the picture dialog, and a failed request shows nothing.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("fsId", id);
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_FOODSAMPLEANNEX, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean mFoodSampleAnnexBean = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                // Only each attachment's path is kept; itemPosition travels along so that the
                // banner can build image URLs from that row's city code.
                List<String> PathList = new ArrayList<>();
                if (mFoodSampleAnnexBean.getCode() == 0) {
                    if (mFoodSampleAnnexBean.getData() != null) {
                        for (int i = 0; i < mFoodSampleAnnexBean.getData().size(); i++) {
                            PathList.add(mFoodSampleAnnexBean.getData().get(i).getPath());
                        }
                        initPicDia(PathList, itemPosition);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    //展示大图对话框
    private void initPicDia(List<String> PathList, int itemPosition) {
        // Builds a full-width dialog at 80% of the screen height, for example 1600 px on a 2000 px
        // tall screen, showing the attachment paths in a banner.
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.1f;
        params.height = (int) (dm.heightPixels * 0.8);
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner mXbannerBigPic = window.findViewById(R.id.xbanner_big_pic);
        mXbannerBigPic.setData(PathList, null);
        mXbannerBigPic.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                Map<String, String> map = new HashMap<>();
                // Each image URL is made by CommonUtils.strPath from the row's city code, the
                // attachment path and the token, and then loaded by Glide into the banner page.
                String docPath = CommonUtils.strPath(mListBean.get(itemPosition).getCityCode(), PathList.get(position), mStrToken);
                Glide.with(SampleSupervisionActivity.this).load(docPath).into((ImageView) view);
            }
        });
    }

    private void getCity(String level) {
        // One loader for two levels: with "1" it fills the city lists, with any other code it
        // fills the area lists under that parent code. The body is a JSON array holding a single
        // object whose key is "t_area:" plus the code.
        JSONObject object = new JSONObject();
        object.put("key", "t_area:" + level);
        object.put("elem", "search_stockInSupervise_area");
        String body = "[" + object.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), body, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CityBean bean = JsonUtil.toBean(response, CityBean.class);
                if (bean.getResp_code() == 0) {
                    if (bean.getDatas().getSearch_stockInSupervise_area() != null) {
                        if (level.equals("1")) {
                            // Runs size + 1 times so that index 0 adds the placeholder and index i
                            // adds source item i - 1; three areas give four entries, with area 1
                            // at index 2.
                            for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mCityNameList.add("请选择");
                                    mCityMap.put("", "请选择");
                                } else {
                                    mCityNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mCityMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(),
                                            bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            // The dropdown is rebuilt only after the data arrives; entries are
                            // appended, so callers clear the lists first when they want a fresh
                            // list.
                            initCity();
                        } else {
                            for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mAreaNameList.add("请选择");
                                    mAreaMap.put("", "请选择");
                                } else {
                                    mAreaNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mAreaMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(),
                                            bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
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

    private void initArea() {
        // The null check covers a reply that arrives before initSearchDia has found the dropdown
        // views.
        if (mActvArea != null) {
            // Dropdown suggestions start from the first typed character.
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(SampleSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(adapter);
            // The old watcher goes before the new one, keeping one watcher per field even though
            // initArea runs again each time the field is emptied.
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
                    // Clearing the text rebuilds the adapter so the dropdown again offers every
                    // area rather than a filtered subset.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initArea();
                    }
                }
            });
            //点击一下即显示下拉列表
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch opens the full dropdown; returning false lets the field still take
                    // focus and cursor placement.
                    mActvArea.showDropDown();
                    return false;
                }
            });
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A new area makes the school list stale, so it is cleared before the schools
                    // of the chosen area are fetched; the area id comes from
                    // CommonUtils.getKeyByValue applied to mAreaMap and the chosen name.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }
    }

    private void initTime() {
        // Both pickers allow ten years back and ten years forward; the start picker opens on the
        // first of the current month and the end picker opens on today.
        mStartTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        mStartTimePicker.setDateRangeStart(mNowTime.year - 10, 1, 1);
        mStartTimePicker.setDateRangeEnd(mNowTime.year + 10, 12, 31);
        mStartTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, 1);
        mStartTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                String strStartTime = year + "-" + month + "-" + day;
                // compare_date returning 1 is taken as start after end; the check is made against
                // the text in the end field, not against mStrEndTime.
                if (TimeUtils.compare_date(strStartTime, mTvEndTime.getText().toString()) == 1) {
                    showToast("开始时间不能大于结束时间");
                } else {
                    // The first four characters are compared as the year, so a start date in a
                    // different year from the end date is rejected even when it comes earlier.
                    String strStartYear = strStartTime.substring(0, 4);
                    String strEndYear = mTvEndTime.getText().toString().substring(0, 4);
                    if (strStartYear.equals(strEndYear)) {
                        mStrStartTime = strStartTime;
                        mTvStartTime.setText(mStrStartTime);
                    } else {
                        showToast("开始时间与结束时间不能跨年");
                    }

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
                // mStrEndTime takes the pick only when it is accepted, as the field text does.
                String strEndTime = year + "-" + month + "-" + day;
                if (TimeUtils.compare_date(mTvStartTime.getText().toString(), strEndTime) == 1) {

                    showToast("结束时间不能小于开始时间");
                } else {
                    // Same year check as the start picker, here with the start field's year, so
                    // the range never spans two years.
                    String strStartYear = strEndTime.substring(0, 4);
                    String strEndYear = mTvStartTime.getText().toString().substring(0, 4);
                    if (strStartYear.equals(strEndYear)) {
                        mStrEndTime = strEndTime;
                        mTvEndTime.setText(mStrEndTime);
                    } else {
                        showToast("结束时间与开始时间不能跨年");
                    }

                }
            }
        });
    }

    //初始化市
    private void initCity() {
        // Same pattern as initArea, over the city lists: the null check, one watcher at a time, a
        // rebuild on empty text, and a dropdown shown on touch.
        if (mActvCity != null) {
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(SampleSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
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
            //点击一下即显示下拉列表
            mActvCity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvCity.showDropDown();
                    return false;
                }
            });
            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A new city makes the area and school choices stale, so both are cleared, and
                    // then the areas of the chosen city are fetched; a non-"1" code sends getCity
                    // down its area branch.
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
                // The dialog is only shown again; its fields keep whatever they held when it was
                // last closed.
                mSearchDialog.show();
                break;
            case R.id.tv_start_time_search:
                mStartTimePicker.show();
                break;
            case R.id.tv_end_time_search:
                mEndTimePicker.show();
                break;
            case R.id.tv_search_sample_dia:
                // The list is emptied first because getList appends to mListBean; otherwise the
                // new results would follow the old ones.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                break;
            case R.id.tv_reset_sample_dia:
                resetSearch();
                break;
        }
    }

    private void resetSearch() {
        // Puts the filters back to the defaults for the user's level without running a query; the
        // next search uses them.
        getCity("1");//根据市编码获取市
        // Codes are reread from SPUtils because checkInput overwrote them with whatever the
        // dropdowns showed.
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        if (mStrLevel.equals("provence")) {
            mActvCity.setText("南京市");
            // For the province level the city and area lists are cleared after getCity("1") was
            // issued; the lists are refilled from the replies to that call and to getCity("2").
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");   //根据区编码获取区
        } else if (mStrLevel.equals("city")) {
            mActvCity.setText(mStrCityText);
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);  //根据区编码获取区
        } else if (mStrLevel.equals("area")) {
            // Area-level users keep their locked city and area, so only the schools of their own
            // area are fetched again.
            getSchool(mStrArea);
        }
        mActvSchool.setText("");
        // The school and canteen lists are cleared in every branch, and the canteen list is
        // refilled only after a school is picked again.
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";

        mActvCanteen.setText("");
        mCanteenNameList.clear();
        mCanteenMap.clear();
        mStrCanteenId = "";

        mEtFoodName.setText("");
        mStrFoodName = "";

        // The dates go back to the first of the month through today, and the query fields copy the
        // text so that both stay equal.
        mTvStartTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-01");
        mTvEndTime.setText(mNowTime.year + "-" + TimeUtils.appendZero(mNowTime.month) + "-" + TimeUtils.appendZero(mNowTime.monthDay));
        mStrStartTime = mTvStartTime.getText().toString();
        mStrEndTime = mTvEndTime.getText().toString();

    }

    private void checkInput() {

        // Each dropdown's text is handed with its map to CommonUtils.getKeyByValue, and the result
        // becomes the filter id; the food name is sent as typed.
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mStrCanteenId = CommonUtils.getKeyByValue(mCanteenMap, mActvCanteen.getText().toString());
        mStrFoodName = mEtFoodName.getText().toString();

        // Stops with a toast when the city field is empty; the same test follows for the area
        // field.
        if (TextUtils.isEmpty(mActvCity.getText().toString()) && !"请选择".equals(mActvCity.getText().toString())) {
            showToast("请选择市");
            return;
        }
        if (TextUtils.isEmpty(mActvArea.getText().toString()) && !"请选择".equals(mActvArea.getText().toString())) {
            showToast("请选择区");
            return;
        }
        // The dates are checked in their query fields, which the pickers and resetSearch keep
        // filled.
        if (TextUtils.isEmpty(mStrStartTime)) {
            showToast("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(mStrEndTime)) {
            showToast("请选择结束时间");
            return;
        }
        // The query runs only after the dialog closes and from page 1; the caller has already
        // cleared the list.
        mSearchDialog.dismiss();
        mIPage = 1;
        getList(mIPage);
    }

    private void getList(int page) {
        // Builds the query from the shared filter fields, so every caller (first load, refresh,
        // load-more, search) filters the same way and differs only in the page.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("page", page + "");
        map.put("limit", mILimit + "");
        map.put("beginTime", mStrStartTime);
        map.put("endTime", mStrEndTime);
        map.put("organId", mStrSchoolId);
        map.put("city", mStrCity);
        map.put("ocId", mStrCanteenId);
        map.put("sampleName", mStrFoodName);
        map.put("area", mStrArea);
        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_FOODSAMPLE, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The refresh flag is reset on any reply, even one with a non-zero code, so that
                // the list never stays locked to touch.
                mBIsRefresh = false;
                FoodSampleListBean bean = JsonUtil.toBean(response, FoodSampleListBean.class);
                if (bean.getCode() == 0) {
                    // The total decides the view: zero hides the list and shows the empty state,
                    // and otherwise this page's rows are appended and the list is made visible
                    // again.
                    mITotalCount = bean.getCount();
                    if (mITotalCount == 0) {
                        mSwRefresh.setVisibility(View.GONE);
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                    } else {
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mLlHaveNodata.setVisibility(View.GONE);
                        for (int i = 0; i < bean.getData().size(); i++) {
                            mListBean.add(bean.getData().get(i));
                        }
                    }
                    // Called for both branches so that the adapter matches mListBean after a
                    // refresh or a search cleared it.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                // A failed later page is asked for again by the next scroll.
                if (page > 1) {
                    mIPage--;
                }
            }
        });
    }

    private void getSchool(String area) {
        // Same request pattern as getCity, keyed on "sys_organization:area" plus the area code;
        // the loading indicator covers the call and is hidden on both reply and error.
        showLoading();
        JSONObject object = new JSONObject();
        object.put("key", "sys_organization:" + "area" + area);
        object.put("elem", "search_stockInSupervise_school");
        String body = "[" + object.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), body, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean bean = JsonUtil.toBean(response, SchoolBean.class);
                if (bean.getResp_code() == 0) {
                    if (bean.getDatas().getSearch_stockInSupervise_school() != null) {
                        // Index 0 is the placeholder and index i is school i - 1; entries are
                        // appended, so the area pick clears the school lists before this runs.
                        for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                            if (i == 0) {
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("", "请选择");
                            } else {
                                mSchoolNameList.add(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                mSchoolMap.put(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(),
                                        bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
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
     * Same dropdown setup as initArea, over the school lists; picking a school fetches its
     * canteens.
     */
    private void initSchool() {
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(SampleSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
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
            mActvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The school id from the map is the key for the canteen request.
                    getBelong(CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString()));
                }
            });
            //点击一下即显示下拉列表
            mActvSchool.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvSchool.showDropDown();
                    return false;
                }
            });
        }
    }

    private void getBelong(String id) {
        // The canteen lists are cleared before the request, so every school pick starts from an
        // empty canteen list, also when the request fails.
        mCanteenNameList.clear();
        mCanteenMap.clear();
        JSONObject objectCanteen = new JSONObject();
        // Request body is a one-element JSON array keyed on "t_outsource_company:" plus the school
        // id, asking for "base_canteen".
        objectCanteen.put("key", "t_outsource_company:" + id);
        objectCanteen.put("elem", "base_canteen");
        String body = "[" + objectCanteen.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + mStrToken, body, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CanteenBaseBean bean = JsonUtil.toBean(response, CanteenBaseBean.class);
                if (bean.getResp_code() == 0) {
                    if (bean.getDatas() != null) {
                        for (int i = 0; i < bean.getDatas().getBase_canteen().size() + 1; i++) {
                            if (i == 0) {
                                mCanteenNameList.add("请选择");
                                mCanteenMap.put("", "请选择");
                            } else {
                                mCanteenNameList.add(bean.getDatas().getBase_canteen().get(i - 1).getName());
                                // The canteen id is turned into a string with + "" because the
                                // map's keys are strings, the form checkInput resolves against.
                                mCanteenMap.put(bean.getDatas().getBase_canteen().get(i - 1).getId() + "", bean.getDatas().getBase_canteen().get(i - 1).getName());
                            }
                        }
                        initCanteen();

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Same dropdown setup as the other fields but with no item listener: the canteen choice is
     * only read at search time, when checkInput resolves it to mStrCanteenId.
     */
    private void initCanteen() {
        if (mActvCanteen != null) {
            mActvCanteen.setThreshold(1);
            mActvCanteen.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(SampleSupervisionActivity.this, R.layout.support_simple_spinner_dropdown_item, mCanteenNameList);
            mActvCanteen.setAdapter(adapter);
            mActvCanteen.removeTextChangedListener(mCanteenWatcher);
            mActvCanteen.addTextChangedListener(mCanteenWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initCanteen();
                    }
                }
            });
            mActvCanteen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch opens the full canteen list; returning false keeps normal focus and
                    // cursor handling.
                    mActvCanteen.showDropDown();
                    return false;
                }
            });
        }
    }
}
