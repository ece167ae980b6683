/*
 * Shows a list of expired-stock warning records in a RecyclerView, one card per
 * ExpiredWarningBean.DataBean from the list given to the constructor. onCreateViewHolder inflates
 * the card, and MyHolder looks up its views once. onBindViewHolder fills the text fields, picks
 * the badge colour and button visibility from the status code, and tags four clickable views with
 * the row position. The adapter is the click listener for those views, so onClick reads the tag
 * back and passes the view, PRACTISE and the position to the callback set with
 * setmOnItemClickListener. The list is held by reference, so the caller must notify the adapter
 * after changing it.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.ExpiredWarningBean;

import java.util.List;

public class ExpiredWarningAdapter extends RecyclerView.Adapter<ExpiredWarningAdapter.MyHolder> implements View.OnClickListener{

    /**
     * Backing rows, shared with the caller; a null list makes getItemCount report zero rows.
     */
    List<ExpiredWarningBean.DataBean> mListBean;
    /**
     * Used both to inflate rows and to load the badge drawables.
     */
    Context mContext;

    //定义接口回调
    private ExpiredWarningAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Replaces any earlier listener; while none is set, onClick ignores every click.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ExpiredWarningAdapter(List<ExpiredWarningBean.DataBean> listBean, Context context) {
        this.mListBean = listBean;
        this.mContext = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_expired_warning, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The position indexes straight into the shared list, so the caller must not shrink the
        // list without notifying the adapter before the next bind.
        ExpiredWarningBean.DataBean dataBean = mListBean.get(position);

        holder.schoolName.setText(dataBean.getOrganName());//机构名称
        holder.canteenName.setText(dataBean.getOcName());//食堂名称
        holder.foodName.setText(dataBean.getFoodName());//菜品或原料名
        holder.batch.setText(dataBean.getBatch());//批次
        holder.stockinTime.setText(dataBean.getWarehousingTime());//	入库时间
        holder.expiredTime.setText(dataBean.getQualityGuaranteePeriod());//	保质期过期时间
        // String.valueOf turns the stock amount into text before it reaches setText.
        holder.num.setText(String.valueOf(dataBean.getStockAmount()));//	库存
        holder.numUnit.setText(dataBean.getNetAmountUnitText());
        holder.net.setText(dataBean.getNetAmountUnit());
        holder.status.setText(dataBean.getStatusText());//	处理状态
        holder.opinions.setText(dataBean.getHandlingOpinions());//	处理意见
        holder.dealTime.setText(dataBean.getHandingTime());//	处理时间
        holder.instruction.setText(dataBean.getSuperiorInstructions());//	上级指示
        holder.instructionTime.setText(dataBean.getInstructionsTime());//	指示时间
        //根据处理状态控制item的显示
        if (dataBean.getStatus().equals("2")){//处理中
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_right_corner));
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.VISIBLE);
            holder.statusBadge.setText("处理中");

        }else if (dataBean.getStatus().equals("3")){//已完成
            holder.statusBadge.setText("已完成");
            holder.watch.setVisibility(View.VISIBLE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_right_corner));
        }else {//未处理
            holder.statusBadge.setText("未处理");
            holder.watch.setVisibility(View.GONE);
            holder.deal.setVisibility(View.GONE);
            holder.statusBadge.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_right_corner));
        }
        //处理item的事件
        holder.watch.setTag(position);
        holder.deal.setTag(position);

        holder.watch.setOnClickListener(this);
        holder.deal.setOnClickListener(this);
        //处理上级指示及意见
        holder.opinions.setTag(position);
        holder.instruction.setTag(position);
        holder.opinions.setOnClickListener(this);
        holder.instruction.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        if (mListBean == null) {
            return 0;
        }
        return mListBean.size();
    }

    /**
     * Caches the card's views so findViewById runs once per holder rather than on every bind.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView schoolName;
        TextView canteenName;
        TextView foodName;
        TextView batch;
        TextView stockinTime;
        TextView expiredTime;
        TextView num;
        TextView numUnit;
        TextView net;
        TextView status;
        TextView opinions;
        TextView dealTime;
        TextView instruction;
        TextView instructionTime;
        TextView statusBadge;
        RelativeLayout watch;
        RelativeLayout deal;
        public MyHolder(View view) {
            super(view);
            schoolName = view.findViewById(R.id.tv_school_name_expired_item);
            canteenName = view.findViewById(R.id.tv_canteen_name_expired_item);
            foodName = view.findViewById(R.id.tv_food_name_expired_item);
            batch = view.findViewById(R.id.tv_batch_expired_item);
            stockinTime = view.findViewById(R.id.tv_stockin_time_expired_item);
            expiredTime = view.findViewById(R.id.tv_expired_time_expired_item);
            num = view.findViewById(R.id.tv_num_expired_item);
            numUnit = view.findViewById(R.id.tv_num_unit_expired_item);
            net = view.findViewById(R.id.tv_net_expired_item);
            status = view.findViewById(R.id.tv_status_expired_item);
            opinions = view.findViewById(R.id.tv_opinions_expired_item);
            dealTime = view.findViewById(R.id.tv_deal_time_expired_item);
            instruction = view.findViewById(R.id.tv_instruction_expired_item);
            instructionTime = view.findViewById(R.id.tv_instruction_time_expired_item);
            statusBadge = view.findViewById(R.id.tv_status_item);
            watch = view.findViewById(R.id.rl_watch_item);
            deal = view.findViewById(R.id.rl_deal_item);
        }
    }

    /**
     * 当item中的控件被点击
     * @param v
     */
    public void onClick(View v) {
        // The adapter registers itself only on views it has tagged with an Integer position in
        // onBindViewHolder, so this cast recovers that position.
        int position = (int)v.getTag();
        if (mOnItemClickListener != null) {
            // All four handled ids report PRACTISE, so the listener must use v.getId() to tell
            // which control was tapped; any other id does nothing.
            switch (v.getId()) {
                case R.id.rl_watch_item:
                case R.id.rl_deal_item:
                case R.id.tv_opinions_expired_item:
                case R.id.tv_instruction_expired_item:
                    mOnItemClickListener.onItemClick(v, ExpiredWarningAdapter.ViewName.PRACTISE,position);
                    break;
            }
        }
    }

    /**
     * 自定义一个回调接口来实现Click事件
     *
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped view, a ViewName and the adapter position captured at the last bind.
         */
        public void onItemClick(View v, ExpiredWarningAdapter.ViewName viewName, int position);

    }

    /**
     * 指定控件枚举
     *
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

}
