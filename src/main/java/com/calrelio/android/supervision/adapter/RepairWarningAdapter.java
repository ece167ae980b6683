/*
 * Binds money warning records to rows of item_repair_warning: school and canteen names, expense
 * and income amounts, proportion, month, status text, warning point, handling opinion and superior
 * instruction with their times. The record's status code picks the badge label, the badge colour
 * and which of the watch and deal buttons shows. Four views in each row carry their position as a
 * tag and share the adapter's onClick. onClick forwards any of them to the registered
 * OnItemClickListener as ViewName.PRACTISE, so the receiver tells them apart by view id.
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

public class RepairWarningAdapter extends RecyclerView.Adapter<RepairWarningAdapter.MyHolder> implements View.OnClickListener {

    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached with
     * it.
     */
    List<MoneyWarningBean.DataBean>mListBean;
    Context mContext;


    /**
     * Optional; onClick drops clicks while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public RepairWarningAdapter(List<MoneyWarningBean.DataBean> mListBean, Context mContext) {
        this.mListBean = mListBean;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RepairWarningAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView attaches the row
        // itself and the layout params from the XML root are kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_repair_warning,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RepairWarningAdapter.MyHolder holder, int position) {
        MoneyWarningBean.DataBean bean= mListBean.get(position);
        holder.schoolName.setText(bean.getOrganName());
        holder.canteenName.setText(bean.getOcName());
        // String.valueOf makes sure setText always receives a CharSequence, whatever type the
        // getter returns.
        holder.money.setText(String.valueOf(bean.getExpAmount()));
        holder.totalMoney.setText(String.valueOf(bean.getIncomeAmount()));
        holder.proportion.setText(String.valueOf(bean.getProportionPer()));
        holder.month.setText(bean.getStatisticalTime());
        holder.status.setText(bean.getStatusText());
        holder.coefficient.setText(String.valueOf(bean.getWarningPoint()));
        holder.opinions.setText(bean.getHandlingOpinions());
        holder.dealTime.setText(bean.getHandingTime());
        holder.instruction.setText(bean.getSuperiorInstructions());
        holder.instructionTime.setText(bean.getInstructionsTime());

        // Every branch sets the badge text, the badge background and both button visibilities,
        // because a recycled holder would otherwise keep an earlier row's state. Example: status
        // "2" shows 处理中 on blue with only deal visible; "3" shows 已完成 on green with only watch
        // visible; any other code, such as "1", shows 未处理 on orange with neither button.
        if (bean.getStatus().equals("2")){
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_right_corner));
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.VISIBLE);
            holder.statusBadge.setText("处理中");
        }else if (bean.getStatus().equals("3")){
            holder.statusBadge.setText("已完成");
            holder.watch.setVisibility(View.VISIBLE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_right_corner));
        }else {
            holder.statusBadge.setText("未处理");
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_right_corner));
        }

        // Tags hold the adapter position at bind time and are read back in onClick. They are reset
        // on each bind, so a recycled holder reports its current row.
        holder.watch.setTag(position);
        holder.deal.setTag(position);
        holder.watch.setOnClickListener(this);
        holder.deal.setOnClickListener(this);

        // The opinion and instruction texts are clickable too and report a click the same way the
        // buttons do.
        holder.opinions.setTag(position);
        holder.instruction.setTag(position);
        holder.opinions.setOnClickListener(this);
        holder.instruction.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list.
        return mListBean==null?0:mListBean.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer boxed from the bound position; the cast unboxes it before the
        // listener is checked.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // All four ids fall through to one call with PRACTISE, and ITEM is not sent from here.
            // A receiver has to use view.getId() to tell a watch click from a deal click or a text
            // click.
            switch (v.getId()) {
                case R.id.rl_watch_item:
                case R.id.rl_deal_item:
                case R.id.tv_opinions_money_repair_item:
                case R.id.tv_instruction_money_repair_item:

                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Receives the clicked view, a ViewName value and the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ViewName item, int position);
    }
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does no findViewById
     * calls.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView schoolName;
        TextView canteenName;
        TextView money;
        TextView totalMoney;
        TextView proportion;
        TextView month;
        TextView status;
        TextView coefficient;
        TextView opinions;
        TextView dealTime;
        TextView instruction;
        TextView instructionTime;
        TextView statusBadge;
        RelativeLayout watch;
        RelativeLayout deal;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            schoolName=itemView.findViewById(R.id.tv_school_name_money_repair_item);
            canteenName=itemView.findViewById(R.id.tv_canteen_name_money_repair_item);
            money=itemView.findViewById(R.id.tv_money_repair_item);
            totalMoney=itemView.findViewById(R.id.tv_total_price_money_repair_item);
            proportion=itemView.findViewById(R.id.tv_proportion_money_repair_item);
            month=itemView.findViewById(R.id.tv_month_repair_item);
            coefficient=itemView.findViewById(R.id.tv_coefficient_money_repair_item);
            status=itemView.findViewById(R.id.tv_status_money_repair_item);
            opinions=itemView.findViewById(R.id.tv_opinions_money_repair_item);
            dealTime=itemView.findViewById(R.id.tv_deal_time_money_repair_item);
            instruction=itemView.findViewById(R.id.tv_instruction_money_repair_item);
            instructionTime=itemView.findViewById(R.id.tv_instruction_time_money_repair_item);
            // statusBadge is a different view from status: status shows the record's own status
            // text, while statusBadge gets the fixed label and colour chosen in onBindViewHolder.
            statusBadge =itemView.findViewById(R.id.tv_status_item);
            watch =itemView.findViewById(R.id.rl_watch_item);
            deal =itemView.findViewById(R.id.rl_deal_item);


        }
    }
}
