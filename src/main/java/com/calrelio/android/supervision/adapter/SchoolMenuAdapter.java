/*
 * Shows a school's dishes as rows of item_school_menu with name, type, main material, accessories
 * and remark. Whether the dish has an image path switches the browse view between a green 浏览
 * button and a plain grey 无图片 label. The detail and browse views carry their row position as a tag
 * and share the adapter's onClick. onClick forwards either one to the registered listener as
 * ViewName.PRACTISE.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.SchoolMenuBean;

import java.util.List;

public class SchoolMenuAdapter extends RecyclerView.Adapter<SchoolMenuAdapter.MyHolder> implements View.OnClickListener {


    List<SchoolMenuBean.DataBean>mList;
    Context mContext;

    /**
     * Optional; onClick does nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public SchoolMenuAdapter(List<SchoolMenuBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attached later by the RecyclerView, not by the inflater, so the layout params from the
        // XML root are kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_school_menu,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        SchoolMenuBean.DataBean bean= mList.get(position);
        holder.foodName.setText(bean.getDishesName());
        holder.foodType.setText(bean.getDishesTypeText());
        holder.ingredients.setText(bean.getMainMaterial());
        holder.accessories.setText(bean.getAccessories());
        holder.remark.setText(bean.getRemark());
        // TextUtils.isEmpty is true for both a null path and an empty one, so both show the
        // no-picture label. Each branch sets text, colour and background, so a recycled holder
        // does not keep the other branch's look.
        if (TextUtils.isEmpty(bean.getIsPath())){
            holder.browse.setText("无图片");
            holder.browse.setTextColor( mContext.getResources().getColor(R.color.deep_grey));
            // Clearing the background removes the button look left by an earlier row that had an
            // image.
            holder.browse.setBackground(null);
        }else {
            holder.browse.setText("浏览");
            holder.browse.setTextColor( mContext.getResources().getColor(R.color.white));
            holder.browse.setBackground( mContext.getResources().getDrawable(R.drawable.bg_btn_green));
            holder.browse.setTag(position);
            holder.browse.setOnClickListener(this);
        }

        // These lines run for every row, so browse gets its tag and the click listener in both
        // branches, including the no-picture label; the tag and listener set in the else branch
        // are set again here.
        holder.detail.setTag(position);
        holder.browse.setTag(position);

        holder.detail.setOnClickListener(this);
        holder.browse.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the row index set during binding.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // Both ids lead to the same PRACTISE call; the receiver tells detail from browse by
            // view.getId().
            switch (v.getId()) {
                case R.id.tv_detail_item:
                case R.id.tv_browse_item:

                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
                default:
                    break;
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, ViewName item, int position);
    }
    public enum ViewName {
        ITEM,
        PRACTISE
    }
    /**
     * Looks up the row's views once, when the holder is created.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView foodName;
        TextView detail;
        TextView foodType;
        TextView ingredients;
        TextView accessories;
        TextView remark;
        TextView browse;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            foodName =itemView.findViewById(R.id.tv_food_name_item);
            detail=itemView.findViewById(R.id.tv_detail_item);
            foodType=itemView.findViewById(R.id.tv_food_type_item);
            ingredients=itemView.findViewById(R.id.tv_ingredients_item);
            accessories=itemView.findViewById(R.id.tv_accessories_item);
            remark=itemView.findViewById(R.id.tv_remark_item);
            browse=itemView.findViewById(R.id.tv_browse_item);

        }
    }
}
