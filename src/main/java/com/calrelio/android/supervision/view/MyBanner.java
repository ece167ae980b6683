/*
 * A ViewPager whose pages are rounded, center-cropped images, one per model in the list given to
 * setData. The XBannerAdapter callback fills each page with its model and index. A tap on a page
 * reports that index to whichever listener is stored at the moment of the tap. The pager creates
 * and removes pages on demand, and every page shares the model list and the listener field.
 */
package com.calrelio.android.supervision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频轮播：左右滑动，每页一个圆角图片（RoundCornerImageView），由 XBannerAdapter 加载；
 * 点击某页回调 OnItemClickListener（position 为数据下标）。先 setData，再 setmAdapter。
 */
public class MyBanner extends ViewPager {

    private List<?> mModels = new ArrayList<>();
    /**
     * Read at tap time, so a listener set or replaced after setmAdapter still receives clicks;
     * while it is null, taps are ignored.
     */
    private OnItemClickListener mListener;

    public interface XBannerAdapter {
        void loadBanner(MyBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(MyBanner banner, int position);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param models 每页的数据（封面路径）
     * @param tips   每页的说明，未使用，可为 null
     */
    public void setData(List<?> models, List<String> tips) {
        // Keeps the caller's list itself, not a copy; a null list makes getCount throw.
        mModels = models;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setmAdapter(final XBannerAdapter adapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mModels.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                RoundCornerImageView imageView = new RoundCornerImageView(getContext());
                // Crops the image to fill the page, unlike the fit-centred pages of BigBanner.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each handler captures its own page's position, so a tap on the page built for
                // position 2 reports 2.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(MyBanner.this, position);
                        }
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adapter.loadBanner(MyBanner.this, mModels.get(position), imageView, position);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
