/*
 * Lists live talk sessions with title, speaker, start time and cover image, and shows one of three
 * buttons according to each session's status. The login flag is read from shared preferences into
 * a field on each bind, and every button handler checks that field when tapped. A logged-out tap
 * opens the login screen. A logged-in tap shows a notice, or for a running session opens the chat
 * room with that session's details.
 */
package com.synebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.livetalk.DoubleChatRoomActivity;
import com.synebex.activity.login.LoginActy;
import com.synebex.model.LinliListInfoModel;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.suwy.DataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**     
 * 邻里-圈子列表适配器
 *      
 */
public class LinliListAdater extends BaseAdapter {
	private static final String TAG = "rrrrrrrr";
	private LayoutInflater inflater;
	private Context context;
	private List<LinliListInfoModel> list;
	private String userId;
	private String username;
	private String userportraiture;
	private String token;
	/**
	 * Shared by all rows; it holds the value read during the most recent bind, not one per row.
	 */
	private boolean is_login;
	private LinliListInfoModel linliListInfoModel;
	public LinliListAdater(Context context, List<LinliListInfoModel> list, String userId,String username,String userportraiture,String token) {
		this.context = context;
		this.list = list;
		this.userId = userId;
		this.username = username;
		this.userportraiture = userportraiture;
		this.token = token;
		inflater = LayoutInflater.from(context);
	}

	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		  return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.linli_chat_item_layout, parent, false);
			holderView = new HolderView();
			holderView.imageView = (ImageView) convertView.findViewById(R.id.linli_chat_img);
			holderView.button1 = (Button) convertView.findViewById(R.id.linli_chat_tixing);
			holderView.button2 = (Button) convertView.findViewById(R.id.linli_chat_btn);
			holderView.button3 = (Button) convertView.findViewById(R.id.linli_chat_off);
			holderView.titleText = (TextView) convertView.findViewById(R.id.linli_chat_title);
			holderView.nameText = (TextView) convertView.findViewById(R.id.linli_chat_name);
			holderView.timeText = (TextView) convertView.findViewById(R.id.linli_chat_time);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		if(list.size()>0&&list!=null){
		    linliListInfoModel = list.get(position);
			holderView.titleText.setText(linliListInfoModel.getTitle());
			
			holderView.nameText.setText("主讲人："+linliListInfoModel.getSpeakerName());

			// beginTime is parsed as a long before formatting, so a non-numeric value throws
			// NumberFormatException.
			holderView.timeText.setText(DataUtil.getDates(Long.valueOf(linliListInfoModel.getBeginTime())));
			is_login = ApplicationUtil.getSharedPreferences().getBoolean("is_login", false);
			
			// All three buttons are hidden first because rows are recycled. Then status "1" shows
			// the not-started button, "2" the enter button and "3" the ended button, and any other
			// status shows none.
			holderView.button1.setVisibility(View.GONE);
			holderView.button2.setVisibility(View.GONE);
			holderView.button3.setVisibility(View.GONE);
			if(list.get(position).getStatus().equals("1")){
				holderView.button1.setVisibility(View.VISIBLE);
			}else if(list.get(position).getStatus().equals("2")){
				holderView.button2.setVisibility(View.VISIBLE);
			}else if(list.get(position).getStatus().equals("3")){
				holderView.button3.setVisibility(View.VISIBLE);
			}

			
		    String  imgUrl=linliListInfoModel.getImgUrl();
		    DisplayImageOptions options = new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
        // Cover images are cached in memory and on disk and decoded as RGB_565.
        ImageLoader.getInstance().displayImage(imgUrl, holderView.imageView, options);

		}

		// Handlers are set on every bind, outside the size check, so a recycled row always acts on
		// its current position.
		holderView.button1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(is_login){
					ToastUtil.show(context, "未开始，请留意开始时间!");
				}else if(!is_login){
					// When not logged in, each of the three buttons opens the login screen instead
					// of acting on the session.
					Intent intent=new Intent(context, LoginActy.class);
					context.startActivity(intent);
				}
			}
		});
		
		holderView.button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(is_login){
					Log.e(TAG, "====" + list.get(position).getTitle());
					// Passes the speaker uid, the session id as chatroomId and the title as
					// chatroomname to the chat room screen.
					Intent intent=new Intent(context, DoubleChatRoomActivity.class);
					intent.putExtra("speakerUid", list.get(position).getSpeakerUid());
					intent.putExtra("chatroomId", list.get(position).getId());
					intent.putExtra("chatroomname", list.get(position).getTitle());
					context.startActivity(intent);
				}else if(!is_login){
					Intent intent=new Intent(context, LoginActy.class);
					context.startActivity(intent);
				}
			}
		});

		holderView.button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(is_login){
					ToastUtil.show(context, "该直播已结束!");
				}else{
					Intent intent=new Intent(context, LoginActy.class);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views so they are read back from the tag when the row is reused.
	 */
	class HolderView {
		private TextView titleText;
		private TextView nameText;
		private TextView timeText;
		private ImageView imageView;
		private Button button1;
		private Button button2;
		private Button button3;
	}
	

}
