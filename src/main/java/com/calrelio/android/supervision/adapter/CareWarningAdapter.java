/*
 * Shows money warning records in a RecyclerView, binding the same MoneyWarningBean.DataBean fields
 * as BuyWarningAdapter but into the item_care_warning card with its own view ids. The caller
 * passes the list and the Context. onBindViewHolder fills the texts, derives the badge label,
 * background and action-area visibility from the status code, then tags the watch, deal, opinion
 * and instruction views with the row position. Those four views share this adapter's onClick,
 * which hands the position to the OnItemClickListener if one has been set.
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

public class CareWarningAdapter extends RecyclerView.Adapter<CareWarningAdapter.MyHolder> implements View.OnClickListener {
    /**
     * Stored by reference from the constructor. getItemCount treats null as an empty list.
     */
    List<MoneyWarningBean.DataBean> mListBean;
    Context mContext;

    /**
     * Remains null until setmOnItemClickListener runs; until then every click is dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CareWarningAdapter(List<MoneyWarningBean.DataBean> listBean, Context context) {
        this.mListBean = listBean;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_care_warning, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MoneyWarningBean.DataBean dataBean = mListBean.get(position);
        holder.schoolName.setText(dataBean.getOrganName());
        holder.canteenName.setText(dataBean.getOcName());
        // String.valueOf turns each number into text before setText, because an int passed to
        // setText would be looked up as a string resource id.
        holder.money.setText(String.valueOf(dataBean.getExpAmount()));
        holder.totalMoney.setText(String.valueOf(dataBean.getIncomeAmount()));
        holder.proportion.setText(String.valueOf(dataBean.getProportionPer()));
        holder.month.setText(dataBean.getStatisticalTime());
        // The server's status text goes here, separate from statusBadge, whose label and color
        // come from the status code below.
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
            // Status "2" leaves only deal visible with a blue badge, "3" only watch with a green
            // badge, and every other code, "1" included, hides both with an orange badge. Each
            // branch resets both areas so that a recycled holder never keeps an area shown for a
            // previous row.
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

        // Positions are tagged afresh on each bind; otherwise a recycled holder would report the
        // row it showed earlier.
        holder.watch.setTag(position);
        holder.deal.setTag(position);
        holder.watch.setOnClickListener(CareWarningAdapter.this);
        holder.deal.setOnClickListener(CareWarningAdapter.this);

        holder.opinions.setTag(position);
        holder.instruction.setTag(position);
        holder.opinions.setOnClickListener(CareWarningAdapter.this);
        holder.instruction.setOnClickListener(CareWarningAdapter.this);
    }


    @Override
    public void onClick(View v) {
        // Every view that reaches here had an int tag set in onBindViewHolder, so the cast holds.
        int position = (int) v.getTag();//getTag()获取数据，并转换成int类型
        if (mOnItemClickListener != null) {
            // The four handled ids all report PRACTISE and the receiver must distinguish them by
            // v.getId(); other ids fall through with no call.
            switch (v.getId()) {
                case R.id.rl_watch_item:
                case R.id.rl_deal_item:
                case R.id.tv_opinions_money_care_item:
                case R.id.tv_instruction_money_care_item:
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
     * Only PRACTISE is used by this class's onClick.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * 条目点击处理接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, CareWarningAdapter.ViewName viewName, int position);
    }

    /**
     * Fields are resolved once when the card is inflated, with ids ending in care_item. The badge,
     * watch and deal ids match those of the other warning cards and are found within this
     * itemView.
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
            schoolName = itemView.findViewById(R.id.tv_school_name_money_care_item);
            canteenName = itemView.findViewById(R.id.tv_canteen_name_money_care_item);
            money = itemView.findViewById(R.id.tv_money_care_item);
            totalMoney = itemView.findViewById(R.id.tv_total_price_money_care_item);
            proportion = itemView.findViewById(R.id.tv_proportion_money_care_item);
            month = itemView.findViewById(R.id.tv_month_care_item);
            coefficient = itemView.findViewById(R.id.tv_coefficient_money_care_item);
            status = itemView.findViewById(R.id.tv_status_money_care_item);
            opinions = itemView.findViewById(R.id.tv_opinions_money_care_item);
            dealTime = itemView.findViewById(R.id.tv_deal_time_money_care_item);
            instruction = itemView.findViewById(R.id.tv_instruction_money_care_item);
            instructionTime = itemView.findViewById(R.id.tv_instruction_time_money_care_item);
            statusBadge = itemView.findViewById(R.id.tv_status_item);
            watch = itemView.findViewById(R.id.rl_watch_item);
            deal = itemView.findViewById(R.id.rl_deal_item);
        }
    }
}
