/*
 * Static helpers used across screens. They build a list footer, load tagged images, check phone
 * numbers and resolve a Uri to a file path. They also tint a floating button by whether other
 * views overlap it, stop a SuperSwipeRefreshLayout, and build, URL-decode and update life-circle
 * activity models. The methods keep no state of their own: login state comes from HttpConfig and
 * the current time from DataUtil. The decode methods chain: decodeLLQuanDetail and
 * decodeLifeCireleModle decode their own text, then pass any nested LifeCirleYueContent to
 * decodeLifeCirleYueContent, and all of them rest on getUTF8ToUnicode.
 */
package com.synebex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.HomeMessageActivity;
import com.synebex.activity.login.LoginActy;
import com.synebex.dialog.CustomEditedDialog;
import com.synebex.http.HttpConfig;
import com.synebex.model.LLQuanDetail;
import com.synebex.model.LifeCircleQuanModel;
import com.synebex.utils.suwy.DataUtil;
import com.synebex.view.BaoMingAct;
import com.synebex.view.SuperSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ComMethods {

	/**
	 * Inflates the footer with no parent and puts it in its idle state: the down arrow shows, the
	 * progress bar is gone and the pull-up-to-load-more prompt is set.
	 */
	public static View createFooterView(Context context) {
		View footerView = LayoutInflater.from(context).inflate(
				R.layout.layout_footer, null);
		ProgressBar mPb = (ProgressBar) footerView
				.findViewById(R.id.footer_pb_view);
		ImageView mImageView = (ImageView) footerView
				.findViewById(R.id.footer_image_view);
		TextView mTv = (TextView) footerView
				.findViewById(R.id.footer_text_view);
		mPb.setVisibility(View.GONE);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setImageResource(R.drawable.down_arrow);
		mTv.setText("上拉加载更多...");

		return footerView;
	}

	/**
	 * The URL comes from the view's tag, so callers must setTag the address first. A null view, or
	 * a tag that is not a String, loads nothing. Display options come from ImageLoaderHelper for
	 * the view's context.
	 */
	public static void comLoadImage(ImageView image) {
		if (image != null) {
			Object url = image.getTag();
			if (url instanceof String) {
				ImageLoader.getInstance().displayImage((String) url, image,
						ImageLoaderHelper.getInstance(image.getContext())
								.getDisplayOptions());
			}
		}
	}

	/**
	 * Matches the whole string only: a leading 1, one character from the second bracket class,
	 * then exactly nine digits, eleven characters in all. For example 13912345678 matches, but the
	 * ten-character 1391234567 does not.
	 */
	public static boolean isMobile(String mobile) {
		Pattern p = Pattern
				.compile("^[1][3,4,5,8][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * Reads the static HttpConfig flag; nothing in this class sets it.
	 */
	public static boolean isLogin() {
		return HttpConfig.is_login;
	}

	public static void jumpLogin(Context context) {
		Intent intent = new Intent(context, LoginActy.class);
		context.startActivity(intent);
	}

	/**
	 * A null Uri or an unknown scheme returns null. A missing scheme or the file scheme gives the
	 * Uri's path directly. A content Uri is queried for its _data column; the result stays null
	 * when the cursor is null or empty, or lacks that column. Any cursor that comes back is
	 * closed.
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { "_data" }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex("_data");
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}

		return data;
	}

	/**
	 * Returns true in three cases: the view is not wholly on screen, an ancestor is not VISIBLE,
	 * or a sibling later in the child order of the view or of any ancestor overlaps it. By
	 * default, later children are drawn over earlier ones. Example: a view measured 120 px high
	 * whose visible rect is only 100 px high is reported covered at once.
	 */
	private static boolean isViewCovered(final View view) {
		View currentView = view;

		Rect currentViewRect = new Rect();
		boolean partVisible = currentView.getGlobalVisibleRect(currentViewRect);
		boolean totalHeightVisible = (currentViewRect.bottom - currentViewRect.top) >= view
				.getMeasuredHeight();
		boolean totalWidthVisible = (currentViewRect.right - currentViewRect.left) >= view
				.getMeasuredWidth();
		boolean totalViewVisible = partVisible && totalHeightVisible
				&& totalWidthVisible;

		if (!totalViewVisible)
			return true;

		// Climbs one parent at a time and stops when the parent is no longer a ViewGroup, as at
		// the root.
		while (currentView.getParent() instanceof ViewGroup) {
			ViewGroup currentParent = (ViewGroup) currentView.getParent();
			if (currentParent.getVisibility() != View.VISIBLE)
				return true;

			int start = indexOfViewInParent(currentView, currentParent);
			// Checks only children after the current one. Each is compared against the original
			// view's visible rect, which is re-read on every pass.
			for (int i = start + 1; i < currentParent.getChildCount(); i++) {
				Rect viewRect = new Rect();
				view.getGlobalVisibleRect(viewRect);
				View otherView = currentParent.getChildAt(i);
				Rect otherViewRect = new Rect();
				otherView.getGlobalVisibleRect(otherViewRect);
				if (Rect.intersects(viewRect, otherViewRect))
					return true;
			}

			currentView = currentParent;
		}

		return false;
	}

	/**
	 * Returns the child's index, or getChildCount() when the view is not a child of this parent;
	 * that value leaves the caller's sibling loop empty.
	 */
	private static int indexOfViewInParent(View view, ViewGroup parent) {
		int index;
		for (index = 0; index < parent.getChildCount(); index++)
			if (parent.getChildAt(index) == view)
				break;

		return index;
	}

	/**
	 * A null view is ignored. A covered view gets the gray background and an uncovered one gets
	 * white.
	 */
	public static void setFlaotButtonBackground(View mView) {
		if (mView != null) {
			if (isViewCovered(mView)) {
				mView.setBackgroundResource(R.color.bg_gray);
			} else {
				mView.setBackgroundResource(R.color.bg_white);
			}
		}
	}

	/**
	 * Clears only one state per call: an active refresh if there is one, otherwise the load-more
	 * state.
	 */
	public static void stopRefresh(SuperSwipeRefreshLayout mSwipeRefresh) {
		if (mSwipeRefresh != null) {
			if (mSwipeRefresh.isRefreshing()) {
				mSwipeRefresh.setRefreshing(false);
			} else {
				mSwipeRefresh.setLoadMore(false);
			}
		}
	}
	
	/**
	 * Returns null when the detail or its activity content is missing. foinFee must parse as a
	 * number or parseDouble throws. The date-range extra is the start day and end day from
	 * TimeUtil joined by the 至 character.
	 */
	public static Intent getLlyJoinIntent(Context context,LLQuanDetail mLLQuanDetail){
		Intent intent=null;
		if(mLLQuanDetail!=null && mLLQuanDetail.mActContent!=null){
			Double fee=Double.parseDouble(mLLQuanDetail.mActContent.foinFee);
			String srq=TimeUtil.getPointDayFromLong(mLLQuanDetail.mActContent.joinStarts);
			String erq=TimeUtil.getPointDayFromLong(mLLQuanDetail.mActContent.joinEndTime);
			intent=new Intent(context, BaoMingAct.class);
			intent.putExtra("id", mLLQuanDetail.mActContent.id);
			intent.putExtra("fee", fee);
			intent.putExtra("rq", srq+"至"+erq);
			intent.putExtra("title", mLLQuanDetail.mActContent.title);
		}
		return intent;
	}
	
	/**
	 * Maps plate ids to collect types: 2 gives 5, 4 gives 3, 5 gives 4, and any other id gives 0.
	 */
	public static int getCollectType(int plateid){
		int result=0;
		switch (plateid) {
		case 2:
			result=5;
			break;
		case 4:
			result=3;
			break;
		case 5:
			result=4;
			break;
		}
		return result;
	}
	
	/**
	 * If daytime begins with the current date string, every occurrence of that string is removed,
	 * leaving for example just the time part. Otherwise daytime comes back unchanged. replaceAll
	 * treats the date string as a regular expression.
	 */
	public static String getShowTime(String daytime){
		String cur=DataUtil.getCurrentDate();
		if(daytime.startsWith(cur)){
			return daytime.replaceAll(cur, "");
		}
		else {
			return daytime;
		}
	}

	public static void jumpMessageAct(Context mContext) {
		mContext.startActivity(new Intent(mContext, HomeMessageActivity.class));
	}

	//生活圈 取消约会
	public static CustomEditedDialog.Builder createJoinDialog(Context context){
		// The builder comes preset with a prompt asking for a cancellation reason and a negative
		// button that only dismisses. The caller adds any positive action and shows the dialog.
		CustomEditedDialog.Builder dialog=new CustomEditedDialog.Builder(context);
		dialog.setMessage("请说明取消原因");
		dialog.setNegativeButton("取消", new CustomEditedDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface clickedDialog, int which, String msg) {
				clickedDialog.dismiss();
			}
		});
		return dialog;
	}
	/**
	 * Takes the new participant count from the response's data object and marks the content as not
	 * joined. A null content or response leaves everything as it is.
	 */
	public static void cancleJoinUpdate(LifeCirleYueContent content,JSONObject jobj){
		if (content != null && jobj!=null){
			content.joinUserCount=jobj.optJSONObject("data").optInt("joinUserCount");
			content.isJoin=0;
		}
	}

	/**
	 * URL-encodes the text as UTF-8, so spaces become plus signs and other unsafe characters
	 * become percent escapes; for example "a b" becomes "a+b". A null source is appended as the
	 * word null. An unsupported-encoding error returns an empty string.
	 */
	public static  String getUTF8String(String source){
		StringBuffer sb=new StringBuffer();
		sb.append(source);
		byte[] sourceBuffer; 
		String resutString="";
		try {
			sourceBuffer = sb.toString().getBytes("UTF-8");
			resutString=URLEncoder.encode(new String(sourceBuffer), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resutString;  
		 
	}
	
	/**
	 * Reverses URL encoding, so "a+b%2C" becomes "a b,". The UTF-16 round trip returns the same
	 * text. Null passes through, and on an encoding error the input comes back unchanged.
	 */
	public static String getUTF8ToUnicode(String value){
		if(value!=null){
			StringBuffer sb=new StringBuffer();
			sb.append(value);
			try {
				byte[]ret=URLDecoder.decode(value, "UTF-8").getBytes("utf-16");
				value=new String(ret,"utf-16");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * Decodes title, content and address in place; the other fields are not touched.
	 */
	public static void decodeLifeCirleYueContent(LifeCirleYueContent content){
		if (content != null){ 
			content.title=getUTF8ToUnicode(content.title);
			content.content=getUTF8ToUnicode(content.content);
			content.activityAddress=getUTF8ToUnicode(content.activityAddress);
		}
		
	}
	
	
	
	//生活圈文章表
	public static void decodeLifeCireleModle(LifeCircleQuanModel model){
		// Decodes the article's own title and content first, then any nested activity content.
		if (model != null){ 
			model.title=getUTF8ToUnicode(model.title);
			model.content=getUTF8ToUnicode(model.content);
			if(model.mActContent!=null){
				decodeLifeCirleYueContent(model.mActContent);
			}
		}
	}
	
	//生活圈 文章详情
	public static void decodeLLQuanDetail(LLQuanDetail detail){
		if (detail != null){ 
			detail.title=getUTF8ToUnicode(detail.title);
			detail.content=getUTF8ToUnicode(detail.content);
			if(detail.mActContent!=null){
				decodeLifeCirleYueContent(detail.mActContent);
			}
		}
	}

	/**
	 * Reads the count from the top-level key JoinUserCount, with a capital J, unlike the data
	 * object read in cancleJoinUpdate. A missing count becomes 0 and a missing joinStatus becomes
	 * an empty string.
	 */
	public static void addNotInContent(LifeCirleYueContent content,JSONObject obj){
		if(content!=null && obj!=null){
			content.joinUserCount= obj.optInt("JoinUserCount");
			content.joinStatus= obj.optString("joinStatus");
		}
	}

	/**
	 * True only when all three hold: the user has not joined, the current time from DataUtil is
	 * still before joinDeadline, and joinStatus is "0". Both times must use the same unit.
	 */
	public static boolean llyCanJoin(LifeCirleYueContent mActContent){
		boolean result;
		long curDate=DataUtil.getCurrentDates();
		result=mActContent.isJoin==0 && curDate<mActContent.joinDeadline && "0".equals(mActContent.joinStatus);
		return result;
	}
}
