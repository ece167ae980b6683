/*
 * Stand-in for the scan SDK's camera screen (com.huawei.hms.hmsscankit.ScanKitActivity), compiled
 * with the app because the SDK is not available here and there is no camera. The user types or
 * pastes the code's text; "确定" returns RESULT_OK with extra "SCAN_RESULT" (an HmsScan whose
 * originalValue is that text), back cancels. Views are built in code.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {
    /** Extra under which the result is returned. */
    public static final String RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad * 3, pad, pad);
        TextView hint = new TextView(this);
        hint.setText("扫码（无相机）：请输入或粘贴二维码内容");
        final EditText text = new EditText(this);
        text.setId(android.R.id.input);
        text.setMinLines(3);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // An empty field still gives RESULT_OK with an empty originalValue; the library's
                // screen returns only decoded codes.
                data.putExtra(RESULT, new HmsScan(text.getText().toString().trim()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(hint);
        root.addView(text);
        root.addView(ok);
        setContentView(root);
    }
}
