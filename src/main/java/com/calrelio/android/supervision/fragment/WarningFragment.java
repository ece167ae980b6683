/*
 * Shows a two-column grid of eight warning categories, each with a count from one server request,
 * and opens the matching list screen when a cell is tapped. initData reads the token, city code,
 * area and level from preferences, builds the adapter, then calls getMenus. getMenus empties
 * mMenuList and requests the counts, and initMenu refills the list in a fixed order and attaches
 * the adapter. A "refreashNum" EventBus message repeats the request. Cells are matched to screens
 * by label text, so the labels in initMenu and initAdapter must stay identical.
 */
package com.calrelio.android.supervision.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.activity.ArtificialWarningActivity;
import com.calrelio.android.supervision.activity.AveragePriceWarningSupervisionActivity;
import com.calrelio.android.supervision.activity.BuyWarningActivity;
import com.calrelio.android.supervision.activity.CareWarningActivity;
import com.calrelio.android.supervision.activity.ExpiredWarningActivity;
import com.calrelio.android.supervision.activity.MoneyWarningActivity;
import com.calrelio.android.supervision.activity.RepairWarningActivity;
import com.calrelio.android.supervision.activity.TodoWarningActivity;
import com.calrelio.android.supervision.adapter.WarningListAdapter;
import com.calrelio.android.supervision.base.BaseFragment;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.NumBean;
import com.calrelio.android.supervision.bean.WarningListBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.view.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarningFragment extends BaseFragment {

    TextView mTvTitle;
    View statusBar;
    RecyclerView mRvList;

    /**
     * Backing list for the grid, emptied at the start of every getMenus call and refilled with
     * eight entries only by initMenu.
     */
    List<WarningListBean> mMenuList = new ArrayList<>();
    private String mStrCityCode;
    private String mStrToken;
    private String mStrArea;
    /**
     * Starts as an empty string so it is non-null before initData replaces it from preferences.
     */
    private String mStrLevel = "";
    WarningListAdapter mAdapter;

    @Override
    protected int initLayout() {
        return R.layout.fragment_warning;
    }

    @Override
    protected void initView(View view) {
        mTvTitle.setText("预警(处理中)");
        // Sizes the placeholder view to the system status bar height so the title sits below it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
    }

    @Override
    protected void initData(Context context) {
        EventBus.getDefault().register(this);

        mStrToken = String.valueOf(SPUtils.get(context, "access_token", ""));
        mStrCityCode = String.valueOf(SPUtils.get(context, "cityCode", ""));
        mStrArea = String.valueOf(SPUtils.get(context, "area", ""));
        mStrLevel = String.valueOf(SPUtils.get(context, "level", ""));
        // At level "provence" the city code is sent as an empty string; every other level sends
        // the stored code.
        if (mStrLevel.equals("provence")) {
            mStrCityCode = "";
        }
        // The adapter must exist before getMenus runs, because getMenus calls notifyDataSetChanged
        // on it at once.
        initAdapter();
        getMenus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        // Main-thread handler: only "refreashNum" reloads the counts, and any other message is
        // ignored.
        if (eventMessageBean.getMessage().equals("refreashNum")) {
            getMenus();
        }
    }


    private void initAdapter() {
        // Two columns, so the eight cells built in initMenu form four rows.
        mRvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvList.addItemDecoration(new GridLayoutItemDecoration(mContext, R.drawable.item_divider_grid));
        mAdapter = new WarningListAdapter(mMenuList, mContext);
        mAdapter.setOnItemClickListener(new WarningListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String content) {
                // Matches the tapped cell's label exactly, and a label with no branch does
                // nothing. Branch order does not matter because the labels are distinct.
                if (content.equals("代办预警")) {
                    startActivity(new Intent(mContext, TodoWarningActivity.class));
                } else if (content.equals("均价预警")) {
                    startActivity(new Intent(mContext, AveragePriceWarningSupervisionActivity.class));
                } else if (content.equals("菜金占比预警")) {
                    startActivity(new Intent(mContext, MoneyWarningActivity.class));
                } else if (content.equals("人工占比预警")) {
                    startActivity(new Intent(mContext, ArtificialWarningActivity.class));
                } else if (content.equals("看护费占比预警")) {
                    startActivity(new Intent(mContext, CareWarningActivity.class));
                } else if (content.equals("购置占比预警")) {
                    startActivity(new Intent(mContext, BuyWarningActivity.class));
                } else if (content.equals("维修占比预警")) {
                    startActivity(new Intent(mContext, RepairWarningActivity.class));
                } else if (content.equals("食品过期预警")) {
                    startActivity(new Intent(mContext, ExpiredWarningActivity.class));
                }
            }
        });
    }

    private void getMenus() {
        // Clearing and notifying first empties the grid while the request is in flight, so old
        // counts are not left on screen.
        mMenuList.clear();
        mAdapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("cityCode", mStrCityCode);
        map.put("area", mStrArea);
        map.put("status", "2");
        String url = URLUtil.getWarningCount(Constants.API_SUPERVISE_EARLYWARNINGPLATFORM, map);
        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {

                // A body containing resp_code is treated as an error payload and skipped, as are
                // empty bodies and network errors. In each case the grid stays empty until the
                // next refresh.
                if (!TextUtils.isEmpty(response) && !response.contains("resp_code")) {
                    initMenu(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }


    /**
     * Builds one cell per counter. For example, getAaa supplies the count under 均价预警 in the first
     * cell and getHhh the count under 代办预警 in the last. A null parse result adds nothing.
     */
    private void initMenu(String response) {
        NumBean numBean = JsonUtil.toBean(response, NumBean.class);
        if (numBean != null) {
            int numA = numBean.getAaa();
            int numB = numBean.getBbb();
            int numC = numBean.getCcc();
            int numD = numBean.getDdd();
            int numE = numBean.getEee();
            int numF = numBean.getFff();
            int numG = numBean.getGgg();
            int numH = numBean.getHhh();

            mMenuList.add(new WarningListBean("均价预警", numA, R.mipmap.icon_avgprice));
            mMenuList.add(new WarningListBean("菜金占比预警", numB, R.mipmap.icon_money));
            mMenuList.add(new WarningListBean("人工占比预警", numC, R.mipmap.icon_artificial));
            mMenuList.add(new WarningListBean("看护费占比预警", numD, R.mipmap.icon_look));
            mMenuList.add(new WarningListBean("购置占比预警", numE, R.mipmap.icon_buy));
            mMenuList.add(new WarningListBean("维修占比预警", numF, R.mipmap.icon_repair));
            mMenuList.add(new WarningListBean("食品过期预警", numG, R.mipmap.icon_expired));
            mMenuList.add(new WarningListBean("代办预警", numH, R.mipmap.icon_todo));

            // The adapter is attached here rather than in initAdapter, so the grid has no adapter
            // until the first successful response. The null check skips view work once the views
            // have been unbound.
            if (mRvList != null) {
                mRvList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
