/*
 * Extends MediaView with one public handle, the content layout rl_content, looked up once in the
 * constructor.
 */
package com.calrelio.android.supervision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calrelio.android.supervision.R;

/**
 * 全屏播放的一路视频：MediaView 的播放器和控制面板，内容区 rl_content 交给 FullScreenPlayActivity 铺满屏幕。
 */
public class FullScreenPlayMediaView extends MediaView {

    public RelativeLayout rl_content;

    public FullScreenPlayMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If no child carries this id when the constructor runs, the field stays null.
        rl_content = findViewById(R.id.rl_content);
    }
}
