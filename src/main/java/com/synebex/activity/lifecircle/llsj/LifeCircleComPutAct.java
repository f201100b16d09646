/*
 * Lets the user write a post with a title, an introduction, images and, for plates 4 and 5, a
 * price, then submits it. Images are picked through a popup that offers the camera or the album,
 * and EasyPermissions guards both. Each time the selection changes, every selected image is
 * base64-encoded and uploaded in its own request, and the returned URLs collect in UploadImages.
 * Tapping publish runs varify, which needs at least one collected URL, and then postdata sends the
 * form built by getParam. A successful response returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.synebex.activity.lifecircle.llsj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.adapter.LLSSelImageApt;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.ImageItem;
import com.synebex.utils.ComMethods;
import com.synebex.utils.ImageHandle;
import com.synebex.viewutils.AlbumActivity;
import com.synebex.viewutils.Bimp;
import com.synebex.viewutils.ImgFileUtils;
import com.synebex.viewutils.Res;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布帖子
 */
public class LifeCircleComPutAct extends Activity implements EasyPermissions.PermissionCallbacks {
    private LinearLayout ll_popup;
    private GridView noScrollgridview;
    private LLSSelImageApt adapter;
    /**
     * Bottom popup with the camera, album and cancel buttons. It is built once in initPopWin and
     * dismissed before any chosen picker starts.
     */
    private PopupWindow pop = null;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to tell a camera
     * capture from an album return.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int FROM_ALBUM = 2;
    private CustomLoadingDialog dialog;
    private EditText edt_title;
    private EditText edt_intruduce;
    /**
     * Plate the post goes to. It is 4 unless the launching intent carries a plateId extra. Plates
     * 4 and 5 add the price row, and getParam can switch plate 5 to 8 at submit time.
     */
    private int mPlateId = 4;
    /**
     * Request codes passed to EasyPermissions, so that onPermissionsGranted knows whether to
     * resume the album or the camera action.
     */
    private static final int RC_PHOTO_PERM = 122;
    private static final int RC_CAMERA_PERM = 123;

    /**
     * Server URLs of uploaded images, filled asynchronously by the upLoadImages callbacks. varify
     * requires it to be non-empty and getParam turns it into the images parameter. The field is
     * replaced with a new list on each selection change.
     */
    private List<String> UploadImages = new LinkedList<String>();

    /**
     * mPlateId must be read from the intent before initPlateView, because that method uses it to
     * decide whether the price row shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lifeshop_sechand_act);
        dialog = new CustomLoadingDialog(this);
        Intent data = this.getIntent();
        if (data.hasExtra("plateId")) {
            mPlateId = data.getIntExtra("plateId", 4);
        }
        Res.init(this);
        // Bimp.tempSelectBitmap is static and is read again after the album screen returns. It is
        // emptied here so each post starts with no images left from an earlier visit.
        Bimp.tempSelectBitmap.clear();
        initPlateView();
        initPopWin();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast, so only one message
     * shows at a time. Uploads finish asynchronously, so a post with images selected still fails
     * here until at least one upload response has added a URL.
     */
    private boolean varify() {
        String title = edt_title.getText().toString();
        if (title == null || "".equals(title)) {
            showToast("请输入标题!");
            return false;
        }

        title = edt_intruduce.getText().toString();
        if (title == null || "".equals(title)) {
            showToast("请输入介绍!");
            return false;
        }

        if (UploadImages.size() == 0) {
            showToast("请选择图片上传!");
            return false;
        }

        // The price is required only on plates 4 and 5, the same plates for which initPlateView
        // shows the price row.
        if (mPlateId == 4 || mPlateId == 5) {
            title = ((EditText) findViewById(R.id.edt_price)).getText().toString();
            if (title == null || "".equals(title)) {
                showToast("请输入价格!");
                return false;
            }
        }

        return true;
    }

    private void initPlateView() {
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_intruduce = (EditText) findViewById(R.id.edt_intruduce);

        if (mPlateId == 4 || mPlateId == 5) {
            findViewById(R.id.ly_price).setVisibility(View.VISIBLE);
            // rdb1 shows only on plate 5. INVISIBLE keeps its space on plate 4, so the row layout
            // does not shift.
            findViewById(R.id.rdb1).setVisibility(mPlateId == 5 ? View.VISIBLE : View.INVISIBLE);
        }

        findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_fabu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (varify())
                    postdata();
            }
        });
    }

    /**
     * Builds the form for the save request. Title and content pass through
     * ComMethods.getUTF8String, while the price is sent as typed under foinFee on plates 4 and 5.
     */
    private RequestParams getParam() {
        // Turns the collected upload URLs into the single string sent as images.
        String imgpath = ImageHandle.getUploadImgStr(UploadImages);
        RequestParams re = new RequestParams();
        re.put("plateId", mPlateId);
        re.put("title", ComMethods.getUTF8String(edt_title.getText().toString()));
        re.put("content", ComMethods.getUTF8String(edt_intruduce.getText().toString()));
        re.put("images", imgpath);

        if (mPlateId == 4 || mPlateId == 5) {
            re.put("foinFee", ((EditText) findViewById(R.id.edt_price)).getText().toString());

            // On plate 5, a checked rdb2 puts plateId again as 8, replacing the 5 put above. For
            // example, a plate-5 post with rdb2 checked is saved under plate 8.
            if (mPlateId == 5 && ((RadioButton) findViewById(R.id.rdb2)).isChecked()){
                re.put("plateId",8);
            }
        }

        return re;
    }

    /**
     * Response handler for the post request. Each callback dismisses the loading dialog that
     * postdata showed, before doing anything else.
     */
    private JsonHttpResponseHandler mPsotHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            dialog.dismiss();
            try {
                String status = response.getString("status");
                // Either "200" or "0" counts as success. Any other status leaves the screen open
                // with a network error toast, so the user can tap publish again. If the status key
                // is missing, getString throws and the catch below shows no message.
                if (status.equals("200") || status.equals("0")) {
                    Toast.makeText(LifeCircleComPutAct.this, "发帖成功！", Toast.LENGTH_SHORT).show();
                    // RESULT_OK with no data tells the calling screen that a post was made.
                    setResult(Activity.RESULT_OK, null);
                    finish();
                } else {

                    Toast.makeText(LifeCircleComPutAct.this, "网络异常！", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {

            }
        }

        // Both failure overloads are overridden because the library calls one when the error body
        // parses as JSON and the other when it does not. Each one dismisses the dialog and shows
        // the same toast.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            dialog.dismiss();
            Toast.makeText(LifeCircleComPutAct.this, "网络异常！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            dialog.dismiss();
            Toast.makeText(LifeCircleComPutAct.this, "网络异常！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows the loading dialog before the asynchronous post, and mPsotHandler dismisses it when
     * the response arrives.
     */
    private void postdata() {
        dialog.show();

        String url = HttpConfig.httpHost + HttpConfig.forumposts_save;
        RequestParams param = getParam();

        HttpUtils.post(url, param, mPsotHandler);
    }

    /**
     * Builds the picker popup and the image grid. Tapping the popup's parent area or cancel
     * dismisses it and clears the slide-in animation started by the grid click.
     */
    public void initPopWin() {
        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(
                R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Together with setOutsideTouchable, giving the popup a background lets a touch outside it
        // close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The camera path asks for storage and camera permissions together. If any one is
                // missing, checkPermissio starts the request, and onPermissionsGranted opens the
                // camera later.
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                if (checkPermissio(RC_CAMERA_PERM, getString(R.string.camara), perms)) {
                    openCamera();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The album path asks only for write access to storage.
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (checkPermissio(RC_PHOTO_PERM, getString(R.string.album), perms)) {
                    openAlbum();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is given the item layout and 9. Its getMaxCount and mMaxCount bound the
        // selection in onActivityResult and upLoadImages.
        adapter = new LLSSelImageApt(this, R.layout.item_published_grida, 9);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Only the cell whose position equals the number of selected images opens the
                // picker. For example, with 3 images chosen, positions 0 to 2 are the images and
                // position 3 opens the popup, while taps on images do nothing.
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(LifeCircleComPutAct.this, R.anim.activity_translate_in));
                    pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * Starts a capture with no output file, so the result carries a bitmap under the "data" extra,
     * which onActivityResult reads.
     */
    private void openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
        pop.dismiss();
        ll_popup.clearAnimation();
    }

    /**
     * Opens the in-app album. The chosen images come back through the static
     * Bimp.tempSelectBitmap, not through the result intent.
     */
    private void openAlbum() {
        Intent intent = new Intent(LifeCircleComPutAct.this, AlbumActivity.class);
        startActivityForResult(intent, FROM_ALBUM);
        pop.dismiss();
        ll_popup.clearAnimation();
    }

    /**
     * 循环上传所有图片
     *
     * @param imglist
     */
    private void upLoadImages(List<ImageItem> imglist, final List<String> urllist, int maxcount) {
        // Uploads the first maxcount images, one request per image, and appends each returned URL
        // to urllist as its response arrives. The callbacks capture urllist itself, so late
        // responses from an earlier batch land in the old list, not in the field that replaced it.
        if (imglist == null)
            return;

        // Caps the loop at maxcount. For example, 11 images with a maxcount of 9 upload only the
        // first 9.
        int len = imglist.size() > maxcount ? maxcount : imglist.size();
        for (int i = 0; i < len; i++) {
            ImageItem item = imglist.get(i);
            if (item != null) {
                String fname = item.getImagePath();
                String base64 = ImageHandle.encode(fname, ImageHandle.mBigHeight, ImageHandle.mBigWith);

                // A response counts only when status is "200" and data.data is a non-empty string.
                // A failed image stays in the selection but adds no URL.
                JsonHttpResponseHandler imgupcalball = new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getString("status").equalsIgnoreCase("200")) {
                                JSONObject js = response.optJSONObject("data");
                                String url = js.optString("data");
                                if (url != null && !url.equals("")) {
                                    urllist.add(url);
                                }
                            } else {
                                Toast.makeText(LifeCircleComPutAct.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(LifeCircleComPutAct.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                };

                // Images that encode to null or to an empty string are skipped without a message.
                if (base64 != null && !"".equals(base64)) {
                    ImageHandle.upLoadImage(base64, imgupcalball);
                }
            }
        }
    }

    /**
     * Handles both picker returns. Each branch refreshes the grid and then uploads the whole
     * selection again into a fresh list, so images that were already uploaded are sent again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("data")) {
                        // The captured bitmap is saved under the current time in milliseconds, and
                        // the saved path becomes the image path that upLoadImages encodes.
                        String fileName = String.valueOf(System.currentTimeMillis());
                        Bitmap bm = (Bitmap) data.getParcelableExtra("data");
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.imagePath = ImgFileUtils.saveBitmap(bm, fileName);
                        takePhoto.setBitmap(bm);
                        Bimp.tempSelectBitmap.add(takePhoto);
                        adapter.notifyDataSetChanged();
                        // Replacing the list before the re-upload keeps the URLs tied to the
                        // current selection only.
                        UploadImages = new LinkedList<String>();
                        upLoadImages(Bimp.tempSelectBitmap, UploadImages, adapter.getMaxCount());
                    } else if (data.getData() == null) {
                        Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case FROM_ALBUM:
                // Runs for any result code, including cancel. While the limit is positive, it
                // trims the shared selection from the end down to mMaxCount. For example, with a
                // limit of 9 and 11 items, the last two are removed.
                while (adapter.mMaxCount > 0 && Bimp.tempSelectBitmap.size() > adapter.mMaxCount) {
                    Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
                }
                adapter.notifyDataSetChanged();
                UploadImages = new LinkedList<String>();
                upLoadImages(Bimp.tempSelectBitmap, UploadImages, adapter.getMaxCount());
                break;
        }
    }

    /**
     * Returns true only when every listed permission is already held. Otherwise it requests them
     * with the rationale and returns false, so the caller waits for onPermissionsGranted.
     */
    private boolean checkPermissio(int code, String rationale, String... perms) {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, rationale, code, perms);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Passes the platform result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * EasyPermissions reports granted permissions even when others in the same request were
     * denied, so the camera case checks all three again before opening. The album request holds a
     * single permission, so a grant there is enough.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (requestCode == RC_CAMERA_PERM) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                openCamera();
            }
        } else if (requestCode == RC_PHOTO_PERM) {
            openAlbum();
        }
    }

    /**
     * A denial leaves the screen unchanged and shows no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }
}
