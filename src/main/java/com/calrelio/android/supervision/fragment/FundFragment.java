/*
 * Shows the fund-supervision screen as two four-column tile grids whose tiles come from the
 * server's menu tree. initData reads the stored level and access token and starts the asynchronous
 * menu request, then creates both adapters with their click listeners. setMenu scans the response,
 * adds tiles to the two lists and only then attaches the adapters. A tile click opens a report
 * activity chosen from the tile's code and, for income tiles, from the user's level.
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
import com.calrelio.android.supervision.activity.AreaIncomeStatementActivity;
import com.calrelio.android.supervision.activity.FinancialStatementsActivity;
import com.calrelio.android.supervision.activity.ProvenceCityIncomeStatementActivity;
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

public class FundFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.rv_statement)
    RecyclerView mRvStatement;
    @BindView(R.id.rv_income_statement)
    RecyclerView mRvIncomeStatement;

    /**
     * Starts as a non-null empty string. Any level other than "area", "city" or "provence" makes
     * the income tiles do nothing when clicked.
     */
    private String mStrLevel = "";

    MenuGridAdapter mStatementAdapter;
    List<MenusItemsBean> mStatementList = new ArrayList<>();
    MenuGridAdapter mIncomeStatementAdapter;
    List<MenusItemsBean> mIncomeStatementList = new ArrayList<>();
    private String mStrToken;


    @Override
    protected int initLayout() {
        return R.layout.fragment_fund;
    }

    @Override
    protected void initView(View view) {
        mTvTitle.setText("资金监管");
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
    }

    @Override
    protected void initData(Context context) {
        // The literal key equals Constants.LEVEL; the value read here decides which income
        // activity a tile opens.
        mStrLevel = String.valueOf(SPUtils.get(context, "level", ""));
        mStrToken = String.valueOf(SPUtils.get(context, Constants.ACCESS_TOKEN, ""));

        // The request starts before the adapters exist, and setMenu dereferences both adapters, so
        // the two init calls below must have run before the response is handled.
        getMenus();
        initStatementManager();
        initIncomeStatementManager();
    }

    private void initStatementManager() {

        // Four tiles per row. The adapter is created here but attached to the RecyclerView only in
        // setMenu, so the grid is empty until then.
        mRvStatement.setLayoutManager(new GridLayoutManager(mContext, 4));
        mStatementAdapter = new MenuGridAdapter(mStatementList);
        mStatementAdapter.setOnItemClickListener(new MenuGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String menuCode) {
                // Only the code that setMenu gives the financial-statements tile leads anywhere;
                // any other code is ignored.
                if ("financialstatements".equals(menuCode)) {
                    startActivity(new Intent(mContext, FinancialStatementsActivity.class));
                }
            }
        });

    }

    private void initIncomeStatementManager() {
        mRvIncomeStatement.setLayoutManager(new GridLayoutManager(mContext, 4));
        mIncomeStatementAdapter = new MenuGridAdapter(mIncomeStatementList);
        mIncomeStatementAdapter.setOnItemClickListener(new MenuGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String menuCode) {
                // Both income codes share one branch, so the destination depends only on the
                // level. With level "city" and code "areaRevenueExp",
                // ProvenceCityIncomeStatementActivity opens; with level "area" and either code,
                // AreaIncomeStatementActivity opens. Both activities get the extra "from" =
                // "fragment".
                if ("revenueandexpenditurestatistics".equals(menuCode) || "areaRevenueExp".equals(menuCode)) {//收支报表
                    if (mStrLevel.equals("area")) {//区级
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "fragment");
                        Intent intent = new Intent();
                        intent.setClass(mContext, AreaIncomeStatementActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (mStrLevel.equals("city") || mStrLevel.equals("provence")) {//市 省级
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "fragment");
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
        showLoading();

        HashMap<String, String> params = new HashMap<>();
        // The token is sent as the access_token entry of the map that URLUtil.current receives
        // together with the relative MENUS path.
        params.put(Constants.ACCESS_TOKEN, mStrToken);
        HttpManager.getAsync(URLUtil.current(Constants.MENUS, params), new OKHttpCallback<MenusBean>() {
            @Override
            public MenusBean parseNetworkResponse(Response response, int id) throws Exception {
                // The loading indicator is cleared here on the parse path and in onError on the
                // failure path.
                hideLoading();
                String string = response.body().string();
                return JsonUtil.toBean(string, MenusBean.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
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
     * Walks three menu levels: report entries are matched on url, with "financialstatements" at
     * the third level and the two revenue entries at the second. A url that appears several times
     * adds duplicate tiles. getDatas() is checked for null by the caller.
     */
    private void setMenu(MenusBean response) {

        for (int i = 0; i < response.getDatas().size(); i++) {
            if (response.getDatas().get(i).getSubMenus() != null) {
                for (int j = 0; j < response.getDatas().get(i).getSubMenus().size(); j++) {

                    if (response.getDatas().get(i).getSubMenus().get(j).getSubMenus() != null) {
                        for (int k = 0; k < response.getDatas().get(i).getSubMenus().get(j).getSubMenus().size(); k++) {
                            // Menu urls carry a "#!" prefix that the tile codes drop. The first
                            // constructor argument is the code the click listeners compare
                            // against.
                            if ("#!financialstatements".equals(response.getDatas().get(i).getSubMenus().get(j).getSubMenus().get(k).getUrl())) {
                                mStatementList.add(new MenusItemsBean("financialstatements", "财务报表", R.mipmap.icon_income_statement));
                            }
                        }
                    }

                    // Second-level entries are tested whether or not they have children, and both
                    // revenue tiles go into the income list.
                    if ("#!revenueandexpenditurestatistics".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mIncomeStatementList.add(new MenusItemsBean("revenueandexpenditurestatistics", "收支报表", R.mipmap.icon_statement));
                    }

                    if ("#!areaRevenueExp".equals(response.getDatas().get(i).getSubMenus().get(j).getUrl())) {
                        mIncomeStatementList.add(new MenusItemsBean("areaRevenueExp", "收支报表(区)", R.mipmap.icon_statement));
                    }
                }
            }

        }


        // Attaching after the lists are filled lets each adapter see its complete list without any
        // change notification.
        mRvStatement.setAdapter(mStatementAdapter);
        mRvIncomeStatement.setAdapter(mIncomeStatementAdapter);

    }

}
