/*
 * Presents food-sample records in a RecyclerView and lets the host act on each row through a
 * browse button and an operate button. onBindViewHolder fills the row texts and trims the creation
 * time to its first ten characters. It enables browse only when the record's image flag is
 * non-empty. Both buttons carry the row position as their tag and use the adapter as listener, so
 * onClick forwards the view, PRACTISE and the position to the callback set with
 * setmOnItemClickListener. removeItem deletes a row from the shared list and rebinds the rows
 * after it so that their tags stay in step.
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
import com.calrelio.android.supervision.bean.FoodSampleListBean;

import java.util.List;

public class FoodSampleSupervisionAdapter extends RecyclerView.Adapter<FoodSampleSupervisionAdapter.MyHolder>  implements View.OnClickListener{

    /**
     * Shared with the caller and changed by removeItem. A null list gives zero rows, but
     * removeItem needs a non-null list.
     */
    List<FoodSampleListBean.DataBean> mList;
    Context mContext;

    //定义接口回调
    private FoodSampleSupervisionAdapter.OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public FoodSampleSupervisionAdapter(List<FoodSampleListBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }
    @Override
    public void onClick(View view) {
        // Unboxing fails if the view has no Integer tag.
        int position = (int)view.getTag();
        // Clicks that arrive before a listener is registered are dropped.
        if (mOnItemClickListener != null) {
            switch (view.getId()) {
                // Both buttons report PRACTISE, so the listener tells them apart with
                // view.getId().
                case R.id.tv_browse_food_sample:
                case R.id.tv_operate_item_food_sample:
                    mOnItemClickListener.onItemClick(view, FoodSampleSupervisionAdapter.ViewName.PRACTISE,position);
                    break;
            }
        }
    }

    @Override
    public FoodSampleSupervisionAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_food_sample, parent, false);
        return new FoodSampleSupervisionAdapter.MyHolder(view);
    }
    @Override
    public void onBindViewHolder(FoodSampleSupervisionAdapter.MyHolder holder, int position) {
        FoodSampleListBean.DataBean dataBean = mList.get(position);
        holder.canteenName.setText(dataBean.getOcName());
        holder.typeSample.setText(dataBean.getSampleTypeText());
        holder.sampleName.setText(dataBean.getSampleName());
        holder.meals.setText(dataBean.getMealTimesText());
        holder.sampler.setText(dataBean.getSamplerName());//留样人
        // Keeps the first ten characters, so a value shaped like "yyyy-MM-dd HH:mm:ss" becomes
        // "yyyy-MM-dd". getCrtTime() must be non-null and at least ten characters long, or
        // substring throws.
        holder.crtTiem.setText(dataBean.getCrtTime().substring(0,10));
        holder.address.setText(dataBean.getSampleAddress());
        holder.unBlockTime.setText(dataBean.getUnsealingTime());//解封时间
        holder.orgaName.setText(dataBean.getOrganName());


        // An empty or null flag means there are no images, and browse is not clickable.
        if (TextUtils.isEmpty(dataBean.getIsImage())){
            // The listener and background are cleared as well as the text, because a recycled
            // holder may still carry the clickable styling of a row that had images.
            holder.browse.setOnClickListener(null);
            holder.browse.setText("无图片");
            holder.browse.setTextColor(mContext.getResources().getColor(R.color.text_color));
            holder.browse.setBackground(null);
        }else {
            // The tag is set only on this branch. In the other branch the browse view keeps an old
            // tag but has no listener, so onClick never sees that tag.
            holder.browse.setText("浏览");
            holder.browse.setTag(position);
            holder.browse.setOnClickListener(this);
            holder.browse.setTextColor(mContext.getResources().getColor(R.color.color_red_1));
            holder.browse.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_detail));
        }
        // Operate is tagged and clickable on every row, whatever the image flag.
        holder.operate.setTag(position);
        holder.operate.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Example: with five rows, removeItem(1) removes index 1, getItemCount() becomes 4, and rows 1
     * to 3 are rebound, so each moved row gets a tag that matches its new index. position must lie
     * within the list or remove throws.
     */
    public void removeItem(int position){
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);//刷新被删除数据，以及其后面的数据
    }

    /**
     * Looks up the row's eleven text views once per holder.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView canteenName;
        TextView operate;
        TextView typeSample;
        TextView sampleName;
        TextView meals;
        TextView browse;
        TextView sampler;
        TextView crtTiem;
        TextView address;
        TextView unBlockTime;
        TextView orgaName;

        public MyHolder(View view) {
            super(view);
            canteenName = view.findViewById(R.id.tv_name_canteen_item_food_sample);
            operate = view.findViewById(R.id.tv_operate_item_food_sample);
            typeSample = view.findViewById(R.id.tv_type_food_sample);
            sampleName = view.findViewById(R.id.tv_name_food_sample);
            meals = view.findViewById(R.id.tv_meals_food_sample);
            browse = view.findViewById(R.id.tv_browse_food_sample);
            sampler = view.findViewById(R.id.tv_sampler_food_sample);
            crtTiem = view.findViewById(R.id.tv_time_sample_food_sample);
            address = view.findViewById(R.id.tv_address_sample_food_sample);
            unBlockTime = view.findViewById(R.id.tv_time_unblock_food_sample);
            orgaName = view.findViewById(R.id.tv_name_orgn_item_food_sample);
        }
    }

    /**
     * 自定义一个回调接口来实现Click事件
     *
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, FoodSampleSupervisionAdapter.ViewName viewName, int position);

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
