/*
 * Shows name-and-number pairs from a list of NameValueBean, one small card per entry, with no
 * click handling. Rows are inflated from item_home_num, and onBindViewHolder fills each card with
 * the bean's name and its getNum() text.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.NameValueBean;

import java.util.List;

public class HomeNumAdapter extends RecyclerView.Adapter<HomeNumAdapter.MyHolder>{

    /**
     * Must be non-null, because getItemCount calls size() on it with no check; an empty list shows
     * no cards.
     */
    List<NameValueBean> mListBean;
    Context mContext;

    public HomeNumAdapter(List<NameValueBean> listBean, Context context) {
        this.mListBean = listBean;
        this.mContext = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_num, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Each bind reads the bean at the same index, so the list must not change without the
        // adapter being notified.
        NameValueBean numBean = mListBean.get(position);
        holder.name.setText(numBean.getName());
        holder.num.setText(numBean.getNum());
    }

    @Override
    public int getItemCount() {
        return mListBean.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        RelativeLayout rlBg;
        TextView name;
        TextView num;
        public MyHolder(View view) {
            super(view);
            rlBg = view.findViewById(R.id.rl_bg_item);
            name = view.findViewById(R.id.tv_name_item);
            num = view.findViewById(R.id.tv_num_item);
        }
    }
}
