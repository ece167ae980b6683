/*
 * Binds each warning row of a to-do list: text fields come straight from the bean, and the status
 * code picks the badge label, the badge background and which of the watch and deal buttons is
 * visible. Five views per row share the adapter itself as click listener and carry the row
 * position as their tag. onClick reads that tag back and forwards the view and position to the
 * listener from setmOnItemClickListener, so the receiver has to tell the views apart from the View
 * it gets.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.TodoWarningBean;

import java.util.List;

/**
 * Rows of the 代办预警 list; the buttons, opinion, instruction and remark report their clicks with
 * the row position in their tag.
 */
public class TodoWarningAdapter extends RecyclerView.Adapter<TodoWarningAdapter.MyHolder> implements View.OnClickListener {
    /**
     * Held by reference; getItemCount treats a null list as zero rows.
     */
    List<TodoWarningBean.DataBean> mListBean;
    Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public TodoWarningAdapter(List<TodoWarningBean.DataBean> listBean, Context context) {
        this.mListBean = listBean;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_todo_warning, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        TodoWarningBean.DataBean dataBean = mListBean.get(position);
        holder.schoolName.setText(dataBean.getOrganName());
        holder.canteenName.setText(dataBean.getOcName());
        holder.activityName.setText(dataBean.getAgencyActivityName());
        holder.warningTime.setText(dataBean.getWarningTime());
        holder.remark.setText(dataBean.getRemark());
        // status shows the server's statusText, while statusBadge below gets a fixed label chosen
        // from the status code.
        holder.status.setText(dataBean.getStatusText());
        holder.opinions.setText(dataBean.getHandlingOpinions());
        holder.dealTime.setText(dataBean.getHandingTime());
        holder.instruction.setText(dataBean.getSuperiorInstructions());
        holder.instructionTime.setText(dataBean.getInstructionsTime());

        /*
            status 1未处理 2处理中 3已完成
         */
        if ("2".equals(dataBean.getStatus())) {
            // Each branch sets the text, the background and both button visibilities, because a
            // recycled holder keeps whatever the previous row left.
            holder.statusBadge.setText("处理中");
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_right_corner));
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.VISIBLE);
        } else if ("3".equals(dataBean.getStatus())) {
            holder.statusBadge.setText("已完成");
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_right_corner));
            holder.watch.setVisibility(View.VISIBLE);
            holder.deal.setVisibility(View.GONE);
        } else {
            // Any other status, including null or "1", lands here: badge 未处理 and both buttons
            // hidden.
            holder.statusBadge.setText("未处理");
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_right_corner));
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.GONE);
        }

        // The tag is rewritten on every bind, so a recycled view reports its current row, not the
        // one it showed first.
        for (View v : new View[]{holder.watch, holder.deal, holder.opinions, holder.instruction, holder.remark}) {
            v.setTag(position);
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            // The tag holds the position boxed as an Integer, so the cast unboxes it; every click
            // reports ViewName.PRACTISE, never ITEM.
            mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, (int) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return (mListBean == null) ? 0 : mListBean.size();
    }

    /**
     * Only PRACTISE is passed by this adapter.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * 条目点击处理接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, TodoWarningAdapter.ViewName viewName, int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        /**
         * statusBadge is a separate view from status: one shows the fixed label, the other the
         * server text.
         */
        TextView schoolName, canteenName, activityName, warningTime, remark, status, opinions, dealTime,
                instruction, instructionTime, statusBadge;
        RelativeLayout watch, deal;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            schoolName = itemView.findViewById(R.id.tv_school_name_todo_item);
            canteenName = itemView.findViewById(R.id.tv_canteen_name_todo_item);
            activityName = itemView.findViewById(R.id.tv_activity_name_todo_item);
            warningTime = itemView.findViewById(R.id.tv_warning_time_todo_item);
            remark = itemView.findViewById(R.id.tv_remarker_todo_item);
            status = itemView.findViewById(R.id.tv_status_todo_item);
            opinions = itemView.findViewById(R.id.tv_opinions_todo_item);
            dealTime = itemView.findViewById(R.id.tv_deal_time_todo_item);
            instruction = itemView.findViewById(R.id.tv_instruction_todo_item);
            instructionTime = itemView.findViewById(R.id.tv_instruction_time_todo_item);
            statusBadge = itemView.findViewById(R.id.tv_status_item);
            // watch and deal are the two action rows; their visibility is decided by the status in
            // onBindViewHolder.
            watch = itemView.findViewById(R.id.rl_watch_item);
            deal = itemView.findViewById(R.id.rl_deal_item);
        }
    }
}
