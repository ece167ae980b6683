/*
 * Lists the cameras the server returns, ten per page, and appends each new page to one shared list
 * that the inner adapter renders. When the load-more listener reports scrolling near the end, the
 * next page is requested, but only while fewer items are held than the server's total count.
 * Checkbox state lives in a set of camera ids kept outside the rows, so it survives view recycling
 * and later page loads. The batch button turns that set back into beans in list order, while
 * tapping a row opens live playback for that single camera.
 */
package com.calrelio.android.supervision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.MonitoringListBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import butterknife.BindView;
import okhttp3.Call;

/**
 * 视频监控：用户辖区内的摄像头（分页，上拉加载）。点一行实时播放（RealTimePlayActivity，"bean" 为该摄像头）；
 * 勾选几路后批量播放（BatchPlayActivity，"bean" 为勾选的摄像头 ArrayList）；录像回放进 BackPlayActivity。
 */
public class MonitoringListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_batch_play)
    TextView mTvBatchPlay;
    @BindView(R.id.tv_back_play)
    TextView mTvBackPlay;

    private String mStrToken;
    /**
     * Page number of the latest request. It starts at 1 and is only ever incremented before the
     * next request.
     */
    private int mIPage = 1;
    private int mILimit = 10;
    /**
     * Total camera count from the latest successful response. It is 0 until the first page
     * arrives, so the load-more check stays false until then.
     */
    private int mITotalCount;
    /**
     * Rows in server order. Pages are only appended and never replaced.
     */
    private final List<MonitoringListBean.DataBean> mListBean = new ArrayList<>();
    /** 勾选的摄像头 id */
    private final Set<String> mChecked = new HashSet<>();
    private CameraAdapter mAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_monitoring_list;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("视频监控");
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(this);
        mTvBatchPlay.setOnClickListener(this);
        mTvBackPlay.setOnClickListener(this);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CameraAdapter();
        mRvList.setAdapter(mAdapter);
        mRvList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // For example, with a total of 23 and 10 items held, page 2 is requested. At 20
                // items page 3 follows, and at 23 no further page is loaded.
                if (countItem < mITotalCount) {
                    mIPage++;
                    getList(mIPage);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        getList(mIPage);
    }

    private void getList(int page) {
        // Every page request shows the loading indicator, and both callbacks hide it first.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("page", page + "");
        map.put("limit", mILimit + "");
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_CAMERACONFIG, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("摄像头列表加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                MonitoringListBean bean = JsonUtil.toBean(response, MonitoringListBean.class);
                // A non-zero code shows the server's message and leaves the list and the total
                // untouched.
                if (bean.getCode() != 0) {
                    showToast(bean.getMsg());
                    return;
                }
                // The total is refreshed on every page, so the load-more check uses the latest
                // count.
                mITotalCount = bean.getCount();
                if (bean.getData() != null) {
                    mListBean.addAll(bean.getData());
                }
                // The empty hint depends on the whole accumulated list, not just the page that
                // arrived.
                mTvEmpty.setVisibility(mListBean.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_batch_play:
                ArrayList<MonitoringListBean.DataBean> list = new ArrayList<>();
                // Walks the list rather than the id set so the batch keeps on-screen order.
                for (MonitoringListBean.DataBean bean : mListBean) {
                    if (mChecked.contains(bean.getId())) {
                        list.add(bean);
                    }
                }
                if (list.isEmpty()) {
                    showToast("请勾选要播放的摄像头");
                    return;
                }
                Bundle bundle = new Bundle();
                // ArrayList is Serializable, so the whole selection travels as one extra under
                // "bean".
                bundle.putSerializable("bean", list);
                startAct(new Intent(mContext, BatchPlayActivity.class).putExtras(bundle));
                break;
            case R.id.tv_back_play:
                startAct(BackPlayActivity.class);
                break;
            default:
                break;
        }
    }

    class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_monitoring_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final MonitoringListBean.DataBean bean = mListBean.get(position);
            holder.tvName.setText(bean.getName());
            holder.tvSchool.setText(bean.getOrganName());
            // The old listener is detached before setChecked. Otherwise, restoring a recycled
            // row's state would fire the previous camera's listener and change the set.
            holder.cbCheck.setOnCheckedChangeListener(null);
            holder.cbCheck.setChecked(mChecked.contains(bean.getId()));
            // The lambda captures this row's bean, so a toggle updates the id of the camera the
            // row currently shows.
            holder.cbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mChecked.add(bean.getId());
                } else {
                    mChecked.remove(bean.getId());
                }
            });
            // Passes this single camera to live playback under the same "bean" key that the batch
            // screen receives as a list.
            holder.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                startAct(new Intent(mContext, RealTimePlayActivity.class).putExtras(bundle));
            });
        }

        @Override
        public int getItemCount() {
            return mListBean.size();
        }

        /**
         * Holds a row's three views so binding does not repeat the lookups.
         */
        class Holder extends RecyclerView.ViewHolder {
            CheckBox cbCheck;
            TextView tvName;
            TextView tvSchool;

            Holder(@NonNull View itemView) {
                super(itemView);
                cbCheck = itemView.findViewById(R.id.cb_check);
                tvName = itemView.findViewById(R.id.tv_name);
                tvSchool = itemView.findViewById(R.id.tv_school);
            }
        }
    }
}
