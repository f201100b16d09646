/*
 * Switches a shop screen between its information panel and its commodity view using two buttons.
 * The information button shows the panel and its indicator image and hides the commodity
 * indicator; the commodity button reverses this. Indicators use INVISIBLE so they keep their
 * space, while the panel uses GONE so its space is freed.
 */
package com.synebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synebex.R;
import com.synebex.base.BaseActivity;

public class NearbyShopAct extends BaseActivity {

    private Button commodityButton;
    private Button shopInfn;
    private LinearLayout linearLayout;
    private ImageView comodityImg;
    private ImageView shopInfImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_shop_message_layout);
        // Lookups must follow setContentView, since findViewById returns null before a layout is
        // set.
        commodityButton=(Button)findViewById(R.id.shop_commodity_btn);
        shopInfn=(Button)findViewById(R.id.shop_informationg_btn);
        linearLayout=(LinearLayout)findViewById(R.id.nearby_shop_information_linearlayout);
        comodityImg=(ImageView)findViewById(R.id.shop_bian_kuang);
        shopInfImg =(ImageView)findViewById(R.id.shop_information_img);
        shopInfn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.VISIBLE);
                shopInfImg.setVisibility(View.VISIBLE);
                comodityImg.setVisibility(View.INVISIBLE);
            }
        });

        commodityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                comodityImg.setVisibility(View.VISIBLE);
                shopInfImg.setVisibility(View.INVISIBLE);

            }
        });
    }
}
