/*
 * Shows a paged list of evaluations for one accompany record passed in the intent, with
 * pull-to-refresh, load-more on scroll, a level filter and a detail dialog. initData reads the
 * token, city and organ from preferences, asks the server for the evaluation levels, takes the
 * record from the extras, then builds the list and fetches page 1. Every fetch goes through
 * getList, which appends the returned page to mBeanList. Because of that, each path that starts
 * over (refresh, picking a level) clears the list and resets mIPage first. mITotalCount from the
 * last reply decides whether scrolling fetches more, and the chosen level travels with every
 * request through mStrAssessId.
 */
package com.calrelio.android.supervision.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.AssessAdapter;
import com.calrelio.android.supervision.adapter.AutoTextAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.AccompanyListBean;
import com.calrelio.android.supervision.bean.AssessBean;
import com.calrelio.android.supervision.bean.BelongBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;

public class AssessActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.sw_refresh_assess)
    SwipeRefreshLayout mSwRefresh;
    @BindView(R.id.rv_assess)
    RecyclerView mRvAssess;
    @BindView(R.id.rl_have_no_authority_assess)
    RelativeLayout mRlAuthority;
    @BindView(R.id.actv_assess)
    AutoCompleteTextView mActvAssess;

    /**
     * Next page number of the main list, starting at 1. Load-more raises it, refresh and a level
     * pick reset it to 1, and a failed later page lowers it again.
     */
    private int mIPage = 1;
    /**
     * Rows asked for per page, sent as the limit parameter.
     */
    private int miLimit = 20;
    private String mStrToken;
    private String mStrCityCode;
    private String mStrOrganId;
    /**
     * Page counter used instead of mIPage while mBIsSearch is set.
     */
    private int mISearchPage = 1;
    private int mIFinalPosition;
    /**
     * Total rows the server reports for the current query. Load-more stops asking once the shown
     * count reaches it.
     */
    private int mITotalCount = 0;

    List<AssessBean.DataBean> mBeanList = new ArrayList<>();
    AssessAdapter mAdapter;
    OnLoadMoreListener mListener;
    private boolean mBIsSearch = false;
    /**
     * True from a pull-to-refresh until its response or error arrives; while set, touches on the
     * list are swallowed.
     */
    private boolean mBIsRefresh;
    private String mStrAmpId;
    private String mStrFrom;

    AccompanyListBean.DataBean mAccompanyBean;

    /**
     * Entries of the level drop-down. Index 0 is the placeholder, and entry i is server level i-1.
     */
    private List<String> mAssessNameList = new ArrayList<>();
    /**
     * Maps level id to name. It is read in reverse to turn the chosen name into an id, and the
     * placeholder is keyed by "".
     */
    HashMap<String, String> mAssessMap = new HashMap<>();
    /**
     * Id of the level chosen in the picker, sent as overallEvaluation ("" = all levels).
     */
    private String mStrAssessId = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_assess;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("评价");
        mImgBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // These are read before getAssess, which puts the token in its URL. For organId, -1 is
        // passed as the fallback, and String.valueOf turns whatever comes back into query text.
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        mStrCityCode = String.valueOf(SPUtils.get(this, "cityCode", ""));
        mStrOrganId = String.valueOf(SPUtils.get(this, "organId", -1));
        // The level request is asynchronous and the first list fetch does not wait for it. Until
        // it answers, mStrAssessId stays "" and the list is unfiltered.
        getAssess();
        // Must run before the next line, which takes the accompany record's id as ampId for every
        // request.
        getBundle();
        mStrAmpId = mAccompanyBean.getId();
        // The adapter must exist before the first getList, because both of its callbacks call
        // mAdapter.notifyDataSetChanged.
        initAdapter();
        getList(mIPage);
        //刷新时禁止滑动
        mRvAssess.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mBIsRefresh) {
                    return true;
                }
                // Returning false leaves normal scrolling and clicks to the RecyclerView.
                return false;
            }
        });
    }

    /**
     * Reads the caller's extras. With no extras, both mStrFrom and mAccompanyBean stay null.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStrFrom = bundle.getString("from");
            mAccompanyBean = (AccompanyListBean.DataBean) bundle.getSerializable("accompanyBean");
        }
    }

    /*
     * 绑定adapter
     * */
    private void initAdapter() {
        // The divider takes its orientation from this vertical manager, so lines fall between
        // rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置分隔线
        DividerItemDecoration divider = new DividerItemDecoration(this, layoutManager.getOrientation());
        //设置分隔线样式
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvAssess.addItemDecoration(divider);
        //设置管理器
        mRvAssess.setLayoutManager(layoutManager);
        //设置adapter
        mAdapter = new AssessAdapter(mBeanList, this);
        mRvAssess.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(MyItemClickListener);
        // Only installs the pull-to-refresh listener; nothing is fetched here.
        refreshMessage();
        mListener = new OnLoadMoreListener() {
            // Asks for the next page only while fewer rows than mITotalCount are counted. For
            // example, with a total of 45 and pages of 20, an itemCount of 20 asks for page 2, 40
            // asks for page 3, and 45 only shows a toast.
            @Override
            protected void onLoading(int itemCount, int lastItem) {
                if (mBIsSearch) {//搜索结果集列表中的滑动加载
                    if (itemCount < mITotalCount) {
                        mISearchPage++;
                        getList(mISearchPage);
                    } else {
                        showToast("没有更多数据了");
                    }
                } else {
                    if (itemCount < mITotalCount) {
                        mIPage++;
                        getList(mIPage);
                    } else {
                        showToast("没有更多数据了");
                    }
                }

            }
        };
        mRvAssess.addOnScrollListener(mListener);
    }

    /*
     * 点击回调实现
     * */
    AssessAdapter.OnItemClickListener MyItemClickListener = new AssessAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, AssessAdapter.ViewName viewName, int position) {
            // The position indexes mBeanList, the same list given to the adapter. Only the operate
            // view in a row opens the detail.
            mIFinalPosition = position;
            switch (view.getId()) {
                case R.id.tv_operate_item_accompany:
                    showDetailDia(mBeanList.get(position).getEvaluationDetail());
                    break;
                default:
                    break;
            }
        }
    };

    /*
    * 显示详情
    * */
    private void showDetailDia(String evaluationDetail) {
        // The dialog is final so its button listener can dismiss it. Hiding cancel leaves a single
        // confirm button that only closes the dialog.
        final DialogSureCancel dialog = new DialogSureCancel(this);
        dialog.getTitleView().setText("详情");
        dialog.getContentView().setText(evaluationDetail);
        dialog.getCancelView().setVisibility(View.GONE);
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
     * 刷新监听
     * */
    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again at page 1 needs the old rows cleared, since getList appends. The
                // adapter is told of the change only when the request ends.
                mIPage = 1;
                mBIsSearch = false;
                mBIsRefresh = true;
                mBeanList.clear();
                getList(mIPage);
            }
        });
    }


    /**
     * 获取评价列表
     */
    private void getList(int iPage) {
        // Each page carries the current level filter in overallEvaluation. page is 1-based and
        // limit is miLimit.
        showLoading();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("access_token", mStrToken);
        mapParams.put("ampId", mStrAmpId);
        mapParams.put("cityCode", mStrCityCode);
        mapParams.put("organId", mStrOrganId);
        mapParams.put("overallEvaluation", mStrAssessId);
        mapParams.put("page", iPage + "");
        mapParams.put("limit", miLimit + "");
        // URLUtil.list builds the GET URL from the endpoint and these parameters.
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_PARENTALEVALUATION, mapParams), new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                hideLoading();
                // As on a response, the touch guard and the spinner are released. A failed later
                // page is asked for again on the next scroll, and the adapter is told of a list
                // cleared for the request.
                mBIsRefresh = false;
                if (mSwRefresh != null && mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                // For example, if page 3 fails, mIPage falls back to 2, so the next scroll asks
                // for 3 again. Page 1 is never lowered.
                if (iPage > 1) {
                    mIPage--;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The reply is parsed into AssessBean. The refresh flag and spinner are then
                // released whatever the code.
                AssessBean bean = JsonUtil.toBean(response, AssessBean.class);
                hideLoading();
                mBIsRefresh = false;
                if (mSwRefresh != null && mSwRefresh.isRefreshing()) {
                    mSwRefresh.setRefreshing(false);
                }
                // With a non-zero code nothing else changes: rows, count and the visible layout
                // stay as they were.
                if (bean.getCode() == 0) {
                    mITotalCount = bean.getCount();
                    // A count of 0 swaps the list for the rl_have_no_authority_assess layout. A
                    // later non-empty reply swaps it back.
                    if (mITotalCount == 0) {
                        mRlAuthority.setVisibility(View.VISIBLE);
                        mSwRefresh.setVisibility(View.GONE);
                    } else {
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mRlAuthority.setVisibility(View.GONE);
                        // Rows are appended in server order after those already loaded, so page n
                        // lands after pages 1 to n-1.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            mBeanList.add(bean.getData().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取评价等级
     */
    private void getAssess() {
        // Both collections are cleared so a repeat call does not stack a second placeholder and
        // repeated names.
        mAssessNameList.clear();
        mAssessMap.clear();
        JSONObject object = new JSONObject();
        object.put("key", "t_base_code:34");
        object.put("elem", "base_belong");
        // The body is a JSON array holding one query object; the token goes in the URL query.
        String strJson = "[" + object.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + mStrToken, strJson, new OKHttpStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BelongBean bean = JsonUtil.toBean(response, BelongBean.class);
                if (bean.getResp_code() == 0) {
                    if (bean.getDatas() != null) {
                        // Runs one step more than there are levels. Step 0 adds the placeholder
                        // keyed by "", and step i adds level i-1. For two levels with ids 3 and 5,
                        // the names become placeholder, first, second, and the map keys become "",
                        // "3" and "5".
                        for (int i = 0; i < bean.getDatas().getBase_belong().size() + 1; i++) {
                            if (i == 0) {
                                mAssessNameList.add("请选择");
                                mAssessMap.put("", "请选择");
                            } else {
                                mAssessNameList.add(bean.getDatas().getBase_belong().get(i - 1).getName());
                                // HashMap.put replaces, so two levels with one id keep only the
                                // later name in the map, while the name list keeps both.
                                mAssessMap.put(bean.getDatas().getBase_belong().get(i - 1).getId() + "", bean.getDatas().getBase_belong().get(i - 1).getName());
                            }
                        }
                        // The drop-down gets its adapter only here, after the names have arrived.
                        initBelongType();
                    }

                }
            }
        });
    }


    /*
     * 评价等级
     * */
    private void initBelongType() {
        // unbind sets mActvAssess to null, so a reply arriving after that skips the setup.
        if (mActvAssess != null) {
            mActvAssess.setThreshold(1);//输入1个字符后开始联想
            mActvAssess.setDropDownVerticalOffset(10);
            AutoTextAdapter adapter = new AutoTextAdapter(this, R.layout.support_simple_spinner_dropdown_item, mAssessNameList);
            mActvAssess.setAdapter(adapter);
            mActvAssess.setOnItemClickListener(new AdapterView.OnItemClickListener() {//联想列表item点击事件
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The list is emptied on screen at once. Then the field's text, which
                    // AutoCompleteTextView replaces with the chosen entry, is mapped back to its
                    // id; the placeholder gives "", which drops the filter. Paging then restarts
                    // at 1.
                    mBeanList.clear();
                    mAdapter.notifyDataSetChanged();
                    mStrAssessId = CommonUtils.getKeyByValue(mAssessMap, mActvAssess.getText().toString());
                    mIPage = 1;
                    getList(mIPage);
                }
            });
            //点击时显示全部列表
            mActvAssess.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mActvAssess.showDropDown();//点击时显示联想列表
                    // Returning false still lets the field take focus and place the cursor.
                    return false;
                }
            });
        }
    }


}
