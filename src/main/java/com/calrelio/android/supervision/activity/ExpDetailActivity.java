/*
 * Shows one expenditure record passed in through the launching intent, then fetches and displays
 * the pictures attached to it. initData reads the token from preferences and the record from the
 * extras, and setInfo copies the record's fields into the text views and starts an asynchronous
 * picture request. The response fills a five-column grid whose items open a full-width paging
 * dialog. The city code and stock-out id saved from the record are shared by the picture URL
 * builder and by the click that opens the stock-out detail screen.
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.calrelio.android.supervision.adapter.PicSampleAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.ExpenditureBean;
import com.calrelio.android.supervision.bean.FoodSampleAnnexBean;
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

public class ExpDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_exp_type_detail)
    TextView mTvExpType;
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.tv_exp_money_detail)
    TextView mTvExpMoney;
    @BindView(R.id.tv_done_type_detail)
    TextView mTvDoneType;
    @BindView(R.id.tv_done_money_detail)
    TextView mTvDoneMoney;
    @BindView(R.id.tv_canteen_name_detail)
    TextView mTvCanteenName;
    @BindView(R.id.tv_todo_money_detail)
    TextView mTvTodoMoney;
    @BindView(R.id.tv_remark_detail)
    TextView mTvRemark;
    @BindView(R.id.rv_pic_detail)
    RecyclerView mRvPic;
    @BindView(R.id.tv_stockout_detail)
    TextView mTvStockOutDetail;

    /**
     * Default record, so the field is non-null before initData runs; initData overwrites it with
     * whatever the extras hold, which is null if the "exp" key is absent.
     */
    ExpenditureBean.DataBean mDataBean = new ExpenditureBean.DataBean();
    /**
     * Read in initData; it is sent with the picture request and combined into each picture URL, so
     * it must be set before setInfo starts the request.
     */
    private String mStrToken = "";
    private String mStrCityCode = "";
    private String mStrSoId = "";

    PicSampleAdapter mPicAdapter;
    AlertDialog mPicDialog;
    /**
     * Picture paths from the latest successful response, joined by commas with no trailing comma.
     */
    String picPaths = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_exp_detail;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("详情");
        mImgBack.setVisibility(View.VISIBLE);
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

        mTvStockOutDetail.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // SPUtils.get returns an Object, so String.valueOf turns it into text; with no stored
        // token this yields the "" default.
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDataBean = (ExpenditureBean.DataBean) bundle.getSerializable("exp");
            // Without a bundle or a record, no field is filled and no picture request is sent.
            if (mDataBean!= null){
                mStrCityCode = mDataBean.getCityCode();
                mStrSoId = mDataBean.getSoId();

                setInfo(mDataBean);
            }
        }


    }

    private void setInfo(ExpenditureBean.DataBean bean) {
        mTvExpType.setText(bean.getExpTypeText());
        // Concatenating with "" turns the numeric amount into text before it reaches setText.
        mTvExpMoney.setText(bean.getExpAmount() + "");
        mTvDoneType.setText(bean.getAlreadyKnotTypeText());
        mTvDoneMoney.setText(bean.getAlreadyKnotAmount() + "");
        mTvCanteenName.setText(bean.getOcName());
        mTvTodoMoney.setText(bean.getPendingAmount() + "");
        mTvRemark.setText(bean.getRemark());

        // The stock-out link needs a stock-out id, so it is hidden when soId is null or empty;
        // onClick forwards this same id.
        if (TextUtils.isEmpty(bean.getSoId())){
            mTvStockOutDetail.setVisibility(View.GONE);
        }else {
            mTvStockOutDetail.setVisibility(View.VISIBLE);
        }

        // Pictures are looked up by the record's own id, not by its stock-out id.
        getPic(bean.getId());
    }

    /**
     * 加载图片
     */
    private void getPic(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        map.put("expId", id);
        String url = URLUtil.getPic(Constants.API_WORK_EXPENDITURE, map);
        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean bean = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                //图片路径
                List<String> mPicList = new ArrayList<>();
                StringBuffer stringBuffer = new StringBuffer();
                // A non-zero code or a missing data list leaves the grid untouched.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    for (int i = 0; i < bean.getData().size(); i++) {
                        mPicList.add(bean.getData().get(i).getPath());
                        stringBuffer.append(bean.getData().get(i).getPath());
                        stringBuffer.append(",");
                    }
                    // For paths "a.jpg" and "b.jpg" the buffer holds "a.jpg,b.jpg," and the trim
                    // below gives "a.jpg,b.jpg".
                    picPaths = stringBuffer.toString();
                    // With an empty data list the buffer is empty, and this check keeps substring
                    // from being called with an end index of -1.
                    if (picPaths.length() > 0) {
                        picPaths = picPaths.substring(0, picPaths.length() - 1);
                    }
                    dealPic(mPicAdapter, mRvPic, mPicList);
                }
            }
        });
    }

    /**
     * 图片列表
     */
    private void dealPic(PicSampleAdapter adapter, RecyclerView recyclerView, List<String> mPicListData) {
        // A new adapter is built for each response and installed on the RecyclerView below,
        // replacing any earlier one.
        adapter = new PicSampleAdapter(mPicListData, this, "detail", false);
        adapter.setOnItemClickListener(new PicSampleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, List<String> PathList, int position) {
                // The listener receives the full path list rather than only the tapped item, so
                // the dialog can page through every picture.
                initPicDia(PathList);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 展示图片
     */
    private void initPicDia(List<String> PathList) {
        // Each tap builds and shows a new dialog; its window is sized and given content only after
        // show, and a tap outside closes it.
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics d = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.1f;//背景变暗程度
        // The dialog takes the full screen width and 80% of the height, e.g. 1600 px on a 2000 px
        // tall display, over a light 0.1 dim.
        lp.height = (int) (0.8 * d.heightPixels);
        lp.width = d.widthPixels;
        //设置窗口的大小及背景变暗
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        // The banner is looked up in the dialog window, so this lookup must follow setContentView.
        BigBanner xbanner = window.findViewById(R.id.xbanner_big_pic);
        xbanner.setData(PathList, null);
        xbanner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // The banner position indexes the same PathList given to setData; each stored path
                // becomes a loadable URL by combining it with the record's city code and the
                // access token.
                String strUrl = CommonUtils.strPath(mStrCityCode, PathList.get(position), mStrToken);
                Glide.with(ExpDetailActivity.this).load(strUrl).into((ImageView) view);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the city code and stock-out id saved in initData to the stock-out detail
            // screen; the link is only visible when soId is non-empty.
            case R.id.tv_stockout_detail:
                Bundle bundle = new Bundle();
                bundle.putString("cityCode",mStrCityCode);
                bundle.putString("soId",mStrSoId);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(ExpDetailActivity.this, StockOutDetailActivity.class);
                startAct(intent);
                break;
        }
    }
}
