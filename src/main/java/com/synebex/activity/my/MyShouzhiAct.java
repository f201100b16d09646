/*
 * Shows the user's balance history. onCreate starts GetbalanceList, which posts to the
 * my_getbalance endpoint, reads the paylogs array inside data into BalanceInfoBean items, and has
 * updata show them in the RecyclerView. The title button opens a small filter popup with three
 * choices: all, income and expense. Each choice only shows a toast and closes the popup; none
 * changes the list. Failures end in a toast: the server msg for a non-zero code, a parse-failure
 * message, or a network-failure message.
 */
package com.synebex.activity.my;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.MyShouzhi_RecyclerAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.BalanceInfoBean;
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

/*收支记录*/
@ContentView(R.layout.myadress_act) 
public class MyShouzhiAct extends BaseActivity{
	
	private TextView tv_quanbu,tv_shouru,tv_zhichu;
	private LayoutInflater inflater;
	public PopupWindow mPop;

	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;
	
	@ViewInject(R.id.ll_titleright)
	private LinearLayout ll_titleright;
	
	@ViewInject(R.id.pick_relview)
	private RecyclerView pick_relview;
	private MyShouzhi_RecyclerAdapter recycleAdapter;
	
	private List<String> mDatas;
	private List<BalanceInfoBean> list;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    title_tv.setText("收支记录");
	    title_middle_tv.setText("");
	    title_middle_tv.setBackgroundResource(R.drawable.wd_liebiao);
	    // One request per onCreate; the task is not kept in a field, so nothing cancels it if the
	    // screen closes first.
	    new GetbalanceList().execute("");
    }
    
    
    private void initData(int numl) {
		mDatas = new ArrayList<String>();
		for (int i = 0; i < numl; i++)
		{
			mDatas.add("充值" + i);
		}
	}
    
	 @Event(value={R.id.title_back_img,R.id.title_middle_tv},type=View.OnClickListener.class)
	 private void onClick(View v){
        	 switch (v.getId()) {
			case R.id.title_back_img:
				finish();
				break;
			// createcancorder runs first on each tap and builds a new popup into mPop, so mPop is
			// never null when checked here.
			case R.id.title_middle_tv:	 
				createcancorder();
		        if (mPop.isShowing()) {
		        	mPop.dismiss();
				}else{
					mPop.showAsDropDown(ll_titleright);
				}
				break;
			default:
				break;
			}
        }
	 
	 public void createcancorder() {
	    	inflater = LayoutInflater.from(this);
	    	View flowlayout2 = inflater.inflate(R.layout.pop_shouzhi, null);
	    	// WRAP_CONTENT sizes the popup to its layout; focusable is passed as false here and
	    	// set to true a few lines below, before the popup is shown.
	    	mPop = new PopupWindow(flowlayout2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
	    	// A fully transparent colour (alpha 0) gives the popup a background drawable without
	    	// drawing anything behind its own layout.
	    	mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
	    	//输入法弹出时调整popwindow
	    	mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mPop.setOutsideTouchable(false);
			mPop.setFocusable(true);
			mPop.setAnimationStyle(R.style.popstyle);
			// The three choices are looked up in the inflated popup view, not in the activity
			// layout, so they exist only after the inflate above.
			tv_quanbu = (TextView) flowlayout2.findViewById(R.id.tv_quanbu);
			tv_shouru = (TextView) flowlayout2.findViewById(R.id.tv_shouru);
			tv_zhichu = (TextView) flowlayout2.findViewById(R.id.tv_zhichu);
	        tv_quanbu.setOnClickListener(new View.OnClickListener() {
	     		@Override
	     		public void onClick(View v) {
	     			ToastUtil.show(getApplicationContext(), "全部");
	     			mPop.dismiss();
	     		}
	     	});
			tv_shouru.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtil.show(getApplicationContext(), "收入");
					mPop.dismiss();
				}
			});
			tv_zhichu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtil.show(getApplicationContext(), "支出");
					mPop.dismiss();
				}
			});
	    } 
	
	 /**
	  * Builds a fresh adapter each time data arrives; the item click shows a fixed toast and
	  * ignores the clicked entry's data.
	  */
	 private void updata(List<BalanceInfoBean> list) {
		recycleAdapter = new MyShouzhi_RecyclerAdapter(MyShouzhiAct.this, list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(MyShouzhiAct.this);
		pick_relview.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pick_relview.setAdapter(recycleAdapter);
		pick_relview.setItemAnimator(new DefaultItemAnimator()); 
		recycleAdapter.setOnItemClickListener(new MyShouzhi_RecyclerAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, String data) {  
				 ToastUtil.show(getApplicationContext(), "一个充值");
			}
		});
	 }	
	 
	 //余额记录
	 class GetbalanceList extends AsyncTask<String, Integer, JSONObject> {
	 	public GetbalanceList() {
	 		 
	 	 }

	 	@Override
	 	protected JSONObject doInBackground(String... strings) {
	 		JSONObject s = null;
	 		String url = HttpConfig.httpHost + HttpConfig.my_getbalance;
	 		// The map stays empty, so this request adds no parameters of its own.
	 		HashMap<String, String> tvMap = new HashMap<String, String>();
	 		try {
	 			// Passes the application context rather than the activity itself.
	 			s = HttpClient.post(url, tvMap,MyShouzhiAct.this.getApplicationContext());
	 			Log.e("rrrrrrrr", "response=====" + s);
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 		}
	 		return s;

	 	}

	 	@Override
	 	protected void onPostExecute(JSONObject s) {
	 		super.onPostExecute(s);
	 		if(s != null && !s.toString().equals("")){
	 			try {
	 				String se = s.getString("code");
	 				// On code "0", data must be an object that holds the paylogs array; any other
	 				// code shows the server msg instead.
	 				if (se.equalsIgnoreCase("0")) {/*成功*/
	 					JSONObject data=s.getJSONObject("data");
	 					JSONArray jsonArray = data.getJSONArray("paylogs");
	 					list = new ArrayList<BalanceInfoBean>();
	 					// Each entry needs all seven fields; a missing one throws, skips updata
	 					// and shows the parse-failure toast, so one bad entry hides the whole
	 					// history.
	 					for (int i = 0; i < jsonArray.length(); ++i) {
	 						JSONObject moj = jsonArray.getJSONObject(i);
	 						BalanceInfoBean model = new BalanceInfoBean();
	 						model.setId(moj.getString("id"));
	 						model.setSn(moj.getString("sn"));
	 						model.setBalance(moj.getString("balance"));
	 						model.setMoney(moj.getString("money"));
	 						model.setCreateTime(moj.getString("createTime"));
	 						model.setPayTime(moj.getString("payTime"));
	 						model.setPayTypeStr(moj.getString("payTypeStr"));
	 						list.add(model);
	 					}	
	 					updata(list);
	 					
	 			    }else{
	 					String se1 = s.getString("msg");
	 					ToastManager.makeToast(MyShouzhiAct.this.getApplicationContext(), se1);
	 				}
	 			} catch (JSONException e) {
	 				e.printStackTrace();
	 				ToastUtil.show(MyShouzhiAct.this.getApplicationContext(), "数据获取失败");
	 			}
	 		}else{
	 			// null here means HttpClient.post threw in the background.
	 			ToastUtil.show(MyShouzhiAct.this.getApplicationContext(), "网络不给力,数据获取失败");
	 		}
	 	}
	 }
}
