/*
 * Shows stock-in records as rows of a RecyclerView, one row per list entry, and passes taps on a
 * row's detail view back to the screen that owns the list. The adapter keeps the caller's list
 * reference, so onBindViewHolder and getItemCount read whatever that list holds when the
 * RecyclerView asks. Each bind copies the displayed fields of one DataBean into the holder's text
 * views and stores the row position as the detail view's tag. onClick reads that tag back and
 * hands it to the listener set through setmOnItemClickListener.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.StockInSupervisionBean;

import java.util.List;

public class StockInSupersisionAdapter extends RecyclerView.Adapter<StockInSupersisionAdapter.MyHolder> implements View.OnClickListener {

    /**
     * The caller's list, held by reference rather than copied; a null list counts as zero rows.
     */
    List<StockInSupervisionBean.DataBean> mListBean;
    Context mContext;

    public StockInSupersisionAdapter(List<StockInSupervisionBean.DataBean> ListBean, Context context) {
        mListBean = ListBean;
        mContext = context;
    }

    /**
     * Receives detail taps; while it is null, taps are ignored.
     */
    private StockInSupersisionAdapter.OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(StockInSupersisionAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);
    }

    /**
     * This adapter's onClick only ever sends PRACTISE; ITEM is never passed here.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row view itself; the
        // parent is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stockin_supervision, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        StockInSupervisionBean.DataBean bean = mListBean.get(position);
        holder.schoolName.setText(bean.getOrganName());
        holder.foodName.setText(bean.getFoodName());
        holder.canteenName.setText(bean.getOcName());
        holder.canteentType.setText(bean.getCanteensTypeText());
        // Appending "" turns the numeric value into a String, so setText shows the number (12.5
        // shows as "12.5") rather than treating an int as a resource id.
        holder.net.setText(bean.getNetAmount() + "");
        holder.num.setText(bean.getAmount() + "");
        holder.price.setText(bean.getPrice() + "");
        holder.settlementType.setText(bean.getMoneySetTypeText());
        holder.netUnit.setText(bean.getNetAmountUnitText());
        holder.numUnit.setText(bean.getAmountUnitText());
        holder.term.setText(bean.getSemesterText()); //学期
        holder.batch.setText(bean.getBatch()); //批次
        holder.stockTime.setText(bean.getCrtTime());
        holder.belong.setText(bean.getFoodAscriptionText()); //食材归属
        // An input type of "2" shows 是 and "1" shows 否; an empty or null value clears the text so
        // a recycled row does not keep the previous row's answer.
        if (!TextUtils.isEmpty(bean.getInputType())) {
            if (bean.getInputType().equals("2")) {
                holder.oneClick.setText("是");
            } else if (bean.getInputType().equals("1")) {
                holder.oneClick.setText("否");
            }
        } else {
            holder.oneClick.setText("");
        }
        holder.expireTime.setText(bean.getQualityGuaranteePeriod());
        holder.state.setText(bean.getStatusText());
        holder.supplier.setText(bean.getSupplierName());
        // The tag carries the position that onClick reads back; the adapter itself is the click
        // listener, so one listener serves every row.
        holder.detail.setTag(position);
        holder.detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the tag set in onBindViewHolder; only the detail view gets this
        // listener.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // The listener receives the clicked view, so it can check the id itself; the switch
            // only forwards the detail view.
            switch (v.getId()) {
                case R.id.tv_detail_stockin_item:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListBean == null ? 0 : mListBean.size();
    }

    /**
     * Looks up each text view once per holder, so binding a recycled row only sets text.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView schoolName, detail, foodName, canteentType,
                net, num, price, term,
                batch,canteenName, stockTime, oneClick, expireTime,
                state, supplier, belong, settlementType,numUnit,netUnit;

        public MyHolder(View itemView) {
            super(itemView);
            schoolName = itemView.findViewById(R.id.tv_school_name_stockin_item);
            detail = itemView.findViewById(R.id.tv_detail_stockin_item);
            foodName = itemView.findViewById(R.id.tv_food_name_stockin_item);
            canteenName = itemView.findViewById(R.id.tv_canteen_name_stockin_item);
            canteentType = itemView.findViewById(R.id.tv_canteen_type_stockin_item);
            net = itemView.findViewById(R.id.tv_netweight_stockin_item);
            price = itemView.findViewById(R.id.tv_unitprice_stockin_item);
            settlementType = itemView.findViewById(R.id.tv_settlement_type_stockin_item);
            netUnit = itemView.findViewById(R.id.tv_unit_net_stockin_item);
            numUnit = itemView.findViewById(R.id.tv_unit_num_stockin_item);
            num = itemView.findViewById(R.id.tv_num_stockin_item);
            term = itemView.findViewById(R.id.tv_term_stockin_item);
            batch = itemView.findViewById(R.id.tv_batch_stockin_item);
            stockTime = itemView.findViewById(R.id.tv_time_stockin_stockin_item);
            oneClick = itemView.findViewById(R.id.tv_one_click_storage_stockin_item);
            expireTime = itemView.findViewById(R.id.tv_time_expire_stockin_item);
            state = itemView.findViewById(R.id.tv_status_stockin_item);
            supplier = itemView.findViewById(R.id.tv_supplier_stockin_item);
            belong = itemView.findViewById(R.id.tv_belong_stockin_item);
        }
    }
}
