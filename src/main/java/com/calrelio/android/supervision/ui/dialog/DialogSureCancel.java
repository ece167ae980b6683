/*
 * A plain dialog inflated from dialog_sure_cancel that hands out its title, content, sure and
 * cancel views. Callers set the texts and click listeners. It adds no listeners itself, so a
 * button click does not dismiss it unless the caller does so.
 */
package com.calrelio.android.supervision.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrelio.android.supervision.R;

/**
 * 标题、内容、确定、取消四部分的对话框；按钮点击由调用处设置。
 */
public class DialogSureCancel extends Dialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvSure;
    private TextView mTvCancel;

    public DialogSureCancel(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sure_cancel);
        // These lookups work only because setContentView above has already inflated the layout.
        mTvTitle = findViewById(R.id.tv_title_dialog_sure_cancel);
        mTvContent = findViewById(R.id.tv_content_dialog_sure_cancel);
        mTvSure = findViewById(R.id.tv_sure_dialog_sure_cancel);
        mTvCancel = findViewById(R.id.tv_cancel_dialog_sure_cancel);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public View getSureView() {
        return mTvSure;
    }

    public View getCancelView() {
        return mTvCancel;
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    /**
     * 取消按钮的文字，默认 "取消"。
     */
    public void setCancel(String cancel) {
        mTvCancel.setText(cancel);
    }
}
