/*
 * Reports a communal repair reached through the property menu's repair entry and type screen. The
 * form refuses to post before a fault type is chosen. It then takes a type from a five-row list, a
 * description and a camera photo, and posts. The first test checks the saved repair's user,
 * district, type, text and single uploaded image url on the server. The second taps post before
 * the upload reply is in and checks that the repair is still saved once, with its photo.
 */
package com.synebex.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.my.RepairsTypeActy;
import com.synebex.server.PropertyApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ComRepairActyTest extends PropertyTestBase {

    @Test
    public void communalRepairIsReportedWithTypeTextAndPhoto() throws Exception {
        String id = loginNewUser("13911110031", "secret1");
        RepairsTypeActy types = fromPropertyMenu(R.id.dialog_wybx_text, RepairsTypeActy.class);
        types.findViewById(R.id.community_type_tv).performClick();
        ComRepairActy repair = startedActivity(ComRepairActy.class);

        repair.findViewById(R.id.btn_post).performClick();
        assertEquals("请选择保修类型", ShadowToast.getTextOfLatestToast());

        repair.findViewById(R.id.tv_repare_type).performClick();
        ListView list = repair.findViewById(R.id.listview);
        // The wait ends once five child views are laid out, by which time the type list's reply
        // has filled the list.
        idleUntil(() -> list.getChildCount() == 5);
        assertEquals("故障类型", ((TextView) repair.findViewById(R.id.title_tv)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("电梯故障", ((TextView) repair.findViewById(R.id.tv_repare_type)).getText().toString());
        type(repair, R.id.edt_describe, "2幢电梯停在3楼不动");

        // the add cell → 拍照; the camera hands back a thumbnail, which is uploaded
        GridView photos = repair.findViewById(R.id.grv_image);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        popup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent shot = shadowOf(repair).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The result carries a small bitmap under the "data" extra, the form a camera uses for a
        // thumbnail, so no media store file is needed.
        shadowOf(repair).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        idleUntil(() -> photos.getChildCount() == 2);
        // One more second of real time lets the upload's reply arrive before posting, since that
        // request runs on its own thread and not on the looper clock.
        long settle = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > settle);

        repair.findViewById(R.id.btn_post).performClick();
        idleUntil(repair::isFinishing);
        assertEquals("报修已提交", ShadowToast.getTextOfLatestToast());
        PropertyApi.Repair stored = server.area(PropertyApi.class).repairs.get(0);
        // The four fields are joined into one string so a single assertion shows every mismatch at
        // once; the expected district is 1.
        assertEquals(id + " 1 电梯故障 2幢电梯停在3楼不动", stored.userId + " " + stored.districtId + " " + stored.typeName + " " + stored.content);
        assertEquals(1, stored.images.size());
        // The stored image must be a url on the app's API host, which shows the upload finished
        // before the repair was posted.
        assertTrue(stored.images.get(0).startsWith("http://api.homelife.example/"));
    }

    /** 发布 tapped while the photo is still uploading waits for it, so the repair is saved with its photo. */
    @Test
    public void postingWaitsForThePhotoUpload() throws Exception {
        loginNewUser("13911110032", "secret1");
        RepairsTypeActy types = fromPropertyMenu(R.id.dialog_wybx_text, RepairsTypeActy.class);
        types.findViewById(R.id.community_type_tv).performClick();
        ComRepairActy repair = startedActivity(ComRepairActy.class);
        repair.findViewById(R.id.tv_repare_type).performClick();
        ListView list = repair.findViewById(R.id.listview);
        idleUntil(() -> list.getChildCount() == 5);
        list.performItemClick(list.getChildAt(1), 1, 1);
        type(repair, R.id.edt_describe, "3幢楼道灯不亮");
        GridView photos = repair.findViewById(R.id.grv_image);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        popup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent shot = shadowOf(repair).getNextStartedActivityForResult().intent;
        shadowOf(repair).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));

        repair.findViewById(R.id.btn_post).performClick();
        // Tapping straight after the camera result, with no idling, finds the upload still
        // pending.
        assertEquals("图片上传中，请稍候", ShadowToast.getTextOfLatestToast());
        // 发布 answers with that toast until the upload's reply is in; then it posts
        idleUntil(() -> {
            int toasts = ShadowToast.shownToastCount();
            repair.findViewById(R.id.btn_post).performClick();
            // The loop ends on the first tap that shows no new toast, meaning that tap posted
            // instead of answering with the wait message.
            return ShadowToast.shownToastCount() == toasts;
        });
        idleUntil(repair::isFinishing);
        // Exactly one stored repair shows that the earlier waiting taps saved nothing.
        assertEquals(1, server.area(PropertyApi.class).repairs.size());
        assertEquals(1, server.area(PropertyApi.class).repairs.get(0).images.size());
    }
}
