/*
 * Displays menu entries as icon-and-label tiles and reports taps by function name rather than by
 * position. The click listener is attached once per holder in onCreateViewHolder. It reads the
 * holder's current adapter position at tap time, so a recycled tile reports the entry it now
 * shows. onBindViewHolder only sets the label and the icon.
 */
package com.calrelio.android.supervision.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.MenusItemsBean;

import java.util.List;

public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.Holder> {

    List<MenusItemsBean> mList;
    private MenuGridAdapter.OnItemClickListener onItemClickListener;

    public MenuGridAdapter(List<MenusItemsBean> applyListBean) {
        mList = applyListBean;
    }

    @Override
    public MenuGridAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_menu, null);
        final MenuGridAdapter.Holder holder = new MenuGridAdapter.Holder(view);
        // Attaching the listener here creates one per holder instead of one per bind; the position
        // is looked up only when the tile is tapped.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // The host receives getFunctionName() while the tile displays getName(), so the
                // label and the reported key can differ.
                String applyName = mList.get(position).getFunctionName();
                // Used without a null check, so setOnItemClickListener must be called before the
                // first tap.
                onItemClickListener.onItemClick(view, applyName);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuGridAdapter.Holder holder, int position) {
        holder.mApplyNameTv.setText(mList.get(position).getName());
        // getImage() is passed to setImageResource, so it must be a drawable resource id.
        holder.mApplyImageIv.setImageResource(mList.get(position).getImage());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView mApplyNameTv;
        private ImageView mApplyImageIv;
        private View view;

        public Holder(View itemView) {
            super(itemView);
            view = itemView;
            mApplyNameTv = itemView.findViewById(R.id.tv_name_menu);
            mApplyImageIv = itemView.findViewById(R.id.img_icon_menu);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String functionName);
    }

}
