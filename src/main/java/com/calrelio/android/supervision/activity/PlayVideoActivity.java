/*
 * Plays the address passed as the "file_url" extra in a MediaView under a titled bar whose back
 * button closes the screen. The three view fields are filled by PlayVideoActivity_ViewBinding
 * before use.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.view.MediaView;

import butterknife.BindView;

/**
 * 首页视频轮播点开的视频：播放 extra "file_url" 给出的地址。
 */
public class PlayVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private rather than private so the binding class can assign these fields directly.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.media_view)
    MediaView mMediaView;

    @Override
    protected int initLayout() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("视频播放");
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra is handed to the player unchanged; the code does not check it first.
        mMediaView.start(getIntent().getStringExtra("file_url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
