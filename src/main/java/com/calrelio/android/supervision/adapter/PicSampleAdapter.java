/*
 * Binds each path string in the list to a row holding one ImageView and loads it with Glide. The
 * URL comes from CommonUtils.strPath, built from the stored city code, the row's path and the
 * stored access token. A tap on a row goes to the OnItemClickListener with the whole list and the
 * position bound to that row. A separate OnDeleteListener can be set and read back through its
 * getter and setter.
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

public class PicSampleAdapter extends RecyclerView.Adapter<PicSampleAdapter.MyHolder> {

    /**
     * Holds the caller's list by reference, so later changes to it show once the adapter is
     * notified.
     */
    List<String> mList;
    Context mContext;
    String mStrFrom;
    boolean isEdit;
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view,List<String> list, int position);
    }

    public PicSampleAdapter(List<String> mList, Context mContext, String mStrFrom, boolean isEdit) {
        this.mList = mList;
        this.mContext = mContext;
        this.mStrFrom = mStrFrom;
        this.isEdit = isEdit;
    }

    public OnDeleteListener getmListener() {
        return mListener;
    }

    public void setmListener(OnDeleteListener mListener) {
        this.mListener = mListener;
    }

    OnDeleteListener mListener;

    public interface OnDeleteListener {
        void OnDeleteListener(int pos);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the attach flag has no effect and the
        // RecyclerView gives the row its own default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic, null, true);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        showPic(position, holder);
        // A new listener is set on each bind. It replaces the one left from the row this holder
        // showed before, and it captures the position as it was at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view,mList,position);
            }
        });

    }

    /**
     * The city code and token are read again on every bind, so a changed value takes effect the
     * next time a row is bound.
     */
    private void showPic(final int position, final MyHolder holder) {
        //  不能直接 get string，返回null会强转崩溃
        String strCity = String.valueOf(SPUtils.get(mContext, "cityCode", ""));
        String path = mList.get(position);
        String strToken = String.valueOf(SPUtils.get(mContext, "access_token", ""));

        // The URL is built for each row, and Glide loads it straight into the holder's image view.
        String url = CommonUtils.strPath(strCity, path, strToken);
        Glide.with(mContext)
                .load(url)
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView delete;

        /**
         * Looks up only the image view; delete is not assigned.
         */
        public MyHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img_pic_item);

        }
    }
}
