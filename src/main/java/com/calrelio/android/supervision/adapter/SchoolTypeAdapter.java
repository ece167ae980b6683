/*
 * Lists school counts by type as rows with a name, the count and a progress bar. Each bar is
 * scaled against the count in the first list entry, so that entry reads 100 and each other row
 * shows its count as a percentage of it. onClick forwards a click on the detail view to the
 * registered listener as ViewName.PRACTISE, taking the row from the view's tag.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.BasicInfoBean;

import java.util.List;

public class SchoolTypeAdapter extends RecyclerView.Adapter<SchoolTypeAdapter.MyHolder> implements View.OnClickListener {


    /**
     * Stored by reference; getItemCount treats a null list as empty.
     */
    List< BasicInfoBean.DatasBean.SchoolNumByTypeBean>mList;
    Context mContext;
    public SchoolTypeAdapter( List<BasicInfoBean.DatasBean.SchoolNumByTypeBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Optional; clicks are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_school_type,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer row index held in the view's tag.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.tv_detail_assess_item:

                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
                default:
                    break;
            }
        }

    }
    public interface OnItemClickListener {
        void onItemClick(View view, ViewName item, int position);
    }
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BasicInfoBean.DatasBean.SchoolNumByTypeBean bean= mList.get(position);
        holder.tvName.setText(bean.getName());
        // Concatenating with an empty string turns the value into text for setText.
        holder.num.setText(""+bean.getValue());
        // progress is relative to the first entry's value
        double num= Double.valueOf(bean.getValue())/Double.valueOf(mList.get(0).getValue());
        // Example: a first value of 40 and a row value of 10 give 10.0 / 40.0 = 0.25, so the
        // progress is 25. The cast to int truncates, so a ratio of 1/3 becomes 33.
        holder.progressBar.setProgress((int) (num*100));

    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so no row is bound and mList.get(0) is never reached.
        return mList==null?0:mList.size();
    }

    /**
     * Holds the name, the count and the bar for one row, looked up once.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        TextView num;
        ProgressBar progressBar;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tv_name_item);
            num=itemView.findViewById(R.id.tv_num_item);
            progressBar=itemView.findViewById(R.id.pb_item);
        }
    }
}
