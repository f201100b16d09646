/*
 * Full-screen camera screen driven by broadcasts. onCreate registers a receiver for
 * ComData.ACTION_CAMERA, opens the camera through the CameraInterface singleton on a background
 * thread and sizes the preview surface to the screen. A broadcast with ComValue_Open starts the
 * preview. ComValue_TakePic swaps the shutter for the cancel and save tools. The shutter takes a
 * picture. Cancel clears ComData.tempPic and restarts the preview. Save writes the picture and
 * hands off to ImgLoadAct, then finishes.
 */
package com.synebex.camera.preview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.pub.ImgLoadAct;
import com.synebex.camera.util.DisplayUtil;
import com.synebex.camera.util.FileUtil;
import com.synebex.imgload.bean.ImageFloder;
import com.synebex.utils.ComData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends Activity {
    private static final String TAG = "Camera.Activity";
    private ImageButton shutterBtn;

    private CameraSurfaceView surfaceView = null;
    /**
     * Stays -1 until initViewParams sets it from the screen, before any preview can start.
     */
    private float previewRate = -1f;
    private List<String> mSelectedImage=new ArrayList<>();
    private CameraBroadcastRec mBroadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera is opened off the UI thread. The preview is not started here; it starts when
        // a ComValue_Open broadcast arrives.
        Thread openThread = new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().doOpenCamera();
            }
        };
        // The receiver is registered before the open thread starts, so it is already in place
        // while the camera opens.
        registerBrocastRec();
        openThread.start();
        setContentView (R.layout.activity_camera);
        initUI();
        initViewParams();
        // Only the shutter is wired here; cancel and save get their listeners when a
        // ComValue_TakePic broadcast arrives.
        shutterBtn.setOnClickListener(btnListeners);
    }

    private void initUI(){
        surfaceView = (CameraSurfaceView)findViewById(R.id.camera_surfaceview);
        shutterBtn = (ImageButton)findViewById(R.id.btn_shutter);
    }

    private void initViewParams(){
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(this);
        params.width = p.x;
        params.height = p.y;
        // This ratio is later passed to doStartPreview with the surface holder.
        previewRate = DisplayUtil.getScreenRate(this); //默认全屏的比例预览
        surfaceView.setLayoutParams(params);

        //手动设置拍照ImageButton的大小为80dip×80dip
        ViewGroup.LayoutParams p2 = shutterBtn.getLayoutParams();
        // 80 dip converted to pixels for this screen's density.
        p2.width = DisplayUtil.dip2px(this, 80);
        p2.height = DisplayUtil.dip2px(this, 80);
        shutterBtn.setLayoutParams(p2);
    }
    private void registerBrocastRec() {
        mBroadcastReceiver = new CameraBroadcastRec();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ComData.ACTION_CAMERA);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
    @Override
    protected void onDestroy() {
        // Pairs with registerBrocastRec in onCreate. Without it the receiver leaks past the
        // activity. The camera is given back here too.
        unregisterReceiver(mBroadcastReceiver);
        CameraInterface.getInstance().doStopCamera();
        super.onDestroy();
    }


    private View.OnClickListener btnListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel: {
                    // The taken picture is dropped before the preview restarts, so a later save
                    // cannot write it.
                    ComData.tempPic=null;
                    doStartPreview();
                }
                break;
                case R.id.btn_save:
                {
                    // On save, ComData.tempPic is written, then the folder at
                    // FileUtil.getPicPath() is passed to ImgLoadAct as a parcelable; ImgLoadAct's
                    // picked paths go straight back to this screen's caller.
                    boolean bool= FileUtil.saveBitmap(ComData.tempPic);
                    if(bool){
                        File file=new File(FileUtil.getPicPath());
                        ImageFloder imageFloder= FileUtil.getImageFolderByDir(file);
                        Intent intent=new Intent(CameraActivity.this, ImgLoadAct.class);
                        Bundle bundle =new Bundle();
                        bundle.putParcelable(ComData.Parcle_ImgFloder,imageFloder);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(intent);
                        // Finishing here leads to onDestroy, which releases the camera before the
                        // image picker takes over.
                        finish();
                    }else{
                        // On failure the screen stays as it is, with the save and cancel tools
                        // still showing.
                        Toast.makeText(getApplicationContext(),"保存图片失败!",Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case R.id.btn_shutter:
                CameraInterface.getInstance().doTakePicture();
                break;
                default:break;
            }
        }
    };
    private void doStartPreview(){
        // Reverses the post-capture layout: tools hidden, shutter shown again.
        findViewById(R.id.ly_camera_tools).setVisibility(View.GONE);
        findViewById(R.id.btn_shutter).setVisibility(View.VISIBLE);
        SurfaceHolder holder = surfaceView.getSurfaceHolder();
        CameraInterface.getInstance().doStartPreview(holder, previewRate);
    }

    public class CameraBroadcastRec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Values other than ComValue_Open and ComValue_TakePic are ignored.
            String value=intent.getStringExtra(ComData.ComName_Camera);
            if(ComData.ComValue_Open.equals(value)){
                doStartPreview();
            }else if(ComData.ComValue_TakePic.equals(value)){
                findViewById(R.id.ly_camera_tools).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_shutter).setVisibility(View.INVISIBLE);
                // Listeners are set on each ComValue_TakePic broadcast; setting them again just
                // replaces the same listener.
                findViewById(R.id.btn_cancel).setOnClickListener(btnListeners);
                findViewById(R.id.btn_save).setOnClickListener(btnListeners);
            }
        }
    }
}
