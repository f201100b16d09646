/*
 * Shows a list of activity posts as rows, reusing row views through a ViewHolder kept in each
 * view's tag. Each row opens a detail screen for its item and has one button whose action depends
 * on the item's isJoin flag. When the flag is 0 the button starts the sign-up screen for a result
 * through the host Activity. Otherwise it asks for confirmation in a dialog, posts a cancel
 * request, and on success clears the flag in place and redraws the list. Every action first
 * requires the user to be logged in.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.dialog.CustomEditedDialog;
import com.synebex.utils.ComMethods;
import com.synebex.utils.LifeCirleYueItem;
import com.synebex.utils.TimeUtil;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.suwy.DataUtil;
import com.synebex.view.BaoMingAct;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class LifeCircleYueListAdapter extends BaseAdapter{
	private LayoutInflater inflater = null;
	
	public int mCurPageIndex = 0;
	public int mTotalPage= 0;
	
	// 上下文 
	private Context mContext;
	/**
	 * The caller's list is held by reference and read on every bind, so changes to it show after
	 * notifyDataSetChanged.
	 */
	private List<LifeCirleYueItem> mLifeCirleYueItems;

	public LifeCircleYueListAdapter(Context context,List<LifeCirleYueItem> items){
		this.mContext = context;
		inflater = LayoutInflater.from(this.mContext);
		mLifeCirleYueItems = items;
	}
	
	@Override
	public int getCount() {
		return mLifeCirleYueItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mLifeCirleYueItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh view is inflated and looked up; a recycled view already carries its holder
		// in the tag, so the findViewById calls are skipped.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lifecircleyueitem, null);
			holder.ivp_avatar = (ImageView)convertView.findViewById(R.id.ivp_avatar);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_baomingtime = (TextView)convertView.findViewById(R.id.tv_baomingtime);
			holder.llsj_baoming = (TextView)convertView.findViewById(R.id.llsj_baoming);
			holder.tv_joinfee = (TextView)convertView.findViewById(R.id.tv_joinfee);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.tv1 = (TextView)convertView.findViewById(R.id.tv1);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind because a recycled row would otherwise keep the
		// position it was first bound to.
		convertView.findViewById(R.id.ly_opendetial).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ComDetailAct.class);
				intent.putExtra("id", mLifeCirleYueItems.get(position).id);
				// Plate 3 is the same plate id that LifeCircleYuePubAct sends when publishing.
				intent.putExtra("plateId", 3);
				mContext.startActivity(intent);
			}
		});
		final LifeCirleYueItem data = mLifeCirleYueItems.get(position);
		// The recycled row may still show the previous item's picture, so it is cleared; the
		// avatar value is only stored in the tag here and not loaded.
		holder.ivp_avatar.setImageBitmap(null);
		holder.ivp_avatar.setTag(data.avatar);
		holder.tv_name.setText(data.name);
		holder.tv_title.setText(data.title);
		holder.tv_baomingtime.setText(TimeUtil.getPointDayFromLong(Long.valueOf(data.joinDeadline)));
		holder.tv_joinfee.setText(data.foinFee);
		holder.tv_content.setText(data.content);
		holder.tv1.setText(data.browseNum);
		// 0 means not joined and shows the sign-up label; any other value shows the cancel label
		// and leads to the cancel path below.
		holder.llsj_baoming.setText(data.isJoin ==0 ? "报名" : "取消报名");
		holder.llsj_baoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login the click only opens the login screen and does nothing else.
				if(!ComMethods.isLogin()){
					ComMethods.jumpLogin(mContext);
					return;
				}
				// The item is fetched again at click time, and this is the object whose flag the
				// cancel callback changes.
				final LifeCirleYueItem data = mLifeCirleYueItems.get(position);
				if(data.isJoin == 0){
					// parseDouble throws NumberFormatException if foinFee is not numeric text.
					Double fee = Double.parseDouble(data.foinFee);
					String srq = DataUtil.getDateToYear(data.joinStarts);
					String erq = DataUtil.getDateToYear(data.joinEndTime);
					// mContext is cast to Activity so the result of request code 1 reaches the
					// hosting screen; a non-Activity context would throw ClassCastException.
					Intent i = new Intent(mContext,BaoMingAct.class);
					i.putExtra("id", data.id);
					i.putExtra("fee", fee);
					// The two formatted dates are joined with "至" into a single range string.
					i.putExtra("rq", srq+"至"+erq);
					i.putExtra("title", data.title);
					((Activity) mContext).startActivityForResult(i, 1);
				}
				else{
					CustomEditedDialog.Builder dlg = ComMethods.createJoinDialog(mContext);
					dlg.setPositiveButton("确定", new CustomEditedDialog.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which,String msg) {
							dialog.dismiss();
							// The text the dialog hands back in msg is sent with the item id as
							// part of the cancel request.
							PostCommand.cancleJoin(mLifeCirleYueItems.get(position).id, msg, new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
									String status = response.optString("status");
									// Only status "200" counts as success; the flag is set locally
									// instead of reloading, and notifyDataSetChanged switches the
									// label back to sign-up.
									if("200".equals(status)){
										data.isJoin = 0;
										ToastUtil.show(mContext, "取消报名成功！");
										notifyDataSetChanged();
									}
									else
										ToastUtil.show(mContext, "报名失败");
								}
								@Override
								public void onFailure(int statusCode,Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									ToastUtil.show(mContext, "网络异常,取消报名失败");
								}
							});
						}
					});
					dlg.create().show();
				}
			}
		});
		return convertView;
	}
	public class ViewHolder{
		public ImageView ivp_avatar;
		public TextView tv_name;
		public TextView tv_title;
		public TextView tv_baomingtime;
		public TextView tv_joinfee;
		public TextView tv_content;
		public TextView tv1;
		
		public TextView llsj_baoming;
	}
}
