/*
 * Turns a list of beans into grid cells showing an icon, a name and a count. Each bind installs a
 * new click listener that captures its own bean, so a tap reports that bean's name rather than a
 * position; taps do nothing until setOnItemClickListener has been called.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.WarningListBean;

import java.util.List;

/**
 * Grid of the Warning tab: icon, name and count of each kind; a tap reports the kind's name.
 */
public class WarningListAdapter extends RecyclerView.Adapter<WarningListAdapter.Holder> {

    /**
     * Kept as given, not copied; edits by the caller appear after a notify call.
     */
    private List<WarningListBean> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public WarningListAdapter(List<WarningListBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_warning_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final so the click listener below can capture this row's bean.
        final WarningListBean bean = mList.get(position);
        holder.name.setText(bean.getName());
        // String.valueOf turns the count into text; an int passed straight to setText would be
        // taken as a string resource id.
        holder.num.setText(String.valueOf(bean.getNum()));
        // getIconRes must give a drawable resource id, since it goes to setImageResource.
        holder.icon.setImageResource(bean.getIconRes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, bean.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String content);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView num;

        Holder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon_warning_item);
            name = itemView.findViewById(R.id.tv_name_warning_item);
            num = itemView.findViewById(R.id.tv_num_warning_item);
        }
    }
}
