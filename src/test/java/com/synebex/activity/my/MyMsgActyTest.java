/*
 * Drives the profile screen MyMsgActy: it shows the logged-in user, changes the sex through a
 * popup, and replaces the avatar from the album, the camera or a media-store item. Each avatar
 * path clicks the photo row and picks a popup entry. It then answers the pick or capture intent
 * with a picture, and crop() answers the crop intent that follows. The tests wait until the server
 * user's avatar has changed and matches the avatar saved in prefs, and check that the sex is
 * unchanged.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.server.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class MyMsgActyTest extends AccountTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A picture file with the server's placeholder image in it. */
    private static void picture(File file) throws Exception {
        // Downloads the server's image so the files handed to the screen contain real image bytes.
        try (InputStream in = new URL("http://api.homelife.example/img/photo.png").openStream();
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(in.readAllBytes());
        }
    }

    /** Answers the crop the screen asked for (request 3) with the cropped picture. */
    private static void crop(MyMsgActy msg) {
        // Takes the next intent the screen started for a result, which must be the crop request
        // that follows a pick or a capture.
        ShadowActivity.IntentForResult crop = shadowOf(msg).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropped image is returned as a 300 by 300 bitmap in the "data" extra, not as a file.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        shadowOf(msg).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
    }

    @Test
    public void profileShowsTheUserAndChangesSex() throws Exception {
        String id = loginNewUser("13912340031", "secret1");
        MyMsgActy msg = fromMePage(R.id.btn_user_info, MyMsgActy.class);
        waitToast("获取成功");
        // For a new user the name and mobile rows both show the login number, and the sex row
        // shows 男.
        assertEquals("13912340031", text(msg, R.id.tv_name));
        assertEquals("男", text(msg, R.id.tv_sex));
        assertEquals("13912340031", text(msg, R.id.tv_updatamob));
        // No pay password exists yet, so that row offers to set one.
        assertEquals("设置支付密码", text(msg, R.id.tv_updatazhifu));

        click(msg.findViewById(R.id.ll_updatasex));
        // The popup is read from the screen's mPop field, and its 女 entry sends the change.
        click(viewWithText(msg.mPop.getContentView(), "女"));
        waitToast("修改成功");
        // The sex is stored as a code: 女 becomes "2" on the server and in prefs, while the avatar
        // test expects "1" for a new user.
        assertEquals("2", server.userById(id).sex);
        assertEquals("2", prefs().getString("sex", ""));
        assertEquals("女", text(msg, R.id.tv_sex));
    }

    @Test
    public void avatarFromTheAlbumOrTheCameraIsUploadedAndKeepsTheSex() throws Exception {
        String id = loginNewUser("13912340032", "secret1");
        User u = server.userById(id);
        // Both permissions are granted up front so the album and camera intents can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        mediaStore();
        MyMsgActy msg = fromMePage(R.id.btn_user_info, MyMsgActy.class);
        waitToast("获取成功");

        click(msg.findViewById(R.id.ll_updataphoto));
        // t2 is the album entry, as the ACTION_PICK check confirms; t1 is used later for the
        // camera.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.t2));
        ShadowActivity.IntentForResult pick = shadowOf(msg).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        picture(album);
        shadowOf(msg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        crop(msg);
        String first = "http://api.homelife.example/img/avatar.png";
        // Waiting on both conditions ensures the upload finished and the prefs copy holds the same
        // new address.
        idleUntil(() -> !u.avatar.equals(first) && u.avatar.equals(prefs().getString("avatar", "")));
        // The avatar upload must leave the stored sex at "1".
        assertEquals("1", u.sex);

        String second = u.avatar;
        click(msg.findViewById(R.id.ll_updataphoto));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.t1));
        ShadowActivity.IntentForResult shot = shadowOf(msg).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture intent names an output Uri, and the picture is written there directly
        // because no camera runs.
        picture(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The capture is answered with null data, as happens when EXTRA_OUTPUT is given, so the
        // screen must read the file it named.
        shadowOf(msg).receiveResult(shot.intent, Activity.RESULT_OK, null);
        crop(msg);
        idleUntil(() -> !u.avatar.equals(second) && u.avatar.equals(prefs().getString("avatar", "")));
        // The new avatar differs from the original one too, not just from the previous upload.
        assertNotEquals(first, u.avatar);
        assertEquals("1", u.sex);
    }

    @Test
    public void avatarPickedAsAMediaStoreUriIsUploaded() throws Exception {
        String id = loginNewUser("13912340033", "secret1");
        User u = server.userById(id);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        picture(album);
        // The album file's path is passed to mediaStore before the screen opens; the item picked
        // below is a content Uri, not a file Uri.
        mediaStore(album.getPath());
        MyMsgActy msg = fromMePage(R.id.btn_user_info, MyMsgActy.class);
        waitToast("获取成功");
        String first = u.avatar;

        click(msg.findViewById(R.id.ll_updataphoto));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.t2));
        ShadowActivity.IntentForResult pick = shadowOf(msg).getNextStartedActivityForResult();
        // A content Uri with row id "1" under external images, the form a gallery pick returns.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(msg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(msg);
        // The upload counts as done once the avatar differs from the one the user started with and
        // prefs agree.
        idleUntil(() -> !u.avatar.equals(first) && u.avatar.equals(prefs().getString("avatar", "")));
    }
}
