/*
 * Inflates the image-source layout into a full-width, content-high popup. Clicks on the parent
 * area, the camera item, the photo item and cancel all end in dismiss(). Only the camera and photo
 * items start an activity first, each with its own request code, so the host activity tells them
 * apart in onActivityResult.
 */
package com.synebex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synebex.R;
import com.synebex.viewutils.AlbumActivity;

/**
 * 底部选图弹窗：拍照（请求码 1）、从相册选择（请求码 2）、取消；结果回到 Activity 的 onActivityResult
 */
public class ImagePopWin extends PopupWindow implements View.OnClickListener {
    private static final int TAKE_PICTURE = 1;
    private static final int FROM_ALBUM = 2;
    private final Activity activity;

    public ImagePopWin(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null, fully transparent background lets setOutsideTouchable close the popup when
        // the user touches outside it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        view.findViewById(R.id.parent).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_popupwindows_camera) {
            // The system capture intent is sent without EXTRA_OUTPUT, so the camera app hands back
            // only a small thumbnail in the result data.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
        } else if (v.getId() == R.id.item_popupwindows_Photo) {
            activity.startActivityForResult(new Intent(activity, AlbumActivity.class), FROM_ALBUM);
        }
        // Runs after every branch, so tapping the dimmed parent area or cancel simply closes the
        // window.
        dismiss();
    }
}
