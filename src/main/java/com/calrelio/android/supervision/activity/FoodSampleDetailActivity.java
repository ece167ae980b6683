/*
 * Shows one stored food sample without editing. initData reads the serialized record from the
 * launching intent, fills the form fields from it, then asks the server for that sample's attached
 * pictures by its id. The picture response becomes a list of paths shown in a five-column grid,
 * and tapping any thumbnail opens a dialog that pages through the whole list as large images. The
 * access token read in initView is used both by the picture request and by every image URL built
 * in the dialog, so it has to be loaded before either runs.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.PicSampleAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.FoodSampleAnnexBean;
import com.calrelio.android.supervision.bean.FoodSampleListBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.view.BigBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;

/**
 * 留样详情：显示 SampleSupervisionActivity 传来的 "sampleBean" 记录和它的图片（只读）。
 */
public class FoodSampleDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.tv_type_sample_add)
    TextView mTvType;
    @BindView(R.id.et_name_sample_add)
    EditText mEtSampleName;
    @BindView(R.id.tv_meals_sampme_add)
    TextView mTvMeals;
    @BindView(R.id.et_address_sample_add)
    EditText mEtAddress;
    @BindView(R.id.tv_sampler_sample_add)
    TextView mTvSampler;
    @BindView(R.id.tv_time_unblock_sample_add)
    TextView mTvUnBlockTime;
    @BindView(R.id.tv_reviewer_sample_add)
    TextView mTvReviewer;
    @BindView(R.id.tv_processor_sample_add)
    TextView mTvProcesor;
    @BindView(R.id.et_remarker_sample_add)
    EditText mEtRemarker;
    @BindView(R.id.rv_pic_sample_add)
    RecyclerView mRvPic;

    /**
     * Access token from shared preferences, sent with the picture list request and built into each
     * picture URL.
     */
    private String mStrToken = "";
    /**
     * Also read by the dialog's banner adapter for the city code, so it must be non-null whenever
     * the picture dialog can open.
     */
    FoodSampleListBean.DataBean mSampleBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_food_sample_detail;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("详情");
        mImgBack.setVisibility(View.VISIBLE);
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast assumes the sender stored a FoodSampleListBean.DataBean under this key.
            mSampleBean = (FoodSampleListBean.DataBean) bundle.getSerializable("sampleBean");
        }
        // Null when the intent has no extras or no "sampleBean". In that case the fields stay
        // blank and no pictures are requested.
        if (mSampleBean != null) {
            mTvType.setText(mSampleBean.getSampleTypeText());
            mEtSampleName.setText(mSampleBean.getSampleName());
            mTvMeals.setText(mSampleBean.getMealTimesText());
            mEtAddress.setText(mSampleBean.getSampleAddress());
            mTvSampler.setText(mSampleBean.getSamplerName());
            mTvUnBlockTime.setText(mSampleBean.getUnsealingTime());
            mTvReviewer.setText(mSampleBean.getReviewerName());
            mTvProcesor.setText(mSampleBean.getProcessorName());
            mEtRemarker.setText(mSampleBean.getRemark());
            getPic(mSampleBean.getId());
        }
    }

    /**
     * Requests the attachment list for one sample id. The adapter and layout manager are installed
     * only on a successful response, so after an error or a non-zero code the grid stays empty.
     */
    private void getPic(String fsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("fsId", fsId);
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_FOODSAMPLEANNEX, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean bean = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                // Code 0 with data counts as success; anything else leaves the grid untouched.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    List<String> pathList = new ArrayList<>();
                    for (FoodSampleAnnexBean.DataBean pic : bean.getData()) {
                        pathList.add(pic.getPath());
                    }
                    PicSampleAdapter adapter = new PicSampleAdapter(pathList, FoodSampleDetailActivity.this, "detail", false);
                    adapter.setOnItemClickListener(new PicSampleAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, List<String> list, int position) {
                            // Every tap hands the dialog the whole list; the tapped position is
                            // not passed on.
                            initPicDia(list);
                        }
                    });
                    // Five thumbnails per row. For example, seven pictures fill one full row and
                    // two cells of a second.
                    mRvPic.setLayoutManager(new GridLayoutManager(FoodSampleDetailActivity.this, 5));
                    mRvPic.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Builds a picture viewer dialog as wide as the screen and 80% of its height. For example, on
     * a display 2000 pixels tall the window is 1600 pixels high.
     */
    private void initPicDia(final List<String> pathList) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own content when first shown, and that would overwrite a layout set
        // earlier.
        dialog.show();
        Window window = dialog.getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.1f;
        lp.height = (int) (dm.heightPixels * 0.8);
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner banner = window.findViewById(R.id.xbanner_big_pic);
        banner.setData(pathList, null);
        banner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // Each URL is built from the sample's city code, the stored path and the token.
                // Positions index pathList, so they must stay within the list given to setData.
                String path = CommonUtils.strPath(mSampleBean.getCityCode(), pathList.get(position), mStrToken);
                Glide.with(FoodSampleDetailActivity.this).load(path).into((ImageView) view);
            }
        });
    }
}
