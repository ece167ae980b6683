/*
 * Fills a read-only detail screen for one stock-out record. initData either takes a whole row from
 * the "stockOutBean" extra or, given only "soId", asks the stock-out list endpoint for that id and
 * uses the first row returned; both routes end in setMsg. setMsg writes each field into its
 * TextView and, when the record has attachment paths, shows them as a five-column thumbnail grid.
 * Tapping a thumbnail opens a large-picture dialog whose image URLs are built from mStrCityCode,
 * the path and mStrToken, so the city code and token must be set before images load.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.PicAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.StockOutSupervisionBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.view.BigBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Read-only detail of one stock-out record, as StockInDetailActivity shows a stock-in record.
 * Started with the row itself (extra "stockOutBean", from StockOutSupervisionActivity) or with its
 * id (extras "soId" and "cityCode", from an expenditure's detail); an id alone is looked up through
 * the stock-out list filtered by id. Photos (enclosureImg) open in a banner.
 */
public class StockOutDetailActivity extends BaseActivity {

    /**
     * Access token from shared preferences, sent with the lookup request and with every picture
     * URL.
     */
    private String mStrToken;
    /**
     * City code used in picture URLs; it starts from the "cityCode" extra and is replaced by the
     * record's own code when that is not empty.
     */
    private String mStrCityCode = "";
    /**
     * The record shown last, set on every setMsg call.
     */
    StockOutSupervisionBean.DataBean mBean;
    AlertDialog mPicDialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_stock_out_detail;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("详情");
        View back = findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        // Read from preferences once; an empty string is used when nothing is stored.
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded and every field keeps its layout text.
        if (extras == null) {
            return;
        }
        // Assigned only when present, so the field never becomes null.
        if (extras.getString("cityCode") != null) {
            mStrCityCode = extras.getString("cityCode");
        }
        // A full row takes priority; the network lookup runs only when no row was passed and
        // "soId" is not empty.
        StockOutSupervisionBean.DataBean bean = (StockOutSupervisionBean.DataBean) extras.getSerializable("stockOutBean");
        if (bean != null) {
            setMsg(bean);
        } else if (!TextUtils.isEmpty(extras.getString("soId"))) {
            getStockOut(extras.getString("soId"));
        }
    }

    /**
     * The record of one id: the stock-out list asked for that id alone.
     */
    private void getStockOut(String soId) {
        // The loading indicator is hidden in both callbacks, on success and on failure.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("id", soId);
        map.put("cityCode", mStrCityCode);
        // Page 1 with a limit of 1, filtered by id, returns at most the one matching row.
        map.put("page", "1");
        map.put("limit", "1");
        HttpManager.getAsync(URLUtil.list(Constants.SUPERVISE_STOCKOUT, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showToast("获取出库记录失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                StockOutSupervisionBean res = JsonUtil.toBean(response, StockOutSupervisionBean.class);
                // Success needs code 0 and a non-empty data list; anything else, including
                // unparsable JSON, shows the not-found toast.
                if (res != null && res.getCode() == 0 && res.getData() != null && !res.getData().isEmpty()) {
                    setMsg(res.getData().get(0));
                } else {
                    showToast("未找到该出库记录");
                }
            }
        });
    }

    /**
     * Sets the TextView with the given id to String.valueOf(value), or to an empty string for
     * null, so numbers show as text and missing values leave the field blank.
     */
    private void text(int id, Object value) {
        ((TextView) findViewById(id)).setText(value == null ? "" : String.valueOf(value));
    }

    private void setMsg(StockOutSupervisionBean.DataBean bean) {
        mBean = bean;
        // Overrides the city code from the extra so picture URLs use the record's own city.
        if (!TextUtils.isEmpty(bean.getCityCode())) {
            mStrCityCode = bean.getCityCode();
        }
        text(R.id.tv_school_stockout_detail, bean.getOrganName());
        text(R.id.tv_canteen_stockout_detail, bean.getOcName());
        text(R.id.tv_food_name_stockout_detail, bean.getFoodName());
        text(R.id.tv_batch_stockout_detail, bean.getBatch());
        text(R.id.tv_num_stockout_detail, bean.getAmount());
        text(R.id.tv_unit_num_stockout_detail, bean.getAmountUnitText());
        text(R.id.tv_net_stockout_detail, bean.getNetAmount());
        text(R.id.tv_unit_net_stockout_detail, bean.getNetAmountUnitText());
        text(R.id.tv_price_stockout_detail, bean.getPrice());
        text(R.id.tv_expire_stockout_detail, bean.getQualityGuaranteePeriod());
        text(R.id.tv_belong_stockout_detail, bean.getFoodAscriptionText());
        text(R.id.tv_term_stockout_detail, bean.getSemesterText());
        text(R.id.tv_collar_stockout_detail, bean.getCollarUserName());
        text(R.id.tv_custodian_stockout_detail, bean.getDepositaryName());
        text(R.id.tv_time_stockout_detail, bean.getCrtTime());
        // Input type "2" shows 是 and "1" shows 否; any other value, including null, leaves the
        // field empty.
        text(R.id.tv_one_click_stockout_detail, "2".equals(bean.getInputType()) ? "是" : "1".equals(bean.getInputType()) ? "否" : "");
        text(R.id.tv_status_stockout_detail, bean.getStatusText());
        text(R.id.tv_remark_stockout_detail, bean.getRemark());
        // With no attachments the grid is never given an adapter and the dialog cannot open.
        if (!TextUtils.isEmpty(bean.getEnclosureImg())) {
            // The stored value is a comma-separated path list, for example "a.jpg,b.jpg" gives two
            // entries.
            List<String> paths = new ArrayList<>(Arrays.asList(bean.getEnclosureImg().split(",")));
            RecyclerView rv = findViewById(R.id.rv_enclosure_stockout_detail);
            PicAdapter adapter = new PicAdapter(paths, this, "detail", false);
            // Five thumbnails per row; the adapter is built in "detail" mode with its final
            // argument false.
            rv.setLayoutManager(new GridLayoutManager(this, 5));
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, List<String> pathList, int position) {
                    // The tapped position is not passed on; the dialog gets the whole path list.
                    initPicDia(pathList);
                }
            });
        }
    }

    private void initPicDia(final List<String> pathList) {
        // Each tap builds a new dialog and replaces the mPicDialog reference.
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        // show() comes first because an AlertDialog installs its own layout on first show; the
        // setContentView call below then replaces it.
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.1f;
        // 80% of the screen height at full screen width, for example 1600 by 1080 pixels on a 2000
        // by 1080 screen.
        attributes.height = (int) (dm.heightPixels * 0.8);
        attributes.width = dm.widthPixels;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner banner = window.findViewById(R.id.xbanner_big_pic);
        // The path list is the banner data; no models or tips are passed.
        banner.setData(pathList, null);
        banner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // Each page is loaded through CommonUtils.strPath with the current city code and
                // token, so a city code changed by setMsg is used here.
                String path = CommonUtils.strPath(mStrCityCode, pathList.get(position), mStrToken);
                Glide.with(StockOutDetailActivity.this).load(path).into((ImageView) view);
            }
        });
    }
}
