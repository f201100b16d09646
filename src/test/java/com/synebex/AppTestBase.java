package com.synebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.server.StubServer;
import com.synebex.utils.LonginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh stand-in server, with the app's static session state back at its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final Map<Field, Object> HTTP_CONFIG_DEFAULTS = new HashMap<>();

    static {
        // A library client runs its requests in parallel on one shared HttpContext, so now and then a request finds
        // another's released connection in it ("Connection has been shut down"): let the library retry that request
        // as it retries a dropped connection.
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
        for (Field f : HttpConfig.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                try {
                    HTTP_CONFIG_DEFAULTS.put(f, f.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        for (Map.Entry<Field, Object> e : HTTP_CONFIG_DEFAULTS.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
        Field lastClick = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        Field instance = LonginUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new StubServer();
        server.start();
    }

    /** The app's requests still on their way end against this server, and their callbacks run within this test. */
    @After
    public void stopServer() {
        idleUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")));
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** A pull from the top of a list; where header views take the down, the list takes the gesture over at the first move. */
    protected static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, 100, 700, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    /** Runs the main looper (where the async-http callbacks land) until the condition holds. */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what was posted for that time (postDelayed, timers). */
    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds and shows the activity that the app started last, which must be of the given class. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the main tab screen as GuideActivity and the other screens start it, and lets its pages load. */
    protected com.synebex.activity.MainActivity openMain() {
        com.synebex.activity.MainActivity main = Robolectric.buildActivity(com.synebex.activity.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.synebex.activity.MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Registers a resident through the server's SMS and register calls, then logs in with the app's own LonginUtil. */
    protected String loginNewUser(String mobile, String pwd) throws Exception {
        post("/buyer/v2/user.mobileverify", "type", "quickLogin", "mobile", mobile);
        post("/buyer/v2/user.reg", "mobile", mobile, "pwd", pwd, "pwds", pwd, "type", "reg_check", "verifyCode", server.smsCode(mobile));
        LonginUtil.getInstance(RuntimeEnvironment.getApplication()).loadUserInfo(mobile, pwd, "");
        idleUntil(() -> HttpConfig.is_login);
        return HttpConfig.userId;
    }

    /** A form POST to the stand-in server, as another client of the same API would send it. */
    protected String post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConfig.httpHost + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A tap; xUtils drops an @Event click that comes within 300 ms of the one before, as a test's taps do. */
    protected static void click(View view) {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * The device's media store for the host: the picture files it lists, and the scanner a camera start asks about its output
     * file (targetSdk 28), which keeps the file's uri.
     */
    public static class Media extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String f : files) c.addRow(new Object[]{f});
            return c;
        }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Puts the media store in place, listing these picture files. */
    protected static void mediaStore(String... pictures) {
        Media.files.clear();
        Media.files.addAll(java.util.Arrays.asList(pictures));
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Every text shown under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first visible view under root that shows this text. */
    protected static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into target/screenshots/name.png (needs native graphics). */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
