/*
 * Shows the user's neighbourhoods in a grid and lets them make one the current district. onCreate
 * binds the views and calls getDatas once, which posts the token, userId and districtId held in
 * HttpConfig and turns the reply's data array into the list and adapter. Tapping a cell calls
 * createImg for that entry; its popup can switch district (shared preferences, HttpConfig, result
 * 201) or open NameAuthentication. The admin button toggles the adapter's delete state. onResume
 * and onDestroy close any open popup.
 */
package com.synebex.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.MyNeighbouthoodAdater;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.MyNeighbourhoodBean;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ToastManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 我的小区
 */
@ContentView(R.layout.my_xiaoqu_layout)
public class MyNeighbourhood extends BaseActivity {


    private Button addButton;
    private MyNeighbouthoodAdater myNeighbouthoodAdater;

    private GridView gridView;
    /**
     * Replaced with a new list on each successful load; item clicks and createImg index into it by
     * grid position, so it must stay the same list the adapter was built from.
     */
    private List<MyNeighbourhoodBean> list;
    private Button admButton;

    private LayoutInflater inflater;
    private ImageView leftImgView;
    private Button switBtn;
    /**
     * Holds only the most recently built popup, because createImg replaces it on every tap; it
     * stays null until the first tap, hence the null checks.
     */
    private PopupWindow mPop;
    private TextView nameText;
    private ImageView neigDeleteDialog;
    private Button toSmrzBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addButton = (Button) findViewById(R.id.add_neig_btn);
        gridView = (GridView) findViewById(R.id.my_neig_grid_view);
        admButton = (Button) findViewById(R.id.my_neig_admi_btn);
        // Runs only here, not in onResume, so coming back from ChoiceNeighbourhood keeps the
        // earlier grid until the activity is recreated.
        getDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup opens NameAuthentication; when the user comes back, this closes the popup they
        // left open so the grid is visible again.
        if (mPop!=null&&mPop.isShowing()){
            mPop.dismiss();
        }
    }

    @Event({R.id.my_neig_back, R.id.my_neig_admi_btn, R.id.add_neig_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_neig_back:
                finish();
                break;

            case R.id.my_neig_admi_btn:
                // An empty userId stands for "not logged in".
                if (HttpConfig.userId.equals("")) {
                    ToastManager.makeToast(this,"请登录");
                    break;
                }
                // the grid is loaded in onCreate; the adapter only exists once that list has arrived
                if (myNeighbouthoodAdater != null) {
                    // The field is flipped directly and then handed back through setIsShowDelete,
                    // so each tap alternates between the two states.
                    if (myNeighbouthoodAdater.isShowDelete){
                        myNeighbouthoodAdater.isShowDelete=false;
                    }else{
                        myNeighbouthoodAdater.isShowDelete=true;
                    }
                    myNeighbouthoodAdater.setIsShowDelete(myNeighbouthoodAdater.isShowDelete);
                }
                break;
            case R.id.add_neig_btn:
                startActivity(new Intent(MyNeighbourhood.this, ChoiceNeighbourhood.class));
                break;
        }
    }

    /**
     * 加载我的小区数据
     */
    private void getDatas() {
        String url = HttpConfig.httpHost + HttpConfig.my_neig;
        Log.e("rrrrrrr", "HttpConfig.districtId====" + HttpConfig.districtId);
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("token", HttpConfig.token);
        params.put("userId", HttpConfig.userId);
        Log.e("rrrr", HttpConfig.userId);
        // The current district is sent along with the user's identity, so the request reflects
        // whichever district HttpConfig holds at load time.
        params.put("districtId", HttpConfig.districtId);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("----我的小区----respone", response.toString());
                try {

                    // The code is compared as the string "0". Any other code shows the server's
                    // msg as a toast; a reply without code throws and lands in the catch below,
                    // leaving the grid untouched.
                    if (response.getString("code").equalsIgnoreCase("0")) {
                        //获取各种参数
                        JSONArray neigArray = response.getJSONArray("data");
                        list = new ArrayList<MyNeighbourhoodBean>();
                        for (int i = 0; i < neigArray.length(); i++) {
                            JSONObject neigObj = neigArray.getJSONObject(i);
                            MyNeighbourhoodBean myNeighbourhoodBean = new MyNeighbourhoodBean();
                            myNeighbourhoodBean.setNeighName(neigObj.getString("districtName"));
                            myNeighbourhoodBean.setBuild(neigObj.getString("build"));
                            myNeighbourhoodBean.setRoom(neigObj.getString("room"));
                            myNeighbourhoodBean.setId(neigObj.getString("districtId"));
                            String build = neigObj.getString("build");
                            String room = neigObj.getString("room");
                            list.add(myNeighbourhoodBean);
                            // Adapter and click listener are rebuilt on every pass, so with three
                            // entries the grid is reset three times and ends showing all three. An
                            // empty data array creates no adapter, which the admin button's null
                            // check relies on.
                            myNeighbouthoodAdater = new MyNeighbouthoodAdater(MyNeighbourhood.this, list);
                            gridView.setAdapter(myNeighbouthoodAdater);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    final String name = list.get(position).getNeighName();
                                    final String disrtId = list.get(position).getId();

                                    Log.e("wdsadff-----", disrtId+"----nnnnn---"+ name);
                                    // createImg always returns a new, not-yet-shown window, so the
                                    // isShowing test is false and the popup is shown centred.
                                    createImg(position, name, disrtId);
                                    if (mPop.isShowing()) {
                                        mPop.dismiss();
                                    } else {
                                        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                                    }

                                }
                            });

                        }

                    } else {
                        String msg = response.getString("msg");
                        ToastManager.makeToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }


    /**
     * position is used only to read the displayed name from list; name and disrtId are captured by
     * the switch button. Callable only after getDatas has filled list.
     */
    public void createImg(final int position, final String name, final String disrtId) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.my_neig_chose_neig_dialog, null);
        // Outside touches are turned off below, so the close image or the buttons are what take
        // the popup away.
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A transparent background lets the inflated layout supply all of the visible styling.
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
        mPop.setAnimationStyle(R.style.popstyle);

        switBtn = (Button) mPop.getContentView().findViewById(R.id.my_neig_choses_btn);
        toSmrzBtn = (Button) mPop.getContentView().findViewById(R.id.my_neig_rezheng_btn);
        nameText = (TextView) mPop.getContentView().findViewById(R.id.xiaoqu_name);
        neigDeleteDialog = (ImageView) mPop.getContentView().findViewById(R.id.my_neig_delete_pop_img);
        nameText.setText(list.get(position).getNeighName());
        neigDeleteDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        switBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is stored here; the id goes back to the main screen with result 201,
                // where the home page stores it and reloads for it.
                SharedPreferences store = ApplicationUtil.getSharedPreferences();
                SharedPreferences.Editor editor = store.edit();
                editor.putString("districtName", name);
                HttpConfig.districtName=name;
                HttpConfig.districtId=disrtId;
                // commit writes synchronously, so the name is stored before the activity finishes.
                editor.commit();
                setResult(201, new Intent().putExtra("districtId", disrtId));
                finish();
            }
        });
        toSmrzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyNeighbourhood.this, NameAuthentication.class));
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the popup window from staying attached to a
        // destroyed activity.
        if (mPop != null) {
            mPop.dismiss();
        }

        super.onDestroy();
    }
}
