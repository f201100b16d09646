/*
 * Binds participant rows in a RecyclerView whose first positions may be header views. Only rows of
 * view type 0 are filled, from datas indexed by position minus the header count. Each row shows a
 * name, a head count and an avatar tag. Its phone button is visible only when the row's userid
 * equals HttpConfig.userId. Tapping the button calls HttpConfig.mobile, or opens the phone binding
 * screen when that is empty.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.home.BindEstatePhoneAct;
import com.synebex.activity.home.CallPhoneDialog;
import com.synebex.adapter.common.ComRecyclerViewAdpt;
import com.synebex.adapter.common.RecyclerViewHolder;
import com.synebex.http.HttpConfig;
import com.synebex.utils.LifeCirleYueComer;

/*
 * 参加活动人员适配器
 */
public class LifeCirleYueComerAdpt extends ComRecyclerViewAdpt<LifeCirleYueComer>{
	private Context mContext;
	
	private LifeCirleYueComer mCaptain;
	
	public LifeCirleYueComerAdpt(Context context,View headview,int layoutId) {
		super(context,headview,layoutId);
		mContext = context;
	}
	
	@Override
	protected void mybindViewHolder(RecyclerViewHolder recyclerViewHolder,
			int position) {
		if(recyclerViewHolder.viewType == 0){
			// Positions include header rows, so the header count is subtracted; the first data row
			// after one header is datas index 0.
			final LifeCirleYueComer data = datas.get(position-getHeaderCount());
			((TextView)recyclerViewHolder.getView(R.id.tv_name)).setText(data.name);
			recyclerViewHolder.getView(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty HttpConfig.mobile sends the user to bind a phone instead of showing
					// the call dialog.
					if(!HttpConfig.mobile.equals("")){
						CallPhoneDialog dlg = new CallPhoneDialog(mContext,HttpConfig.mobile);
						dlg.show();
					}
					else{
						Intent intent = new Intent(mContext,BindEstatePhoneAct.class);
						mContext.startActivity(intent);
					}
				}
			});
			((TextView)recyclerViewHolder.getView(R.id.tv_renshu)).setText(data.joinUserCount + "人");
			recyclerViewHolder.getView(R.id.ivp_avatar).setTag(data.avatar);
			// INVISIBLE keeps the button's space in the row, so the layout does not shift between
			// rows.
			recyclerViewHolder.getView(R.id.btn_phone).setVisibility(HttpConfig.userId.equals(data.userid) ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	public void setCaptain(LifeCirleYueComer data){
		mCaptain = data;
	}
}
