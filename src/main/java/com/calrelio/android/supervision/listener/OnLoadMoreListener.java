/*
 * Fires a load-more callback when scrolling stops with the last item in view; subclasses supply
 * onLoading.
 */
package com.calrelio.android.supervision.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉加载更多：列表停止滚动且最后一项可见时回调 onLoading。
 * 支持 LinearLayoutManager 和 GridLayoutManager。
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it passes this check; other layout
        // managers never trigger a load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager) {
            int countItem = layoutManager.getItemCount();
            int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // countItem > 0 skips empty lists. For example, 20 items with the last visible at 19
            // gives onLoading(20, 19). It fires again on every stop at the bottom, so the subclass
            // must ignore repeats while a load is running.
            if (countItem > 0 && lastItem == countItem - 1) {
                onLoading(countItem, lastItem);
            }
        }
    }

    /**
     * @param countItem 当前条数
     * @param lastItem  最后一个可见项的位置
     */
    protected abstract void onLoading(int countItem, int lastItem);
}
