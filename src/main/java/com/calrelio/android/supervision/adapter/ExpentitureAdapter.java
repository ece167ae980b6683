/*
 * Binds expenditure records into item_expenditure rows, filling canteen name, time, type, amount,
 * pending amount, settled type and amount, and remark from each record. Only the detail view is
 * clickable: onBindViewHolder puts the row position in its tag and makes the adapter its listener,
 * and onClick passes that position to the caller's OnItemClickListener with PRACTISE. removeItem
 * deletes a record from the list given at construction and rebinds the rows after it so their
 * detail tags match the new positions.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.ExpenditureBean;

import java.util.List;

public class ExpentitureAdapter extends RecyclerView.Adapter<ExpentitureAdapter.MyHolder> implements View.OnClickListener {
    Context mContext;
    List<ExpenditureBean.DataBean> mListBean;
    /**
     * Optional; while it is null, taps on the detail view are ignored.
     */
    private ExpentitureAdapter.OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(ExpentitureAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public enum ViewName { ITEM, PRACTISE }

    public ExpentitureAdapter(List<ExpenditureBean.DataBean> list, Context context) {
        mListBean = list;
        mContext = context;
    }

    @NonNull
    @Override
    public ExpentitureAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Gets the inflater from the context given at construction, not from the parent view's
        // context.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_expenditure, viewGroup, false);

        return new ExpentitureAdapter.MyHolder(view);
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set on the detail view during binding, the only view that has
        // this adapter as its listener.
        int position = (int) view.getTag();
        if (mOnItemClickListener!=null){
            switch (view.getId()){
                case R.id.tv_detail_expenditure_item:
                    mOnItemClickListener.onItemClick(view,ViewName.PRACTISE,position);
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ExpentitureAdapter.MyHolder myHolder, int position) {
        ExpenditureBean.DataBean bean = mListBean.get(position);
        myHolder.canteenName.setText(bean.getOcName());
        myHolder.expenditureTime.setText(bean.getExpTime());
        myHolder.expenditureType.setText(bean.getExpTypeText());
        // Amounts are turned into text as they are, without the locale grouping that NumberFormat
        // adds in the city income list.
        myHolder.money.setText(String.valueOf(bean.getExpAmount()));
        myHolder.todoMoney.setText(bean.getPendingAmount()+"");
        myHolder.doneType.setText(bean.getAlreadyKnotTypeText());
        myHolder.doneMoney.setText(bean.getAlreadyKnotAmount()+"");
        myHolder.remark.setText(bean.getRemark());


        // Set on every bind so a reused holder reports the record it shows now.
        myHolder.detail.setTag(position);
        myHolder.detail.setOnClickListener(this);
    }

    /**
     * With 3 records, removing index 0 leaves 2 and notifyItemRangeChanged(0, 2) rebinds both, so
     * the record moving from index 1 to 0 gets tag 0.
     */
    public void removeItem(int position) {
        mListBean.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public int getItemCount() {
        return mListBean.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView canteenName;
        TextView detail;
        TextView expenditureTime;
        TextView expenditureType;
        TextView money;
        TextView todoMoney;
        TextView doneType;
        TextView doneMoney;
        TextView remark;



        public MyHolder(@NonNull View itemView) {
            super(itemView);
            canteenName = itemView.findViewById(R.id.tv_canteen_name_expenditure_item);
            detail = itemView.findViewById(R.id.tv_detail_expenditure_item);
            expenditureTime = itemView.findViewById(R.id.tv_expenditure_time_expenditure_item);
            expenditureType = itemView.findViewById(R.id.tv_expenditure_type_expenditure_item);
            money = itemView.findViewById(R.id.tv_money_expenditure_item);
            todoMoney= itemView.findViewById(R.id.tv_todo_money_expenditure_item);
            doneType = itemView.findViewById(R.id.tv_done_type_expenditure_item);
            doneMoney= itemView.findViewById(R.id.tv_done_money_expenditure_item);
            remark = itemView.findViewById(R.id.tv_remark_expenditure_item);
        }
    }

    public interface OnItemClickListener {
        /** item及item中控件的点击事件 */
        void onItemClick(View v, ExpentitureAdapter.ViewName viewName, int position);
    }


}
