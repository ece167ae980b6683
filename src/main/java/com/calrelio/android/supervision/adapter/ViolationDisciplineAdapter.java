/*
 * Binds violation rows: six text fields come straight from each bean, and the last cell's text,
 * colour and click depend on isPath. The listener is fixed at construction and receives only the
 * row position, so the receiver has to map that position back to the list it supplied.
 */
package com.calrelio.android.supervision.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.ViolationDisciplineBean;

import java.util.List;

/**
 * 违规违纪列表行；isPath "1" 时“预览”可点，回调 listener（行号）。
 */
public class ViolationDisciplineAdapter extends RecyclerView.Adapter<ViolationDisciplineAdapter.MyHolder> {

    public interface OnPicClickListener {
        void onPicClick(int position);
    }

    /**
     * Kept as given, not copied; getItemCount reads its size directly, so callers pass a list,
     * even an empty one.
     */
    private final List<ViolationDisciplineBean.DataBean> mListBean;
    private final OnPicClickListener mListener;

    public ViolationDisciplineAdapter(List<ViolationDisciplineBean.DataBean> list, OnPicClickListener listener) {
        mListBean = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context, so the adapter stores no Context of its own.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viol_discipline, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        ViolationDisciplineBean.DataBean bean = mListBean.get(position);
        holder.title.setText(bean.getTitle());
        holder.organ.setText(bean.getOrganName());
        holder.type.setText(bean.getViolTypeName());
        holder.content.setText(bean.getContent());
        holder.status.setText(bean.getStatusName());
        holder.crtTime.setText(bean.getCrtTime());
        // Only the exact string "1" counts; null, "0" or anything else means no picture.
        boolean hasPic = "1".equals(bean.getIsPath());
        holder.src.setText(hasPic ? "预览" : "无图片");
        holder.src.setTextColor(ContextCompat.getColor(holder.src.getContext(), hasPic ? R.color.red : R.color.text_color));
        final int pos = position;
        // Setting null for rows without a picture clears the listener a recycled holder may still
        // carry from a picture row; without it, tapping 无图片 would still report that old row's
        // position.
        holder.src.setOnClickListener(hasPic ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPicClick(pos);
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return mListBean.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView title, organ, type, content, status, crtTime, src;

        MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_item);
            organ = itemView.findViewById(R.id.tv_orgin_item);
            type = itemView.findViewById(R.id.tv_type_item);
            content = itemView.findViewById(R.id.tv_content_item);
            status = itemView.findViewById(R.id.tv_status_item);
            crtTime = itemView.findViewById(R.id.tv_crt_time_item);
            src = itemView.findViewById(R.id.tv_pic_item);
        }
    }
}
