/*
 * Shows an order confirmation screen for one item passed in the launching intent. It lets the user
 * pick a delivery address and, optionally, a red packet discount, then creates the order on the
 * server and opens the payment screen. onCreate fills the item views and builds the red packet
 * popup once, and a click on the red packet row runs a background request whose results fill that
 * popup's list. Picking an entry stores its money and id in fields and rewrites the discount text,
 * which a text watcher turns into the new total. The pay click needs an address chosen on the
 * address screen, and it sends the stored amounts in an order-creation request whose reply opens
 * the payment screen.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.my.MyAdressAct;
import com.synebex.adapter.ShopOrder_RecyclerAdapter;
import com.synebex.adapter.ShopOrder_RecyclerAdapter.OnRecyclerViewItemClickListener;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.AdressInfoBean;
import com.synebex.model.HongBaoBean;
import com.synebex.model.LLQuanDetail;
import com.synebex.utils.ImageLoaderHelper;
import com.synebex.utils.TimeUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.myordercomfirm_act)
public class LifeCShopOrderConfirmAct extends BaseActivity {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;
	@ViewInject(R.id.iv_goodsicon)
	private ImageView iv_goodsicon;
	@ViewInject(R.id.tv_goodsname)
	private TextView tv_goodsname;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_nameandmoblie)
	private TextView tv_nameandmoblie;
	@ViewInject(R.id.tv_detailadress)
	private TextView tv_detailadress;
	@ViewInject(R.id.tv_yingfujie)
	private TextView tv_yingfujie;
	@ViewInject(R.id.tv_hbyouhui)
	private TextView tv_hbyouhui;
	@ViewInject(R.id.tv_shiyong)
	private TextView tv_shiyong;
	@ViewInject(R.id.tv_heji)
	private TextView tv_heji;
	@ViewInject(R.id.ll_hongbao)
	private LinearLayout ll_hongbao;
	public PopupWindow mPop;
	private ShopOrder_RecyclerAdapter recycleAdapter;
	private RecyclerView pick_relview;
	private LayoutInflater inflater;
	private TextView tv_popdis;
	@ViewInject(R.id.tv_lines)
	private TextView tv_lines;
	private LLQuanDetail mLLQuanDetail;
	/**
	 * Holds "0" until the address screen returns a choice, and the pay click refuses to go on
	 * while it is still "0".
	 */
	private String adressid = "0";
	private AdressInfoBean adressInfoBean;
	private List<HongBaoBean> list;
	/**
	 * Discount of the chosen red packet as text, null until an entry is picked in the popup.
	 */
	private String hbmoney;
	private String hongbaoId;
	/**
	 * Amount to pay after the discount, written only by the text watcher, so it stays null if no
	 * red packet has been picked.
	 */
	private String hejimoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv.setText("确认订单");
		title_middle_tv.setVisibility(View.GONE);
		// The launching screen must put an LLQuanDetail under "mLLQuanDetail", because every later
		// step reads its price, id, title, images or username.
		mLLQuanDetail = (LLQuanDetail) getIntent().getSerializableExtra(
				"mLLQuanDetail");
		Log.e("rrrrrrr","mLLQuanDetail="+mLLQuanDetail.title+"=="+mLLQuanDetail.userid);
		String goodsName = null;
		// The title arrives URL-encoded, and if decoding fails goodsName stays null.
		try {
			goodsName = URLDecoder.decode(mLLQuanDetail.title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tv_goodsname.setText(goodsName);
		tv_price.setText("￥" + mLLQuanDetail.price);
		tv_heji.setText("￥" + mLLQuanDetail.price);
		tv_yingfujie.setText("应付金额：￥" + mLLQuanDetail.price);
		// Only the first image of the item is shown.
		ImageLoader.getInstance().displayImage(mLLQuanDetail.images[0],
				iv_goodsicon,
				ImageLoaderHelper.getInstance(getApplicationContext())
						.getDisplayOptions());
		// The popup and its RecyclerView must exist before any red packet request finishes,
		// because updata and onPostExecute use them.
		createsex();
		tv_hbyouhui.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				
				// Runs whenever the discount text changes, which onItemClick does right after
				// storing hbmoney, so the new amount is used. For example, price "99.00" and
				// hbmoney "10" give 89.0f, written as "89.0". Picking the zero-money entry
				// restores the full price as a float string.
				hejimoney =String.valueOf(Float.valueOf(mLLQuanDetail.price)
						- Float.valueOf(hbmoney));
				tv_heji.setText("" + hejimoney);
				tv_yingfujie.setText("应付金额：￥" + hejimoney);
			}
		});
	}

	@Event(value = { R.id.title_back_img, R.id.ll_hongbao, R.id.ll_adress,
			R.id.tv_gotopay })
	private void onClick(View v) {
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		case R.id.ll_adress:
			Intent intent = new Intent(getApplicationContext(),
					MyAdressAct.class);
			bundle.putString("selectadress", "selectadress");
			intent.putExtras(bundle);
			// Request code 1 is also used for the payment screen, so onActivityResult tells the
			// two apart only by result code.
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_hongbao:
			// Each click starts a new request, and its reply either shows or hides the popup.
			new Getuser_Promotion_getMyPromotion(mLLQuanDetail.id)
					.execute("");
			break;
		case R.id.tv_gotopay:
			if(adressid.equals("0")){
				  ToastUtil.show(getApplicationContext(), "请选择收货地址!");
				return;
			}
			// Sends the full price as totalFee along with the chosen discount and red packet id,
			// which are null if no entry was picked.
			new Getforumorder_create(String.valueOf(adressid),
					mLLQuanDetail.id, hejimoney,
					mLLQuanDetail.price,hbmoney,hongbaoId,hongbaoId).execute("");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK, returned by the address screen with the chosen address fields. When a
		// started screen returns 2, this screen returns 2 to its own caller and closes.
		if (resultCode == -1) {
			Log.e("rrrrr", "adressid="+data.getStringExtra("adressid"));
			adressid = data.getStringExtra("adressid");
			tv_nameandmoblie.setText(data.getStringExtra("name") + " "
					+ data.getStringExtra("mobile"));
			tv_detailadress.setText(data.getStringExtra("detailAddress"));
			tv_detailadress.setVisibility(View.VISIBLE);
		}else if(resultCode == 2){
			setResult(2);
			finish();
		}
	}

	/**
	 * Builds a fresh adapter on each call, so the popup shows the latest list; the click listener
	 * reads from the list passed in, not from the field.
	 */
	private void updata(final List<HongBaoBean> list) {
		recycleAdapter = new ShopOrder_RecyclerAdapter(LifeCShopOrderConfirmAct.this, list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				LifeCShopOrderConfirmAct.this);
		pick_relview.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pick_relview.setAdapter(recycleAdapter);
		pick_relview.setItemAnimator(new DefaultItemAnimator());
		recycleAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int data) {
				// hbmoney must be set before the discount text changes below, since the text
				// watcher reads it to recompute the total.
				hbmoney=list.get(data).getMoney();
				tv_hbyouhui.setText("￥" + hbmoney);
                tv_shiyong.setText("￥" + hbmoney);
				hongbaoId=list.get(data).getId();
				Log.e("rrrrrr","="+list.get(data).getMoney()+"="+list.get(data).getName()+"="+list.get(data).getId());
				// Closing the popup ends one pick, and the stored money and id stay until the next
				// pick.
				mPop.dismiss();
			}
		});
	}

	// 弹窗
	public void createsex() {
		// Builds the red packet popup once; its RecyclerView is filled later by updata.
		inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.pop_hongbao_item, null);

		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		pick_relview = (RecyclerView) view.findViewById(R.id.pick_relview);
		tv_popdis = (TextView) view.findViewById(R.id.tv_popdis);
		tv_popdis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clicked) {
				mPop.dismiss();
			}
		});
		mPop.setBackgroundDrawable(new ColorDrawable(0));
		mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Replaces the ColorDrawable set above. A background together with outside-touchable and
		// focus lets a touch outside the popup close it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setOutsideTouchable(true);
		mPop.setFocusable(true);
		mPop.setAnimationStyle(R.style.popstyle);

	}

	/**
	 * Fetches the red packet list for the item id in the background and shows it in the popup. It
	 * is constructed on the main thread, where it opens the loading dialog that endLoading later
	 * closes.
	 */
	class Getuser_Promotion_getMyPromotion extends
			AsyncTask<String, Integer, JSONObject> {
		private String postsId;

		public Getuser_Promotion_getMyPromotion(String postsId) {
			showPopDialog();
			this.postsId = postsId;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject response = null;
			String url = HttpConfig.httpHost
					+ HttpConfig.user_Promotion_getMyPromotion;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			tvMap.put("postsId", postsId);
			try {
				response = HttpClient.post(url, tvMap,
						LifeCShopOrderConfirmAct.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			Log.e("rrrrrrrr", "response=" + response);
			endLoading(response);
			if (response == null) {
				return;
			}
			try {

				// A code of "0" means success; otherwise the server's msg is shown as a toast.
				if (response.getString("code").equalsIgnoreCase("0")) {
					JSONObject data = response.getJSONObject("data");
					JSONArray datalist = data.getJSONArray("list");
					list = new ArrayList<HongBaoBean>();
					for (int i = 0; i < datalist.length(); i++) {
						JSONObject moj = datalist.getJSONObject(i);
						HongBaoBean model = new HongBaoBean();
						model.setId(moj.getString("id"));
						model.setMoney(moj.getString("money"));
						model.setName(moj.getString("name"));
						list.add(model);
					}
					// When at least one red packet exists, an entry with empty id and money "0" is
					// appended so the user can drop the discount. With none, only a toast is shown
					// and the popup is not opened.
					if(list.size()>0){
						HongBaoBean model = new HongBaoBean();
						model.setId("");
						model.setMoney("0");
						model.setName("不使用红包");
						list.add(model);
					
					updata(list);
					// Shows the popup below tv_lines, or closes it if it is already open.
					if (mPop.isShowing()) {
						mPop.dismiss();
					} else {
						mPop.showAsDropDown(tv_lines);
					}
					}else {
						  ToastUtil.show(getApplicationContext(), "您没有可使用的红包!");
					}
				} else {
					String msg = response.getString("msg");
					ToastManager.makeToast(getApplicationContext(), msg);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Creates the order in the background from the values captured at click time, then opens the
	 * payment screen with the new order id and the amount to pay.
	 */
	class Getforumorder_create extends
    AsyncTask<String, Integer, JSONObject> {
		private String addressId;
		private String goodsId;
		private String actualFee;
		private String totalFee;
		private String discountFee;
		private String promotionSnId;
		private String buyRemark;
public Getforumorder_create(String addressId,
		String goodsId, String actualFee, String totalFee,
		String discountFee, String promotionSnId, String buyRemark) {
	showPopDialog();
			this.addressId = addressId;
			this.goodsId = goodsId;
			this.actualFee = actualFee;
			this.totalFee = totalFee;
			this.discountFee = discountFee;
			this.promotionSnId = promotionSnId;
			this.buyRemark = buyRemark;
		}

@Override
protected JSONObject doInBackground(String... params) {
JSONObject response = null;
String url = HttpConfig.httpHost
	+ HttpConfig.forumorder_create;
HashMap<String, String> tvMap = new HashMap<String, String>();
tvMap.put("addressId", addressId);
tvMap.put("goodsId", goodsId);
tvMap.put("orderType", "4");
tvMap.put("actualFee", actualFee == null ? totalFee : actualFee);
tvMap.put("totalFee", totalFee);
tvMap.put("discountFee", discountFee);
tvMap.put("promotionSnId", promotionSnId);
tvMap.put("buyRemark", buyRemark);

try {
response = HttpClient.post(url, tvMap,
	LifeCShopOrderConfirmAct.this);
} catch (Exception e) {
e.printStackTrace();
}
return response;
}

@Override
protected void onPostExecute(JSONObject response) {
super.onPostExecute(response);
Log.e("rrrrrrrr", "response=" + response);
endLoading(response);
if (response == null) {
	return;
}
try {

if (response.getString("code").equalsIgnoreCase("0")) {
	 JSONObject data = response.getJSONObject("data");
		// The new order id from data.id is what the payment screen receives.
		String orderid = data.getString("id");
	 Log.e("rrrrrrrr", "==="+ TimeUtil.getdayandtime(data.getString("createTime")));
	 ToastUtil.show(LifeCShopOrderConfirmAct.this, "获取支付订单成功!");
          Intent intent = new Intent(getApplicationContext(), LifeCshopPayAct.class);
          intent.putExtra("orderid", orderid);
          // without a red packet the amount to pay is the full price
          if(actualFee==null){
        	  actualFee=totalFee;
          }
		intent.putExtra("heji", actualFee);
		intent.putExtra("username",mLLQuanDetail.username);
          // If that screen returns result 2, onActivityResult passes it on and closes this screen
          // too.
          startActivityForResult(intent, 1);
} else {
String msg = response.getString("msg");
ToastManager.makeToast(getApplicationContext(), msg);
}
} catch (JSONException e1) {
e1.printStackTrace();
}
}
}
}
