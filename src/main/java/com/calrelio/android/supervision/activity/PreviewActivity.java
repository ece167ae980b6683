/*
 * Opens the "file_url" extra as a web page in a WebView so an attachment can be viewed inside the
 * app, under a titled bar whose back button finishes the screen.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.utils.CommonUtils;

/**
 * 附件预览：在 WebView 里打开 extra "file_url"（后台 api-file/preview 给出的页面）。
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("查看附件");
        // Makes the status bar spacer as tall as the real status bar, so the title bar sits below
        // it.
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        View back = findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        WebView webView = findViewById(R.id.web_preview);
        // With a WebViewClient set, links and redirects load inside this WebView instead of being
        // handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // The URL is used as given, with no check for a missing extra.
        webView.loadUrl(getIntent().getStringExtra("file_url"));
    }
}
