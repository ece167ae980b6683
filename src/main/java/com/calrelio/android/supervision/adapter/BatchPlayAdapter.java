/*
 * Shows a list of video paths with one BatchMediaView per row, and starts playback in each row as
 * soon as it is bound. Every distinct bound view is remembered in mViews so that pauseAll can
 * pause them together, and batchMediaView keeps the most recently bound one. A tap on a row's
 * full-screen icon goes to onClick, which reads the row position from the icon's tag and passes it
 * to the registered OnItemClickListener. removeItem deletes a path and rebinds the rows after it.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.network.util.LogUtils;
import com.calrelio.android.supervision.network.util.ToastUtils;
import com.calrelio.android.supervision.view.BatchMediaView;

import java.util.ArrayList;
import java.util.List;

public class BatchPlayAdapter extends RecyclerView.Adapter<BatchPlayAdapter.MyHolder> implements View.OnClickListener {
    List<String> mList;
    Context mContext;

    /**
     * Overwritten on every bind, so it holds the last row RecyclerView bound, which is not
     * necessarily the row on screen.
     */
    public BatchMediaView batchMediaView;
    /**
     * Every video view bound so far (one per holder), for pauseAll.
     */
    private List<BatchMediaView> mViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public BatchPlayAdapter(List<String> paths, Context context) {
        this.mList = paths;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_batch_play, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        batchMediaView = holder.videoView;
        // Holders are recycled, so the same view is bound many times. The contains check keeps one
        // entry per view, and the list grows only to the number of holders created.
        if (!mViews.contains(holder.videoView)) {
            mViews.add(holder.videoView);
        }
        holder.videoView.iv_full_screen.setOnClickListener(BatchPlayAdapter.this);
        holder.videoView.iv_full_screen.setTag(position);
        // Playback starts again on each bind, including a rebind after removeItem or when a row
        // scrolls back into view.
        holder.videoView.start(mList.get(position));
        LogUtils.e("BatchPlayAdapter", "playurl = " + mList.get(position));
    }

    private void initVideo(String path, final VideoView videoView) {
        videoView.setVideoPath(Uri.parse(path).toString());
        videoView.start();
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // 视频就绪之后设置监听
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // 缓冲开始或结束时继续播放
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            videoView.resume();
                        }
                        return true;
                    }
                });
            }
        });

        // 简单的出现错误显示
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    ToastUtils.showShort("播放失败");
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();//getTag()获取数据，并转换成int类型
        if (mOnItemClickListener != null) {
            // Only the full-screen icon has this adapter as its click listener, so it is the only
            // id handled here.
            switch (v.getId()) {
                case R.id.iv_full_screen:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
            }
        }
    }

    public void pauseAll() {
        // Pauses every row bound so far, not only batchMediaView; nothing happens before a bind.
        for (int i = 0; i < mViews.size(); i++) {
            mViews.get(i).pause();
        }
    }

    public enum ViewName {
        ITEM,
        PRACTISE;
    }

    /**
     * 条目点击处理接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, ViewName viewName, int position);
    }


    /**
     * Removing a path shifts every later row up by one, so the rows from position to the end are
     * rebound to refresh their position tags. For example, with 5 paths, removing index 1 leaves 4
     * and rebinds positions 1 to 3. The constructor's list is changed in place, so it must support
     * remove.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        BatchMediaView videoView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_item);
        }
    }
}
