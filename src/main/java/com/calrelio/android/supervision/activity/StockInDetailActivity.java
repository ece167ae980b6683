/*
 * Shows a read-only view of one stock-in record passed in through the intent. getBundle takes the
 * record, setMsg copies its fields into the views and turns each of five comma-separated photo
 * path strings into its own thumbnail grid, and getByOcId then asks the server for the workers of
 * the record's ocId and replaces the acceptor ids with their names. Tapping a thumbnail opens a
 * pager dialog that loads full photo URLs with Glide, built from the record's city code and the
 * access token read in initView.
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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.PicAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.OcIdBean;
import com.calrelio.android.supervision.bean.StockInSupervisionBean;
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
import java.util.Map;

import butterknife.BindView;
import okhttp3.Call;

public class StockInDetailActivity extends BaseActivity {
    private static final String TAG = "StockInDetailActivity";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mIvBack;
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.tv_type_purchse_detail)
    TextView mTvTypePurchse;
    @BindView(R.id.et_batch_detail)
    EditText mEtBatch;
    @BindView(R.id.acTv_food_name_detail)
    AutoCompleteTextView mAcTvFoodName;
    @BindView(R.id.tv_save_type_detail)
    TextView mTvSaveType;
    @BindView(R.id.et_num_detail)
    EditText mEtNum;
    @BindView(R.id.tv_unit_num_detail)
    TextView mTvUnitNum;
    @BindView(R.id.et_unit_price_detail)
    EditText mEtUnitPrice;
    @BindView(R.id.tv_unit_net_detail)
    TextView mTvUnitNet;
    @BindView(R.id.et_net_detail)
    EditText mEtNet;
    @BindView(R.id.tv_expire_date_detail)
    TextView mTvExpireDate;
    @BindView(R.id.acTv_supplier_detail)
    AutoCompleteTextView mAcTvSupplier;
    @BindView(R.id.tv_acceptor)
    TextView mTvAcceptor;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_custodian)
    TextView mtvCustodian;
    @BindView(R.id.tv_purchaser)
    TextView mTvPurchaser;
    @BindView(R.id.tv_remark_detail)
    EditText mEtRemark;
    @BindView(R.id.tv_belong_detail)
    TextView mTvBelong;
    @BindView(R.id.tv_term_detail)
    TextView mTvTerm;
    @BindView(R.id.tv_settlement_type_detail)
    TextView mTvSettlementType;
    @BindView(R.id.ratingBar)
    RatingBar mRatingBar;
    @BindView(R.id.rv_over_weight)
    RecyclerView mRvOverweight;
    @BindView(R.id.rv_pesticide)
    RecyclerView mRvPesticide;
    @BindView(R.id.rv_suppier)
    RecyclerView mRvSuppier;
    @BindView(R.id.rv_warehouse)
    RecyclerView mRvWarehouse;
    @BindView(R.id.rv_delivery)
    RecyclerView mRvDelivery;

    private PicAdapter mAdapterOverWeight;
    private PicAdapter mAdapterPesticide;
    private PicAdapter mAdapterSuppier;
    private PicAdapter mAdapterWarehouse;
    private PicAdapter mAdapterDelivery;

    /**
     * Comma-separated photo paths copied from the record, one string per photo category; an empty
     * or null string leaves that category's grid unset.
     */
    String overWeightPaths;
    String pesticidePaths;
    String supplierPaths;
    String warehousePaths;
    String deliveryPaths;

    /**
     * Access token read from preferences in initView, used for the acceptor request and for every
     * image URL.
     */
    private String mStrToken;
    /**
     * Comma-separated worker ids of the record's acceptors, turned into names in getByOcId.
     */
    String mStrAccepterIds;

    AlertDialog mPicDialog;

    /**
     * Placeholder record, replaced by the one from the intent in getBundle.
     */
    StockInSupervisionBean.DataBean mStockInSupervisionBean = new StockInSupervisionBean.DataBean();

    /**
     * Maps a worker id, as a string, to that worker's name; filled from the acceptor response and
     * used to translate mStrAccepterIds.
     */
    Map<String, String> mPeopelMap = new HashMap<>();
    private String mStrOcId;

    @Override
    protected void initView() {
        mTvTitle.setText("详情");
        mIvBack.setVisibility(View.VISIBLE);
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mStrToken = String.valueOf(SPUtils.get(this, "access_token", ""));
    }

    @Override
    protected void initData() {
        // Makes the rating bar display-only, so the stored supplier rating cannot be changed on
        // this screen.
        mRatingBar.setIsIndicator(true);
        getBundle();
    }

    private void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mStockInSupervisionBean = (StockInSupervisionBean.DataBean) extras.getSerializable("StockInBean");
            // The views are filled from the record first; the request that follows needs the
            // record's ocId and acceptor ids.
            setMsg(mStockInSupervisionBean);
            getByOcId();
        }
    }


    private void getByOcId() {
        mStrAccepterIds = mStockInSupervisionBean.getAcceptor();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mStrToken);
        // ocId is sent as a string by concatenation; workerIds passes the acceptor list unchanged.
        map.put("ocId", mStockInSupervisionBean.getOcId() + "");
        map.put("workerIds", mStockInSupervisionBean.getAcceptor());
        HttpManager.getAsync(URLUtil.getByOcId(Constants.OUTSOURCECOMPANYWORK, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("获取验收人失败");
            }

            @Override
            public void onResponse(String response, int id) {
                OcIdBean res = JsonUtil.toBean(response, OcIdBean.class);

                // Each returned worker's id becomes a string key so it can match the split id
                // strings below.
                for (int i = 0; i < res.getDatas().size(); i++) {
                    mPeopelMap.put(String.valueOf(res.getDatas().get(i).getId()), res.getDatas().get(i).getName());
                }
                List<String> AccepterNames = new ArrayList<>();
                // Rebuilds the acceptor list as names in the original order: an id with no known
                // name leaves an empty slot, and the trailing comma is cut off. E.g. ids "3,7,9"
                // with names A and C known for 3 and 9 give "A,,C,", shown as "A,,C". An empty id
                // string leaves the acceptor label untouched.
                if (!TextUtils.isEmpty(mStrAccepterIds)) {
                    StringBuffer buffer = new StringBuffer();
                    List<String> StrAccepterIds = Arrays.asList(mStrAccepterIds.split(","));
                    for (int i = 0; i < StrAccepterIds.size(); i++) {
                        if (mPeopelMap.get(StrAccepterIds.get(i)) == null) {
                            buffer.append(",");
                        } else {
                            buffer.append(mPeopelMap.get(StrAccepterIds.get(i)));
                            buffer.append(",");
                        }
                    }
                    mTvAcceptor.setText(buffer.substring(0, buffer.length() - 1));
                }
            }
        });
    }

    private void setMsg(StockInSupervisionBean.DataBean msg) {
        // Each list starts empty and is replaced only when its path string has content.
        List<String> OverWeightPathList = new ArrayList<>();
        List<String> PesticidePathList = new ArrayList<>();
        List<String> SupplierPathList = new ArrayList<>();
        List<String> WarehousePathList = new ArrayList<>();
        List<String> DeliveryPathList = new ArrayList<>();

        if (msg != null) {
            mStrAccepterIds = msg.getAcceptor();
            overWeightPaths = msg.getWeighedPhotos();
            pesticidePaths = msg.getPesticideDetectionImgs();
            supplierPaths = msg.getSupplierBillImgs();
            warehousePaths = msg.getWarehouseReceipt();
            deliveryPaths = msg.getDeliveryNote();

            // Splitting "a.jpg,b.jpg" gives two paths, which are copied into a resizable ArrayList
            // before being handed to the grid.
            if (!TextUtils.isEmpty(overWeightPaths)) {
                List<String> overWeight = Arrays.asList(overWeightPaths.split(","));
                OverWeightPathList = new ArrayList<>(overWeight);
                dealPic(mAdapterOverWeight, mRvOverweight, OverWeightPathList);
            }

            // The other four categories follow the same split-and-show steps, each with its own
            // grid.
            if (!TextUtils.isEmpty(pesticidePaths)) {
                List<String> pesticide = Arrays.asList(pesticidePaths.split(","));
                PesticidePathList = new ArrayList<>(pesticide);
                dealPic(mAdapterPesticide, mRvPesticide, PesticidePathList);
            }

            if (!TextUtils.isEmpty(supplierPaths)) {
                List<String> supplier = Arrays.asList(supplierPaths.split(","));
                SupplierPathList = new ArrayList<>(supplier);
                dealPic(mAdapterSuppier, mRvSuppier, SupplierPathList);
            }

            if (!TextUtils.isEmpty(warehousePaths)) {
                List<String> warehouse = Arrays.asList(warehousePaths.split(","));
                WarehousePathList = new ArrayList<>(warehouse);
                dealPic(mAdapterWarehouse, mRvWarehouse, WarehousePathList);
            }

            if (!TextUtils.isEmpty(deliveryPaths)) {
                List<String> delivery = Arrays.asList(deliveryPaths.split(","));
                DeliveryPathList = new ArrayList<>(delivery);
                dealPic(mAdapterDelivery, mRvDelivery, DeliveryPathList);
            }

            mTvTypePurchse.setText(msg.getPurchaseModeText());
            mEtBatch.setText(msg.getBatch());
            mAcTvFoodName.setText(msg.getFoodName());
            mTvSaveType.setText(msg.getStorageMethodText());
            // Numeric values are joined to an empty string so each is shown as text, e.g. an
            // amount of 12 shows "12".
            mEtNum.setText("" + msg.getAmount());
            mTvUnitNum.setText(msg.getAmountUnitText());
            mEtUnitPrice.setText("" + msg.getPrice());
            mTvUnitNet.setText(msg.getNetAmountUnitText());
            mEtNet.setText("" + msg.getNetAmount());
            mTvExpireDate.setText(msg.getQualityGuaranteePeriod());
            mAcTvSupplier.setText(msg.getSupplierName());
            mTvStatus.setText(msg.getStatusText());
            mtvCustodian.setText(msg.getDepositaryName());
            mTvPurchaser.setText(msg.getPurchaserName());
            mEtRemark.setText(msg.getRemark());
            mTvBelong.setText(msg.getFoodAscriptionText());
            mTvTerm.setText(msg.getSemesterText());
            mTvSettlementType.setText(msg.getMoneySetTypeText());
            // The rating is converted through its text form, e.g. 4 becomes "4" and then 4.0f,
            // while 3.5 stays 3.5.
            mRatingBar.setRating(Float.parseFloat(String.valueOf(msg.getSupplierRating())));

        }

    }

    private void dealPic(PicAdapter adapter, RecyclerView Rv, List<String> PathList) {
        // A new adapter is created on every call.
        PicAdapter picAdapter = new PicAdapter(PathList, StockInDetailActivity.this, "detail", false);
        // Five thumbnails per row, e.g. six photos fill one row and one cell of the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        Rv.setLayoutManager(gridLayoutManager);
        Rv.setAdapter(picAdapter);
        // A tap hands the adapter's path list to the viewer dialog.
        picAdapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, List<String> pathList, int postion) {
                // 图片查看
                initPicDia(pathList);
            }

        });
    }

    private void initPicDia(List<String> PathList) {
        // A new dialog is built on every tap.
        mPicDialog = new AlertDialog.Builder(mContext).create();
        mPicDialog.setCanceledOnTouchOutside(true);
        // Shown before its window is configured, since the AlertDialog sets its own layout when
        // shown and the later setContentView must replace it.
        mPicDialog.show();
        Window window = mPicDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Only lightly dims what is behind; the dialog spans the screen width and 80% of its
        // height, e.g. 1600 px of a 2000 px tall screen.
        attributes.dimAmount = 0.1f;
        attributes.height = (int) (dm.heightPixels * 0.8);
        attributes.width = dm.widthPixels;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_pic);
        BigBanner banner = window.findViewById(R.id.xbanner_big_pic);
        // The pager receives the same path list that the tapped grid showed.
        banner.setData(PathList, null);
        banner.setmAdapter(new BigBanner.XBannerAdapter() {
            @Override
            public void loadBanner(BigBanner banner, Object model, View view, int position) {
                // The city code comes from the record itself rather than from preferences; Glide
                // then loads the built URL into the page's ImageView.
                String path = CommonUtils.strPath(mStockInSupervisionBean.getCityCode(), PathList.get(position), mStrToken);
                Glide.with(StockInDetailActivity.this).load(path).into((ImageView) view);
            }
        });
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_stock_in_detail;
    }
}
