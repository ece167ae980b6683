/*
 * Shows stock-in records as rows of item_stock_in_scan_detail with food name, settlement type,
 * unit and total price, amount, entry time, food attribution and supplier. Only the operate text
 * view is clickable. It carries its row position as a tag, and the adapter's onClick passes it to
 * the registered listener as ViewName.PRACTISE. removeItem deletes a row from the held list and
 * tells the RecyclerView which rows shifted, which keeps those position tags in step after a
 * removal.
 */
package com.calrelio.android.supervision.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.StockInSupervisionBean;

import java.util.List;

public class ScanStockInDetailAdapter extends RecyclerView.Adapter<ScanStockInDetailAdapter.ViewHolder> implements View.OnClickListener {
    List<StockInSupervisionBean.DataBean>mList;

    /**
     * Optional; clicks are ignored while it is null.
     */
    private ScanStockInDetailAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Keeps the caller's list reference, so removeItem also removes the entry from the caller's
     * list.
     */
    public ScanStockInDetailAdapter( List<StockInSupervisionBean.DataBean> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ScanStockInDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, since this adapter stores no context of
        // its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_in_scan_detail,parent,false);

        return new ScanStockInDetailAdapter.ViewHolder(view);
    }

    public ScanStockInDetailAdapter.OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(ScanStockInDetailAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public   enum   ViewName {
        ITEM,
        PRACTISE
    }
    public interface OnItemClickListener {
        void onItemClick(View view, ScanStockInDetailAdapter.ViewName item, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StockInSupervisionBean.DataBean bean= mList.get(position);
        holder.tvNameFood.setText(bean.getFoodName());
        holder.tvTypeSettlement.setText(bean.getMoneySetTypeText());
        // Concatenating with an empty string turns the price, total and amount into text, so
        // setText always gets a CharSequence.
        holder.tvUnitPrice.setText(""+bean.getPrice());
        holder.tvTotalPrice.setText(""+bean.getTotalPrice());
        holder.tvNum.setText(""+bean.getAmount());
        holder.tvTimeStockIn.setText(bean.getCrtTime());
        holder.tvBelong.setText(bean.getFoodAscriptionText());
        holder.tvSupplier.setText(bean.getSupplierName());
        // The position is stored at bind time. notifyItemRangeChanged in removeItem rebinds the
        // later rows, so their tags follow the shift.
        holder.tvOperate.setTag( position);
        holder.tvOperate.setOnClickListener(this);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the row index set in onBindViewHolder, and it is read before the listener
        // check.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                // Only the operate view carries this listener, and it is reported as PRACTISE.
                case R.id.tv_detail1_item:

                    mOnItemClickListener.onItemClick(v, ScanStockInDetailAdapter.ViewName.PRACTISE, position);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Example: with 5 rows, removing index 1 leaves 4. notifyItemRemoved(1) animates the gap, and
     * notifyItemRangeChanged(1, 3) rebinds rows 1 to 3 so each gets its new index tag. The index
     * must lie between 0 and size minus one, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int postion){
        mList.remove(postion);
        notifyItemRemoved(postion);
        notifyItemRangeChanged(postion, getItemCount() - postion);
    }
    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvNameFood;
        TextView tvOperate;
        TextView tvTypeSettlement;
        TextView tvUnitPrice;
        TextView tvTotalPrice;
        TextView tvNum;
        TextView tvTimeStockIn;

        TextView tvSupplier;
        TextView tvBelong;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvNameFood=itemView.findViewById(R.id.tv_name_product_item);
            tvOperate=itemView.findViewById(R.id.tv_detail1_item);
            tvTypeSettlement=itemView.findViewById(R.id.tv_type_settlement_item);

            tvUnitPrice=itemView.findViewById(R.id.tv_unitprice_item);
            tvTotalPrice=itemView.findViewById(R.id.tv_totalprice_item);
            tvNum=itemView.findViewById(R.id.tv_num_item);
            tvTimeStockIn=itemView.findViewById(R.id.tv_time_stockin_item);
            tvSupplier =itemView.findViewById(R.id.tv_supplier_item);
            tvBelong=itemView.findViewById(R.id.tv_belong_item);

        }
    }
}
