/*
 * Shows community notices with exactly NoticesAdater's rows and binding.
 */
package com.synebex.adapter;

import android.content.Context;

import com.synebex.model.NoticeModel;

import java.util.List;

/**
 * 社区公告列表，同 NoticesAdater
 */
public class PloteNoticeAdapter extends NoticesAdater {
    public PloteNoticeAdapter(Context context, List<NoticeModel> list) {
        super(context, list);
    }
}
