/*
 * A full-screen image viewer. It reads an "imgurls" string array and a "position" index from the
 * launching intent and builds one ImageView per URL. Each view is wrapped in a PhotoViewAttacher
 * and loaded through Universal Image Loader. The views are paged by ImgViewPagerAdapter, which
 * opens at the given index. A single tap or the back key closes the screen with no transition
 * animation. One shared progress bar is shown and hidden by the load callbacks of every image.
 */
package com.synebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synebex.R;
import com.synebex.adapter.ImgViewPagerAdapter;
import com.synebex.view.ImageLoaderOptions;
import com.synebex.view.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LoadImageActivity extends Activity {
    ViewPager imgViewPager ;
    private String[] imgUrls;
    private int position;
    private ProgressBar progressBar;

    private ArrayList<ImageView> imgViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadimage);
        imgViewList = new ArrayList<ImageView>();
        imgViewPager = (ViewPager) findViewById(R.id.iv_loadimage_viewpager);
        progressBar = (ProgressBar)findViewById(R.id.id_progressBar);


        Intent intent = getIntent();
        // initViewPager reads imgUrls.length, so the caller must supply this extra.
        imgUrls = intent.getStringArrayExtra("imgurls");

        // When no index is passed, 0 opens the first image.
        position = intent.getIntExtra("position",0);

        initViewPager();
    }

    private void initViewPager() {

        String imgUrl = null;
        // Every image starts loading here at once, not when its page is shown.
        for(int i=0;i<imgUrls.length;i++) {
            ImageView imageView = new ImageView(this);

            imgUrl = imgUrls[i];

            initImage(imageView, imgUrl);
            imgViewList.add(imageView);
        }
        imgViewPager.setAdapter(new ImgViewPagerAdapter(this,imgViewList));
        // ViewPager clamps the index to the page range, so position 5 with three URLs shows the
        // third image.
        imgViewPager.setCurrentItem(position);

    }

    private void initImage(ImageView imgView,String imgUrl){
        // Created before loading starts and declared final so the completion callback can call
        // update on the same attacher.
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imgView);
        photoViewAttacher.setOnSingleClickListener(new PhotoViewAttacher.OnSingleClickListener() {
            @Override
            public void onSingleClick() {
                LoadImageActivity.this.finish();
                // Passing 0, 0 removes the exit animation.
                LoadImageActivity.this.overridePendingTransition(0, 0);
            }
        });

        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Because all pages share one progressBar, whichever image finishes or fails first hides
        // it, even while other images are still loading.
        ImageLoader.getInstance().displayImage(imgUrl, imgView,
                ImageLoaderOptions.pager_options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        //使用photoViewAttacher加载网络图片时，需要使用这个方法
                        photoViewAttacher.update();
                    }

                    // A cancelled load leaves the progress bar in its current state.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the viewer without animation, the same as a single tap on an image.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }

        return super.onKeyDown(keyCode, event);
    }

}
