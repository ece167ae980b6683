/*
 * Shows accompany-meal images in a grid, loading each stored path through Glide after
 * CommonUtils.strPath turns it into an address with the saved city code and access token. A tap on
 * a cell passes the view, the whole path list and the tapped position to the listener.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.List;

/**
 * 陪餐计划图片网格（查看用），点击回调整个列表和位置。
 */
public class PicAccompanyAdapter extends RecyclerView.Adapter<PicAccompanyAdapter.MyHolder> {

    /**
     * Must be non-null: getItemCount and onBindViewHolder use it without a check.
     */
    List<String> mList;
    Context mContext;
    String mStrFrom;
    boolean isEdit;
    OnItemClickListener onItemClickListener;

    public PicAccompanyAdapter(List<String> mList, Context mContext, String mStrFrom, boolean isEdit) {
        this.mList = mList;
        this.mContext = mContext;
        this.mStrFrom = mStrFrom;
        this.isEdit = isEdit;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, List<String> pathList, int position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // Both values are read from SPUtils on every bind and default to an empty string;
        // String.valueOf turns the stored object into text.
        String strCity = String.valueOf(SPUtils.get(mContext, "cityCode", ""));
        String strToken = String.valueOf(SPUtils.get(mContext, "access_token", ""));
        // strPath receives the city code, this cell's stored path and the token, and Glide loads
        // the result into the cell's ImageView.
        Glide.with(mContext).load(CommonUtils.strPath(strCity, mList.get(position), strToken)).into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is the final parameter captured when this row was bound, not
                    // one re-read at tap time; the listener gets the adapter's own list, not a
                    // copy.
                    onItemClickListener.onItemClick(view, mList, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;

        MyHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img_pic_item);
        }
    }
}
