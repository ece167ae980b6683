/*
 * Shows replies to a supplier complaint as rows with text, a status, an optional grid of pictures,
 * and change and delete controls. Each bind fills the texts and shows the deal area only for
 * status "1". When the record has URLs, it also builds a fresh PicAdapter in a five-column grid.
 * Change and delete taps go through onClick, which forwards the view and its tagged position to
 * the caller's listener; the caller can then drop a row with removeItem.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.SupplierComplaintReplayBean;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.List;

public class SupplierComplaintReplayAdapter extends RecyclerView.Adapter<SupplierComplaintReplayAdapter.MyHolder> implements View.OnClickListener {

    List<SupplierComplaintReplayBean.DataBean> mListBean;
    Context mContext;

    public SupplierComplaintReplayAdapter(List<SupplierComplaintReplayBean.DataBean> ListBean, Context context) {
        mListBean = ListBean;
        mContext = context;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint_feedback_manager, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        SupplierComplaintReplayBean.DataBean bean = mListBean.get(position);
        holder.content.setText(bean.getReplyContent()); // 回复内容
        holder.status.setText(bean.getStatusName()); // 状态
        // A status other than "1" hides the deal area; setting both states keeps a recycled row
        // from showing the previous row's controls.
        if (bean.getStatus().equals("1")) {
            holder.deal.setVisibility(View.VISIBLE);
        } else {
            holder.deal.setVisibility(View.GONE);
        }
        if (bean.getUrls() != null) {
            holder.rvPic.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are made on each bind, so scrolling back to a row
            // rebuilds its picture grid from the URL list.
            List<String> urls = CommonUtils.stringToList(bean.getUrls());
            PicAdapter picAdapter = new PicAdapter(urls, mContext, "detail",false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
            holder.rvPic.setLayoutManager(gridLayoutManager);
            holder.rvPic.setAdapter(picAdapter);
            picAdapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, List<String> urls, int position) {

                }
            });
        } else {
            // Hiding the grid here keeps a recycled row from showing another record's pictures.
            holder.rvPic.setVisibility(View.GONE);
        }
        holder.change.setTag(position);
        holder.del.setTag(position);
        holder.change.setOnClickListener(this);
        holder.del.setOnClickListener(this);
    }

    /**
     * Position must be a valid index in the list, since List.remove throws otherwise. Removing
     * position 1 from 5 rows leaves a count of 4 and rebinds rows 1 to 3, so their tags move down
     * by one to match the new positions.
     */
    public void removeItem(int position) {
        mListBean.remove(position);
        notifyItemRemoved(position);
        // Without this range rebind, rows after the removed one would keep tags pointing one past
        // their new index.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                // Change and delete both report PRACTISE; the receiver tells them apart by the
                // clicked view's id.
                case R.id.tv_change_item:
                case R.id.tv_del_item:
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
     * Holds the row's text views, the deal layout and the nested picture list, each looked up once
     * per holder.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView content, status, change, del;
        LinearLayout deal;
        RecyclerView rvPic;

        public MyHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content_item);
            status = itemView.findViewById(R.id.tv_status_item);
            change = itemView.findViewById(R.id.tv_change_item);
            del = itemView.findViewById(R.id.tv_del_item);
            deal = itemView.findViewById(R.id.ll_deal_item);
            rvPic = itemView.findViewById(R.id.rv_pic_item);
        }
    }
}
