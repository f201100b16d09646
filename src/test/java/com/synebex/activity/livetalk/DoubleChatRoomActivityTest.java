/*
 * Tests the two-pane live chat room, where the speaker's messages go to one list and the
 * audience's to another, against a Rong IM chat room run by the test server. The app side is
 * logged in and opens the room from the home page's topic strip. A Member stands for another
 * resident who connects directly to the same room "1" and records every message its client
 * receives. speakerOf must run before openLiveRoom, because it changes the seeded topic that
 * carries the speaker's id into the room. The tests cover text from both sides, the speaker's
 * picture, photo and voice messages, the audience opening a picture and playing a voice message,
 * and sending before the connection is up.
 */
package com.synebex.activity.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.server.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class DoubleChatRoomActivityTest extends AppTestBase {

    /** Another resident in live room 1, on the chat service directly (as their own phone would be). */
    private class Member {
        final User user;
        /**
         * Holds every message the client receives, in order of arrival. Tests wait on its size.
         */
        final List<Message> heard = new ArrayList<>();
        RongIMClient client;
        boolean joined;

        Member(String mobile, String name) throws Exception {
            user = server.addUser(mobile, "secret1");
            user.name = name;
            user.token = server.newToken();
            // The reply's send object carries the chat token that the connect call needs.
            JSONObject reply = new JSONObject(post("/buyer/v2/user.get_rongcloudToken",
                    "token", user.token, "userid", user.id, "username", name, "portraiture", ""));
            // onSuccess reads the client field, which is assigned only when connect returns. The
            // join therefore relies on this callback arriving later, while the constructor idles.
            client = RongIMClient.connect(reply.getJSONObject("send").getString("token"), new RongIMClient.ConnectCallback() {
                public void onTokenIncorrect() {
                }

                public void onSuccess(String userId) {
                    // The 20 is the number of earlier room messages asked for on joining.
                    client.joinChatRoom("1", 20, new RongIMClient.OperationCallback() {
                        public void onSuccess() {
                            joined = true;
                        }

                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }

                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
            // The listener is set through a static method rather than on this client.
            RongIMClient.setOnReceiveMessageListener((message, left) -> heard.add(message));
            idleUntil(() -> joined);
        }

        void send(MessageContent content) {
            // Attaching the sender's id and name lets the room label the message with this member.
            content.setUserInfo(new UserInfo(user.id, user.name, null));
            client.sendMessage(Conversation.ConversationType.CHATROOM, "1", content, null, null, new RongIMClient.SendMessageCallback() {
                public void onSuccess(Integer id) {
                }

                public void onError(Integer id, RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /** Makes the user the speaker of live topic 1 (物业费调整说明会). */
    private void speakerOf(String userId) {
        // Only the first seeded topic is changed, because that is the live topic the room opens.
        server.seedList("chatTopics").get(0).getAsJsonObject().addProperty("speakerUid", userId);
    }

    /** Home page → the live topic in the topic strip → the room, joined once the loading dialog closes. */
    private DoubleChatRoomActivity openLiveRoom() {
        MainActivity main = openMain();
        View home = main.findViewById(R.id.home_listview).getRootView();
        idleUntil(() -> viewWithText(home, "物业费调整说明会") != null);
        ((View) viewWithText(home, "物业费调整说明会").getParent()).performClick();
        DoubleChatRoomActivity room = startedActivity(DoubleChatRoomActivity.class);
        // Empties the queue of activities started for a result on the way here. Later checks then
        // see only starts made by the room's own buttons.
        while (shadowOf(room).getNextStartedActivityForResult() != null) {
            // forget the starts that led here
        }
        // Returns only after the loading dialog closes and the room reports a successful
        // connection.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("连接成功！", ShadowToast.getTextOfLatestToast());
        return room;
    }

    /** The pane's row at that position, scrolled into view. */
    private View row(RecyclerView pane, int position) {
        pane.scrollToPosition(position);
        // A row exists only after scrolling and a pass of the looper, so the view holder is
        // awaited before its view is read.
        idleUntil(() -> pane.findViewHolderForAdapterPosition(position) != null);
        return pane.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void say(Activity room, String text) {
        ((EditText) room.findViewById(R.id.et_rong_msg)).setText(text);
        room.findViewById(R.id.btn_rong_send).performClick();
    }

    /** A photo as the album or the camera leaves it on the device. */
    private static File picture(File file, int width, int height) throws Exception {
        // Writes a blank RGB PNG of the given size, making parent folders first, so the app has a
        // real image file to read.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void audienceAndSpeakerSeeEachOthersText() throws Exception {
        String me = loginNewUser("13900001011", "secret1");
        Member speaker = new Member("13900001012", "王经理");
        speakerOf(speaker.user.id);
        DoubleChatRoomActivity room = openLiveRoom();
        RecyclerView speakerPane = room.findViewById(R.id.pick_relview);
        RecyclerView audiencePane = room.findViewById(R.id.viewers_relview);

        say(room, "大家好");
        // The own text must reach the speaker's client and also show in the audience pane.
        idleUntil(() -> speaker.heard.size() == 1 && viewWithText(audiencePane, "大家好") != null);
        assertEquals("大家好", ((TextMessage) speaker.heard.get(0).getContent()).getContent());
        assertEquals(me, speaker.heard.get(0).getSenderUserId());
        // The new user has no name set, so the audience pane labels the sender by the mobile
        // number.
        assertNotNull(viewWithText(audiencePane, "13900001011："));

        speaker.send(TextMessage.obtain("欢迎各位邻居"));
        idleUntil(() -> viewWithText(speakerPane, "欢迎各位邻居") != null);
        // The speaker's text goes to the speaker pane only.
        assertNull(viewWithText(audiencePane, "欢迎各位邻居"));

        // pictures, photos and voice are the speaker's
        room.findViewById(R.id.btn_rong_pic).performClick();
        // For the audience, the picture button only shows a toast and starts no picker.
        assertEquals("观众只能发送文字!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(room).getNextStartedActivityForResult());
    }

    @Test
    public void speakerSendsPicturePhotoAndVoice() throws Exception {
        String me = loginNewUser("13900001021", "secret1");
        Member viewer = new Member("13900001022", "李阿姨");
        speakerOf(me);
        DoubleChatRoomActivity room = openLiveRoom();
        RecyclerView speakerPane = room.findViewById(R.id.pick_relview);

        room.findViewById(R.id.btn_rong_pic).performClick();
        ShadowActivity.IntentForResult album = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File pic = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"), 400, 300);
        // The album replies with a file URI, and the image message carries that URI as its remote
        // URI.
        shadowOf(room).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        idleUntil(() -> viewer.heard.size() == 1);
        assertEquals(Uri.fromFile(pic), ((ImageMessage) viewer.heard.get(0).getContent()).getRemoteUri());
        assertEquals(1, speakerPane.getAdapter().getItemCount());

        // the camera asks for its permission first; a cancelled capture sends nothing
        room.findViewById(R.id.btn_rong_camera).performClick();
        // The first tap only asks for the camera permission. Robolectric sees that request as a
        // start for result with request code 222.
        assertEquals(222, shadowOf(room).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        mediaStore();
        room.findViewById(R.id.btn_rong_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(room).getNextStartedActivityForResult();
        // A cancelled capture with no data must send nothing. The next count of two covers only
        // the album picture and the later photo.
        shadowOf(room).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        room.findViewById(R.id.btn_rong_camera).performClick();
        camera = shadowOf(room).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera reply carries no data, so the photo has to come from the output URI the app
        // passed. A 1200 × 900 file is written there first.
        picture(new File(photo.getPath()), 1200, 900);
        shadowOf(room).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idleUntil(() -> viewer.heard.size() == 2);
        assertEquals(photo, ((ImageMessage) viewer.heard.get(1).getContent()).getRemoteUri());
        assertEquals(2, speakerPane.getAdapter().getItemCount());

        View talk = room.findViewById(R.id.btn_rong_voice);
        // Pressing the voice button, letting 3000 ms pass and releasing it records a three-second
        // voice message. Its row shows 3" and it is sent with duration 3.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        advance(3000);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idleUntil(() -> viewer.heard.size() == 3 && speakerPane.getAdapter().getItemCount() == 3);
        assertNotNull(viewWithText(row(speakerPane, 2), "3\""));
        assertEquals(3, ((VoiceMessage) viewer.heard.get(2).getContent()).getDuration());
    }

    @Test
    public void audienceViewsTheSpeakersPictureAndPlaysTheVoice() throws Exception {
        loginNewUser("13900001031", "secret1");
        Member speaker = new Member("13900001032", "王经理");
        speakerOf(speaker.user.id);
        DoubleChatRoomActivity room = openLiveRoom();
        RecyclerView speakerPane = room.findViewById(R.id.pick_relview);
        Uri pic = Uri.fromFile(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "slide.png"), 300, 200));
        Uri voice = Uri.parse("file:///sdcard/a_sq/talk.amr");
        List<DataSource> played = new ArrayList<>();
        // Records every data source the media player opens, and reports each one as 4000 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(4000, 0);
        });

        speaker.send(ImageMessage.obtain(pic, pic));
        speaker.send(VoiceMessage.obtain(voice, 4));
        // The speaker pane may have no adapter until its first message arrives, so the adapter is
        // checked for null first.
        idleUntil(() -> speakerPane.getAdapter() != null && speakerPane.getAdapter().getItemCount() == 2);

        row(speakerPane, 0).findViewById(R.id.iv_roomimg).performClick();
        DoubleroomBigImg big = startedActivity(DoubleroomBigImg.class);
        assertEquals(pic.toString(), big.getIntent().getStringExtra("imguri"));
        // Tapping the enlarged picture closes its screen.
        big.findViewById(R.id.iv_chatroombigimg).performClick();
        assertTrue(big.isFinishing());

        View voiceRow = row(speakerPane, 1);
        assertNotNull(viewWithText(voiceRow, "4\""));
        voiceRow.findViewById(R.id.iv_voicemsg).performClick();
        idleUntil(() -> played.size() == 1);
        // Tapping the voice row plays exactly the sent URI.
        assertEquals(DataSource.toDataSource(room, voice), played.get(0));
    }

    @Test
    public void textBeforeTheConnectionIsUp() throws Exception {
        loginNewUser("13900001041", "secret1");
        // as in a fresh process: no chat client and no room lists yet
        DoubleChatRoomActivity.mRongIMClient = null;
        Field self = MessgeControl.class.getDeclaredField("self");
        self.setAccessible(true);
        self.set(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoubleChatRoomActivity.class)
                .putExtra("chatroomId", "1").putExtra("chatroomname", "物业费调整说明会").putExtra("speakerUid", "9001");
        DoubleChatRoomActivity room;
        synchronized (server) {   // the server answers nothing meanwhile: the token reply has not come
            room = Robolectric.buildActivity(DoubleChatRoomActivity.class, intent).setup().get();
            say(room, "有人吗");
            // Text sent before the token reply only produces this toast.
            assertEquals("请先连接。。。", ShadowToast.getTextOfLatestToast());
        }
        RecyclerView audiencePane = room.findViewById(R.id.viewers_relview);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The early text was not kept: the audience pane still has no adapter after the
        // connection.
        assertNull(audiencePane.getAdapter());
        say(room, "有人吗");
        // Once connected, the same text reaches the audience pane.
        idleUntil(() -> viewWithText(audiencePane, "有人吗") != null);
    }
}
