/*
 * Lists recent notices with a title, an urgent marker, and the publishing organisation with
 * creation time, and reports taps on a whole row. Each bind attaches a fresh listener that
 * captures the bound notice itself. The callback therefore receives the data record rather than an
 * index, unlike the position-tag adapters.
 */
package com.calrelio.android.supervision.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.SnRecentlyBean;

import java.util.List;

/**
 * 公告列表：标题、紧急标记、发布单位和时间；点击一行回调该行的公告。
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyHolder> {

    /**
     * Must be non-null: getItemCount calls size() on it without a check.
     */
    private final List<SnRecentlyBean.DatasBean> mList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(SnRecentlyBean.DatasBean notice);
    }

    public NoticeAdapter(List<SnRecentlyBean.DatasBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final SnRecentlyBean.DatasBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        // The marker shows only when isUrgent is exactly "1"; null or any other value hides it,
        // and the GONE branch also resets recycled rows.
        holder.urgent.setVisibility("1".equals(bean.getIsUrgent()) ? View.VISIBLE : View.GONE);
        // Organisation and time share one text view, separated by two spaces.
        holder.time.setText(bean.getOrganName() + "  " + bean.getCrtTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The bean is the record captured at bind time; because the listener is
                    // replaced on every rebind, a recycled row reports its current notice.
                    mListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView title, urgent, time;

        MyHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title_notice_item);
            urgent = view.findViewById(R.id.tv_urgent_notice_item);
            time = view.findViewById(R.id.tv_time_notice_item);
        }
    }
}
