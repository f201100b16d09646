/*
 * List row with the same layout as LLYViewHolder, but its cancel button reports through a Handler
 * instead of a broadcast. setObject stores the handler in a static field, so one call serves every
 * instance, and it has to happen before any button is tapped. A tap sends a Message whose arg1 is
 * the row position and whose obj is the item's JsonData.
 */
package com.synebex.viewholder;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import in.srain.cube.request.JsonData;

import in.srain.cube.views.list.ViewHolderBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyActiveViewHolder extends ViewHolderBase<JsonData> {

    private TextView mllyName = null, mllyTime = null;
    private View mBtnLLYcancel = null;
    private static Handler mHandler = null;
    public MyActiveViewHolder() {
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_lly_layout, null);
        mllyName = (TextView) view.findViewById(R.id.tv_lly_name);
        mllyTime = (TextView) view.findViewById(R.id.tv_lly_time);
        mBtnLLYcancel = view.findViewById(R.id.btn_cancel_lly);
        return view;
    }

    public void setObject(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void showData(final int position, final JsonData itemData) {
        String title = itemData.optString("title");
        String createTimeStr = itemData.optString("createTimeStr");
        try {
            title = URLDecoder.decode(title,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mllyName.setText(title);
        mllyTime.setText(createTimeStr);
        // Recreated on each bind so the message carries this bind's position and itemData.
        mBtnLLYcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage takes a pooled Message already targeted at mHandler, so
                // sendMessage delivers it to that handler's thread.
                Message message = mHandler.obtainMessage();
                message.arg1 = position;
                message.obj = itemData;
                mHandler.sendMessage(message);
            }
        });
    }
}
