/*
 * Shows average-price warning records in a RecyclerView, one card per AvgPriceWarningBean.DataBean
 * with organisation, canteen, food, quantities, prices, city average price, warning coefficient,
 * timestamps and handling fields. The caller supplies the list and the Context. onCreateViewHolder
 * inflates the card, and MyHolder caches its views. onBindViewHolder copies one record into those
 * views and uses the record's status code to pick the badge text, the badge color and which of the
 * two action areas to show. Clicks on the action areas and on the opinion and instruction texts
 * all land in this adapter's onClick, which reads the row position from the view tag and hands it
 * to the registered OnItemClickListener.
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
import com.calrelio.android.supervision.bean.AvgPriceWarningBean;

import java.util.List;

public class AveragePriceWarningAdapter extends RecyclerView.Adapter<AveragePriceWarningAdapter.MyHolder> implements View.OnClickListener {
    /**
     * The caller's list object is stored as is. getItemCount maps a null list to zero rows, so no
     * binding reads from it.
     */
    List<AvgPriceWarningBean.DataBean> mListBean;
    Context mContext;

    /**
     * Stays null until setmOnItemClickListener is called, and until then onClick drops every
     * click.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public AveragePriceWarningAdapter(List<AvgPriceWarningBean.DataBean> listBean, Context context) {
        this.mListBean = listBean;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_average_price_warning, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        AvgPriceWarningBean.DataBean dataBean = mListBean.get(position);
        holder.organName.setText(dataBean.getOrganName());
        holder.canteenName.setText(dataBean.getOcName());
        holder.foodName.setText(dataBean.getFoodName());
        holder.oldNum.setText(String.valueOf(dataBean.getAmount()));
        holder.newNum.setText(String.valueOf(dataBean.getUnifiedAmount()));
        holder.totalPrice.setText(String.valueOf(dataBean.getTotalPrice()));
        holder.price.setText(String.valueOf(dataBean.getPrice()));
        holder.avgPrice.setText(String.valueOf(dataBean.getCityAvgPrice()));
        holder.coefficient.setText(String.valueOf(dataBean.getWarningPoint()));
        holder.warningTime.setText(dataBean.getWarningTime());
        holder.priceTime.setText(dataBean.getPriceTime());
        holder.habitude.setText(String.valueOf(dataBean.getWarningNatureName()));
        holder.status.setText(dataBean.getStatusText());
        holder.opinions.setText(dataBean.getHandlingOpinions());
        holder.dealTime.setText(dataBean.getHandingTime());
        holder.instruction.setText(dataBean.getSuperiorInstructions());
        holder.instructionTime.setText(dataBean.getInstructionsTime());

        // Each clickable view carries its row position as a tag. The tag is rewritten on every
        // bind so that a recycled holder reports its current row, not the one it showed before.
        holder.watch.setTag(position);
        holder.deal.setTag(position);
        holder.watch.setOnClickListener(AveragePriceWarningAdapter.this);
        holder.deal.setOnClickListener(AveragePriceWarningAdapter.this);

        /*
            status 1未处理 2处理中 3已完成
         */
        if (dataBean.getStatus().equals("2")) {
            // Every branch sets both areas' visibility because a recycled holder keeps whatever
            // the previous row left. For example, a holder last bound to a "3" row has watch
            // visible, and a later "1" row must hide it again.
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
            // Fallback for every code other than "2" and "3", not only "1": both action areas are
            // hidden and the badge is orange.
            holder.statusBadge.setText("未处理");
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_right_corner));

        }

        // The opinion and instruction texts use the same position-tag scheme and the adapter's
        // single click handler.
        holder.opinions.setTag(position);
        holder.instruction.setTag(position);
        holder.opinions.setOnClickListener(AveragePriceWarningAdapter.this);
        holder.instruction.setOnClickListener(AveragePriceWarningAdapter.this);
    }


    @Override
    public int getItemCount() {
        return (mListBean == null) ? 0 : mListBean.size();
    }

    /**
     * item里的view的事件用position来区分
     */
    @Override
    public void onClick(View v) {
        // This unboxing cast holds because onBindViewHolder gives each of the four views handled
        // below an int tag before it attaches this listener.
        int position = (int) v.getTag();//getTag()获取数据，并转换成int类型
        if (mOnItemClickListener != null) {
            // All four ids report ViewName.PRACTISE, so the receiver must tell them apart through
            // v.getId(). Ids not listed are ignored.
            switch (v.getId()) {
                case R.id.rl_watch_item:
                case R.id.rl_deal_item:
                case R.id.tv_opinions_item_average:
                case R.id.tv_instruction_item_average:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
            }
        }
    }

    /**
     * onClick in this class passes only PRACTISE.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * 条目点击处理接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, AveragePriceWarningAdapter.ViewName viewName, int position);
    }

    /**
     * Views are looked up once per inflated card so that binding skips repeated findViewById
     * calls. status receives the server's text, while statusBadge gets a fixed label and
     * background chosen from the status code.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView organName;
        TextView canteenName;
        TextView foodName;
        TextView oldNum;
        TextView newNum;
        TextView totalPrice;
        TextView price;
        TextView avgPrice;
        TextView coefficient;
        TextView warningTime;
        TextView priceTime;
        TextView habitude;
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
            organName = itemView.findViewById(R.id.tv_organ_name_item_average);
            canteenName = itemView.findViewById(R.id.tv_canteen_name_item_average);
            foodName = itemView.findViewById(R.id.tv_food_name_item_average);
            oldNum = itemView.findViewById(R.id.tv_old_num_item_average);
            newNum = itemView.findViewById(R.id.tv_new_num_item_average);
            totalPrice = itemView.findViewById(R.id.tv_total_price_item_average);
            price = itemView.findViewById(R.id.tv_price_item_average);
            avgPrice = itemView.findViewById(R.id.tv_average_price_item_average);
            coefficient = itemView.findViewById(R.id.tv_coefficient_item_average);
            warningTime = itemView.findViewById(R.id.tv_warning_time_item_average);
            priceTime = itemView.findViewById(R.id.tv_price_time_item_average);
            habitude = itemView.findViewById(R.id.tv_habitude_item_average);
            status = itemView.findViewById(R.id.tv_status_item_average);
            opinions = itemView.findViewById(R.id.tv_opinions_item_average);
            dealTime = itemView.findViewById(R.id.tv_deal_time_item_average);
            instruction = itemView.findViewById(R.id.tv_instruction_item_average);
            instructionTime = itemView.findViewById(R.id.tv_instruction_time_item_average);
            statusBadge = itemView.findViewById(R.id.tv_status_item);
            watch = itemView.findViewById(R.id.rl_watch_item);
            deal = itemView.findViewById(R.id.rl_deal_item);
        }
    }
}
