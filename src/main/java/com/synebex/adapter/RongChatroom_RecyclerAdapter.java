/*
 * Shows chat-room messages, and each row shows text, a voice icon or an image depending on which
 * fields of its ChatroomInfoBean are set. onBindViewHolder decides which views are visible. The
 * holder's listeners open the full image in DoubleroomBigImg or play the voice clip on a
 * background thread. A tap on the row passes the message text to the registered listener, using
 * the bean stored as the row's tag.
 */
package com.synebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.livetalk.DoubleroomBigImg;
import com.synebex.activity.livetalk.FaceConversionUtil;
import com.synebex.model.ChatroomInfoBean;
import com.synebex.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class RongChatroom_RecyclerAdapter extends RecyclerView.Adapter<RongChatroom_RecyclerAdapter.MyViewHolder> implements View.OnClickListener{

    private LayoutInflater inflater;
    private Context mContext;
    private List<ChatroomInfoBean> list;
    public RongChatroom_RecyclerAdapter(Context context, List<ChatroomInfoBean> list){
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public static interface OnRecyclerViewItemClickListener{
        void onItemClick(View view , String data);
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener ) {
        this.mOnItemClickListener = listener ;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Loaded on every bind, but used only by the voice branch.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.lll_yuyin);

        holder.tv_chatroomtime.setText(list.get(position).getRoomtime());

        // The three checks are independent, not else-if, so a later one overrides an earlier one.
        // Voice hides the text, and an image hides both text and voice, so a message with both
        // voice and image shows as an image.
        if(!list.get(position).getContext().equals("")){
            holder.tv_chatroomcontext.setVisibility(View.VISIBLE);
            holder.tv_chatroomtime.setCompoundDrawables(null, null, null , null);
            holder.iv_voicemsg.setVisibility(View.GONE);
            holder.iv_roomimg.setVisibility(View.GONE);
            // The text goes through FaceConversionUtil, and the SpannableString it returns is
            // displayed in place of the plain string.
            final SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext,list.get(position).getContext());
            holder.tv_chatroomcontext.setText(spannableString);
        }
        if(list.get(position).getRoomvoice() != null){
            holder.iv_voicemsg.setVisibility(View.VISIBLE);
            // The time is shown with a trailing double-quote character after it.
            holder.tv_chatroomtime.setText(""+list.get(position).getRoomtime()+"\"");
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            // setCompoundDrawables uses the drawable's current bounds as they are, which is why
            // the bounds are set just above to the minimum size.
            holder.tv_chatroomtime.setCompoundDrawables(null, null, drawable , null);
            holder.tv_chatroomcontext.setVisibility(View.GONE);
            holder.iv_roomimg.setVisibility(View.GONE);
        }

        if(list.get(position).getRoomimg() != null){
            holder.iv_roomimg.setVisibility(View.VISIBLE);
            // Clears any voice icon left on the time view by a recycled row.
            holder.tv_chatroomtime.setCompoundDrawables(null, null, null , null);
            holder.tv_chatroomcontext.setVisibility(View.GONE);
            holder.iv_voicemsg.setVisibility(View.GONE);
            // A bitmap already held in the bean is used directly. Otherwise the thumbnail URI is
            // loaded through ImageLoader with the shared display options.
            if(list.get(position).getRoombit() != null){
                holder.iv_roomimg.setImageBitmap(list.get(position).getRoombit());
            }else{
                ImageLoader.getInstance().displayImage(list.get(position).getThumUri().toString(), holder.iv_roomimg,ImageLoaderHelper.getInstance(mContext).getDisplayOptions());
            }
        }
        // The whole bean is tagged, and onClick reads its text from it.
        holder.itemView.setTag(list.get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rongchatroom_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_chatroomcontext,tv_chatroomtime;
        ImageView iv_roomimg,iv_voicemsg;
        public MyViewHolder(View view){
            super(view);

            tv_chatroomcontext = (TextView) view.findViewById(R.id.tv_chatroomcontext);
            tv_chatroomtime = (TextView) view.findViewById(R.id.tv_chatroomtime);
            iv_roomimg = (ImageView) view.findViewById(R.id.iv_roomimg);
            iv_voicemsg = (ImageView) view.findViewById(R.id.iv_voicemsg);

            iv_roomimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.setClass(mContext, DoubleroomBigImg.class);
                    Bundle bun = new Bundle();
                    // Reads the image of the current adapter position at click time and passes it
                    // as the string extra imguri.
                    bun.putString("imguri",list.get(getAdapterPosition()).getRoomimg().toString());
                    it.putExtras(bun);
                    mContext.startActivity(it);
                }
            });
            iv_voicemsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setDataSource and the blocking prepare call run on a new thread so they stay
                    // off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each tap creates its own player, which is released on completion, on
                            // error, or when setup throws IOException.
                            final MediaPlayer mMediaPlayer = new MediaPlayer();
                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    mp.release();
                                    // Returning true marks the error as handled, so MediaPlayer
                                    // does not also call the completion listener, which would
                                    // release the player a second time.
                                    return true;
                                }
                            });
                            try {
                                mMediaPlayer.setDataSource(mContext,list.get(getAdapterPosition()).getRoomvoice());
                                // Playback begins in the prepared callback registered above, not
                                // here.
                                mMediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                mMediaPlayer.release();
                            }
                        }
                    }).start();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            // The listener receives the message text, not an id.
            mOnItemClickListener.onItemClick(v,  ((ChatroomInfoBean) v.getTag()).getContext());
        }
    }
}
