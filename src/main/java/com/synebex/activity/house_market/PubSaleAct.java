/*
 * Builds a form for publishing a property for sale, with one shared listener handling every click.
 * The photo icon opens a bottom menu that starts a camera or album activity for a result. Each
 * returned list of image strings is appended to mSelectedImage. Three fields open a centred picker
 * popup that copies the tapped item's text into the field, and the activity window is dimmed while
 * that popup shows. Submit hands off to HouseMarketAct.viewTop.
 */
package com.synebex.activity.house_market;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.pub.PhotoAlbumAct;
import com.synebex.camera.preview.CameraActivity;
import com.synebex.utils.ComData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
* 出售页面
*  
*/
@ContentView(R.layout.activity_pub_sale)
public class PubSaleAct extends  BaseActivity{
	
	/**
	 * The picker popup now on screen, kept so an item tap can dismiss it; it is set back to null
	 * when the popup is dismissed.
	 */
	private PopupWindow window;
	/**
	 * Image strings from camera and album results, in arrival order; nothing here removes from it.
	 */
	private List<String> mSelectedImage;
	/**
	 * Serves only as the anchor whose window both popups are shown on; their position comes from
	 * the gravity argument.
	 */
	private TextView tv_title;
	private ImageView img_getpic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelectedImage = new ArrayList<String>();
		// Applies the @ContentView layout, so it must run before initView looks views up.
		x.view().inject(this);
		getSupportActionBar().hide();
		initView();
	}


	// 捆绑控件 捆绑监听事件
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.img_getpic).setOnClickListener(clickListener);
		findViewById(R.id.tv_DecorateType).setOnClickListener(clickListener);
		findViewById(R.id.tv_chanquan).setOnClickListener(clickListener);
		findViewById(R.id.tv_ProductType).setOnClickListener(clickListener);
		findViewById(R.id.title_back_img).setOnClickListener(clickListener);
		findViewById(R.id.submit).setOnClickListener(clickListener);
	}


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_getpic:
				showPopMenu(); // 点击照相图标,显示弹窗
				break;
			case R.id.title_back_img:
				finish();
				break;
			case R.id.submit:
				HouseMarketAct.viewTop(v.getContext());
				break;
			// All three fields share popSelWin, which picks the option layout from the clicked
			// view's id.
			case R.id.tv_chanquan:
			case R.id.tv_DecorateType:
			case R.id.tv_ProductType:
				popSelWin(v); // 装修类型 和 产品类型提示选择
				break;
			}
		}
	};

	// 显示照相图标弹窗
	private void showPopMenu() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.com_popwin_takepic, null);
		// A new menu is built on each tap. Unlike the picker it is not kept in a field, so in code
		// only the cancel listener below dismisses it.
		final PopupWindow menuwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);// 生成一个popwindow的实体类
		menuwindow.setFocusable(true); // 设置Popupindow可点击
		// The translucent black background, together with focusability, lets a touch outside or
		// the back key close the menu.
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景
		menuwindow.setBackgroundDrawable(dw);
		menuwindow.setAnimationStyle(R.style.mypopwindow_anim_style); // 设置动画
		menuwindow.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0); // 显示窗口// 显示窗口位置

		// 照相
		Button tbn_takepic = (Button) view.findViewById(R.id.tbn_takepic);
		tbn_takepic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PubSaleAct.this,CameraActivity.class),ReqCode_Camera);
			}
		});

		// 从相册获取
		Button btn = (Button) view.findViewById(R.id.btn_open_albums);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PubSaleAct.this, PhotoAlbumAct.class),ReqCode_Albun);
			}
		});

		// 取消
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuwindow.dismiss();
			}
		});

		// 监听菜单消失时的事件
		menuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});
	}
	
	
	

	// 装修类型 和 产品类型 弹窗
	private void popSelWin(View clickView) {

		View.OnClickListener selItemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check guards both casts, so only a TextView item copies its trimmed text
				// into a TextView field. For example, tapping tv2 in the decoration layout writes
				// that item's text into tv_DecorateType.
				if(clickView instanceof TextView && v instanceof TextView){
					String value = ((TextView)v).getText().toString().trim();
					((TextView)clickView).setText(value);
					if(window!=null){
						window.dismiss();
					}
				}
			}
		};



		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = null;
		// Each field has its own layout with a fixed number of items (4, 3 and 5). Any other id
		// leaves view null, and no popup is shown.
		switch (clickView.getId()) {
		case R.id.tv_DecorateType: // 装修类型
			view = inflater.inflate(R.layout.decorate_type, null);
			view.findViewById(R.id.tv1).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv2).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv3).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv4).setOnClickListener(selItemClick);
			break;
		case R.id.tv_chanquan: // 产品产权
			view = inflater.inflate(R.layout.chanquan_type, null);
			view.findViewById(R.id.tv1).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv2).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv3).setOnClickListener(selItemClick);
			break;
		case R.id.tv_ProductType: // 产品类型
			view = inflater.inflate(R.layout.house_product_type, null);
			view.findViewById(R.id.tv1).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv2).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv3).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv4).setOnClickListener(selItemClick);
			view.findViewById(R.id.tv5).setOnClickListener(selItemClick);
			break;
		}
		if(view!=null) {
			window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 生成一个popwindow的实体类
			// The width is 80% of the decor view, multiplied before the integer division: a 1080
			// px width gives 1080 * 8 / 10 = 864.
			window.setWidth(PubSaleAct.this.getWindow().getDecorView().getWidth() * 8 / 10);
			ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景
			window.setBackgroundDrawable(dw);
			window.setFocusable(true); // 设置Popupindow可点击
			window.showAtLocation(tv_title, Gravity.CENTER, 0, 0);// 显示窗口// 显示窗口位置
			//背景变暗
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha=0.7f;
			getWindow().setAttributes(lp);
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Restores full opacity however the popup closes, and clears the field so a
					// later item tap cannot dismiss a stale popup.
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha=1f;
					getWindow().setAttributes(lp);
					window=null;
				}
			});
		}

	}

	private static final int ReqCode_Camera = 1;
	private static final int ReqCode_Albun = 2;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are read, so a cancelled camera or album screen leaves
		// mSelectedImage unchanged.
		switch (resultCode){
			case RESULT_OK:
				switch (requestCode) {
					case ReqCode_Camera:
					case ReqCode_Albun:
					ArrayList<String> list = data.getStringArrayListExtra(ComData.LSIT);
					// The list is read under ComData.LSIT. A null list adds nothing; otherwise
					// every string is appended, duplicates included.
					if(list!=null) {
						mSelectedImage.addAll(list);
					}
					break;
				}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
