// Stand-in for the RongCloud IM library (not served by any registry): an in-process chat service, not the real SDK.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

/**
 * One connection to the chat service, which lives in this process: it keeps the chat rooms and their
 * members and hands a message sent into a room to every other member's receive listener. A
 * connection is made with a token that the app's backend issued (user.get_rongcloudToken); the
 * backend tells which user the token names. Each user has one connection: a newer one replaces the
 * older in its rooms. All callbacks run on the main thread, and so does all the service's state.
 */
public class RongIMClient {
    /** Where the service asks the backend which user a token names. */
    static final String TOKEN_CHECK_URL = "http://api.homelife.example/rongcloud/token.check";

    private static final Map<String, List<RongIMClient>> rooms = new HashMap<>();
    private static final Map<String, RongIMClient> connections = new HashMap<>();
    private static RongIMClient current;
    private static int lastMessageId;

    private String userId;
    private OnReceiveMessageListener receiveListener;

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002), NOT_CONNECTED(30001), NOT_IN_CHATROOM(23406), RC_MEDIA_EXCEPTION(34002);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MediaType {
        IMAGE
    }

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public interface OperationCallback {
        void onSuccess();

        void onError(ErrorCode errorCode);
    }

    public interface SendMessageCallback {
        void onSuccess(Integer messageId);

        void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface SendImageMessageCallback {
        void onAttached(Message message);

        void onError(Message message, ErrorCode errorCode);

        void onSuccess(Message message);

        void onProgress(Message message, int progress);
    }

    public interface DownloadMediaCallback {
        void onProgress(int progress);

        void onSuccess(String localPath);

        void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The newest connection (made at once; it is connected when the callback says so). */
    public static RongIMClient getInstance() {
        if (current == null) {
            current = new RongIMClient();
        }
        return current;
    }

    /**
     * The RongCloud SDK checks the token with RongCloud's own servers. This stub instead posts it
     * to TOKEN_CHECK_URL, and any failed request or unreadable reply is reported as
     * RC_NET_UNAVAILABLE.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = new RongIMClient();
        current = client;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user;
                try {
                    user = userOf(token);
                } catch (Exception e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                        }
                    });
                    return;
                }
                final String id = user;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (id == null) {
                            callback.onTokenIncorrect();
                            return;
                        }
                        RongIMClient old = connections.put(id, client);
                        if (old != null) {
                            for (List<RongIMClient> members : rooms.values()) {
                                members.remove(old);
                            }
                            old.userId = null;
                        }
                        client.userId = id;
                        callback.onSuccess(id);
                    }
                });
            }
        }, "rong-connect").start();
        return client;
    }

    /** The user the backend says the token names, or null when it names nobody. */
    private static String userOf(String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TOKEN_CHECK_URL).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return "0".equals(reply.optString("code")) ? reply.getJSONObject("data").getString("userId") : null;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        getInstance().receiveListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (!type.isAnnotationPresent(MessageTag.class)) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
    }

    /**
     * defMessageCount is ignored in this stub. In the SDK it sets how many of the room's recent
     * messages are pulled when joining.
     */
    public void joinChatRoom(final String roomId, int defMessageCount, final OperationCallback callback) {
        if (userId == null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            });
            return;
        }
        List<RongIMClient> members = rooms.get(roomId);
        if (members == null) {
            members = new ArrayList<>();
            rooms.put(roomId, members);
        }
        if (!members.contains(this)) {
            members.add(this);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void quitChatRoom(String roomId, final OperationCallback callback) {
        List<RongIMClient> members = rooms.get(roomId);
        if (members != null) {
            members.remove(this);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Hands the message to the room's other members; null when it went out, else why not. The
     * service keeps a picture where the sender's device has it, so its remote address is that file.
     */
    private ErrorCode deliver(String roomId, final Message message) {
        if (userId == null) {
            return ErrorCode.NOT_CONNECTED;
        }
        List<RongIMClient> members = rooms.get(roomId);
        if (members == null || !members.contains(this)) {
            return ErrorCode.NOT_IN_CHATROOM;
        }
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message.getContent();
            // The SDK uploads the picture and gives it a server address as its remote URI. This
            // stub reuses the sender's local URI.
            image.setRemoteUri(image.getLocalUri());
        }
        for (final RongIMClient member : members) {
            if (member != this) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (member.receiveListener != null) {
                            // The left count is always 0 here. The SDK passes how many received
                            // messages are still waiting to be handed over.
                            member.receiveListener.onReceived(message, 0);
                        }
                    }
                });
            }
        }
        return null;
    }

    private Message newMessage(MessageContent content) {
        return new Message(++lastMessageId, userId, content, System.currentTimeMillis());
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message message = newMessage(content);
        final ErrorCode error = deliver(targetId, message);
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
        final Message message = newMessage(content);
        final ErrorCode error = deliver(targetId, message);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(message.getMessageId());
                } else {
                    callback.onError(message.getMessageId(), error);
                }
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, ImageMessage content,
                                 String pushContent, String pushData, final SendImageMessageCallback callback) {
        final Message message = newMessage(content);
        final ErrorCode error = deliver(targetId, message);
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
                if (error == null) {
                    // Progress is reported as 100 at once in this stub. The SDK reports upload
                    // progress in steps as the picture is sent.
                    callback.onProgress(message, 100);
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    /** Copies the media at url into a local file (blocking; the caller runs it off the main thread). */
    public void downloadMedia(Conversation.ConversationType type, String targetId, MediaType mediaType, String url,
                              final DownloadMediaCallback callback) {
        try {
            final File file = File.createTempFile("rong_media", "." + mediaType.name().toLowerCase());
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(100);
                    callback.onSuccess(file.getAbsolutePath());
                }
            });
        } catch (IOException e) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.RC_MEDIA_EXCEPTION);
                }
            });
        }
    }
}
