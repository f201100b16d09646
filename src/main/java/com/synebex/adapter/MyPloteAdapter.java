/*
 * Lists my neighbourhoods by passing the context and list straight to MyNeighbouthoodAdater,
 * adding no behaviour of its own.
 */
package com.synebex.adapter;

import android.content.Context;

import com.synebex.model.MyNeighbourhoodBean;

import java.util.List;

/**
 * 我的小区列表，同 MyNeighbouthoodAdater
 */
public class MyPloteAdapter extends MyNeighbouthoodAdater {
    public MyPloteAdapter(Context context, List<MyNeighbourhoodBean> list) {
        super(context, list);
    }
}
