/*
 * Shows a paged list of complaint and feedback records from the server, with pull-to-refresh,
 * loading of further pages on scroll, and a top dialog of cascading city, area and school filters
 * plus a feedback-type filter. initView reads the token, organization, city, area and level from
 * SPUtils. Those values seed both the list query in getList and the pre-filled filter fields. Each
 * filter field is an AutoCompleteTextView fed by a name list, paired with a map from server id to
 * name, which checkInput searches to turn the shown name back into an id. Tapping a row can
 * confirm and send a supervise request, open the row's attached pictures in a banner dialog, or
 * start ComplaintFeedbackManagerActivity with the row's bean. The list is rebuilt from page 1
 * after a successful supervise, a "refreashStatus" event, a refresh pull or a search.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.calrelio.android.supervision.adapter.ComplaintFeedbackAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.BasicCommonBean;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.ComplaintFeedBackBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.FoodSampleAnnexBean;
import com.calrelio.android.supervision.bean.SchoolBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.network.util.ToastUtils;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.view.BigBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @explain 投诉反馈
 */
public class ComplaintAndFeedbackActivity extends BaseActivity implements View.OnClickListener {
    //状态栏
    @BindView(R.id.status_bar)
    View statusBar;
    //标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    //返回
    @BindView(R.id.img_back)
    ImageView mImgBack;
    //刷新
    @BindView(R.id.sr_list_complaint_feedback)
    SwipeRefreshLayout mSwRefresh;
    //列表
    @BindView(R.id.rv_list_complaint_feedback)
    RecyclerView mRvList;
    //无数据布局
    @BindView(R.id.ll_have_no_data)
    LinearLayout mLlHaveNodata;
    //搜索
    @BindView(R.id.img_search)
    ImageView mImgSearch;

    /**
     * Sent as access_token on the list, picture and supervise requests; the dropdown requests read
     * the token from SPUtils again instead.
     */
    private String mStrToken = "";
    /**
     * Read with a default of -1, so it becomes the string "-1" when nothing is stored; it is sent
     * only by supervise.
     */
    private String mStrOrganId = "";//慎重
    /**
     * Compared with "provence", "city" and "area" in dealDialog and resetSearch to decide which
     * filter fields are pre-filled and locked; any other value pre-fills nothing.
     */
    private String mStrLevel = "";
    /**
     * One-based page number: onLoading raises it, a failed later page lowers it again, and every
     * full reload sets it back to 1.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    /**
     * Total row count reported by the last successful list response; onLoading compares the loaded
     * count against it to decide whether another page exists.
     */
    private int mITotalCount = 0;
    /**
     * Set on every row tap before the switch; supervise reads mListBean at this index when the
     * confirm button is pressed.
     */
    private int mSelectedPos;
    /**
     * The same list object is handed to the adapter, so rows change only through clear/addAll on
     * this list followed by notifyDataSetChanged.
     */
    List<ComplaintFeedBackBean.DataBean> mListBean = new ArrayList<>();
    ComplaintFeedbackAdapter mAdapter;
    /**
     * Read by the list's touch listener to swallow touches while a refresh request is running.
     */
    private boolean mBIsRefresh;//是否正在下拉刷新
    /**
     * Scroll listener that asks for the next page; kept in a field after being added to the
     * RecyclerView.
     */
    OnLoadMoreListener mListener;
    //    ---------search弹出框---------
    AutoCompleteTextView mActvCity;
    TextView mTvSearchDia;
    TextView mTvReset;
    AutoCompleteTextView mActvArea;
    AutoCompleteTextView mActvSchool;
    AutoCompleteTextView mActvFeedbackType;
    /**
     * Each watcher is kept so initCity, initArea and initSchool can remove the one they added last
     * before adding a new one, leaving one watcher per field.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    AlertDialog mSearchDialog;
    /**
     * Area id sent as the area filter; it starts from the stored login area and is replaced by
     * checkInput or resetSearch.
     */
    private String mStrArea = "";//慎重
    private String mStrAreaText = "";
    /**
     * City id sent as the city filter; like mStrOrganId it becomes "-1" when nothing is stored.
     */
    private String mStrCity = "";//慎重
    private String mStrCityText = "";
    /**
     * School id sent as orgId in getList; empty until checkInput resolves a chosen school.
     */
    private String mStrSchoolId = "";
    /**
     * Feedback type id sent as feedbackType; empty until a search resolves one.
     */
    private String mStrFeedbackId = "";

    /**
     * Names shown in the city dropdown: the placeholder first, then the server entries in order.
     */
    private List<String> mCityNameList = new ArrayList<>();
    //key--城市ID，value--城市名
    private Map<String, String> mCityMap = new HashMap();
    /**
     * Names shown in the area dropdown, filled by getCity for any id other than "1".
     */
    private List<String> mAreaNameList = new ArrayList<>();
    //key--区域ID，value--区域名
    private Map<String, String> mAreaMap = new HashMap();
    /**
     * School names for the dropdown; the placeholder is stored under the empty-string key in
     * mSchoolMap, as in the other maps.
     */
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap();
    /**
     * Feedback type names; the matching map has id keys and the placeholder under the empty key,
     * so choosing the placeholder maps back to an empty id.
     */
    private List<String> mFeedbackTypeNameList = new ArrayList<>();
    private Map<String, String> mFeedbackTypeMap = new HashMap();
    /**
     * Recreated by initPicDia on each successful picture response.
     */
    AlertDialog mPicDialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_complaint_and_feedback;
    }

    @Override
    protected void initView() {
        // Back and search buttons are made visible here, and the status bar spacer is sized to the
        // device status bar height.
        mTvTitle.setText("投诉与反馈回复");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

        // Values come from shared preferences; organId and city default to the number -1, which
        // String.valueOf turns into "-1".
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        mStrOrganId = String.valueOf(SPUtils.get(this, "organId", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        mStrAreaText = String.valueOf(SPUtils.get(this, "areaText", ""));
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrCityText = String.valueOf(SPUtils.get(this, "cityText", ""));
        mStrLevel = String.valueOf(SPUtils.get(this, "level", ""));
    }

    @Override
    protected void initData() {
        // initSearchDia runs first because it creates the AutoCompleteTextViews that the dropdown
        // responses fill; initCity, initArea, initSchool and initFeedbackType do nothing while
        // those views are null.
        initSearchDia();
        //防止下拉刷新的时候还能滑动
        mRvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled while
                // mBIsRefresh is set; it is cleared when getList answers or fails.
                if (mBIsRefresh) {
                    return true;
                }
                return false;
            }
        });
        // initAdapter also sends the first list request and attaches the refresh and load-more
        // listeners.
        initAdapter();
        setListener();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        String message = eventMessageBean.getMessage();
        // The list is rebuilt from page 1 with the current filters; the adapter is not told of the
        // clear until the response or error arrives.
        if (message.equals("refreashStatus")) {
            mIPage = 1;
            mListBean.clear();
            getList(mIPage);
        }
    }

    private void setListener() {
        mImgSearch.setOnClickListener(this);
    }

    private void initAdapter() {
        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // A gray divider drawable is placed between rows in the layout manager's orientation.
        DividerItemDecoration mDivider = new DividerItemDecoration(this, manager.getOrientation());
        mDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(mDivider);
        mRvList.setLayoutManager(manager);
        // The adapter shares mListBean and reports taps through MyItemClickListener.
        mAdapter = new ComplaintFeedbackAdapter(mListBean, this);
        mRvList.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        // The first page is requested before the listeners are set, using the filter values read
        // in initView.
        getList(mIPage);
        refreshMessage();
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Example with limit 10 and a total of 23: after page 1 the count is 10, so page 2
                // is asked for; after 20 comes page 3; at 23 only the toast is shown.
                if (countItem < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        };
        mRvList.addOnScrollListener(mListener);
    }

    /**
     * 下拉刷新
     */
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull rebuilds from page 1: the flag blocks touches, the list is cleared, and
                // the swipe spinner is stopped at once, leaving the loading indicator from getList
                // as the only progress shown.
                mIPage = 1;
                //可以下拉刷新了
                mBIsRefresh = true;
                mListBean.clear();
                if (mSwRefresh.isRefreshing() == true) {
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }

    /**
     * 查看附件
     */
    private void getPic(String feedbackId) {
        // The attachment query sends the token and the row id as cfId; the response is read as
        // FoodSampleAnnexBean.
        HashMap map = new HashMap();
        map.put("access_token", mStrToken);
        map.put("cfId", feedbackId);
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_COMPLAINT_FEEDBACKANNEX, map), new OKHttpStringCallback() {

            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean bean = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                // Only the path of each attachment is kept; the dialog opens only when the code is
                // 0 and data is non-null, so an empty data list still opens it with no pages.
                List<String> mPathList = new ArrayList<>();
                if (bean.getCode() == 0 && bean.getData() != null) {
                    for (int i = 0; i < bean.getData().size(); i++) {
                        mPathList.add(bean.getData().get(i).getPath());
                    }
                    initPicDia(mPathList);
                }
            }

            // A failed attachment request is ignored and no dialog appears.
            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 弹框
     */
    private void initPicDia(List<String> mPathList) {
        DisplayMetrics dm;
        // The dialog is shown before its window is configured; setting the content view on the
        // window after show() puts the picture layout in place of the standard AlertDialog
        // content.
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work for views in this AlertDialog
        // window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dm = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Height is 80% of the screen, e.g. 2000 px tall gives 1600 px; the width is the full
        // screen width and the background dim is slight at 0.1.
        params.height = (int) (dm.heightPixels * 0.8);
        params.dimAmount = 0.1f;

        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner mXbBigPic = window.findViewById(R.id.xbanner_big_pic);
        // The banner gets the list of paths as its data, and the adapter below loads each page on
        // demand.
        mXbBigPic.setData(mPathList, null);
        mXbBigPic.setmAdapter(new BigBanner.XBannerAdapter() {

            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                String strPath = "";
                // For each banner position, the full image address is built by CommonUtils.strPath
                // from that stored path and the token, then loaded into the page view with Glide.
                strPath = CommonUtils.strPath(strPath, mPathList.get(position), mStrToken);
                Glide.with(ComplaintAndFeedbackActivity.this).load(strPath).into((ImageView) view);
            }
        });
    }

    /**
     * 弹框
     */
    private void showDialog() {
        // Confirmation before supervising: the request is sent only from the confirm button, and
        // cancel just closes the dialog.
        final DialogSureCancel dialog = new DialogSureCancel(this);
        dialog.getTitleView().setText("提示");
        dialog.setContent("是否确认督促");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supervise();
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 督促
     */
    private void supervise() {
        showLoading();
        HashMap map = new HashMap();
        map.put("access_token", mStrToken);
        // The record id comes from the row at mSelectedPos, set by the tap that opened the confirm
        // dialog.
        map.put("id", String.valueOf(mListBean.get(mSelectedPos).getId()));
        map.put("organId", mStrOrganId);
        HttpManager.getAsync(URLUtil.isSupervise(Constants.API_WORK_COMPLAINTFEEDBACK, map), new OKHttpStringCallback() {

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                // On success the list is rebuilt from page 1 so the row shows its new state; the
                // server message is toasted whether or not the code is 0.
                if (bean.getResp_code() == 0) {
                    mIPage = 1;
                    mListBean.clear();
                    getList(mIPage);
                }
                ToastUtils.showShort(bean.getResp_msg());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the loading indicator is hidden, with no message.
                hideLoading();
            }
        });
    }

    /**
     * list接口
     */
    private void getList(int page) {
        // Each call sends the page, page size, the two fixed flag values and the current city,
        // area, school (as orgId) and feedback type filters; empty filters are sent as empty
        // strings.
        showLoading();
        HashMap map = new HashMap();
        map.put("access_token", mStrToken);
        map.put("page", page + "");
        map.put("limit", mILimit + "");
        map.put("flag", "-1");
        map.put("flag2", "2");
        map.put("city", mStrCity);
        map.put("area", mStrArea);
        map.put("orgId", mStrSchoolId);
        map.put("feedbackType", mStrFeedbackId);
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_COMPLAINTFEEDBACK, map), new OKHttpStringCallback() {

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The refresh flag is cleared on every response, even a non-zero code, so touches
                // on the list come back after any reply; onError clears it as well.
                mBIsRefresh = false;
                ComplaintFeedBackBean bean = JsonUtil.toBean(response, ComplaintFeedBackBean.class);
                if (bean.getCode() == 0) {
                    // The server's count, not the page size, drives the empty view and the
                    // load-more check.
                    mITotalCount = bean.getCount();
                    //数据为0,展示无数据图片
                    if (mITotalCount == 0) {
                        // With a zero total the refresh layout is hidden and the no-data layout
                        // shown; no rows are appended.
                        mSwRefresh.setVisibility(View.GONE);
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                    } else {
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mLlHaveNodata.setVisibility(View.GONE);
                        // Rows are appended after what is already loaded, so every page-1 caller
                        // clears mListBean first.
                        mListBean.addAll(bean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // A failed later page is asked for again on the next scroll, and the adapter is
                // told of a list cleared for the request.
                mBIsRefresh = false;
                // Example: if page 3 fails, mIPage goes from 3 back to 2, and the next load-more
                // raises it to 3 again.
                if (page > 1) {
                    mIPage--;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //  ---------------搜索dialog--------------
    private void initSearchDia() {
        DisplayMetrics dm;
        // The search dialog is built once: it is shown so its window can be set up and its views
        // found, then dismissed at the end, and the search button later calls show() on the same
        // dialog.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dm = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Gravity TOP with y = 100 places the dialog 100 px below the top of the screen, full
        // width and as tall as its content.
        params.y = 100;
        params.dimAmount = 0.1f;

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dia_search_complaint_feed_back);
        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mActvFeedbackType = window.findViewById(R.id.actv_feedback_dia);
        mTvSearchDia = window.findViewById(R.id.tv_search_accompany_dia);
        mTvReset = window.findViewById(R.id.tv_reset_accompany_dia);
        // Search and reset clicks go to this activity's onClick.
        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);

        // The dropdown requests go out while the views are already assigned, so their responses
        // can fill the adapters even though the dialog is hidden.
        dealDialog();
        mSearchDialog.dismiss();
    }

    /**
     * 按用户级别初始化搜索条件
     */
    private void dealDialog() {
        // Feedback types and the top-level list ("1", which goes to the city dropdown) are loaded
        // for every level; the level then decides which areas are loaded and which fields are
        // locked.
        getFeedbackType();
        getCity("1");
        if (mStrLevel.equals("provence")) {
            // The provence level loads areas under id "2", pre-fills a fixed city name, and leaves
            // both city and area editable.
            getCity("2");
            mActvCity.setText("南京市");
            mActvCity.setEnabled(true);
            mActvArea.setEnabled(true);
        } else if (mStrLevel.equals("city")) {
            // The city level loads areas of the user's own city and locks the city field.
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(true);
        } else if (mStrLevel.equals("area")) {
            // The area level locks both fields and also loads schools of the user's own area.
            getCity(mStrCity);
            mActvCity.setText(mStrCityText);
            mActvArea.setText(mStrAreaText);
            mActvCity.setEnabled(false);
            mActvArea.setEnabled(false);
            getSchool(mStrArea);
        }
    }

    /**
     * 查看反馈类型
     */
    private void getFeedbackType() {
        // The body is a JSON array holding one object with a lookup key and the element name,
        // which the response returns under datas.
        JSONObject jo = new JSONObject();
        jo.put("key", "t_base_code:46");
        jo.put("elem", "datas");
        String paramInfo = "[" + jo.toString() + "]";

        String url = Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", "");
        HttpManager.postStringAsync(url, paramInfo, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                BasicCommonBean bean = JsonUtil.toBean(response, BasicCommonBean.class);
                if (bean.getResp_code() == 0 && bean.getDatas().getDatas() != null) {
                    // The loop runs size + 1 times so index 0 can hold the placeholder and index i
                    // takes server item i - 1; e.g. 3 types give 4 entries.
                    for (int i = 0; i < bean.getDatas().getDatas().size() + 1; i++) {
                        if (i == 0) {
                            mFeedbackTypeNameList.add("请选择");
                            mFeedbackTypeMap.put("", "请选择");
                        } else {
                            // Entries are appended without clearing, so each call adds to what the
                            // lists already hold.
                            mFeedbackTypeNameList.add(bean.getDatas().getDatas().get(i - 1).getName());
                            mFeedbackTypeMap.put(bean.getDatas().getDatas().get(i - 1).getId(), bean.getDatas().getDatas().get(i - 1).getName());
                        }
                    }
                    initFeedbackType();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * 设置反馈类型
     */
    private void initFeedbackType() {
        if (mActvFeedbackType != null) {
            //实现效果，就是在输入框中输入字后不会自动展示下拉列表，而实当输入字符后出现下拉表
            mActvFeedbackType.setThreshold(1);
            mActvFeedbackType.setDropDownVerticalOffset(10);//设置下拉列表的偏移量
            // A new adapter is built over the shared name list on each call, so it reflects the
            // list's current contents.
            AutoTextAdapter<String> autoTextAdapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mFeedbackTypeNameList);
            mActvFeedbackType.setAdapter(autoTextAdapter);
            mActvFeedbackType.addTextChangedListener(new TextWatcher() {
                //输入框中的文字改变前调用此方法。s表示当前文字，start表示文字开始改变的位置，count表示删除的文字数量，after表示即将增加的文字数量
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //输入框中的文字改变时调用。s表示当前文字，start表示文字开始改变的位置，before表示删除的文字数量，count表示将要增加的文字数量。
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                //输入框中的文字改变后调用此方法。
                @Override
                public void afterTextChanged(Editable s) {
                    //如果输入框没有内容则重新加载spinner的弹出层
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        // When the field is cleared, the adapter is rebuilt so the full list shows
                        // again. Each rebuild adds another TextWatcher to the same view, so this
                        // one removes itself first.
                        mActvFeedbackType.removeTextChangedListener(this);
                        initFeedbackType();
                    }
                }
            });
            //监听用户点击输入框的事件
            mActvFeedbackType.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch opens the full dropdown; returning false lets the field still
                    // handle the touch for focus and cursor.
                    mActvFeedbackType.showDropDown();//弹出下拉框
                    return false;
                }
            });
        }
    }

    /**
     * 查看城市
     */
    private void getCity(String cityId) {
        JSONObject jo = new JSONObject();
        // The cityId is appended to the "t_area:" key; the response for "1" goes to the city lists
        // and any other id goes to the area lists.
        jo.put("key", "t_area:" + cityId);
        jo.put("elem", "search_stockInSupervise_area");

        String paramInfo = "[" + jo.toString() + "]";

        String url = Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", "");
        HttpManager.postStringAsync(url, paramInfo, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CityBean bean = JsonUtil.toBean(response, CityBean.class);
                if (bean.getResp_code() == 0 && bean.getDatas().getSearch_stockInSupervise_area() != null) {
                    // Example: getCity("1") fills mCityNameList and calls initCity;
                    // getCity(mStrCity) fills mAreaNameList and calls initArea.
                    if (cityId.equals("1")) {
                        for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                            if (i == 0) {
                                mCityNameList.add("请选择");
                                mCityMap.put("", "请选择");
                            } else {
                                mCityNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                mCityMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                            }
                        }
                        initCity();
                    } else {
                        // Same placeholder-first layout as the city branch, written to the area
                        // list and map.
                        for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                            if (i == 0) {
                                mAreaNameList.add("请选择");
                                mAreaMap.put("", "请选择");
                            } else {
                                mAreaNameList.add(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                mAreaMap.put(bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), bean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                            }
                        }
                        initArea();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 设置区域
     */
    private void initArea() {
        if (mActvArea != null) {
            //实现效果，就是在输入框中输入字后不会自动展示下拉列表，而实当输入字符后出现下拉表
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);//设置下拉列表的偏移量
            AutoTextAdapter<String> autoTextAdapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(autoTextAdapter);
            // Removing the stored watcher before adding the new one keeps a single watcher on the
            // area field across rebuilds.
            mActvArea.removeTextChangedListener(mAreaWatcher);
            mActvArea.addTextChangedListener(mAreaWatcher = new TextWatcher() {
                //输入框中的文字改变前调用此方法。s表示当前文字，start表示文字开始改变的位置，count表示删除的文字数量，after表示即将增加的文字数量
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //输入框中的文字改变时调用。s表示当前文字，start表示文字开始改变的位置，before表示删除的文字数量，count表示将要增加的文字数量。
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                //输入框中的文字改变后调用此方法。
                @Override
                public void afterTextChanged(Editable s) {
                    //如果输入框没有内容则重新加载spinner的弹出层
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        // Clearing the field rebuilds the adapter, which replaces this watcher
                        // through mAreaWatcher.
                        initArea();
                    }
                }
            });
            //监听用户点击输入框的事件
            mActvArea.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvArea.showDropDown();//弹出下拉框
                    return false;
                }
            });
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an area clears the school choices, then loads schools for the area
                    // id found by looking up the shown name in mAreaMap.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    // If a school watcher is attached, clearing this text also rebuilds the school
                    // adapter over the emptied list.
                    mActvSchool.setText("");
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }
    }

    /**
     * 设置城市集合
     */
    private void initCity() {
        if (mActvCity != null) {
            //实现效果，就是在输入框中输入字后不会自动展示下拉列表，而实当输入字符后出现下拉表
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);//设置下拉列表的偏移量
            AutoTextAdapter<String> autoTextAdapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
            mActvCity.setAdapter(autoTextAdapter);
            // Same single-watcher rule as in initArea, using mCityWatcher.
            mActvCity.removeTextChangedListener(mCityWatcher);
            mActvCity.addTextChangedListener(mCityWatcher = new TextWatcher() {
                //输入框中的文字改变前调用此方法。s表示当前文字，start表示文字开始改变的位置，count表示删除的文字数量，after表示即将增加的文字数量
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //输入框中的文字改变时调用。s表示当前文字，start表示文字开始改变的位置，before表示删除的文字数量，count表示将要增加的文字数量。
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                //输入框中的文字改变后调用此方法。
                @Override
                public void afterTextChanged(Editable s) {
                    //如果输入框没有内容则重新加载spinner的弹出层
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initCity();
                    }
                }
            });
            //监听用户点击输入框的事件
            mActvCity.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvCity.showDropDown();//弹出下拉框
                    return false;
                }
            });
            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a city clears the area and school choices and their text, then loads
                    // the areas of the chosen city's id; that id is the key looked up from the
                    // shown name in mCityMap.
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

    /**
     * 查看学校
     */
    private void getSchool(String strAreaId) {
        // The loading indicator stays up until the school response or error arrives.
        showLoading();
        JSONObject jo = new JSONObject();
        // The area id is appended directly to the organization key, and the response's school
        // element holds the entries.
        jo.put("key", "sys_organization:area" + strAreaId);
        jo.put("elem", "search_stockInSupervise_school");

        String paramInfo = "[" + jo.toString() + "]";

        String url = Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", "");
        HttpManager.postStringAsync(url, paramInfo, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SchoolBean bean = JsonUtil.toBean(response, SchoolBean.class);
                if (bean.getResp_code() == 0 && bean.getDatas().getSearch_stockInSupervise_school() != null) {
                    // Same placeholder-first loop as the other dropdowns, appending to the school
                    // list and map.
                    for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                        if (i == 0) {
                            mSchoolNameList.add("请选择");
                            mSchoolMap.put("", "请选择");
                        } else {
                            mSchoolNameList.add(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            mSchoolMap.put(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(), bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                        }
                    }
                    initSchool();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * 设置学校
     */
    private void initSchool() {
        if (mActvSchool != null) {
            //实现效果，就是在输入框中输入字后不会自动展示下拉列表，而实当输入字符后出现下拉表
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);//设置下拉列表的偏移量
            AutoTextAdapter<String> autoTextAdapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
            mActvSchool.setAdapter(autoTextAdapter);
            // Same single-watcher rule, using mSchoolWatcher.
            mActvSchool.removeTextChangedListener(mSchoolWatcher);
            mActvSchool.addTextChangedListener(mSchoolWatcher = new TextWatcher() {
                //输入框中的文字改变前调用此方法。s表示当前文字，start表示文字开始改变的位置，count表示删除的文字数量，after表示即将增加的文字数量
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //输入框中的文字改变时调用。s表示当前文字，start表示文字开始改变的位置，before表示删除的文字数量，count表示将要增加的文字数量。
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                //输入框中的文字改变后调用此方法。
                @Override
                public void afterTextChanged(Editable s) {
                    //如果输入框没有内容则重新加载spinner的弹出层
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        initSchool();
                    }
                }
            });
            //监听用户点击输入框的事件
            mActvSchool.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvSchool.showDropDown();//弹出下拉框
                    return false;
                }
            });
        }
    }

    //列表条目点击回调
    ComplaintFeedbackAdapter.OnItemClickListener MyItemClickListener = new ComplaintFeedbackAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, ComplaintFeedbackAdapter.ViewName viewName, int position) {
            // The position is stored for every tap, so showDialog and supervise act on this row.
            mSelectedPos = position;
            switch (view.getId()) {
                case R.id.tv_todo_item://督促
                    showDialog();
                    break;
                case R.id.tv_pic_item:
                    // The row id is passed as a string to fetch that record's attachments.
                    getPic(mListBean.get(position).getId() + "");
                    break;
                case R.id.tv_replay_item://回复
                    Bundle bundle = new Bundle();
                    // The whole row bean is passed as a Serializable extra under "bean" to the
                    // manager screen.
                    bundle.putSerializable("bean", mListBean.get(position));
                    Intent i = new Intent();
                    i.setClass(ComplaintAndFeedbackActivity.this, ComplaintFeedbackManagerActivity.class);
                    i.putExtras(bundle);
                    startAct(i);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//           搜索
            case R.id.img_search:
                // Shows the dialog built in initSearchDia, keeping whatever the fields held last
                // time.
                mSearchDialog.show();
                break;
//            重置
            case R.id.tv_reset_accompany_dia:
                resetSearch();
                break;
//            查询
            case R.id.tv_search_accompany_dia:
                // The list is cleared and shown empty before validation, so if the city check
                // fails the list stays empty and no request is sent.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
        }
    }

    private void checkInput() {
        // All four ids are resolved from the shown text before the city check, so the filter
        // fields change even when the search is stopped; later refreshes and load-more calls use
        // them too.
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mStrFeedbackId = CommonUtils.getKeyByValue(mFeedbackTypeMap, mActvFeedbackType.getText().toString());
        // Search needs a city: empty text or the placeholder only shows a toast.
        if (TextUtils.isEmpty(mActvCity.getText().toString()) || ("请选择").equals(mActvCity.getText().toString())) {
            showToast("请选择市");
        } else {
            mIPage = 1;
            getList(mIPage);
        }
    }

    /**
     * 重置搜索UI
     */
    private void resetSearch() {
        // The top-level list is requested again, and city and area go back to the stored login
        // values before the level branch adjusts them.
        getCity("1");
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        if (mStrLevel.equals("provence")) {
            mActvCity.setText("南京市");
            // For the provence level the city and area lists are cleared, the area filter is
            // emptied, and areas under "2" are loaded again.
            mCityMap.clear();
            mCityNameList.clear();
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity("2");
        } else if (mStrLevel.equals("city")) {
            // For the city level the user's city name is restored and its areas are loaded again
            // into emptied area lists.
            mActvCity.setText(mStrCityText);
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        } else if (mStrLevel.equals("area")) {
            // For the area level only the schools of the stored area are loaded again; city and
            // area text stay as they were.
            getSchool(mStrArea);
        }
        // For every level the school and feedback type choices and ids are cleared; the list
        // itself is not reloaded until the next search.
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        mActvFeedbackType.setText("");
        mStrFeedbackId = "";
    }
}
