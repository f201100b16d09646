/*
 * Covers publishing a house: the sale form's option popups, submit returning to the market, and
 * the two ways to attach photos, from the albums and from the in-app camera. Each screen is built
 * from the intent the screen before it started, rather than by launching it, and results are
 * handed back by hand with receiveResult. The album test writes JPEG files into the public
 * pictures directory and hands their paths to mediaStore, so the album screen finds them as one
 * folder. The camera test reads the singleton CameraInterface's camera by reflection to wait for
 * the preview, and checks that the device is released once the camera screen is destroyed.
 */
package com.synebex.activity.house_market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.AppTestBase;
import com.synebex.activity.pub.ImgLoadAct;
import com.synebex.activity.pub.PhotoAlbumAct;
import com.synebex.camera.preview.CameraActivity;
import com.synebex.camera.preview.CameraInterface;
import com.synebex.utils.ComData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PubSaleActTest extends AppTestBase {

    private PubSaleAct saleForm() {
        HouseMarketAct market = Robolectric.buildActivity(HouseMarketAct.class).setup().get();
        // The market's title text opens the screen that picks between selling and renting.
        click(market.findViewById(R.id.title_middle_tv));
        PubSelectAct select = Robolectric.buildActivity(PubSelectAct.class, shadowOf(market).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.btn_sale).performClick();
        // The sale button starts the sale form, which is built from that intent.
        return Robolectric.buildActivity(PubSaleAct.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    private static View popupView(android.app.Activity a) {
        // Reads the content of the popup shown last, the one the latest tap opened.
        return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Pick the options of the sale form; submit goes back to the market; the rent form is its twin under its own title. */
    @Test
    public void saleFormOptionsAndSubmit() {
        PubSaleAct form = saleForm();
        form.findViewById(R.id.tv_DecorateType).performClick();
        PopupWindow options = shadowOf(form.getApplication()).getLatestPopupWindow();
        // While the options popup is open the form's window is dimmed to 0.7, and it goes back to
        // 1 once an option is chosen.
        assertEquals(0.7f, form.getWindow().getAttributes().alpha, 0.01);
        // The third option sets the decoration type and closes the popup.
        options.getContentView().findViewById(R.id.tv3).performClick();
        assertEquals("精装修", ((TextView) form.findViewById(R.id.tv_DecorateType)).getText().toString());
        assertFalse(options.isShowing());
        assertEquals(1f, form.getWindow().getAttributes().alpha, 0.01);
        form.findViewById(R.id.tv_chanquan).performClick();
        // The rights popup's second option sets the property rights.
        popupView(form).findViewById(R.id.tv2).performClick();
        assertEquals("50年产权", ((TextView) form.findViewById(R.id.tv_chanquan)).getText().toString());

        form.findViewById(R.id.submit).performClick();
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(HouseMarketAct.class.getName(), back.getComponent().getClassName());
        // The market is started with CLEAR_TOP, so an existing market instance comes to the front
        // and the screens above it are finished.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The select screen is built without an intent here, to reach the rent form.
        PubSelectAct select = Robolectric.buildActivity(PubSelectAct.class).setup().get();
        select.findViewById(R.id.btn_hire).performClick();
        PubHireAct hire = Robolectric.buildActivity(PubHireAct.class, shadowOf(select).getNextStartedActivity()).setup().get();
        assertEquals("发布出租", ((TextView) hire.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The sale form's photo menu: the button's screen is started for the request code. */
    private ShadowActivity.IntentForResult fromPhotoMenu(int button, int requestCode) {
        PubSaleAct form = saleForm();
        // The photo button opens a menu popup, and its buttons start their screens for a result.
        form.findViewById(R.id.img_getpic).performClick();
        popupView(form).findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // The camera button uses request code 1 and the albums button 2, as the two tests show.
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private static String jpeg(File dir, String name) throws Exception {
        // The pictures directory may not exist yet on a fresh run.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40×30 bitmap written as JPEG at quality 90; the second file gets JPEG bytes too,
            // only its name ends in .png.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Ticks the first image of the picker's grid and finishes; returns the paths it hands back. */
    private static ArrayList<String> tickFirstAndFinish(ImgLoadAct pick) {
        GridView grid = pick.findViewById(R.id.gv_imgs);
        // The cell is made through the adapter directly, without waiting for the grid's layout.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.id_item_image).performClick();
        // The title's middle text finishes the picker with the ticked paths as its result.
        click(pick.findViewById(R.id.title_middle_tv));
        ShadowActivity shadow = shadowOf(pick);
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(pick.isFinishing());
        // The paths are read under the key ComData.LSIT, as the picker puts them.
        return shadow.getResultIntent().getStringArrayListExtra(ComData.LSIT);
    }

    /** Photos from the albums: the folders with their image counts, then the images of one to tick; the ticked path comes back. */
    @Test
    public void photosFromAlbum() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "房源");
        // Only the first file's path is kept, since it is the one ticked later.
        String a = jpeg(dir, "a.jpg");
        jpeg(dir, "b.png");
        mediaStore(a, new File(dir, "b.png").getAbsolutePath());

        ShadowActivity.IntentForResult albums = fromPhotoMenu(R.id.btn_open_albums, 2);
        PhotoAlbumAct album = Robolectric.buildActivity(PhotoAlbumAct.class, albums.intent).setup().get();
        ListView folders = album.findViewById(R.id.lv_album);
        View folder = folders.getAdapter().getView(0, null, folders);
        assertEquals("房源", ((TextView) folder.findViewById(R.id.id_dir_item_name)).getText().toString());
        // The count covers both files of the folder, the .png one included.
        assertEquals("(2张)", ((TextView) folder.findViewById(R.id.id_dir_item_count)).getText().toString());
        // Tapping the folder starts the image picker for a result.
        folders.performItemClick(folder, 0, 0);

        ShadowActivity.IntentForResult open = shadowOf(album).getNextStartedActivityForResult();
        ImgLoadAct pick = Robolectric.buildActivity(ImgLoadAct.class, open.intent).setup().get();
        // The picker shows both images of the folder.
        assertEquals(2, ((GridView) pick.findViewById(R.id.gv_imgs)).getAdapter().getCount());
        ArrayList<String> picked = tickFirstAndFinish(pick);
        // Only the first image was ticked, so exactly its path comes back.
        assertEquals(Arrays.asList(a), picked);

        // The picker's result is handed to the album screen, which passes the same list on as its
        // own result and finishes.
        shadowOf(album).receiveResult(open.intent, android.app.Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertTrue(album.isFinishing());
        assertEquals(picked, shadowOf(album).getResultIntent().getStringArrayListExtra(ComData.LSIT));
    }

    /** A shot with the in-app camera: preview, shutter, save; the saved photo is ticked and its path goes back to the form, and the camera is given back. */
    @Test
    public void photoFromCamera() throws Exception {
        ShadowActivity.IntentForResult shot = fromPhotoMenu(R.id.tbn_takepic, 1);
        // The controller is kept so that the screen can be destroyed later.
        org.robolectric.android.controller.ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, shot.intent).setup();
        CameraActivity camera = screen.get();
        java.lang.reflect.Field f = CameraInterface.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        // The camera opens and starts its preview after setup, so this waits until the private
        // field holds a camera that is previewing; the checked reflection exception is wrapped
        // because the lambda may not throw it.
        idleUntil(() -> { try { Camera c = (Camera) f.get(CameraInterface.getInstance()); return c != null && shadowOf(c).isPreviewing(); } catch (Exception e) { throw new RuntimeException(e); } });
        camera.findViewById(R.id.btn_shutter).performClick();
        // The picture is taken through callbacks, so the looper runs before the tools row is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ly_camera_tools).getVisibility());
        camera.findViewById(R.id.btn_save).performClick();
        assertTrue(camera.isFinishing());
        // The camera is read before destroy so that the same device can be checked once the screen
        // is gone.
        Camera device = (Camera) f.get(CameraInterface.getInstance());
        screen.destroy();
        // Destroying the camera screen releases the device.
        assertTrue(shadowOf(device).isReleased());
        Intent open = shadowOf(camera).getNextStartedActivity();
        // FORWARD_RESULT makes the picker's result go to the form that started the camera, since
        // the camera itself finishes.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        ImgLoadAct pick = Robolectric.buildActivity(ImgLoadAct.class, open).setup().get();
        ArrayList<String> picked = tickFirstAndFinish(pick);
        // The saved photo is the one image ticked, and its file exists on disk.
        assertEquals(1, picked.size());
        assertTrue(new File(picked.get(0)).isFile());
    }
}
