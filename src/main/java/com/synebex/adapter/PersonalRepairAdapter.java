/*
 * Lists the repair types for personal repairs, using RepairTypeApt's rows with the shared
 * comrepairtypeapt layout.
 */
package com.synebex.adapter;

import android.content.Context;

import com.synebex.R;
import com.synebex.utils.Pair;

import java.util.List;

/**
 * 个人报修的报修类型列表，同 RepairTypeApt
 */
public class PersonalRepairAdapter extends RepairTypeApt {
    public PersonalRepairAdapter(Context context, List<Pair> list) {
        super(list, context, R.layout.comrepairtypeapt);
    }
}
