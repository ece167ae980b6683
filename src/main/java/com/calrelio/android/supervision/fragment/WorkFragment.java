/*
 * Builds the supervision work screen, which has five four-column grids of menu tiles filled from
 * the server's menu tree. initData reads the access token and the level from stored preferences
 * and starts the menu request. It then gives each grid a layout manager, plus an adapter over that
 * grid's own list with a click listener that maps an item key to an activity. When a usable
 * response arrives, setMenu fills the lists from matching menu URLs and only then attaches the
 * adapters. The keys written in setMenu must equal the keys the click listeners test, or a tile
 * opens nothing.
 */
package com.calrelio.android.supervision.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.activity.AccompanySupervisionActivity;
import com.calrelio.android.supervision.activity.AreaIncomeStatementActivity;
import com.calrelio.android.supervision.activity.ComplaintAndFeedbackActivity;
import com.calrelio.android.supervision.activity.ComplaintSupplierActivity;
import com.calrelio.android.supervision.activity.FinancialStatementsActivity;
import com.calrelio.android.supervision.activity.MonitoringListActivity;
import com.calrelio.android.supervision.activity.ProvenceCityIncomeStatementActivity;
import com.calrelio.android.supervision.activity.SampleSupervisionActivity;
import com.calrelio.android.supervision.activity.StockInSupervisionActivity;
import com.calrelio.android.supervision.activity.StockOutSupervisionActivity;
import com.calrelio.android.supervision.activity.ViolationDisciplineActivity;
import com.calrelio.android.supervision.adapter.MenuGridAdapter;
import com.calrelio.android.supervision.base.BaseFragment;
import com.calrelio.android.supervision.bean.MenusBean;
import com.calrelio.android.supervision.bean.MenusItemsBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;
import okhttp3.Response;

public class WorkFragment extends BaseFragment {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.statusBarView)
    View statusBar;
    //工作监管
    @BindView(R.id.rv_work_canteen)
    RecyclerView mRvCanteen;
    //伴餐监管
    @BindView(R.id.rv_work_accompany_manager)
    RecyclerView mRvAccompany;
    //食品安全
    @BindView(R.id.rv_work_food_safety)
    RecyclerView mRvFoodSafety;
    //收支监管
    @BindView(R.id.rv_fund)
    RecyclerView mRvFund;
    //投诉监管
    @BindView(R.id.rv_complaint)
    RecyclerView mRvComplaint;
    /**
     * Read in initData before getMenus runs, and sent as the access_token entry of the menu
     * request.
     */
    private String mStrToken;

    /**
     * Level read from stored preferences; the fund grid's listener compares it with "area", "city"
     * and "provence" to choose a statement screen. Starting as "" keeps those equals calls from
     * failing before initData, and any other value makes a statement tile do nothing.
     */
    private String mStrLevel="";


    /**
     * Backing list for the canteen grid; this list and the four below are each given to their
     * adapter in the init methods and are filled only later, in setMenu. This class only appends
     * to them and never clears them.
     */
    List<MenusItemsBean> mMenuList = new ArrayList<>();
    List<MenusItemsBean> mListAccompany = new ArrayList<>();
    List<MenusItemsBean> mListFoodSafety = new ArrayList<>();
    List<MenusItemsBean> mListFund = new ArrayList<>();
    List<MenusItemsBean> mListComplaint = new ArrayList<>();


    /**
     * Created by the init methods but attached to their RecyclerViews only at the end of setMenu,
     * so a grid has no adapter until a usable response is handled.
     */
    MenuGridAdapter mAdapterAccompany;
    MenuGridAdapter mAdapterFoodSafety;
    MenuGridAdapter mConteenAdapter;
    MenuGridAdapter mAdapterComplaint;
    MenuGridAdapter mAdapterFund;


    @Override
    protected void initView(View view) {
        mTvTitle.setText("工作监管");
        // Sets the placeholder view's height to the status bar height reported by CommonUtils.
        statusBar.getLayoutParams().height= CommonUtils.getStatusBarHeight(mContext);
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initData(Context context) {
        mStrToken = String.valueOf(SPUtils.get(context, "access_token", ""));
        mStrLevel = String.valueOf(SPUtils.get(context, "level", ""));
        // The request returns through a callback, and setMenu then attaches the adapters that the
        // init calls below create, so those calls must finish before the response is handled.
        getMenus();
        //初始化工作监管列表
        initCanteenManager();
        //初始化伴餐监管
        initAccompanyManager();
        //初始化食品安全
        initFoodSafety();
        //初始化收支监管
        initFundSupervise();
        //初始化投诉
        initComplaint();

    }

    /**
     * 初始化伴餐监管
     */
    private void initAccompanyManager() {
        // Four tiles per row; the adapter is built now over the still-empty list.
        mRvAccompany.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapterAccompany = new MenuGridAdapter(mListAccompany);
        mAdapterAccompany.setOnItemClickListener(new MenuGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String key) {
                // Only the accmealrecord key that setMenu assigns opens a screen; a tap on any
                // other key is ignored.
                if ("accmealrecord".equals(key)) {
                    startActivity(new Intent(mContext, AccompanySupervisionActivity.class));
                }
            }
        });

    }

    /**
     * 初始化食品安全
     */
    private void initFoodSafety() {
        mRvFoodSafety.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapterFoodSafety = new MenuGridAdapter(mListFoodSafety);
        mAdapterFoodSafety.setOnItemClickListener(new MenuGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String key) {
                // foodsample is the only key setMenu puts in this grid.
                if ("foodsample".equals(key)) {
                    startActivity(new Intent(mContext, SampleSupervisionActivity.class));
                }
            }
        });

    }

    /**
     * 初始化投诉
     */
    private void initComplaint() {
        mRvComplaint.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapterComplaint = new MenuGridAdapter(mListComplaint);
        mAdapterComplaint.setOnItemClickListener(new MenuGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String key) {
                // The checks are separate ifs, but any key matches at most one of them, so one tap
                // starts at most one activity.
                if ("complaintfeedbackview".equals(key)) {
                    startActivity(new Intent(mContext, ComplaintAndFeedbackActivity.class));
                }
                if ("suppliercomplaintsreply".equals(key)) {
                    startActivity(new Intent(mContext, ComplaintSupplierActivity.class));
                }
                if ("violdiscipline".equals(key)) {
                    startActivity(new Intent(mContext, ViolationDisciplineActivity.class));
                }
            }
        });

    }

    private void initCanteenManager() {
        mRvCanteen.setLayoutManager(new GridLayoutManager(mContext, 4));
        mConteenAdapter = new MenuGridAdapter(mMenuList);
        mConteenAdapter.setOnItemClickListener(new MenuGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String key) {
                if ("selfStockIn".equals(key)) {
                    // These three keys are the ones setMenu adds to mMenuList, and each opens its
                    // own screen.
                    startActivity(new Intent(mContext, StockInSupervisionActivity.class));
                }
                if ("selfStockOut".equals(key)) {
                    startActivity(new Intent(mContext, StockOutSupervisionActivity.class));
                }
                if ("supDeliveryrecord".equals(key)) {
                    startActivity(new Intent(mContext, MonitoringListActivity.class));
                }
            }
        });
    }

    /**
     * 初始化收支监管
     */

    private void initFundSupervise() {
        mRvFund.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapterFund = new MenuGridAdapter(mListFund);
        mAdapterFund.setOnItemClickListener(new MenuGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String key) {
                if ("financialstatements".equals(key)) {
                    startActivity(new Intent(mContext, FinancialStatementsActivity.class));
                }
                // Both the general and the area statement tiles route by level. For example, level
                // "area" opens AreaIncomeStatementActivity, "city" or "provence" opens
                // ProvenceCityIncomeStatementActivity, and "" starts nothing. Both screens get the
                // extra from=fragment.
                if ("revenueandexpenditurestatistics".equals(key) || "areaRevenueExp".equals(key)) {

                    if (mStrLevel.equals("area")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from","fragment");
                        Intent intent = new Intent();
                        intent.setClass(mContext, AreaIncomeStatementActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (mStrLevel.equals("city")||mStrLevel.equals("provence")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from","fragment");
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProvenceCityIncomeStatementActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void getMenus() {
        // The indicator is hidden in parseNetworkResponse and in onError, so it is cleared on both
        // the success path and the failure path.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        // The token travels in the map handed to URLUtil.current together with Constants.MENUS.
        HttpManager.getAsync(URLUtil.current(Constants.MENUS, map), new OKHttpCallback<MenusBean>() {
            @Override
            public MenusBean parseNetworkResponse(Response response, int id) throws Exception {
                // Hidden before parsing, so the indicator also goes away if reading or converting
                // the body throws.
                hideLoading();
                // The body text is turned into a MenusBean, and that result is what onResponse
                // receives.
                return JsonUtil.toBean(response.body().string(), MenusBean.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure only hides the indicator; no adapter is attached, so every grid stays
                // empty.
                hideLoading();
            }

            @Override
            public void onResponse(MenusBean response, int id) {
                // An answer without a menu list leaves the grids empty, as a failure does.
                if (response != null && response.getDatas() != null) {
                    setMenu(response);
                }
            }
        });
    }

    /**
     * Walks the menu tree and compares each second-level URL with fixed "#!" values; each match
     * appends a tile (key, title, icon) to one grid's list. For example, a submenu with URL
     * "#!superviseStockOut" adds the selfStockOut tile to the canteen list. A URL that appears
     * twice adds two tiles, and a URL that matches nothing is skipped.
     */
    private void setMenu(MenusBean response) {
        // getDatas() is checked for null by the caller; submenu lists are null-checked here.
        for (int i = 0; i < response.getDatas().size(); i++) {
            if (response.getDatas().get(i).getSubMenus() != null) {
                for (int j = 0; j < response.getDatas().get(i).getSubMenus().size(); j++) {
                    //伴餐监管
                    if ("#!accmealrecordSupervise".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mListAccompany.add(new MenusItemsBean("accmealrecord", "陪餐监管", R.mipmap.icon_accompany));
                    }

                    //食品留样
                    if ("#!foodsafetyfoodsample".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mListFoodSafety.add(new MenusItemsBean("foodsample", "留样监管", R.mipmap.icon_sample));
                    }
                    //食堂入库
                    if ("#!superviseStockIn".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mMenuList.add(new MenusItemsBean("selfStockIn", "入库监管", R.mipmap.icon_stockin));
                    }
                    //食堂出库记录
                    if ("#!superviseStockOut".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mMenuList.add(new MenusItemsBean("selfStockOut", "出库监管", R.mipmap.icon_stockout));
                    }
                    //视频监控记录
                    if ("#!supDeliveryrecord".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mMenuList.add(new MenusItemsBean("supDeliveryrecord", "视频监控", R.mipmap.icon_video));
                    }
                    //收支监管
                    if ("#!revenueandexpenditurestatistics".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mListFund.add(new MenusItemsBean("revenueandexpenditurestatistics", "收支报表", R.mipmap.icon_statement));
                    }

                    //收支监管
                    if ("#!areaRevenueExp".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        // An account whose menu has both revenue entries gets two statement tiles,
                        // and both route by level in the click listener.
                        mListFund.add(new MenusItemsBean("areaRevenueExp", "收支报表(区)", R.mipmap.icon_statement_area));
                    }
                    //投诉反馈
                    if ("#!complaintfeedbackview".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mListComplaint.add(new MenusItemsBean("complaintfeedbackview", "投诉与反馈", R.mipmap.icon_feedback));
                    }
                    //投诉供应商
                    if ("#!suppliercomplaintsreply".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mListComplaint.add(new MenusItemsBean("suppliercomplaintsreply", "投诉供应商", R.mipmap.icon_complaint_supplier));
                    }
                    //违规违纪
                    if ("#!violdiscipline".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mListComplaint.add(new MenusItemsBean("violdiscipline", "违规违纪", R.mipmap.icon_violation));
                    }

                    // Third-level entries are searched only for the financial statements URL; a
                    // match adds that tile to the fund list after any revenue tiles from the same
                    // pass.
                    if (response.getDatas().get(i).getSubMenus().get(j).getSubMenus() != null) {
                        for (int k = 0; k < response.getDatas().get(i).getSubMenus().get(j).getSubMenus().size(); k++) {
                            //财务报表
                            if ("#!financialstatements".equals(response.getDatas().get(i).getSubMenus().get(j).getSubMenus().get(k).getUrl())) {
                                mListFund.add(new MenusItemsBean("financialstatements", "财务报表", R.mipmap.icon_income_statement));
                            }
                        }
                    }
                }
            }
        }
        // Attaching only after every list is filled makes each grid show its full set at once.
        // This relies on the init methods having already created all five adapters.
        mRvCanteen.setAdapter(mConteenAdapter);
        mRvFoodSafety.setAdapter(mAdapterFoodSafety);
        mRvAccompany.setAdapter(mAdapterAccompany);
        mRvFund.setAdapter(mAdapterFund);
        mRvComplaint.setAdapter(mAdapterComplaint);
    }

}
