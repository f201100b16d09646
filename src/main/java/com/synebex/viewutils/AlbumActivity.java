/*
 * Shows every image path from the external media store, newest first, as a grid of thumbnails.
 * Tapping a cell adds or removes its path in the local picked list. Adding is refused with a toast
 * once the images already chosen plus the picked ones reach PublicWay.num, and the title-bar text
 * shows that running total. Done decodes a thumbnail for each picked path, appends it to the
 * shared list and finishes with RESULT_OK. Back finishes without adding anything.
 */
package com.synebex.viewutils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.ImageItem;
import com.synebex.utils.ToastUtil;
import com.synebex.viewutils.imageutils.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出媒体库中的图片，点选后按“完成”把所选图片加入 Bimp.tempSelectBitmap（连同已选共 PublicWay.num 张）
 */
public class AlbumActivity extends Activity {
    /**
     * File paths in media-store order; a grid position indexes straight into this list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Paths chosen during this visit, in tap order. Only these are appended on done, so images
     * chosen in earlier visits are not added twice.
     */
    private final List<String> picked = new ArrayList<>();
    private TextView tv_done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_act);
        ((TextView) findViewById(R.id.title_tv)).setText("相册");
        findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_done = (TextView) findViewById(R.id.title_middle_tv);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if 2 images were already chosen and PublicWay.num were 9, up to 7 paths
                // could be picked here, and done would bring the shared list to 9.
                for (String path : picked) {
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    // Decoded on the main thread, one file after another. A file that cannot be
                    // decoded yields a null bitmap in its ImageItem.
                    item.setBitmap(thumbnail(path));
                    Bimp.tempSelectBitmap.add(item);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        loadPaths();
        adapter = new ThumbAdapter();
        GridView grid = (GridView) findViewById(R.id.album_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // Removing is always allowed, even when the limit has been reached.
                if (picked.contains(path)) {
                    picked.remove(path);
                } else if (Bimp.tempSelectBitmap.size() + picked.size() < PublicWay.num) {
                    picked.add(path);
                } else {
                    ToastUtil.show(AlbumActivity.this, "最多选择" + PublicWay.num + "张图片");
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
        showCount();
    }

    private void showCount() {
        tv_done.setText("完成(" + (Bimp.tempSelectBitmap.size() + picked.size()) + "/" + PublicWay.num + ")");
    }

    private void loadPaths() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
    }

    /** 按约 160 像素缩小解码，作格子和已选列表的缩略图 */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The first pass reads only outWidth and outHeight, without allocating pixels. For a file
        // that cannot be read these stay -1, which leads to a sample size of 1.
        BitmapFactory.decodeFile(path, opts);
        // Example: a 4000x3000 image gives 4000 / 160 = 25, which the decoder rounds down to the
        // power of two 16, about 250 px wide. Images with a longer side under 320 px decode at
        // full size.
        opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 160);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView only ever comes from this adapter, so it is always an ImageView or null.
            ImageView iv = (ImageView) convertView;
            if (iv == null) {
                iv = new ImageView(AlbumActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (110 * getResources().getDisplayMetrics().density)));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = paths.get(position);
            // The thumbnail is decoded again on every bind, including the rebind that
            // notifyDataSetChanged triggers after each tap.
            iv.setImageBitmap(thumbnail(path));
            // 已选的图片加橙色边框
            boolean sel = picked.contains(path);
            iv.setBackgroundColor(sel ? 0xFFFF5C32 : 0x00000000);
            // 4 dp of padding lets the orange background show around the image as a border.
            int pad = sel ? (int) (4 * getResources().getDisplayMetrics().density) : 0;
            iv.setPadding(pad, pad, pad, pad);
            return iv;
        }
    }
}
