/*
 * Shows the current user's districts in a grid and lets them be removed or a new one added. The
 * activity's list is the same instance the adapter reads, so rows the HTTP handler appends from
 * the District.getlist reply show up after its single notifyDataSetChanged. The delete button
 * toggles a flag on the adapter that shows or hides a delete control in every cell. Tapping that
 * control opens a full-screen confirmation popup, and confirming posts the district id to the
 * delete endpoint. The row leaves the list only when that reply carries code "0". The add button
 * opens NameAuthentication.
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.http.ComJsonHttpResHandler;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.SmrzAdimBean;
import com.synebex.utils.ToastManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NameAuthenticationAdmi extends Activity {
    private Button addBut;
    private SmrzAdmiAdater smrzAdmiAdater;
    private GridView gridView;
    /**
     * Shared by reference with the adapter built in onCreate, so appending here and then notifying
     * the adapter is enough to refresh the grid.
     */
    private List<SmrzAdimBean> list = new ArrayList<SmrzAdimBean>();
    private Button adimBut;
    private ImageView leftImage;
    /**
     * Must exist before loadDistrict runs at the end of onCreate, because that request delivers
     * its reply to this handler.
     */
    private NameAuthHttpHander mHttpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smrz_admi_layout);
        addBut = (Button) findViewById(R.id.add_smrz_btn);
        gridView = (GridView) findViewById(R.id.smrz_admi_grid_view);
        smrzAdmiAdater = new SmrzAdmiAdater(this, list);
        gridView.setAdapter(smrzAdmiAdater);
        adimBut = (Button) findViewById(R.id.smrz_admi_delete_btn);
        leftImage = (ImageView) findViewById(R.id.smrz_admi_back);
        mHttpHandler = new NameAuthHttpHander();
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adimBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity reads and writes the adapter's private flag directly, which an
                // outer class may do with its inner class. setIsShowDelete then stores the same
                // value again and forces every visible cell to rebind with the new visibility.
                if (smrzAdmiAdater.isShowDelete) {
                    smrzAdmiAdater.isShowDelete = false;
                }else{
                    smrzAdmiAdater.isShowDelete = true;
                }
                smrzAdmiAdater.setIsShowDelete(smrzAdmiAdater.isShowDelete);
            }
        });
        addBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NameAuthenticationAdmi.this, NameAuthentication.class);
                startActivity(intent);
            }
        });
        loadDistrict();
    }

    private void loadDistrict() {
        //我的小区
        String url = HttpConfig.httpHost + "/buyer/v2/District.getlist";
        // Sends no parameters. The reply reaches NameAuthHttpHander.doSuccess, which fills the
        // shared list.
        HttpUtils.post(url, null, mHttpHandler);
    }

    /**
     * Binds each SmrzAdimBean to a grid cell and owns the confirmation popup used for deleting a
     * district.
     */
    class SmrzAdmiAdater extends BaseAdapter {
        private List<SmrzAdimBean> list;
        private LayoutInflater inflater;
        private Context context;
        private PopupWindow mPop;
        private Button sureBut;
        private Button cacelBut;
        private SmrzAdimBean smrzAdimBean;
        /**
         * False by default, so delete controls start hidden. It is read on every bind to set
         * tv_delete to VISIBLE or GONE.
         */
        private boolean isShowDelete;

        class HolderView {
            private TextView adress;
            private TextView phone;
            private TextView deleteImg;
            private TextView roomNum;
            private TextView name;
        }

        /**
         * notifyDataSetChanged makes the GridView call getView again for visible cells, and that
         * is what applies the new flag.
         */
        public void setIsShowDelete(boolean isShowDelete) {
            this.isShowDelete = isShowDelete;
            this.notifyDataSetChanged();
        }

        public SmrzAdmiAdater(Context context, List<SmrzAdimBean> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it changes for later rows whenever an earlier row is
            // removed.
            return position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            // Holder pattern: the five TextViews are looked up once per inflated cell and kept in
            // the tag, so reused cells skip findViewById.
            if (convertView == null) {
                holderView = new HolderView();
                convertView = inflater.inflate(R.layout.smrz_adim_gridview_item_layout2, parent, false);
                holderView.adress = (TextView) convertView.findViewById(R.id.tv_adress);
                holderView.name = (TextView) convertView.findViewById(R.id.tv_name);
                holderView.phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holderView.roomNum = (TextView) convertView.findViewById(R.id.tv_roomNum);
                holderView.deleteImg = (TextView) convertView.findViewById(R.id.tv_delete);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            if (list != null && list.size() > 0) {
                // This field is overwritten on every bind and ends up holding whichever row was
                // bound last. The delete handler instead reads list.get(position) using the
                // captured position.
                smrzAdimBean = list.get(position);
                holderView.adress.setText(smrzAdimBean.adress);
                holderView.name.setText(smrzAdimBean.name);
                holderView.phone.setText(smrzAdimBean.phone);
                holderView.roomNum.setText(smrzAdimBean.room);
                holderView.deleteImg.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);

                // A new listener is set on each bind because recycled cells must act on their
                // current position, not the one they were first inflated for.
                holderView.deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // createImg replaces mPop with a fresh window that has never been shown,
                        // so the check below sees false and the else branch displays it.
                        createImg();
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        } else {
                            // Centred in the window that v belongs to. The popup is MATCH_PARENT
                            // in both directions, so it covers the screen.
                            mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                            sureBut = (Button) mPop.getContentView().findViewById(R.id.sure_delete_btn);
                            cacelBut = (Button) mPop.getContentView().findViewById(R.id.cancel_delete_btn);
                            sureBut.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Asks the server to delete the district; the row captured at
                                    // bind time goes only once the server confirms.
                                    RequestParams params = new RequestParams();
                                    params.put("districtId", list.get(position).id);
                                    // The reply's msg is shown as a toast whatever the code is.
                                    HttpUtils.post(HttpConfig.httpHost + HttpConfig.delete_neig, params, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            ToastManager.makeToast(context, response.optString("msg"));
                                            if ("0".equals(response.optString("code"))) {
                                                list.remove(position);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    // The popup closes as soon as the request is sent, without
                                    // waiting for the reply.
                                    mPop.dismiss();
                                }
                            });
                            cacelBut.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPop.dismiss();
                                }
                            });
                        }
                    }
                });
            }
            return convertView;
        }
        /**
         * Builds a new full-screen confirmation window on each call. The fully transparent
         * ColorDrawable lets the layout draw its own backdrop, and focusable true lets the window
         * take touches and the back key. Outside touches are not passed through.
         */
        public void createImg() {
            inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.sure_delete_neig_layout, null);
            mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
            mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPop.setOutsideTouchable(false);
            mPop.setFocusable(true);
            mPop.setAnimationStyle(R.style.popstyle);
        }
    }

    class NameAuthHttpHander extends ComJsonHttpResHandler {

        public NameAuthHttpHander() {
        }

        /**
         * Maps each element of "data" to a bean: address goes to adress, departTel to phone,
         * houseNum to room, plus id and name. optString gives "" for a missing key. If "data" is
         * absent or not an array, nothing is added and no refresh happens.
         */
        private void addDistrict(JSONObject respons) {
            try {
                JSONArray array = respons.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // Throws if an element is not an object. The catch below then logs it, and
                        // beans added before that element stay in the list without a refresh.
                        JSONObject obj = array.getJSONObject(i);
                        SmrzAdimBean node = new SmrzAdimBean();
                        node.id = obj.optString("id");
                        node.adress = obj.optString("address");
                        node.phone = obj.optString("departTel");
                        node.room = obj.optString("houseNum");
                        node.name = obj.optString("name");
                        list.add(node);
                    }
                    // The adapter is notified once, after the whole batch is added.
                    smrzAdmiAdater.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void doSuccess(int statusCode, Header[] headers, JSONObject response, String url) {
            if ("".equals(url))
                return;
            // optString returns "" when status is missing, so only a "200" status, in any letter
            // case, loads rows.
            if (response.optString("status").equalsIgnoreCase("200")) {
                addDistrict(response);
            }
        }
    }
}
