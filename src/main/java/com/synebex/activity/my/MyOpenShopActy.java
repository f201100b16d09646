/*
 * Collects a merchant registration: shop name, introduction, contact person, ID number, a mobile
 * number and address edited on MyOpmobActy, and four images. Each image row opens an
 * MPhotoPoPWindow whose listener stores the chosen Type, ImgUri and file in shared fields.
 * onActivityResult then hands request codes 1 and 2 to the popup's onPhoto. For code 3 it shows
 * the image, base64-encodes it and uploads it, and a successful upload stores the server's value
 * in shopimg, personzmimg, personbmimg or personidphotoimg according to its code. Submitting posts
 * every field plus those stored values on a background task.
 */
package com.synebex.activity.my;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.MPhotoPoPWindow;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.utils.ImageHandle;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我要开店
 */
@ContentView(R.layout.my_openshop_act)
public class MyOpenShopActy extends BaseActivity {
    /**
     * These four image views show the picks for the shop image, ID front, ID back and licence
     * photo slots that onActivityResult fills.
     */
    @ViewInject(R.id.iv_shopimg)    private ImageView iv_shopimg;
    @ViewInject(R.id.tv_moblie)     private TextView tv_moblie;
    @ViewInject(R.id.tv_adress)     private TextView tv_adress;
    @ViewInject(R.id.iv_personzm)     private ImageView iv_personzm;
    @ViewInject(R.id.iv_personbm)     private ImageView iv_personbm;
    @ViewInject(R.id.iv_personidphoto)     private ImageView iv_personidphoto;
    @ViewInject(R.id.et_shopname)     private EditText et_shopname;
    @ViewInject(R.id.et_shopcontext)     private EditText et_shopcontext;
    @ViewInject(R.id.et_faren)     private EditText et_faren;
    @ViewInject(R.id.et_idpserson)     private EditText et_idpserson;
    @ViewInject(R.id.cb_fwxieyi)     private CheckBox cb_fwxieyi;
    @ViewInject(R.id.title_tv)      private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)      private TextView title_middle_tv;
    /**
     * Holds the most recent popup. Each image-row tap replaces it, and onActivityResult calls
     * onPhoto on whichever one is current.
     */
    private  MPhotoPoPWindow puWindow;
    /**
     * ImgUri, file and type are written by the popup listener and read later in onActivityResult,
     * so they describe only the latest pick. A gallery result (request code 2) also overwrites
     * ImgUri with the picked URI.
     */
    private  Uri ImgUri;
    private  File file;
    private  Type type;
    /**
     * Server values from successful uploads. Each stays null until its slot's upload succeeds, and
     * is passed as it stands when the form is submitted.
     */
    private String shopimg,personzmimg,personbmimg,personidphotoimg;

    /**
     * Selects both the target view and the upload code in onActivityResult. PHONE/CAMERA fill the
     * ID front (codes 1/2), PHONE2/CAMERA2 the back (3/4), PHONE3/CAMERA3 the licence photo (5/6),
     * and PHONE4/CAMERA4 the shop image (7/8). PHONE variants read a bitmap from the result extras
     * and a path resolved from ImgUri; CAMERA variants decode from file.
     */
    public enum Type{PHONE,PHONE2,PHONE3,PHONE4,CAMERA,CAMERA2,CAMERA3,CAMERA4}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the shared title bar: sets the caption and hides the middle action view.
        title_tv.setText("我要开店");
        title_middle_tv.setVisibility(View.GONE);

    }

    /**
     * One handler serves every clickable row, dispatched by view id. intent and bundle are created
     * up front, but only the branches that need them fill them.
     */
    @Event({R.id.title_back_img,R.id.tv_fabu,R.id.tv_fuwuxieyi,R.id.ll_shopicon,R.id.ll_moblie,R.id.ll_adress,R.id.ll_personzm,R.id.ll_personbm,R.id.ll_personidphoto})
    private void onClick(View view){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.ll_moblie:
                intent.setClass(this,MyOpmobActy.class);
                bundle.putString("mobile",tv_moblie.getText().toString());
                bundle.putString("type","mobile");
                intent.putExtras(bundle);
                // Request code 1 is also the camera's; onActivityResult tells this screen's result
                // apart by its "mobile" extra (or result code 9).
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_adress:
                // Uses the same request code as the mobile row. MyOpmobActy answers with result
                // code 9 and an "adress" extra, which onActivityResult uses to update tv_adress.
                intent.setClass(this,MyOpmobActy.class);
                bundle.putString("adress",tv_adress.getText().toString());
                bundle.putString("type","adress");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_shopicon:
                // Each image row passes its own string to the popup ("44" here; "11", "22" and
                // "33" below). The listener only records what the popup reports, and the image
                // itself is handled in onActivityResult.
                puWindow = new MPhotoPoPWindow(this, this,"44");
                puWindow.showPopupWindow(view);
                // The callbacks write the activity's shared fields, so a second pick overwrites
                // the first before its result is processed.
                puWindow.setOnGetTypeClckListener(new MPhotoPoPWindow.onGetTypeClckListener() {
                    @Override
                    public void getType(Type type) {
                        MyOpenShopActy.this.type = type;
                    }
                    @Override
                    public void getImgUri(Uri ImgUri, File file) {
                        MyOpenShopActy.this.ImgUri =ImgUri ;
                        MyOpenShopActy.this.file =file ;

                    }
                });
                break;
            case R.id.ll_personzm:
                puWindow = new MPhotoPoPWindow(this, this,"11");
                puWindow.showPopupWindow(view);
                puWindow.setOnGetTypeClckListener(new MPhotoPoPWindow.onGetTypeClckListener() {
                    @Override
                    public void getType(Type type) {
                        MyOpenShopActy.this.type = type;
                    }
                    @Override
                    public void getImgUri(Uri ImgUri, File file) {
                        MyOpenShopActy.this.ImgUri =ImgUri ;
                        MyOpenShopActy.this.file =file ;

                    }
                });
                break;
            case R.id.ll_personbm:
                puWindow = new MPhotoPoPWindow(this, this,"22");
                puWindow.showPopupWindow(view);
                puWindow.setOnGetTypeClckListener(new MPhotoPoPWindow.onGetTypeClckListener() {
                    @Override
                    public void getType(Type type) {
                        MyOpenShopActy.this.type = type;
                    }
                    @Override
                    public void getImgUri(Uri ImgUri, File file) {
                        MyOpenShopActy.this.ImgUri =ImgUri ;
                        MyOpenShopActy.this.file =file ;

                    }
                });
                break;
            case R.id.ll_personidphoto:
                puWindow = new MPhotoPoPWindow(this, this,"33");
                puWindow.showPopupWindow(view);
                puWindow.setOnGetTypeClckListener(new MPhotoPoPWindow.onGetTypeClckListener() {
                    @Override
                    public void getType(Type type) {
                        MyOpenShopActy.this.type = type;
                    }
                    @Override
                    public void getImgUri(Uri ImgUri, File file) {
                        MyOpenShopActy.this.ImgUri =ImgUri ;
                        MyOpenShopActy.this.file =file ;

                    }
                });

                break;
            case R.id.tv_fabu:
               String shopname= et_shopname.getText().toString();
               String shopcontext= et_shopcontext.getText().toString();
               // cateIds and mapPointStr are fixed values; mobile and address are the ones entered
               // through MyOpmobActy.
               String mobile=tv_moblie.getText().toString();
               String cateIds="1";
               String mapPointStr="108.111,111.1561";
               String address=tv_adress.getText().toString();
               String contacts=et_faren.getText().toString();
               String idcardSn=et_idpserson.getText().toString();
                // Only the shop name and the agreement checkbox are checked. Empty text fields and
                // image slots still null are sent unchanged.
                if(shopname.equals("")){
                    ToastUtil.show(getApplicationContext(),"请输入店铺名称");
                }else if(!cb_fwxieyi.isChecked()){
                    ToastUtil.show(getApplicationContext(),"请勾选服务协议");
                }else {
                    // Arguments are positional: personbmimg (back) becomes idcardNegativeImg,
                    // personzmimg (front) idcardPositiveImg, and personidphotoimg businessLicenceImg.
                    new Getseller_reg(shopimg,shopname,mobile,cateIds,mapPointStr,address, contacts,idcardSn,personbmimg,personzmimg,personidphotoimg,shopcontext).execute("");
                }
                break;
            case R.id.tv_fuwuxieyi:
                // A separate Intent is built here. The shared bundle carries the title and the
                // agreement address from HttpConfig.staffdisclaimer to MyGuanyuActy.
                Intent intent1=new Intent(MyOpenShopActy.this, MyGuanyuActy.class);
                bundle.putString("title", "服务协议");
                bundle.putString("myurl", HttpConfig.staffdisclaimer);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;

        }
    }

     //回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 (a shot, not MyOpmobActy's result) and 2 hand a URI to the popup's onPhoto at
        // 300x300. Code 3 handles the result that follows and routes it by type.
        boolean fromOpmob = data != null && (data.hasExtra("mobile") || data.hasExtra("adress"));
        if (requestCode == 1) {
            // Needs ImgUri from the popup listener. A cancelled capture or a MyOpmobActy result
            // skips onPhoto and falls through to the field updates below.
            if (ImgUri != null && resultCode == Activity.RESULT_OK && !fromOpmob) {
                puWindow.onPhoto(ImgUri,300,300);
            }
        }else if (requestCode == 2) {
            //选择相册获取uri
            if (data != null) {
                // The gallery returns the picked item's URI in data. It replaces ImgUri so the
                // code-3 branch later resolves this one.
                ImgUri = data.getData();
                puWindow.onPhoto(ImgUri,300,300);
            }
        } else if (requestCode == 3) {
            // type comes from the popup listener, not from this result, so the branch taken
            // depends on the last getType call.
            Log.e("rrrrrr","type="+type);
            if (type == Type.PHONE) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // The result's "data" extra is read as a Bitmap. When it is absent the view
                    // keeps its old image, but the upload still runs from the resolved file path.
                    Bitmap newImage = (Bitmap) extras.get("data");
                    if(newImage!=null){
                        iv_personzm.setImageBitmap(newImage);
                    }
                    String imgpath=getFilePath(ImgUri);
                    // Encodes at the same 300x300 size requested from onPhoto; the returned string
                    // is what upLoadImage sends.
                    String encodeimg= ImageHandle.encode(imgpath, 300, 300);
                    // Code "1" makes the upload's success handler store into personzmimg.
                    upLoadImage(encodeimg,"1");
                }

            } else if (type == Type.CAMERA) {
                if (data != null) {
                    // Camera results display the file reported by the popup but encode from
                    // ImgUri's path; both come from the same getImgUri call.
                    iv_personzm.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    String encodeimg=ImageHandle.encode(ImgUri.getPath(), 300, 300);
                    upLoadImage(encodeimg,"2");
                }

            }else if (type == Type.PHONE2) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Bitmap newImage = (Bitmap) extras.get("data");
                    if(newImage!=null){
                        iv_personbm.setImageBitmap(newImage);
                    }
                    String imgpath=getFilePath(ImgUri);
                    String encodeimg= ImageHandle.encode(imgpath, 300, 300);
                    upLoadImage(encodeimg,"3");
                }

            } else if (type == Type.CAMERA2) {
                if (data != null) {
                    iv_personbm.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    String encodeimg=ImageHandle.encode(ImgUri.getPath(), 300, 300);
                    upLoadImage(encodeimg,"4");
                }

            }else if (type == Type.PHONE3) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Bitmap newImage = (Bitmap) extras.get("data");
                    if(newImage!=null){
                        iv_personidphoto.setImageBitmap(newImage);
                    }
                    String imgpath=getFilePath(ImgUri);
                    String encodeimg= ImageHandle.encode(imgpath, 300, 300);
                    upLoadImage(encodeimg,"5");
                }

            } else if (type == Type.CAMERA3) {
                if (data != null) {
                    iv_personidphoto.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    String encodeimg=ImageHandle.encode(ImgUri.getPath(), 300, 300);
                    upLoadImage(encodeimg,"6");
                }

            }else if (type == Type.PHONE4) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Bitmap newImage = (Bitmap) extras.get("data");
                    if(newImage!=null){
                        // This is the shop image slot: codes 7 and 8 fill shopimg, which is later
                        // submitted as the logo field.
                        iv_shopimg.setImageBitmap(newImage);
                    }
                    String imgpath=getFilePath(ImgUri);
                    String encodeimg= ImageHandle.encode(imgpath, 300, 300);
                    upLoadImage(encodeimg,"7");
                }

            } else if (type == Type.CAMERA4) {
                if (data != null) {
                    iv_shopimg.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    String encodeimg=ImageHandle.encode(ImgUri.getPath(), 300, 300);
                    upLoadImage(encodeimg,"8");
                }

            }

        }

        // Only MyOpmobActy's results: it returns RESULT_OK with "mobile" and result code 9 with
        // "adress", so the result code picks the field to update.
        if (fromOpmob && resultCode == Activity.RESULT_OK) {
            // RESULT_OK (-1) with the "mobile" extra updates the phone text that is shown and
            // later submitted.
            tv_moblie.setText(data.getExtras().getString("mobile"));
        }
        if (fromOpmob && resultCode == 9) {
            tv_adress.setText(data.getExtras().getString("adress"));
        }

    }



    /*上传图片*/
    private void upLoadImage(String imgpath,final String code) {
         // imgpath here holds the encoded image string, not a path. It is prefixed with a PNG
         // data-URI header and sent as the "file" form field, along with the HttpConfig token,
         // userId and name.
         String reqUrl = HttpConfig.httpHost + HttpConfig.upload;
         String header="data:image/png;base64,";
         RequestParams params = new RequestParams();
        try {
            params.put("token", HttpConfig.token);
            params.put("userId", HttpConfig.userId);
            params.put("name", HttpConfig.name);
            params.put("file",header+imgpath);
            AsyncHttpClient client = HttpUtils.getClient();
            // The callbacks arrive asynchronously. code is final so it can be read here to pick
            // which field receives the stored value.
            client.post(reqUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.e("rrrrrrrr", "头像上传" + response.toString());
                    try {
                        // The stored value is the "data" string inside the response's "data"
                        // object. A missing key raises JSONException, shows the failure toast and
                        // leaves the field as it was.
                        JSONObject jsonObject = response.getJSONObject("data");
                        if(code.equals("1")||code.equals("2")){
                            personzmimg=jsonObject.getString("data");
                        }

                        else if(code.equals("3")||code.equals("4")){
                          personbmimg=jsonObject.getString("data");
                        }

                        else if(code.equals("5")||code.equals("6")){
                            personidphotoimg=jsonObject.getString("data");
                        }
                        else if(code.equals("7")||code.equals("8")){
                            shopimg=jsonObject.getString("data");
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(MyOpenShopActy.this, "图片上传失败");
                    }
                    // The superclass callback runs after the field is set, whether or not parsing
                    // succeeded.
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    // Both failure overloads show the same toast. The slot's field keeps its
                    // previous value, so an earlier successful upload for that slot still counts.
                    ToastUtil.show(MyOpenShopActy.this, "图片上传失败");
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    ToastUtil.show(MyOpenShopActy.this, "图片上传失败");
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are only printed; no toast is shown and
            // nothing is stored.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the content lookup throws FileNotFoundException, and that null is then
     * passed on to ImageHandle.encode.
     */
    public String getFilePath(Uri mUri ) {
        String path = null;
        try {
            if (mUri.getScheme().equals("file")) {
                path = mUri.getPath();
            } else
            {
                path = getFilePathByUri(mUri);
            }
        } catch (FileNotFoundException e) {
        }
        return path;
    }

    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        String path=null;
        ContentResolver cr = getContentResolver();
        // The path is read from the DATA column. Only the first row is read.
        Cursor cursor = cr.query(mUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            path = cursor.getString(0);
        } finally {
            // The cursor is closed in finally, including when reading the row throws.
            cursor.close();
        }
        return path;
    }


    /*商家入驻*/
    class Getseller_reg extends AsyncTask<String, Integer, JSONObject> {
        private  String logo;
        private  String name;
        private  String mobile;
        private  String cateIds;
        private  String mapPointStr;
        private  String address;
        private  String contacts;
        private  String idcardSn;
        private  String idcardNegativeImg;
        private  String idcardPositiveImg;
        private  String businessLicenceImg;
        private  String introduction;
        /**
         * Captures the form values on the UI thread so doInBackground reads these strings instead
         * of the views. The parameter order must match the call in onClick.
         */
        public  Getseller_reg(String logo, String name, String mobile, String cateIds, String mapPointStr, String address, String contacts,
                              String idcardSn, String idcardNegativeImg, String idcardPositiveImg, String businessLicenceImg, String introduction
        ){
            this.logo =logo;
            this.name =name;
            this.mobile =mobile;
            this.cateIds =cateIds;
            this.mapPointStr =mapPointStr;
            this.address =address;
            this.contacts=contacts ;
            this.idcardSn =idcardSn;
            this.idcardNegativeImg =idcardNegativeImg;
            this.idcardPositiveImg =idcardPositiveImg;
            this.businessLicenceImg =businessLicenceImg;
            this.introduction =introduction;


        }
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            // Each field becomes one form parameter under the server's key name; null values go
            // into the map unchanged.
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("logo", logo);
            tvMap.put("name", name);
            tvMap.put("mobile", mobile);
            tvMap.put("cateIds", cateIds);
            tvMap.put("mapPointStr", mapPointStr);
            tvMap.put("address", address);
            tvMap.put("contacts", contacts);
            tvMap.put("idcardSn", idcardSn);
            tvMap.put("idcardNegativeImg", idcardNegativeImg);
            tvMap.put("idcardPositiveImg", idcardPositiveImg);
            tvMap.put("businessLicenceImg", businessLicenceImg);
            tvMap.put("introduction", introduction);
            try {
                // Runs off the UI thread. Any exception leaves result null, which onPostExecute
                // reports as a network failure.
                result = HttpClient.post(HttpConfig.httpHost + HttpConfig.seller_reg, tvMap, MyOpenShopActy.this);
                Log.e("rrrrrrrr", "response=" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Success and error replies alike show the server's "msg". A reply lacking "code" or
            // "msg" is only printed.
            if (result != null && !result.toString().equals("")) {

                try {
                    if (result.getString("code").equalsIgnoreCase("0")) {
                    }
                    String msg = result.getString("msg");
                    // The message is shown whatever the code, and the screen stays open after
                    // submission.
                    ToastManager.makeToast(MyOpenShopActy.this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when doInBackground returned null, for example when the post threw.
                ToastUtil.show(MyOpenShopActy.this, "网络不给力,数据获取失败");
            }

        }
    }




}
