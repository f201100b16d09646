/*
 * List row for a goods entry with an image, a URL-encoded title and a creation time. showData
 * decodes the title, loads the image URL through the shared ImageLoader using ImageLoaderHelper's
 * display options, and binds the delete button. The click listener picks a broadcast action from
 * the item's plateId and sends the row position and the item's JSON text.
 */
package com.synebex.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.utils.ImageLoaderHelper;
import in.srain.cube.request.JsonData;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.list.ViewHolderBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LLqViewHolder extends ViewHolderBase<JsonData> {

    private ImageView mGoodsImage = null;
    private TextView mGoodsName = null, mGoodsTime = null;
    private View mBtnLLQDelete = null;
    public LLqViewHolder() {
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_llq_layout, null);
        mGoodsImage = (ImageView) view.findViewById(R.id.img_goods_image);
        mGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mGoodsTime = (TextView) view.findViewById(R.id.tv_goods_time);
        mBtnLLQDelete = view.findViewById(R.id.btn_llq_delete);
        return view;
    }

    @Override
    public void showData(int position, JsonData itemData) {
        String title = itemData.optString("title");
        String createTimeStr = itemData.optString("createTimeStr");
        String images = itemData.optString("images");
        try {
            // If decoding throws UnsupportedEncodingException, the encoded title is shown as is.
            title = URLDecoder.decode(title,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mGoodsName.setText(title);
        mGoodsTime.setText(createTimeStr);
        // Loads asynchronously into mGoodsImage; the "images" value is handed to the loader
        // unchanged, even when empty.
        ImageLoader.getInstance().displayImage(images, mGoodsImage, ImageLoaderHelper.getInstance(mGoodsImage.getContext()).getDisplayOptions());
        mBtnLLQDelete.setOnClickListener(new ButtonClickListener(position,itemData));
    }

    class ButtonClickListener implements View.OnClickListener {
        private int position;
        private JsonData itemData;
        public ButtonClickListener(int position, JsonData itemData){
            this.position = position;
            this.itemData = itemData;
        }

        @Override
        public void onClick(View v) {
            final int plateId = itemData.optInt("plateId");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // plateId 2, 5 and 4 each select their own action; any other value, including 0 when
            // optInt finds no field, leaves the action unset, and the intent is still sent.
            switch (plateId){
                case 2:
                    intent.setAction("com.ujsh.llq");//广播动作

                    break;
                case 5:
                    intent.setAction("com.ujsh.llb");//广播动作
                    System.out.println("------->");
                    break;
                case 4:
                    intent.setAction("com.ujsh.llg");//广播动作
                    break;
            }
            // position is the adapter position at bind time, so the receiver can locate the row.
            intent.putExtra("position",position);
            intent.putExtra("itemData",itemData.toString());
            mGoodsName.getContext().sendBroadcast(intent);
        }
    }
}
