/*
 * Shows a paged list of food expiry warnings for a supervisor, with a filter dialog, an
 * instruction dialog, attachment handling and an image viewer. initView reads the token and the
 * user's region and level from SPUtils. initData builds the filter dialog, whose city, area and
 * school pickers fill in cascade from dictionary requests, then loads the status options and binds
 * the list, which fetches page 1. mListBean is shared with the adapter, and mFinalPos marks the
 * tapped row for the instruction dialog, the attachment actions and pass/back. Pass and back post
 * the row with the typed instruction and reload from page 1; the filter ids chosen in the dialog
 * travel with every getList request.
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
import com.calrelio.android.supervision.adapter.ExpiredWarningAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.CityBean;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.ExpiredWarningBean;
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
 * 食品过期预警页面
 */
public class ExpiredWarningActivity extends BaseActivity implements View.OnClickListener {

    //*********控件*********
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_status_bar)
    View statusBar;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    /**
     * Shows mListBean through mAdapter; a scroll listener on it pages in more rows.
     */
    @BindView(R.id.rv_stockin)
    RecyclerView mRvStockin;
    /**
     * Hidden, together with its list, whenever the server reports a total count of 0; while it is
     * GONE it cannot be pulled to refresh.
     */
    @BindView(R.id.sw_refresh_stock_in)
    SwipeRefreshLayout mSwRefresh;
    /**
     * Shown instead of the list when getList receives a count of 0, and hidden again when rows
     * arrive.
     */
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;
    /**
     * Built once in initSearchDia and only shown or dismissed afterwards, so the picker views
     * below keep their text and adapters between openings.
     */
    AlertDialog mSearchDialog;
    TextView mTvReset;
    TextView mTvSearchDia;
    AutoCompleteTextView mActvCity;
    AutoCompleteTextView mActvArea;
    AutoCompleteTextView mActvSchool;
    AutoCompleteTextView mActvStatus;
    /**
     * Kept so that initCity, initArea and initSchool can remove the previous watcher before adding
     * a new one.
     */
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;

    //*********变量*********
    private String mStrToken = "";//token令牌
    private String mStrParentId = "";
    /**
     * Area id sent as "area" in getList. It starts as the stored value, is replaced by the id of
     * the chosen name in checkInput, and is cleared by resetSearch for the provence and city
     * levels.
     */
    private String mStrArea = "";
    private String mStrAreaText = "";
    /**
     * City id sent as "city" in getList. It is read from SPUtils with a -1 default, which
     * String.valueOf turns into the text "-1".
     */
    private String mStrCity = "";
    private String mStrCityText = "";
    /**
     * School and status ids stay empty until checkInput fills them. dealDialog presets the status
     * id to "2" for the area level.
     */
    private String mStrSchoolId = "";
    private String mStrStatusId = "";
    /**
     * Each picker has a name list for its adapter and a map from id to name. checkInput and the
     * item clicks turn a name back into its id with CommonUtils.getKeyByValue. Index 0 of each
     * list is the "请选择" placeholder, stored in the map under the key "".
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
     * Page number sent to the server, starting at 1. It is reset to 1 on refresh, search, pass and
     * back, and raised by the load-more listener.
     */
    private int mIPage = 1;
    /**
     * Rows per page sent as "limit"; mITotalCount holds the server's total count, against which
     * the load-more listener decides whether another page exists.
     */
    private int mILimit = 10;
    private int mITotalCount = 0;
    /**
     * The same list object is handed to the adapter, so it is only cleared and appended to, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    List<ExpiredWarningBean.DataBean> mListBean = new ArrayList<>();
    private boolean mBIsRefresh;
    /**
     * Index of the last tapped row. It is read later by the instruction dialog, the attachment
     * actions in onClick, and pass/back, so it must stay valid until those finish.
     */
    private int mFinalPos;
    /**
     * One of "provence", "city" or "area". dealDialog and resetSearch use it to choose which
     * pickers are preset or locked.
     */
    private String mStrLevel = "";
    OnLoadMoreListener mListener;
    /**
     * The row whose images the picture dialog shows. onClick sets it before initPicDia, so that
     * loadBanner can read the row's city code.
     */
    ExpiredWarningBean.DataBean mDataBean = new ExpiredWarningBean.DataBean();

    //批示控件
    AlertDialog mInstructionDia;
    /**
     * Looked up again from the new dialog window each time initInstructionDia runs, so they always
     * point at the dialog that is showing now.
     */
    ImageView mImgClose;
    EditText mEtLower;
    EditText mEtInstruction;
    TextView mTvHaveNoFile;
    TextView mTvWatch;
    ImageView mImgPic;
    TextView mTvPass;
    TextView mTvBack;
    //Adapter
    ExpiredWarningAdapter mAdapter;
    //图片查看Dia
    AlertDialog mPicDialog;

    //点击事件监听
    ExpiredWarningAdapter.OnItemClickListener MyItemClickListener = new ExpiredWarningAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ExpiredWarningAdapter.ViewName viewName, int pos) {
            // Saves the position first, because the dialogs and onClick read the row through
            // mFinalPos. Then it routes by the tapped view: the deal and watch areas both open the
            // instruction dialog, and the two text fields show the full opinion or instruction
            // text in a message dialog.
            mFinalPos = pos;
            switch (view.getId()) {
                case R.id.rl_deal_item:
                case R.id.rl_watch_item:
                    // Skips opening the dialog when the list has just been emptied by a refresh,
                    // so get(pos) is not called on an empty list.
                    if (mListBean.size() > 0) {
                        initInstructionDia(mListBean.get(pos));
                    }
                    break;
                case R.id.tv_opinions_expired_item:
                    showMsgDia(mListBean.get(pos).getHandlingOpinions());
                    break;
                case R.id.tv_instruction_expired_item:
                    showMsgDia(mListBean.get(pos).getSuperiorInstructions());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the header, then copies the session values the requests need into fields, so later code
     * does not read SPUtils again, except resetSearch and the request URLs that read the token.
     */
    @Override
    protected void initView() {

        //***********控件***************
        mTvTitle.setText("食品过期预警");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        // Gives the placeholder view the height of the system status bar, so the title sits below
        // it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

        //***********变量***************
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        // Defaults differ: parentId and city fall back to -1 and the rest to an empty string, and
        // String.valueOf turns each default into its text.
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

    /**
     * Order matters here. The filter dialog must exist before getStatusAndHabitude answers,
     * because initStatus only sets up the status picker when mActvStatus is non-null. The list
     * adapter comes last and triggers the first page load.
     */
    @Override
    protected void initData() {
        setListener();
        initSearchDia();
        getStatusAndHabitude();
        // Returning true consumes the touch before the RecyclerView handles it; returning false
        // lets scrolling and item taps go through.
        mRvStockin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are swallowed while a refresh is pending, so a click cannot hit a row
                // index whose data has just been cleared. The flag is reset when the list
                // request answers or fails.
                if (mBIsRefresh) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        initAdapter();
    }

    /**
     * 初始化搜索框
     */
    private void initSearchDia() {
        // The dialog is shown before its window is customised and dismissed at the end, so its
        // views exist and the pickers start filling before the user first opens it with the search
        // icon.
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the text fields inside
        // the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Placed 100 px down from the top edge through TOP gravity, full screen width, with a
        // light dim behind it.
        params.y = 100;
        params.dimAmount = 0.1f;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);

        window.setContentView(R.layout.dia_search_expired_warning);
        mActvCity = window.findViewById(R.id.actv_city_search);
        mActvArea = window.findViewById(R.id.actv_area_search);
        mActvSchool = window.findViewById(R.id.actv_school_search);
        mActvStatus = window.findViewById(R.id.actv_status_search);
        mTvSearchDia = window.findViewById(R.id.tv_search_expired_warning_dia);
        mTvReset = window.findViewById(R.id.tv_reset_expired_warning_dia);
        mTvSearchDia.setOnClickListener(this);
        mTvReset.setOnClickListener(this);

        // Needs the four picker fields found just above, because dealDialog writes preset text
        // into them.
        dealDialog();

        mSearchDialog.dismiss();
    }

    /**
     * 处理显示内容
     */
    private void dealDialog() {
        //接下来要按地区等级来排，省市区，市，区
        getCity("1");
        // The city list is always loaded with key "1". Then the level chooses the presets.
        // provence loads areas for key "2", presets the city name and leaves city and area
        // editable. city loads the areas of the stored city and locks the city field. area locks
        // city and area to the stored values, presets status "2" as "处理中" and loads the schools of
        // the stored area.
        if (mStrLevel.equals("provence")) {
            //默认南京市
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
     * 列表
     */
    private void initAdapter() {

        // Adds a gray divider between rows in the list's vertical orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration divider = new DividerItemDecoration(this, layoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(divider);
        // 设置布局管理器
        mRvStockin.setLayoutManager(layoutManager);

        // The adapter gets the mListBean reference itself, so later clear and add calls on that
        // list reach the screen after notifyDataSetChanged.
        mAdapter = new ExpiredWarningAdapter(mListBean, this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);

        // Fetches the first page before the pull-to-refresh and scroll listeners are attached.
        getList(mIPage);
        refreshMessage();

        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Requests the next page only while the count reported by the listener is below
                // the server total. For example, with a total of 25 and 10 rows per page, reports
                // of 10 and 20 fetch pages 2 and 3, and a report of 25 shows the no-more-data
                // toast.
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
     * 下拉刷新
     */
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and clears rows before the request. mBIsRefresh
                // then blocks taps until the request answers or fails.
                mIPage = 1;
                mBIsRefresh = true;
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                // Stops the pull spinner at once; getList shows its own loading indicator while
                // the page is fetched.
                if (mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }


    /**
     * 批示操作框
     */
    private void initInstructionDia(ExpiredWarningBean.DataBean bean) {
        // A new dialog is built on every tap and cannot be closed by touching outside, so only
        // close, pass or back leave it.
        mInstructionDia = new AlertDialog.Builder(mContext).create();
        mInstructionDia.setCanceledOnTouchOutside(false);
        mInstructionDia.show();
        Window window = mInstructionDia.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.1f;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Screen width minus 60 px, vertically centred, with a rounded white background set after
        // the content.
        params.width = dm.widthPixels - 60;
        window.setAttributes(params);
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

        // All five controls go to this activity's onClick, which tells them apart by view id.
        mImgClose.setOnClickListener(this);
        mTvWatch.setOnClickListener(this);
        mImgPic.setOnClickListener(this);
        mTvPass.setOnClickListener(this);
        mTvBack.setOnClickListener(this);


        // Reads the row through mFinalPos, which the item listener set to the same position as
        // bean. Status "2" makes pass and back visible and the instruction editable. Status "3"
        // hides both buttons and shows the saved instruction read-only. Any other status touches
        // neither, leaving the layout's defaults.
        if ("2".equals(mListBean.get(mFinalPos).getStatus())) {
            mTvPass.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
            mEtInstruction.setEnabled(true);
            mEtInstruction.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Turns the back button green only when the instruction has non-blank text, so
                    // spaces alone keep it gray.
                    if (editable.toString().trim().length() > 0) {
                        mTvBack.setTextColor(getResources().getColor(R.color.color_green));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_green_corner_22));
                    } else {
                        mTvBack.setTextColor(getResources().getColor(R.color.text_color));
                        mTvBack.setBackground(getDrawable(R.drawable.bg_gray_corner_22));
                    }
                }
            });

        } else if ("3".equals(mListBean.get(mFinalPos).getStatus())) {
            // Clearing the hint when there is no saved instruction leaves the read-only field
            // blank rather than showing input help.
            mTvPass.setVisibility(View.GONE);
            mTvBack.setVisibility(View.GONE);
            mEtInstruction.setEnabled(false);
            if (!TextUtils.isEmpty(mListBean.get(mFinalPos).getSuperiorInstructions())) {
                mEtInstruction.setText(mListBean.get(mFinalPos).getSuperiorInstructions());
            } else {
                mEtInstruction.setHint("");
            }
        }

        // Fills the shared part of the dialog, the opinion and the attachment, for every status.
        dealInstruction(bean);
    }

    /**
     * 处理批示框内容
     */
    private void dealInstruction(ExpiredWarningBean.DataBean bean) {
        // The opinion is shown but locked.
        mEtLower.setText(bean.getHandlingOpinions());
        mEtLower.setEnabled(false);
        //检验文件
        if (TextUtils.isEmpty(bean.getPath())) {
            // An empty or null path shows only the no-file text.
            mTvHaveNoFile.setVisibility(View.VISIBLE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.GONE);
        } else if (bean.getPath().contains("jpeg") ||
                bean.getPath().contains("png") ||
                bean.getPath().contains("jpg") ||
                bean.getPath().contains("gif")) {
            // Image types are matched by substring anywhere in the path, not only as the
            // extension, and this branch is tested first. For example, "report.jpg" lands here,
            // while "report.pdf" falls through to the download branch.
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.VISIBLE);
            // The image URL is built from the row's city code, the stored path and the token, and
            // Glide shows an error icon if the load fails.
            String strImgUrl = CommonUtils.strPath(bean.getCityCode(), bean.getPath(), mStrToken);
            Glide.with(mContext)
                    .load(strImgUrl)
                    .error(getResources().getDrawable(R.mipmap.icon_error))
                    .into(mImgPic);

        } else if (bean.getPath().contains("doc") ||
                bean.getPath().contains("docx") ||
                bean.getPath().contains("xls") ||
                bean.getPath().contains("xlsx") ||
                bean.getPath().contains("xlsm") ||
                bean.getPath().contains("ppt") ||
                bean.getPath().contains("pptx")) {
            // Office document names get a preview button. "docx", "xlsx" and "pptx" are already
            // caught by the shorter substrings before them.
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.VISIBLE);
            // This button text is also how onClick decides between preview and download, so
            // changing one requires changing the other.
            mTvWatch.setText("查看附件");
            mImgPic.setVisibility(View.GONE);
        } else {
            // Any other non-empty path, for example a PDF, is offered for download.
            mTvHaveNoFile.setVisibility(View.GONE);
            mTvWatch.setVisibility(View.VISIBLE);
            mTvWatch.setText("下载附件");
            mImgPic.setVisibility(View.GONE);
        }
    }

    /**
     * 获取地区列表
     */
    private void getCity(String key) {

        // Asks the user centre for the children of region key as a one-element JSON array. Key "1"
        // fills the city picker and any other key fills the area picker. Entries are appended, so
        // callers clear the target lists first when they reload.
        JSONObject jsonGongyong = new JSONObject();
        jsonGongyong.put("key", "t_area:" + key);
        jsonGongyong.put("elem", "search_stockInSupervise_area");

        String param = "[" + jsonGongyong.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), param, new OKHttpStringCallback() {

            @Override
            public void onResponse(String response, int id) {

                CityBean cityBean = JsonUtil.toBean(response, CityBean.class);

                if (cityBean.getResp_code() == 0) {

                    if (cityBean.getDatas().getSearch_stockInSupervise_area() != null) {

                        if (key.equals("1")) {
                            //市
                            for (int i = 0; i < cityBean.getDatas().getSearch_stockInSupervise_area().size() + 1; i++) {
                                if (i == 0) {
                                    mCityNameList.add("请选择");
                                    mCityMap.put("", "请选择");
                                } else {
                                    mCityNameList.add(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                    mCityMap.put(cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getId(), cityBean.getDatas().getSearch_stockInSupervise_area().get(i - 1).getName());
                                }
                            }
                            // Rebinds the picker with the new list; initCity does nothing if the
                            // dialog views are not yet found.
                            initCity();
                        } else {
                            //区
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

            // Failures are ignored, so the picker keeps whatever entries it had.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 区
     */
    private void initArea() {
        // Threshold 1 starts suggestions after one typed character; the adapter wraps
        // mAreaNameList directly.
        if (mActvArea != null) {
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);

            AutoTextAdapter adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(adapter);

            // Removing the previous watcher first means each call leaves only one watcher on the
            // field.
            mActvArea.removeTextChangedListener(mAreaWatcher);
            mActvArea.addTextChangedListener(mAreaWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        initArea();
                    }
                }
            });

            //设置点击输入框内触摸事件,显示dropownlist
            mActvArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Opens the full list on any touch; returning false lets the field still take
                    // focus and place the cursor.
                    mActvArea.showDropDown();
                    return false;
                }
            });
            //item点击事件
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Schools belong to the old area, so both the school lists and the school text
                    // are cleared before the new request appends to them.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    // The selected name is mapped back to its area id; the school request then
                    // uses that id.
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));


                }
            });
        }
    }

    /**
     * 市
     */
    private void initCity() {
        // Same setup as initArea, for the city field and mCityNameList.
        if (mActvCity != null) {
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);

            AutoTextAdapter adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
            mActvCity.setAdapter(adapter);

            mActvCity.removeTextChangedListener(mCityWatcher);
            mActvCity.addTextChangedListener(mCityWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        // Each empty-text event re-runs initCity, which swaps this TextWatcher for
                        // a new one, so the watchers do not pile up.
                        initCity();
                    }
                }
            });

            //设置点击输入框内触摸事件,显示dropownlist
            mActvCity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Opens the full city list on touch without consuming the event.
                    mActvCity.showDropDown();
                    return false;
                }
            });
            //item点击事件
            mActvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                    // Choosing a city makes every lower level stale. Area and school lists, maps
                    // and texts are cleared before getCity reloads, so the response does not
                    // append to old entries.
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvArea.setText("");
                    // Passes the chosen city id, never "1", so the response goes to the area
                    // branch of getCity.
                    getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the toolbar search icon and the buttons of the filter and instruction dialogs,
        // matched by view id.
        switch (view.getId()) {
            case R.id.tv_pass_instruction:
                // Pass closes the dialog before sending, with no check on the instruction text.
                mInstructionDia.dismiss();
                pass();
                break;

            case R.id.img_close:
                mInstructionDia.dismiss();
                break;

            case R.id.img_search:
                mSearchDialog.show();
                break;

            case R.id.tv_back_instruction:
                // Back requires some instruction text; the untrimmed text is checked here, unlike
                // the colour rule in the dialog.
                if (!TextUtils.isEmpty(mEtInstruction.getText().toString())) {
                    mInstructionDia.dismiss();
                    back();
                } else {
                    showToast("请输入批示");
                }
                break;

            case R.id.tv_reset_expired_warning_dia:
                resetSearch();
                break;

            case R.id.tv_search_expired_warning_dia:
                checkInput();
                break;

            case R.id.tv_watch_instruction:
                // Branches on the text dealInstruction put on the button.
                if (mTvWatch.getText().toString().equals("查看附件")) {
                    String strFileUrl = mListBean.get(mFinalPos).getPath();
                    // The preview URL comes from the row's city code, path and token, and is
                    // passed to PreviewActivity as the "file_url" extra.
                    String url = CommonUtils.strPreviewPath(mListBean.get(mFinalPos).getCityCode(), strFileUrl, mStrToken);
                    LogUtils.e("url=" + url);

                    Intent intent = new Intent();
                    intent.putExtra("file_url", url);
                    intent.setClass(this, PreviewActivity.class);
                    startAct(intent);
                } else if (mTvWatch.getText().toString().equals("下载附件")) {
                    downFile(mListBean.get(mFinalPos).getPath());
                }
                break;

            case R.id.img_pic_instruction:
                // The path may hold several images separated by commas; each becomes one page of
                // the picture dialog.
                List<String> PathList = Arrays.asList(mListBean.get(mFinalPos).getPath().split(","));
                mDataBean = mListBean.get(mFinalPos);
                initPicDia(PathList);
                break;

            default:
                break;
        }
    }

    /**
     * 重置查询条件
     */
    private void resetSearch() {
        // Reloads the city list and restores the stored city and area ids. Then it resets the
        // pickers by level, as in dealDialog, but does not run a search, so the list keeps its
        // current rows until the user searches again.
        getCity("1");
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));

        // For provence the city text goes back to the preset, the city and area state is cleared,
        // and the areas for key "2" are requested again.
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
            // For city only the area state is cleared and reloaded for the stored city; for area
            // the city and area stay locked and only schools are requested.
            mAreaNameList.clear();
            mAreaMap.clear();
            mActvArea.setText("");
            mStrArea = "";
            getCity(mStrCity);
        } else if (mStrLevel.equals("area")) {
            getSchool(mStrArea);
        }
        // School and status are cleared at every level, so their ids are empty until the next
        // search.
        mActvSchool.setText("");
        mSchoolNameList.clear();
        mSchoolMap.clear();
        mStrSchoolId = "";
        mActvStatus.setText("");
        mStrStatusId = "";
    }

    /**
     * @param strFilePath 文件路径
     */
    private void downFile(String strFilePath) {

        // The file name is the text after the last backslash. For example, "up\doc\a.pdf" gives
        // "a.pdf", and a path without a backslash is used whole, because lastIndexOf returns -1.
        showLoading("下载中");
        String filename = strFilePath.substring(strFilePath.lastIndexOf("\\") + 1);
        // The server path is sent with forward slashes and URL-encoded, together with the token
        // and the city code of the row at mFinalPos.
        String strUrl = Constants.API_FILE_DOWNLOAD + "?access_token="
                + mStrToken
                + "&cityCode=" + mListBean.get(mFinalPos).getCityCode()
                + "&url=" + URLEncoder.encode(strFilePath.replace("\\", "/"));

        // The file is written to the SD card root under that name; on failure the loading
        // indicator is hidden and a retry toast shown.
        HttpManager.downloadAsync(strUrl,
                new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), filename) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        ToastUtils.showShortSafe("下载失败，请重试");
                        LogUtils.d(TAG, e.getMessage());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        showMsgDia(filename+"下载成功，请到文件管理最外层目录下查看");
                        hideLoading();
                    }
                });
    }


    /**
     * 单独的图片查看Dia
     *
     * @param PathList : 图片路径List
     */
    private void initPicDia(List<String> PathList) {
        // Built anew for each tap; 80% of the screen height and the full width, centred, closed by
        // touching outside.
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

        BigBanner mBanner = window.findViewById(R.id.xbanner_big_pic);

        // Each banner page loads its image through strPath with the city code of mDataBean, which
        // onClick set to the tapped row.
        mBanner.setData(PathList, null);
        mBanner.setmAdapter(new BigBanner.XBannerAdapter() {

            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                String strPath = CommonUtils.strPath(mDataBean.getCityCode(), PathList.get(position), mStrToken);
                Glide.with(ExpiredWarningActivity.this).load(strPath).error(getResources().getDrawable(R.mipmap.icon_error)).into((ImageView) view);

            }
        });
    }

    /**
     * 打回
     */
    private void back() {
        showLoading();
        ExpiredWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        // The instruction is written into the shared list item before it is serialised, and the
        // old text is put back after, so a failed request leaves the local row as it was.
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);

        // Posts the whole row as JSON to the back endpoint with the token in the query.
        HttpManager.postStringAsync(Constants.STOCKOVERDUEWARNING_BACK + "?access_token="
                        + SPUtils.get(mContext, "access_token", ""),
                json, new OKHttpStringCallback() {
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
                            // On success it posts a "refreashNum" event through EventBus, then
                            // reloads from page 1 the same way a pull refresh does, with taps
                            // blocked until the list answers. A non-zero code shows the server
                            // message and leaves the list as it is.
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
     * 通过
     */
    private void pass() {
        // Works like back, but with the pass endpoint and failure toast, and it accepts an empty
        // instruction.
        showLoading();
        ExpiredWarningBean.DataBean dataBean = mListBean.get(mFinalPos);
        // The typed instruction is written into the row only for serialising and is put back at
        // once.
        String strOld = dataBean.getSuperiorInstructions();
        dataBean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(dataBean);
        dataBean.setSuperiorInstructions(strOld);

        HttpManager.postStringAsync(Constants.STOCKOVERDUEWARNING_PASS + "?access_token="
                        + SPUtils.get(mContext, "access_token", ""),
                json, new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        showToast("通过失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        CommonBean commonBean = JsonUtil.toBean(response, CommonBean.class);
                        // On success it notifies through EventBus and reloads from page 1 with
                        // taps blocked, as back does.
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
     * 检查输入
     */
    private void checkInput() {
        // City and area ids are resolved before the check, so they change even when a toast stops
        // the search.
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        // City and area are required, and empty or placeholder text is refused. School and status
        // are optional.
        if (TextUtils.isEmpty(mActvCity.getText().toString()) || "请选择".equals(mActvCity.getText().toString())) {
            showToast("请选择市");
        } else if (TextUtils.isEmpty(mActvArea.getText().toString()) || "请选择".equals(mActvArea.getText().toString())) {
            showToast("请选择区");
        } else {
            // Only on a valid search are the school and status ids taken. The dialog closes and
            // the list restarts at page 1 with the new filters.
            mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
            mStrStatusId = CommonUtils.getKeyByValue(mStatusMap, mActvStatus.getText().toString());
            mSearchDialog.dismiss();
            mListBean.clear();
            mAdapter.notifyDataSetChanged();
            mIPage = 1;
            getList(mIPage);
        }
    }

    /**
     * 获取状态和进销存方式列表
     */
    private void getStatusAndHabitude() {

        // Requests two dictionaries in one array, but only the status list is read from the
        // answer.
        JSONObject objectHabitude = new JSONObject();
        objectHabitude.put("key", "t_base_code:55");
        objectHabitude.put("elem", "habitude");

        JSONObject objectStatus = new JSONObject();
        objectStatus.put("key", "t_base_code:59");
        objectStatus.put("elem", "status");

        String param = "[" + objectHabitude.toString() + "," + objectStatus.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), param, new OKHttpStringCallback() {

            @Override
            public void onResponse(String response, int id) {

                StatusAndHabitudeBean statusAndHabitudeBean = JsonUtil.toBean(response, StatusAndHabitudeBean.class);

                if (statusAndHabitudeBean.getResp_code() == 0) {

                    if (statusAndHabitudeBean.getDatas().getStatus() != null) {

                        // Builds the status list with the placeholder at index 0, as getCity does;
                        // status ids are turned to text for the map keys.
                        for (int i = 0; i < statusAndHabitudeBean.getDatas().getStatus().size() + 1; i++) {
                            if (i == 0) {
                                mStatusList.add("请选择");
                                mStatusMap.put("", "请选择");
                            } else {
                                mStatusList.add(statusAndHabitudeBean.getDatas().getStatus().get(i - 1).getName());
                                mStatusMap.put(String.valueOf(statusAndHabitudeBean.getDatas().getStatus().get(i - 1).getId()), statusAndHabitudeBean.getDatas().getStatus().get(i - 1).getName());
                            }
                        }
                        // Called only once, after this response, so the preset "处理中" from
                        // dealDialog can already be in the field before the adapter is attached.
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
     * 状态
     */
    private void initStatus() {
        if (mActvStatus != null) {
            mActvStatus.setThreshold(1);
            mActvStatus.setDropDownVerticalOffset(10);

            AutoTextAdapter adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mStatusList);
            mActvStatus.setAdapter(adapter);

            // No field keeps this watcher, so it removes itself before initStatus adds a new one,
            // which leaves one watcher per field.
            mActvStatus.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        mActvStatus.removeTextChangedListener(this);
                        initStatus();
                    }
                }
            });

            //设置点击输入框内触摸事件,显示dropownlist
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
     * 获取过期预警列表
     */
    private void getList(int page) {
        // Sends every filter, including empty ones, as query parameters, with the page and a fixed
        // limit of 10. The URL is built by URLUtil.list from these parameters.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("page", page + "");
        params.put("limit", mILimit + "");
        params.put("organId", mStrSchoolId);
        params.put("city", mStrCity);
        params.put("area", mStrArea);
        params.put("status", mStrStatusId);

        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_AVGPRICE_STOCKOVERDUEWARNING, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                // A failed later page lowers mIPage so the next scroll asks for it again. For
                // example, if page 3 fails, mIPage drops back to 2, and the next scroll raises it
                // to 3 again.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // Any list response, even one with a non-zero code, ends the refresh touch block,
                // as an error does.
                mBIsRefresh = false;
                ExpiredWarningBean expiredWarningBean = JsonUtil.toBean(response, ExpiredWarningBean.class);

                // Only code 0 updates the total and the rows; any other code leaves both as they
                // were.
                if (expiredWarningBean.getCode() == 0) {
                    mITotalCount = expiredWarningBean.getCount();
                    // A total of 0 swaps the list for the no-data view.
                    if (mITotalCount == 0) {
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    } else {
                        mLlHaveNodata.setVisibility(View.GONE);
                        mSwRefresh.setVisibility(View.VISIBLE);
                        // Rows are appended, so page 1 relies on callers clearing mListBean before
                        // they request it.
                        for (int i = 0; i < expiredWarningBean.getData().size(); i++) {
                            mListBean.add(expiredWarningBean.getData().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }



    /**
     * 获取学校列表
     */
    private void getSchool(String strArea) {

        // Requests the schools of an area. The key is "sys_organization:area" with the area id
        // joined directly after it, and a loading indicator is shown until the answer.
        showLoading();
        JSONObject jsonGongyong = new JSONObject();
        jsonGongyong.put("key", "sys_organization:area" + strArea);
        jsonGongyong.put("elem", "search_stockInSupervise_school");

        String param = "[" + jsonGongyong.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), param, new OKHttpStringCallback() {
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

                        // Appends the placeholder and then each school, so callers clear the
                        // school lists before a new area is loaded.
                        for (int i = 0; i < schoolBean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                            if (i == 0) {
                                mSchoolNameList.add("请选择");
                                mSchoolMap.put("", "请选择");
                            } else {
                                mSchoolNameList.add(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                mSchoolMap.put(schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(), schoolBean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                            }
                        }
                        // As with the other pickers, the result is ignored on failure or a
                        // non-zero code; the loading indicator is hidden either way.
                        initSchool();
                    }
                }
            }
        });
    }

    /**
     * 学校
     */
    private void initSchool() {
        // Same setup as initArea, for the school field and mSchoolNameList, with mSchoolWatcher
        // replaced on each call.
        if (mActvSchool != null) {
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);

            AutoTextAdapter adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
            mActvSchool.setAdapter(adapter);

            mActvSchool.removeTextChangedListener(mSchoolWatcher);
            mActvSchool.addTextChangedListener(mSchoolWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        initSchool();
                    }
                }
            });

            //设置点击输入框内触摸事件,显示dropownlist
            mActvSchool.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mActvSchool.showDropDown();
                    return false;
                }
            });
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_expired_warning;
    }
}
