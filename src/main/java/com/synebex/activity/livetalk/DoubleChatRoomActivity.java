/*
 * Runs a chat room screen. On creation it reads the room id, room name and speaker id from the
 * Intent, and the user's id, name, avatar and app token from shared preferences. It then requests
 * an IM token over HTTP, connects the IM client, registers a message type and joins the room,
 * ending the loading dialog on success or on each failure. Only the user whose id equals
 * speakerUid may send gallery images, camera photos and voice; text can be sent by anyone. Each
 * send goes to the room through the IM client and is also reported to MessgeControl, which also
 * gets the receive listener bound to the two RecyclerViews. Leaving the screen quits the room,
 * onStart and onStop drive app indexing, and onResume and onPause drive page analytics.
 */
package com.synebex.activity.livetalk;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.RongCloudModel;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ImageHandle;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.Base64;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 自由交谈室
 */
@ContentView(R.layout.activity_doublechatroom)
public class DoubleChatRoomActivity extends BaseActivity implements Handler.Callback {

    /**
     * Input bar whose operation listener, set at the end of onCreate, routes text, gallery, camera
     * and voice sends.
     */
    @ViewInject(R.id.messageInputLayout)
    private MessageInputLayout messageInputLayout;


    @ViewInject(R.id.title_tv)
    private TextView title_tv;                 //标题

    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;

    /**
     * Passed with viewers_relview to MessgeControl's receive listener when connecting starts.
     */
    @ViewInject(R.id.pick_relview)
    private RecyclerView pick_relview;

    @ViewInject(R.id.viewers_relview)
    private RecyclerView viewers_relview;

    /**
     * Static, so it outlives this activity instance. It holds the value returned by
     * RongIMClient.connect and is read only as a connected-or-not check in sendMessage; the sends
     * themselves go through RongIMClient.getInstance().
     */
    public static RongIMClient mRongIMClient;


    /**
     * File URI of the camera output, set in selectCamera before the capture starts.
     * onActivityResult reads it back because the IMAGEMESSAGE branch ignores the returned Intent.
     */
    private Uri ImgUri;

    private String chatroomId;

    private String chatroomname;

    /**
     * Speaker id from the Intent. Comparing it with usrid decides who may send media, and the same
     * comparison is passed to MessgeControl as a flag with every send.
     */
    private String speakerUid;

    /**
     * Loaded from shared preferences in onCreate, defaulting to an empty string when unset; usrid,
     * username and userportraiture are also sent when requesting the IM token.
     */
    private String usrid;

    /**
     * App session token, sent as the "token" form field of the IM token request. It is not the IM
     * token, which is stored under "rongcloudtoken".
     */
    private String token;

    private String username;

    private String userportraiture;

    private static final String TAG = "rrrrrrrrrr";

    /**
     * Request code for the camera capture, and the value 1 that handleMessage treats as an image
     * to send.
     */
    private static final int IMAGEMESSAGE = 1;
    /**
     * Request code that selectPic passes for the gallery pick; onActivityResult sends the URI
     * picked under this code as an image.
     */
    private static final int VOICEMESSAGE = 2;

    /**
     * Main-thread handler created with this activity as its Callback, so messages sent to it reach
     * handleMessage.
     */
    private Handler mHandler;

    /**
     * Handler on the "SendMessage" background thread; onDestroy quits that thread's looper.
     */
    private Handler mWorkHandler;
    /**
     * App Indexing API 客户端
     */
    private GoogleApiClient client2;

    /**
     * Last MediaPlayer reported through the input layout's Voicestop callback.
     */
    private MediaPlayer playerrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The room id read here is used for the token request, the join, every send and quitting;
        // the room name becomes the title text.
        chatroomId = getIntent().getStringExtra("chatroomId");
        speakerUid = getIntent().getStringExtra("speakerUid");
        Log.e("rrrrrr", "speakerUid=" + speakerUid);
        chatroomname = getIntent().getStringExtra("chatroomname");
        title_middle_tv.setVisibility(View.GONE);
        title_tv.setText(chatroomname);

        SharedPreferences store = ApplicationUtil.getSharedPreferences();
        usrid = store.getString("userid", "");
        username = store.getString("username", "");
        userportraiture = store.getString("avatar", "");
        token = store.getString("token", "");

        // Shows the loading dialog and starts the async token request; on success it leads to
        // connecting and joining chatroomId.
        getRongCloudToken(usrid, username, userportraiture, token, chatroomId);
        // The thread is started before its looper is read, because getLooper needs a running
        // thread.
        HandlerThread mHandlerThread = new HandlerThread("SendMessage");
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());

        mHandler = new Handler(this);

        client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        messageInputLayout.setOnOperationListener(new MessageInputLayout.OnOperationListener() {
            @Override
            public void selectPic() {
                //选择图片
                if (usrid.equals(speakerUid)) {
                    // Gallery pick of any image type; the result arrives under request code
                    // VOICEMESSAGE.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, VOICEMESSAGE);
                } else {
                    // Non-speakers get a toast saying viewers may send only text; the same check
                    // guards the camera and voice options.
                    ToastUtil.show(DoubleChatRoomActivity.this, "观众只能发送文字!");
                }
            }

            @Override
            public void selectCamera() {
                //打开照相机
                if (usrid.equals(speakerUid)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Capture target at the external storage root, named by the current time in
                    // milliseconds plus ".jpg".
                    File file = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    // On API 23 and later the CAMERA runtime permission is checked first. If it is
                    // missing, request 222 is made, a toast asks the user to enable the camera,
                    // and this tap ends without starting the camera, so the user must tap again
                    // after granting.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(
                                DoubleChatRoomActivity.this,
                                Manifest.permission.CAMERA);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            // 未授予相机权限时先申请
                            ActivityCompat.requestPermissions(DoubleChatRoomActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    222);
                            ToastUtil.show(DoubleChatRoomActivity.this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
                            return;
                        }
                        // Both branches set ImgUri and EXTRA_OUTPUT the same way, so the camera
                        // writes the photo to this file and onActivityResult finds it through
                        // ImgUri.
                        ImgUri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUri);
                    } else {
                        ImgUri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUri);
                    }
                    // Result comes back to onActivityResult under IMAGEMESSAGE.
                    startActivityForResult(intent, IMAGEMESSAGE);
                } else {
                    ToastUtil.show(DoubleChatRoomActivity.this, "观众只能发送文字!");
                }
            }

            @Override
            public void selectVoice(String amrpath, int amrTime) {
                //发送语音消息
                if (usrid.equals(speakerUid)) {
                    // The recorded file is expected under "a_sq" on external storage, named by
                    // amrpath. amrTime is passed as the voice duration.
                    File voiceFile = new File(Environment
                            .getExternalStorageDirectory().getAbsolutePath() + "/a_sq/" + amrpath);
                    Log.e(TAG, "voicetime=" + amrTime);
                    VoiceMessage vocMsg = VoiceMessage.obtain(Uri.fromFile(voiceFile), amrTime);
                    UserInfo userInfo = new UserInfo(usrid, username, null);
                    vocMsg.setUserInfo(userInfo);
                    // Sent directly with the IM client's SendMessageCallback form rather than
                    // through sendMessage. Success and error are only logged.
                    RongIMClient.getInstance().sendMessage(
                            Conversation.ConversationType.CHATROOM,
                            chatroomId, vocMsg,
                            null,
                            null,
                            new RongIMClient.SendMessageCallback() {
                                @Override
                                public void onSuccess(Integer integer) {
                                    Log.e(TAG, "发发发发送是是是是是是成功");
                                }

                                @Override
                                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                    Log.e(TAG, "发送发发发发发失败");
                                }
                            });

                    // Reported to MessgeControl right after the send starts, not after it
                    // succeeds. The speaker flag is always true here, because this branch runs
                    // only for the speaker.
                    MessgeControl.getInstance().registerSendVoiceListener(chatroomId,
                            Uri.fromFile(voiceFile), usrid.equals(speakerUid), amrTime);
                } else {
                    ToastUtil.show(DoubleChatRoomActivity.this, "观众只能发送文字!");
                }
            }

            @Override
            public void Voicestop(MediaPlayer player) {                                                //停止音频
                // Stored for this activity; the input layout decides when to report a player.
                playerrong = player;
            }

            @Override
            public void selectLocation() {
                //选择位置
            }

            @Override
            public void sendmsg(String msg) {
                //发送普通文本
                TextMessage textMessage = TextMessage.obtain(msg);
                // The same fixed extra text is attached to every text message.
                textMessage.setExtra("文字附加信息");                                                    // 消息中的附加信息
                // sendMessage stamps the user info and refuses while mRongIMClient is null.
                // MessgeControl is told on the next line either way, with the text, the speaker
                // flag and the username.
                sendMessage(textMessage, chatroomId);
                MessgeControl.getInstance().registerSendMessageListener(msg, usrid.equals(speakerUid), username);
            }

        });
    }

    @Event(value = {R.id.title_back_img})
    private void onClick(View view) {
        // Only the back image is bound; finishing leads to onDestroy, which quits the chat room.
        Intent i = new Intent();
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("rrrrr", "data=" + data + "requestCode=" + requestCode);
        // Camera result. The photo is at ImgUri, so it is sent only when ImgUri is set and the
        // result is RESULT_OK.
        if (requestCode == IMAGEMESSAGE) {
            if (ImgUri != null && resultCode == RESULT_OK) {
                Log.e("rrrrrrr", "uri11111=" + ImgUri);
                sendImageMessage(ImgUri);
            }
        } else if (requestCode == VOICEMESSAGE && data != null) {
            // Gallery result. The content URI from the returned Intent is sent whenever data is
            // present.
            Uri uri = data.getData();
            sendImageMessage(uri);
        }
    }

    /** * 根据不同方式选择图片后，获取图片的真实路径 * * @param mUri * @return */
    public String getFilePath(Uri mUri) {
        // A "file" URI yields its path directly; any other scheme is looked up through the content
        // resolver. The result stays null if FileNotFoundException is thrown.
        String mFilePath = null;
        try {
            if (mUri.getScheme().equals("file")) {
                mFilePath = mUri.getPath();
            } else {
                mFilePath = getFilePathByUri(mUri);
            }
        } catch (FileNotFoundException e) {
        }
        return mFilePath;
    }

    /** * 通过uri获取文件的绝对路径 * * @param mUri * @return * @throws java.io.FileNotFoundException */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        String path = null;
        // The path is the data column of the first row.
        Cursor cursor = getContentResolver().query(mUri, null, null, null, null);
        cursor.moveToFirst();
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * POSTs the app credentials to get the IM token. The status is compared as a string. On "200"
     * the "send" object is parsed, its token is stored under "rongcloudtoken", and connection
     * starts. On "400" the server's msg is toasted. Any status other than "200" ends the loading dialog.
     */
    private void getRongCloudToken(final String usrid, String username, String userportraiture, String token, final String roomname) {
        final String url = HttpConfig.ronggetToken;
        AsyncHttpClient client = HttpUtils.getClient();
        // Form fields: app token, user id, user name and avatar.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("userid", usrid);
        params.add("username", username);
        params.add("portraiture", userportraiture);
        Log.e("rrrrrrrrrr","usrid="+usrid+"username="+username);
        // endLoading is called once the chat room join succeeds or any step fails.
        showPopDialog();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, "获取融云token:");
                String message = null;
                try {
                    // status is read as a string, so "200" and "400" are compared as text;
                    // equalsIgnoreCase on digits acts as plain equality.
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("200")) {
                        String ob = response.getString("send");
                        // "send" holds JSON for a RongCloudModel whose token is the IM connect
                        // token.
                        RongCloudModel model = JSON.parseObject(ob, RongCloudModel.class);
                        SharedPreferences store = ApplicationUtil.getSharedPreferences();
                        SharedPreferences.Editor editor = store.edit();
                        editor.putString("rongcloudtoken", model.getToken());
                        editor.commit();
                        // The loading dialog stays up here; connectRongServer ends it on join
                        // success, on join error or on connect failure.
                        connectRongServer(response, model.getToken(), roomname);                    // 连接服务器
                    } else if (status.equalsIgnoreCase("400")) {
                        String msg = response.getString("msg");
                        ToastManager.makeToast(DoubleChatRoomActivity.this, msg);
                    }
                    if (!status.equalsIgnoreCase("200")) {
                        endLoading(response);
                    }
                } catch (JSONException e) {
                    endLoading(response);
                    message = response.optString("msg", e.getMessage());
                    ToastManager.makeToast(x.app(), message);
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endLoading(null);
                ToastManager.makeToast(x.app(), responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endLoading(null);
            }
        });
    }

    /**
     * Connects with the IM token and, once connected, joins chatroomId on the UI thread. response
     * is carried only to pass to endLoading.
     */
    private void connectRongServer(final JSONObject response, String rtoken, final String roomname) {
        try {
            // connect returns the client at once; the connection result arrives later through the
            // callback.
            mRongIMClient = RongIMClient.connect(rtoken, new RongIMClient.ConnectCallback() {
                // Connect Token 失效
                @Override
                public void onTokenIncorrect() {
                    Log.e(TAG, "--connect--onTokenIncorrect-------");
                    // Each callback switches to the UI thread with runOnUiThread before ending
                    // loading or showing toasts.
                    DoubleChatRoomActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            endLoading(response);
                        }
                    });
                }

                // 连接融云成功
                @Override
                public void onSuccess(String userid) {
                    Log.e(TAG, "--connect--onSuccess----userId---" + userid);
                    DoubleChatRoomActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DoubleChatRoomActivity.this, "连接成功！", Toast.LENGTH_LONG).show();
                            try {
                                // Registered again on every successful connect. A missing
                                // MessageTag annotation on the class is only logged, and the join
                                // still runs.
                                RongIMClient.registerMessageType(AgreedFriendRequestMessage.class);
                            } catch (AnnotationNotFoundException e) {
                                e.printStackTrace();
                            }

                            // Uses the chatroomId field, which is the same value passed in as
                            // roomname from onCreate. 20 is the count of recent room messages
                            // requested on join.
                            RongIMClient.getInstance().joinChatRoom(chatroomId, 20, new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    // Join success and join error both end the loading dialog; an
                                    // error is only logged.
                                    endLoading(response);
                                    Log.e(TAG, "=============加入成功");
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    endLoading(response);
                                    Log.e(TAG, "errorCode=========" + errorCode);
                                }
                            });
                        }
                    });
                }

                // 连接融云失败
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e(TAG, "--connect--errorCode-------" + errorCode);
                    DoubleChatRoomActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            endLoading(response);
                            Toast.makeText(DoubleChatRoomActivity.this, "连接失败！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            // The receive listener is registered as soon as connect is called, before the
            // connection result arrives. It gets both ids, both RecyclerViews and this activity.
            MessgeControl.getInstance().registerReceiveMessageListener(usrid, speakerUid, pick_relview, viewers_relview, DoubleChatRoomActivity.this);
        } catch (Exception e) {
            // Any exception while starting the connection also ends the loading dialog.
            endLoading(response);
            e.printStackTrace();
        }
    }

    /**
     * Stamps the sender's id and name, without a portrait, on msg and sends it to roomid as a chat
     * room message; the outcome is only logged.
     */
    private void sendMessage(final MessageContent msg, String roomid) {
        UserInfo userInfo = new UserInfo(usrid, username, null);
        msg.setUserInfo(userInfo);
        // While no connect call has returned a client, this shows a toast asking the user to
        // connect first, and nothing is sent.
        if (mRongIMClient != null) {
            RongIMClient.getInstance().sendMessage(
                    Conversation.ConversationType.CHATROOM,
                    roomid,
                    msg,
                    null,
                    null,
                    new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                            Log.e(TAG, "onAttached");
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            Log.e(TAG, "发送消息失败" + "----ErrorCode----" +
                                    errorCode.getValue());
                        }

                        @Override
                        public void onSuccess(Message message) {
                            // On success this only logs details, chosen by the content type.
                            if (msg instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) msg;
                                Log.e(TAG, "发发发发发--发送了一条【文字消息】-----" +
                                        textMessage.getContent());

                            } else if (msg instanceof ImageMessage) {
                                ImageMessage imageMessage = (ImageMessage) msg;
                                Log.e(TAG, "发发发发发--发送了一条【图片消息】--uri---" +
                                        imageMessage.getThumUri());

                            } else if (msg instanceof VoiceMessage) {
                                VoiceMessage voiceMessage = (VoiceMessage) msg;
                                Log.e(TAG, "发发发发发--发送了一条【语音消息】---getExtra--" +
                                        voiceMessage.getExtra());
                                Log.e(TAG, "发发发发发--发送了一条【语音消息】--长度---" +
                                        voiceMessage.getDuration());

                            } else if (msg instanceof LocationMessage) {
                                LocationMessage location = (LocationMessage) msg;
                                Log.e(TAG, "发发发发发--发送了一条【语音消息】---uri--" +
                                        location.getPoi());

                            }
                        }
                    });
        } else {
            Toast.makeText(DoubleChatRoomActivity.this, "请先连接。。。", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // what 1 (IMAGEMESSAGE) means obj must be an ImageMessage, or the cast throws. what 2 is
        // accepted but does nothing. Returning false lets the Handler run its own handleMessage
        // too.
        if (msg.what == 1) {
            ImageMessage imageMessage = (ImageMessage) msg.obj;
            sendMessage(imageMessage, chatroomId);

        } else if (msg.what == VOICEMESSAGE) {
        }
        return false;
    }

    /**
     * App Indexing API 使用的页面动作
     */
    public Action getIndexApiAction() {
        // Builds a completed VIEW action for this page; onStart and onStop each build a fresh one.
        Thing object = new Thing.Builder()
                .setName("DoubleChatRoom Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // client2 is connected before the view action starts; onStop ends the action before
        // disconnecting, in the reverse order.
        client2.connect();
        AppIndex.AppIndexApi.start(client2, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client2, getIndexApiAction());
        client2.disconnect();
    }


    private void sendImageMessage(Uri uri) {
        final String localImagePath = "file://" + getFilePath(uri);
        Log.e("rrrrrr", "uri2222=" + Uri.parse(localImagePath));
        final ImageMessage imgMsg = ImageMessage.obtain(Uri.parse(localImagePath), Uri.parse(localImagePath));
        UserInfo userInfo = new UserInfo(usrid, username, null);
        imgMsg.setUserInfo(userInfo);
        // A send failure toasts a request to resend; success is only logged, and attach and
        // progress events are ignored.
        RongIMClient.getInstance().sendImageMessage(Conversation.ConversationType.CHATROOM,
                chatroomId,
                imgMsg,
                null,
                null,
                new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        ToastUtil.show(DoubleChatRoomActivity.this, "发送失败,请重新发送!");
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Log.e("rrrrrrrr", "tv_master=====发送成功=");
                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }
                });
        // Stays empty when loading the bitmap throws IOException.
        String tempIcon = "";
        try {
            // The full bitmap is loaded only to read its height and width, which pick the scale
            // divisor given to ImageHandle.encode.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            // Worked examples by height and width. 2000x1500 gives 100 and 75 (divided by 20).
            // 1200x900 gives 120 and 90 (divided by 10). 100 to 600 tall keeps full size. 80x60
            // gives 16 and 12 (divided by 5).
            if (bitmap.getHeight() > 1800) {
                tempIcon = ImageHandle.encode(getFilePath(uri), (bitmap.getHeight() / 20),
                        (bitmap.getWidth() / 20));
            } else if (bitmap.getHeight() > 600) {
                tempIcon = ImageHandle.encode(getFilePath(uri), (bitmap.getHeight() / 10),
                        (bitmap.getWidth() / 10));
            } else if (bitmap.getHeight() <= 600 && bitmap.getHeight() >= 100) {
                tempIcon = ImageHandle.encode(getFilePath(uri), (bitmap.getHeight()),
                        (bitmap.getWidth()));
            } else {
                tempIcon = ImageHandle.encode(getFilePath(uri), (bitmap.getHeight() / 5),
                        (bitmap.getWidth() / 5));
            }

            Log.e("rrrrrr", "h=" + bitmap.getHeight() + "w=" + bitmap.getWidth());

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes the Base64 preview back into a Bitmap, which goes to MessgeControl with the
        // local file URI and the speaker flag.
        Bitmap bit = stringtoBitmap(tempIcon);
        MessgeControl.getInstance().registerSendImageListener(bit,
                Uri.parse(localImagePath), usrid.equals(speakerUid));
    }

    //base64转换成bitmap(String---Bitmap)
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // Flag 0 is Base64.DEFAULT. Any exception, such as malformed input, is logged and null
            // is returned.
            byte[] bitmapArray = Base64.decode(string, 0);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Copies the raw resource huihui to "a_sq/1234.amr" on external storage and sends it through
     * sendMessage as a voice message with duration 10. A failed copy is only logged, and the send
     * is still attempted.
     */
    private class SendVoiceMessageRunnable implements Runnable {
        @Override
        public void run() {
            try {
                File voiceFile = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath() + "/a_sq/1234.amr");
                try {
                    InputStream is = getResources().openRawResource(R.raw.huihui);
                    OutputStream os = new
                            FileOutputStream(voiceFile);
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    int length = is.read(buffer);
                    while (length != -1) {
                        os.write(buffer, 0, length);
                        length = is.read(buffer);
                    }
                    is.close();
                    os.flush();
                    os.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                VoiceMessage vocMsg = VoiceMessage.obtain(Uri.fromFile(voiceFile), 10);
                sendMessage(vocMsg, chatroomId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the "SendMessage" thread created in onCreate.
        mWorkHandler.getLooper().quit();
        // Leaves the room. Only success is reported, by a toast; errors are ignored.
        RongIMClient.getInstance().quitChatRoom(chatroomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(DoubleChatRoomActivity.this, "您已退出聊天室！");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoubleChatRoomActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session timing started in onResume.
        MobclickAgent.onPageEnd("DoubleChatRoomActivity");
        MobclickAgent.onPause(this);
    }
}
