/*
 * Runs a search screen with two lists: past queries, restored from SharedPreXML under a key chosen
 * by the "type" extra, and results from the server. A query starts from the search button or a
 * history tap. Both hide the history list and pass the trimmed text, with plate id 4 and
 * httpresponse, to an ImageHandle search method. The onSuccess of httpresponse refills mDatas and
 * shows a placeholder row when nothing parses. Otherwise it moves the query to the front of the
 * history, capped at ten, and writes the history back as a comma-joined string.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.common.ComRecyclerViewAdpt;
import com.synebex.model.LifeCircleQuanModel;
import com.synebex.utils.ComMethods;
import com.synebex.utils.ImageHandle;
import com.synebex.utils.suwy.SharedPreXML;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAct extends Activity{

    /**
     * Past queries, newest first; the history adapter holds this same list, so changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<String> mHistoryDatas;
    private RecyclerView mSearchRecyclerView;
    private RecyclerView mHostryRecyclerView;
    private SearchAdpt mAdapter;
    private SearchHistoryAdpt mHistoryAdapter;
    private ImageView imgDeleteText;
    private EditText edt_input;
    private TextView mTvSearch;
    /**
     * Trimmed text of the latest search; onSuccess reads it to update history, so it is set before
     * each request is sent.
     */
    private String edtValue;
    private SharedPreXML sp;
    private JsonHttpResponseHandler httpresponse;
    /**
     * Result rows; the same list object is given to mAdapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<LifeCircleQuanModel> mDatas  = new ArrayList<>();
    private int mPlateId = 4 ; //栏目id
    private String mType = ""; // homeSearch : 是搜索, 其他为抢购社区的搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llgsearch);
        sp =new SharedPreXML(this);

        mHistoryDatas =new ArrayList<>();

        Intent it = getIntent();
        // Without the "type" extra mType stays empty, which selects the gouHistory branch below.
        if(it.hasExtra("type")){
            mType= it.getStringExtra("type");
        }

        if(mType.equals("homeSearch")){
            mHostryStr =sp.getString("homeHistory");
            // An empty stored string would split into one empty entry, so it is skipped; "b,a,c"
            // restores as [b, a, c].
            if(!mHostryStr.equals("")){
                String[] mHostryStrs = mHostryStr.split(",");
                for(String str:mHostryStrs){
                    mHistoryDatas.add(str);
                }
            }

        }else{
            mHostryStr =sp.getString("gouHistory");

            if(!mHostryStr.equals("")) {
                String[] mHostryStrs = mHostryStr.split(",");

                for (String str : mHostryStrs) {
                    mHistoryDatas.add(str);
                }
            }
        }

        initView();
    }

    /**
     * Raw comma-joined history read in onCreate and only used there.
     */
    private String mHostryStr;

    private void initView() {
        mSearchRecyclerView = (RecyclerView) findViewById(R.id.seahch_recyclerview);
        mHostryRecyclerView = (RecyclerView) findViewById(R.id.hostry_recyclerview);
        imgDeleteText = (ImageView) findViewById(R.id.imgDeleteText);
        edt_input = (EditText) findViewById(R.id.edt_input);
        mTvSearch = (TextView) findViewById(R.id.tv_search);

        //  搜索结果数据
        mSearchRecyclerView.setHasFixedSize(true);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No header view is passed, and both adapters use the searchitem layout.
        mAdapter = new SearchAdpt(this,null,R.layout.searchitem);
        mAdapter.setData(mDatas);
        mSearchRecyclerView.setAdapter(mAdapter);

        // 搜索历史
        mHostryRecyclerView.setHasFixedSize(true);
        mHostryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new SearchHistoryAdpt(this,null,R.layout.searchitem);
        mHistoryAdapter.setData(mHistoryDatas);

        mHistoryAdapter.setOnItemClickListener(new ComRecyclerViewAdpt.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int positon) {
                // 搜索历史被点击的item

                edt_input.setText(mHistoryDatas.get(positon));
                mHostryRecyclerView.setVisibility(View.GONE);
                //填充搜索数据
                edtValue =edt_input.getText().toString().trim();
                // httpresponse is read when the row is clicked, after initView has assigned it
                // further down, so this listener can be set up before the handler exists.
                if(mType.equals("homeSearch")){
                // 搜索动态
                    ImageHandle.home_search(mPlateId,edtValue,httpresponse);
                }else{
                // 搜索抢购社区活动
                    ImageHandle.llsj_search(mPlateId,edtValue,httpresponse);
                }
            }
        });
        mHostryRecyclerView.setAdapter(mHistoryAdapter);


        findViewById(R.id.imgleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 清空输入 文本 框
        imgDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_input.setText("");
                // Clearing the text shows history again; notifying refreshes the rows because
                // onSuccess may have reordered mHistoryDatas while the list was hidden.
                mHostryRecyclerView.setVisibility(View.VISIBLE);
                mHistoryAdapter.notifyDataSetChanged();
            }
        });


        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon shows only while the field has text.
                if(s.length()==0){
                    imgDeleteText.setVisibility(View.GONE);
                }else{
                    imgDeleteText.setVisibility(View.VISIBLE);
                }
            }
        });


        // 搜索数据网络请求
        httpresponse =new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Old results are dropped first, so a non-200 status or a parse failure ends with
                // the placeholder row rather than stale data.
                mDatas.clear();
                try {
                    if(response.getString("status").equalsIgnoreCase("200")){
                        try {

                            JSONArray dataList = response.getJSONArray("data");
                            JSONObject moj;
                            LifeCircleQuanModel model;
                            for (int i = 0; i < dataList.length(); i++) {
                                moj = dataList.getJSONObject(i);
                                model = new LifeCircleQuanModel();
                                model.id = moj.optString("id");
                                model.title = moj.optString("title");
                                model.content = moj.optString("content");
                                model.createTime =moj.optString("createTimeStr");
                                // Each model is passed through ComMethods.decodeLifeCireleModle
                                // before it is added.
                                ComMethods.decodeLifeCireleModle(model);

                                mDatas.add(model);
                            }
                        } catch (JSONException e) {
                            // A parse error midway keeps the rows added before it.
                            e.printStackTrace();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no rows, a single placeholder carrying only a message title is shown, and
                // the query is not saved to history.
                if(mDatas.size()==0){
                     LifeCircleQuanModel data =new LifeCircleQuanModel();
                    data.title="很抱歉没有找到您想要的信息,看看其他的";
                    mDatas.add(data);
                }else{
                    // 保存最近的搜索历史
                    if(edtValue !=null && !edtValue.equals("")){
                        if(mHistoryDatas.contains(edtValue)){ // 包含这个值,将他移到首位,其他不变
                            mHistoryDatas.remove(edtValue);
                            mHistoryDatas.add(0,edtValue);
                        }else{ // 不包含这个值,将他移到首位,然后删除最后一位
                            // Example: with ten entries and a new query d, the last entry is
                            // dropped, then d goes to index 0, so the size stays 10.
                            if(mHistoryDatas.size()>=10){
                                mHistoryDatas.remove(mHistoryDatas.size()-1);
                            }
                            mHistoryDatas.add(0,edtValue);
                        }

                        // Entries are joined with commas in list order, e.g. [b, a, c] becomes
                        // "b,a,c", the form onCreate splits.
                        String historyStr ="";
                        for(String str:mHistoryDatas){
                            if(historyStr.equals("")){
                                historyStr =str;
                            }else{
                                historyStr = historyStr +"," +str;
                            }
                        }
                        // Saved under the same key onCreate read, so each search type keeps its
                        // own history.
                        if(mType.equals("homeSearch")){
                            sp.setString("homeHistory",historyStr);
                        }else{
                            sp.setString("gouHistory",historyStr);
                        }
                    }
                }
                // Only results refresh here; the history adapter is refreshed when the clear
                // button shows it again.
                mAdapter.notifyDataSetChanged();


            }
        };


        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击搜索事件
                mHostryRecyclerView.setVisibility(View.GONE);
                // An empty query is still sent; onSuccess skips it when saving history.
                edtValue =edt_input.getText().toString().trim();
                if(mType.equals("homeSearch")){
                    // 搜索动态
                    ImageHandle.home_search(mPlateId,edtValue,httpresponse);
                }else{
                    // 搜索抢购社区活动
                    ImageHandle.llsj_search(mPlateId,edtValue,httpresponse);
                }

            }
        });


    }
}
