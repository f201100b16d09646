/*
 * Shows a bottom-anchored choice sheet that offers camera capture, gallery pick or cancel. The
 * chosen system activity is started through the host Activity with request code 1 for the camera
 * or 2 for the gallery. Before the sheet is dismissed, the choice maps the constructor's code
 * string to a MyOpenShopActy.Type. That type goes to the registered onGetTypeClckListener, and for
 * the camera so do the target file and its Uri, so the host's onActivityResult can tell which slot
 * the image belongs to. The host calls onPhoto separately to start a square crop on a returned
 * image with request code 3.
 */
package com.synebex.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.my.MyOpenShopActy;
import com.synebex.utils.ScreenUtils;
import com.synebex.utils.ToastUtil;

import java.io.File;

/**
 * 拍照/相册选择弹窗
 */
public class MPhotoPoPWindow extends PopupWindow implements View.OnClickListener {

    public Context mContext;
    private TextView mTakePhoto, mAlbumPhoto, mCancel;
    public Activity mActivity;
    /**
     * Target file of the latest camera capture; every camera tap replaces it.
     */
    private File file;
    private Uri ImgUri;
    /**
     * Holds the last mapped type. A code other than 11, 22, 33 or 44 leaves it unchanged (null
     * before any match), and that value is still passed to the listener.
     */
    private MyOpenShopActy.Type type;
    private onGetTypeClckListener listener;
    /**
     * Selects which of the four Type pairs a choice maps to. It must be non-null, since onClick
     * calls code.equals.
     */
    private String code;

    /**
     * initView runs before mActivity is set, which works because only onClick and onPhoto use the
     * activity.
     */
    public MPhotoPoPWindow(Context context, Activity activity, String code) {
        initView(context);
        mActivity=activity;
        this.code=code;
    }


    private void initView(final Context context) {
        this.mContext = context;
        View v = LayoutInflater.from(mContext).inflate(R.layout.pop_lifequan_item, null);
        setContentView(v);
        // 找到控件
        mTakePhoto = (TextView) v.findViewById(R.id.t1);
        mAlbumPhoto = (TextView) v.findViewById(R.id.t2);
        mCancel = (TextView) v.findViewById(R.id.t3);
        // 设置监听器
        mTakePhoto.setOnClickListener(this);
        mAlbumPhoto.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Width fills the screen and height is the full screen height, so the translucent
        // background set below covers the whole screen behind the options.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = ScreenUtils.getScreenHeight(context);
        this.setHeight(height );
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        update();
        setAnimationStyle(R.style.popstyle);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);
    }




    /**
     * Toggles the sheet: it is shown pinned to the bottom of v's window, or dismissed if it is
     * already up.
     */
    public void showPopupWindow(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
      public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t1://拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);            //创建拍照的意图
                 // The name comes from the current millisecond clock and the file sits in the
                 // external storage root, e.g. 1234567890123.jpg, so each capture gets a new file.
                 file = new File( Environment.getExternalStorageDirectory(), System.currentTimeMillis()+".jpg");


                if (Build.VERSION.SDK_INT >= 23) {
                    //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
                    // Without CAMERA granted, this asks for it (request code 222), shows a toast
                    // and returns. No camera starts, the popup stays open and the listener is not
                    // called, so the user must tap again after granting.
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 222);
                        ToastUtil.show(mContext, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
                        return;
                    } else {
                        ImgUri = Uri.fromFile(file);  //      file是创建出来用于保存原图的文件，从文件中创建uri
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUri); //将uri放入意图中，这样在启动的activity中才知道图片保存在什么位置
                    }
                } else {
                    ImgUri = Uri.fromFile(file);  //从文件中创建uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUri);
                }
                //将uri放到intent中，这样启动的照相机拍的照片就会自动保存到对应的uri中
                mActivity.startActivityForResult(intent, 1);
                // Runs after startActivityForResult has returned, which only queues the launch, so
                // the listener learns the type and target file before the result comes back.
                if (code.equals("11")) {
                    type = MyOpenShopActy.Type.CAMERA;
                }else if (code.equals("22")){
                    type = MyOpenShopActy.Type.CAMERA2;
                }else if(code.equals("33")){
                    type = MyOpenShopActy.Type.CAMERA3;
                }else if(code.equals("44")){
                    type = MyOpenShopActy.Type.CAMERA4;
                }
                
                if (listener!=null){
                    listener.getType(type);
                    // On API 23 and above this is reached only after the granted branch has set
                    // ImgUri for the new file.
                    listener.getImgUri(ImgUri,file);
                }

                dismiss();
                break;

            case R.id.t2:
                //调起本地相册
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                intent2.setType("image/*");
                mActivity.startActivityForResult(intent2, 2);
                
                // Same code mapping as the camera branch, but to the PHONE types. No Uri is passed
                // because the gallery reports the picked image in its result.
                if (code.equals("11")) {
                    type = MyOpenShopActy.Type.PHONE;
                }else if (code.equals("22")){
                    type = MyOpenShopActy.Type.PHONE2;
                }else if(code.equals("33")){
                    type = MyOpenShopActy.Type.PHONE3;
                }else if(code.equals("44")){
                    type = MyOpenShopActy.Type.PHONE4;
                }
                if (listener!=null){
                    listener.getType(type);
                }
                dismiss();
                break;
            case R.id.t3:
                dismiss();
                break;
            default:
                break;
        }
    }


   
    /**
     * Starts the crop activity on uri with a 1:1 aspect and the given output size. The result is
     * written back to the same uri and the data is also requested in the result; the host handles
     * it under request code 3.
     */
    public void onPhoto(Uri uri, int widthIm, int heightIm) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", widthIm);
        intent.putExtra("outputY", heightIm);
        intent.putExtra("scale", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", true);
        intent.putExtra("circleCrop", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);  //no face detection
        mActivity.startActivityForResult(intent, 3);// 设置了请求码 则在onActivityResult会执行
    }


    public void setOnGetTypeClckListener(onGetTypeClckListener listener) {
        this.listener=listener;
    }


    /**
     * Implemented by the host: getType is called for every camera or gallery choice, getImgUri
     * only for camera choices.
     */
    public interface onGetTypeClckListener{
        public void getType(MyOpenShopActy.Type type);
        public void getImgUri(Uri uri, File file);
    }
}
