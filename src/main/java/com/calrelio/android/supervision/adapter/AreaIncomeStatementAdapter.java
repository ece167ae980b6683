/*
 * Shows per-area totals of income and expense, formats both amounts with the default-locale
 * NumberFormat, and lets the area name act as a link. Each bind colours the name blue and tags it
 * with its row position. The exception is the row whose name is exactly 合计, which stays gray and
 * has no listener. onClick forwards the tapped view and its stored position to the single
 * registered listener.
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
import com.calrelio.android.supervision.bean.AreaRevenueExpBean;

import java.text.NumberFormat;
import java.util.List;

/**
 * Per-area income and expense rows, as CityIncomeStatementAdapter shows the cities: an area name
 * opens its schools, the "合计" row is gray and not a link.
 */
public class AreaIncomeStatementAdapter extends RecyclerView.Adapter<AreaIncomeStatementAdapter.MyHolder> implements View.OnClickListener {
    Context mContext;
    /**
     * The list is kept as passed; a null list gives zero rows, but binding indexes it directly.
     */
    List<AreaRevenueExpBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public enum ViewName { ITEM, PRACTISE }

    public interface OnItemClickListener {
        void onItemClick(View v, ViewName viewName, int position);
    }

    public AreaIncomeStatementAdapter(List<AreaRevenueExpBean.DataBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_area_income, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        AreaRevenueExpBean.DataBean data = mList.get(i);
        holder.area.setText(data.getAreaName());
        // NumberFormat.getInstance() groups digits and keeps at most three decimals for the
        // default locale, so 1234567.891 shows as 1,234,567.891 under an English locale.
        holder.income.setText(NumberFormat.getInstance().format(data.getTotalIncome()));
        holder.exp.setText(NumberFormat.getInstance().format(data.getTotalExp()));
        // The literal-first equals matches only the exact string 合计 and does not fail on a null
        // name; a null-named row is given a link.
        if ("合计".equals(data.getAreaName())) {
            // Clearing the listener matters because holders are recycled: a view last bound to a
            // real area would otherwise keep its link.
            holder.area.setOnClickListener(null);
            holder.area.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            holder.area.setTextColor(mContext.getResources().getColor(R.color.bg_blue));
            holder.area.setTag(i);
            holder.area.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View view) {
        // The id check limits the callback to the area name view, the only view this adapter
        // registers itself on.
        if (mOnItemClickListener != null && view.getId() == R.id.tv_area_item) {
            mOnItemClickListener.onItemClick(view, ViewName.PRACTISE, (int) view.getTag());
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView area;
        TextView income;
        TextView exp;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            area = itemView.findViewById(R.id.tv_area_item);
            income = itemView.findViewById(R.id.tv_income_total_item);
            exp = itemView.findViewById(R.id.tv_exp_total_item);
        }
    }
}
