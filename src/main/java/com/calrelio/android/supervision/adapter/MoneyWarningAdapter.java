/*
 * Binds 菜金占比 warning records to rows listing school, canteen, expense and income amounts,
 * proportion, warning point, month, status text, handling opinions and superior instructions with
 * their times. Each bind sets a coloured status badge and reveals at most one of the watch and
 * deal areas according to the status code. It also tags those two areas and the opinions and
 * instruction texts with the row position and registers the adapter on them. onClick sends any of
 * these four views, PRACTISE and the stored position to the listener.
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

/**
 * Rows of the 菜金占比预警 list (same fields and clicks as BuyWarningAdapter).
 */
public class MoneyWarningAdapter extends RecyclerView.Adapter<MoneyWarningAdapter.MyHolder> implements View.OnClickListener {
    /**
     * Kept as given; a null list counts as empty in getItemCount but must not reach
     * onBindViewHolder.
     */
    List<MoneyWarningBean.DataBean> mListBean;
    Context mContext;

    /**
     * With no listener set, a tap still unboxes the view's tag but produces no callback.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MoneyWarningAdapter(List<MoneyWarningBean.DataBean> listBean, Context context) {
        this.mListBean = listBean;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_money_warning, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MoneyWarningBean.DataBean dataBean = mListBean.get(position);
        holder.schoolName.setText(dataBean.getOrganName());
        holder.canteenName.setText(dataBean.getOcName());
        // String.valueOf shows each numeric field exactly as it comes, with no digit grouping or
        // rounding.
        holder.money.setText(String.valueOf(dataBean.getExpAmount()));
        holder.totalMoney.setText(String.valueOf(dataBean.getIncomeAmount()));
        holder.proportion.setText(String.valueOf(dataBean.getProportionPer()));
        holder.month.setText(dataBean.getStatisticalTime());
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
            // Status 2 gives a blue badge and leaves only the deal area visible; a null status
            // would fail at equals, so the record must carry one.
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_right_corner));
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.VISIBLE);
            holder.statusBadge.setText("处理中");
        } else if (dataBean.getStatus().equals("3")) {
            // Status 3 gives a green badge and leaves only the watch area visible.
            holder.statusBadge.setText("已完成");
            holder.watch.setVisibility(View.VISIBLE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_right_corner));

        } else {
            // Status 1 and any unknown code give an orange badge with no action area; setting both
            // visibilities in every branch resets whatever a recycled holder showed before.
            holder.statusBadge.setText("未处理");
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_right_corner));

        }

        // Hidden areas are tagged too, so any registered view hands onClick an Integer it can
        // cast.
        holder.watch.setTag(position);
        holder.deal.setTag(position);
        holder.watch.setOnClickListener(MoneyWarningAdapter.this);
        holder.deal.setOnClickListener(MoneyWarningAdapter.this);

        // The opinions and instruction texts stay tappable whatever the status.
        holder.opinions.setTag(position);
        holder.instruction.setTag(position);
        holder.opinions.setOnClickListener(MoneyWarningAdapter.this);
        holder.instruction.setOnClickListener(MoneyWarningAdapter.this);
    }


    @Override
    public void onClick(View v) {
        // The cast works only because every view registered in onBindViewHolder was given an
        // Integer position tag.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // Only these four ids lead to the callback, always with PRACTISE, so the receiver
            // decides the action from the view's id.
            switch (v.getId()) {
                case R.id.rl_watch_item:
                case R.id.rl_deal_item:
                case R.id.tv_opinions_money_warning_item:
                case R.id.tv_instruction_money_warning_item:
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
     * Only PRACTISE is sent by this adapter.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * 条目点击处理接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, MoneyWarningAdapter.ViewName viewName, int position);
    }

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

        /**
         * Views are found once per holder and reused across rebinds; the action-area ids match the
         * cases in onClick.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            schoolName = itemView.findViewById(R.id.tv_school_name_money_warning_item);
            canteenName = itemView.findViewById(R.id.tv_canteen_name_money_warning_item);
            money = itemView.findViewById(R.id.tv_money_warning_item);
            totalMoney = itemView.findViewById(R.id.tv_total_price_money_warning_item);
            proportion = itemView.findViewById(R.id.tv_proportion_money_warning_item);
            month = itemView.findViewById(R.id.tv_month_warning_item);
            coefficient = itemView.findViewById(R.id.tv_coefficient_money_warning_item);
            status = itemView.findViewById(R.id.tv_status_money_warning_item);
            opinions = itemView.findViewById(R.id.tv_opinions_money_warning_item);
            dealTime = itemView.findViewById(R.id.tv_deal_time_money_warning_item);
            instruction = itemView.findViewById(R.id.tv_instruction_money_warning_item);
            instructionTime = itemView.findViewById(R.id.tv_instruction_time_money_warning_item);
            statusBadge = itemView.findViewById(R.id.tv_status_item);
            watch = itemView.findViewById(R.id.rl_watch_item);
            deal = itemView.findViewById(R.id.rl_deal_item);
        }
    }
}
