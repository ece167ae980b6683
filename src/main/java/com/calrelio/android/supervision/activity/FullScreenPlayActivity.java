/*
 * Plays a media URL full screen in landscape and closes when the full-screen icon is tapped.
 * initView stretches the player's content area to fill its parent, drops the status bar and forces
 * landscape, and it needs mediaView to be bound already. initData wires the icon's click and
 * starts playback with the "playUrl" intent extra, which is null when the extra is absent.
 */
package com.calrelio.android.supervision.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.view.FullScreenPlayMediaView;

public class FullScreenPlayActivity extends BaseActivity implements View.OnClickListener {
    FullScreenPlayMediaView mediaView;

    ImageView imgFull;

    String url = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_full_screen_play;
    }

    @Override
    protected void initView() {
        // The cast needs rl_content's parent to be a RelativeLayout, or this throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaView.rl_content.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        //去掉Activity上面的状态条  
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //强制设置为横屏  
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The params are set back so the view requests a new layout with the new size.
        mediaView.rl_content.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        imgFull.setOnClickListener(this);
        url = getIntent().getStringExtra("playUrl");
        mediaView.start(url);
    }

    @Override
    public void onClick(View v) {
        // Only the full-screen icon is handled, and it just finishes the activity.
        switch (v.getId()) {
            case R.id.iv_full_screen:
                finish();
                break;
        }
    }
}
