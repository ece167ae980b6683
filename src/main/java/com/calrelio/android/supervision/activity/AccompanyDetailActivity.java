/*
 * Shows one accompanied-meal record, received as a serialized bean in the intent extras, in
 * read-only fields, and below it a paged list of evaluations of that record that chips of
 * evaluation kinds filter. Each server call is an asynchronous HttpManager request whose callback
 * parses the JSON with JsonUtil, checks for a result code of 0, then fills a list or view and
 * notifies its adapter. Tapping the watch-food text opens a bottom dialog that lists the dishes of
 * the record's recipe, paged and filtered by a dish-type dropdown, from which a dish's pictures or
 * its detail page can be opened. The record's pictures and a dish's pictures both open in one
 * banner dialog. The evaluation list and the dish list keep separate page counters and totals but
 * share the page size and the mListener field.
 */
package com.calrelio.android.supervision.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AssessAdapter;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.adapter.KindAccessAdapter;
import com.calrelio.android.supervision.adapter.PicAccompanyAdapter;
import com.calrelio.android.supervision.adapter.SchoolMenuAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AccompanyListBean;
import com.calrelio.android.supervision.bean.AssessBean;
import com.calrelio.android.supervision.bean.BelongBean;
import com.calrelio.android.supervision.bean.DishesNameBean;
import com.calrelio.android.supervision.bean.FoodSampleAnnexBean;
import com.calrelio.android.supervision.bean.SchoolMenuBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.view.BigBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;

public class AccompanyDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.statusBarView)
    View statusBar;

    private String mStrToken;//用户 token
    private String mStrCityCode;//用户 cityCode
    private String mStrOrganId;//机构 id
    /**
     * Record shown by this screen. Only getBundle sets it; setInfo, the evaluation query (through
     * its id), the menu query and the picture URLs all read it.
     */
    AccompanyListBean.DataBean mAccompanyBean;
    @BindView(R.id.et_accompanyer_add_accompany)
    EditText mEtAccompanyer;
    @BindView(R.id.rv_pic_accompany_add)
    RecyclerView mRvPic;
    @BindView(R.id.et_address_add_accompany)
    EditText mEtAddress;
    @BindView(R.id.et_content_accompany_add)
    EditText mEtContent;
    @BindView(R.id.tv_time_accompany_accompany)
    TextView mTvAccompanyTime;
    @BindView(R.id.tv_food_menu_add_accompany)
    TextView mTvChooseMenu;
    @BindView(R.id.et_remark_accompany_add)
    EditText mEtRemark;

    AlertDialog mPicDialog;
    /**
     * Comma-joined picture paths. setInfo seeds it from the bean, and accMealPlanAnnex overwrites
     * it with the server's list.
     */
    private String picPaths;
    PicAccompanyAdapter mPicAdapter;

    @BindView(R.id.tv_watch_food)
    TextView mTvWatchFood;
    /**
     * Record id sent as ampId to select the evaluations; initData copies it from mAccompanyBean.
     */
    private String mStrAmpId;

    /**
     * Menu dialog and the views initMenusDia looks up in it; all are replaced each time the dialog
     * opens.
     */
    AlertDialog mFoodDia;
    AutoCompleteTextView mActvFoodType;
    RecyclerView mRvList;
    SwipeRefreshLayout mSwipeRefresh;
    private int mIFinalPosition;
    /**
     * Holds the load-more listener made last: initAssessAdapter's, then initFoodAdapter's once the
     * menu dialog opens. The earlier one stays registered on mRvAssess.
     */
    OnLoadMoreListener mListener;
    /**
     * Page counters start at 1; mIPage pages the dish dialog and mIAssessPage pages the
     * evaluations.
     */
    private int mIPage = 1;
    private int mIAssessPage = 1;
    /**
     * Page size for both lists.
     */
    private int mILimit = 20;
    /**
     * Totals from the server's count field; load-more stops asking for pages once the reported
     * item count reaches them.
     */
    private int mITotalCount = 0;
    private int mIAssessTotalCount = 0;
    private String mStrRecipesId = "";
    private String mStrDishesType = "";
    private List<SchoolMenuBean.DataBean> mListBean = new ArrayList<>();
    /**
     * Dish-type names in dropdown order, placeholder first. mFoodTypeMap maps each type id, as
     * text, to its name, with the placeholder under the empty key.
     */
    private List<String> mTypeNameList = new ArrayList<>();
    HashMap<String, String> mFoodTypeMap = new HashMap<>();
    /**
     * Dish type id sent as dishesType. Empty means the placeholder, and it is reset each time the
     * dialog opens.
     */
    private String mStrTypeId = "";
    /**
     * Evaluation kinds shown as horizontal chips, with "全部" and an empty id first.
     */
    List<BelongBean.DatasBean.BaseBelongBean> mKindListBean = new ArrayList<>();
    KindAccessAdapter mKindAdapter;
    @BindView(R.id.rv_list_kind)
    RecyclerView mRvKind;
    @BindView(R.id.sw_refresh_assess)
    SwipeRefreshLayout mSwRefresh;
    /**
     * Chosen kind id sent as overallEvaluation; it stays empty until a chip is tapped.
     */
    String mStrKind = "";
    List<AssessBean.DataBean> mAssessLiseBean = new ArrayList<>();
    SchoolMenuAdapter mAdapter;
    AssessAdapter mAssessAdapter;
    @BindView(R.id.rv_list_access)
    RecyclerView mRvAssess;
    @BindView(R.id.rl_have_no_authority_assess)
    RelativeLayout mRlAuthority;
    /**
     * True from a pull-to-refresh until its getList answer or error arrives; guards touches on
     * mRvAssess.
     */
    private boolean mBIsRefresh;

    @Override
    protected int initLayout() {
        return R.layout.activity_accompany_detail;
    }

    @Override
    protected void initView() {

        mTvTitle.setText("详情");
        mImgBack.setVisibility(View.VISIBLE);
        // Sizes the placeholder view to the status bar height so the title bar sits below it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

        // Token and city code go into the queries of the requests started from initData, so they
        // must be read first.
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        mStrCityCode = String.valueOf(SPUtils.get(this, "cityCode", ""));
    }

    @Override
    protected void initData() {
        //点击查看菜谱事件
        mTvWatchFood.setOnClickListener(this);
        // getBundle runs first because it sets mAccompanyBean, which is read a few steps below,
        // and it starts the picture and dish-name requests.
        getBundle();
        // The kind adapter is built before getAssess so that getAssess's answer has an adapter to
        // notify.
        initKindAdapter();
        getAssess();
        // organId is read before getList, which puts it into the query as soon as it is called.
        mStrOrganId = String.valueOf(SPUtils.get(this, "organId", -1));

        // Reads mAccompanyBean, so the screen depends on getBundle having found the
        // "accompanyBean" extra.
        mStrAmpId = mAccompanyBean.getId();
        initAssessAdapter();

        // First evaluation page. mStrKind is still empty here, so no kind filter applies.
        getList(mIAssessPage);

        mRvAssess.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a pull-to-refresh reload is running, touches on the list are consumed.
                // This keeps rows from being tapped or scrolled while mAssessLiseBean has been
                // cleared but not yet refilled. getList's response or error resets the flag.
                if (mBIsRefresh) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 获取传过来的陪餐信息
     */
    private void getBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            // The bean arrives serialized under "accompanyBean"; without it none of the fields are
            // filled.
            mAccompanyBean = (AccompanyListBean.DataBean) bundle.getSerializable("accompanyBean");
            if (null != mAccompanyBean) {
                setInfo(mAccompanyBean);
            }
        }
    }

    /**
     * Fills the read-only fields from the bean, then starts two requests: the record's pictures by
     * its id and the dish names by its recipe id. Each answers later and writes its own view.
     */
    private void setInfo(AccompanyListBean.DataBean bean) {
        picPaths = bean.getIsPath();
        mEtAccompanyer.setText(bean.getAccMealPersons());
        mEtAddress.setText(bean.getDinnerPartyPlace());
        mEtContent.setText(bean.getPlanContent());
        mTvAccompanyTime.setText(bean.getPlanTime());
        mEtRemark.setText(bean.getRemark());
        accMealPlanAnnex(bean.getId());
        getDishesName(bean.getRecipesId());
    }

    /**
     * Horizontal chip strip bound to mKindListBean, which stays empty until getAssess answers.
     */
    private void initKindAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvKind.setLayoutManager(linearLayoutManager);
        mKindAdapter = new KindAccessAdapter(mContext, mKindListBean);
        mRvKind.setAdapter(mKindAdapter);
        mKindAdapter.setmOnItemClickListener(onItemClickListener);
    }

    /**
     * Tapping a chip marks it selected, stores its id as the kind filter and reloads from page 1.
     * Clearing and notifying first keeps rows of the old kind off screen. For example, tapping the
     * first chip sends overallEvaluation as the empty id that getAssess gave the "全部" entry.
     */
    KindAccessAdapter.OnItemClickListener onItemClickListener = new KindAccessAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, KindAccessAdapter.ViewName name, int pos) {
            int id = v.getId();
            mKindAdapter.setSelectedPos(pos);
            mKindAdapter.notifyDataSetChanged();
            mStrKind = mKindListBean.get(pos).getId();
            mIAssessPage = 1;
            mAssessLiseBean.clear();
            mAssessAdapter.notifyDataSetChanged();
            getList(mIAssessPage);
        }
    };

    /**
     * Binds mRvAssess to mAssessLiseBean, so getList only has to append rows and notify.
     */
    private void initAssessAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvAssess.addItemDecoration(dividerItemDecoration);
        mRvAssess.setLayoutManager(linearLayoutManager);
        mAssessAdapter = new AssessAdapter(mAssessLiseBean, this);
        mRvAssess.setAdapter(mAssessAdapter);

        refreshAssessMessage();

        // Load-more: with mIAssessTotalCount at 45 and 20 rows per page, a reported count of 20
        // asks for page 2 and 40 asks for page 3. Once the count reaches 45, only a toast appears.
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (countItem < mIAssessTotalCount) {
                    mIAssessPage = mIAssessPage + 1;
                    getList(mIAssessPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };
        mRvAssess.addOnScrollListener(mListener);
    }

    /**
     * Pull-to-refresh restarts at page 1 and sets the touch guard before clearing. The adapter is
     * not notified here, so the emptied list shows only when getList answers, and the guard keeps
     * touches off the stale rows in the meantime.
     */
    private void refreshAssessMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIAssessPage = 1;
                mBIsRefresh = true;
                mAssessLiseBean.clear();
                getList(mIAssessPage);
            }
        });
    }

    /**
     * Requests one page of evaluations for this record, filtered by mStrKind, and appends it to
     * mAssessLiseBean. Callers reset the page and clear the list when they want a fresh list.
     */
    private void getList(int page) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("ampId", mStrAmpId);
        params.put("cityCode", mStrCityCode);
        params.put("organId", mStrOrganId);
        params.put("overallEvaluation", mStrKind);
        params.put("page", page + "");
        params.put("limit", mILimit + "");
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_PARENTALEVALUATION, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // As on a response, the touch guard and the spinner are released. A failed later
                // page is asked for again on the next scroll, and the adapter is told of a list
                // cleared for the request.
                mBIsRefresh = false;
                if (null != mSwRefresh) {
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                }
                if (page > 1) {
                    mIAssessPage--;
                }
                mAssessAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                AssessBean assessBean = JsonUtil.toBean(response, AssessBean.class);
                hideLoading();
                // The refresh flag is cleared and the spinner stopped on any answer, as in onError.
                mBIsRefresh = false;
                if (null != mSwRefresh) {
                    if (mSwRefresh.isRefreshing()) {
                        mSwRefresh.setRefreshing(false);
                    }
                }
                // A zero count swaps the list for the mRlAuthority panel; otherwise the page's
                // rows are appended and the list is shown. A non-zero code leaves the list as it
                // was.
                if (assessBean.getCode() == 0) {
                    mIAssessTotalCount = assessBean.getCount();
                    if (mIAssessTotalCount == 0) {
                        mRlAuthority.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    } else {
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mRlAuthority.setVisibility(View.GONE);
                        for (int i = 0; i < assessBean.getData().size(); i++) {
                            mAssessLiseBean.add(assessBean.getData().get(i));
                        }
                        mAssessAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Fetches the dish names of the recipe and shows them in the menu text view. A non-zero code
     * or null datas leaves the view unchanged.
     */
    private void getDishesName(String recipesId) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("recipesId", recipesId);
        HttpManager.getAsync(URLUtil.getDishesName(Constants.API_WORK_ACCMEALPLAN, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                DishesNameBean dishesNameBean = JsonUtil.toBean(response, DishesNameBean.class);
                if (dishesNameBean.getResp_code() == 0) {
                    if (dishesNameBean.getDatas() != null) {
                        mTvChooseMenu.setText(dishesNameBean.getDatas());
                    }
                }
            }
        });
    }

    /**
     * 获取陪餐计划图片
     */
    private void accMealPlanAnnex(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("ampId", id);
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_ACCMEALPLANANNEX, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean foodSampleAnnexBean = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                // Builds the path list for the grid and, alongside it, a comma-joined string of
                // the same paths.
                List<String> PathList = new ArrayList<>();
                StringBuffer stringBuffer = new StringBuffer();
                if (foodSampleAnnexBean.getCode() == 0) {
                    if (foodSampleAnnexBean.getData() != null) {
                        for (int i = 0; i < foodSampleAnnexBean.getData().size(); i++) {
                            PathList.add(foodSampleAnnexBean.getData().get(i).getPath());
                            stringBuffer.append(foodSampleAnnexBean.getData().get(i).getPath());
                            stringBuffer.append(",");
                        }
                        picPaths = stringBuffer.toString();
                        // Drops the trailing comma: paths a and b give "a,b," and then "a,b". An
                        // empty data list gives an empty string, which is left as it is.
                        if (picPaths.length() > 0) {
                            picPaths = picPaths.substring(0, picPaths.length() - 1);
                        }
                        // The grid is rebuilt only when the server answered with code 0 and
                        // non-null data.
                        dealPic(mPicAdapter, mRvPic, PathList);
                    }
                }
            }
        });
    }

    /**
     * Makes a new detail-mode adapter over the paths in a five-column grid. Tapping any picture
     * opens the viewer with the full path list.
     */
    private void dealPic(PicAccompanyAdapter StartPicAdapter, RecyclerView RvPic, List<String> PathList) {
        final PicAccompanyAdapter AccompanyAdapter = new PicAccompanyAdapter(PathList, this, "detail", false);
        RvPic.setLayoutManager(new GridLayoutManager(this, 5));
        RvPic.setAdapter(AccompanyAdapter);

        AccompanyAdapter.setOnItemClickListener(new PicAccompanyAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, List<String> PathList, int finalPosition) {
                initPicDia(PathList);
            }
        });
    }

    /**
     * show() comes before the window edits so that the dialog's window already exists;
     * setContentView then puts dialog_pic in place of the alert's own layout.
     */
    private void initPicDia(List<String> PathList) {
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.1f;
        // 80% of the screen height, so 2000 px gives 1600, across the full width with a light dim.
        wl.height = (int) (dm.heightPixels * 0.8);//高度

        wl.width = dm.widthPixels;//宽度
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner xBanner = window.findViewById(R.id.xbanner_big_pic);
        xBanner.setData(PathList, null);
        xBanner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // Each page's URL is built from the record's city code, the path at that position
                // and the token. This holds also for dish pictures opened through getPic.
                String strPIC = CommonUtils.strPath(mAccompanyBean.getCityCode(), PathList.get(position), mStrToken);
                Glide.with(AccompanyDetailActivity.this).load(strPIC).into((ImageView) view);
            }
        });
    }

    /**
     * Each opening starts the menu from scratch: list cleared, page 1, no dish type. initMenusDia
     * must run before the other two calls, because they use the dialog views it looks up.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_watch_food) {
            mListBean.clear();
            mIPage = 1;
            mStrTypeId = "";
            initMenusDia();
            getFoodType();
            initFoodAdapter();
        }
    }

    /**
     * Builds a bottom dialog at 85% of the screen height and keeps its list, refresh layout and
     * type field in fields for the other menu methods.
     */
    private void initMenusDia() {
        mFoodDia = new AlertDialog.Builder(this).create();
        mFoodDia.setCanceledOnTouchOutside(true);
        mFoodDia.setTitle("");
        mFoodDia.show();
        Window window = mFoodDia.getWindow();
        // Clearing this flag lets the type field in the dialog bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.1f;
        wl.height = (int) (dm.heightPixels * 0.85);//高度

        wl.width = dm.widthPixels;//宽度
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_food);
        mRvList = window.findViewById(R.id.rv_food);
        //加载进度圈
        mSwipeRefresh = window.findViewById(R.id.sw_refresh);
        mActvFoodType = window.findViewById(R.id.actv_food_type);
    }

    /**
     * 获取菜谱
     */
    private void getFoodMenus(int page) {
        // The recipe, city and organisation all come from the record, not from the logged-in user.
        // dishesType carries the dropdown's type id, which is empty when no type is chosen.
        mStrRecipesId = mAccompanyBean.getRecipesId();
        HashMap<String, String> params = new HashMap<>();
        showLoading();
        params.put("access_token", mStrToken);
        params.put("page", page + "");
        params.put("limit", mILimit + "");
        params.put("recipesId", mStrRecipesId);
        params.put("dishesType", mStrTypeId);
        params.put("cityCode", mAccompanyBean.getCityCode());
        params.put("organId", mAccompanyBean.getOrganId()+"");

        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_SCHOOL_MENU, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // A failed later page is asked for again on the next scroll.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // An empty body is ignored. On code 0, a zero count only shows a toast, and the
                // adapter is notified in both cases.
                if (!TextUtils.isEmpty(response)) {
                    SchoolMenuBean schoolMenuBean = JsonUtil.toBean(response, SchoolMenuBean.class);
                    if (schoolMenuBean.getCode() == 0) {
                        mITotalCount = schoolMenuBean.getCount();
                        if (mITotalCount == 0) {
                            showToast("没有更多数据");
                        } else {
                            for (int i = 0; i < schoolMenuBean.getData().size(); i++) {
                                mListBean.add(schoolMenuBean.getData().get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initFoodAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(dividerItemDecoration);
        mRvList.setLayoutManager(linearLayoutManager);

        mAdapter = new SchoolMenuAdapter(mListBean, this);
        mRvList.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);

        getFoodMenus(mIPage);

        refreshMessage();

        // Same paging rule as the evaluation list, checked against mITotalCount: 45 dishes load as
        // pages 1 to 3 of 20 each.
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (countItem < mITotalCount) {
                    mIPage = mIPage + 1;
                    getFoodMenus(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };
        mRvList.addOnScrollListener(mListener);
    }

    //下拉刷新被动调用
    private void refreshMessage() {
        // Unlike the evaluation list, the spinner stops at once and the emptied list is shown
        // before page 1 is requested.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mIPage = 1;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                getFoodMenus(mIPage);
            }
        });
    }

    /**
     * Handles the two row actions. The browse button fetches the dish's pictures; the detail
     * button opens SchoolMenuDetailActivity with the row's bean serialized under "schoolMenuBean".
     */
    SchoolMenuAdapter.OnItemClickListener MyItemClickListener = new SchoolMenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, SchoolMenuAdapter.ViewName name, int pos) {
            mIFinalPosition = pos;
            int id = v.getId();
            if (id == R.id.tv_browse_item) {
                // The size check keeps a tap from indexing into a list that a refresh or type
                // change has just emptied.
                if (mListBean.size() > 0) {
                    getPic(mListBean.get(pos).getId() + "");
                }
            } else if (id == R.id.tv_detail_item) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("schoolMenuBean", mListBean.get(pos));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(AccompanyDetailActivity.this, SchoolMenuDetailActivity.class);
                startAct(intent);
            }
        }
    };

    /**
     * 获取图片
     */
    private void getPic(String id) {
        // Fetches a dish's pictures by smId and opens the viewer. With code 0 and an empty data
        // list, the viewer opens with no pages; errors are silent.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("smId", id);

        HttpManager.getAsync(URLUtil.getPic(Constants.API_WORK_SCHOOL_MENU, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean foodSampleAnnexBean = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                List<String> PathList = new ArrayList<>();
                if (foodSampleAnnexBean.getCode() == 0) {
                    if (foodSampleAnnexBean.getData() != null) {
                        for (int i = 0; i < foodSampleAnnexBean.getData().size(); i++) {
                            PathList.add(foodSampleAnnexBean.getData().get(i).getPath());
                        }
                        initPicDia(PathList);
                    }
                }
            }
        });
    }

    /**
     * 获取菜品分类
     */
    private void getFoodType() {
        // Both are cleared first so that reopening the dialog does not append the types a second
        // time.
        mTypeNameList.clear();
        mFoodTypeMap.clear();
        // The body is a one-element JSON array holding key and elem, posted with the token in the
        // query string. getAssess sends the same shape with a different key.
        JSONObject postParamJson = new JSONObject();
        postParamJson.put("key", "t_base_code:27");
        postParamJson.put("elem", "base_belong");
        String params = "[" + postParamJson.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + mStrToken, params, new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BelongBean belongBean = JsonUtil.toBean(response, BelongBean.class);
                if (belongBean.getResp_code() == 0) {
                    if (belongBean.getDatas() != null) {
                        // Loops one past the server list so index 0 can be the placeholder: 5
                        // types give 6 entries, "请选择" at index 0 and types 0 to 4 at indices 1 to
                        // 5.
                        for (int i = 0; i < belongBean.getDatas().getBase_belong().size() + 1; i++) {
                            if (i == 0) {
                                mTypeNameList.add("请选择");
                                mFoodTypeMap.put("", "请选择");
                            } else {
                                mTypeNameList.add(belongBean.getDatas().getBase_belong().get(i - 1).getName());
                                mFoodTypeMap.put(String.valueOf(belongBean.getDatas().getBase_belong().get(i - 1).getId()), belongBean.getDatas().getBase_belong().get(i - 1).getName());
                            }
                        }
                        // The dropdown is set up only after the names have arrived.
                        initBelongType();
                    }
                }
            }
        });
    }

    private void initBelongType() {
        // Skips the setup when the dialog has no type field.
        if (mActvFoodType != null) {
            // A threshold of 1 starts filtering after one typed character.
            mActvFoodType.setThreshold(1);
            mActvFoodType.setDropDownVerticalOffset(10);
            AutoTextAdapter<String> adapter = new AutoTextAdapter<>(AccompanyDetailActivity.this, R.layout.support_simple_spinner_dropdown_item, mTypeNameList);
            mActvFoodType.setAdapter(adapter);
            mActvFoodType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    mListBean.clear();
                    mAdapter.notifyDataSetChanged();
                    // The chosen text is looked up in mFoodTypeMap to find its id, so the map's
                    // name values must match the dropdown's names.
                    mStrTypeId = CommonUtils.getKeyByValue(mFoodTypeMap, mActvFoodType.getText().toString());
                    mIPage = 1;
                    getFoodMenus(mIPage);
                }
            });

            // Each touch opens the full dropdown. Returning false lets the field still take focus
            // and place the cursor.
            mActvFoodType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvFoodType.showDropDown();
                    return false;
                }
            });
        }
    }

    //获取评价类型
    private void getAssess() {
        // Loads the evaluation kinds, once per screen from initData. It appends without clearing,
        // so calling it again would add the chips a second time.
        JSONObject postParamJson = new JSONObject();
        postParamJson.put("key", "t_base_code:34");
        postParamJson.put("elem", "base_belong");
        String params = "[" + postParamJson.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + mStrToken, params, new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BelongBean belongBean = JsonUtil.toBean(response, BelongBean.class);
                if (belongBean.getResp_code() == 0) {
                    if (belongBean.getDatas() != null) {
                        // Same placeholder-first loop as getFoodType: "全部" with an empty id, then
                        // each kind with its own id, so 3 kinds give 4 chips.
                        for (int i = 0; i < belongBean.getDatas().getBase_belong().size() + 1; i++) {
                            if (i == 0) {
                                mKindListBean.add(new BelongBean.DatasBean.BaseBelongBean("全部", ""));

                            } else {
                                mKindListBean.add(new BelongBean.DatasBean.BaseBelongBean(belongBean.getDatas().getBase_belong().get(i - 1).getName()
                                        , belongBean.getDatas().getBase_belong().get(i - 1).getId()));
                            }
                        }
                        mKindAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
