/*
 * Shows one post, with a detail header above a RecyclerView of its comments and a bottom bar.
 * onCreate reads plateId and the post id from the Intent and builds the bottom view, then a
 * plate-specific header, then the adapter over the shared mDatas list. It then fires the detail
 * and comment requests. The detail handler fills mLLQuanDetail and pushes it into the header and
 * bottom view, while the comment handler appends parsed items to mDatas. When a launched screen
 * returns RESULT_OK, the list and paging state are reset and both requests run again. Scrolling
 * triggers avatar loading for the visible rows.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.synebex.R;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.model.LLQuanDetail;
import com.synebex.utils.ComMethods;
import com.synebex.utils.LifeCirleYueContent;
import com.synebex.utils.ToastManager;
import com.synebex.view.ShareAct;
import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComDetailAct extends Activity {
	private RecyclerView recyclerView;
	private ComDetailAdpt adapter;	
	/**
	 * This list object is handed to the adapter by setData, so the handler's adds and
	 * onActivityResult's clear change what the adapter shows. Each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<LLQReplayItem> mDatas = new LinkedList<LLQReplayItem>();
	/**
	 * This is the same view object that createHeadView returns and the adapter shows as its
	 * header, seen here through the Iheadview interface.
	 */
	private Iheadview mHeaderView;
	private int mPlateId = 2;
	private DetailBottomView mBottomView;
	
	/**
	 * One detail object is reused across reloads. Its id comes from the Intent before the first
	 * request and is then overwritten by the response.
	 */
	private LLQuanDetail mLLQuanDetail = new LLQuanDetail();
	private JsonHttpResponseHandler mLoadDetailHandle = new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			
			try {
				// getString throws when "status" is missing; the catch below then skips all
				// updates. Any status other than "200" is ignored without feedback.
				String status = response.getString("status");
				if (status.equalsIgnoreCase("200"))
				{
					JSONObject jsobj = response.optJSONObject("data");
					JSONObject user = jsobj.optJSONObject("user");
					
					mLLQuanDetail.id = jsobj.optString("id");								
					mLLQuanDetail.title = jsobj.optString("title");
					mLLQuanDetail.goodNum = jsobj.optInt("goodNum");
					mLLQuanDetail.isPraise = jsobj.optString("isPraise");
					// The comma-separated image string becomes the array the header loads, e.g.
					// "a.jpg,b.jpg" gives two URLs. An empty string gives one "" entry, which the
					// header's loader skips.
					mLLQuanDetail.images = jsobj.optString("images").split(",");
					mLLQuanDetail.price = jsobj.optString("price");
					mLLQuanDetail.createTime =  jsobj.optString("createTimeStr");
					mLLQuanDetail.content =  jsobj.optString("content");
					mLLQuanDetail.isCollect = jsobj.optString("isCollect");
					mLLQuanDetail.browseNum = jsobj.optString("browseNum");
					if (user != null) {	
							mLLQuanDetail.useravatar = user.optString("avatar").replaceAll("\\/", "/") ;							
							mLLQuanDetail.userid = user.optString("id");
							mLLQuanDetail.username = user.optString("name");
							mLLQuanDetail.mobile = user.optString("mobile");				
					}
					
					// For plate 3 the content string is itself JSON. The post id and the user's
					// sign-up state (item fields, as in the list) are copied onto the parsed object.
					if (mPlateId == 3) {
						mLLQuanDetail.mActContent = JSON.parseObject(jsobj.optString("content"), LifeCirleYueContent.class);
						mLLQuanDetail.mActContent.id = mLLQuanDetail.id;//设置id
						mLLQuanDetail.mActContent.isJoin = jsobj.optInt("isJoin");
						mLLQuanDetail.mActContent.joinStatus = jsobj.optString("joinStatus");
						mLLQuanDetail.mActContent.joinUserCount = jsobj.optInt("joinUserCount");
					}
					
					// The decode step runs after every field, including mActContent for plate 3,
					// is set, and before the header and bottom view read the object.
					ComMethods.decodeLLQuanDetail(mLLQuanDetail);
					
					mHeaderView.fillDetail(mLLQuanDetail);
					mBottomView.setDetail(mLLQuanDetail);
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}					
			
		}			
		
	};
	
	private JsonHttpResponseHandler mLoadCommandHandler = new JsonHttpResponseHandler(){
		
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			try {
				String status = response.getString("status");
				if (status.equalsIgnoreCase("200")) {
					
					Log.e("rdg", "status="+status);
					if (status.equalsIgnoreCase("200")) {
						// Items are appended only when the response's page is greater than
						// adapter.mCurrentPage. For example, with current page 1, a second page-1
						// response is skipped instead of duplicating rows.
						int page = response.optInt("page");
						JSONArray data = response.optJSONArray("data");
						if (data != null && adapter.mCurrentPage < page) {
							for (int i=0; i<data.length(); i++) {
								LLQReplayItem item = new LLQReplayItem();
								JSONObject jsobj = data.getJSONObject(i);
							item.id = jsobj.optInt("id");
							// The comment text goes through ComMethods.getUTF8ToUnicode, while
							// replyContent is stored as received.
							item.context = ComMethods.getUTF8ToUnicode(jsobj.optString("content"));
							item.replyContent = jsobj.optString("replyContent");
							item.creattime = jsobj.optString("createTimeStr");
							item.goodNum = jsobj.optInt("goodNum");
							JSONObject user = jsobj.optJSONObject("user");
							if (user != null) {
								item.comUserid = user.optString("id");
								item.comMobile = user.optString("mobile");
								item.comName = user.optString("name");
								item.comAvatar = user.optString("avatar").replaceAll("\\/", "/");
							}
							
							// Nested replies are kept only as their content strings, in the order
							// the server lists them.
							JSONArray array = jsobj.optJSONArray("reply");						
							if (array!= null && array.length()>0) {
								for (int j=0; j<array.length();++j) {
									item.replays.add(array.getJSONObject(j).optString("content"));
								}
							}
								
								mDatas.add(item);
							}
							// Paging is updated only after the whole batch is added, so the
							// adapter sees the new page and totalPages together with the new rows.
							adapter.mCurrentPage = page;
							adapter.mTotalPage = response.optInt("totalPages");
							adapter.notifyDataSetChanged();
						}
							
					}
					
					
				} else if (status.equalsIgnoreCase("400")) {
					// Status 400 shows the server's "msg" text as a toast.
					String msg = response.getString("msg");
					ToastManager.makeToast(getApplicationContext(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.comdetailact);
		// A missing "plateId" extra falls back to 2, matching the field's default.
		mPlateId = getIntent().getIntExtra("plateId", 2);
		mLLQuanDetail.id = getIntent().getStringExtra("id");
		View bview = findViewById(R.id.detailbuttom);
		mBottomView = new DetailBottomView(mPlateId, this, bview);
		
		// The header must exist before the adapter because the adapter takes it as its header
		// view. Plate 3 gets LifeCircleYueDetailHeader, and every other plate gets
		// ComDetailHeader.
		View hview = createHeadView(mPlateId);
		mHeaderView = ((Iheadview)hview);			
				
		// The ComDetailAdpt constructor also adds the footer view that setFlaotButtonBackground
		// later reads through getBottomView.
		adapter = new ComDetailAdpt(this, hview, R.layout.comreplayitem);
		adapter.setData(mDatas);
		adapter.setPlateId(mPlateId);
		initView();
		
		//获取网络数据
		PostCommand.llsj_loadDetial(mLLQuanDetail.id, mLoadDetailHandle);
		// The comment request is sent without waiting for the detail response. The two handlers
		// write different state (mLLQuanDetail versus mDatas), so either may finish first.
		PostCommand.getComment(mPlateId, mLLQuanDetail.id, 1, 100, mLoadCommandHandler);
	}

	// 回复页面返回成功后，重新加载详情和评论
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
		 // The request code is not checked, so any launched screen that returns RESULT_OK triggers
		 // a reload.
		 if (resultCode == RESULT_OK)
		 {
			 mDatas.clear();
			  // Resetting mCurrentPage to 0 lets the reloaded page 1 pass the page check in the
			  // comment handler. Without it, the fresh comments would be dropped and the list
			  // would stay empty.
			  adapter.mCurrentPage = 0;
			  adapter.mTotalPage = 0;
			  adapter.notifyDataSetChanged();
			 PostCommand.llsj_loadDetial(mLLQuanDetail.id, mLoadDetailHandle);
			 PostCommand.getComment(mPlateId, mLLQuanDetail.id, 1, 100, mLoadCommandHandler);
		 }
	    }
	 private View createHeadView(int platedid) {
			if (platedid == 3) {
				return new LifeCircleYueDetailHeader(this, platedid);
			} else {
				return new ComDetailHeader(this,platedid);
			}

		}
	 /**
		 * 添加滑动监听 listener
		 */
		private class MyScrollListener extends RecyclerView.OnScrollListener {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// While only page 1 is loaded, avatars are requested on every scroll callback, not
				// only when scrolling stops.
				if (adapter.mCurrentPage == 1) {
					addLoadImageUrl();
				}
				
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				// Only the idle state is handled: avatars for the visible rows load and the footer
				// background is refreshed.
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					addLoadImageUrl();
					setFlaotButtonBackground();
					break;
				}
			}
		}	
		
		private void initView() {
			
			recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager mLayout = new LinearLayoutManager(this);
			recyclerView.setLayoutManager(mLayout);			
			recyclerView.addOnScrollListener( new MyScrollListener());
			recyclerView.setAdapter(adapter);
			
			ImageView imgLeft = (ImageView)findViewById(R.id.imgleft);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			
			findViewById(R.id.imgright).setOnClickListener(new View.OnClickListener() {				
				@Override									
				public void onClick(View view) {			
					// The header's image list holds only images that have finished loading. Until
					// one has, the share intent gets an empty imgurl.
					List<String> images = mHeaderView.getImageList();
					String imgurl = "";
					if (images.size() > 0)
						imgurl = images.get(0);
					Intent intent = new Intent(ComDetailAct.this, ShareAct.class);
					intent.putExtra("plateId", mPlateId);
					intent.putExtra("title", mLLQuanDetail.title);
					intent.putExtra("text", mLLQuanDetail.content);
					intent.putExtra("id", mLLQuanDetail.id);	
					intent.putExtra("imgurl", imgurl);
					startActivity(intent);	
					
				}
			});
			
			findViewById(R.id.float_bt).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// 是否登录
					if (ComMethods.isLogin()) {
						if (mPlateId == 3) {
							// Plate 3 opens LifeCircleYuePubAct without a plateId extra. Other
							// plates pass the plate id to LifeCircleComPutAct.
							startActivity(new Intent(ComDetailAct.this,LifeCircleYuePubAct.class));
						} else {
							Intent intent = new Intent(ComDetailAct.this,
									LifeCircleComPutAct.class);
							intent.putExtra("plateId", mPlateId);
							startActivity(intent);
						}
					} else {
						ComMethods.jumpLogin(ComDetailAct.this);
					}
				}
			});
		}
		
		
	    /**
	     * Walks the visible adapter positions that are not header rows and maps each to a child
	     * view by subtracting first. For example, with one header and first=0, last=4, positions
	     * 1–4 map to children 1–4. With first=3, last=7, positions 3–7 map to children 0–4. Each
	     * row's avatar ImageView, whose tag holds its URL, goes to ComMethods.comLoadImage.
	     */
	    private void addLoadImageUrl() {

			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int headcount = adapter.getHeaderCount();
			int first = layoutManager.findFirstVisibleItemPosition();
			int last = layoutManager.findLastVisibleItemPosition();

			if (last >= headcount) {
				if (first != 0)
					headcount = first;
				for (; headcount <= last; ++headcount) {
					ImageView imageView = (ImageView)(recyclerView.getChildAt((headcount - first)).findViewById(R.id.img_avatar));
					ComMethods.comLoadImage(imageView);
				}
			}	
	    }	
	    
	    private void setFlaotButtonBackground() {
	    	View view = adapter.getBottomView();
	    	if (view != null) {
				 ComMethods.setFlaotButtonBackground(view);
			}
	    }
}
