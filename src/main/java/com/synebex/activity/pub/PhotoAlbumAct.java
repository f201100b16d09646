/*
 * Lists the image folders found through the media store and opens ImgLoadAct for the tapped folder
 * with request code ReqCode_Img. When that returns RESULT_OK, it passes the returned intent on as
 * its own result and closes. A cancelled pick leaves the album list open. An empty list is still
 * shown, along with a toast.
 */
package com.synebex.activity.pub;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.PhotoAlbumAdapt;
import com.synebex.base.BaseActivity;
import com.synebex.camera.util.FileUtil;
import com.synebex.imgload.bean.ImageFloder;
import com.synebex.utils.ComData;
import com.synebex.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 相册: the folders that hold the phone's images; a folder opens ImgLoadAct, whose picked paths
 * (ComData.LSIT) are handed back to the caller.
 */
@ContentView(R.layout.photo_album_act)
public class PhotoAlbumAct extends BaseActivity {
    private static final int ReqCode_Img = 1;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.lv_album)
    private ListView lv_album;
    private List<ImageFloder> floders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("相册");
        floders = loadFloders();
        if (floders.isEmpty()) {
            ToastUtil.show(this, "没有找到图片");
        }
        lv_album.setAdapter(new PhotoAlbumAdapt(this, floders));
        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoAlbumAct.this, ImgLoadAct.class);
                // ImageFloder goes in as a Parcelable extra, matching ImgLoadAct's
                // getParcelableExtra.
                intent.putExtra(ComData.Parcle_ImgFloder, floders.get(position));
                startActivityForResult(intent, ReqCode_Img);
            }
        });
    }

    /**
     * One entry per folder of the images the media store knows, newest first.
     */
    private List<ImageFloder> loadFloders() {
        List<ImageFloder> list = new ArrayList<ImageFloder>();
        // Only the file path column is read, newest modified first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list, which onCreate reports with a toast.
        if (cursor == null) return list;
        // The set drops repeated folders and keeps first-seen order, so folders sort by their
        // newest image. Paths /a/1.jpg, /b/2.jpg and /a/3.jpg give a, then b.
        Set<String> dirs = new LinkedHashSet<String>();
        while (cursor.moveToNext()) {
            // A path with no parent gives null and is skipped.
            File dir = new File(cursor.getString(0)).getParentFile();
            if (dir != null && dirs.add(dir.getAbsolutePath())) {
                list.add(FileUtil.getImageFolderByDir(dir));
            }
        }
        cursor.close();
        return list;
    }

    @Event(R.id.title_back_img)
    private void onClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ReqCode_Img && resultCode == RESULT_OK) {
            // data already holds the ComData.LSIT paths, so it is passed through as is.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
