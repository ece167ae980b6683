/*
 * Binds records of replies to complaint feedback into item_complaint_feedback_manager rows,
 * showing reply text, status, an action area and a grid of photos. When a record has a urls
 * string, CommonUtils.stringToList turns it into a list, and a new PicAdapter in "detail" mode
 * shows it five columns wide inside the row's own RecyclerView. Taps on the change and delete
 * views are sent with their bound position to the caller's OnItemClickListener, and removeItem
 * lets the caller drop a record and rebind the rows after it so those positions stay correct.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.ComplaintFeedbackManagerBean;
import com.calrelio.android.supervision.utils.CommonUtils;

import java.util.List;

public class ComplaintFeedbackManagerAdapter extends RecyclerView.Adapter<ComplaintFeedbackManagerAdapter.MyHolder> implements View.OnClickListener {
    Context mContext;
    List<ComplaintFeedbackManagerBean.DataBean> mListBean;
    private ComplaintFeedbackManagerAdapter.OnItemClickListener mOnItemClickListener;

    public ComplaintFeedbackManagerAdapter(List<ComplaintFeedbackManagerBean.DataBean> list, Context context){
        this.mListBean = list;
        this.mContext = context;
    }

    /**
     * 设置回调监听
     * @param listener
     */
    public void setmOnItemClickListener(ComplaintFeedbackManagerAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public enum ViewName { ITEM, PRACTISE }

    @NonNull
    @Override
    public ComplaintFeedbackManagerAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_complaint_feedback_manager, viewGroup, false);
        return new ComplaintFeedbackManagerAdapter.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintFeedbackManagerAdapter.MyHolder myHolder, int i) {
        ComplaintFeedbackManagerBean.DataBean bean = mListBean.get(i);

        myHolder.content.setText(bean.getReplyContent());
        myHolder.status.setText(bean.getStatusName());


        // Status "1" shows the action area and any other value hides it; the else branch keeps a
        // reused row from leaving it visible.
        if (bean.getStatus().equals("1")){//待处理，显示处理
            myHolder.deal.setVisibility(View.VISIBLE);
        }else{
            myHolder.deal.setVisibility(View.GONE);
        }


        //照片列表
        if (bean.getUrls()!=null){
            myHolder.rvPic.setVisibility(View.VISIBLE);
            List<String> listPic = CommonUtils.stringToList(bean.getUrls());
            // A fresh PicAdapter and GridLayoutManager are made on every bind, so a reused row
            // shows only the current record's photos.
            PicAdapter adapter = new PicAdapter(listPic,mContext,"detail",false);
            myHolder.rvPic.setLayoutManager(new GridLayoutManager(mContext,5));
            myHolder.rvPic.setAdapter(adapter);

            // The handler does nothing, so photo taps reported by PicAdapter are dropped here.
            adapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, List<String> list, int position) {

                }
            });


        }else{
            // Hiding the grid when urls is null keeps a reused row from showing an earlier
            // record's photos.
            myHolder.rvPic.setVisibility(View.GONE);
        }

        myHolder.change.setTag(i);
        myHolder.del.setTag(i);

        myHolder.change.setOnClickListener(this);
        myHolder.del.setOnClickListener(this);
    }

    /**
     * Rebinding from the removed index to the end resets the position tags on the shifted rows;
     * with 5 records, removing index 2 leaves 4 and rebinds the 2 rows starting at index 2.
     */
    public void removeItem(int position) {
        mListBean.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public void onClick(View view) {
        // The tag is the position from the most recent bind, which removeItem keeps current after
        // a removal.
        int position = (int) view.getTag();
        if (mOnItemClickListener!=null){
            switch (view.getId()){

                case R.id.tv_change_item:
                case R.id.tv_del_item:
                    mOnItemClickListener.onItemClick(view,ViewName.PRACTISE,position);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListBean==null?0:mListBean.size();
    }

    public interface OnItemClickListener {
        /** item及item中控件的点击事件 */
        void onItemClick(View v, ViewName viewName,int position);
    }


    class MyHolder extends RecyclerView.ViewHolder{

        TextView content;
        TextView status;
        TextView change;
        TextView del;
        LinearLayout deal;
        RecyclerView rvPic;

        public MyHolder(@NonNull View itemView) {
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
