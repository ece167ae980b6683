package com.calrelio.android.supervision.activity;

import android.content.Intent;

import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.network.util.SPUtils;

/**
 * Sends the user to the main screen or the login screen, based on the stored login flag.
 */
public class SplashActivity extends BaseActivity {

    private String isLogin;

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // String.valueOf keeps the check safe from null; only the exact value "login" counts as
        // signed in.
        isLogin = String.valueOf((SPUtils.get(this, "isLogin", "")));

        try {
            // This blocks the calling thread for two seconds before either screen starts.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (isLogin.equals("login")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // finish removes the splash screen, so Back does not come back to it.
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
