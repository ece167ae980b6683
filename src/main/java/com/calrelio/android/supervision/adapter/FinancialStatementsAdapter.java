/*
 * Lists monthly financial statement summaries, one row per FinancialStatementsBean.DataBean,
 * showing the canteen, school, month, and monthly and term balances. onBindViewHolder fills those
 * texts and tags the detail view with its row position. The adapter is the click listener for that
 * view, so onClick forwards the view, PRACTISE and the position to the callback set through
 * setmOnItemClickListener. A null list shows no rows.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.FinancialStatementsBean;

import java.util.List;

public class FinancialStatementsAdapter extends RecyclerView.Adapter<FinancialStatementsAdapter.MyHolder> implements View.OnClickListener{

    /**
     * Held by reference, so the caller must notify the adapter after changing it.
     */
    List<FinancialStatementsBean.DataBean> mList;
    Context mContext;

    //定义接口回调
    private FinancialStatementsAdapter.OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public FinancialStatementsAdapter(List<FinancialStatementsBean.DataBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_financial_statement, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        FinancialStatementsBean.DataBean dataBean = mList.get(position);

        holder.canteen.setText(dataBean.getOcName());//食堂
        holder.school.setText(dataBean.getOrganName());//学校
        holder.month.setText(dataBean.getGenerationMonth());//月份
        holder.monthBalance.setText(dataBean.getBalanceMonthly());//月度结余
        holder.termBalance.setText(dataBean.getBalanceSemester());//学期结余

        // The position is re-tagged on every bind so that a recycled detail view reports the row
        // it currently shows.
        holder.detail.setTag(position);
        holder.detail.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Looks up the row's six text views once per holder.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView canteen;
        TextView detail;
        TextView school;
        TextView month;
        TextView monthBalance;
        TextView termBalance;
        public MyHolder(View view) {
            super(view);
            canteen = view.findViewById(R.id.tv_canteen_name_item);
            detail = view.findViewById(R.id.tv_detail_item);
            school = view.findViewById(R.id.tv_school_name_item);
            month = view.findViewById(R.id.tv_month_item);
            monthBalance = view.findViewById(R.id.tv_month_balance_item);
            termBalance = view.findViewById(R.id.tv_term_balance_item);
        }
    }

    /**
     * 当item中的控件被点击
     * @param v
     */
    public void onClick(View v) {
        // The detail view is the only view this adapter listens to, so the tag here is the Integer
        // set in onBindViewHolder.
        int position = (int)v.getTag();
        // The click is dropped when no listener is registered; ids other than the detail view also
        // do nothing.
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.tv_detail_item:
                    mOnItemClickListener.onItemClick(v, FinancialStatementsAdapter.ViewName.PRACTISE,position);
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
         * position is the adapter position stored on the detail view at its last bind.
         */
        public void onItemClick(View v, FinancialStatementsAdapter.ViewName viewName, int position);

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
