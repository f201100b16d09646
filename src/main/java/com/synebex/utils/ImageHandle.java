/*
 * Prepares images for upload and sends the app's posting requests. encode shrinks an image file
 * while decoding it and returns the result compressed and Base64-encoded; upLoadImage wraps that
 * text in a data URI and posts it. The other request methods build RequestParams and post them
 * through HttpUtils.post to paths under HttpConfig.httpHost, and the response goes to the caller's
 * JsonHttpResponseHandler. The public static size fields are shared, mutable pixel dimensions.
 */
package com.synebex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageHandle {
	
public static int mBigWith=480,mBigHeight=640;
public static int mAvaWidth=100,mAvaHeight=100;

	/**
	 * Joins the entries with commas, and an empty list gives an empty string. No comma is added
	 * while the result is still empty, so an empty first entry is absorbed: ["", "a"] gives "a".
	 */
	public static String getUploadImgStr(List<String> imgs){
		String result="";
		for(int x=0;x<imgs.size();x++){
			if(result.equals("")){
				result=imgs.get(x);
			}
			else {
				result=result+","+imgs.get(x);
			}
			
		}
		return result;
	}
	
	/**
	 * Reads only the bounds first, then decodes at a subsample equal to the smaller whole-number
	 * ratio of photo size to target size. Example: a 1920 by 2560 photo with a 480 by 640 target
	 * gives min(4, 4) = 4, so each side decodes at a quarter. A photo smaller than the target
	 * gives 0, which the decoder treats as no subsampling. A zero target size throws
	 * ArithmeticException. The parameters come height first, then width.
	 */
	public static String encode(String fileName,int heigh,int width){
		int targetW=width;
		int targetH=heigh;
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		
		int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		
		Bitmap bitmap=BitmapFactory.decodeFile (fileName, bmOptions); 
		String reValue="";
		if (bitmap != null) { 
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		    // Names ending in .png or .PNG stay PNG, where the quality of 30 has no effect; every
		    // other file becomes JPEG at quality 30.
		    if (fileName.endsWith(".PNG")||fileName.endsWith(".png"))
			bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos); 
		    else 
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos); 
		    byte[] bitmapBytes = baos.toByteArray();
		    // The bitmap is recycled once its bytes are copied, so it must not be used after this
		    // point.
		    if (bitmap != null && !bitmap.isRecycled())  { 
		           bitmap.recycle(); 
		    }
		    // Base64.DEFAULT inserts line breaks into the text. If the file could not be decoded,
		    // the result stays empty.
		    reValue= Base64.encodeToString(bitmapBytes, Base64.DEFAULT); 
		 } 
		return reValue;
	}
	
	/**
	 * 
	 ******************************************
	 *@功能 图片缩放
	 * 
	 * 传入两个参数，目标图片的宽和高，返回缩放到目标图片大小的图片
	 ******************************************
	 */ 
	public static Bitmap resizeImage(Bitmap bitmap,int w,int h){
		
		// Scales each axis separately to exactly w by h, so the aspect ratio may change. Scaling
		// 200 by 100 to 100 by 100 uses factors 0.5 and 1.0. Filtering is on.
		Bitmap BitmapOrg = bitmap; 

       int width = BitmapOrg.getWidth(); 
       int height = BitmapOrg.getHeight(); 

       int newWidth = w; 
       int newHeight = h; 

       float scaleWidth=(float)newWidth/width;
       float scaleHeight=(float)newHeight/height; 

       Matrix matrix = new Matrix();
       matrix.postScale(scaleWidth, scaleHeight); 

       Bitmap resizeBitmap=Bitmap.createBitmap(BitmapOrg, 0, 0,width,height,matrix,true); 
       
       return resizeBitmap; 

       
	} 

	/**
	 * 
	 ******************************************
	 *@功能  上传图片
	 ******************************************
	 */  
	public static void upLoadImage( String img64,JsonHttpResponseHandler responseHandler){
        // The Base64 text is labelled as PNG in the data URI whatever format encode produced. It
        // is logged in full at verbose level before posting. Any exception while building or
        // posting is printed and swallowed.
        String url=HttpConfig.httpHost+HttpConfig.upload;
        RequestParams params = new RequestParams();
        try {
			params.put("file", "data:image/png;base64,"+img64);
			Log.v("base64", "data:image/png;base64,"+img64);
			HttpUtils.post(url, params, responseHandler);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts only the plate id to the forum advertisement endpoint.
	 */
	public static void loadBanners(int plate,JsonHttpResponseHandler responseHandler){
        String url=HttpConfig.httpHost+"/buyer/v2/forumposts.forumADV";
        RequestParams params = new RequestParams();
		params.put("plateId", plate);
		HttpUtils.post(url, params, responseHandler);
	}
	/**
	 * 
	 ******************************************
	 *@功能 获取列表数据 
	 ******************************************
	 */
	public static void llsj_loadListData(int plateId,int page,final JsonHttpResponseHandler jsHandler){
		 // Sends the plate, the shared district id from HttpConfig, and the page number.
		 String url=HttpConfig.httpHost+"/buyer/v2/forumposts.lists";
		 RequestParams params = new RequestParams();
		 params.put("plateId", plateId);
		 params.put("districtId", HttpConfig.districtId);
		 params.put("page", page);
		 HttpUtils.post(url, params, jsHandler);
	}
	public static void llsj_search(int plateId,String word,final JsonHttpResponseHandler jsHandler){
		 // Uses the same endpoint as the list load but sends keywords instead of a page.
		 String url=HttpConfig.httpHost+"/buyer/v2/forumposts.lists";
		 RequestParams params = new RequestParams();
		 params.put("plateId", plateId);
		 params.put("districtId", HttpConfig.districtId);
		 params.put("keywords", word);
		 HttpUtils.post(url, params, jsHandler);
	}
	
	public static void home_search(int plateId,String word,final JsonHttpResponseHandler jsHandler){
		 // Uses the separate search endpoint with the same three parameters as llsj_search.
		 String url=HttpConfig.httpHost+"/buyer/v2/forumposts.search";
		 RequestParams params = new RequestParams();
		 params.put("plateId", plateId);
		 params.put("districtId", HttpConfig.districtId);
		 params.put("keywords", word);
		 HttpUtils.post(url, params, jsHandler);
	}
	/**
	 * 
	 *******************************************
	 *@功能 上传音频文件 
	 *******************************************
	 */
	public static synchronized void upLoadAudiFile(String fname ,final JsonHttpResponseHandler jsHandler){
		  // Synchronized on the class, as deleFile is, so the two never run at the same time.
		  // Nothing is sent when the file does not exist; otherwise it goes as the mediaFile part,
		  // typed audio/mp3.
		  File myFile = new File(fname);
		  if(myFile.exists()){
			  String url = HttpConfig.httpHost+HttpConfig.uploadMedia;
		      RequestParams params = new RequestParams();
		      try {
				params.put("mediaFile", myFile,"audio/mp3");
				HttpUtils.post(url, params, jsHandler);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		  }
			  
		  
	}

	
	/**
	 * 
	 ********************************************
	 *@功能 删除文件 
	 ********************************************
	 */
	public static synchronized void deleFile(String name){
		// A missing file is ignored, and the result of delete is not checked.
		File f =new File(name);
		if(f.exists()){
			f.delete();
		}
	}

}
