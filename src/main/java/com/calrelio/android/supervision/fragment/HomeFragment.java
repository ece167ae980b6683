/*
 * Builds the home screen of a supervision app: it reads the saved login token and region values,
 * asks for storage and camera permissions, and then starts several independent asynchronous
 * requests. Those requests fill a video banner, a scrolling latest-notice bar with an optional
 * urgent popup, three pie charts, a school-type list, a bar chart, a grid of headline counts and a
 * grid of function menus. A version check can lead to a forced APK download, which is installed
 * only after its signature is compared with the running app. The region fields set in initData
 * decide which statistics keys every later request uses. Each adapter is created before the
 * request whose callback appends to its list.
 */
package com.calrelio.android.supervision.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.activity.AccompanySupervisionActivity;
import com.calrelio.android.supervision.activity.NoticeDetailActivity;
import com.calrelio.android.supervision.activity.NoticeMoreActivity;
import com.calrelio.android.supervision.activity.PlayVideoActivity;
import com.calrelio.android.supervision.activity.SampleSupervisionActivity;
import com.calrelio.android.supervision.activity.StockInSupervisionActivity;
import com.calrelio.android.supervision.activity.StockOutSupervisionActivity;
import com.calrelio.android.supervision.adapter.HomeNumAdapter;
import com.calrelio.android.supervision.adapter.MenuGridAdapter;
import com.calrelio.android.supervision.adapter.SchoolTypeAdapter;
import com.calrelio.android.supervision.base.BaseFragment;
import com.calrelio.android.supervision.bean.BasicInfoBean;
import com.calrelio.android.supervision.bean.HomeNumBean;
import com.calrelio.android.supervision.bean.MenusBean;
import com.calrelio.android.supervision.bean.MenusItemsBean;
import com.calrelio.android.supervision.bean.NameValueBean;
import com.calrelio.android.supervision.bean.SnRecentlyBean;
import com.calrelio.android.supervision.bean.VersionBean;
import com.calrelio.android.supervision.bean.VideoBean;
import com.calrelio.android.supervision.bean.WarningNumBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpCallback;
import com.calrelio.android.supervision.network.http.callback.OKHttpFileCallBack;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.LogUtils;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.network.util.ToastUtils;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.utils.PermissionUtils;
import com.calrelio.android.supervision.utils.SDCardUtils;
import com.calrelio.android.supervision.utils.download.AppUtils;
import com.calrelio.android.supervision.view.MarqueeTextView;
import com.calrelio.android.supervision.view.MyBanner;
import com.calrelio.android.supervision.view.RoundCornerImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fills in the layout, view and data hooks it overrides from BaseFragment, and handles clicks for
 * the notice bar, the only view registered with this listener.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Requested all at once in initData; denying any of them sends the user to this app's system
     * settings page.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Preview image paths, kept index-aligned with mListBean so a banner position selects both the
     * picture and the video it opens.
     */
    private List<String> mImagesUrlList = new ArrayList<>();
    /**
     * Read once in initData and then added as access_token to nearly every request built here.
     */
    private String mStrToken;
    /**
     * Video records, in the same order as mImagesUrlList; a banner click reads the id and video
     * address at the clicked position.
     */
    private List<VideoBean.DatasBean> mListBean = new ArrayList<>();

    /**
     * Holds "-1" when no parentId was saved, because the preference default is -1; that value
     * selects the province-wide view.
     */
    private String mStrParentId = "";

    private String mStrAreaId = "";//区

    private String mStrCityCode = "";//市code

    /**
     * The default -1 becomes "-1" here, so an unsaved city still yields a non-empty string.
     */
    private String mStrCityId = "";//市

    /**
     * Key for the headline-count request, built in initData from the area, the city or "All".
     */
    private String mStrParam = "";//echartsData:schoolNum440102

    /**
     * Suffix appended to each of the five statistics keys in getBasicInfo: the area id, the city
     * id or "All".
     */
    private String mStrBasicParam = "";

    /**
     * Sent as isProvince to the warning-count request: "1" in the province-wide view, empty
     * otherwise.
     */
    private String mStrIsProvence = "";//1=全省

    /**
     * getNum appends each successful response here but reads only index 0, so a later response
     * would not replace the shown values.
     */
    List<HomeNumBean.DatasBean> mNumList = new ArrayList<>();

    /**
     * Rows of the count grid: eight appended by getNum, then three appended by getWarningNum,
     * eleven in all on full success.
     */
    List<NameValueBean> mNameValueBean = new ArrayList<>();

    /**
     * Function-grid items, built in setMenu from the server menus and always ending with the
     * notice entry.
     */
    List<MenusItemsBean> mMenuList = new ArrayList<>();

    /**
     * Backing list of mSchoolTypeAdapter; getBasicInfo appends to it and then notifies the
     * adapter.
     */
    List<BasicInfoBean.DatasBean.SchoolNumByTypeBean> mSchoolTypeBranList = new ArrayList<>();

    MenuGridAdapter mAdapter;

    SchoolTypeAdapter mSchoolTypeAdapter;

    HomeNumAdapter mHomeNumAdapter;

    /**
     * Spacer whose height is set to the status-bar height so content starts below it.
     */
    View statusBar;

    MyBanner mBanner;

    LinearLayout mLlNotice;

    MarqueeTextView mTvInfo;

    TextView mTvOrgnName;

    PieChart mPieLevel, mPieSupplier, mPieDinnerType;

    RecyclerView mRvFunction, mRvNum, mRvSchoolType;

    BarChart mBarChartUrban;

    /**
     * Latest notice, passed to the detail screen on a notice-bar tap; it stays null until
     * getSnRecently returns at least one notice.
     */
    SnRecentlyBean.DatasBean mNoticeBean;

    /**
     * Kept as a field so the button inside its custom layout can dismiss it.
     */
    AlertDialog mMsgDialog;


    @Override
    protected void initView(View view) {
        // Resizes the existing layout params in place instead of assigning new ones.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mLlNotice.setOnClickListener(this);

    }

    @Override
    protected void initData(Context context) {
        // String.valueOf turns whatever the preference returns into text, so a missing integer
        // preference reads as "-1" and a missing string preference reads as "".
        mStrToken = String.valueOf(SPUtils.get(context, "access_token", ""));
        mStrParentId = String.valueOf(SPUtils.get(context, "parentId", -1));
        mStrAreaId = String.valueOf(SPUtils.get(context, "area", ""));
        mStrCityId = String.valueOf(SPUtils.get(context, "city", -1));
        mStrCityCode = String.valueOf(SPUtils.get(context, "cityCode", ""));
        mTvOrgnName.setText(String.valueOf(SPUtils.get(context, "organName", "")));

        //先判断权限，通过后接口动态监听
        PermissionUtils.requestPermissions(context, 1, PERMISSIONS, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            // When any permission is refused, this opens this package's application-details
            // settings page instead of asking again.
            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(android.net.Uri.fromParts("package", mContext.getPackageName(), null));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK is set as well because the intent is built from a fragment context.
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
                // stack and the recents list once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });

        // These three requests do not depend on the region, so they are sent before the region
        // branch and without waiting on one another.
        getLastVideo();

        getSnRecently();

        checkVersion();

        // Chooses the scope. A saved parentId means a local user: the area is used when one is
        // saved, otherwise the city. For example, area "440102" gives mStrParam
        // "echartsData:schoolNum440102" and mStrBasicParam "440102". With parentId "-1" both use
        // "All" and isProvince becomes "1".
        if (!mStrParentId.equals("-1")) {
            if (mStrAreaId.equals("") || mStrAreaId.length() <= 0) {
                mStrParam = "echartsData:schoolNum" + mStrCityId;
                mStrBasicParam = mStrCityId;
            } else {
                mStrParam = "echartsData:schoolNum" + mStrAreaId;
                mStrBasicParam = mStrAreaId;
            }
            mStrIsProvence = "";
        } else {
            mStrParam = "echartsData:schoolNumAll";
            mStrBasicParam = "All";
            mStrIsProvence = "1";
        }
        // Each adapter is created before its request is sent so the callback has a list and an
        // adapter to update.
        initSchoolTypeAdapter();
        getBasicInfo(mStrBasicParam);

        initNumAdapter();
        getNum(mStrParam);

        initFunctionManager();
        getMenus();
    }

    /**
     * The adapter is attached to the list straight away while its list is still empty;
     * getBasicInfo later appends rows and calls notifyDataSetChanged.
     */
    private void initSchoolTypeAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSchoolType.setLayoutManager(linearLayoutManager);
        mSchoolTypeAdapter = new SchoolTypeAdapter(mSchoolTypeBranList, mContext);
        mRvSchoolType.setAdapter(mSchoolTypeAdapter);
    }

    private void initFunctionManager() {
        // Five columns per row; the adapter built here is attached only in setMenu, once the list
        // is complete.
        mRvFunction.setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter = new MenuGridAdapter(mMenuList);
        mAdapter.setOnItemClickListener(new MenuGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String menuName) {
                if ("selfStockIn".equals(menuName)) {
                    startActivity(new Intent(mContext, StockInSupervisionActivity.class));
                } else if ("selfStockOut".equals(menuName)) {
                    startActivity(new Intent(mContext, StockOutSupervisionActivity.class));
                } else if ("foodsample".equals(menuName)) {
                    startActivity(new Intent(mContext, SampleSupervisionActivity.class));
                } else if ("accmealrecord".equals(menuName)) {
                    startActivity(new Intent(mContext, AccompanySupervisionActivity.class));
                } else if ("notice".equals(menuName)) {
                    startActivity(new Intent(mContext, NoticeMoreActivity.class));
                }
            }
        });
    }

    /**
     * The loading indicator is hidden once the body has been parsed, or on error, so it never
     * waits for setMenu to finish.
     */
    private void getMenus() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        HttpManager.getAsync(URLUtil.current(Constants.MENUS, params), new OKHttpCallback<MenusBean>() {
            @Override
            public MenusBean parseNetworkResponse(Response response, int id) throws Exception {
                hideLoading();
                // The response body can be read only once, so it is parsed here and the resulting
                // bean is what onResponse receives.
                return JsonUtil.toBean(response.body().string(), MenusBean.class);
            }

            @Override
            public void onResponse(MenusBean menusBean, int id) {
                setMenu(menusBean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();

            }
        });
    }

    /**
     * Walks every submenu of every top-level menu and adds one grid entry for each known URL, in
     * server order. If the server lists the stock-in page before the food-sample page, the grid
     * shows stock-in, food sample, then notice. A URL that appears in two submenus adds two
     * entries. Top-level menus with null submenus are skipped.
     */
    private void setMenu(MenusBean menusBean) {
        for (int i = 0; i < menusBean.getDatas().size(); i++) {
            if (menusBean.getDatas().get(i).getSubMenus() != null) {
                for (int m = 0; m < menusBean.getDatas().get(i).getSubMenus().size(); m++) {
                    if ("#!accmealrecordSupervise".equals(menusBean.getDatas().get(i).getSubMenus().get(m).getUrl())) {
                        mMenuList.add(new MenusItemsBean("accmealrecord", "陪餐监管", R.mipmap.ic_accompany_red));
                    }
                    if ("#!foodsafetyfoodsample".equals(menusBean.getDatas().get(i).getSubMenus().get(m).getUrl())) {
                        mMenuList.add(new MenusItemsBean("foodsample", "留样监管", R.mipmap.ic_sample_red));
                    }
                    if ("#!superviseStockIn".equals(menusBean.getDatas().get(i).getSubMenus().get(m).getUrl())) {
                        mMenuList.add(new MenusItemsBean("selfStockIn", "入库监管", R.mipmap.ic_stockin_red));
                    }
                    if ("#!superviseStockOut".equals(menusBean.getDatas().get(i).getSubMenus().get(m).getUrl())) {
                        mMenuList.add(new MenusItemsBean("selfStockOut", "出库监管", R.mipmap.icon_stockout_red));
                    }
                }
            }
        }
        // The notice entry is added whatever the server returns, so the grid has at least one
        // item.
        mMenuList.add(new MenusItemsBean("notice", "通知公告", R.mipmap.icon_notice));
        // Attaching the adapter only after the list is filled makes the whole grid appear at once.
        mRvFunction.setAdapter(mAdapter);
    }

    /**
     * Asks the version cache for the entry selected by "t_version_allMap:4". The update dialog
     * opens only when compareVersion returns 1 for the server version against the installed
     * version name; every other result is ignored.
     */
    private void checkVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("param", "t_version_allMap:4");
        String url = URLUtil.getVersionCache(Constants.USER_CENTER_INDEX, params);
        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // An empty body or null datas ends the check silently; a non-zero resp_code with
                // datas present shows the server message instead.
                if (!TextUtils.isEmpty(response)) {
                    VersionBean versionBean = JsonUtil.toBean(response, VersionBean.class);
                    if (versionBean.getDatas() != null) {
                        if (versionBean.getResp_code() == 0) {
                            String versionNo = versionBean.getDatas().getVersionNo();
                            int compareVersion = CommonUtils.compareVersion(versionNo, CommonUtils.getAppVersionName(mContext));
                            if (compareVersion == 1) {
                                showUpDateDialog(versionNo);
                            }
                        } else {
                            showToast(versionBean.getResp_msg());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must either download
     * the new version or leave the app.
     */
    private void showUpDateDialog(String version) {
        DialogSureCancel dialog = new DialogSureCancel(mContext);
        dialog.getTitleView().setText("提示");
        dialog.setContent("请升级版本");
        dialog.setCancel("退出");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads with type=4, the same number used in the version query.
                String newApkUrl = Constants.API_FILE_DOWNLOADAPK + "?type=4";
                downApk(newApkUrl, version);
                dialog.cancel();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting casts the context to MainActivity, so this dialog requires that activity
                // as its host.
                dialog.cancel();
                ((MainActivity) mContext).finish();
            }
        });
        dialog.show();
    }

    /**
     * Saves the APK under the SD-card path as the fixed prefix plus the version plus ".apk";
     * version "2.1.0" gives a name ending in "V2.1.0.apk". Errors hide the loading indicator, show
     * a retry toast and log the message.
     */
    private void downApk(String url, String version) {
        showLoading("下载新版本，请稍等...");
        HttpManager.downloadAsync(url, new OKHttpFileCallBack(SDCardUtils.getSDCardPath(), "监管V" + version + ".apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                ToastUtils.showShortSafe("下载失败，请重试");
                LogUtils.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                hideLoading();
                // Rebuilds the path from the same two strings passed to the callback, rather than
                // using the File argument, so both expressions must stay in step.
                String path = SDCardUtils.getSDCardPath() + "监管V" + version + ".apk";
                File file = new File(path);
                if (file.exists()) {
                    // The file is installed only when its package name and signatures match this
                    // app; otherwise it is deleted and the same failure toast is shown. If the
                    // file does not exist, nothing is shown.
                    if (isSignedLikeThisApp(path)) {
                        // The authority string must match the FileProvider authority the app
                        // declares for sharing the file with the installer.
                        AppUtils.installApp(path, "com.calrelio.android.supervision.fileprovider");
                    } else {
                        file.delete();
                        ToastUtils.showShortSafe("下载失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * Reads the signatures from the downloaded archive and from the installed package, and returns
     * true only when the archive declares this app's package name and Arrays.equals finds both
     * signature arrays equal element by element in the same order. A null archive, missing or
     * empty signatures, or any exception gives false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return mContext.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a JSON array of five {key, elem} queries whose keys are a fixed prefix plus param;
     * with param "All" the first key is "echartsData:schoolNumByLevelAll". The array is posted as
     * the request body, and the token is read again from preferences into the query string.
     */
    private void getBasicInfo(String param) {
        JSONObject levelQuery = new JSONObject();
        levelQuery.put("key", "echartsData:schoolNumByLevel" + param);
        levelQuery.put("elem", "schoolNumByLevel");
        JSONObject supplierQuery = new JSONObject();
        supplierQuery.put("key", "echartsData:supplierNumByType" + param);
        supplierQuery.put("elem", "supplierNumByType");
        JSONObject schoolTypeQuery = new JSONObject();
        schoolTypeQuery.put("key", "echartsData:schoolNumByType" + param);
        schoolTypeQuery.put("elem", "schoolNumByType");
        JSONObject modelQuery = new JSONObject();
        modelQuery.put("key", "echartsData:schoolNumByModel" + param);
        modelQuery.put("elem", "schoolNumByModel");
        JSONObject urbanQuery = new JSONObject();
        urbanQuery.put("key", "echartsData:schoolNumByUrban" + param);
        urbanQuery.put("elem", "schoolNumByUrban");
        // The five objects are joined by hand into a JSON array string, in a fixed order that the
        // response handling does not depend on, since the response is read by field name.
        String strParam = "[" + levelQuery.toString() + "," + supplierQuery.toString() + "," + schoolTypeQuery.toString() + "," + modelQuery.toString()
                + "," + urbanQuery.toString() + "]";
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + SPUtils.get(mContext, "access_token", ""), strParam,
                new OKHttpStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // On resp_code 0, each of the five result lists is handled only when it is
                        // non-empty; any other code shows the server message and draws nothing.
                        BasicInfoBean basicInfoBean = JsonUtil.toBean(response, BasicInfoBean.class);
                        if (basicInfoBean.getResp_code() == 0) {
                            if (basicInfoBean.getDatas().getSchoolNumByLevel().size() > 0) {
                                ArrayList<PieEntry> count = new ArrayList<>();
                                // Each section first sums the values, then labels each entry with
                                // its name, value and two-decimal share. For example, values 30
                                // and 10 give a sum of 40, and the first label reads
                                // "name:30(75.00%)".
                                int sum = 0;
                                DecimalFormat df = new DecimalFormat("0.00");
                                for (int i = 0; i < basicInfoBean.getDatas().getSchoolNumByLevel().size(); i++) {
                                    sum += basicInfoBean.getDatas().getSchoolNumByLevel().get(i).getValue();
                                }
                                for (int i = 0; i < basicInfoBean.getDatas().getSchoolNumByLevel().size(); i++) {
                                    float f = ((float) basicInfoBean.getDatas().getSchoolNumByLevel().get(i).getValue() / (float) sum) * 100;
                                    PieEntry pieEntry = new PieEntry(basicInfoBean.getDatas().getSchoolNumByLevel().get(i).getValue(),
                                            basicInfoBean.getDatas().getSchoolNumByLevel().get(i).getName() + ":" +
                                                    basicInfoBean.getDatas().getSchoolNumByLevel().get(i).getValue() +
                                                    "(" + df.format(f) + "%)");
                                    count.add(pieEntry);
                                }
                                // These labels are what the chart shows, because initLevelPie
                                // hides slice values and entry labels and leaves only the legend.
                                initLevelPie(mPieLevel, count, "level");
                            }
                            if (basicInfoBean.getDatas().getSupplierNumByType().size() > 0) {
                                ArrayList<PieEntry> count = new ArrayList<>();
                                int sum = 0;
                                DecimalFormat df = new DecimalFormat("0.00");
                                for (int i = 0; i < basicInfoBean.getDatas().getSupplierNumByType().size(); i++) {
                                    sum += basicInfoBean.getDatas().getSupplierNumByType().get(i).getValue();
                                }
                                for (int i = 0; i < basicInfoBean.getDatas().getSupplierNumByType().size(); i++) {
                                    float f = ((float) basicInfoBean.getDatas().getSupplierNumByType().get(i).getValue() / (float) sum) * 100;
                                    PieEntry pieEntry = new PieEntry(basicInfoBean.getDatas().getSupplierNumByType().get(i).getValue(),
                                            basicInfoBean.getDatas().getSupplierNumByType().get(i).getName() + ":" +
                                                    basicInfoBean.getDatas().getSupplierNumByType().get(i).getValue() +
                                                    "(" + df.format(f) + "%)");
                                    count.add(pieEntry);
                                }
                                initLevelPie(mPieSupplier, count, "supplier");
                            }
                            // School-type counts go into the list adapter rather than a chart;
                            // rows are appended, so a second successful response would add them
                            // again.
                            if (basicInfoBean.getDatas().getSchoolNumByType().size() > 0) {
                                ArrayList<PieEntry> count = new ArrayList<>();
                                int sum = 0;
                                DecimalFormat df = new DecimalFormat("0.00");
                                for (int i = 0; i < basicInfoBean.getDatas().getSchoolNumByType().size(); i++) {
                                    sum += basicInfoBean.getDatas().getSchoolNumByType().get(i).getValue();
                                }
                                for (int i = 0; i < basicInfoBean.getDatas().getSchoolNumByType().size(); i++) {
                                    float f = ((float) basicInfoBean.getDatas().getSchoolNumByType().get(i).getValue() / (float) sum) * 100;
                                    PieEntry pieEntry = new PieEntry(basicInfoBean.getDatas().getSchoolNumByType().get(i).getValue(),
                                            basicInfoBean.getDatas().getSchoolNumByType().get(i).getName() + ":" +
                                                    basicInfoBean.getDatas().getSchoolNumByType().get(i).getValue() +
                                                    "(" + df.format(f) + "%)");
                                    count.add(pieEntry);
                                }
                                if (basicInfoBean.getDatas().getSchoolNumByType() != null && basicInfoBean.getDatas().getSchoolNumByType().size() > 0)
                                    mSchoolTypeBranList.addAll(basicInfoBean.getDatas().getSchoolNumByType());
                                mSchoolTypeAdapter.notifyDataSetChanged();
                            }
                            if (basicInfoBean.getDatas().getSchoolNumByModel().size() > 0) {
                                ArrayList<PieEntry> count = new ArrayList<>();
                                int sum = 0;
                                DecimalFormat df = new DecimalFormat("0.00");
                                for (int i = 0; i < basicInfoBean.getDatas().getSchoolNumByModel().size(); i++) {
                                    sum += basicInfoBean.getDatas().getSchoolNumByModel().get(i).getValue();
                                }
                                for (int i = 0; i < basicInfoBean.getDatas().getSchoolNumByModel().size(); i++) {
                                    float f = ((float) basicInfoBean.getDatas().getSchoolNumByModel().get(i).getValue() / (float) sum) * 100;
                                    PieEntry pieEntry = new PieEntry(basicInfoBean.getDatas().getSchoolNumByModel().get(i).getValue(),
                                            basicInfoBean.getDatas().getSchoolNumByModel().get(i).getName() + ":" +
                                                    basicInfoBean.getDatas().getSchoolNumByModel().get(i).getValue() +
                                                    "(" + df.format(f) + "%)");
                                    count.add(pieEntry);
                                }
                                // The by-model counts are drawn in the dinner-type pie.
                                initLevelPie(mPieDinnerType, count, "eatType");
                            }
                            if (basicInfoBean.getDatas().getSchoolNumByUrban().size() > 0) {
                                ArrayList<PieEntry> count = new ArrayList<>();
                                int sum = 0;
                                DecimalFormat df = new DecimalFormat("0.00");
                                for (int i = 0; i < basicInfoBean.getDatas().getSchoolNumByUrban().size(); i++) {
                                    sum += basicInfoBean.getDatas().getSchoolNumByUrban().get(i).getValue();
                                }
                                for (int i = 0; i < basicInfoBean.getDatas().getSchoolNumByUrban().size(); i++) {
                                    float f = ((float) basicInfoBean.getDatas().getSchoolNumByUrban().get(i).getValue() / (float) sum) * 100;
                                    PieEntry pieEntry = new PieEntry(basicInfoBean.getDatas().getSchoolNumByUrban().get(i).getValue(),
                                            basicInfoBean.getDatas().getSchoolNumByUrban().get(i).getName() + ":" +
                                                    basicInfoBean.getDatas().getSchoolNumByUrban().get(i).getValue() +
                                                    "(" + df.format(f) + "%)");
                                    count.add(pieEntry);
                                }
                                // The urban counts are passed as the raw list, because the bar
                                // chart uses each item's name for its axis labels as well as its
                                // value.
                                initBarChart(basicInfoBean.getDatas().getSchoolNumByUrban());
                            }
                        } else {
                            showToast(basicInfoBean.getResp_msg());
                        }
                    }

                    // Network failures leave the charts and lists empty without any message.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });

    }

    /**
     * Places each value at x = its index, so bars sit at 0 to n-1. setAxis relies on this to map
     * each x position back to a name, and the 0.35 bar width is in those same x units.
     */
    private void initBarChart(List<BasicInfoBean.DatasBean.SchoolNumByUrbanBean> lists) {
        List<IBarDataSet> sets = new ArrayList<>();

        List<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < lists.size(); i++) {
            BarEntry b = new BarEntry(i, lists.get(i).getValue());
            entries.add(b);
        }

        BarDataSet dataSet = new BarDataSet(entries, "");

        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10f);
        dataSet.setColor(getResources().getColor(R.color.red_system));
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Casting to int drops the fraction, so a count is labeled "12" rather than
                // "12.0".
                return (int) value + "";
            }
        });

        sets.add(dataSet);

        BarData data = new BarData(sets);

        data.setBarWidth(0.35f);

        mBarChartUrban.setData(data);
        //禁止拉伸和滑动
        mBarChartUrban.setEnabled(false);
        mBarChartUrban.setScaleEnabled(false);
        // 隐藏图例
        mBarChartUrban.getLegend().setEnabled(false);
        //隐藏右下角描述
        Description description = mBarChartUrban.getDescription();
        description.setEnabled(false);

        // Called after setData, with the same list, so the axis label count and names match the
        // bars.
        setAxis(lists);

    }

    /**
     * Puts the X axis at the bottom, fixes both Y axes to start at zero and asks for one X label
     * per item. The formatter turns an x position into the name at that index.
     */
    private void setAxis(List<BasicInfoBean.DatasBean.SchoolNumByUrbanBean> lists) {
        // 获取X轴
        XAxis xAxis = mBarChartUrban.getXAxis();
        //设置X轴的位置（默认在上方）
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //隐藏竖线
        xAxis.setDrawGridLines(false);
        // 保证Y轴从0开始，不然会上移一点
        mBarChartUrban.getAxisLeft().setAxisMinimum(0f);
        xAxis.setLabelCount(lists.size());
        xAxis.setTextSize(8);
        // 设置X轴的显示格式
        final List<String> name = new ArrayList<>();

        for (int i = 0; i < lists.size(); i++) {
            name.add(lists.get(i).getName());
        }

        // (int) truncates the position, so 1.0 maps to the second name; with names for two bars,
        // position 2 returns "" instead of indexing past the list.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if ((int) value < name.size()) {
                    return name.get((int) value);
                } else
                    return "";
            }
        };

        xAxis.setValueFormatter(xAxisFormatter);
        // 获取右边的轴线,隐藏右边Y轴
        YAxis rightAxis = mBarChartUrban.getAxisRight();
        // 设置图表右边的y轴禁用
        rightAxis.setEnabled(false);
        // 保证Y轴随着变化
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextSize(13);
    }

    /**
     * 设置图注
     */
    private void setLegend() {
        // Styles the bar chart legend while also disabling it.
        Legend legend = mBarChartUrban.getLegend();
        mBarChartUrban.getLegend().setEnabled(false);
        legend.setFormSize(5f);
        legend.setTextSize(15f);
        // 图例显示在图表外，水平居中
        legend.setDrawInside(false);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    }

    /**
     * 扇形图
     */
    private void initLevelPie(PieChart pieChart, ArrayList<PieEntry> entries, String type) {

        // Ten colours applied to slices in entry order; the dataset cycles through them again when
        // there are more than ten entries.
        final int[] MY_COLORS = {
                Color.rgb(220, 4, 2), Color.rgb(255, 151, 22), Color.rgb(255, 188, 76),
                Color.rgb(100, 119, 255), Color.rgb(154, 115, 255),
                Color.rgb(115, 222, 179), Color.rgb(38, 154, 153), Color.rgb(0, 216, 229),
                Color.rgb(239, 88, 255), Color.rgb(255, 90, 90)
        };

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(MY_COLORS);
        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(15f);
        // Values are not drawn on the slices; together with setDrawEntryLabels(false), the
        // vertical legend on the left is the only text, showing the labels built in getBasicInfo.
        pieData.setDrawValues(false);
        Legend l = pieChart.getLegend();
        l.setEnabled(true);
        l.setFormSize(15f);
        l.setFormToTextSpace(5f);
        l.setYEntrySpace(3f);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        //设置图例文字的方向
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setTextSize(12f);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.setTransparentCircleRadius(10f);//设置透明环的半径
        pieChart.setHoleRadius(60f);//设置饼图中间空心部分的半径
        // Rotation and tap-highlighting are off, so the pies are display-only.
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setUsePercentValues(true);
        // 隐藏饼图上文字
        pieChart.setDrawEntryLabels(false);//设置不显示调饼块外面显示实体文字
        pieChart.setExtraOffsets(50f, 20.f, 0.f, 35f);//设置PieChart内部圆距View的偏移量
        pieChart.setData(pieData);
        // Tells the chart its data changed and forces a redraw, since the chart may already have
        // been drawn with earlier or no data.
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
    }

    /**
     * The adapter is created here, but it is attached to mRvNum only inside getWarningNum's
     * callbacks, after all rows are present.
     */
    private void initNumAdapter() {
        mRvNum.setLayoutManager(new GridLayoutManager(mContext, 3));
        mHomeNumAdapter = new HomeNumAdapter(mNameValueBean, mContext);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home;
    }


    /**
     * Only the notice bar is registered, so only ll_notice is handled. The detail screen receives
     * "from" = "home" and the latest notice, which is null if none has loaded yet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice:
                Bundle bundle = new Bundle();
                bundle.putString("from", "home");
                bundle.putSerializable("noticeList", mNoticeBean);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(mContext, NoticeDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取首页数据
     */
    private void getNum(String param) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        params.put("param", param);
        String url = URLUtil.getSchoolNumCache(Constants.USER_CENTER_INDEX, params);
        HttpManager.getAsync(url, new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // A successful response adds to mNumList, but the rows always read index 0.
                HomeNumBean homeNumBean = JsonUtil.toBean(response, HomeNumBean.class);
                if (homeNumBean.getResp_code() == 0) {
                    mNumList.add(homeNumBean.getDatas());
                    mNameValueBean.add(new NameValueBean("学校总数量", String.valueOf(mNumList.get(0).getSchoolNum())));
                    mNameValueBean.add(new NameValueBean("学校食堂总数量", String.valueOf(mNumList.get(0).getCanteenNum())));
                    mNameValueBean.add(new NameValueBean("校内用餐学校数量", String.valueOf(mNumList.get(0).getSchoolHaveNum())));
                    mNameValueBean.add(new NameValueBean("食品种类数", String.valueOf(mNumList.get(0).getFoodTypeNum())));
                    mNameValueBean.add(new NameValueBean("家长当日登录量", String.valueOf(mNumList.get(0).getTodayParentCnt())));
                    mNameValueBean.add(new NameValueBean("家长总登录量", String.valueOf(mNumList.get(0).getTotalParentCnt())));
                    mNameValueBean.add(new NameValueBean("用户当日登录量", String.valueOf(mNumList.get(0).getTodayUserCnt())));
                    mNameValueBean.add(new NameValueBean("用户总登录量", String.valueOf(mNumList.get(0).getTotalUserCnt())));
                    getWarningNum();
                } else {
                    showToast(homeNumBean.getResp_msg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });

    }

    /**
     * 获取预警学校、预警信息、实际运行学校数量
     * <p>
     * isProvince 是否全省
     */
    private void getWarningNum() {
        HashMap<String, String> warningParam = new HashMap<>();
        warningParam.put("access_token", mStrToken);
        warningParam.put("isProvince", mStrIsProvence);
        warningParam.put("city", mStrCityId);
        warningParam.put("area", mStrAreaId);
        warningParam.put("cityCode", mStrCityCode);
        HttpManager.getAsync(URLUtil.areaUsageSupervise(Constants.SUPERVISE_AVGPRICE_WARNING, warningParam), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mNameValueBean.add(new NameValueBean("实际运行学校数", "0"));
                mNameValueBean.add(new NameValueBean("预警学校数", "0"));
                mNameValueBean.add(new NameValueBean("预警信息数", "0"));
                mRvNum.setAdapter(mHomeNumAdapter);
            }

            @Override
            public void onResponse(String response, int id) {
                WarningNumBean res = JsonUtil.toBean(response, WarningNumBean.class);
                // Only the first element of getData is read; getQqq fills the running-schools row.
                if (res.getCode() == 0) {
                    mNameValueBean.add(new NameValueBean("实际运行学校数", String.valueOf(res.getData().get(0).getQqq())));
                    mNameValueBean.add(new NameValueBean("预警学校数", String.valueOf(res.getData().get(0).getOrganCnt())));
                    mNameValueBean.add(new NameValueBean("预警信息数", String.valueOf(res.getData().get(0).getWarningCnt())));
                }
                mRvNum.setAdapter(mHomeNumAdapter);
            }

        });
    }

    /**
     * 取最近三条视频
     */
    private void getLastVideo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        HttpManager.getAsync(URLUtil.getLastThree(Constants.VIDEOONLINE, params), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                VideoBean videoBean = JsonUtil.toBean(response, VideoBean.class);
                if (videoBean.getResp_code() == 0) {
                    if (videoBean.getDatas().size() > 0) {
                        for (int i = 0; i < videoBean.getDatas().size(); i++) {
                            // Adds each preview picture and its video record at the same index,
                            // which the banner loader and click handler both depend on.
                            mImagesUrlList.add(videoBean.getDatas().get(i).getPrevPic());

                            mListBean.add(videoBean.getDatas().get(i));
                        }
                        mBanner.setData(mImagesUrlList, null);

                        mBanner.setmAdapter(new MyBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(MyBanner banner, Object model, View view, int position) {
                                // Builds the image path from the stored preview path and the
                                // token, and falls back to the default banner image if loading
                                // fails.
                                String strPath = CommonUtils.strPath("", mImagesUrlList.get(position), mStrToken);
                                Glide.with(mContext).load(strPath).error(R.mipmap.icon_banner).into((ImageView) view);
                            }
                        });

                        mBanner.setOnItemClickListener(new MyBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(MyBanner banner, int position) {
                                // A banner tap first reports the click for that video's id without
                                // waiting for or using the response, then opens the player with
                                // the video address.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("access_token", mStrToken);
                                params.put("id", String.valueOf(mListBean.get(position).getId()));
                                String updUrl = URLUtil.updateClickCnt(Constants.UPDATECLICKCNT, params);
                                LogUtils.e("updUrl = " + Constants.UPDATECLICKCNT);
                                HttpManager.getAsync(updUrl, new OKHttpStringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {

                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }
                                });
                                // The rounded outline with a 10-pixel radius is set inside the
                                // click handler, so the banner's corners are clipped only from the
                                // first tap onward.
                                mBanner.setOutlineProvider(new ViewOutlineProvider() {
                                    @Override
                                    public void getOutline(View view, Outline outline) {
                                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10);
                                    }
                                });
                                mBanner.setClipToOutline(true);
                                String strPath = CommonUtils.strPath("", mListBean.get(position).getVideoAddr(), mStrToken);
                                Intent intent = new Intent();
                                intent.putExtra("file_url", strPath);
                                intent.setClass(mContext, PlayVideoActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        //无数据
                        mImagesUrlList.add("");
                        // A single empty path gives the banner one page. Loading it relies on the
                        // error image, and no click listener is set, so taps do nothing.
                        mBanner.setData(mImagesUrlList, null);
                        mBanner.setmAdapter(new MyBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(MyBanner banner, Object model, View view, int position) {
                                // This branch casts the page view to RoundCornerImageView, unlike
                                // the ImageView cast used for loaded videos.
                                Glide.with(mContext).load(mImagesUrlList.get(position)).error(R.mipmap.icon_banner).into((RoundCornerImageView) view);
                            }
                        });

                    }
                } else {
                    showToast(videoBean.getResp_msg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Parses the body in parseNetworkResponse. When the call succeeds with at least one notice,
     * the first one is stored for the detail screen and shown in the scrolling text, and it pops a
     * dialog when its isUrgent is "1".
     */
    private void getSnRecently() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", mStrToken);
        HttpManager.getAsync(URLUtil.getSnRecently(Constants.SYSTEMNOTICE, params), new OKHttpCallback<SnRecentlyBean>() {
            @Override
            public void onResponse(SnRecentlyBean snRecentlyBean, int id) {
                if (snRecentlyBean.getResp_code() == 0) {
                    if (snRecentlyBean.getDatas() != null && snRecentlyBean.getDatas().size() > 0) {
                        mNoticeBean = snRecentlyBean.getDatas().get(0);
                        mTvInfo.setText(snRecentlyBean.getDatas().get(0).getTitle());
                        if ("1".equals(snRecentlyBean.getDatas().get(0).getIsUrgent())) {
                            initMenusDia(snRecentlyBean.getDatas().get(0).getTitle(), snRecentlyBean.getDatas().get(0).getContent());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public SnRecentlyBean parseNetworkResponse(Response response, int id) throws Exception {
                return JsonUtil.toBean(response.body().string(), SnRecentlyBean.class);
            }
        });
    }

    /**
     * Shows the dialog first and then replaces its window content with dialog_msg, sets its size
     * and position and fills the title and content. The window is looked up only after show(), and
     * the views are found afterwards, so they come from the new layout.
     */
    private void initMenusDia(String title, String content) {
        mMsgDialog = new AlertDialog.Builder(mContext).create();
        mMsgDialog.setCanceledOnTouchOutside(true);
        mMsgDialog.show();
        Window window = mMsgDialog.getWindow();
        // 设置窗口的内容页面,dialog_msg.xml文件中定义view内容
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.1f;//设置灰度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置宽高
        // Full screen width in pixels with a wrapped height, centred, and only a light dim behind
        // it.
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_msg);
        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tvContent = window.findViewById(R.id.tv_content);
        // A scrolling movement method lets long notice text scroll inside its TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView hint = window.findViewById(R.id.tv_know);
        tvTitle.setText(title);
        tvContent.setText(content);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button closes the dialog; an outside tap also closes it, because
                // setCanceledOnTouchOutside(true) is set above.
                mMsgDialog.dismiss();
            }
        });
    }

}
