/*
 * Robolectric tests that run AutoUpdate against a local StubServer and drive each delivery style
 * through the main looper. HttpHandler fetches the URL with a plain GET and PARSER turns the JSON
 * "data" object into a Version. Each test wires both in, calls check(), and polls with idleUntil
 * until the asynchronous result appears. The tests cover the dialog style from download through
 * the install intent, declining an update so the next check reports nothing, broadcast delivery to
 * a VersionReceiver, and the callback style for a newer version, a failing request and a version
 * that is not newer.
 */
package com.pelvenix.autoupdate.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The README's example: check the stand-in server's /app/version and deliver it in each style. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {
    /**
     * The version endpoint every test checks. checkWithCallback also accepts other URLs so a
     * failing check can be exercised.
     */
    static final String URL = "http://api.homelife.example/app/version";

    /** The example's handler: a plain GET. */
    static class HttpHandler extends RemoteHandler {
        @Override
        public String request(String url) throws IOException {
            // The response status is never checked. getInputStream throws an IOException on an
            // error status, so a bad path surfaces as an exception rather than as a body.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        }
    }

    /** The example's parser: the server's "data" object. */
    static final VersionParser PARSER = response -> {
        try {
            // Expects {"data": {...}} holding code, name, note and url. getInt and getString throw
            // on a missing or mistyped key.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            Version v = new Version();
            v.code = data.getInt("code");
            v.name = data.getString("name");
            v.note = data.getString("note");
            v.url = data.getString("url");
            return v;
        } catch (Exception e) {
            // Any parse error is rethrown unchecked, so a malformed body reaches AutoUpdate as a
            // runtime exception.
            throw new IllegalArgumentException(e);
        }
    };

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start();
        // setup() takes the activity through create, start and resume, so dialogs can be shown
        // from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 20 ms for up to 10 s, running queued main-looper tasks between checks so that
     * results posted to the main thread are delivered. Fails with "timed out" when the deadline
     * passes.
     */
    private void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Version checkWithCallback(String url) throws InterruptedException {
        AtomicReference<Version> got = new AtomicReference<>();
        // A separate flag is needed because null is a valid result: got alone cannot tell "called
        // with null" from "not called yet".
        boolean[] called = {false};
        new AutoUpdate(activity).setUrl(url).setParser(PARSER).setHandler(new HttpHandler()).setStyle(NotifyStyle.Callback)
                .setCallback(v -> {
                    called[0] = true;
                    got.set(v);
                }).check();
        idleUntil(() -> called[0]);
        // Null here means the callback did run, but with no version.
        return got.get();
    }

    private static View button(Dialog dialog, String text) {
        // Searches only the direct children of the first view inside the dialog's content frame,
        // matching a TextView by its exact label; a label nested deeper would not be found.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void dialogDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        new AutoUpdate(activity).setUrl(URL).setParser(PARSER).setHandler(new HttpHandler()).setStyle(NotifyStyle.Dialog).check();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the dialog's update button.
        button(dialog, "立即更新").performClick();

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // The click must enqueue exactly one download.
        assertEquals(1, shadowDm.getRequestCount());
        Cursor download = dm.query(new DownloadManager.Query());
        download.moveToFirst();
        // The query returns the enqueued download, and its id links the cursor row, the stored
        // request and the completion broadcast.
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowDm.getRequest(id);
        assertEquals("http://api.homelife.example/app/linli-1.1.0.apk", shadowOf(request).getUri().toString());
        // Marks the download finished, then sends ACTION_DOWNLOAD_COMPLETE with the same id; the
        // test expects an install intent in response.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Delivers the broadcast on the main looper before checking which activities were started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type marks this as the package-installer view intent.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void laterSkipsThatVersionOnTheNextCheck() throws Exception {
        // No setStyle here, so the test relies on the default style showing a dialog.
        new AutoUpdate(activity).setUrl(URL).setParser(PARSER).setHandler(new HttpHandler()).check();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Declines the update with the dialog's later button.
        button(ShadowDialog.getLatestDialog(), "以后再说").performClick();
        // A second check of the same, unchanged version, now with a callback, must report null.
        assertNull(checkWithCallback(URL));
    }

    @Test
    public void broadcastReachesAVersionReceiver() throws Exception {
        AtomicReference<Version> got = new AtomicReference<>();
        // Registered on the activity for AutoUpdate.ACTION_VERSION before check() runs, so the
        // broadcast cannot be missed.
        activity.registerReceiver(new VersionReceiver() {
            @Override
            protected void onVersion(Version version) {
                got.set(version);
            }
        }, new IntentFilter(AutoUpdate.ACTION_VERSION));
        new AutoUpdate(activity).setUrl(URL).setParser(PARSER).setHandler(new HttpHandler()).setStyle(NotifyStyle.Broadcast).check();
        idleUntil(() -> got.get() != null);
        // The name comes from the server's seeded "data" object through PARSER.
        assertEquals("1.1.0", got.get().name);
    }

    @Test
    public void callbackGetsTheNewVersionAndNullWhenNothingNewOrTheCheckFails() throws Exception {
        // The server's seeded version, with code 2, is reported as new.
        assertEquals(2, checkWithCallback(URL).code);
        // A path the server does not serve makes the check fail, yet the callback still fires,
        // with null.
        assertNull(checkWithCallback("http://api.homelife.example/app/none"));
        // Lowering the seeded appVersion code to 1 makes the same URL report nothing new.
        server.seed.getAsJsonObject("appVersion").addProperty("code", 1);
        assertNull(checkWithCallback(URL));
    }
}
