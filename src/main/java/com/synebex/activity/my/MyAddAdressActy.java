/*
 * Lets the user enter or edit a delivery address: a name, a mobile number, a detailed address, and
 * a province, city and area picked from three chained spinners. The region lists load one level at
 * a time from a single endpoint, and each request sends the parent's id as pid. A province
 * selection starts the city request, and the city request or a city selection starts the area
 * request. Selected ids live in activity fields that the spinner listeners and tasks overwrite.
 * The confirm button posts them, with the text fields, to the create-address endpoint. In edit
 * mode the preset ids from the intent preselect matching spinner entries, and the existing id is
 * sent with the request.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.AdressInfoBean;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Describe 添加收货地址页面
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.my_addadress_act)
public class MyAddAdressActy extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_detailadress)
    private EditText et_detailadress;


    private String[] mProvinceDatas;

    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();

    private JSONObject mJsonObj;

    private String mCurrentProviceName;
    private String mCurrentAreaName = "";


    private Spinner mSpProvince;
    private Spinner mSpCity;
    private Spinner mSpArea;

    public static final int SELECT_CITY = 1002;
    private ArrayAdapter<String> mProvinceAdapter;
    private ArrayAdapter<String> mCityAdapter;
    private ArrayAdapter<String> mAreaAdapter;

    /**
     * Stays true until the city spinner reports its first selection, so that first selection skips
     * the updateAreas(null) rebuild before the area request.
     */
    private Boolean isFirstLord = true;
    private String id;
    /**
     * These are the region ids currently chosen. In edit mode they start as the intent's presets,
     * then the province and city listeners and GetCitys overwrite provinceId and cityId. areaId
     * keeps the preset and is only used to preselect; the submitted area comes from myareaId.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String isedit;
    private String cityitem;
    private String mAddress;
    private String[] mAddressList;
    /**
     * updateAreas turns this from true to false at most once: when no preset area matched and a
     * three-part address string was passed in.
     */
    private Boolean ifSetFirstAddress = true;
    /**
     * Each list holds region entries in the same order as the names in its spinner adapter, so a
     * spinner position indexes straight into the list. Each task replaces its list whole when its
     * response arrives.
     */
    private List<AdressInfoBean> list;
    private List<AdressInfoBean> listcity;
    private List<AdressInfoBean> listarea;
    /**
     * Holds the id of the area picked in the area spinner, which is sent as areaId on submit. It
     * stays empty if the area spinner never reported a selection.
     */
    private String myareaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("添加收货地址");
        title_middle_tv.setVisibility(View.GONE);
        // The extras and their isedit string must both be present, or the equals call below
        // throws. Any value other than "true" opens the page in add mode.
        Bundle bundle = getIntent().getExtras();
        isedit = bundle.getString("isedit");
        // Edit mode fills the text fields and keeps the stored ids, so the spinners can move to
        // them once each region list arrives.
        if (isedit.equals("true")) {
            String name = bundle.getString("name");
            String mobile = bundle.getString("mobile");
            provinceId = bundle.getString("provinceid");
            cityId = bundle.getString("cityid");
            areaId = bundle.getString("areaid");
            String detailAddress = bundle.getString("detailAddress");
            id = bundle.getString("id");
            et_name.setText(name);
            et_phone.setText(mobile);
            et_detailadress.setText(detailAddress);
            Log.e("rrrrrrr", "provinceId=" + provinceId + "cityId=" + cityId + "areaId=" + areaId);

        }
        mSpProvince = (Spinner) findViewById(R.id.spProvince);
        mSpCity = (Spinner) findViewById(R.id.spCity);
        mSpArea = (Spinner) findViewById(R.id.spArea);
        // This optional address is split on single spaces. mAddressList is assigned only when the
        // string is non-empty, so otherwise it stays null.
        mAddress = getIntent().getStringExtra("address");
        if (null != mAddress && !mAddress.equals("")) {
            mAddressList = mAddress.split(" ");
        }
        setupViewsListener();
        showPopDialog();

        // The empty pid starts the chain with the list that fills the province spinner. The rest
        // of the chain runs from that spinner's selection once the list is shown.
        new Getdistrict_getRegion("").execute("");
    }

    @Event({R.id.title_back_img, R.id.btn_ok, R.id.tv_queding})
    private void onClick(View view) {
        new Intent();
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            // The checks run in order and stop at the first failure, each with its own toast: an
            // empty name, then a phone number VerifyUtils rejects, then an empty detailed address.
            case R.id.tv_queding:
                String name = et_name.getText().toString();
                String phonenum = et_phone.getText().toString();
                String detailAddress = et_detailadress.getText().toString();
                if (name.equals("")) {
                    ToastUtil.show(getApplicationContext(), "姓名不能为空!");
                } else if (!VerifyUtils.isMobileNO(phonenum)) {
                    ToastUtil.show(getApplicationContext(), "输入的手机号码格式不正确!");
                } else if (detailAddress.equals("")) {
                    ToastUtil.show(getApplicationContext(), "详细地址不能为空");
                } else {
                    Log.e("rrrrrrr", "provinceId=" + provinceId + "cityId=" + cityId + "areaId=" + areaId);

                    mCurrentAreaName = mSpArea.getSelectedItem() == null ? "" : mSpArea.getSelectedItem().toString() + " ";
                    if (isedit.equals("true")) {
                        // Edit mode sends the stored id and add mode sends an empty one. In both,
                        // the area comes from myareaId (the area spinner), not the preset areaId,
                        // and doorplate is empty.
                        new AddadressTask(id, name, provinceId, cityId, myareaId, phonenum, detailAddress, "").execute();
                    } else {
                        new AddadressTask("", name, provinceId, cityId, myareaId, phonenum, detailAddress, "").execute();

                    }
                    // The success toast, result code 2 and finish happen in AddadressTask once the
                    // server confirms the request.
                }
                break;
            default:
                break;
        }
    }

    private void setupViewsListener() {
        mSpProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 can index list directly because the province adapter was filled from list
                // in the same order. Every province selection, including the first one after the
                // adapter is set, requests that province's cities.
                provinceId = list.get(arg2).getAdressid();
                mCurrentProviceName = arg0.getSelectedItem() + "";
                Log.e("rrrrrrrr", "mCurrentProviceName=" + mCurrentProviceName + "list=" + provinceId);
                new GetCitys(provinceId).execute("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mSpCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.e("rrrrrrrr", "listmSpCity=" + listcity.get(arg2).getAdressid());
                // Positions match listcity because updateCitiesAndAreas adds the names in list
                // order.
                cityId = listcity.get(arg2).getAdressid();
                // The first selection comes from the initial load and keeps the preset area list
                if (!(isFirstLord)) {
                    // Later city changes rebuild the area spinner from the current listarea with
                    // position 0. The GetArea response started below then replaces it.
                    updateAreas(null);
                }
                new GetArea(cityId).execute();
                isFirstLord = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mSpArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mCurrentAreaName = arg0.getSelectedItem() + "";
                // Reading the id by position relies on updateAreas having added the names in
                // listarea order.
                myareaId = listarea.get(arg2).getAdressid();
                Log.e("rrrrrrrr", "listmSpArea=" + listarea.get(arg2).getAdressid());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Refills the city adapter from listcity. When a city id is given, it moves the city spinner
     * to that city and rebuilds the areas with myArea preselected. An unmatched id falls back to
     * position 0, and with duplicate ids the last match wins because the loop does not stop. For
     * example, a city "12" equal to the id at index 3 selects position 3. A null city rebuilds the
     * areas with nothing preselected.
     */
    private void updateCitiesAndAreas(Object province, Object city, Object myArea) {//city 选中城市
        int citypos = 0;
        mCityAdapter.clear();
        Log.e("rrrrrrr", "city=" + city + "myArea=" + myArea);
        for (int i = 0; i < listcity.size(); i++) {
            if (null != city && city.toString().equals(listcity.get(i).getAdressid())) {
                citypos = i;
            }
            mCityAdapter.add(listcity.get(i).getName());
        }
        mCityAdapter.notifyDataSetChanged();
        if(city==null){
            updateAreas(null);
        }else{
            mSpCity.setSelection(citypos);
            updateAreas(myArea);
            Log.e("rrrrrrr", "cmyAreamyAreamyArea=" + myArea);
        }
    }


    /**
     * Rebuilds the area adapter from the current listarea and selects the entry whose id equals
     * myArea. It uses position 0 when myArea is null or matches nothing, and the last match when
     * ids repeat. If listarea has not arrived yet, the adapter is simply left empty.
     */
    private void updateAreas(Object myArea) {
        Log.e("rrrrrrr", "cmyArea32323=" + myArea);
        int pos = 0;
        boolean isAreas = false;
        mAreaAdapter.clear();
        if (listarea != null) {
            for (int i = 0; i < listarea.size(); i++) {
                if (myArea != null && myArea.toString().equals(listarea.get(i).getAdressid())) {
                    pos = i;
                    isAreas = true;
                }
                mAreaAdapter.add(listarea.get(i).getName());
                Log.e("rrrrrrr", "city=" + myArea + "listarea.get(i).getAdressid()=" + listarea.get(i).getAdressid());
            }
            mAreaAdapter.notifyDataSetChanged();
            mSpArea.setSelection(pos);
        }

        // The mAddress checks come before mAddressList.length because mAddressList is null
        // whenever no address string was passed. Without that order, the length read would throw.
        if (!isAreas && ifSetFirstAddress && mAddress != null && !"".equals(mAddress) && mAddressList.length == 3) {
            ifSetFirstAddress = false;
        }
    }

    /**
     * Loads the first region list into the province spinner and attaches all three adapters.
     * GetCitys and GetArea send the same request with a parent id.
     */
    class Getdistrict_getRegion extends AsyncTask<String, Integer, JSONObject> {
        private String pid;

        public Getdistrict_getRegion(String pid) {
            this.pid = pid;
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("pid", pid);
            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.district_getRegion, tvMap, getApplicationContext());
                Log.e("rrrrrrrr", "response=" + response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // A null response means the post threw or returned nothing, and only that case shows a
            // toast. A code other than "0", or a JSON error, leaves the spinners unchanged
            // silently.
            if (response != null && !response.toString().equals("")) {
                try {
                    if (response.getString("code").equalsIgnoreCase("0")) {

                        JSONArray dataList = response.getJSONArray("data");
                        list = new ArrayList<AdressInfoBean>();
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject moj = dataList.getJSONObject(i);
                            AdressInfoBean model = new AdressInfoBean();
                            model.setAdressid(moj.getString("id"));
                            model.setName(moj.getString("name"));
                            list.add(model);
                        }
                        int proitem = 0;
                        mProvinceAdapter = new ArrayAdapter<String>(MyAddAdressActy.this, android.R.layout.simple_spinner_item);
                        // In edit mode this finds the entry whose id equals the preset provinceId,
                        // so the spinner opens on it. Otherwise, or when nothing matches, position
                        // 0 is used.
                        for (int i = 0; i < list.size(); i++) {
                            if (isedit.equals("true")) {
                                if (provinceId != null && provinceId.equals(list.get(i).getAdressid())) {
                                    proitem = i;
                                }
                            }
                            mProvinceAdapter.add(list.get(i).getName());
                        }
                        mProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpProvince.setAdapter(mProvinceAdapter);
                        mSpProvince.setSelection(proitem);
                        // The city and area adapters start empty here. GetCitys and GetArea fill
                        // them later through updateCitiesAndAreas and updateAreas, which
                        // dereference them, so those updates need these adapters to exist.
                        mCityAdapter = new ArrayAdapter<String>(MyAddAdressActy.this, android.R.layout.simple_spinner_item);
                        mCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpCity.setAdapter(mCityAdapter);

                        mAreaAdapter = new ArrayAdapter<String>(MyAddAdressActy.this, android.R.layout.simple_spinner_item);
                        mAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpArea.setAdapter(mAreaAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
            }
        }
    }

    /**
     * Fetches the children of the selected province into listcity, refreshes the city spinner,
     * then starts the area request for the first city.
     */
    class GetCitys extends AsyncTask<String, Integer, JSONObject> {
        private String pid;

        public GetCitys(String pid) {
            this.pid = pid;
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("pid", pid);
            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.district_getRegion, tvMap, getApplicationContext());
                Log.e("rrrrrrrr", "response=" + response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // The response is handled the same way as in the province task: only a null response
            // shows the network toast.
            if (response != null && !response.toString().equals("")) {
                try {
                    if (response.getString("code").equalsIgnoreCase("0")) {

                        JSONArray dataList = response.getJSONArray("data");
                        listcity = new ArrayList<AdressInfoBean>();
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject moj = dataList.getJSONObject(i);
                            AdressInfoBean model = new AdressInfoBean();
                            model.setAdressid(moj.getString("id"));
                            model.setName(moj.getString("name"));
                            listcity.add(model);
                        }
                        for (int i = 0; i < listcity.size(); i++) {
                            if (isedit.equals("true") && provinceId.equals(listcity.get(i).getAdressid())) {
                                cityitem = String.valueOf(i);
                            }
                        }
                        // On the first pass in edit mode, cityId still holds the preset, so the
                        // matching city is selected and areaId is passed on for preselection. A
                        // cityId left over from another province matches no entry and falls back
                        // to position 0.
                        updateCitiesAndAreas(mCurrentProviceName, cityId, areaId);
                        // Area data is always requested for the first city here, and cityId is
                        // overwritten with that city's id below. Later spinner selections replace
                        // both. An empty city list skips this step.
                        if (!listcity.isEmpty()) {
                            new GetArea(listcity.get(0).getAdressid()).execute("");
                            cityId = String.valueOf(listcity.get(0).getAdressid());
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
            }
        }
    }

    /**
     * Fetches the areas of the given city into listarea, rebuilds the area spinner, and then hands
     * the response to endLoading.
     */
    class GetArea extends AsyncTask<String, Integer, JSONObject> {
        private String pid;

        public GetArea(String pid) {
            this.pid = pid;
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("pid", pid);
            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.district_getRegion, tvMap, getApplicationContext());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (response != null && !response.toString().equals("")) {
                try {
                    if (response.getString("code").equalsIgnoreCase("0")) {

                        JSONArray dataList = response.getJSONArray("data");
                        listarea = new ArrayList<AdressInfoBean>();
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject moj = dataList.getJSONObject(i);
                            AdressInfoBean model = new AdressInfoBean();
                            model.setAdressid(moj.getString("id"));
                            model.setName(moj.getString("name"));
                            listarea.add(model);
                        }

                        // areaId is the intent's preset in edit mode and null in add mode, so add
                        // mode always lands on the first area.
                        updateAreas(areaId);
                        endLoading(response);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
            }
        }
    }

    /**
     * Posts one address with the values captured at construction. Spinner changes made after the
     * task is created do not alter its request.
     */
    class AddadressTask extends AsyncTask<JSONObject, Integer, JSONObject> {
        JSONObject response = null;
        private String id;
        private String name;
        private String provinceId;
        private String cityId;
        private String areaId;
        private String mobile;
        private String detailAddress;
        private String doorplate;

        public AddadressTask(String id, String name, String provinceId, String cityId, String areaId, String mobile, String detailAddress, String doorplate) {
            this.id = id;
            this.name = name;
            this.provinceId = provinceId;
            this.cityId = cityId;
            this.areaId = areaId;
            this.mobile = mobile;
            this.detailAddress = detailAddress;
            this.doorplate = doorplate;
        }

        @Override
        protected JSONObject doInBackground(JSONObject... jsonparams) {
            HashMap<String, String> params = new HashMap<String, String>();
            String url = HttpConfig.httpHost + HttpConfig.my_createadress;
            params.put("id", id);
            // Every request sends the same fixed mapPoint value, whatever region was chosen.
            params.put("mapPoint", "10697,648");
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("areaId", areaId);
            params.put("name", name);
            params.put("mobile", mobile);
            params.put("detailAddress", detailAddress);
            params.put("doorplate", doorplate);
            try {
                response = HttpClient.post(url, params, getApplicationContext());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            if (response != null && !response.toString().equals("")) {
                try {
                    // Success needs both code "0" and a data key. getString throws when data is
                    // absent, which lands in the catch: it shows the parse-error toast and does
                    // not close the page.
                    if (response.getString("code").equalsIgnoreCase("0")) {
                        response.getString("data");
                        ToastUtil.show(getApplicationContext(), isedit.equals("true") ? "编辑成功" : "添加成功");
                        // Result code 2 is set only on this success path; the back button finishes
                        // without setting a result.
                        setResult(2);
                        finish();
                    } else {
                        // Other codes show the server's msg text. If msg is missing, control also
                        // falls into the catch.
                        String msg = response.getString("msg");
                        ToastManager.makeToast(
                                getApplicationContext(), msg);
                    }

                } catch (JSONException e) {
                    ToastManager.makeToast(x.app(), "jsion解析异常");
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
            }
        }
    }
}
