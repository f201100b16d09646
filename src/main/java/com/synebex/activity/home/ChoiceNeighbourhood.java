/*
 * Fetches the neighbourhoods of the current district in a background task and fills a list with
 * one radio-button row each, so the user can pick one row. The adapter's mSeleIndex is the shared
 * selection state: the row click listener updates it and the rows' buttons, and the confirm button
 * reads it to build the result. Rows are appended once the response arrives, so a confirm tap
 * before then, or with nothing picked, does nothing.
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.synebex.R;
import com.synebex.adapter.ChioceNeigAdater;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.ChioceNeigModel;
import com.synebex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the neighbourhoods for HttpConfig.districtId. The chosen one's id is returned in the
 * "districtId" and "key" extras (its name in "value") with result code 201.
 */
public class ChoiceNeighbourhood extends Activity {

    private ListView listView;
    private ChioceNeigAdater chioceNeigAdater;
    /**
     * Backing list shared with the adapter; it is only appended to, by the task started in
     * onCreate.
     */
    private  List<ChioceNeigModel> list=new ArrayList<ChioceNeigModel>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_neig_layout);
        listView= (ListView) findViewById(R.id.listview);
        chioceNeigAdater=new ChioceNeigAdater(this,list);
        listView.setAdapter(chioceNeigAdater);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows on screen have child views, so the old selection's button is unchecked
                // only when its index lies between the first and last visible positions. The child
                // index is the list position minus the first visible one, e.g. old index 7 with
                // first visible 5 is child 2.
                int firtpos=listView.getFirstVisiblePosition();
                int lastpos=listView.getLastVisiblePosition();
                if(chioceNeigAdater.mSeleIndex!=-1){
                    // The old model's flag is cleared whether or not its row is visible.
                    list.get(chioceNeigAdater.mSeleIndex).isSele=false;
                    if(chioceNeigAdater.mSeleIndex>=firtpos&&chioceNeigAdater.mSeleIndex<=lastpos){
                        View oldview=listView.getChildAt(chioceNeigAdater.mSeleIndex-firtpos);
                        RadioButton checkBox=(RadioButton)oldview.findViewById(R.id.chioce_neig_check_box);
                        checkBox.setChecked(false);
                    }
                }
                RadioButton checkBox=(RadioButton)view.findViewById(R.id.chioce_neig_check_box);
                checkBox.setChecked(true);
                // The new position is stored last so that the block above still sees the previous
                // selection.
                chioceNeigAdater.mSeleIndex=position;
            }
        });
        findViewById(R.id.my_neig_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no row picked (index -1) the tap is ignored and the screen stays open.
                if(chioceNeigAdater.mSeleIndex!=-1){
                    Intent it=new Intent();
                    it.putExtra("districtId",list.get(chioceNeigAdater.mSeleIndex).neigId);
                    it.putExtra("key",list.get(chioceNeigAdater.mSeleIndex).neigId);
                    it.putExtra("value",list.get(chioceNeigAdater.mSeleIndex).name);
                    setResult(201,it);
                    finish();
                }
            }
        });
        findViewById(R.id.choice_neig_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The parameter is not read by the task; the district comes from HttpConfig.districtId.
        new ChoiceNeigTask().execute("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with no result set.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    class ChoiceNeigTask extends AsyncTask<String,Integer,JSONObject>{

        JSONObject respose;
        public ChoiceNeigTask() {
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            HashMap<String,String> map=new HashMap<String, String>();
            try {
                map.put("districtId", HttpConfig.districtId);
                // Any exception is caught below and leaves respose null, which onPostExecute
                // reports as a network failure.
                respose= HttpClient.post(HttpConfig.httpHost+HttpConfig.chioce_neig,map,ChoiceNeighbourhood.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return respose;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if(jsonObject==null||jsonObject.toString().equals("")){
                ToastUtil.show(ChoiceNeighbourhood.this, "网络不给力,数据获取失败");
            }else{
                try {
                    // Only code "0" counts as success; any other code leaves the list empty and
                    // shows nothing.
                    if(jsonObject.getString("code").equalsIgnoreCase("0")){
                        JSONArray array=jsonObject.getJSONArray("data");
                        for(int i=0;i<array.length();i++){
                            JSONObject choiceNeig=array.getJSONObject(i);
                            ChioceNeigModel chioceNeigModel=new ChioceNeigModel();
                            // getString throws if id, name or address is missing, and the catch
                            // below then stops reading the remaining items.
                            chioceNeigModel.neigId=choiceNeig.getString("id");
                            chioceNeigModel.name=choiceNeig.getString("name");
                            chioceNeigModel.address=choiceNeig.getString("address");
                            list.add(chioceNeigModel);
                        }
                            // One notify after the loop redraws the list with all the new rows at
                            // once.
                            chioceNeigAdater.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
