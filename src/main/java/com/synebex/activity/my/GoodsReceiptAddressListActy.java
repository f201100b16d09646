/*
 * Shows the receipt-address list layout declared in ContentView, and onCreate adds nothing beyond
 * the BaseActivity call.
 */
package com.synebex.activity.my;

import android.os.Bundle;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.acty_goods_receipt_address_layout)
public class GoodsReceiptAddressListActy extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
