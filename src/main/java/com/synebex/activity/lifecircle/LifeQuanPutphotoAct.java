/*
 * Lets the user compose a post for the life-circle board, with a required title, pictures from the
 * camera or the album, and an optional audio file. Picked pictures live in the static
 * Bimp.tempSelectBitmap list, which the grid adapter and the album screen share. Whenever the pick
 * changes, every picture is uploaded again, and the returned addresses are gathered in
 * UploadImages. Publishing sends the title, the uploaded audio name and the joined picture
 * addresses with plateId 2. The audio file name, relative to external storage, is kept as the tag
 * of ly_audio.
 */
package com.synebex.activity.lifecircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.adapter.LLSSelImageApt;
import com.synebex.adapter.common.SeleImgAdapter;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.ImageItem;
import com.synebex.utils.ImageHandle;
import com.synebex.viewutils.AlbumActivity;
import com.synebex.viewutils.Bimp;
import com.synebex.viewutils.ImgFileUtils;
import com.synebex.viewutils.Res;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeQuanPutphotoAct extends Activity implements OnClickListener {

    /**
     * 0x000001 is 1, so the two request codes 1 and 2 stay distinct in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private static final int FROM_ALBUM = 2;
    private final int mPlateId = 2;// "生活圈"板块的plateId号等于2
    private PopupWindow pop = null;
    private EditText edt_title;
    private TextView title_tv, title_middle_tv;
    private View ly_audio;
    private TextView tv_record;
    private SeleImgAdapter adapter; //griView的adapter

    private LinearLayout ll_popup;
    private GridView noScrollgridview;
    /**
     * Starts empty and is sent as the voice field. It is overwritten with the server's "data"
     * string once an audio upload succeeds.
     */
    private String mTmpAudioFile = "";//上传的音频资源
    /**
     * The uploaded pictures' addresses, made anew whenever the picked pictures change.
     */
    private List<String> UploadImages;

    public LifeQuanPutphotoAct() {
        // Created here so that onActivityResult can clear the list even before any upload has run.
        UploadImages = new LinkedList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lifequan_photo_act);
        initView();
        Res.init(this);
        // Empties the shared pick list before Init builds the adapter, so pictures left over from
        // an earlier compose don't appear in the grid.
        Bimp.tempSelectBitmap.clear();
        Init();


    }

    private void initView() {
        ly_audio = findViewById(R.id.ly_audio);
        // The delete icon sits inside the audio block, so its click reaches onClick as img_dele.
        ly_audio.findViewById(R.id.img_dele).setOnClickListener(this);
        ly_audio.setVisibility(View.GONE);
        edt_title = (EditText) findViewById(R.id.edt_title);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
        tv_record = (TextView) findViewById(R.id.tv_record);

        title_tv.setText("发表动态");
        title_middle_tv.setVisibility(View.GONE);

        findViewById(R.id.img_record).setOnClickListener(this);
        findViewById(R.id.tv_play).setOnClickListener(this);
        findViewById(R.id.img_play).setOnClickListener(this);
        findViewById(R.id.tv_fabu).setOnClickListener(this);
        findViewById(R.id.title_back_img).setOnClickListener(this);
        findViewById(R.id.tv_fabu).setOnClickListener(this);

    }

    private void playAudio() {
        // Only a String tag is taken as an audio file name; it is joined onto the external storage
        // root.
        Object obj = ly_audio.getTag();
        if (obj instanceof String) {

            String fname = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + (String) obj;
        }
    }

    private void deleAudiofile() {
        Object obj = ly_audio.getTag();
        if (obj instanceof String) {
            String fname = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + (String) ly_audio.getTag();
            // After the delete, the tag is reset to "" and the block hidden, so the audio counts
            // as removed for the screen.
            ImageHandle.deleFile(fname);
            ly_audio.setTag("");
            ly_audio.setVisibility(View.GONE);
        }
    }

    private void postdata() {
        String title = edt_title.getText().toString();

        // An empty title stops publishing with a toast, before any request is built.
        if (title == null || "".equals(title)) {
            Toast.makeText(this, "标题不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only addresses whose upload replies have already arrived are in UploadImages at this
        // point.
        String imgs = ImageHandle.getUploadImgStr(UploadImages);
        String url = HttpConfig.httpHost + HttpConfig.forumposts_save;

        RequestParams params = new RequestParams();
        params.put("plateId", mPlateId);
        params.put("title", title);
        params.put("voice", mTmpAudioFile);
        params.put("images", imgs);
        // The reply goes to mPsotHandler, which closes the screen on success.
        HttpUtils.post(url, params, mPsotHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.tv_play:
            case R.id.img_play:
                playAudio();
                break;
            case R.id.img_dele:
                deleAudiofile();
                break;
            case R.id.img_record:
                // Recording only proceeds while the button reads "按住录音", and any existing audio
                // file is deleted first.
                if (tv_record.getText().toString().equals("按住录音")) {
                    deleAudiofile();
                    String fname = System.currentTimeMillis() + ".mp3";
                }
                break;
            case R.id.tv_fabu:
                postdata();
                break;
        }

    }


    /**
     * 初始化
     */
    public void Init() {

        // Builds the picture-source popup, whose background and cancel taps dismiss it and whose
        // two buttons start the camera or the album screen for a result.
        pop = new PopupWindow(this);//初始化

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        //找控件
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        //背景的布局
        parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //拍照
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, TAKE_PICTURE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //本地相册
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LifeQuanPutphotoAct.this, AlbumActivity.class);
                startActivityForResult(intent, FROM_ALBUM);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //取消
        bt3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid adapter works from the shared Bimp.tempSelectBitmap list, which is why picks
        // are redrawn through notifyDataSetChanged.
        adapter = new LLSSelImageApt(this, R.layout.item_published_grida, 9);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the cell just past the last picture opens the chooser. With three pictures
                // at positions 0 to 2, a tap at 3 opens it, while taps on pictures do nothing.
                if (position == Bimp.tempSelectBitmap.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(LifeQuanPutphotoAct.this, R.anim.activity_translate_in));
                    // parent here is the grid passed to onItemClick, used to place the popup at
                    // the bottom of its window.
                    pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    //上传音频文件
    private void upLoadAudiFile() {
        Object obj = ly_audio.getTag();
        if (obj instanceof String) {
            String fname = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + (String) obj;
            JsonHttpResponseHandler jsHandler = new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The server's "data" string replaces mTmpAudioFile and is later sent as
                    // voice.
                    mTmpAudioFile = response.optString("data");
                }
            };
            ImageHandle.upLoadAudiFile(fname, jsHandler);
        }
    }

    /**
     * Uploads every picked picture; each address the server returns goes into a new UploadImages,
     * so replies for an earlier pick land in the list it replaced.
     */
    private void upLoadImages() {
        // The new list is stored in the field and also captured by the reply handlers below.
        final List<String> urls = UploadImages = new LinkedList<String>();
        for (ImageItem item : Bimp.tempSelectBitmap) {
            // Each picture is re-encoded as base64 at ImageHandle's large size before being sent.
            String base64 = ImageHandle.encode(item.getImagePath(), ImageHandle.mBigHeight, ImageHandle.mBigWith);
            ImageHandle.upLoadImage(base64, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    JSONObject data = response.optJSONObject("data");
                    // The address is read from data.data in the reply, and a missing or empty one
                    // is skipped. As a result, the list can hold fewer addresses than pictures, in
                    // the order the replies arrive.
                    if (data != null && !"".equals(data.optString("data"))) {
                        urls.add(data.optString("data"));
                    }
                }
            });
        }
    }

    /**
     * Starts the camera like the popup's camera button, but leaves the popup as it is.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // Only a camera reply with a "data" extra is used. That bitmap is saved under a
                // file named by the current time in milliseconds, then added to the shared pick
                // list.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("data")) {
                        String fileName = String.valueOf(System.currentTimeMillis());
                        Bitmap photo = data.getParcelableExtra("data");
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.imagePath = ImgFileUtils.saveBitmap(photo, fileName);
                        takePhoto.setBitmap(photo);
                        Bimp.tempSelectBitmap.add(takePhoto);
                        adapter.notifyDataSetChanged();
                        UploadImages.clear();//图片有改变了
                        upLoadImages();
                    } else if (data.getData() == null) {
                        Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case FROM_ALBUM:
                // resultCode is not checked; the grid is redrawn and the pictures uploaded again
                // either way.
                adapter.notifyDataSetChanged();
                UploadImages.clear();//图片有改变了
                upLoadImages();
                break;
            default:
                break;
        }
    }

    private JsonHttpResponseHandler mPsotHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                String status = response.getString("status");
                // The status is compared as text, and "200" or "0" both count as success. Any
                // other status leaves the screen open with no message.
                if (status.equals("200") || status.equals("0")) {
                    Toast.makeText(LifeQuanPutphotoAct.this, "发帖成功！", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the calling screen that a post was made.
                    setResult(RESULT_OK, null);
                    finish();
                }
            } catch (JSONException e) {
            }
        }
    };


}
