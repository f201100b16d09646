/*
 * Shows the user's favorites in one RecyclerView, split into two tabs: saved goods and saved
 * shops. Opening the screen or tapping the goods tab starts Getinvitation_userc with type "1";
 * tapping the shop tab starts Getinvitation_usercshop with type "2". Both tasks post to the same
 * collect_lists endpoint off the main thread. Back on the main thread, they parse the data array
 * into MyShouBean items and pass them to updata or getshopname, which swap in a new adapter. Each
 * new task is stored in loadTask before it runs, and any other task's result is dropped.
 */
package com.synebex.activity.my;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.MyShouspin_rcAdapter;
import com.synebex.adapter.MyShoussname_rcAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.MyShouBean;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*我的收藏*/
@ContentView(R.layout.myorder_act) 
public class MyShoucangAct extends BaseActivity{
	
	private int myposition;
	private LayoutInflater inflater;

	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;
	
	
	@ViewInject(R.id.tv_youngfootable)
	private TextView tv_youngfootable;
	
	@ViewInject(R.id.tv_midfield)
	private TextView tv_midfield;
	
	@ViewInject(R.id.pick_relview)
	private RecyclerView pick_relview;
	
	@ViewInject(R.id.im_yue)
	private ImageView im_yue;
	@ViewInject(R.id.im_quan)
	private ImageView im_quan;
	
	private MyShouspin_rcAdapter recycleAdapter;
	private MyShoussname_rcAdapter recsnameAdapter;
	private List<String> mDatas;
	private List<MyShouBean> list;
	
	private int i=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
	    title_tv.setText("我的收藏");
	    title_middle_tv.setVisibility(View.GONE);
	    title_middle_tv.setText("添加收藏");
	    tv_youngfootable.setText("收藏的商品");
	    tv_midfield.setText("收藏的店铺");
	    // The goods list loads on open, but no tab is highlighted until one is tapped, because
	    // resetColor and the highlighting run only in the click handler.
	    loadTask = new Getinvitation_userc("", "1");
	    loadTask.execute("");
    }
    private void initData(int numl) {
		mDatas = new ArrayList<String>();
		for (int i = 0; i < numl; i++)
		{
			mDatas.add("伊利脆皮雪糕" + i);
		}
	}
    
    /**
     * Returns both tabs to the plain state: opaque black text (ARGB 0xff000000) and both indicator
     * images hidden. Each tab click calls this first and then highlights only its own label and
     * image.
     */
    public void resetColor() {
    	tv_youngfootable.setTextColor(0xff000000);
    	tv_midfield.setTextColor(0xff000000);
    	im_quan.setVisibility(View.INVISIBLE);
    	im_yue.setVisibility(View.INVISIBLE);
    }
    
	 @Event(value={R.id.title_back_img,R.id.title_middle_tv,R.id.tv_youngfootable,R.id.tv_midfield},type=View.OnClickListener.class)
		private void onClick(View v){
        	switch (v.getId()) {
			case R.id.title_back_img:
				finish();
				break;
			case R.id.tv_youngfootable:
				resetColor();
				tv_youngfootable.setTextColor(getResources().getColor(R.color.community_text));
				im_quan.setVisibility(View.VISIBLE);
				// loadTask is replaced before execute. For example, tap shops and then goods
				// quickly: if the shop request finishes last, its onPostExecute sees it is no
				// longer loadTask and returns without touching the list.
				loadTask = new Getinvitation_userc("", "1");
				loadTask.execute("");
				break;
			case R.id.tv_midfield:
				resetColor();
				tv_midfield.setTextColor(getResources().getColor(R.color.community_text));
				im_yue.setVisibility(View.VISIBLE);
				loadTask = new Getinvitation_usercshop("", "2");
				loadTask.execute("");
				break;
			default:
				break;
			}
        }
	 
	 /**
	  * The most recently started load. Only its result is shown.
	  */
	 private AsyncTask<String, Integer, JSONObject> loadTask;

	 /**
	  * Each call builds a new adapter and layout manager instead of updating the old ones, so the
	  * list restarts from the top and holds only the latest data.
	  */
	 private void updata(List<MyShouBean> list) {
		recycleAdapter = new MyShouspin_rcAdapter(MyShoucangAct.this, list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(MyShoucangAct.this);
		pick_relview.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pick_relview.setAdapter(recycleAdapter);
		pick_relview.setItemAnimator(new DefaultItemAnimator()); 
	 }	
	 /**
	  * Same wiring as updata but with the shop adapter; both use pick_relview, so the adapter type
	  * on screen follows whichever load was started last.
	  */
	 private void getshopname(List<MyShouBean> list) {
			recsnameAdapter = new MyShoussname_rcAdapter(MyShoucangAct.this, list);
			LinearLayoutManager layoutManager = new LinearLayoutManager(MyShoucangAct.this);
			pick_relview.setLayoutManager(layoutManager);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			pick_relview.setAdapter(recsnameAdapter);
			pick_relview.setItemAnimator(new DefaultItemAnimator()); 
	 }
	 
	 
 	
     
 	 //收藏的商品
 	public class Getinvitation_userc extends AsyncTask<String, Integer, JSONObject> {
 		private String page;
 		private String type;
 		public Getinvitation_userc( String page, String type) {
 			this.page = page;
 			this.type = type;
 		}

 		@Override
 		protected JSONObject doInBackground(String... strings) {
 			// Stays null when HttpClient.post throws, which onPostExecute reports as a network
 			// failure.
 			JSONObject s = null;
 			HashMap<String, String> tvMap = new HashMap<String, String>();
 			// The request always sends page "1"; the page passed to the constructor is stored
 			// but not sent. HttpClient.post puts the signed-in user's userId and token in place
 			// of the "22" written here.
 			tvMap.put("page", "1");
 			tvMap.put("type", type);
 			tvMap.put("userId", "22");
 			try {
 				s = HttpClient.post(HttpConfig.httpHost + HttpConfig.collect_lists, tvMap,MyShoucangAct.this);
 				Log.e("rrrrrrrr", "response=" + s);
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 			return s;

 		}

 		@Override
 		protected void onPostExecute(JSONObject s) {
 			super.onPostExecute(s);
			// A task that is no longer loadTask was replaced by a later tab tap and must not
			// overwrite that tab's list.
			if (loadTask != this) {
				return;
			}
 			if(s != null && !s.toString().equals("")){
 				try {
 					// getString throws JSONException if code or msg is absent; the catch only
 					// prints it, so no toast appears and the list on screen stays as it was.
 					String se = s.getString("code");
 					// Code "0" means success; any other code skips the list update but still shows
 					// msg below.
 					if (se.equalsIgnoreCase("0")) {/*成功*/
 						JSONArray jsonArray = s.getJSONArray("data");
 						list = new ArrayList<MyShouBean>();
 						if(list!=null){
 							list.clear();
 						}
 						// Each entry needs id, name, price and logo; if one is missing, the
 						// exception ends the loop before updata, so nothing from this response is
 						// shown.
 						for (int i = 0; i < jsonArray.length(); ++i) {
 							JSONObject moj = jsonArray.getJSONObject(i);
 							MyShouBean shouBean = new MyShouBean();
 							shouBean.setId(moj.getString("id"));
							shouBean.setName(moj.getString("name"));
							shouBean.setPrice(moj.getString("price"));
							shouBean.setLogo(moj.getString("logo"));
 							list.add(shouBean);
 							Log.e("rrrrrrrrrr", "===="+moj.getString("logo"));
 						}
 						updata(list);
 					}
 					// msg is shown as a toast for success and error codes alike.
 					String se1 = s.getString("msg");
 					ToastManager.makeToast(MyShoucangAct.this, se1);
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
 			}else{
 				// Reached only when the background request returned null.
 				ToastUtil.show(MyShoucangAct.this, "网络不给力,数据获取失败");
 			}
 		}
 	}
 	
 	
 	 //收藏的店铺
 	 class Getinvitation_usercshop extends AsyncTask<String, Integer, JSONObject> {
 		/**
 		 * Getinvitation_usercshop follows the same flow as Getinvitation_userc, but only the shop
 		 * tab starts it, and it shows results through getshopname.
 		 */
 		private String page;
 		private String type;
 		public Getinvitation_usercshop( String page, String type) {
 			this.page = page;
 			this.type = type;
 		}

 		@Override
 		protected JSONObject doInBackground(String... strings) {
 			JSONObject s = null;
 			HashMap<String, String> tvMap = new HashMap<String, String>();
 			tvMap.put("page", "1");
 			tvMap.put("type", type);
 			// HttpClient.post puts the signed-in user's userId in place of this "1" too.
 			tvMap.put("userId", "1");
 			try {
 				s = HttpClient.post(HttpConfig.httpHost + HttpConfig.collect_lists, tvMap,MyShoucangAct.this);
 				Log.e("rrrrrrrr", "response=" + s);
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 			return s;

 		}

 		@Override
 		protected void onPostExecute(JSONObject s) {
 			super.onPostExecute(s);
			if (loadTask != this) {
				return;
			}
 			if(s != null && !s.toString().equals("")){
 				try {
 					String se = s.getString("code");
 					if (se.equalsIgnoreCase("0")) {/*成功*/
 						JSONArray jsonArray = s.getJSONArray("data");
 						list = new ArrayList<MyShouBean>();
 						if(list!=null){
 							Log.e("rrrrrrrr", "list="+list.size());
 							list.clear();
 						}
 						for (int i = 0; i < jsonArray.length(); ++i) {
 							JSONObject moj = jsonArray.getJSONObject(i);
 							MyShouBean shouBean = new MyShouBean();
 							// Shop entries need id, name, logo, mapPoint and score instead of
 							// price; as above, a missing field leaves the previous list in place.
 							shouBean.setId(moj.getString("id"));
 							shouBean.setName(moj.getString("name"));
							shouBean.setLogo(moj.getString("logo"));
							shouBean.setMapPoint(moj.getString("mapPoint"));
							shouBean.setScore(moj.getString("score"));
 							list.add(shouBean);
 						}
 						getshopname(list);
 					}
 					String se1 = s.getString("msg");
 					ToastManager.makeToast(MyShoucangAct.this, se1);
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
 			}else{
 				ToastUtil.show(MyShoucangAct.this, "网络不给力,数据获取失败");
 			}
 		}
 	}
}
