/*
 * Binds parent evaluations to rows showing parent name, overall rating text, creation time and
 * evaluation detail. Each bind tags the operate button with its row position and registers the
 * adapter as its click handler. onClick passes the tapped view, PRACTISE and that position to the
 * listener if one is set.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.AssessBean;

import java.util.List;

/**
 * 家长评价列表；"详情"按钮回调所点的控件和行号。
 */
public class AssessAdapter extends RecyclerView.Adapter<AssessAdapter.MyHolder> implements View.OnClickListener {

    /**
     * Kept as passed; getItemCount reports zero for null, while onBindViewHolder reads it
     * directly.
     */
    List<AssessBean.DataBean> mList;
    Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public AssessAdapter(List<AssessBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Until this is called, taps on the operate button do nothing.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_assess, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        AssessBean.DataBean bean = mList.get(position);
        holder.parent.setText(bean.getParentName());
        holder.level.setText(bean.getOverallEvaluationText());
        holder.time.setText(bean.getCrtTime());
        holder.detail.setText(bean.getEvaluationDetail());
        // The position is stored as an Integer tag so that onClick, shared by every row, can tell
        // which record was tapped; rebinding overwrites the tag on a recycled holder.
        holder.operate.setTag(position);
        holder.operate.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // For example, a tap on the first row's button reports position 0.
            mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, AssessAdapter.ViewName viewName, int position);
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView parent;
        TextView level;
        TextView time;
        TextView detail;
        TextView operate;

        MyHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.tv_parent_item_assess);
            level = view.findViewById(R.id.tv_level_item_assess);
            time = view.findViewById(R.id.tv_time_item_assess);
            detail = view.findViewById(R.id.tv_detail_item_assess);
            operate = view.findViewById(R.id.tv_operate_item_accompany);
        }
    }
}
