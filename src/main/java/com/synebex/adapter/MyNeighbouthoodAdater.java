/*
 * Backs a grid of the user's neighbourhoods, marking each as certified or not and optionally
 * showing a delete icon. Tapping the icon builds a new confirmation PopupWindow through createImg
 * and shows it centred. The popup's confirm button calls deleteNeig, which posts the district id.
 * On code "0" it removes the item from the shared list, refreshes the grid and closes the popup.
 * mPop, sureBut and cacelBut always refer to the popup from the latest createImg call.
 */
package com.synebex.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.http.HttpConfig;
import com.synebex.model.MyNeighbourhoodBean;
import com.synebex.model.SellerModel;
import com.synebex.utils.ToastManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNeighbouthoodAdater extends BaseAdapter {
    private Context context;
    private android.view.LayoutInflater inflater;
    private List<MyNeighbourhoodBean> list;
    /**
     * Holds the item most recently bound in getView and is overwritten on every call.
     */
    private MyNeighbourhoodBean myNeighbourhoodBean;

    /**
     * Replaced on each createImg call; deleteNeig and the cancel button dismiss whichever popup it
     * holds at that moment.
     */
    private PopupWindow mPop;
    private Button sureBut;
    private Button cacelBut;
    /*是否显示删除按钮*/
    public boolean isShowDelete;

    public MyNeighbouthoodAdater(Context contexts, List<MyNeighbourhoodBean> list){
        this.context = contexts;
        inflater = LayoutInflater.from(contexts);
        this.list = list;
    }

    /**
     * Redraws every cell so each delete icon's visibility follows the new flag.
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift down after an item is removed.
        return position;
    }

    @Override
    public MyNeighbourhoodBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // A recycled cell reuses the HolderView stored in its tag; only a new cell is inflated and
        // has its children looked up.
        if (convertView==null) {
            holderView = new HolderView();
            convertView = inflater.inflate(R.layout.my_xiaoqu_gridview_item_layout, parent, false);
            holderView.deleteImg = (ImageView) convertView.findViewById(R.id.my_neig_delete_img);
            holderView.neigBuild = (TextView) convertView.findViewById(R.id.my_neig_build_tv);
            holderView.neigRoom = (TextView) convertView.findViewById(R.id.my_neig_room_tv);
            holderView.neigName = (TextView) convertView.findViewById(R.id.my_neig_name_tv);
            holderView.renzText = (TextView) convertView.findViewById(R.id.my_neig_renzheng_tv);
            holderView.neigLayout = (LinearLayout) convertView.findViewById(R.id.my_neig_item_linearlayout);
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        // getView is called only for positions below getCount, so in practice this check only
        // skips an empty list.
        if (list!=null&&list.size()>0){
            myNeighbourhoodBean = list.get(position);
            SellerModel model =myNeighbourhoodBean.getSellerModel();

            myNeighbourhoodBean.setSellerModel(model);

            holderView.neigName.setText(myNeighbourhoodBean.getNeighName());
            holderView.neigBuild.setText(myNeighbourhoodBean.getBuild());
            holderView.neigRoom.setText(myNeighbourhoodBean.getRoom());
            /*判断是否显示删除按钮*/
            if (isShowDelete) {
                holderView.deleteImg.setVisibility(View.VISIBLE);
            } else {
                holderView.deleteImg.setVisibility(View.GONE);
            }
            /*没有认证的话只显示小区名*/
            if (myNeighbourhoodBean.getBuild().equalsIgnoreCase("0")&&
                   myNeighbourhoodBean.getRoom().equalsIgnoreCase("0")){
                // A build and room of "0" (any case) mark the item as uncertified. The build and
                // room texts set above are then blanked and the cell gets rz_color. Every other
                // pair counts as certified and gets a white background.
                holderView.renzText.setText("未认证");
                holderView.neigRoom.setText("");
                holderView.neigBuild.setText("");
                holderView.neigLayout.setBackgroundResource(R.color.rz_color);
            } else {
                holderView.renzText.setText("已认证");
                holderView.neigLayout.setBackgroundResource(R.color.bg_white);
            }
            /**删除小区信息*/
            holderView.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Builds a new popup bound to this cell's position on every tap.
                    createImg(position);
                    if (mPop.isShowing()){
                        mPop.dismiss();
                    }else {
                        // The popup is centred relative to the window holding the tapped icon.
                        mPop.showAtLocation(arg0, Gravity.CENTER, 0, 0);
                    }
                }
            });
        }
        return convertView;
    }
    private class HolderView{
        private ImageView deleteImg;
        private TextView neigName;
        private TextView neigBuild;
        private TextView neigRoom;
        private TextView renzText;
        private LinearLayout neigLayout;
    }
    /**
     * The request carries the token and user id from HttpConfig and the tapped item's district id.
     * The position picks which local item to drop once the server replies with code "0".
     */
    private void deleteNeig(final int position){
        String url = HttpConfig.httpHost+ HttpConfig.delete_neig;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token",HttpConfig.token);
        params.put("userId",HttpConfig.userId);
        params.put("districtId", list.get(position).getId());
        client.post(url,params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only code "0" changes anything; other codes leave the list and popup as they
                    // are and show no message.
                    if (response.getString("code").equalsIgnoreCase("0")){
                        // The position was captured when the popup was built, so this removes the
                        // correct item only if the list has not changed since then.
                        list.remove(position);
                        // notifyDataSetChanged rebinds every cell, so the positions captured by
                        // the remaining delete listeners match the shortened list.
                        notifyDataSetChanged();
                        mPop.dismiss();
                        ToastManager.makeToast(context,"删除成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure a message is shown, and the popup stays open.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastManager.makeToast(context,"删除失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastManager.makeToast(context,"删除失败");
            }
        });
    }




    // 创建弹出框方法
    public void createImg(final int position) {
        // The layout is inflated with no parent, so the popup's MATCH_PARENT width and height
        // decide its size.
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sure_delete_neig_layout, null);
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, false);
        // ColorDrawable(0) gives a fully transparent background behind the full-screen layout.
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches outside the popup don't dismiss it. Being focusable lets it receive key events
        // such as back.
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
        mPop.setAnimationStyle(R.style.popstyle);
        // The buttons are looked up again in each new popup's content view and replace the earlier
        // references.
        sureBut = (Button) mPop.getContentView().findViewById(R.id.sure_delete_btn);
        cacelBut = (Button) mPop.getContentView().findViewById(R.id.cancel_delete_btn);
        sureBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves the popup open until the server reports success.
                deleteNeig(position);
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
