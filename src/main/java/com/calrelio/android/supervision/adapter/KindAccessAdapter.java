/*
 * Renders a single-choice set of category chips from BelongBean.DatasBean.BaseBelongBean names and
 * highlights the chip at selectedPos. Each chip's whole item view is tagged with its position, and
 * clicks go to onClick, which reports ITEM and the position to the registered listener. The
 * adapter never changes selectedPos itself. The caller sets it with setSelectedPos and must
 * refresh the adapter for the highlight to move.
 */
package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.BelongBean;

import java.util.List;

public class KindAccessAdapter extends RecyclerView.Adapter<KindAccessAdapter.MyHolder> implements View.OnClickListener{

    List<BelongBean.DatasBean.BaseBelongBean> mListBean;
    Context mContext;

    String mStrYear = "";
    /**
     * Index of the highlighted chip. It starts at 0, so the first chip is highlighted until the
     * caller changes it.
     */
    private int selectedPos;
    public int getSelectedPos() {
        return selectedPos;
    }
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    //定义接口回调
    private KindAccessAdapter.OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public KindAccessAdapter(Context context, List<BelongBean.DatasBean.BaseBelongBean> list) {
        this.mContext = context;
        this.mListBean = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kind_access, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        BelongBean.DatasBean.BaseBelongBean kindBean = mListBean.get(position);
        holder.kind.setText(kindBean.getName());
        //点击事件
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        //被选中项目的背景状态
        if (position == getSelectedPos()){
            holder.kind.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_detail));
            holder.kind.setTextColor(mContext.getResources().getColor(R.color.color_red_1));
        }else {
            holder.kind.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_corner_22));
            holder.kind.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero chips.
        return mListBean!=null ? mListBean.size():0;
    }

    /**
     * 当item被点击
     * @param v
     */
    public void onClick(View v) {
        // The listener is called without a null check, so setmOnItemClickListener must be called
        // before any chip can be tapped.
        int position = (int)v.getTag();
        mOnItemClickListener.onItemClick(v, KindAccessAdapter.ViewName.ITEM,position);
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView kind;
        public MyHolder(View view) {
            super(view);
            kind = view.findViewById(R.id.tv_kind_item);
        }
    }

    /**
     * 自定义一个回调接口来实现Click事件
     *
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, KindAccessAdapter.ViewName viewName, int position);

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
