/*
 * Base for the app's screens: onCreate lays the content under a transparent status bar, inflates
 * and binds the subclass layout, wires the title-bar back button, registers with EventBus and
 * ActivityCollector, then runs the subclass hooks; onDestroy reverses the binding and both
 * registrations. Each activity also owns one reusable loading dialog, and its toast and hide
 * helpers switch to the UI thread on their own.
 */
package com.calrelio.android.supervision.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类：布局、ButterKnife 绑定、EventBus 注册、加载框和提示。
 * 顺序：setContentView(initLayout()) → ButterKnife.bind → 返回键 → initView() → initData()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /**
     * Computed per instance from the runtime class, so a subclass gets its own name.
     */
    protected String TAG = getClass().getSimpleName();

    private Unbinder unbinder;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 内容延伸到透明状态栏下，各页面用 statusBarView 占位
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(initLayout());
        // Must follow setContentView: the views to bind exist only after the layout is inflated.
        unbinder = ButterKnife.bind(this);
        // 标题栏返回键：关闭页面（页面自己设置监听时以页面的为准）
        View back = findViewById(R.id.img_back);
        // Layouts without img_back simply get no default handler.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        EventBus.getDefault().register(this);
        // Also records this activity's application context, which ActivityCollector.getAppContext
        // returns.
        ActivityCollector.addActivity(this);
        // Runs after the default back handler and after registration, so a page can replace that
        // handler here and receive events posted from initView or initData.
        initView();
        initData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 默认的事件接收方法，EventBus 注册要求至少有一个 @Subscribe 方法；子类按需重写。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean bean) {
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String msg) {
        // Created once per activity on first use and reused; later calls only change the message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        // Skips showing while the activity is finishing, so no dialog window is opened for a
        // closing screen.
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 可在任意线程调用，切到主线程关闭加载框。
     */
    public void hideLoading() {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 可在任意线程调用。
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startAct(Intent intent) {
        startActivity(intent);
    }

    /**
     * 信息提示框，只有一个确定按钮。
     */
    public void showMsgDia(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 逗号拼接，如 [a, b] → "a,b"。
     */
    public String listToString(List<String> list) {
        // An empty list gives an empty string.
        return TextUtils.join(",", list);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to PermissionUtils after the framework's own handling.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive its activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        unbinder.unbind();
        // Pairs with the register call in onCreate; EventBus would otherwise keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
        ActivityCollector.removeActivity(this);
    }
}
