/*
 * Binds a list of per-city income and expense records into a RecyclerView, one item_area_income
 * row per record, and passes taps on a city name to a listener set by the caller. The adapter is
 * the click handler for every clickable name: onBindViewHolder stores the row position in the
 * view's tag, and onClick reads it back before calling OnItemClickListener with PRACTISE. A row
 * whose city name equals the fixed label checked in onBindViewHolder is drawn gray and gets no
 * click handler.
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
import com.calrelio.android.supervision.bean.CityRevenueExpBean;

import java.text.NumberFormat;
import java.util.List;

public class CityIncomeStatementAdapter extends RecyclerView.Adapter<CityIncomeStatementAdapter.MyHolder> implements View.OnClickListener {
    Context mContext;
    List<CityRevenueExpBean.DataBean> mList;
    /**
     * Optional; while it is null, taps on city names are ignored.
     */
    private CityIncomeStatementAdapter.OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(CityIncomeStatementAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public enum ViewName { ITEM, PRACTISE }

    public CityIncomeStatementAdapter(List<CityRevenueExpBean.DataBean> list, Context context){
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public CityIncomeStatementAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_area_income, viewGroup, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityIncomeStatementAdapter.MyHolder myHolder, int i) {
        CityRevenueExpBean.DataBean data = mList.get(i);
        myHolder.area.setText(data.getCityName());
        // NumberFormat.getInstance() formats with the default locale's grouping, so in an English
        // locale a total of 1234567.5 shows as "1,234,567.5".
        myHolder.income.setText(""+NumberFormat.getInstance().format(data.getTotalIncome()));
        myHolder.exp.setText(""+NumberFormat.getInstance().format(data.getTotalExp()));

        // Both branches set the color and the click handler because holders are reused: without
        // clearing the listener, a recycled row could stay clickable after it starts showing the
        // fixed label.
        if (data.getCityName().equals("合计")){
            myHolder.area.setOnClickListener(null);
            myHolder.area.setTextColor(mContext.getResources().getColor(R.color.gray));
        }else{
            myHolder.area.setTextColor(mContext.getResources().getColor(R.color.bg_blue));
            myHolder.area.setTag(i);
            myHolder.area.setOnClickListener(this);
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mList==null?0:mList.size();
    }

    @Override
    public void onClick(View view) {
        // The tag holds the position from the most recent bind; only the views tagged in
        // onBindViewHolder have this adapter as their listener, so the cast finds an Integer.
        int position = (int) view.getTag();
        if (mOnItemClickListener!=null){
            switch (view.getId()){
                case R.id.tv_area_item:
                    mOnItemClickListener.onItemClick(view,ViewName.PRACTISE,position);
                    break;

            }
        }
    }

    public interface OnItemClickListener {
        /** item及item中控件的点击事件 */
        void onItemClick(View v, CityIncomeStatementAdapter.ViewName viewName,int position);
    }


    class MyHolder extends RecyclerView.ViewHolder{
        TextView area;
        TextView income;
        TextView exp;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            area = itemView.findViewById(R.id.tv_area_item);
            income = itemView.findViewById(R.id.tv_income_total_item);
            exp = itemView.findViewById(R.id.tv_exp_total_item);
        }
    }
}
