/*
 * Shows viewers' chat lines in a chatroom as RecyclerView rows of sender, message and time, with
 * the message run through FaceConversionUtil's expression conversion. Each bind stores the raw
 * message text in the row's tag. The adapter is the click listener of every row and passes that
 * text to the listener set by setOnItemClickListener.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.livetalk.FaceConversionUtil;
import com.synebex.model.ChatroomInfoBean;

import java.util.List;

/**
 * 聊天室观众区：观众的文字（发送人、内容、时间）
 */
public class RongChatroom_viewer_RecyclerAdapter extends RecyclerView.Adapter<RongChatroom_viewer_RecyclerAdapter.MyViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context mContext;
    private List<ChatroomInfoBean> list;
    /**
     * Null until setOnItemClickListener is called, and taps are ignored until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public RongChatroom_viewer_RecyclerAdapter(Context context, List<ChatroomInfoBean> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ChatroomInfoBean bean = list.get(position);
        // A full-width colon follows the sender's name, so the name and the message read as one
        // line.
        holder.tv_rongviewer_name.setText(bean.getSendname() + "：");
        holder.tv_rongviewer_context.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, bean.getContext()));
        holder.tv_rongviewer_time.setText(bean.getRoomtime());
        // The tag keeps the unconverted text, so the listener gets the message as sent rather than
        // the converted display text.
        holder.itemView.setTag(bean.getContext());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rongchatroom_viewer_item, parent, false);
        // One shared listener is attached per created view; which message was tapped comes from
        // the tag, not from the listener.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_rongviewer_name, tv_rongviewer_context, tv_rongviewer_time;

        public MyViewHolder(View view) {
            super(view);
            tv_rongviewer_name = (TextView) view.findViewById(R.id.tv_rongviewer_name);
            tv_rongviewer_context = (TextView) view.findViewById(R.id.tv_rongviewer_context);
            tv_rongviewer_time = (TextView) view.findViewById(R.id.tv_rongviewer_time);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Passes the raw message text stored at this view's last bind.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }
}
