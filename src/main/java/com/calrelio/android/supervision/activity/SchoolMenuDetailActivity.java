/*
 * Shows the details of one school menu dish passed in through the launching intent, then fetches
 * and displays its sample photos. initData reads the dish from the extras, setInfo fills the text
 * views and starts an asynchronous photo request, and the response fills a five-column thumbnail
 * grid. Tapping a thumbnail opens a near-full-screen dialog whose pager loads each photo's full
 * URL with Glide. The access token and city code are read from shared preferences, and a fresh
 * adapter and dialog are built on each call rather than reused.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.os.Bundle;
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
import com.calrelio.android.supervision.adapter.PicSampleAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.FoodSampleAnnexBean;
import com.calrelio.android.supervision.bean.SchoolMenuBean;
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

public class SchoolMenuDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.tv_food_type_detail)
    TextView mTvFoodType;
    @BindView(R.id.tv_food_name_detail)
    TextView mTvFoodName;
    @BindView(R.id.tv_ingredients_detail)
    TextView mTvIngredients;
    @BindView(R.id.tv_accessories_detail)
    TextView mTvAccessories;
    @BindView(R.id.tv_cook_method_detail)
    TextView mTvCookMethod;
    @BindView(R.id.tv_instroduction_detail)
    TextView mTvInstroduction;
    @BindView(R.id.tv_remark_detail)
    TextView mTvRemark;
    @BindView(R.id.rv_pic_detail)
    RecyclerView mRvPic;

    PicSampleAdapter mPicAdapter;
    AlertDialog mPicDialog;
    /**
     * The dish received from the intent; it stays null when the extra is absent, and then nothing
     * is shown or requested.
     */
    SchoolMenuBean.DataBean mBean;

    @Override
    protected void initView() {
        mTvTitle.setText("详情");
        mImgBack.setVisibility(View.VISIBLE);
        // Sizes the spacer view to the status bar height so the title row sits below the status
        // bar.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
    }

    @Override
    protected void initData() {
        getBundle();
    }

    private void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Casts the serialized extra; setInfo runs only when both the extras and this bean
            // exist.
            mBean = (SchoolMenuBean.DataBean) extras.getSerializable("schoolMenuBean");
            if (mBean != null) {
                setInfo(mBean);
            }
        }
    }

    private void setInfo(SchoolMenuBean.DataBean bean) {
        mTvFoodType.setText(bean.getDishesTypeText());
        mTvFoodName.setText(bean.getDishesName());
        mTvIngredients.setText(bean.getMainMaterial());
        mTvCookMethod.setText(bean.getCookingMethods());
        mTvInstroduction.setText(bean.getNutritionIntroduction());
        mTvAccessories.setText(bean.getAccessories());
        mTvRemark.setText(bean.getRemark());

        // The photo request is keyed by the dish id, turned into a string by concatenation, e.g.
        // id 12 becomes "12".
        getPic(bean.getId()+"");
    }


    private void getPic(String id) {
        HashMap<String, String> map = new HashMap<>();
        // The token defaults to an empty string when none is stored, so the query never carries a
        // missing value.
        map.put("access_token", String.valueOf(SPUtils.get(this, "access_token", "")));
        map.put("smId", id);

        // Runs asynchronously; the grid is filled only from the response callback, so a failed
        // request leaves it empty.
        HttpManager.getAsync(URLUtil.getPic(Constants.API_WORK_SCHOOL_MENU, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean data = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                List<String> PathList = new ArrayList<>();
                // Only a response with code 0 and a data list fills the grid; each entry's path is
                // copied in order, so an empty list yields an empty grid.
                if (data.getCode() == 0 && data.getData() != null) {
                    for (int i = 0; i < data.getData().size(); i++) {
                        PathList.add(data.getData().get(i).getPath());
                    }
                    dealPic(mPicAdapter, mRvPic, PathList);
                }
            }
        });

    }

    private void dealPic(PicSampleAdapter adapter, RecyclerView Rv, List<String> PathList) {
        // Each call builds a new adapter over the given paths; a tap hands the adapter's path list
        // to the viewer dialog.
        PicSampleAdapter picAdapter = new PicSampleAdapter(PathList, this, "detail", false);
        picAdapter.setOnItemClickListener(new PicSampleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, List<String> pathList, int postion) {
                // 图片查看
                initPicDia(pathList);
            }
        });
        // Thumbnails are laid out five per row, e.g. seven photos take two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        Rv.setLayoutManager(gridLayoutManager);
        Rv.setAdapter(picAdapter);
    }



    private void initPicDia(List<String> PathList) {
        // A new dialog is created on every tap.
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        // Shown before its window is changed, since the AlertDialog installs its own layout when
        // first shown and the setContentView below must then replace it with the photo layout.
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Only lightly dims the screen behind; the dialog takes the full screen width and 80% of
        // its height, e.g. a 2000 px tall screen gives 1600 px.
        attributes.dimAmount = 0.1f;
        attributes.height = (int) (dm.heightPixels * 0.8);
        attributes.width = dm.widthPixels;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner banner = window.findViewById(R.id.xbanner_big_pic);
        banner.setData(PathList, null);
        banner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // Each page builds its image URL from the stored city code, the path at that
                // page's position and the access token, then Glide loads it into the page's
                // ImageView.
                String path = CommonUtils.strPath(String.valueOf(SPUtils.get(SchoolMenuDetailActivity.this, "cityCode", "")), PathList.get(position), String.valueOf(SPUtils.get(SchoolMenuDetailActivity.this, "access_token", "")));
                Glide.with(SchoolMenuDetailActivity.this).load(path).into((ImageView) view);
            }
        });

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_school_menu_detail;
    }
}
