/*
 * Exercises the post-publishing screens of the boards. A photo comes from the camera or the album
 * through the grid's add cell and the picker popup, and it is uploaded. The post is then sent with
 * the upload's key as its images. Publishing checks title, introduction, picture and price in that
 * order, with one toast per press. Camera and album results are fed back by hand with
 * receiveResult or answer, and permissions are granted on the application before the picker is
 * used.
 */
package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.synebex.R;
import com.synebex.server.BoardApi;
import com.synebex.server.ForumApi;
import com.synebex.activity.lifecircle.LifeQuanPutphotoAct;
import com.synebex.viewutils.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class LifeCircleComPutActTest extends BoardsTestBase {

    private void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the grid's add cell and then one of the picker's buttons. */
    private void pick(Activity put, int button) {
        // The permissions are granted before the tap on the add cell. The add cell is the grid's
        // last item (count − 1), and the popup it opens is the application's latest one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.CAMERA);
        GridView grid = put.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(button).performClick();
    }

    /** Until the picture's upload reply is in, publishing asks for a picture; then (price left empty) for the price. */
    private void priceAskedOnceUploaded(Activity put) {
        // Each idle pass presses 发布 again. Before the upload reply arrives, a press gets the
        // picture toast, so the loop ends on the first press after the upload. A single stored
        // upload shows that the repeated presses sent no further pictures.
        idleUntil(() -> {
            put.findViewById(R.id.tv_fabu).performClick();
            return "请输入价格!".equals(toast());
        });
        assertEquals(1, server.area(ForumApi.class).uploads.size());
    }

    @Test
    public void publishHelpPostWithCameraPhotoShowsInItsBoard() throws Exception {
        loginNewUser("13900000041", "secret1");
        // The board host is opened on plate 5 through the "plateid" extra, while the publishing
        // screen opened directly in this file takes "plateId".
        LLBYact host = Robolectric.buildActivity(LLBYact.class,
                new Intent(RuntimeEnvironment.getApplication(), LLBYact.class).putExtra("plateid", 5)).setup().get();
        idleUntil(() -> true);
        host.findViewById(R.id.float_bt).performClick();
        LifeCircleComPutAct put = startedActivity(LifeCircleComPutAct.class);

        pick(put, R.id.item_popupwindows_camera);
        // The camera is started for a result. The test answers it with a 120 × 90 bitmap in the
        // "data" extra, the thumbnail form that ACTION_IMAGE_CAPTURE returns when no output file
        // is given.
        Intent camera = shadowOf(put).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(put).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
        set(put, R.id.edt_title, "谁家有梯子借用");
        set(put, R.id.edt_intruduce, "换灯泡用一下");
        // The price is left empty until the upload is confirmed, so the price toast also proves
        // that the title, introduction and picture checks passed.
        priceAskedOnceUploaded(put);
        set(put, R.id.edt_price, "20");
        put.findViewById(R.id.tv_fabu).performClick();
        idleUntil(put::isFinishing);
        assertEquals("发帖成功！", toast());
        // The newest post keeps plate 5 and price 20, and its images field equals the single
        // upload's key.
        BoardApi.Post saved = board().newestFirst().get(0);
        assertEquals(5, saved.plateId);
        assertEquals("20", saved.price);
        assertEquals(server.area(ForumApi.class).uploads.keySet().iterator().next(), saved.images);

        // Once the put screen's result is handed to the host, the new title appears in the host's
        // list.
        answer(host, put);
        idleUntil(() -> viewWithText(host.findViewById(R.id.recyclerView), "谁家有梯子借用") != null);
    }

    @Test
    public void formIsCheckedBeforePostingWithAnAlbumPhoto() throws Exception {
        String me = loginNewUser("13900000042", "secret1");
        // Writes a 200 × 150 PNG to the cache folder and registers it with the media store, so the
        // album has a picture to pick.
        Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "garden.png")));
        mediaStore(new File(RuntimeEnvironment.getApplication().getCacheDir(), "garden.png").getPath());
        LifeCircleComPutAct put = Robolectric.buildActivity(LifeCircleComPutAct.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeCircleComPutAct.class).putExtra("plateId", 4)).setup().get();
        // Each press stops at the first empty field: title, then introduction, then picture.
        put.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入标题!", toast());
        set(put, R.id.edt_title, "儿童自行车");
        put.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入介绍!", toast());
        set(put, R.id.edt_intruduce, "骑了一年");
        put.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请选择图片上传!", toast());

        pick(put, R.id.item_popupwindows_Photo);
        AlbumActivity album = startedActivity(AlbumActivity.class);
        GridView grid = album.findViewById(R.id.album_grid);
        // Selecting the first picture and pressing the title bar's confirm finishes the album.
        // Once its result is handed over, the grid holds 2 cells: the photo and the add cell.
        grid.performItemClick(null, 0, 0);
        album.findViewById(R.id.title_middle_tv).performClick();
        assertTrue(album.isFinishing());
        answer(put, album);
        assertEquals(2, ((GridView) put.findViewById(R.id.noScrollgridview)).getCount());
        priceAskedOnceUploaded(put);
        // The price prompt came before anything was posted, so the server has no post by this user
        // yet.
        assertTrue(board().posts.stream().noneMatch(p -> p.userId.equals(me)));
        set(put, R.id.edt_price, "80");
        put.findViewById(R.id.tv_fabu).performClick();
        idleUntil(put::isFinishing);
        assertEquals("80", board().newestFirst().get(0).price);
        assertEquals(4, board().newestFirst().get(0).plateId);
    }

    /** A phone grants apps the storage and camera permissions only; with them 拍照 opens the camera. */
    @Test
    public void cameraOpensWithTheStorageAndCameraPermissions() {
        LifeCircleComPutAct put = Robolectric.buildActivity(LifeCircleComPutAct.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeCircleComPutAct.class).putExtra("plateId", 5)).setup().get();
        // Unlike pick, this grants only the two storage permissions and CAMERA, with no login, and
        // the camera still starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = put.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(put).getNextStartedActivity().getAction());
    }

    /** The photo post screen uploads the camera's photo and posts its address with the title. */
    @Test
    public void photoPostCarriesItsCameraPhoto() throws Exception {
        loginNewUser("13900000043", "secret1");
        // The screen is started with no intent extras. The upload happens after the camera result
        // arrives and before any publish press.
        LifeQuanPutphotoAct put = Robolectric.buildActivity(LifeQuanPutphotoAct.class).setup().get();
        pick(put, R.id.item_popupwindows_camera);
        Intent shot = shadowOf(put).getNextStartedActivityForResult().intent;
        shadowOf(put).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        idleUntil(() -> server.area(ForumApi.class).uploads.size() == 1);
        // This one-second wait is on the wall clock, so it costs real test time rather than
        // scheduler time.
        long settle = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > settle);
        set(put, R.id.edt_title, "小区的花");
        put.findViewById(R.id.tv_fabu).performClick();
        idleUntil(put::isFinishing);
        // The published post's images equal the key of the single upload.
        assertEquals(server.area(ForumApi.class).uploads.keySet().iterator().next(), board().newestFirst().get(0).images);
    }
}
