/*
 * Shows stock-out records as RecyclerView rows and reports taps on a row's detail view or its
 * image view to a listener set by the caller. Binding copies one DataBean into the holder's text
 * views. It then switches the image view between a tappable link and a plain 无图片 label, depending
 * on whether the record has an image value. Taps arrive in onClick, which reads the row position
 * from the view's tag and forwards it with the view, so the receiver tells the two kinds of tap
 * apart by view id.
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
import com.calrelio.android.supervision.bean.StockOutSupervisionBean;

import java.util.List;

public class StockOutSupersisionAdapter extends RecyclerView.Adapter<StockOutSupersisionAdapter.MyHolder> implements View.OnClickListener {

    /**
     * The caller's list, held by reference; rows reflect its contents at bind time, and null gives
     * zero rows.
     */
    List<StockOutSupervisionBean.DataBean> mListBean;
    Context mContext;

    public StockOutSupersisionAdapter(List<StockOutSupervisionBean.DataBean> ListBean, Context context) {
        mListBean = ListBean;
        mContext = context;
    }

    private StockOutSupersisionAdapter.OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(StockOutSupersisionAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stockout_supervision, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        StockOutSupervisionBean.DataBean bean = mListBean.get(position);
        holder.schoolName.setText(bean.getOrganName());
        holder.foodName.setText(bean.getFoodName());
        holder.canteenName.setText(bean.getOcName());
        // The view named for canteen type is filled with the food ascription text here.
        holder.canteentType.setText(bean.getFoodAscriptionText());
        // Appending "" passes a String to setText, so a value such as 3 appears as "3" and is not
        // looked up as a resource id.
        holder.net.setText(bean.getNetAmount()+"");
        holder.price.setText(bean.getPrice() + "");
        holder.num.setText(bean.getAmount() + "");
        holder.netUnit.setText(bean.getNetAmountUnitText());
        holder.numUnit.setText(bean.getAmountUnitText());
        holder.term.setText(bean.getSemesterText());
        holder.batch.setText(bean.getBatch());
        holder.stockTime.setText(bean.getCrtTime());

        // "2" shows 是 and "1" shows 否, while an empty or null input type clears the text left by a
        // recycled row.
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

        // A non-empty image value makes the browse view a red link on a button background; an
        // empty one shows 无图片 in the normal color.
        if (!TextUtils.isEmpty(bean.getEnclosureImg())) {
            holder.browse.setText("浏览");
            // Colors and the drawable come from mContext's resources, so that context must still
            // be usable whenever a row binds.
            holder.browse.setTextColor(mContext.getResources().getColor(R.color.color_red_1));
            // The tag is set only on this branch; the no-image branch also removes the listener,
            // so a stale tag there is never read.
            holder.browse.setTag(position);
            holder.browse.setOnClickListener(this);
            holder.browse.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_detail));
        } else {
            holder.browse.setText("无图片");
            holder.browse.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // Removing the listener makes a recycled row with no image ignore taps.
            holder.browse.setOnClickListener(null);
            // The background is removed here and put back for a row with an image, so a recycled
            // holder shows the one its row needs.
            holder.browse.setBackground(null);
        }
        // The detail tag is set on every bind, so it always matches the row's current position.
        holder.detail.setTag(position);
        holder.detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // Detail and image taps both report PRACTISE with the same position; the receiver
            // checks the view's id to know which was tapped.
            switch (v.getId()) {
                case R.id.tv_detail_stockout_item:
                case R.id.tv_browse_item:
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
     * Finds each view once when the holder is built; later binds only change text, color,
     * background and listeners.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView schoolName, detail, foodName,  canteenName,
                net, num, term, batch, stockTime, oneClick, expireTime,
                state, browse,price,canteentType,numUnit,netUnit;

        public MyHolder(View itemView) {
            super(itemView);
            schoolName = itemView.findViewById(R.id.tv_school_name_stockout_item);
            detail = itemView.findViewById(R.id.tv_detail_stockout_item);
            foodName = itemView.findViewById(R.id.tv_food_name_stockout_item);
            canteenName = itemView.findViewById(R.id.tv_canteen_name_stockout_item);
            canteentType = itemView.findViewById(R.id.tv_canteen_type_stockout_item);
            net = itemView.findViewById(R.id.tv_netweight_stockout_item);
            price = itemView.findViewById(R.id.tv_unitprice_stockout_item);
            netUnit = itemView.findViewById(R.id.tv_unit_net_stockout_item);
            numUnit = itemView.findViewById(R.id.tv_unit_num_stockout_item);
            num = itemView.findViewById(R.id.tv_num_stockout_item);
            term = itemView.findViewById(R.id.tv_term_stockout_item);
            batch = itemView.findViewById(R.id.tv_batch_stockout_item);
            stockTime = itemView.findViewById(R.id.tv_time_stockin_stockout_item);
            oneClick = itemView.findViewById(R.id.tv_one_click_storage_stockout_item);
            expireTime = itemView.findViewById(R.id.tv_time_expire_stockout_item);
            state = itemView.findViewById(R.id.tv_status_stockout_item);
            browse = itemView.findViewById(R.id.tv_browse_item);
        }
    }
}
