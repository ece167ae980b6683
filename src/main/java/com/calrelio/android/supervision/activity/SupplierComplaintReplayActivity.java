/*
 * Shows the replies to one supplier complaint, passed in as a serialized bean, as a paged list,
 * and lets the user add, edit or delete them. On open, a complaint whose status is neither "3" nor
 * "4" is marked "3" on the server. Pages come from getList, which appends to mListBean, the list
 * the adapter shows; pull-to-refresh and a successful save both reset to page 1 and clear the list
 * first, and the scroll listener asks for the next page while fewer items than the server total
 * are loaded. The reply dialog collects text, a block flag and image URLs, uploading picked photos
 * one by one, and save posts them as JSON and then marks the complaint "4".
 */
package com.calrelio.android.supervision.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.adapter.CommonPicAdapter;
import com.calrelio.android.supervision.adapter.SupplierComplaintReplayAdapter;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.DeleteBean;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.bean.SupplierComplaintBean;
import com.calrelio.android.supervision.bean.SupplierComplaintReplayBean;
import com.calrelio.android.supervision.bean.UploadFileBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.utils.imageutil.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * List-screen views are filled through ButterKnife annotations, while the reply dialog's views are
 * looked up by hand in initAddDia because they live in the dialog's own window.
 */
public class SupplierComplaintReplayActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.statusBarView)
    View statusBar;

    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;
    @BindView(R.id.tv_add_replay)
    TextView mTvAdd;
    @BindView(R.id.ll_have_nodata)
    LinearLayout mLlHaveNodata;

    private String mStrToken="";
    /**
     * Last requested page, starting at 1; the scroll listener raises it and getList's error path
     * steps it back when a later page fails.
     */
    private int mIPage = 1;
    /**
     * Page size, sent as "limit" with each list request.
     */
    private int mILimit = 10;
    /**
     * Total reply count from the last successful response; load-more compares the loaded count
     * with it, and zero switches to the empty view.
     */
    private int mITotalCount =0;
    /**
     * Rows shown by mAdapter; getList appends each page here, and mSelectedPos indexes into it for
     * edit, delete and save.
     */
    List<SupplierComplaintReplayBean.DataBean> mListBean = new ArrayList<>();
    SupplierComplaintReplayAdapter mAdapter;
    /**
     * "change" while editing a row and "" while adding; save uses it to pick the update or save
     * endpoint and to decide whether to copy the row's identity fields.
     */
    private String  mStrSaveType = "";
    /**
     * Block flag sent as isBlack, "1" for yes and "0" for no; reset to "0" each time the dialog
     * opens.
     */
    private String mStrIsblack = "0";
    /**
     * Image URLs held by the open dialog, filled from the edited row's comma-separated urls and
     * from each finished upload, then joined for the file field on save.
     */
    private List<String> mPicList = new ArrayList<>(); //图片集合
    private String mStrPicPaths = "";
    /**
     * Also passed to the photo picker as its limit, and dealResult rejects a pick whose sum with
     * the images already held exceeds it.
     */
    private int mIMaxSelectNum = 10; //最多上传图片数

    CommonPicAdapter mPicAdapter;
    OnLoadMoreListener mListener;
    SupplierComplaintBean.DataBean mBean;
    /**
     * Number of images the dialog should hold once the current pick is uploaded, for example 2
     * held plus 3 picked gives 5; uploadFile rebuilds the grid when mPicList reaches it.
     */
    private int mIPicNum = 0;
    /**
     * True from a pull-to-refresh until its first page arrives or fails. List touches are
     * swallowed meanwhile.
     */
    private boolean mBIsRefresh;

    AlertDialog mAddDia;
    ImageView mImgCloseDia; //回复弹窗-关闭按钮
    RadioGroup mRadioGroupIsBlack; //回复弹窗-是否拉黑
    RadioButton mRBYes;
    RadioButton mRBNo;

    EditText mEtContent;
    RecyclerView mRvPicListDia;
    TextView mTvChoosePic;
    TextView mTvSaveDia;
    TextView mTvCommitDia;
    private String mStrContentDia;

    @Override
    protected int initLayout() {
        return R.layout.activity_supplier_complaint_replay;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("投诉供应商回复");
        mImgBack.setVisibility(View.VISIBLE);
        // The placeholder view is given the real status bar height so the title bar sits below it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);

        // The token is read once here and added to every request, with the empty string as the
        // default when nothing is stored.
        mStrToken = String.valueOf(SPUtils.get(this,"access_token",""));
    }

    @Override
    protected void initData() {
        // getBundle has to run before initAdapter, because the first getList reads mBean's id.
        getBundle();
        mTvAdd.setOnClickListener(this);
        // While a refresh is loading, touches on the list are consumed, so rows of a list just
        // cleared cannot be tapped or scrolled.
        mRvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mBIsRefresh){
                    return true;
                }
                return false;
            }
        });
        initAdapter();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // The complaint whose replies are shown; its id is the scId of every list and save
            // request.
            mBean  = (SupplierComplaintBean.DataBean) bundle.getSerializable("bean");
            // Statuses "3" and "4" are kept; any other status is moved to "3" when the screen
            // opens, and a successful save later moves it to "4".
            if(!mBean.getStatus().equals("3") && !mBean.getStatus().equals("4")){
                updatesta("3");
            }
        }
    }

    /**
     * Sends the complaint's new status without waiting on it; both callbacks are empty, so the
     * screen shows nothing on success or failure.
     */
    private void updatesta(String strUpSta) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("access_token",mStrToken);
        map.put("id",String.valueOf(mBean.getId()));
        map.put("status",strUpSta);
        HttpManager.getAsync(URLUtil.updatesta(Constants.API_WORK_SUPPLIERCOMPLAINTS, map), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        DividerItemDecoration decoration = new DividerItemDecoration(this, manager.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.divide_gray_ten));
        mRvList.addItemDecoration(decoration);
        mRvList.setLayoutManager(manager);
        mAdapter = new SupplierComplaintReplayAdapter(mListBean,this);
        mRvList.setAdapter(mAdapter); //绑定adapter
        mAdapter.setmOnItemClickListener(MyItemClickListener); //绑定item点击事件监听

        // The first page is requested at once; later pages come through the scroll listener set up
        // below.
        getList(mIPage);

        refreshMessage(); //刷新消息列表

        // count is the value OnLoadMoreListener reports; while it is below mITotalCount the next
        // page is fetched, otherwise a toast is shown. Example: 10 loaded of 23 requests page 2.
        mListener = new OnLoadMoreListener() {
            @Override
            protected void onLoading(int count, int lastItem) {
                if(count<mITotalCount){
                    mIPage = mIPage + 1;
                    getList(mIPage);
                }else{
                    showToast("没有更多数据了");
                }
            }
        };
        mRvList.addOnScrollListener(mListener);
    }

    SupplierComplaintReplayAdapter.OnItemClickListener MyItemClickListener = new SupplierComplaintReplayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, SupplierComplaintReplayAdapter.ViewName viewName, int position) {
            // The tapped row is stored first, because the edit dialog, del and save all read
            // mListBean at this position.
            mSelectedPos = position;
            switch (view.getId()){
                case R.id.tv_change_item:
                    // Edit mode makes save send the update request along with the row's identity
                    // fields.
                    mStrSaveType = "change";
                    initAddDia("change");
                    break;
                case R.id.tv_del_item:
                    showDialog();
                    break;
                default:
                    break;
            }
        }
    };


    private void refreshMessage() {
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with an empty list and sets the flag that blocks
                // touches until getList answers.
                mIPage = 1;
                mListBean.clear();
                mBIsRefresh = true;
                // The swipe spinner is stopped at once, and the loading indicator from getList
                // shows progress instead.
                if(mSwRefresh.isRefreshing()){
                    mSwRefresh.setRefreshing(false);
                }
                getList(mIPage);
            }
        });
    }

    /**
     * Row index chosen in the adapter, read by delete, edit and save.
     */
    private int mSelectedPos;
    private void showDialog() {
        DialogSureCancel dialog = new DialogSureCancel(this);
        dialog.getTitleView().setText("提示");
        dialog.getContentView().setText("是否删除");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is dismissed before the delete starts, so only the loading
                // indicator is on screen.
                dialog.cancel();
                del();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void del() {
        showLoading("删除中...");
        // The reply id is appended to the delete path and the token is passed as a query
        // parameter.
        HttpManager.deleteStringAsync(Constants.API_WORK_SUPPLIERCOMPLAINTS_DELETE+mListBean.get(mSelectedPos).getId()+"?access_token="+mStrToken, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                DeleteBean bean = JsonUtil.toBean(response,DeleteBean.class);
                // On success the row is removed through the adapter's removeItem, with no reload
                // of the list.
                if(bean.getResp_code()==0){
                    mAdapter.removeItem(mSelectedPos);
                }else{
                    showToast(bean.getResp_msg());
                }
            }
        });
    }

    //获取列表
    private void getList(int page) {
        // Requests one page of replies for the complaint and appends it to mListBean; callers
        // reset the page and clear the list before asking for page 1.
        showLoading();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("access_token",mStrToken);
        map.put("page",""+page);
        map.put("limit",""+mILimit);
        map.put("scId",String.valueOf(mBean.getId()));
        HttpManager.getAsync(URLUtil.list(Constants.API_WORK_SUPPLIERCOMPLAINTS_REPLAY, map), new OKHttpStringCallback() {

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The refresh flag is cleared on any answer, as in onError.
                mBIsRefresh=false;
                SupplierComplaintReplayBean supplierComplaintReplayBean = JsonUtil.toBean(response,SupplierComplaintReplayBean.class);
                // A non-zero code leaves the list and views unchanged; the refresh flag is already
                // cleared above.
                if (supplierComplaintReplayBean.getCode()==0){
                    mITotalCount = supplierComplaintReplayBean.getCount();
                    // A zero total hides the refresh layout and shows the empty view. Otherwise
                    // the page is appended after the rows already loaded.
                    if(mITotalCount == 0){
                        mSwRefresh.setVisibility(View.GONE);
                        mLlHaveNodata.setVisibility(View.VISIBLE);
                    }else{
                        mSwRefresh.setVisibility(View.VISIBLE);
                        mLlHaveNodata.setVisibility(View.GONE);

                        mListBean.addAll(supplierComplaintReplayBean.getData());
                    }
                    // The adapter is notified in both branches, so a list cleared for a refresh is
                    // redrawn even when the new total is zero.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // A failed later page is asked for again on the next scroll, and the adapter is
                // told of a list cleared for the request.
                mBIsRefresh=false;
                if(page>1){
                    mIPage--;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //添加/修改 回复弹窗
    private void initAddDia(String strType) {
        // Each opening starts with a fresh image list and block flag "0"; edit mode then fills
        // them from the selected row.
        mPicList = new ArrayList<>();
        mStrIsblack = "0";
        mAddDia = new AlertDialog.Builder(mContext).create();
        mAddDia.setCanceledOnTouchOutside(false); //点击空白处不消失
        // The dialog is shown first so its window exists; the layout is then set on that window
        // and the views are found in it.
        mAddDia.show();
        Window window = mAddDia.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText, which an
        // AlertDialog with no input view of its own would otherwise block.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.1f; //调节灰度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width less 60 pixels; for example, 1080 gives 1020.
        lp.width = dm.widthPixels -60;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dia_add_replay_supplier);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_corner_10));

        mImgCloseDia = window.findViewById(R.id.img_close_dia);
        mEtContent =  window.findViewById(R.id.et_content_dia);
        mRvPicListDia = window.findViewById(R.id.rv_pic_list_dia);
        mTvChoosePic =  window.findViewById(R.id.tv_choose_pic_dia);
        mTvSaveDia =  window.findViewById(R.id.tv_save_dia);
        mTvCommitDia =  window.findViewById(R.id.tv_commit_dia);
        mRadioGroupIsBlack = window.findViewById(R.id.radio_isblack);
        mRBYes = window.findViewById(R.id.radio_btn_yes);
        mRBNo = window.findViewById(R.id.radio_btn_no);
        // Keeps both buttons and mStrIsblack matching the checked id.
        mRadioGroupIsBlack.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio_btn_yes:
                        mRBYes.setChecked(true);
                        mRBNo.setChecked(false);
                        mStrIsblack = "1";
                        break;
                    case R.id.radio_btn_no:
                        mRBYes.setChecked(false);
                        mRBNo.setChecked(true);
                        mStrIsblack = "0";
                        break;
                }
            }
        });

        // Edit mode fills the text, flag and images from the row at mSelectedPos; checking a
        // button here fires the group listener, which sets mStrIsblack to match.
        if(strType.equals("change")){
            mEtContent.setText(mListBean.get(mSelectedPos).getReplyContent());
            if(mListBean.get(mSelectedPos).getIsBlack().equals("0")){
                mRBNo.setChecked(true);
                mRBYes.setChecked(false);
            }else{
                mRBNo.setChecked(false);
                mRBYes.setChecked(true);
            }
            if(!TextUtils.isEmpty(mListBean.get(mSelectedPos).getUrls()) && mListBean.get(mSelectedPos).getUrls()!=null){
                // Stored urls are one comma-separated string; the split is copied into an
                // ArrayList so images can be added and removed.
                mPicList = new ArrayList<>(Arrays.asList(mListBean.get(mSelectedPos).getUrls().split(",")));
            }
            // In add mode no adapter is set here; the grid gets one only after uploads complete in
            // uploadFile.
            mPicAdapter = new CommonPicAdapter(mPicList,this,"");
            mRvPicListDia.setLayoutManager(new GridLayoutManager(this,5));
            mRvPicListDia.setAdapter(mPicAdapter);
            // A local copy of the adapter is captured, so the delete callback removes from this
            // instance even after mPicAdapter is replaced.
            CommonPicAdapter tempAdapter = mPicAdapter;
            mPicAdapter.setmListener(new CommonPicAdapter.OnDeleteListener() {
                @Override
                public void OnDeleteListener(int position) {
                    tempAdapter.removeItem(position);
                }
            });
            mPicAdapter.setOnItemClickListener(new CommonPicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, List<String> list, int position) {

                }
            });
        }

        // The dialog buttons share the activity's onClick, which dispatches on the view id.
        mImgCloseDia.setOnClickListener(this);
        //选择图片
        mTvChoosePic.setOnClickListener(this);
        mTvSaveDia.setOnClickListener(this);
        mTvCommitDia.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //添加按钮
            case R.id.tv_add_replay:
                mStrSaveType = "";
                initAddDia("add");
                break;
            //选择图片
            case R.id.tv_choose_pic_dia:
                // Request code 100 routes the picked photos to dealResult through
                // onActivityResult.
                Intent intent = new Intent(this, PhotoSelectorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("limit", mIMaxSelectNum);
                startActivityForResult(intent, 100);
                break;
            //回复弹窗关闭按钮
            case R.id.img_close_dia:
                mAddDia.dismiss();
                break;
            case R.id.tv_save_dia:
                save("save");
                break;
            case R.id.tv_commit_dia:
                save("commit");
                break;
            default:
                break;
        }
    }

    private void save(String strStatus) {
        // The images are joined into one string by listToString, and an empty list sends an empty
        // file field.
        if(mPicList.size()>0){
            mStrPicPaths = listToString(mPicList);
        }else{
            mStrPicPaths = "";
        }

        mStrContentDia = mEtContent.getText().toString();
        // Empty text stops the save before any request is made.
        if(TextUtils.isEmpty(mStrContentDia)){
            showToast("请输入内容");
            return;
        }

        showLoading();
        HashMap<String, Object> requestMap = new HashMap<>();

        requestMap.put("file", mStrPicPaths);
        requestMap.put("replyContent", mStrContentDia);
        //保存传status 1 提交传status 5
        if(strStatus.equals("save")){
            requestMap.put("status", "1");
        }else if(strStatus.equals("commit")){
            requestMap.put("status", "5");
        }
        requestMap.put("isBlack", mStrIsblack);

        // An update copies the id, creator, updater, timestamps, delete flag and organ id from the
        // row at mSelectedPos into the body.
        if(mStrSaveType.equals("change")){//修改
            requestMap.put("crtTime", mListBean.get(mSelectedPos).getCrtTime());
            requestMap.put("crtUser", mListBean.get(mSelectedPos).getCrtUser());
            requestMap.put("delFlag", mListBean.get(mSelectedPos).getDelFlag());
            requestMap.put("id", mListBean.get(mSelectedPos).getId());
            requestMap.put("updTime", mListBean.get(mSelectedPos).getUpdTime());
            requestMap.put("updUser", mListBean.get(mSelectedPos).getUpdUser());
            requestMap.put("organId", mListBean.get(mSelectedPos).getOrganId());
        }
        requestMap.put("scId", mBean.getId());
        // The map is turned into a JSON request body with fastjson.
        JSONObject jsonObject = new JSONObject(requestMap);
        String strJson = jsonObject.toString();

        // mStrSaveType picks the endpoint: update for an edit, save for a new reply. The token
        // goes in the query string.
        HttpManager.postStringAsync(mStrSaveType.equals("change")?Constants.SUPPLIER_COMPLAINTS_REPLY_UPDATE+"?access_token=" + mStrToken:Constants.SUPPLIER_COMPLAINTS_REPLY_SAVE + "?access_token=" + mStrToken,
                strJson, new OKHttpStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        CommonBean bean = JsonUtil.toBean(response,CommonBean.class);
                        if(bean.getResp_code()==0){//成功后刷新列表并更新状态
                            mAddDia.dismiss();
                            // The event goes to any EventBus subscriber; then the complaint is
                            // marked "4" and this list reloads from page 1.
                            EventBus.getDefault().post(new EventMessageBean("refreashList")); //刷新列表
                            updatesta("4");

                            mIPage = 1;//刷新列表
                            mListBean.clear();
                            getList(mIPage);
                        }
                        // The server's message is shown on success and on failure alike.
                        showToast(bean.getResp_msg());

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dealResult runs for any result code of this request, and with no data returned it does
        // nothing.
        if (requestCode == 100) {//选择图片返回值
            dealResult(data);
        }
    }

    //返回结果 图片上传
    private void dealResult(Intent data) {
        if (data != null) {
            List<String> pickPhotos = (List<String>) data.getExtras().getSerializable("photos");
            // The total after this pick is checked against the limit before any upload, so a pick
            // that would pass it uploads nothing. Example: 8 held plus 3 picked is 11, over 10.
            if(pickPhotos.size()>0){
                mIPicNum = mPicList.size() + pickPhotos.size();
                if(mIPicNum>mIMaxSelectNum){
                    showToast("最多上传"+mIMaxSelectNum+"张图片");
                }else{
                    // One upload request per picked photo, with the URLs added to mPicList as each
                    // response arrives.
                    for(int i=0 ; i<pickPhotos.size();i++){
                        uploadFile(pickPhotos.get(i));
                    }
                }
            }
        }
    }

    private void uploadFile(String strfile) {
        showLoading();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("folder","supplierComplaintsReply");  //存放上传图片的文件夹
        map.put("flag","0");
        map.put("access_token",mStrToken);
        File file = new File(strfile);
        // Each file is compressed before it is sent, and the name passed comes from the original
        // path through HttpManager.getFileName.
        File newFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
        HttpManager.postFile(URLUtil.uploadFile(Constants.FILE,map), HttpManager.getFileName(strfile),newFile, new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                UploadFileBean bean = JsonUtil.toBean(response, UploadFileBean.class);
                // Only a successful upload adds its URL to mPicList.
                if(bean.getCode()==0){
                    mPicList.add(bean.getFileUrl());
                }else{
                    showToast("图片上传失败");
                }
                // The grid is rebuilt once mPicList reaches mIPicNum, meaning every photo in the
                // pick has added its URL.
                if(mPicList.size()==mIPicNum){//判断是否全部上传成功
                    mPicAdapter = new CommonPicAdapter(mPicList,SupplierComplaintReplayActivity.this,"");
                    mRvPicListDia.setLayoutManager(new GridLayoutManager(SupplierComplaintReplayActivity.this,5));
                    mRvPicListDia.setAdapter(mPicAdapter);
                    mPicAdapter.notifyDataSetChanged();
                    CommonPicAdapter tempAdapter = mPicAdapter;
                    mPicAdapter.setmListener(new CommonPicAdapter.OnDeleteListener() {
                        @Override
                        public void OnDeleteListener(int position) {
                            tempAdapter.removeItem(position);
                        }
                    });
                    mPicAdapter.setOnItemClickListener(new CommonPicAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, List<String> list, int position) {
                        }
                    });
                }
            }
        });
    }

}
