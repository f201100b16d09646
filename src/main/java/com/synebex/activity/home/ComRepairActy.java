/*
 * Builds and submits a public repair report for the current district. Tapping the type field swaps
 * the form for a list of repair types, fetched once from the server, and picking one stores its id
 * and brings the form back. Images chosen through the popup return in onActivityResult, which
 * re-uploads the whole selection held in the static Bimp.tempSelectBitmap and collects the
 * returned addresses in UploadImages. Submitting needs a chosen type and no upload still pending,
 * then posts the district, type, image addresses and description.
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.adapter.LLSSelImageApt;
import com.synebex.adapter.RepairTypeApt;
import com.synebex.adapter.common.SeleImgAdapter;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.ImageItem;
import com.synebex.utils.ImageHandle;
import com.synebex.utils.Pair;
import com.synebex.view.ImagePopWin;
import com.synebex.viewutils.Bimp;
import com.synebex.viewutils.ImgFileUtils;
import com.synebex.viewutils.Res;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共保修记录
 */
public class ComRepairActy extends Activity implements View.OnClickListener
{

	private static final int TAKE_PICTURE = 0x000001;
	private static final int FROM_ALBUM= 0x000002;

	private ImageView  title_back_img;
	private ListView listView;
	private AlertDialog mSoundRecDlg= null;
	private TextView tv_myvillage,title_tv;
	private View ly_baoxiu;

	/**图片*/
	private SeleImgAdapter  adapter;
	private GridView grv_image;
	private EditText edt_describe;   			//描述
	private LinearLayout ly_img,ly_audio;

	/**报修类型*/
	private TextView tv_repare_type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comrepairacty);
		pop= new ImagePopWin(this);
		adapter= new LLSSelImageApt(this, R.layout.item_published_grida, 9);
		// The image selection is static and shared, so it is emptied on each open to start from no
		// images.
		Bimp.tempSelectBitmap.clear();
		initView();
		Res.init(this);
	}

	private PopupWindow pop = null;

	/**选中的报修类型*/
	private int mRepairTypeId= -1;

	/**
	 * -1 means no type has been picked yet; postData refuses to submit in that case.
	 */
	private int getRepairTypeId(){
		return mRepairTypeId;
	}

	/**服务类型*/
	private List<Pair>  mRepairTypes= new LinkedList<>();
	/**修图片地址列表*/
	private List<String > UploadImages= new LinkedList<String>();
	/**当前上传批次与未完成的上传数*/
	private int mUploadGen= 0;
	/**
	 * postData refuses to submit while this is above zero.
	 */
	private int mPendingUploads= 0;
	/**报修项适配器*/
	private RepairTypeApt mComRepairTypeApt;


	private void reqRepairType(){
		String url= HttpConfig.httpHost+HttpConfig.repair;
		final RequestParams params= new RequestParams();
		params.put("districtId", HttpConfig.districtId);
		HttpUtils.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Types are added only when status is "200" and the array is non-empty;
					// missing id or name fields become empty strings through optString.
					if(response.getString("status").equalsIgnoreCase("200")){
						JSONArray arr= response.optJSONObject("data").optJSONArray("repairtypelists");
						if(arr!= null && arr.length()>0){
							for( int l=0;l<arr.length();l++){
								JSONObject obj=arr.getJSONObject(l);
								Pair p= new Pair();
								p.key= obj.optString("id");
								p.value= obj.optString("name");
								mRepairTypes.add(p);
							}
							mComRepairTypeApt.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initView()
	{
		title_back_img=(ImageView) findViewById(R.id.title_back_img);
		ly_baoxiu= findViewById(R.id.ly_baoxiu);
		listView= (ListView) findViewById(R.id.listview);
		tv_myvillage= (TextView) findViewById(R.id.tv_myvillage);
		tv_repare_type= (TextView) findViewById(R.id.tv_repare_type);
		edt_describe= (EditText) findViewById(R.id.edt_describe);
		ly_audio= (LinearLayout) findViewById(R.id.ly_audio);
		title_tv= (TextView) findViewById(R.id.title_tv);
		grv_image= (GridView) findViewById(R.id.grv_image);
		title_tv.setText("公共保修");;
		tv_myvillage.setText(HttpConfig.districtName);
		mComRepairTypeApt= new RepairTypeApt(mRepairTypes, this, R.layout.comrepairtypeapt);
		listView.setAdapter(mComRepairTypeApt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The type key must be a decimal integer string, since Integer.parseInt throws on
				// anything else.
				mRepairTypeId= Integer.parseInt(mRepairTypes.get(position).key);
				tv_repare_type.setText(mRepairTypes.get(position).value);
				ly_baoxiu.setVisibility( View.VISIBLE );
				// Restoring this title also tells onClick that the form, not the type list, is
				// showing.
				title_tv.setText("公共保修");
			}
		});
		grv_image.setAdapter(adapter);
		grv_image.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only the cell just past the selected images opens the image popup, e.g. position
				// 2 when two images are selected; taps on image cells do nothing.
				if(position == Bimp.tempSelectBitmap.size()){
					pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		findViewById(R.id.title_middle_tv).setVisibility( View.INVISIBLE );
		tv_repare_type.setOnClickListener(this);
		title_back_img.setOnClickListener(this);
		findViewById(R.id.btn_post).setOnClickListener(this);
	}

	private void postData(){
		// The local copy shadows the field; the type is checked before pending uploads, so a
		// missing type is reported first.
		int mRepairTypeId= getRepairTypeId();
		if(mRepairTypeId== -1){
			Toast.makeText(this,"请选择保修类型",Toast.LENGTH_SHORT).show();
		}else if(mPendingUploads > 0){
			Toast.makeText(this,"图片上传中，请稍候",Toast.LENGTH_SHORT).show();
		}else{
			String repairDscrible= edt_describe.getText().toString();
			String url= HttpConfig.httpHost+HttpConfig.saveComRepair;
			RequestParams params= new RequestParams();
			params.put("districtId", HttpConfig.districtId);
			params.put("typeId", mRepairTypeId);
			// Only addresses already returned by finished uploads are sent; failed uploads add
			// nothing.
			params.put("images", ImageHandle.getUploadImgStr(UploadImages));
			params.put("content", repairDscrible);
			HttpUtils.post(url, params, new JsonHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Toast.makeText(ComRepairActy.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
					// The server message is shown either way, but the screen closes only on status
					// "200".
					if ("200".equals(response.optString("status"))) {
						finish();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
	}

	/**上传所有选中的图片，每张返回的地址加入 UploadImages*/
	private void upLoadImages(){
		// Each call starts a new batch, and bumping the generation makes replies from an earlier
		// batch neither decrement the new count nor add their addresses. E.g. with three uploads
		// pending, adding a photo sets generation 2 and resets the count, so a late reply from
		// generation 1 is then ignored.
		final int gen= ++mUploadGen;
		mPendingUploads= 0;
		for (ImageItem item : Bimp.tempSelectBitmap) {
			String base64= ImageHandle.encode(item.getImagePath(), ImageHandle.mBigHeight, ImageHandle.mBigWith);
			// An image that encodes to an empty string is skipped and not counted, so it cannot
			// keep postData waiting.
			if (!"".equals(base64)) {
				mPendingUploads++;
				ImageHandle.upLoadImage(base64, new JsonHttpResponseHandler(){
					// The JSON is parsed off the main thread, so onFinish can run before these
					// callbacks; the upload counts as done only in them.
					private void done() {
						if (gen == mUploadGen) {
							mPendingUploads--;
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						JSONObject data= response.optJSONObject("data");
						// A reply whose data object or inner data value is missing or empty still
						// ends the upload but adds no address.
						if (gen == mUploadGen && data != null && !"".equals(data.optString("data"))) {
							UploadImages.add(data.optString("data"));
						}
						done();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
						// Every success and failure overload calls done, so a counted upload is
						// released whatever form its reply takes.
						done();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						done();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						done();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
						done();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						done();
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data)
	{
		switch( requestCode ){
			case TAKE_PICTURE:
				if ( resultCode == RESULT_OK && null != data )
				{
					if ( data.hasExtra("data") )
					{
						// The camera's bitmap extra is saved to a file named by the current time
						// in milliseconds, and that path becomes the item's image path.
						final String filename = String.valueOf(System.currentTimeMillis());
						final Bitmap bm= data.getParcelableExtra("data");
						ImageItem takePhoto= new ImageItem();
						takePhoto.imagePath= ImgFileUtils.saveBitmap(bm, filename);
						takePhoto.setBitmap(bm);
						Bimp.tempSelectBitmap.add(takePhoto);
						adapter.notifyDataSetChanged();
						// Any change to the selected images uploads them again.
						UploadImages.clear();
						upLoadImages();
					}else
					{
						// An intent with neither a bitmap extra nor a data URI gets a toast; one
						// with only a URI adds nothing.
						if ( data.getData() == null )
						{
							Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			// Handled whatever the resultCode, so a cancelled pick still refreshes the grid and uploads again.
			case FROM_ALBUM:
				adapter.notifyDataSetChanged();
				UploadImages.clear();
				upLoadImages();
				break;

		}
	}

	@Override
	public void onClick( View v)
	{
		switch( v.getId()){
			case R.id.title_back_img:
				// The title doubles as the mode flag. With the form title, back closes the screen;
				// otherwise the type list is showing and back returns to the form.
				String g=title_tv.getText().toString();
				if("公共保修".equals(g))
					finish();
				else{
					ly_baoxiu.setVisibility( View.VISIBLE );
					title_tv.setText("公共保修");
				}
				break;
			case R.id.btn_post:
				postData();
				break;
			case R.id.tv_repare_type:
				ly_baoxiu.setVisibility( View.GONE );
				// Types are fetched only while the list is empty, so a failed or empty reply is
				// retried on the next tap.
				if( mRepairTypes.size() ==0){
					reqRepairType();
				}
				title_tv.setText("故障类型");
				break;
		}
	}
}
