package com.calrelio.android.supervision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.ComplaintFeedBackBean;

import java.util.List;

public class ComplaintFeedbackAdapter extends RecyclerView.Adapter<ComplaintFeedbackAdapter.MyHolder> implements View.OnClickListener {
    Context mContext;
    List<ComplaintFeedBackBean.DataBean> mListBean;
    /**
     * Optional; onClick does nothing while it is null.
     */
    private ComplaintFeedbackAdapter.OnItemClickListener mOnItemClickListener;

    public ComplaintFeedbackAdapter(List<ComplaintFeedBackBean.DataBean> list, Context context){
        this.mListBean = list;
        this.mContext = context;
    }

    /**
     * 设置回调监听
     * @param listener
     */
    public void setmOnItemClickListener(ComplaintFeedbackAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public enum ViewName { ITEM, PRACTISE }

    @NonNull
    @Override
    public ComplaintFeedbackAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflates with the parent's context and passes the parent without attaching to it, so the
        // row gets layout params suited to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_complaint_feedback, viewGroup, false);
        return new ComplaintFeedbackAdapter.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintFeedbackAdapter.MyHolder myHolder, int i) {
        ComplaintFeedBackBean.DataBean bean = mListBean.get(i);
        // The null check comes first so a record without the flag falls to the else branch instead
        // of throwing; both branches set both views because holders are reused across records.
        if (bean.getIsSupervise()!=null&&bean.getIsSupervise().equals("1")){//待处理
            myHolder.tvBtnTodo.setVisibility(View.VISIBLE);
            myHolder.todo.setVisibility(View.GONE);
        }else{
            myHolder.tvBtnTodo.setVisibility(View.GONE);
            myHolder.todo.setVisibility(View.VISIBLE);
        }

        myHolder.content.setText(bean.getContent());
        myHolder.feedbackType.setText(bean.getFeedbackTypeName());
        myHolder.organ.setText(bean.getOrganName());
        myHolder.status.setText(bean.getStatusName());
        myHolder.todoOrgan.setText(bean.getSuperviseOrgName());
        myHolder.crtTime.setText(bean.getCrtTime());

        // As above, a null flag counts as no picture, and clearing the listener stops a reused row
        // that once showed a preview from still responding.
        if (bean.getIsPath()!=null&&bean.getIsPath().equals("1")){
            myHolder.src.setText("预览");
            myHolder.src.setTextColor(mContext.getResources().getColor(R.color.red));
            myHolder.src.setOnClickListener(this);
        }else{
            myHolder.src.setText("无图片");
            myHolder.src.setTextColor(mContext.getResources().getColor(R.color.text_color));
            myHolder.src.setOnClickListener(null);
        }

        // Tags are reset on every bind so onClick reads the position of the record the row shows
        // now, not the one the holder was first bound to.
        myHolder.todo.setTag(i);
        myHolder.replay.setTag(i);
        myHolder.src.setTag(i);

        myHolder.todo.setOnClickListener(this);
        myHolder.replay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The cast relies on every view that has this adapter as its listener carrying an Integer
        // tag from onBindViewHolder.
        int position = (int) view.getTag();
        if (mOnItemClickListener!=null){
            switch (view.getId()){
                case  R.id.tv_pic_item:
                case R.id.tv_replay_item:
                case R.id.tv_todo_item:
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
        TextView tvBtnTodo;

        TextView content;
        TextView feedbackType;
        TextView organ;
        TextView status;
        TextView todoOrgan;
        TextView crtTime;
        TextView src;
        TextView replay;
        TextView todo;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            tvBtnTodo = itemView.findViewById(R.id.tv_status_btn_item);
            content = itemView.findViewById(R.id.tv_content_item);
            feedbackType = itemView.findViewById(R.id.tv_feedback_type_item);
            organ = itemView.findViewById(R.id.tv_orgin_item);
            status = itemView.findViewById(R.id.tv_status_item);
            todoOrgan = itemView.findViewById(R.id.tv_orgin_todo_item);
            crtTime = itemView.findViewById(R.id.tv_crt_time_item);
            src = itemView.findViewById(R.id.tv_pic_item);
            replay = itemView.findViewById(R.id.tv_replay_item);
            todo = itemView.findViewById(R.id.tv_todo_item);
        }
    }
}
