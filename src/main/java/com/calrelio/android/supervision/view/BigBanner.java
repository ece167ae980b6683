/*
 * A ViewPager that builds one full-size ImageView per entry of its model list and hands each view,
 * its model and its index to an XBannerAdapter callback to fill. The list stored by setData is
 * read by both getCount and instantiateItem. The pager creates and removes pages on demand, and
 * each removed page's view is taken out of the container.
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
 * 大图浏览：左右滑动，每页一个 ImageView，由 XBannerAdapter 加载图片。
 * 先 setData，再 setmAdapter。
 */
public class BigBanner extends ViewPager {

    /**
     * Empty until setData runs, so a pager given an adapter before any data shows zero pages.
     */
    private List<?> mModels = new ArrayList<>();

    public interface XBannerAdapter {
        void loadBanner(BigBanner banner, Object model, View view, int position);
    }

    public BigBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param models 每页的数据（图片路径）
     * @param tips   每页的说明，未使用，可为 null
     */
    public void setData(List<?> models, List<String> tips) {
        // Keeps the caller's list itself, not a copy; a null list makes getCount throw.
        mModels = models;
    }

    public void setmAdapter(final XBannerAdapter adapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mModels.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key is its own ImageView, so a page matches only by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Called after the view is attached, once for each page the pager creates,
                // including pages built again after destroyItem.
                adapter.loadBanner(BigBanner.this, mModels.get(position), imageView, position);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
