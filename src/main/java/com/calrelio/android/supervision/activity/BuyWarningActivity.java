/*
 * Shows a paged list of purchase-ratio warning rows and lets the user filter, review and pass or
 * send back each row. initData wires everything in order: the month picker, a hidden search dialog
 * whose city, area, school and status boxes fill from lookup requests, and the RecyclerView
 * adapter, which triggers the first page load. getList appends each page's rows to mListBean,
 * which the adapter also holds, so every reload path clears that list, resets mIPage to 1 and then
 * calls getList. A row tap records its index in mFinalPos, and the instruction dialog, attachment
 * viewing, download, pass and back all read the row through that index.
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
import com.calrelio.android.supervision.adapter.BuyWarningAdapter;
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
 * Activity behind the warning list screen; the view and dialog widget fields below are shared
 * between the dialog builders and the single onClick dispatcher.
 */
public class BuyWarningActivity extends BaseActivity implements View.OnClickListener {



    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_search)
    ImageView mImgSearch;

    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;
    @BindView(R.id.rv_stockin)
    RecyclerView mRvStockin;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;

    @BindView(R.id.statusBar)
    View statusBar;

    /**
     * Session and filter values; the id strings here become getList query parameters, and an empty
     * string acts as "no filter" because the placeholder entries map to the empty key.
     */
    private String mStrToken = "";
    private String mStrParentId = "";
    private String mStrArea = "";
    private String mStrAreaText = "";
    private String mStrCity = "";
    private String mStrCityText = "";
    private String mStrSchoolId = "";
    private String mStrStatusId = "";
    private String mStrTime = "";


    /**
     * Year-month picker built once in initTime and reopened from the search dialog's time field.
     */
    private DatePicker mTimePicker;

    /**
     * City names in drop-down order, with the placeholder first; mCityMap maps id to display name
     * and is searched in reverse by checkInput and the item-click handlers.
     */
    private List<String> mCityNameList = new ArrayList<>();
    private Map<String, String> mCityMap = new HashMap<>();

    /**
     * Area choices, filled by getCity calls whose key is not "1".
     */
    private List<String> mAreaNameList = new ArrayList<>();
    private Map<String, String> mAreaMap = new HashMap<>();

    /**
     * School choices, filled by getSchool for one area id.
     */
    private List<String> mSchoolNameList = new ArrayList<>();
    private Map<String, String> mSchoolMap = new HashMap<>();

    /**
     * Status choices from getStatusAndHabitude; ids are stored as strings so they can go straight
     * into the status query parameter.
     */
    private List<String> mStatusList = new ArrayList<>();
    private Map<String, String> mStatusMap = new HashMap<>();



    /**
     * Captured in initData before initTime, which centres the picker on its year and month.
     */
    private Time mNowTime;
    /**
     * Current page, limit per page and the server's total count from the last successful list
     * response; the load-more listener compares against mITotalCount to decide whether another
     * page exists.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;

    /**
     * The adapter is built over mListBean itself, so clearing or appending to the list followed by
     * notifyDataSetChanged is how the screen updates.
     */
    BuyWarningAdapter mAdapter;

    List<MoneyWarningBean.DataBean> mListBean = new ArrayList<>();
    OnLoadMoreListener mListener;
    /**
     * True from a reload request until getList answers either way; while set, the list's touch
     * listener swallows touches.
     */
    private boolean mBIsRefresh;

    /**
     * Index of the last tapped row; every dialog and action afterwards reads mListBean at this
     * index, so it must stay valid until the action's request is sent.
     */
    private int mFinalPos;
    /**
     * Read from the session in initView; dealDialog and resetSearch branch on the values
     * "provence", "city" and "area", and any other value skips their level-specific setup.
     */
    private String mStrLevel = "";

    /**
     * Row whose images the picture banner is showing; set in onClick just before initPicDia so
     * loadBanner can take the city code from it.
     */
    MoneyWarningBean.DataBean mDataBean = new MoneyWarningBean.DataBean();

    @Override
    protected int initLayout() {
        return R.layout.activity_care_warning;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("购置占比预警");
        mImgBack.setVisibility(View.VISIBLE);
        mImgSearch.setVisibility(View.VISIBLE);
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

        // Session values are read through String.valueOf, so a missing parentId or city becomes
        // the text "-1" and missing text values become empty strings.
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
        // Order matters: the time must exist before initTime, and initSearchDia must bind the
        // search widgets before the lookup responses call initStatus, initCity and friends.
        mNowTime = TimeUtils.getNowTime();
        setListener();
        initTime();
        initSearchDia();

        // Requests the status choices; the response fills mStatusList and initStatus attaches them
        // to the status box.
        getStatusAndHabitude();
        // While a pull-to-refresh reload is pending, touches on the list are consumed so no item
        // can be tapped by position while mListBean is cleared and refilled; getList's onResponse
        // and onError reset the flag.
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


        // Last step because dealDialog, run inside initSearchDia, may already have set
        // mStrStatusId; the first getList therefore uses that filter, for example status "2" for
        // the "area" level.
        initAdapter();
    }

    /**
     * Search dialog created once and kept; the search icon only re-shows it, so its widgets and
     * filter text persist between openings.
     */
    AlertDialog mSearchDialog;

    /**
     * Shows the dialog so its window exists, replaces the window content, looks up the widgets and
     * then dismisses it; the widget references stay usable for the later show in onClick.
     */
    private void initSearchDia() {
        mSearchDialog = new AlertDialog.Builder(mContext).create();
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.show();
        Window window = mSearchDialog.getWindow();
        // Clearing this flag lets the dialog's text boxes bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        // Pinned to the top of the screen, offset 100 pixels down, full screen width, with only a
        // light dim behind it.
        p.y = 100;
        p.dimAmount = 0.1f;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = d.widthPixels;
        window.setAttributes(p);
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
     * Presets the filter boxes by session level and starts the lookup requests; getCity("1")
     * always runs so the city box has its choices, and each later call fills the area list.
     */
    private void dealDialog() {
        getCity("1");
        // Province level: the city box gets a fixed starting name, areas load for key "2", and
        // both boxes stay editable.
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
     * Sets up the list with a divider, hooks the item listener, loads page 1 and then installs
     * pull-to-refresh and load-more.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration divider = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvStockin.addItemDecoration(divider);
        mRvStockin.setLayoutManager(linearLayoutManager);
        mAdapter = new BuyWarningAdapter(mListBean, this);
        mRvStockin.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(this.MyItemClickListener);

        getList(mIPage);

        refreshMessage();
        // Load-more: when the count passed in is below the total, the next page is requested; for
        // example with 25 rows and a limit of 10, a count of 20 asks for page 3 and a count of 25
        // only shows a toast.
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
     * Pull-to-refresh restarts at page 1 with an empty list and the touch lock on; the swipe
     * spinner is stopped at once because getList shows its own loading indicator.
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
     * item的监听事件
     */
    BuyWarningAdapter.OnItemClickListener MyItemClickListener = new BuyWarningAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, BuyWarningAdapter.ViewName viewName, int position) {
            // Stored before the switch so the dialogs and actions opened below read this same row.
            mFinalPos = position;
            switch (v.getId()) {
                // Both row areas open the same instruction dialog; the size check keeps a tap on
                // an emptied list from indexing into it.
                case R.id.rl_deal_item:
                case R.id.rl_watch_item:
                    if (mListBean.size() > 0) {
                        initInstructionDia(mListBean.get(position));
                    }
                    break;
                // These two texts open the row's superior instructions or handling opinions in a
                // message dialog.
                case R.id.tv_instruction_money_buy_item:
                    showMsgDia(mListBean.get(position).getSuperiorInstructions());
                    break;
                case R.id.tv_opinions_money_buy_item:
                    showMsgDia(mListBean.get(position).getHandlingOpinions());
                    break;
            }
        }
    };

    /**
     * Widgets of the instruction dialog, looked up again each time initInstructionDia builds a new
     * dialog.
     */
    AlertDialog mInstructionDia;
    EditText mEtLower;
    EditText mEtInstruction;
    TextView mTvHaveNoFile;
    TextView mTvWatch;
    ImageView mImgPic;
    ImageView mImgClose;
    TextView mTvPass;
    TextView mTvBack;

    /**
     * Builds a new instruction dialog for the tapped row each time; it is not cancelable by an
     * outside touch, so it closes only through the close icon or the pass and back buttons.
     */
    private void initInstructionDia(MoneyWarningBean.DataBean bean) {
        mInstructionDia = new AlertDialog.Builder(mContext).create();
        mInstructionDia.setCanceledOnTouchOutside(false);
        mInstructionDia.show();
        Window window = mInstructionDia.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        p.dimAmount = 0.1f;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full screen width less 60 pixels, centred vertically.
        p.width = d.widthPixels - 60;
        window.setAttributes(p);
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

        // Status "2" shows the pass and back buttons and lets the user type an instruction; status
        // "3" hides both and shows the stored instruction read-only; for any other status neither
        // branch runs and the layout's defaults stay.
        if ("2".equals(mListBean.get(mFinalPos).getStatus())) {
            mTvPass.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
            mEtInstruction.setEnabled(true);

            mEtInstruction.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }


                @Override
                public void afterTextChanged(Editable s) {
                    // The back button turns green once the instruction has non-blank text and grey
                    // again when it is blank, matching the empty check onClick makes before
                    // sending.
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
            if (!TextUtils.isEmpty(mListBean.get(mFinalPos).getSuperiorInstructions())) {
                mEtInstruction.setText(mListBean.get(mFinalPos).getSuperiorInstructions());
            } else {
                // With no stored instruction the hint is blanked so the read-only box shows
                // nothing.
                mEtInstruction.setHint("");
            }
        }

        dealInstruction(bean);
    }

    /**
     * Fills the read-only handling opinion and decides how the row's attachment is offered from
     * substrings of its path.
     */
    private void dealInstruction(MoneyWarningBean.DataBean bean) {
        mEtLower.setText(bean.getHandlingOpinions());

        mEtLower.setEnabled(false);


        // An empty path means no attachment, so only the "no file" label shows.
        if (TextUtils.isEmpty(bean.getPath())) {
            mTvHaveNoFile.setVisibility(View.VISIBLE);
            mTvWatch.setVisibility(View.GONE);
            mImgPic.setVisibility(View.GONE);
        } else {
            // Checks are substring matches tried in order: image extensions first, so a path
            // containing both "png" and "doc" is shown as an image; the image URL is built from
            // the row's city code, path and token.
            if (bean.getPath().contains("jpeg") || bean.getPath().contains("png") || bean.getPath().contains("jpg") || bean.getPath().contains("gif")) {
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.GONE);
                mImgPic.setVisibility(View.VISIBLE);
                String url = CommonUtils.strPath(bean.getCityCode(), bean.getPath(), mStrToken);
                Glide.with(mContext)
                        .load(url)
                        .error(getResources().getDrawable(R.mipmap.icon_error))
                        .into(mImgPic);
            } else if (bean.getPath().contains("doc") || bean.getPath().contains("docx") || bean.getPath().contains("xls") || bean.getPath().contains("xlsx")
                    || bean.getPath().contains("xlsm") || bean.getPath().contains("ppt") || bean.getPath().contains("pptx")) {
                mTvHaveNoFile.setVisibility(View.GONE);
                mTvWatch.setVisibility(View.VISIBLE);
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
     * Sends the row back with the typed instruction. The bean in mListBean carries it only while
     * the body is built, so a failed call leaves the local row as it was.
     */
    private void back() {
        showLoading();
        MoneyWarningBean.DataBean bean = mListBean.get(mFinalPos);
        String strOld = bean.getSuperiorInstructions();
        bean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(bean);
        bean.setSuperiorInstructions(strOld);
        // The token goes in the query string; the body is the whole row as JSON with the typed
        // instruction swapped in.
        HttpManager.postStringAsync(Constants.EXPWARNING_BACK + "?access_token=" + SPUtils.get(mContext, "access_token", ""), json,
                new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        showToast("驳回失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                        // A zero response code counts as success; any other code shows the
                        // server's message and leaves the list unchanged.
                        if (bean.getResp_code() == 0) {
                            // Posts an event on the default bus so its subscribers learn that a
                            // row changed, then reloads page 1 the same way pull-to-refresh does.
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

    /**
     * Passes the row with the current instruction text. It shares back()'s request body and
     * reload-on-success behaviour.
     */
    private void pass() {
        showLoading();
        MoneyWarningBean.DataBean bean = mListBean.get(mFinalPos);
        String strOld = bean.getSuperiorInstructions();
        bean.setSuperiorInstructions(mEtInstruction.getText().toString());
        String json = JsonUtil.toJson(bean);
        bean.setSuperiorInstructions(strOld);
        HttpManager.postStringAsync(Constants.EXPWARNING_PASS + "?access_token=" + SPUtils.get(mContext, "access_token", ""), json,
                new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        showToast("通过失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                        if (bean.getResp_code() == 0) {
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

    /**
     * Search dialog widgets, bound in initSearchDia; the watcher fields hold the current watcher
     * of each box so the init methods can remove it before adding a new one.
     */
    AutoCompleteTextView mActvCity;
    AutoCompleteTextView mActvArea;
    AutoCompleteTextView mActvSchool;
    AutoCompleteTextView mActvStatus;
    TextWatcher mCityWatcher, mAreaWatcher, mSchoolWatcher;
    TextView mTvTime;
    TextView mTvSearchDia;
    TextView mTvReset;

    /**
     * Loads child areas for a key and appends them, after a placeholder entry, to the city lists
     * when the key is "1" and to the area lists for any other key; it never clears lists, so
     * callers clear them first when they want a fresh set.
     */
    private void getCity(final String key) {
        JSONObject object = new JSONObject();
        object.put("key", "t_area:" + key);
        object.put("elem", "search_stockInSupervise_area");

        // The lookup service takes a JSON array of key and elem objects; the answer comes back
        // under the same elem name.
        String strSend = "[" + object.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strSend,
                new OKHttpStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        CityBean bean = JsonUtil.toBean(response, CityBean.class);
                        if (bean.getResp_code() == 0) {
                            if (bean.getDatas().getSearch_stockInSupervise_area() != null) {
                                if (key.equals("1")) {
                                    // The loop runs one extra time: index 0 adds the placeholder
                                    // under the empty key, and index i adds server item i - 1; two
                                    // server areas give three entries.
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

                    // Failures are ignored; the box keeps whatever choices it had.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 初始化区域
     */
    private void initArea() {
        // Rebinds the area box to a fresh adapter over mAreaNameList; the null check keeps it a
        // no-op if the dialog views are not bound yet.
        if (null != mActvArea) {
            // One typed character starts filtering, and any touch opens the full drop-down.
            mActvArea.setThreshold(1);
            mActvArea.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mAreaNameList);
            mActvArea.setAdapter(adapter);
            // Removing the previous watcher first keeps exactly one watcher on the box, since
            // every call to initArea adds a new one.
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
                    // When the box is emptied the adapter is rebuilt, so the drop-down again
                    // offers every area rather than the last filtered subset.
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
            mActvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an area drops the old school choices and text, then loads schools
                    // for the chosen area's id found by reverse lookup of the shown name.
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    mActvSchool.setText("");
                    getSchool(CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString()));
                }
            });
        }
    }

    /**
     * 时间选择器
     */
    private void initTime() {
        // Month-only picker spanning ten years either side of now, starting on the current year
        // and month.
        mTimePicker = new DatePicker(this, DatePicker.YEAR_MONTH);
        mTimePicker.setDateRangeStart(mNowTime.year - 10, 1);
        mTimePicker.setDateRangeEnd(mNowTime.year + 10, 12);
        mTimePicker.setSelectedItem(mNowTime.year, mNowTime.month);
        mTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String time) {
                // Stored as the picked year and month joined by a hyphen and sent as
                // statisticalTime on the next search.
                mStrTime = year + "-" + month;
                mTvTime.setText(mStrTime);
            }
        });
    }

    /**
     * Same binding as initArea, over the city lists.
     */
    private void initCity() {
        if (null != mActvCity) {
            mActvCity.setThreshold(1);
            mActvCity.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mCityNameList);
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
                    // Picking a city clears the area and school choices and text, then loads the
                    // areas of the chosen city; since its id is not "1", getCity puts the results
                    // in the area lists.
                    mAreaNameList.clear();
                    mAreaMap.clear();
                    mActvSchool.setText("");
                    mSchoolNameList.clear();
                    mSchoolMap.clear();
                    // Setting the area text to empty also fires the area watcher, which rebinds
                    // the area box to the now empty list until the new areas arrive.
                    mActvArea.setText("");
                    getCity(CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString()));
                }
            });
        }
    }

    /**
     * Single click handler for the title bar, the search dialog and the instruction dialog; the
     * instruction actions all act on the row at mFinalPos.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                mInstructionDia.dismiss();
                break;
            case R.id.img_pic_instruction:
                // The path may hold several comma-separated images; each becomes one banner page.
                List<String> PathList = Arrays.asList(mListBean.get(mFinalPos).getPath().split(","));

                mDataBean = mListBean.get(mFinalPos);
                initPicDia(PathList);
                break;
            case R.id.img_search:
                mSearchDialog.show();
                break;
            case R.id.tv_back_instruction:
                // Sending back needs some instruction text; an empty field only shows a prompt and
                // leaves the dialog open.
                if (!TextUtils.isEmpty(mEtInstruction.getText().toString())) {
                    mInstructionDia.dismiss();
                    back();
                } else {
                    showToast("请输入批示");
                }
                break;
            // Passing needs no text; whatever is in the instruction box is sent.
            case R.id.tv_pass_instruction:
                mInstructionDia.dismiss();
                pass();
                break;
            case R.id.tv_reset_money_warning_dia:
                resetSearch();
                break;
            case R.id.tv_search_money_warning_dia:
                // The list is cleared here because checkInput loads page 1 but does not clear it
                // itself.
                mListBean.clear();
                mAdapter.notifyDataSetChanged();
                checkInput();
                mSearchDialog.dismiss();
                break;
            case R.id.tv_time_search:
                mTimePicker.show();
                break;
            case R.id.tv_watch_instruction:
                // The action is chosen from the label dealInstruction set, so the label strings
                // double as the mode.
                if (mTvWatch.getText().toString().equals("查看附件")) {
                    String path = mListBean.get(mFinalPos).getPath();
                    String realPath = CommonUtils.strPreviewPath(mListBean.get(mFinalPos).getCityCode(), path, mStrToken);
                    LogUtils.e("url=" + realPath);
                    Intent intent = new Intent();
                    intent.putExtra("file_url", realPath);
                    intent.setClass(this, PreviewActivity.class);
                    startAct(intent);
                } else if (mTvWatch.getText().toString().equals("下载附件")) {
                    downFile(mListBean.get(mFinalPos).getPath());
                }
                break;
        }
    }

    /**
     * Restores the filters to the session defaults for the user's level; it does not reload the
     * list, which happens only when the search button is pressed.
     */
    private void resetSearch() {
        getCity("1");
        // City and area ids come back from the session, undoing ids checkInput derived from the
        // boxes.
        mStrCity = String.valueOf(SPUtils.get(this, "city", -1));
        mStrArea = String.valueOf(SPUtils.get(this, "area", ""));
        // Province level clears the city and area lists and reloads areas for key "2"; the
        // getCity("1") request above is already in flight and fills the city list when it answers.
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
        // The file name is the text after the last backslash; with no backslash, lastIndexOf gives
        // -1 and the whole path is used.
        final String fileName = path.substring(path.lastIndexOf("\\") + 1);
        // Backslashes become slashes before URL encoding, so a path "a\b\r.pdf" is sent as
        // "a%2Fb%2Fr.pdf" and saved as "r.pdf".
        HttpManager.downloadAsync(Constants.API_FILE_DOWNLOAD + "?access_token=" + mStrToken + "&cityCode=" + mListBean.get(mFinalPos)
                .getCityCode() + "&url=" + URLEncoder.encode(path.replace("\\", "/")), new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                ToastUtils.showShortSafe("下载失败，请重试");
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
     * 显示大图
     */
    AlertDialog mPicDialog;

    /**
     * Full-width picture dialog at 80 percent of the screen height, so a 2000-pixel-tall screen
     * gives a 1600-pixel dialog.
     */
    private void initPicDia(final List<String> PathList) {
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        p.dimAmount = 0.1f;
        p.height = (int) (d.heightPixels * 0.8);
        p.width = d.widthPixels;
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);

        BigBanner banner = window.findViewById(R.id.xbanner_big_pic);
        banner.setData(PathList, null);
        banner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // Each page's URL is built from the row saved in mDataBean and that page's path,
                // so mDataBean must be set before this dialog opens.
                String url = CommonUtils.strPath(mDataBean.getCityCode(), PathList.get(position), mStrToken);
                Glide.with(BuyWarningActivity.this)
                        .load(url)
                        .error(getResources().getDrawable(R.mipmap.icon_error))
                        .into((ImageView) view);
            }
        });
    }

    /**
     * 检查框输入
     */
    private void checkInput() {
        // Turns each shown name back into its id through the matching map; the placeholder text
        // maps back to the empty key, which sends an empty filter.
        mStrCity = CommonUtils.getKeyByValue(mCityMap, mActvCity.getText().toString());
        mStrArea = CommonUtils.getKeyByValue(mAreaMap, mActvArea.getText().toString());
        mStrSchoolId = CommonUtils.getKeyByValue(mSchoolMap, mActvSchool.getText().toString());
        mStrStatusId = CommonUtils.getKeyByValue(mStatusMap, mActvStatus.getText().toString());

        // A new search always starts again from page 1.
        mIPage = 1;
        getList(mIPage);
    }


    /**
     * Asks for two lookups in one request, "habitude" and "status", but the response handling
     * below uses only the status list.
     */
    private void getStatusAndHabitude() {
        JSONObject objectHabitude = new JSONObject();
        objectHabitude.put("key", "t_base_code:55");
        objectHabitude.put("elem", "habitude");

        JSONObject objectStatus = new JSONObject();
        objectStatus.put("key", "t_base_code:59");
        objectStatus.put("elem", "status");


        String strSend = "[" + objectHabitude.toString() + "," + objectStatus.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strSend,
                new OKHttpStringCallback() {
                    // Failures are ignored, leaving the status box without choices.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StatusAndHabitudeBean bean = JsonUtil.toBean(response, StatusAndHabitudeBean.class);
                        if (bean.getResp_code() == 0) {
                            if (bean.getDatas().getStatus() != null) {
                                // Same placeholder-first loop as getCity; ids are converted with
                                // String.valueOf before being stored.
                                for (int i = 0; i < bean.getDatas().getStatus().size() + 1; i++) {
                                    if (i == 0) {
                                        mStatusList.add("请选择");
                                        mStatusMap.put("", "请选择");
                                    } else {
                                        mStatusList.add(bean.getDatas().getStatus().get(i - 1).getName());
                                        mStatusMap.put(String.valueOf(bean.getDatas().getStatus().get(i - 1).getId()), bean.getDatas()
                                                .getStatus().get(i - 1).getName());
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
        // Binds the status box like the other boxes, except that this watcher removes itself
        // before rebinding instead of being kept in a field.
        if (null != mActvStatus) {
            mActvStatus.setThreshold(1);
            mActvStatus.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mStatusList);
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

    /**
     * Loads one page with the current filters and appends its rows; it never clears mListBean, so
     * callers clear it before asking for page 1.
     */
    private void getList(int page) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("page", page + "");
        params.put("limit", mILimit + "");
        params.put("statisticalTime", mStrTime);
        params.put("organId", mStrSchoolId);
        params.put("city", mStrCity);
        params.put("area", mStrArea);
        params.put("status", mStrStatusId);
        // Every request is fixed to warning type "5" alongside the user's filters.
        params.put("warningType", "5");

        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_EXPWARNING, params), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                mBIsRefresh = false;
                // Undoes the page step taken by load-more, so after page 3 fails mIPage goes back
                // to 2 and the next scroll asks for page 3 again.
                if (page > 1) {
                    mIPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // Unlocks list touches once any response arrives, as an error does.
                mBIsRefresh = false;
                MoneyWarningBean bean = JsonUtil.toBean(response, MoneyWarningBean.class);
                // Only a zero code is handled; a total of zero shows the empty view and hides the
                // list container, otherwise the rows are appended and the list shown.
                if (bean.getCode() == 0) {
                    mITotalCount = bean.getCount();
                    if (mITotalCount == 0) {
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    } else {
                        mLlHaveNodata.setVisibility(View.GONE);
                        mSwRefresh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getData().size(); i++) {
                            mListBean.add(bean.getData().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Loads the schools of one area and appends them after a placeholder entry; callers clear the
     * school lists first when they want a fresh set.
     */
    private void getSchool(String id) {
        showLoading();
        JSONObject object = new JSONObject();
        // The area id is appended straight after the text "area" in the lookup key.
        object.put("key", "sys_organization:area" + id);
        object.put("elem", "search_stockInSupervise_school");
        String strSend = "[" + object.toString() + "]";

        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strSend,
                new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        SchoolBean bean = JsonUtil.toBean(response, SchoolBean.class);
                        if (bean.getResp_code() == 0) {
                            if (bean.getDatas().getSearch_stockInSupervise_school() != null) {
                                for (int i = 0; i < bean.getDatas().getSearch_stockInSupervise_school().size() + 1; i++) {
                                    if (i == 0) {
                                        mSchoolNameList.add("请选择");
                                        mSchoolMap.put("", "请选择");
                                    } else {
                                        mSchoolNameList.add(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getName());
                                        mSchoolMap.put(bean.getDatas().getSearch_stockInSupervise_school().get(i - 1).getId(), bean.getDatas()
                                                .getSearch_stockInSupervise_school().get(i - 1).getName());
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
        // Same binding as initArea, over the school lists.
        if (null != mActvSchool) {
            mActvSchool.setThreshold(1);
            mActvSchool.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mSchoolNameList);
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

}
