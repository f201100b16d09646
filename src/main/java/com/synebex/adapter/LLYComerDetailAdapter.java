/*
 * Lists the participants of a meetup, showing each one's name, joined count, an organiser marker
 * and a phone button. The public field mUserStatus decides which rows show the phone button, and
 * tapping the button opens a CallPhoneDialog for that row's mobile number. ItemClick is a separate
 * listener that lazily builds a CommDialog with cancel and call buttons for one position.
 */
package com.synebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.home.CallPhoneDialog;
import com.synebex.http.HttpConfig;
import com.synebex.utils.LifeCirleYueComer;
import com.synebex.view.CommDialog;

import java.util.List;

/**     
 * 生活圈-约模式-相约详情-列表适配器
 *      
 */
public class LLYComerDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Bitmap> list;
	private Context mContext;
	private List<LifeCirleYueComer> mLifeCirleYueComer = null;
	public int mCurPageIndex = 0;

	public int mTotalPage = 0;

	/**
	 * Starts at -1, which hides every phone button until it is set to 0 or 1.
	 */
	public int mUserStatus = -1;
	/**
	 * Keeps the caller's list by reference; getCount and getView read it directly.
	 */
	public LLYComerDetailAdapter(Context Context, List<LifeCirleYueComer> list) {
		mContext = Context;
		inflater = LayoutInflater.from(mContext);
		mLifeCirleYueComer = list;
	}

	@Override
	public int getCount() {
		return mLifeCirleYueComer.size();
	}

	@Override
	public Object getItem(int position) {
		return mLifeCirleYueComer.get(position);
	}	

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params of the item's root are not taken
			// from a parent.
			convertView = inflater.inflate(R.layout.lifecircleyue_joinitem, null);
			holder.ivp_avatar = (ImageView) convertView.findViewById(R.id.ivp_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);
			holder.tv_isdz = (TextView) convertView.findViewById(R.id.tv_isdz);
			holder.btn_phone = (ImageButton) convertView.findViewById(R.id.btn_phone);
			holder.ivp_avatar.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		LifeCirleYueComer lyc = mLifeCirleYueComer.get(position);
		// INVISIBLE rather than GONE keeps the marker's space in the layout for non-organiser
		// rows.
		if (lyc.isOrganiser)
		{
			holder.tv_isdz.setVisibility(View.VISIBLE);
		} else {
			holder.tv_isdz.setVisibility(View.INVISIBLE);
		}
		// Whenever the button is visible, a tap opens a dialog for this row's number. Visibility
		// depends on mUserStatus: with 1 the button shows on every row except the current user's
		// own (userid equals HttpConfig.userId), with 0 it shows only on the organiser's row, and
		// any other value hides it.
		holder.btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CallPhoneDialog dlg = new CallPhoneDialog(mContext, mLifeCirleYueComer.get(position).mobile);
				dlg.show();				
			}
		});
		//设置按钮是否可见
		if (mUserStatus == 1)
		{
			//已经加入的
			if (lyc.userid.equals(HttpConfig.userId))
			{
				holder.btn_phone.setVisibility(View.INVISIBLE);		
			} else {
				holder.btn_phone.setVisibility(View.VISIBLE);		
			}
		} else if (mUserStatus == 0){
			//未加入
			if (lyc.isOrganiser)
			{
				holder.btn_phone.setVisibility(View.VISIBLE);	
			} else {
				holder.btn_phone.setVisibility(View.INVISIBLE);	
			}			
		} else {
			holder.btn_phone.setVisibility(View.INVISIBLE);				
		}
		
		holder.tv_name.setText(lyc.name);
		// The count is shown with the 人 suffix, so 3 becomes "3人".
		holder.tv_renshu.setText(lyc.joinUserCount + "人");
		holder.ivp_avatar.setTag(0);
		return convertView;
	}
	


	public class ViewHolder {
		public ImageView   ivp_avatar;
		public TextView tv_name;
		public TextView tv_renshu;
		public TextView tv_isdz;
		public ImageButton btn_phone;		
	}
	
	public class ItemClick implements View.OnClickListener{
		private int mPosition;
		private CommDialog mDlg;
		public ItemClick(int position)
		{
			mPosition = position;
		}
		@Override
		public void onClick(View view) {
			switch(view.getId())
			{
			case R.id.btn_phone:
			{
				// The dialog is built once per ItemClick and reused; later taps only refresh the
				// number in tv_phone.
				if (mDlg == null)
				{
					mDlg = new CommDialog(mContext,R.layout.phonecall);
					mDlg.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View arg0) {
							mDlg.cancelDialog();						
						}
					});
					mDlg.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View arg0) {
							// The number is read from the list at mPosition when call is pressed,
							// not when the dialog was built.
							String number = mLifeCirleYueComer.get(mPosition).mobile;
							Intent intent;
							try {
								intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+ number));
								mDlg.getContext().startActivity(intent);
							} catch (SecurityException e) {
								e.printStackTrace();
							}							
						}
					});
				}
				((TextView)mDlg.findViewById(R.id.tv_phone)).setText(mLifeCirleYueComer.get(mPosition).mobile);
				break;
			}
			}
		}		
	}
}
