/*
 * Presents a receipt-address form whose name, phone, address, detail address and zip code fields
 * are injected by xUtils from the layout. onCreate sets a fixed title, and the click handler
 * dispatches on the view id; the back image closes the screen.
 */
package com.synebex.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_add_goods_receipt_layout)
public class EditGoodsReceiptAddressActy extends BaseActivity{
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.goods_receipt_username_edit)
    private EditText goodsReceiptUserNameEdit;
    @ViewInject(R.id.goods_receipt_phone_edit)
    private EditText goodsReceiptPhoneEdit;
    @ViewInject(R.id.goods_receipt_address_tv)
    private EditText goodsReceiptAddressTv;
    @ViewInject(R.id.goods_receipt_detail_address_edit)
    private EditText goodsReceiptDetailAddressEdit;
    @ViewInject(R.id.goods_receipt_zip_code_edit)
    private EditText goodsReceiptZipCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate because the injected titleTv is still null before that call.
        titleTv.setText("收货地址");
    }
    /**
     * Clicks on every listed id reach this handler, and an id with no matching case leaves the
     * switch with no effect.
     */
    @Event(value = {R.id.goods_receipt_address_tv,R.id.save_goods_receipt_tv,R.id.title_back_img})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
        }
    }

}
