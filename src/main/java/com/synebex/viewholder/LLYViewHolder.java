/*
 * List row for an entry with a URL-encoded title and a creation time. showData decodes the title
 * as UTF-8, fills both text views and binds the cancel button to a ButtonClickListener that holds
 * this row's position and data. A tap sends a broadcast with action "com.ujsh.lly" carrying the
 * position and the item as JSON text, for whichever receiver registers that action.
 */
package com.synebex.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import in.srain.cube.request.JsonData;

import in.srain.cube.views.list.ViewHolderBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LLYViewHolder extends ViewHolderBase<JsonData> {

    private TextView mllyName = null, mllyTime = null;
    private View mBtnLLYcancel = null;
    public LLYViewHolder() {
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_lly_layout, null);
        mllyName = (TextView) view.findViewById(R.id.tv_lly_name);
        mllyTime = (TextView) view.findViewById(R.id.tv_lly_time);
        mBtnLLYcancel = view.findViewById(R.id.btn_cancel_lly);
        return view;
    }

    @Override
    public void showData(int position, JsonData itemData) {
        String title = itemData.optString("title");
        String createTimeStr = itemData.optString("createTimeStr");
        // On UnsupportedEncodingException the still-encoded title is shown.
        try {
            title = URLDecoder.decode(title,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mllyName.setText(title);
        mllyTime.setText(createTimeStr);
        mBtnLLYcancel.setOnClickListener(new ButtonClickListener(position,itemData));
    }

    /**
     * Holds position and itemData from the bind, since the holder's views are reused for other
     * rows.
     */
    class ButtonClickListener implements View.OnClickListener {
        private int position;
        private JsonData itemData;
        public ButtonClickListener(int position, JsonData itemData){
            this.position = position;
            this.itemData = itemData;
        }

        @Override
        public void onClick(View v) {
            int plateId = itemData.optInt("plateId");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.ujsh.lly");//广播动作
            intent.putExtra("position",position);
            // The item travels as its JSON text, so the receiver has to parse it back.
            intent.putExtra("itemData",itemData.toString());
            mllyName.getContext().sendBroadcast(intent);
        }
    }
}
