/*
 * Extends MediaView with one public handle, the full-screen button, looked up once when the view
 * is constructed.
 */
package com.calrelio.android.supervision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calrelio.android.supervision.R;

/**
 * 批量播放宫格里的一路视频：MediaView 的播放器和控制面板，全屏按钮交给列表（BatchPlayAdapter）处理。
 */
public class BatchMediaView extends MediaView {

    public ImageView iv_full_screen;

    public BatchMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If no child carries this id when the constructor runs, the field stays null.
        iv_full_screen = findViewById(R.id.iv_full_screen);
    }
}
