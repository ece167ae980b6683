/*
 * Binds each school row of the income statement list: the organisation name plus income and
 * expenditure totals formatted for the current locale. The two total views are clickable; the
 * adapter is their shared click listener and forwards the view, the row position stored in its tag
 * and ViewName.PRACTISE to whatever OnItemClickListener the activity set.
 */
package com.calrelio.android.supervision.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.AreaRevenueExpBean;

import java.text.NumberFormat;
import java.util.List;

public class SchoolIncomeStatementAdapter extends RecyclerView.Adapter<SchoolIncomeStatementAdapter.MyHolder> implements View.OnClickListener {
    List<AreaRevenueExpBean.DataBean> mList;
    Context mContext;

    public SchoolIncomeStatementAdapter(List<AreaRevenueExpBean.DataBean> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public SchoolIncomeStatementAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_school_income, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView area;
        TextView income;
        TextView exp;

        public MyHolder(View itemView) {
            super(itemView);
            area = itemView.findViewById(R.id.tv_area_item);
            income = itemView.findViewById(R.id.tv_income_total_item);
            exp = itemView.findViewById(R.id.tv_exp_total_item);

        }
    }

    @Override
    public void onBindViewHolder(SchoolIncomeStatementAdapter.MyHolder holder, int position) {
        AreaRevenueExpBean.DataBean bean = mList.get(position);
        holder.area.setText(bean.getOrganName());
        // NumberFormat.getInstance uses the default locale, so a total of 1234567.5 shows as
        // 1,234,567.5 under an English locale.
        holder.income.setText("" + NumberFormat.getInstance().format(bean.getTotalIncome()));
        holder.exp.setText("" + NumberFormat.getInstance().format(bean.getTotalExp()));
        // The position tag tells the shared onClick which row was tapped; it is set on every bind,
        // so recycled views carry their current row.
        holder.income.setTag(position);
        holder.exp.setTag(position);
        holder.income.setOnClickListener(this);
        holder.exp.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * onClick only ever passes PRACTISE; this adapter never produces ITEM.
     */
    public enum ViewName {
        ITEM,
        PRACTISE,
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName itemViewName, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the two total views get this listener and a tag, so the cast finds the Integer set
        // at bind; clicks are dropped while no listener is set.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.tv_income_total_item:
                case R.id.tv_exp_total_item:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
            }
        }

    }
}
