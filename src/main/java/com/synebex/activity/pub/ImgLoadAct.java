/*
 * Reads the folder from the intent and shows its image names in a grid through MyAdapter. The
 * ticked paths live in MyAdapter's static mSelectedImage, which both classes share. 完成 copies that
 * set into the result, while back leaves with no result.
 */
package com.synebex.activity.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.camera.util.FileUtil;
import com.synebex.imgload.bean.ImageFloder;
import com.synebex.imgload.loader.MyAdapter;
import com.synebex.utils.ComData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The images of one folder (Parcelable extra ComData.Parcle_ImgFloder) to tick; 完成 returns the
 * ticked paths under ComData.LSIT with RESULT_OK.
 */
@ContentView(R.layout.img_load_act)
public class ImgLoadAct extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.gv_imgs)
    private GridView gv_imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageFloder floder = getIntent().getParcelableExtra(ComData.Parcle_ImgFloder);
        title_tv.setText(floder.getName());
        title_middle_tv.setText("完成");
        List<String> names = FileUtil.getImageNames(new File(floder.getDir()));
        // a new pick starts with nothing ticked
        MyAdapter.mSelectedImage.clear();
        gv_imgs.setAdapter(new MyAdapter(this, names, R.layout.img_load_grid_item, floder.getDir()));
    }

    /**
     * Back finishes without setResult, so the caller sees RESULT_CANCELED.
     */
    @Event({R.id.title_back_img, R.id.title_middle_tv})
    private void onClick(View view) {
        if (view.getId() == R.id.title_middle_tv) {
            // The set is copied into a new ArrayList because the extra takes one, and later
            // changes to the shared set do not reach the result.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ComData.LSIT, new ArrayList<String>(MyAdapter.mSelectedImage)));
        }
        finish();
    }
}
