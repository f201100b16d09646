/*
 * Drives the shop application screen MyOpenShopActy from the me page through to a stored
 * application, and also checks its refusals. The logo goes through a camera capture, then a crop
 * under request 3, then an upload counted in ForumApi. Phone and address are each edited in
 * MyOpmobActy: editor() builds it from the intent the shop screen started under request 1, and
 * saveBack() finishes it and replays its result. The submitted application is read from MarketApi
 * by the user's id and compared with the entered values, including the logo upload's key.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.server.ForumApi;
import com.synebex.server.MarketApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

public class MyOpenShopActyTest extends AppTestBase {

    /**
     * Logs in a fixed user, switches MainActivity to the me tab and taps the open-shop button,
     * with an advance in between so the tab switch can take effect first.
     */
    private MyOpenShopActy fromMePage() throws Exception {
        loginNewUser("13900000009", "secret9");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_me).performClick();
        advance(100);
        main.findViewById(R.id.btn_user_kdian).performClick();
        return startedActivity(MyOpenShopActy.class);
    }

    /**
     * Sets the text directly on the EditText, so text watchers fire but no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** MyOpmobActy as the shop screen opens it from one of its rows; saves text and hands the result back. */
    private MyOpmobActy editor(MyOpenShopActy shop, int row) {
        click(shop.findViewById(row));
        ShadowActivity.IntentForResult open = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);
        // The editor is built from the exact intent the shop screen started, so it receives the
        // same extras it would in the app.
        return Robolectric.buildActivity(MyOpmobActy.class, open.intent).setup().get();
    }

    private static void saveBack(MyOpenShopActy shop, MyOpmobActy editor) {
        // Tapping the title saves; with a valid value the editor finishes, and its result is
        // replayed to the shop screen.
        click(editor.findViewById(R.id.title_middle_tv));
        assertTrue(editor.isFinishing());
        shadowOf(shop).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Apply from the me page: a shop logo from the camera (cropped, uploaded), phone and address entered, then submitted. */
    @Test
    public void applyToOpenShop() throws Exception {
        MyOpenShopActy shop = fromMePage();
        // Camera permission is granted so the logo menu's camera entry can start the capture.
        shadowOf(shop.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mediaStore();
        click(shop.findViewById(R.id.ll_shopicon));
        PopupWindow menu = shadowOf(shop.getApplication()).getLatestPopupWindow();
        // t1 is the camera entry, as the capture action check below confirms.
        menu.getContentView().findViewById(R.id.t1).performClick();
        Intent shot = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture intent names its output file, and a small JPEG is written there because no
        // camera runs.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture is answered with null data, so the screen must read the file it named.
        shadowOf(shop).receiveResult(shot, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(shop).getNextStartedActivityForResult();
        // Request 3 is the crop that follows the capture.
        assertEquals(3, crop.requestCode);
        // The crop answer is an empty intent with no bitmap in it.
        shadowOf(shop).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        ForumApi uploads = server.area(ForumApi.class);
        // Exactly one upload is expected, the logo, and its key is later checked as the
        // application's logo.
        idleUntil(() -> uploads.uploads.size() == 1);
        // The logo preview now holds a decoded bitmap.
        assertTrue(((ImageView) shop.findViewById(R.id.iv_shopimg)).getDrawable() instanceof BitmapDrawable);

        MyOpmobActy phone = editor(shop, R.id.ll_moblie);
        type(phone, R.id.et_mobile, "13912345678");
        saveBack(shop, phone);
        MyOpmobActy address = editor(shop, R.id.ll_adress);
        type(address, R.id.tv_adressdetail, "文三路100号1幢底商");
        saveBack(shop, address);
        // Both edits reached the shop screen's rows through the replayed results.
        assertEquals("13912345678", ((TextView) shop.findViewById(R.id.tv_moblie)).getText().toString());
        assertEquals("文三路100号1幢底商", ((TextView) shop.findViewById(R.id.tv_adress)).getText().toString());

        type(shop, R.id.et_shopname, "翠苑便利店");
        type(shop, R.id.et_faren, "王小明");
        ((CheckBox) shop.findViewById(R.id.cb_fwxieyi)).setChecked(true);
        click(shop.findViewById(R.id.tv_fabu));
        idleUntil(() -> "开店申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // Applications are keyed by the applicant's user id, looked up by the mobile number that
        // fromMePage logged in with.
        JsonObject applied = server.area(MarketApi.class).shopApplications.get(server.userByMobile("13900000009").id);
        assertEquals("翠苑便利店", applied.get("name").getAsString());
        assertEquals("13912345678", applied.get("mobile").getAsString());
        assertEquals("文三路100号1幢底商", applied.get("address").getAsString());
        assertEquals("王小明", applied.get("contacts").getAsString());
        // The logo sent is the key of the single upload counted above.
        assertEquals(uploads.uploads.keySet().iterator().next(), applied.get("logo").getAsString());

        // A second submit from the same user is refused while the first one awaits review.
        click(shop.findViewById(R.id.tv_fabu));
        idleUntil(() -> "您已提交过开店申请，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What the form refuses: no shop name, the agreement not ticked, a phone number of the wrong form. */
    @Test
    public void formRules() throws Exception {
        MyOpenShopActy shop = fromMePage();
        click(shop.findViewById(R.id.tv_fabu));
        // The toast is read without waiting, so this refusal happens on the screen without a
        // server round trip.
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        type(shop, R.id.et_shopname, "翠苑便利店");
        click(shop.findViewById(R.id.tv_fabu));
        assertEquals("请勾选服务协议", ShadowToast.getTextOfLatestToast());
        // With a name set, the unticked agreement is the next refusal, and nothing has been
        // stored.
        assertTrue(server.area(MarketApi.class).shopApplications.isEmpty());

        MyOpmobActy phone = editor(shop, R.id.ll_moblie);
        // A seven-digit number does not have the form of a mobile number.
        type(phone, R.id.et_mobile, "1391234");
        click(phone.findViewById(R.id.title_middle_tv));
        assertEquals("输入的手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
        assertNotNull(phone);
        // On a bad number the editor stays open, so no result goes back to the shop screen.
        assertTrue(!phone.isFinishing());
    }
}
