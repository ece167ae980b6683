/*
 * Image view that clips everything its onDraw paints to a rounded rectangle covering the whole
 * view; the background draws before onDraw and is not clipped.
 */
package com.calrelio.android.supervision.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片
 */
public class RoundCornerImageView extends AppCompatImageView {
    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆角半径
        float radius = 10;
        // 创建包含圆角效果的路径
        Path path = new Path();
        // The path is rebuilt from the current size on every draw, so resizing needs no extra
        // step.
        int widdth = getWidth();
        int height = getHeight();
        RectF rectF = new RectF(0, 0, widdth, height);
        // The 10 radius is in canvas pixels, so corners look smaller on denser screens.
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // 裁剪 Canvas
        canvas.clipPath(path);
        // 绘制图片
        super.onDraw(canvas);
    }
}
