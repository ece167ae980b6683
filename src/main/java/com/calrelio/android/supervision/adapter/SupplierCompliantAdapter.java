/*
 * Shows supplier complaints as RecyclerView rows and reports taps on a row's picture label or
 * reply control to the caller's listener. Each bind fills the texts. It then makes the picture
 * label a red 预览 link when the record's path flag is "1", and a plain 无图片 label otherwise. onClick
 * reads the tagged position and forwards it with the view.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.SupplierComplaintBean;

import java.util.List;

public class SupplierCompliantAdapter extends RecyclerView.Adapter<SupplierCompliantAdapter.MyHolder> implements View.OnClickListener {

    List<SupplierComplaintBean.DataBean> mListBean;
    Context mContext;

    public SupplierCompliantAdapter(List<SupplierComplaintBean.DataBean> ListBean, Context context) {
        mListBean = ListBean;
        mContext = context;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplier_complaint, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        SupplierComplaintBean.DataBean bean = mListBean.get(position);
        holder.supplierName.setText(bean.getSupplierName()); // 供应商
        holder.title.setText(bean.getTitle());// 标题
        holder.content.setText(bean.getContent()); // 内容
        holder.status.setText(bean.getStatusName()); // 状态
        holder.remark.setText(bean.getRemark());
        // The null check comes first, so a missing flag falls to the no-picture branch instead of
        // throwing; any value other than "1" does too.
        if (bean.getIsPath() != null && bean.getIsPath().equals("1")) {
            holder.src.setText("预览");
            holder.src.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.src.setOnClickListener(this);
        } else {
            holder.src.setText("无图片");
            holder.src.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // Removing the listener stops taps on a recycled row that has no picture.
            holder.src.setOnClickListener(null);
        }
        // The tag is set in both branches, but it is only read once the preview branch has
        // attached the listener.
        holder.src.setTag(position);
        holder.replay.setTag(position);
        holder.replay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the tag set in onBindViewHolder for both clickable views.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                // Picture and reply taps report the same PRACTISE value, so the receiver checks
                // the view id to tell them apart.
                case R.id.tv_pic_item:
                case R.id.tv_replay_item:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never runs against it.
        return mListBean == null ? 0 : mListBean.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView supplierName, title, content, status, remark, src, replay;

        public MyHolder(View itemView) {
            super(itemView);
            supplierName = itemView.findViewById(R.id.tv_supplier_name_item);
            title = itemView.findViewById(R.id.tv_title_item);
            content = itemView.findViewById(R.id.tv_content_item);
            status = itemView.findViewById(R.id.tv_status_item);
            remark = itemView.findViewById(R.id.tv_remark_item);
            src = itemView.findViewById(R.id.tv_pic_item);
            replay = itemView.findViewById(R.id.tv_replay_item);
        }
    }
}
