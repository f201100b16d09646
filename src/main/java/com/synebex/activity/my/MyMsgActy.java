/*
 * Shows and edits the signed-in user's profile. The fields are filled from shared preferences on
 * every resume, while a background request fetches the account detail only to learn whether a
 * payment password exists. Changing sex goes through a radio popup. Changing the avatar goes
 * through a photo popup whose results return in onActivityResult, where the image is
 * Base64-encoded at 300 by 300 and uploaded. Both paths end in Getinfo_update, which sends sex and
 * avatar together and, on success, writes them to preferences and to HttpConfig. The fields type,
 * ImgUri, file and muri carry state from the photo popup and from earlier results to later
 * results.
 */
package com.synebex.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.home.NameAuthentication;
import com.synebex.adapter.MPhotoPoPWindow;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ImageHandle;
import com.synebex.utils.ImageLoaderHelper;
import com.synebex.utils.ImageViewPush;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.my_msgdetail_act)
public class MyMsgActy extends BaseActivity {
    @ViewInject(R.id.avart_image)
    private ImageViewPush avart_image;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;
    @ViewInject(R.id.tv_updatamob)
    private TextView tv_updatamob;
    @ViewInject(R.id.tv_updatazhifu)
    private TextView tv_updatazhifu;

    @ViewInject(R.id.ll_updataphoto)
    private LinearLayout ll_updataphoto;
    @ViewInject(R.id.ll_updaname)
    private LinearLayout ll_updaname;
    @ViewInject(R.id.ll_updatasex)
    private LinearLayout ll_updatasex;
    @ViewInject(R.id.ll_datalogin)
    private LinearLayout ll_datalogin;
    @ViewInject(R.id.ll_updatazhifu)
    private LinearLayout ll_updatazhifu;

    /**
     * Created afresh on each click of the photo row; requests 1 and 2 in onActivityResult call it,
     * so they rely on that click having happened first.
     */
    private MPhotoPoPWindow puWindow;
    /**
     * Reported by the photo popup; decides which branch of request code 3 reads the image.
     */
    private MyOpenShopActy.Type type;
    /**
     * File and ImgUri are handed over by the popup's getImgUri callback; ImgUri feeds request 1
     * and file is the image read in the CAMERA branch.
     */
    private File file;
    private Uri ImgUri;

    /**
     * Avatar URL from preferences, refreshed by init; it is resent unchanged whenever only the sex
     * is edited.
     */
    private String imgUrl;
    public PopupWindow mPop;
    private LayoutInflater inflater ;
    private RadioGroup rg_sex;
    /** 支付密码 */
    private String payPwd  = "null" ;
    /** 手机选择后的返回照片*/
    private Uri muri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("个人资料");
        title_middle_tv.setVisibility(View.GONE);
        // The detail request runs once here; on this screen its only use is the payPwd value that
        // labels and routes the payment-password row.
        new Getuser_detail().execute("");
    }

    @Override
    public void onResume(){
        super.onResume();
        // Any sex popup left open is closed before the fields are re-read, so the screen resumes
        // without an overlay.
        if(mPop !=null){
            if (mPop.isShowing()){
                mPop.dismiss();
            }
        }
        // init runs on every resume, not just at creation, so preference values saved while
        // another screen was in front show up on return.
        init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the set-password screen reads payPwd again while it is still unset.
        if (payPwd.equals("null")) {
            new Getuser_detail().execute("");
        }
    }

    /**
     * Fills the visible fields purely from cached preferences; absent keys default to empty
     * strings, so the fields show blank text.
     */
    private void init() {
        SharedPreferences store = ApplicationUtil.getSharedPreferences();
        imgUrl= store.getString("avatar", "");
        String name= store.getString("username", "");
        String sex= store.getString("sex", "");
        String mobile= store.getString("mobile", "");
        String districtName= store.getString("districtName", "");
        String remark= store.getString("remark", "");
        Log.e("rrrrrrrr","namename="+name);
        tv_name.setText(name);
        // Only the stored code "1" shows 男; "2", an empty value or anything else shows 女, matching
        // the codes Getinfo_update writes.
        if(sex.equals("1")){
            tv_sex.setText("男");
        }else {
            tv_sex.setText("女");
        }
        tv_updatamob.setText(mobile);
        // District and remark are joined with no separator, e.g. district "A" and remark "B" show
        // as "AB".
        tv_remark.setText(districtName+remark);
        // RGB_565 uses two bytes per pixel instead of four, and the image is cached in memory and
        // on disk so repeated resumes avoid reloading it.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(imgUrl, avart_image,options);
    }


    @Event({R.id.title_back_img,R.id.ll_updataphoto,R.id.ll_updaname,R.id.ll_updatasex,
            R.id.tv_updatamob,R.id.tv_remark,R.id.ll_datalogin,R.id.ll_updatazhifu})
    private void onClick(View view) {
        // One Intent and one Bundle are built per click; each case that opens a screen sets its
        // target, and only the password cases attach the bundle.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.title_back_img:
                finish();
                break;
            case R.id.ll_updataphoto:
                puWindow= new MPhotoPoPWindow(MyMsgActy.this,this,"11");
                puWindow.showPopupWindow(view);
                // The listener stores what the popup reports so that onActivityResult, which runs
                // later, knows the source type and the capture Uri and file.
                puWindow.setOnGetTypeClckListener(new  MPhotoPoPWindow.onGetTypeClckListener(){
                    @Override
                    public void getType(MyOpenShopActy.Type type) {
                        MyMsgActy.this.type = type;
                    }
                    @Override
                    public void getImgUri(Uri ImgUri, File file) {
                        MyMsgActy.this.ImgUri = ImgUri;
                        MyMsgActy.this.file = file;

                    }
                });
                break;
            case R.id.ll_updaname:
                intent.setClass(MyMsgActy.this, MyUpdatanameActy.class);
                startActivity(intent);
                break;
            case R.id.ll_updatasex:
                // createsex builds a new popup on each click, so isShowing is false here and the
                // popup is shown centred over the screen.
                createsex();

                if (mPop.isShowing()) {
                    mPop.dismiss();
                } else {
                    mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_updatamob:
                intent.setClass(MyMsgActy.this, MyUpdataMobActy.class);
                startActivity(intent);
                break;
            case R.id.tv_remark:
                intent.setClass(MyMsgActy.this, NameAuthentication.class);
                startActivity(intent);
                break;
            case R.id.ll_datalogin:
                intent.setClass(MyMsgActy.this, MyUpdLoginMMActy.class);
                // The same MyUpdLoginMMActy screen serves three modes chosen by the "type" extra:
                // updatalogin here, setpay or updatapay below.
                bundle.putString("type","updatalogin");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_updatazhifu:
                intent.setClass(MyMsgActy.this, MyUpdLoginMMActy.class);
                // payPwd starts as the string "null" and is set from the detail response, where
                // org.json's getString turns a JSON null into that same text; so until the detail
                // arrives, or while no password exists, the set flow is chosen.
                if(payPwd.equals("null")){
                    bundle.putString("type","setpay");

                    intent.putExtras(bundle);
                }else {
                    bundle.putString("type","updatapay");

                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("rrrrrrr", "data="+data);
        // Request 1 uses the Uri saved by the popup callback; the result data is not read for it.
        if (requestCode == 1) {
            if (ImgUri != null) {
                puWindow.onPhoto(ImgUri, 300, 300 );
            }
        } else if (requestCode == 2) {
            // Request 2 takes the Uri from the returned data and keeps it in muri, because the
            // PHONE branch of request 3 needs it later to find the file.
            if (data != null) {
                Uri uri = data.getData();
                muri = uri;
                puWindow.onPhoto(uri, 300, 300 );
            }
        } else if (requestCode == 3) {
            Log.e("rrrrrrr", "datPHONEa33="+data);
            // Request 3 branches on the type recorded by the popup: PHONE reads a bitmap from the
            // result extras and re-reads the file behind muri, while CAMERA reads the captured
            // file.
            if (type == MyOpenShopActy.Type.PHONE) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Bitmap bitmap = null;
                    if (extras != null) {
                        bitmap = (Bitmap) extras.get("data");
                    }
                    if (bitmap != null) {
                        avart_image.setImageBitmap(bitmap);
                    }
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(MyMsgActy.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    // The file behind muri is read only with storage permission. Otherwise the
                    // permission is requested with code 222 and nothing is uploaded on this
                    // result, though the preview bitmap is already shown.
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                        String fileAddress = getFilePath(muri);
                        String base64img = ImageHandle.encode(fileAddress, 300, 300);
                        upLoadImage(base64img);
                    }else  {
                        ActivityCompat.requestPermissions(MyMsgActy.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},222);
                        ToastUtil.show(MyMsgActy.this, "很遗憾您把读取手机存储权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
                    }
                }
            } else if (type == MyOpenShopActy.Type.CAMERA) {
                if (data != null) {
                    // The preview and the upload both read the captured file path, and the upload
                    // encodes it at 300 by 300 before sending.
                    avart_image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    String base64img = ImageHandle.encode(file.getPath(),300,300);
                    upLoadImage(base64img);
                }

            }
        }
    }




    /**
     * 根据Uri获取文件绝对路径
     */
    public String getFilePath(Uri fileUri){
        // A file-scheme Uri already holds the path; any other scheme is resolved through the
        // content resolver, and a FileNotFoundException leaves the result null.
        String imagePath = null;
        try{
            if (fileUri.getScheme().equals("file"))
                imagePath = fileUri.getPath();
            else
                imagePath = getFilePathByUri(fileUri);
        }catch (FileNotFoundException e){
        }
        return imagePath;
    }

    private String getFilePathByUri(Uri fileUri)throws FileNotFoundException{
        // Reads the first row's MediaStore DATA column as the path; the finally block closes the
        // cursor whether or not reading succeeds.
        Cursor cursor = getContentResolver().query(fileUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }





    /** popupwindow */
    public void createsex(){
        // A new popup and radio group are built on each call, so no checked state carries over
        // between openings.
        inflater = LayoutInflater.from(getApplicationContext());
        final View view = inflater.inflate(R.layout.pop_myupsex_item, null);
        // Full-screen and focusable so it takes input; outside touches are not set to dismiss it,
        // and ColorDrawable(0) gives a fully transparent background.
        mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, false);
        // 使其聚集
        mPop.setFocusable(true);
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 防止虚拟软键盘被弹出菜单遮住
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        // 设置背景
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        // 设置动画
        mPop.setAnimationStyle(R.style.popstyle);
        rg_sex = (RadioGroup)view.findViewById(R.id.rg_sex);
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The label text of the checked button is both shown and sent; Getinfo_update
                // turns it into the numeric code, and the current imgUrl is passed so the avatar
                // is kept.
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                RadioButton viewById = (RadioButton) view.findViewById(radioButtonId);
                tv_sex.setText( viewById.getText().toString());
                new Getinfo_update(viewById.getText().toString(),imgUrl).execute("");
                mPop.dismiss();
            }
        });

    }

    private void upLoadImage(String base64img){
        // The upload carries the session token, userId and name from HttpConfig, and the image as
        // a data URI: the prefix below followed by the Base64 payload.
        String uri = HttpConfig.httpHost + HttpConfig.upload;
        RequestParams rp = new RequestParams();
        String base64 = "data:image/png;base64,";
        try {
            rp.put("token", HttpConfig.token);
            rp.put("userId",  HttpConfig.userId);
            rp.put("name", HttpConfig.name);
            rp.put("file", base64+base64img);
            AsyncHttpClient client = HttpUtils.getClient();
            client.post(uri,rp, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    String imgUrl = null;
                    Log.e("rrrrrrrr", "头像上传" + response.toString());

                        try {
                            // The new avatar URL sits at data.data in the response. It is sent
                            // together with the currently displayed sex label, so one update call
                            // saves both. A missing key raises JSONException and shows the failure
                            // toast.
                            imgUrl = response.getJSONObject("data").getString("data");
                            new Getinfo_update(tv_sex.getText().toString(),imgUrl).execute("");
                        } catch (JSONException e) {
                            ToastUtil.show(MyMsgActy.this, "图片上传失败");
                            e.printStackTrace();
                        }
                    super.onSuccess(statusCode, headers, response);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.show(MyMsgActy.this, "图片上传失败");
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    ToastUtil.show(MyMsgActy.this, "图片上传失败");
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        } catch (Exception e) {
            // Errors while building the request are only printed; no toast is shown for them.
            e.printStackTrace();
        }
    }

    class Getuser_detail extends AsyncTask<String, Integer, JSONObject> {
        @Override
        protected void onPreExecute() {
            showPopDialog();
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            // Stays null when the request throws, which onPostExecute reports as a network
            // failure.
            JSONObject resultData = null;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("name",HttpConfig.name);
            try {
                resultData = HttpClient.post(HttpConfig.httpHost + HttpConfig.user_detail, tvMap, MyMsgActy.this);
                Log.e("rrrrrrrr","response=" + resultData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // endLoading is called with the result before any check, so it runs for failed
            // requests too.
            endLoading(result);
            if (result != null && !result.toString().equals("")) {
                try {
                    // Only code "0", compared case-insensitively, updates payPwd and the row
                    // label; the server msg is toasted for any code.
                    if (result.getString("code").equalsIgnoreCase("0")) {
                        JSONObject resultData = result.getJSONObject("data");
                        payPwd  = resultData.getString("payPwd");
                        if(payPwd.equals("null")){
                            tv_updatazhifu.setText("设置支付密码");
                        }else {
                            tv_updatazhifu.setText("修改支付密码");
                        }
                        Log.e("rrrrrrr", "payPwd="+payPwd);
                    }
                    String msg = result.getString("msg");
                    ToastManager.makeToast(MyMsgActy.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(MyMsgActy.this, "网络不给力,数据获取失败");
            }
        }
    }

    //编辑用户
    class Getinfo_update extends AsyncTask<String, Integer, JSONObject> {
        private String sex;
        private String  avatar;
        public Getinfo_update (String sex, String avatar){
            this.sex=sex;
            this.avatar=avatar;
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            JSONObject resultData = null;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("name",HttpConfig.name);
            // Runs on the background thread and overwrites the label with a code: 男 becomes "1"
            // and any other label "2". onPostExecute therefore stores the code, which is what init
            // expects.
            if(sex.equals("男")){
                sex="1";
            }else {
                sex="2";
            }
            tvMap.put("sex",sex);
            // An empty avatar is left out of the request, so a sex change made before any avatar
            // exists sends only name and sex.
            if(!avatar.equals("")){
                tvMap.put("avatar",avatar);
            }

            try {
                resultData = HttpClient.post(HttpConfig.httpHost + HttpConfig.info_update,tvMap,MyMsgActy.this);
                Log.e("rrrrrrrr","response=" + resultData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null && !result.toString().equals("")) {
                try {
                    // On success the code and avatar go both to preferences, which init reads, and
                    // to the HttpConfig statics; an empty avatar is stored as empty. The edits are
                    // committed synchronously after the image is redisplayed.
                    if (result.getString("code").equalsIgnoreCase("0")) {
                        JSONObject resultData = result.getJSONObject("data");
                        SharedPreferences store = ApplicationUtil.getSharedPreferences();
                        SharedPreferences.Editor editor = store.edit();
                        editor.putString("sex",sex);
                        editor.putString("avatar",avatar);
                        HttpConfig.sex=sex;
                        HttpConfig.avatar=avatar;
                        Log.e("rrrrrrrr", "avatar=" + avatar );
                        ImageLoader.getInstance().displayImage(avatar, avart_image, ImageLoaderHelper.getInstance(MyMsgActy.this).getDisplayOptions());
                        editor.commit();
                    }
                    String msg = result.getString("msg");
                    ToastManager.makeToast(MyMsgActy.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(MyMsgActy.this, "网络不给力,数据获取失败");
            }
        }
    }

    public enum Type {
        PHONE,
        CAMERA
    }

}
