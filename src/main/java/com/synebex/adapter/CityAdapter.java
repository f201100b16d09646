/*
 * Shows each city name as plain text in the platform's simple_list_item_1 row.
 */
package com.synebex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 切换社区的城市列表
 */
public class CityAdapter extends ArrayAdapter<String> {
    public CityAdapter(Context context, List<String> cities) {
        super(context, android.R.layout.simple_list_item_1, cities);
    }
}
