/*
 * Binds accompany-meal plan records to rows showing organisation, plan time, persons, place and
 * plan content, and routes button taps back to one listener. onBindViewHolder stores the row
 * position as the view tag on each clickable button and registers the adapter itself as their
 * click handler. onClick reads that tag back and forwards the view and the position. The name
 * passed is always PRACTISE, so the host tells the operate and browse buttons apart by the view it
 * receives.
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
import com.calrelio.android.supervision.bean.AccompanyListBean;

import java.util.List;

/**
 * 陪餐计划列表；操作和浏览按钮回调所点的控件和行号，浏览只在计划有图片时可点。
 */
public class AccompanySupervisionAdapter extends RecyclerView.Adapter<AccompanySupervisionAdapter.MyHolder> implements View.OnClickListener {

    /**
     * The caller's list is kept as given; getItemCount treats null as empty, but onBindViewHolder
     * indexes it directly.
     */
    List<AccompanyListBean.DataBean> mList;
    Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public AccompanySupervisionAdapter(List<AccompanyListBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Optional; while no listener is set, taps on either button do nothing.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_accompany_supervision, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        AccompanyListBean.DataBean bean = mList.get(position);
        holder.school.setText(bean.getOrganName());
        holder.time.setText(bean.getPlanTime());
        holder.persons.setText(bean.getAccMealPersons());
        holder.place.setText(bean.getDinnerPartyPlace());
        holder.content.setText(bean.getPlanContent());
        // TextUtils.isEmpty is true for both null and a zero-length path, so both cases show 无图片
        // and give no callback; clearing the listener also undoes one left on a recycled holder
        // whose earlier row had images.
        if (TextUtils.isEmpty(bean.getIsPath())) {
            holder.browse.setText("无图片");
            holder.browse.setTextColor(mContext.getResources().getColor(R.color.text_color));
            holder.browse.setOnClickListener(null);
        } else {
            holder.browse.setText("浏览");
            holder.browse.setTextColor(mContext.getResources().getColor(R.color.color_red_1));
            // The tag must be the Integer set here, because onClick unboxes it with an (int) cast.
            holder.browse.setTag(position);
            holder.browse.setOnClickListener(this);
        }
        // The operate button is wired on every row, whether or not the plan has images.
        holder.operate.setTag(position);
        holder.operate.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // For example, tapping operate on the third row sends that view, PRACTISE and 2.
            mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, AccompanySupervisionAdapter.ViewName viewName, int position);
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView school;
        TextView operate;
        TextView time;
        TextView persons;
        TextView place;
        TextView content;
        TextView browse;

        MyHolder(View view) {
            super(view);
            school = view.findViewById(R.id.tv_school_item_accompany);
            operate = view.findViewById(R.id.tv_operate_item_accompany);
            time = view.findViewById(R.id.tv_time_item_accompany);
            persons = view.findViewById(R.id.tv_persons_item_accompany);
            place = view.findViewById(R.id.tv_place_item_accompany);
            content = view.findViewById(R.id.tv_content_item_accompany);
            browse = view.findViewById(R.id.tv_browse_item_accompany);
        }
    }
}
