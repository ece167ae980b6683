/*
 * Lists canteen income records with their charge type, income type, time, total and remark, plus
 * one operate button per row. onBindViewHolder tags the operate view with its position and
 * registers the adapter as its listener. onClick turns that tag back into a position and passes
 * the view, PRACTISE and the position to the callback from setmOnItemClickListener. removeItem
 * deletes a record from the shared list and rebinds the rows after it.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.IncomeBean;

import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.MyHolder> implements View.OnClickListener{

    /**
     * Held by reference and changed by removeItem; it must be non-null because getItemCount calls
     * size() without a check.
     */
    List<IncomeBean.DataBean> mList;
    Context mContext;

    //定义接口回调
    private IncomeAdapter.OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public IncomeAdapter(List<IncomeBean.DataBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_income, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        IncomeBean.DataBean dataBean = mList.get(position);

        holder.canteenName.setText(dataBean.getOcName());//食堂
        holder.chargeType.setText(dataBean.getChargeTypeText());//收费方式
        holder.incomeType.setText(dataBean.getIncomeClassText());//收入类型
        holder.incomeTime.setText(dataBean.getIncomeTime());//收入时间
        // Concatenating with an empty string turns the amount into its text form. If the getter
        // returns a null object, the row shows the word null.
        holder.totalMoney.setText(dataBean.getTotalAmount()+"");//总金额
        holder.remark.setText(dataBean.getRemark());//备注

        // Re-tagged on every bind, because holders are reused for other positions.
        holder.operate.setTag(position);
        holder.operate.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //当item中的控件被点击
    public void onClick(View v) {
        // Only the operate view uses this listener, so the tag is the Integer set during bind.
        int position = (int)v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.tv_operate_income_item:
                    mOnItemClickListener.onItemClick(v, IncomeAdapter.ViewName.PRACTISE,position);
                    break;
            }
        }
    }

    /**
     * Example: with four rows, removeItem(2) leaves three. It notifies the removal at 2, then
     * rebinds from 2 for 3 − 2 = 1 row, which updates the tag on the row that moved up.
     */
    public void removeItem(int position){
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);//刷新被删除数据，以及其后面的数据
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView canteenName;
        TextView operate;
        TextView chargeType;
        TextView incomeType;
        TextView incomeTime;
        TextView totalMoney;
        TextView remark;
        public MyHolder(View view) {
            super(view);
            canteenName = view.findViewById(R.id.tv_canteen_name_income_item);
            operate = view.findViewById(R.id.tv_operate_income_item);
            chargeType = view.findViewById(R.id.tv_charge_type_income_item);
            incomeType = view.findViewById(R.id.tv_income_type_income_item);
            incomeTime = view.findViewById(R.id.tv_income_time_item);
            totalMoney = view.findViewById(R.id.tv_total_money_income_item);
            remark = view.findViewById(R.id.tv_remark_income_item);
        }
    }

    /**
     * 自定义一个回调接口来实现Click事件
     *
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, IncomeAdapter.ViewName viewName, int position);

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
