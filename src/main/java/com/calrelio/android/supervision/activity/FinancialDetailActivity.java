/*
 * Shows one canteen's monthly financial statement. The row passed from the statements list fills
 * the header fields. One request then fetches the income and spending items for that canteen and
 * month. Each item becomes an inflated row added to a vertical container, and an empty result
 * shows the no-data text.
 */
package com.calrelio.android.supervision.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.FinancialStatementsBean;
import com.calrelio.android.supervision.bean.FinancialStatementsDetailBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 财务报表详情: one canteen's statement for one month, opened from FinancialStatementsActivity with
 * the row in "financialBean". Shows the row's balances, then each income and spending item of the
 * month and of the semester so far (financialStatementsDetailList).
 */
public class FinancialDetailActivity extends BaseActivity {

    TextView mTvTitle;
    ImageView mImgBack;
    View statusBar;
    TextView mTvCanteen, mTvSchool, mTvMonth, mTvMonthBalance, mTvTermBalance;
    LinearLayout mLlItems;
    TextView mTvNoData;

    /**
     * The statement row from the intent; its ocId and generationMonth select the detail items.
     */
    FinancialStatementsBean.DataBean mBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_financial_detail;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mImgBack = findViewById(R.id.img_back);
        statusBar = findViewById(R.id.statusBarView);
        mTvCanteen = findViewById(R.id.tv_canteen_name_detail);
        mTvSchool = findViewById(R.id.tv_school_name_detail);
        mTvMonth = findViewById(R.id.tv_month_detail);
        mTvMonthBalance = findViewById(R.id.tv_month_balance_detail);
        mTvTermBalance = findViewById(R.id.tv_term_balance_detail);
        mLlItems = findViewById(R.id.ll_items_detail);
        mTvNoData = findViewById(R.id.tv_nodata_detail);

        mTvTitle.setText("财务报表详情");
        mImgBack.setVisibility(View.VISIBLE);
        // The status bar placeholder is set to the real status bar height.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
    }

    @Override
    protected void initData() {
        mBean = (FinancialStatementsBean.DataBean) getIntent().getSerializableExtra("financialBean");
        // Without a row, the header stays blank and no request is made.
        if (mBean == null) {
            return;
        }
        mTvCanteen.setText(mBean.getOcName());
        mTvSchool.setText(mBean.getOrganName());
        mTvMonth.setText(mBean.getGenerationMonth());
        // Balances are shown as the strings the row holds, without formatting.
        mTvMonthBalance.setText(mBean.getBalanceMonthly());
        mTvTermBalance.setText(mBean.getBalanceSemester());
        getDetail();
    }

    private void getDetail() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", String.valueOf(SPUtils.get(this, "access_token", "")));
        map.put("ocId", mBean.getOcId());
        map.put("generationMonth", mBean.getGenerationMonth());
        // Only the first page of up to 20 items is requested, so a month with more items shows
        // only 20.
        map.put("page", "1");
        map.put("limit", "20");
        HttpManager.getAsync(URLUtil.financialStatementsDetailList(Constants.FINANCIAL_STATEMENTS, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                FinancialStatementsDetailBean bean = JsonUtil.toBean(response, FinancialStatementsDetailBean.class);
                // A null bean, a non-zero code or missing data leaves the container and the
                // no-data text as they were.
                if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
                    return;
                }
                // Old rows are removed first, so a repeated load does not duplicate them.
                mLlItems.removeAllViews();
                for (FinancialStatementsDetailBean.DataBean item : bean.getData()) {
                    // Inflating with the container as parent but without attaching gives the row
                    // its layout params, and addView then attaches it.
                    View row = LayoutInflater.from(mContext).inflate(R.layout.item_financial_detail, mLlItems, false);
                    ((TextView) row.findViewById(R.id.tv_type_item)).setText(item.getType());
                    ((TextView) row.findViewById(R.id.tv_project_item)).setText(item.getProject());
                    ((TextView) row.findViewById(R.id.tv_amount_month_item)).setText(item.getAmountMonthly());
                    ((TextView) row.findViewById(R.id.tv_amount_term_item)).setText(item.getAmountSemester());
                    mLlItems.addView(row);
                }
                // The no-data text shows only when the server returns an empty list.
                mTvNoData.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
