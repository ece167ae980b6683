/*
 * Shows one income record that the launching intent passes as a Serializable under the key
 * "incomebean". initLayout supplies the layout, initView sets up the title bar, and initData reads
 * the record and fills every text view from it. The record's income class text decides which
 * optional sections are visible. When the record carries an asId, a separate request fetches the
 * activity name and writes it into its text view once the reply arrives, so that field can fill in
 * after the rest.
 */
package com.calrelio.android.supervision.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.IncomeBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_charge_type_detail)
    TextView mTvChargeType;
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.tv_income_type_detail)
    TextView mTvIncomeType;
    @BindView(R.id.tv_activity_detail)
    TextView mTvActivityName;
    @BindView(R.id.tv_meal_type_detail)
    TextView mTvMealType;
    @BindView(R.id.tv_meal_num_detail)
    TextView mTvMealNum;
    @BindView(R.id.tv_charge_standard_detail)
    TextView mTvStandard;
    @BindView(R.id.tv_meal_day_num_detail)
    TextView mTvMealDayNum;
    @BindView(R.id.tv_income_time_detail)
    TextView mTvIncomeTime;
    @BindView(R.id.tv_total_money_detail)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_canteen_name_detail)
    TextView mTvCanteenName;
    @BindView(R.id.tv_remarker_detail)
    TextView mTvRemark;
    @BindView(R.id.ll_choose_activity)
    LinearLayout mLlChooseActivity;
    @BindView(R.id.ll_other_detail)
    LinearLayout mLlOther;

    /**
     * The record read from the intent. It stays null when there are no extras or no "incomebean"
     * entry, and the screen then keeps its layout defaults.
     */
    IncomeBean.DataBean mDataBean;

    @Override
    protected void initView() {
        mTvTitle.setText("收入详情");
        mImgBack.setVisibility(View.VISIBLE);
        // Sizes the spacer view to the system status bar height, so the title bar sits below the
        // status bar.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
    }

    @Override
    protected void initData() {
        getBundle();
    }

    /**
     * Nothing is shown unless the extras exist and the "incomebean" entry deserializes to a
     * non-null DataBean.
     */
    private void getBundle(){
        Bundle bundle = getIntent().getExtras();
        if (null != bundle){
            mDataBean = (IncomeBean.DataBean)bundle.getSerializable("incomebean");
            if (null != mDataBean){
                setInfo(mDataBean);
            }
        }
    }

    private void setInfo(IncomeBean.DataBean dataBean){
        mTvChargeType.setText(dataBean.getChargeTypeText());
        mTvIncomeType.setText(dataBean.getIncomeClassText());
        // Agency business income shows both the activity row and the other-details block. Teacher
        // or student meal income shows only the other-details block. Any other class hides both.
        if (dataBean.getIncomeClassText().equals("代办业务收入")){
            mLlChooseActivity.setVisibility(View.VISIBLE);
            mLlOther.setVisibility(View.VISIBLE);
        }else if(dataBean.getIncomeClassText().equals("教师伙食收入")
                || dataBean.getIncomeClassText().equals("学生伙食收入")){
            mLlChooseActivity.setVisibility(View.GONE);
            mLlOther.setVisibility(View.VISIBLE);
        }else {
            mLlChooseActivity.setVisibility(View.GONE);
            mLlOther.setVisibility(View.GONE);
        }
        // The activity name is looked up only for records with a non-empty asId. Otherwise
        // mTvActivityName keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(dataBean.getAsId())){
            getActivityName(dataBean.getAsId());
        }

        mTvMealType.setText(dataBean.getMealClassText());
        // Appending "" turns each number into a String, so setText shows it as text instead of
        // taking an int overload.
        mTvMealNum.setText(dataBean.getDinerCnt() + "");
        mTvStandard.setText(dataBean.getFeeStandard() + "");
        mTvMealDayNum.setText(dataBean.getMealDay() + "");
        mTvIncomeTime.setText(dataBean.getIncomeTime());
        mTvTotalMoney.setText(dataBean.getTotalAmount() + "");
        mTvCanteenName.setText(dataBean.getOcName());
        mTvRemark.setText(dataBean.getRemark());
    }

    /**
     * Sends a GET with the stored access token and the given asId. An error only hides the loading
     * indicator, so the name field stays unchanged.
     */
    private void getActivityName(String asId){
        showLoading();
        HashMap<String, String> args = new HashMap<>();
        // Uses the token that the login screen saved in shared preferences. An empty string is
        // sent if none is stored.
        args.put("access_token", String.valueOf(SPUtils.get(this, "access_token", "")));
        args.put("asId", asId);
        HttpManager.getAsync(URLUtil.getAgencyActivityName(Constants.AGENCYSPECIAL, args), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // An empty reply leaves the name unchanged. A reply without a "datas" key throws
                // JSONException, which is caught and only printed.
                if (!TextUtils.isEmpty(response)){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        String asName = jsonObject.getString("datas");
                        mTvActivityName.setText(asName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_income_detail;
    }
}
