/*
 * Shows the replies to one complaint, page by page, and lets the user add, edit or delete a reply.
 * getList appends each fetched page to mListBean, which the adapter displays. reload resets to
 * page 1 and clears the list first, so rows are not duplicated. Item clicks record mSelectedPos,
 * which the edit dialog and del use to pick the row. The add and edit dialog share one layout
 * whose buttons call back into onClick, and save picks the create or update endpoint from
 * mStrSaveType.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.ComplaintFeedbackManagerAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.ComplaintFeedBackBean;
import com.calrelio.android.supervision.bean.ComplaintFeedbackManagerBean;
import com.calrelio.android.supervision.bean.DeleteBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;
import com.calrelio.android.supervision.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 投诉与反馈回复：一条投诉（Bundle "bean"）的回复列表，新增、修改（仅已保存的）、删除。
 * 每次写成功后发 "refreashStatus"，投诉列表据此刷新。
 */
public class ComplaintFeedbackManagerActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout mSwRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlHaveNodata;

    private String mStrToken = "";
    /**
     * mIPage is the last page requested, and mITotalCount is the server's total, which stops
     * further paging.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    private int mITotalCount = 0;
    /**
     * Index into mListBean of the row last clicked for edit or delete.
     */
    private int mSelectedPos;
    /** "change"：保存走 update 并带上所选行的字段；否则新增。 */
    private String mStrSaveType = "";
    /**
     * The complaint whose replies are shown. Its id is sent as cfId in every list and save
     * request, so the caller must supply it.
     */
    private ComplaintFeedBackBean.DataBean mBean;
    private List<ComplaintFeedbackManagerBean.DataBean> mListBean = new ArrayList<>();
    private ComplaintFeedbackManagerAdapter mAdapter;

    private AlertDialog mAddDia;
    /**
     * Both are replaced each time initAddDia builds a new dialog, so save reads the text of the
     * latest dialog.
     */
    private EditText mEtContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_supplier_complaint_replay;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("投诉与反馈回复");
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mSwRefresh = findViewById(R.id.sw_refresh);
        mRvList = findViewById(R.id.rv_list);
        mLlHaveNodata = findViewById(R.id.ll_have_nodata);
        findViewById(R.id.tv_add_replay).setOnClickListener(this);
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        // The complaint arrives as a Serializable extra under "bean".
        mBean = (ComplaintFeedBackBean.DataBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration decoration = new DividerItemDecoration(this, manager.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(decoration);
        mRvList.setLayoutManager(manager);
        mAdapter = new ComplaintFeedbackManagerAdapter(mListBean, this);
        mRvList.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new ComplaintFeedbackManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ComplaintFeedbackManagerAdapter.ViewName viewName, int position) {
                // The position is stored before branching, so both edit and delete act on this
                // row.
                mSelectedPos = position;
                if (v.getId() == R.id.tv_change_item) {
                    mStrSaveType = "change";
                    // The edit dialog opens with the existing reply text.
                    initAddDia(mListBean.get(position).getReplyContent());
                } else if (v.getId() == R.id.tv_del_item) {
                    showDelDialog();
                }
            }
        });
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and showLoading in getList shows progress
                // instead.
                mSwRefresh.setRefreshing(false);
                reload();
            }
        });
        mRvList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Another page loads only while the listener's item count is below the server
                // total. For example, with limit 10 and a total of 23, counts of 10 and 20 load
                // pages 2 and 3, and a count of 23 only shows a toast.
                if (countItem < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                } else {
                    showToast("没有更多数据了");
                }
            }
        });
        // The first page is requested once the adapter and listeners are in place.
        getList(mIPage);
    }

    private void reload() {
        mIPage = 1;
        // Clearing before the request makes page 1 replace the list rather than add to it.
        mListBean.clear();
        getList(mIPage);
    }

    private void getList(int page) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("page", "" + page);
        map.put("limit", "" + mILimit);
        // cfId limits the list to the replies of this complaint.
        map.put("cfId", String.valueOf(mBean.getId()));
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_COMPLAINTFEEDBACK_REPLAY, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                ComplaintFeedbackManagerBean bean = JsonUtil.toBean(response, ComplaintFeedbackManagerBean.class);
                if (bean.getCode() == 0) {
                    mITotalCount = bean.getCount();
                    // A total of zero hides the list and shows the empty view; any other total
                    // does the opposite.
                    mSwRefresh.setVisibility(mITotalCount == 0 ? View.GONE : View.VISIBLE);
                    mLlHaveNodata.setVisibility(mITotalCount == 0 ? View.VISIBLE : View.GONE);
                    if (bean.getData() != null) {
                        // Pages are appended in the order their responses arrive.
                        mListBean.addAll(bean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /** 新增（content 为 null）或修改回复的弹窗。 */
    private void initAddDia(String content) {
        View view = View.inflate(this, R.layout.dia_add_replay_complaint, null);
        mEtContent = view.findViewById(R.id.et_content_dia);
        // A null content leaves the field empty for a new reply.
        mEtContent.setText(content);
        view.findViewById(R.id.img_close_dia).setOnClickListener(this);
        view.findViewById(R.id.tv_save_dia).setOnClickListener(this);
        view.findViewById(R.id.tv_commit_dia).setOnClickListener(this);
        mAddDia = new AlertDialog.Builder(mContext).setView(view).create();
        // Touches outside do not close the dialog, so typed text is not lost that way; the close
        // icon dismisses it.
        mAddDia.setCanceledOnTouchOutside(false);
        mAddDia.show();
    }

    private void showDelDialog() {
        final DialogSureCancel dialog = new DialogSureCancel(this);
        dialog.getTitleView().setText("提示");
        dialog.getContentView().setText("是否删除");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the delete request starts.
                dialog.cancel();
                del();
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

    private void del() {
        showLoading("删除中...");
        // The reply id is appended to the delete path, and the token goes in the query string.
        HttpManager.deleteStringAsync(Constants.COMPLAINTFEEDBACK_DELETE + mListBean.get(mSelectedPos).getId() + "?access_token=" + mStrToken, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                DeleteBean bean = JsonUtil.toBean(response, DeleteBean.class);
                // On success, the complaint list is told to refresh and this list reloads from
                // page 1; otherwise the server message is shown.
                if (bean.getResp_code() == 0) {
                    EventBus.getDefault().post(new EventMessageBean("refreashStatus"));
                    reload();
                } else {
                    showToast(bean.getResp_msg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /** 保存传 status 1，提交传 status 5。 */
    private void save(String strStatus) {
        String content = mEtContent.getText().toString();
        // Whitespace-only content is rejected, but the text itself is sent untrimmed.
        if (content.trim().isEmpty()) {
            showToast("请输入内容");
            return;
        }
        showLoading();
        JSONObject json = new JSONObject();
        json.put("replyContent", content);
        json.put("status", strStatus);
        json.put("cfId", mBean.getId());
        String url = Constants.COMPLAINT_FEEDBACKREPLY_SAVE;
        // Edit mode sends the row's id and audit fields back with the new content and status, and
        // posts to the update URL instead of the save URL.
        if (mStrSaveType.equals("change")) {
            ComplaintFeedbackManagerBean.DataBean row = mListBean.get(mSelectedPos);
            json.put("id", row.getId());
            json.put("crtTime", row.getCrtTime());
            json.put("crtUser", row.getCrtUser());
            json.put("delFlag", row.getDelFlag());
            json.put("updTime", row.getUpdTime());
            json.put("updUser", row.getUpdUser());
            json.put("organId", row.getOrganId());
            url = Constants.COMPLAINT_FEEDBACKREPLY_UPDATE;
        }
        HttpManager.postStringAsync(url + "?access_token=" + mStrToken, json.toString(), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonBean bean = JsonUtil.toBean(response, CommonBean.class);
                if (bean.getResp_code() == 0) {
                    // The dialog closes only on success; on failure it stays open with the text so
                    // the user can try again.
                    mAddDia.dismiss();
                    EventBus.getDefault().post(new EventMessageBean("refreashStatus"));
                    reload();
                }
                // The server message is shown whether or not the write succeeded.
                showToast(bean.getResp_msg());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add_replay:
                // Clearing the save type makes the next save a create.
                mStrSaveType = "";
                initAddDia(null);
                break;
            case R.id.img_close_dia:
                mAddDia.dismiss();
                break;
            case R.id.tv_save_dia:
                save("1");
                break;
            case R.id.tv_commit_dia:
                save("5");
                break;
            default:
                break;
        }
    }
}
