/*
 * Shows a list of image references as a RecyclerView of thumbnails, each with a delete icon, and
 * reports taps through two listeners the caller sets. showPic turns each entry into a load string
 * with CommonUtils.strPath, using the cityCode and access_token values read through SPUtils, and
 * Glide loads it into the row's image. The mode string given at construction decides each row's
 * behavior: "detail" hides the delete icon and adds no item click handler, while any other value
 * shows the icon and sends item taps to OnItemClickListener along with the whole list. Click
 * handlers capture the position at bind time, which is why removeItem rebinds the rows after a
 * removal.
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

public class CommonPicAdapter extends RecyclerView.Adapter<CommonPicAdapter.MyHolder> {
    Context mContext;
    List<String> mList;
    String mStrFrom;
    CommonPicAdapter.OnItemClickListener onItemClickListener;

    CommonPicAdapter.OnDeleteListener mListener;

    public void setOnItemClickListener(CommonPicAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommonPicAdapter(List<String> list, Context context, String strFrom) {
        mList = list;
        mContext = context;
        mStrFrom = strFrom;
    }

    public OnDeleteListener getmListener() {
        return mListener;
    }

    public void setmListener(OnDeleteListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public CommonPicAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_common, null, true);

        return new CommonPicAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonPicAdapter.MyHolder myHolder, int i) {
        // Copied into a final local so the anonymous listeners below can capture it; the captured
        // value goes stale if rows above shift without a rebind.
        final int position = i;
        showPic(position, myHolder);
        myHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is reported; this handler does not change the list itself.
                mListener.OnDeleteListener(position);
            }
        });
        if (mStrFrom.equals("detail")){
            myHolder.delete.setVisibility(View.GONE);
        }else{
            myHolder.delete.setVisibility(View.VISIBLE);
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the adapter's own list and the bound position, so it can
                    // read every entry and not only the tapped one.
                    onItemClickListener.onItemClick(view,mList,position);
                }
            });
        }


    }

    private void showPic(int position, MyHolder holder) {
        // Both stored values are read through SPUtils and converted with String.valueOf, so the
        // path builder receives strings even when a stored value is not one.
        String strPath = CommonUtils.strPath(String.valueOf(SPUtils.get(mContext,"cityCode","")),mList.get(position),String.valueOf(SPUtils.get(mContext,"access_token","")));
        Glide.with(mContext).
                load(strPath).into(holder.img);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Removes the item, then rebinds the rows after it so the positions captured in their click
     * listeners shift down by one. For example, removing row 1 of 4 rebinds rows 1 and 2 of the 3
     * left.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,getItemCount()-position);
    }

    class MyHolder extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView delete;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_pic_item);
            delete = itemView.findViewById(R.id.img_delete_item);
        }
    }

    public interface OnItemClickListener {
        /** item及item中控件的点击事件 */
        void onItemClick(View v,List<String> list, int position);
    }
    public interface OnDeleteListener {
        /** item及item中控件的点击事件 */
        void OnDeleteListener(int position);
    }

}
