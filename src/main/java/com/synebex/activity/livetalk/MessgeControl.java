/*
 * Keeps the messages of one chatroom screen in two lists, one for speaker messages and one for
 * viewer messages, and redraws the matching RecyclerView after each new entry.
 * registerReceiveMessageListener must run first. It stores the two RecyclerViews, the adapter
 * context and the speaker and user ids, hooks the Rong receive listener and creates empty lists;
 * until then the three send methods return without effect. Messages the local user sends come in
 * through those send methods, while incoming ones arrive in onReceived and are routed by comparing
 * the sender id with speakerUid. Text can land in either list, but images and voice are kept only
 * when they come from the speaker.
 */
package com.synebex.activity.livetalk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.synebex.adapter.RongChatroom_RecyclerAdapter;
import com.synebex.adapter.RongChatroom_viewer_RecyclerAdapter;
import com.synebex.model.ChatroomInfoBean;
import com.synebex.utils.TimeUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class MessgeControl {
    /**
     * Shared instance returned by getInstance; it is set either there or by the Context
     * constructor.
     */
    private static MessgeControl self;
    /**
     * mContext and the preferences come from init, while the adapters are built with context,
     * which comes from registerReceiveMessageListener.
     */
    public Context mContext;
    private Context context;
    private SharedPreferences sharedPreferences;
    public String userId, speakerUid;
    private ChatroomInfoBean model;
    /**
     * Speaker and viewer message lists. Both stay null until registerReceiveMessageListener
     * creates them, and each later call replaces them with empty lists.
     */
    private List<ChatroomInfoBean> listmster;
    private List<ChatroomInfoBean> listviewer;
    private LinearLayoutManager layoutManager;
    private RongChatroom_RecyclerAdapter recycleAdapter;
    private RongChatroom_viewer_RecyclerAdapter masterAdapter;
    private VoiceMessage mvoiceMessage;
    /**
     * Set only by registerSendVoiceListener and used as the target id when an incoming image is
     * downloaded, so it stays empty until a voice message has been sent.
     */
    private String roomid = "";
    private RecyclerView viewers_relview, pick_relview;
    private String mymsg;
    private static final String TAG = "rrrrrrrrr";

    public MessgeControl() {
    }

    /**
     * The Context argument is not stored; constructing with it only makes this object the one
     * getInstance returns.
     */
    public MessgeControl(Context context) {
        self = this;
    }

    /**
     * Creates the instance lazily with the no-argument constructor, so init and
     * registerReceiveMessageListener still have to be called on it.
     */
    public static MessgeControl getInstance() {
        if (self == null) {
            self = new MessgeControl();
        }
        return self;
    }

    /**
     * Stores the caller's context and opens that context's default SharedPreferences.
     */
    public void init(Context context) {
        mContext = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 注册文字消息监听
     *
     * @param mymsg
     * @param isSpeak
     * @param usrername
     */
    public void registerSendMessageListener(String mymsg, boolean isSpeak, String usrername) {
        if (listmster == null) return;   // the room's lists come with the token reply
        Log.e("rrrrrrrrrr", "isSpeak=" + isSpeak);
        // A text entry from the local user holds the name, the text and the current time formatted
        // by TimeUtil.getHourFromLongs, with no image or voice.
        model = new ChatroomInfoBean();
        model.setSendname(usrername);
        model.setContext(mymsg);
        model.setRoomimg(null);
        model.setRoomvoice(null);
        model.setRoomtime(TimeUtil.getHourFromLongs(TimeUtil.getNow()));
        // isSpeak picks the list: true adds to the speaker list and false adds to the viewer list.
        if (isSpeak) {
            listmster.add(model);
            updatamaster(listmster);
        } else {
            listviewer.add(model);
            updataviewer(listviewer);
        }
    }

    /**
     * 注册语音监听
     *
     * @param chatroomid
     * @param voiceMessage
     * @param isSpeak
     * @param voicetime
     */
    public void registerSendVoiceListener(String chatroomid, Uri voiceMessage, boolean isSpeak, int voicetime) {
        if (listmster == null) return;   // the room's lists come with the token reply
        Log.e("rrrrrrrrrr", "isSpeak=" + isSpeak);
        // Remembers the room id for the image downloads started in onReceived.
        roomid = chatroomid;
        model = new ChatroomInfoBean();
        model.setContext("");
        model.setRoomimg(null);
        model.setRoomvoice(voiceMessage);
        // For voice entries the time field holds the voicetime argument turned into text, not a
        // clock time.
        model.setRoomtime(String.valueOf(voicetime));
        // Voice sent with isSpeak false is not added to either list.
        if (isSpeak) {
            listmster.add(model);
            updatamaster(listmster);
        }
    }

    /**
     * 注册图片消息监听
     *
     * @param imagebitmap
     * @param imageFile
     * @param isSpeak
     */
    public void registerSendImageListener(Bitmap imagebitmap, Uri imageFile, boolean isSpeak) {
        if (listmster == null) return;   // the room's lists come with the token reply
        Log.e("rrrrrrrrrr", "isSpeak=" + isSpeak + "bitmap=" + imagebitmap);
        model = new ChatroomInfoBean();
        model.setRoomimg(imageFile);
        // Sent images keep both the file Uri and the Bitmap; received images get a null Bitmap
        // instead.
        model.setRoombit(imagebitmap);
        model.setRoomtime(TimeUtil.getHourFromLongs(TimeUtil.getNow()));
        model.setContext("");
        model.setRoomvoice(null);
        if (isSpeak) {
            listmster.add(model);
            updatamaster(listmster);
        }
    }

    /**
     * 注册接受消息监听
     *
     * @param userid
     * @param speaker
     */
    public void registerReceiveMessageListener(String userid, String speaker, RecyclerView pick_rel, RecyclerView view_rel, Context mcontext) {
        viewers_relview = view_rel;
        pick_relview = pick_rel;
        context = mcontext;
        speakerUid = speaker;
        userId = userid;
        RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
        // Fresh lists mean that messages kept from an earlier call are dropped each time this
        // runs.
        listmster = new ArrayList<>();
        listviewer = new ArrayList<>();
    }


    /**
     * Rebuilds the speaker RecyclerView from scratch with a new vertical LinearLayoutManager and a
     * new adapter over the whole list, then scrolls toward its end. It needs pick_relview and
     * context from registerReceiveMessageListener.
     */
    private void updatamaster(List<ChatroomInfoBean> list) {
        layoutManager = new LinearLayoutManager(context);
        recycleAdapter = new RongChatroom_RecyclerAdapter(context, list);
        pick_relview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置Adapter
        pick_relview.setAdapter(recycleAdapter);
        pick_relview.smoothScrollToPosition(list.size());
        recycleAdapter.notifyDataSetChanged();
        pick_relview.setItemAnimator(new DefaultItemAnimator());//动画
        recycleAdapter.setOnItemClickListener(new RongChatroom_RecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, String data) {
            }
        });
    }

    /**
     * This is the same rebuild for the viewer RecyclerView, using the viewer adapter class and
     * viewers_relview.
     */
    private void updataviewer(List<ChatroomInfoBean> list) {
        layoutManager = new LinearLayoutManager(context);
        masterAdapter = new RongChatroom_viewer_RecyclerAdapter(context, list);
        viewers_relview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置Adapter
        viewers_relview.setAdapter(masterAdapter);
        viewers_relview.smoothScrollToPosition(list.size());
        masterAdapter.notifyDataSetChanged();
        viewers_relview.setItemAnimator(new DefaultItemAnimator());//动画
        masterAdapter.setOnItemClickListener(new RongChatroom_viewer_RecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, String data) {
            }
        });
    }

    /**
     * 接收消息监听
     */
    RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        // Rong calls this for each incoming message. The content type decides how the message
        // becomes a ChatroomInfoBean, and the sender id decides which list it joins.
        @Override
        public boolean onReceived(Message message, int i) {
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                Log.e(TAG, "接收到一条【文字消息】" + "-----"+message.getContent().getUserInfo().getName());
                model = new ChatroomInfoBean();
                model.setContext(textMessage.getContent());
                // Only text entries take the sender's display name from the message's user info;
                // image and voice entries store the sender id instead.
                model.setSendname(message.getContent().getUserInfo().getName());
                model.setRoomimg(null);
                model.setRoomtime(TimeUtil.getHourFromLongs(message.getSentTime()));
                model.setRoomvoice(null);
                // Text from speakerUid goes to the speaker list, and text from any other sender
                // goes to the viewer list.
                if (message.getSenderUserId().equals(speakerUid)) {
                    listmster.add(model);
                    updatamaster(listmster);
                } else {
                    listviewer.add(model);
                    updataviewer(listviewer);
                }
                return false;

            } else if (message.getContent() instanceof ImageMessage) {
                final ImageMessage imageMessage = (ImageMessage) message.getContent();
                Log.e(TAG, "收收收收【图片消息】----Uri--" + imageMessage.getThumUri() + "=net==" + imageMessage.getRemoteUri());

                model = new ChatroomInfoBean();
                model.setSendname(message.getSenderUserId());
                // The remote Uri is preferred, and the thumbnail Uri is used only when no remote
                // one is present.
                if (imageMessage.getRemoteUri() == null) {
                    model.setRoomimg(imageMessage.getThumUri());
                } else {
                    model.setRoomimg(imageMessage.getRemoteUri());
                }

                model.setRoombit(null);
                model.setThumUri(imageMessage.getThumUri());
                model.setRoomtime(TimeUtil.getHourFromLongs(message.getSentTime()));
                model.setContext("");
                model.setRoomvoice(null);
                // Images from anyone other than the speaker are not listed, though the download
                // below still runs for them.
                if (message.getSenderUserId().equals(speakerUid)) {
                    listmster.add(model);
                    updatamaster(listmster);
                }

                // Downloads the remote image on a new thread into the chatroom named by roomid.
                // The callback only logs the result, so the listed entry keeps the Uri set above.
                if (imageMessage.getRemoteUri() != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RongIMClient.getInstance().downloadMedia(Conversation.ConversationType.CHATROOM, roomid,
                                    RongIMClient.MediaType.IMAGE, imageMessage.getRemoteUri().toString(), new RongIMClient.DownloadMediaCallback() {

                                        @Override
                                        public void onProgress(int i) {

                                        }

                                        @Override
                                        public void onSuccess(java.lang.String s) {
                                            Log.e(TAG, "onSuccess:" + s);

                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            Log.e(TAG, "onError:" + errorCode.getValue());
                                        }
                                    });
                        }
                    }).start();

                }

            } else if (message.getContent() instanceof VoiceMessage) {
                final VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                Log.e(TAG, "VoiceMessage--收收收收--接收到一条【语音消息】-----" + voiceMessage.getUri() + "====" + voiceMessage.getDuration());
                mvoiceMessage = voiceMessage;
                model = new ChatroomInfoBean();
                model.setSendname(message.getSenderUserId());

                model.setContext("");
                model.setRoomimg(null);
                model.setRoomvoice(voiceMessage.getUri());
                // The duration is stored as text in the time field, the same way
                // registerSendVoiceListener stores voicetime.
                model.setRoomtime(String.valueOf(voiceMessage.getDuration()));

                // Voice from anyone but the speaker is dropped.
                if (message.getSenderUserId().equals(speakerUid)) {
                    listmster.add(model);
                    updatamaster(listmster);
                }
            }
            // Returns false for every message type, matching the text branch's own return.
            return false;
        }
    };

}
