/*
 * Shows one picture full-screen. The image address arrives as the "imguri" extra of the launching
 * Intent and is loaded into the injected ImageView with the shared display options from
 * ImageLoaderHelper. A tap on the picture or on the layout around it closes the screen.
 */
package com.synebex.activity.livetalk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chatroomphoto)
public class DoubleroomBigImg extends BaseActivity {

    @ViewInject(R.id.iv_chatroombigimg)
    private ImageView iv_chatroombigimg;
    @ViewInject(R.id.ll_charoomimg)
    private LinearLayout ll_charoomimg;
    private String imguri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives null here, and that null is passed straight to displayImage.
        imguri = intent.getStringExtra("imguri");
        ImageLoader.getInstance().displayImage(imguri, iv_chatroombigimg, ImageLoaderHelper.getInstance(this).getDisplayOptions());
    }

    @Event({R.id.ll_charoomimg, R.id.iv_chatroombigimg})
    private void onClick(View v) {
        Intent intent = new Intent();
        // Both ids lead to finish(), so a tap anywhere on this screen closes it.
        switch (v.getId()) {
            case R.id.ll_charoomimg:
                finish();
                break;
            case R.id.iv_chatroombigimg:
                finish();
                break;
        }

    }
}
