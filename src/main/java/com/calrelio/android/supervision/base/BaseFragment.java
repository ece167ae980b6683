/*
 * Base for the app's fragments: onAttach keeps the host context, and onCreateView inflates the
 * subclass layout, binds it, then calls initView and initData with that context. The loading
 * dialog and toasts go through a main-looper Handler. The view binding is released when the view
 * goes, and the dialog and any EventBus registration when the fragment goes.
 */
package com.calrelio.android.supervision.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：布局、ButterKnife 绑定、加载框和提示。
 * EventBus 由需要的子类自己注册，这里只在 onDestroy 时注销。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 宿主 Activity。
     */
    protected Context mContext;
    protected String TAG = getClass().getSimpleName();

    private Unbinder unbinder;
    private ProgressDialog mLoadingDialog;
    /**
     * Bound to the main looper; post always queues, so even a call from the main thread runs after
     * the current work finishes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        // mContext was set in onAttach, which the framework calls before onCreateView.
        initData(mContext);
        return view;
    }

    protected abstract int initLayout();

    protected abstract void initView(View view);

    protected abstract void initData(Context context);

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            // Built from the host context on first use and reused afterwards.
            mLoadingDialog = new ProgressDialog(mContext);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 可在任意线程调用，切到主线程关闭加载框。
     */
    public void hideLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 可在任意线程调用。
     */
    public void showToast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view can be destroyed while the fragment lives on, so the binding is dropped here;
        // the next onCreateView binds the new view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Checked first because registering is left to the subclasses that need it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
