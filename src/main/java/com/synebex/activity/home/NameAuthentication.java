/*
 * Collects an owner claim: a village picked in ChoiceNeighbourhood, a building and a room from
 * spinners filled by server lookups, and a name and phone, then posts them to the villagesauth
 * endpoint. All three requests share one NameAuthHandler, which routes each reply by request path
 * and acts only on status "200". A new village clears both spinners and loads buildings; a
 * selected building clears rooms and loads that building's rooms, so the lists reload top-down.
 * Submission requires the agreement checkbox. A second button shows a popup whose image opens a
 * call dialog to HttpConfig.mobile.
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.login.UserAgreementAct;
import com.synebex.http.ComJsonHttpResHandler;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.utils.Pair;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name authentication form. The user picks a village (from ChoiceNeighbourhood, result 201), then a
 * building, then a room, and enters the owner name and phone. Submitting requires the agreement
 * checkbox.
 */
public class NameAuthentication extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private CheckBox checkbox;
    private Spinner sp_build, sp_door;

    /**
     * Each Pair's key is the building id later sent as buildingId and parsed as an int for the
     * room lookup.
     */
    private ArrayAdapter<com.synebex.utils.Pair> adpBuils;
    /**
     * Holds the raw roomNum strings, which postData sends unchanged as roomId.
     */
    private ArrayAdapter<String> adpDoor;
    private JsonHttpResponseHandler mHttpHandler;
    private PopupWindow mPop;
    private TextView edt_villages;

    /**
     * Passed to startActivityForResult, but onActivityResult tests only the result code 201, not
     * this request code.
     */
    private static final int TAKE_villages = 1;
    /**
     * Starts as an empty Pair; onActivityResult compares incoming keys against it to skip
     * reloading when the same village is picked again.
     */
    private com.synebex.utils.Pair mSeleVillage = new com.synebex.utils.Pair();
    /**
     * The switch cases are request paths without the host prefix; a reply for any other path, or
     * one without status "200", is ignored silently.
     */
    class NameAuthHandler extends ComJsonHttpResHandler {
        /**
         * Clears first, so buildings from a previously chosen village never mix with the new list.
         */
        private void fillBuils(JSONObject response) {
            try {
                adpBuils.clear();
                JSONArray array = response.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Pair p = new Pair();
                    p.key = object.optString("id");
                    p.value = object.optString("name");
                    adpBuils.add(p);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The null guard means a reply without data simply leaves the room list empty.
         */
        private void fillDoors(JSONObject response) {
            JSONArray array = response.optJSONArray("data");
            try {
                adpDoor.clear();
                for (int i = 0; array != null && i < array.length(); i++) {
                    Pair p = new Pair();
                    JSONObject object = array.getJSONObject(i);
                    adpDoor.add(object.optString("roomNum"));
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        @Override
        public void doSuccess(int statusCode, Header[] headers, JSONObject response, String url) {
            if (!"".equals(url)  &&  response.optString("status").equalsIgnoreCase("200")) {
                switch (url) {
                    case "/buyer/v2/district.getbuildinglist":
                        fillBuils(response);
                        break;
                    case "/buyer/v2/district.getroomlist":
                        fillDoors(response);
                        break;
                    // Success only shows a toast; the activity stays open with the form as filled.
                    case "/buyer/v2/District.villagesauth":
                        Toast.makeText(NameAuthentication.this, "提交成功!",
                                Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        }
    }
    private void loadBuilds(int villagesid) {
        String url = HttpConfig.httpHost + "/buyer/v2/district.getbuildinglist";
        RequestParams params = new RequestParams();
        params.put("villagesid", villagesid);
        HttpUtils.post(url, params,mHttpHandler);
    }

    private void loadDoors(int buildingid) {
        String url = HttpConfig.httpHost + "/buyer/v2/district.getroomlist";
        RequestParams params = new RequestParams();
        params.put("buildingid", buildingid);
        HttpUtils.post(url, params,mHttpHandler);
    }

    /**
     * Both spinners report -1 when they have no selection, which the range checks turn into empty
     * keys. Example: a building with no rooms gives door_pos -1, doorkey "", and the
     * incomplete-form toast instead of a request.
     */
    private void postData() {
        int build_pos = sp_build.getSelectedItemPosition();
        int door_pos = sp_door.getSelectedItemPosition();
        String build_key = "";
        String doorkey = "";
        if (build_pos >= 0  && build_pos < adpBuils.getCount()) {
            build_key = adpBuils.getItem(build_pos).key;
        }
        if (door_pos >=0 && door_pos < adpDoor.getCount()) {
            doorkey = adpDoor.getItem(door_pos);
        }
        EditText yezhu_phone_text = (EditText)findViewById(R.id.yezhu_phone_text);
        String phone = yezhu_phone_text.getText().toString();
        EditText edt_yzname = (EditText)findViewById(R.id.edt_yzname);
        String yzname = edt_yzname.getText().toString();

        if ("".equals(build_key) || "".equals(doorkey)
                || phone.equals("") || yzname.equals("")) {
            Toast.makeText(this, "信息不完整", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = HttpConfig.httpHost + "/buyer/v2/District.villagesauth";
        RequestParams params = new RequestParams();
        // The village key comes only from onActivityResult; nothing here checks that a village was
        // chosen.
        params.put("districtId",mSeleVillage.key);
        params.put("buildingId",build_key);
        params.put("roomId", doorkey);
        params.put("username", yzname);
        params.put("userTel", phone);
        params.put("type", mSeleVillage.key);
        HttpUtils.post(url,params, mHttpHandler);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smrz_layout);
        // Created before initView so the handler exists before any spinner callback can issue a
        // request through it.
        mHttpHandler = new NameAuthHandler();
        initView();
    }

    private void initView() {
        checkbox = (CheckBox)findViewById(R.id.checkbox);
        sp_door = (Spinner)findViewById(R.id.sp_doornum);
        sp_build = (Spinner)findViewById(R.id.sp_build);
        edt_villages = (TextView)findViewById(R.id.sp_villages);
        // The village field is a clickable text view that opens the picker, not a spinner.
        edt_villages.setOnClickListener(this);
        adpDoor = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        adpDoor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_door.setAdapter(adpDoor);
        // The room spinner shares the listener, but onItemSelected ignores it through the adapter
        // identity check.
        sp_door.setOnItemSelectedListener(this);
        adpBuils = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        adpBuils.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_build.setAdapter(adpBuils);
        sp_build.setOnItemSelectedListener(this);

        findViewById(R.id.btn_post).setOnClickListener(this);
        findViewById(R.id.smrz_user_agreement).setOnClickListener(this);
        findViewById(R.id.smrz_back).setOnClickListener(this);
        findViewById(R.id.smrz_call_yezhu_tv).setOnClickListener(this);
    }

        /**
         * Builds a new popup on every call; outside touches and a tap anywhere on its content both
         * dismiss it.
         */
        public void createImg() {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.smrz_call_yezhu_layout, null);
            mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            mPop.setBackgroundDrawable(new ColorDrawable(0));
            mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPop.setOutsideTouchable(true);
            mPop.setFocusable(true);
            mPop.setAnimationStyle(R.style.popstyle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    }
                }
            });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_post:
                if (checkbox.isChecked()) {
                    postData();
                } else {
                    Toast.makeText(this, "请勾选用户协议", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.smrz_user_agreement: {
                Intent intent = new Intent(this, UserAgreementAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("userurl","http://wap.community.example/More/detail?code=1");
                intent.putExtras(bundle);
                startActivity(intent);
            }
                break;
            case R.id.smrz_back:
                finish();
                break;
            case R.id.sp_villages:
                Intent intent = new Intent(this, ChoiceNeighbourhood.class);
                startActivityForResult(intent, TAKE_villages);
                break;
            case R.id.smrz_call_yezhu_tv:
                // The popup is rebuilt first, so it is never already showing and the else branch
                // runs; the call image's listener is attached only after the window is shown.
                createImg();
                if (mPop.isShowing()) {
                    mPop.dismiss();
                } else {
                    mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                    ImageView callImg = (ImageView) mPop.getContentView().findViewById(R.id.smrz_call_yezhu_img);
                    callImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With an empty mobile number the tap does nothing.
                            if (!"".equals(HttpConfig.mobile)) {
                                CallPhoneDialog calldlg = new CallPhoneDialog(NameAuthentication.this, HttpConfig.mobile);
                                calldlg.show();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Comparing adapters by identity tells the building spinner apart from the room spinner.
        // Example: a building whose key is "12" clears the rooms and requests loadDoors(12).
        if (parent.getAdapter() == adpBuils) {
            // Clearing right away keeps rooms from the previous building from being submitted
            // while the new list is loading.
            adpDoor.clear();
            int buildId = Integer.parseInt(adpBuils.getItem(position).key);
            loadDoors(buildId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null key that differs from the current one reloads; re-picking the same
        // village keeps both spinners as they are.
        if (resultCode == 201) {
            String key = data.getStringExtra("key");
            if (!key.equals(mSeleVillage.key)) {
                mSeleVillage.key = data.getStringExtra("key");
                mSeleVillage.value = data.getStringExtra("value");
                edt_villages.setText(mSeleVillage.value);
                adpBuils.clear();
                adpDoor.clear();
                // The village key must be numeric, since it is parsed and sent as an int
                // villagesid.
                loadBuilds(Integer.parseInt(mSeleVillage.key));
            }
        }
    }
}
