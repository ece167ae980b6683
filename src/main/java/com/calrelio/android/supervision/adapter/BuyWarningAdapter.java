/*
 * Shows money warning records in a RecyclerView, one card per MoneyWarningBean.DataBean with
 * school and canteen names, expense and income amounts, their proportion, the statistical month,
 * the warning coefficient, and the handling and instruction fields. onCreateViewHolder inflates
 * item_buy_warning, and MyHolder caches its views. onBindViewHolder fills them from one record and
 * sets the badge and action-area visibility from the status code. The watch and deal areas and the
 * opinion and instruction texts get the row position as a tag, with this adapter as their click
 * listener. onClick forwards that position to the OnItemClickListener set through
 * setmOnItemClickListener.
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
import com.calrelio.android.supervision.bean.MoneyWarningBean;

import java.util.List;

public class BuyWarningAdapter extends RecyclerView.Adapter<BuyWarningAdapter.MyHolder> implements View.OnClickListener {
    /**
     * The caller's list object is kept directly; a null list gives zero rows in getItemCount.
     */
    List<MoneyWarningBean.DataBean> mListBean;
    Context mContext;

    /**
     * Null until set, and clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public BuyWarningAdapter(List<MoneyWarningBean.DataBean> listBean, Context context) {
        this.mListBean = listBean;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_buy_warning, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MoneyWarningBean.DataBean dataBean = mListBean.get(position);
        holder.schoolName.setText(dataBean.getOrganName());
        holder.canteenName.setText(dataBean.getOcName());
        // Numbers go through String.valueOf because setText takes a CharSequence, and its int
        // overload would read the value as a string resource id.
        holder.money.setText(String.valueOf(dataBean.getExpAmount()));
        holder.totalMoney.setText(String.valueOf(dataBean.getIncomeAmount()));
        holder.proportion.setText(String.valueOf(dataBean.getProportionPer()));
        holder.month.setText(dataBean.getStatisticalTime());
        // status shows the server's text, while statusBadge below gets a fixed label and color chosen
        // from the status code.
        holder.status.setText(dataBean.getStatusText());
        holder.coefficient.setText(String.valueOf(dataBean.getWarningPoint()));
        holder.opinions.setText(dataBean.getHandlingOpinions());
        holder.dealTime.setText(dataBean.getHandingTime());
        holder.instruction.setText(dataBean.getSuperiorInstructions());
        holder.instructionTime.setText(dataBean.getInstructionsTime());

        /*
            status 1未处理 2处理中 3已完成
         */
        if (dataBean.getStatus().equals("2")) {
            // "2" shows only the deal area on a blue badge, "3" only the watch area on a green
            // one, and any other code neither, on orange. Both visibilities are set in every
            // branch because a recycled holder keeps the previous row's state.
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_right_corner));
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.VISIBLE);
            holder.statusBadge.setText("处理中");
        } else if (dataBean.getStatus().equals("3")) {
            holder.statusBadge.setText("已完成");
            holder.watch.setVisibility(View.VISIBLE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_right_corner));

        } else {
            holder.statusBadge.setText("未处理");
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_right_corner));

        }

        // Tags are rewritten on every bind so that a recycled holder reports its new position.
        // Doing this after the status branch makes no difference, since visibility changes neither
        // tags nor listeners.
        holder.watch.setTag(position);
        holder.deal.setTag(position);
        holder.watch.setOnClickListener(BuyWarningAdapter.this);
        holder.deal.setOnClickListener(BuyWarningAdapter.this);

        holder.opinions.setTag(position);
        holder.instruction.setTag(position);
        holder.opinions.setOnClickListener(BuyWarningAdapter.this);
        holder.instruction.setOnClickListener(BuyWarningAdapter.this);
    }


    @Override
    public void onClick(View v) {
        // The cast relies on each of the four handled views having received an int tag in
        // onBindViewHolder.
        int position = (int) v.getTag();//getTag()获取数据，并转换成int类型
        if (mOnItemClickListener != null) {
            // Watch, deal, opinion and instruction clicks all report PRACTISE, so the listener
            // separates them through v.getId(). Any other id does nothing.
            switch (v.getId()) {
                case R.id.rl_watch_item:
                case R.id.rl_deal_item:
                case R.id.tv_opinions_money_buy_item:
                case R.id.tv_instruction_money_buy_item:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return (mListBean == null) ? 0 : mListBean.size();
    }

    /**
     * onClick here sends only PRACTISE.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * 条目点击处理接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, BuyWarningAdapter.ViewName viewName, int position);
    }

    /**
     * Lookups run once per inflated card. The watch, deal and badge ids are the same names used by
     * the other warning layouts, and findViewById searches only this itemView, so each holder gets
     * its own card's views.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView schoolName;
        TextView canteenName;
        TextView money;
        TextView totalMoney;
        TextView proportion;
        TextView month;
        TextView coefficient;
        TextView status;
        TextView opinions;
        TextView dealTime;
        TextView instruction;
        TextView instructionTime;
        TextView statusBadge;
        RelativeLayout watch;
        RelativeLayout deal;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            schoolName = itemView.findViewById(R.id.tv_school_name_money_buy_item);
            canteenName = itemView.findViewById(R.id.tv_canteen_name_money_buy_item);
            money = itemView.findViewById(R.id.tv_money_buy_item);
            totalMoney = itemView.findViewById(R.id.tv_total_price_money_buy_item);
            proportion = itemView.findViewById(R.id.tv_proportion_money_buy_item);
            month = itemView.findViewById(R.id.tv_month_buy_item);
            coefficient = itemView.findViewById(R.id.tv_coefficient_money_buy_item);
            status = itemView.findViewById(R.id.tv_status_money_buy_item);
            opinions = itemView.findViewById(R.id.tv_opinions_money_buy_item);
            dealTime = itemView.findViewById(R.id.tv_deal_time_money_buy_item);
            instruction = itemView.findViewById(R.id.tv_instruction_money_buy_item);
            instructionTime = itemView.findViewById(R.id.tv_instruction_time_money_buy_item);
            statusBadge = itemView.findViewById(R.id.tv_status_item);
            watch = itemView.findViewById(R.id.rl_watch_item);
            deal = itemView.findViewById(R.id.rl_deal_item);
        }
    }
}
