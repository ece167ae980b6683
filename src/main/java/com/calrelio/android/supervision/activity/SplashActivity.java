/*
 * Shows the splash layout, then after a two-second delay opens the main screen if the stored login
 * flag reads "login" and the login screen otherwise, closing itself either way. The flag is read
 * once in initData, before the delayed task runs.
 */
package com.calrelio.android.supervision.activity;

import android.content.Intent;
import android.os.Handler;

import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.network.util.SPUtils;

public class SplashActivity extends BaseActivity {

    private String isLogin;
    /**
     * Created on the main thread along with the activity, so the posted task runs on that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // String.valueOf keeps this non-null, and the empty-string default applies when the flag
        // was never saved.
        isLogin = String.valueOf((SPUtils.get(this, "isLogin", "")));

        // The splash screen shows for two seconds, the main thread free, before either screen starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogin.equals("login")) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return to it.
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left with Back within the two seconds opens neither screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}
