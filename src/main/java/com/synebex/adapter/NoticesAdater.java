/*
 * Binds each property notice to a row with its title, content and publish date. PloteNoticeAdapter
 * extends it to reuse the same rows for community notices.
 */
package com.synebex.adapter;

import android.content.Context;
import android.widget.TextView;
import android.view.ViewGroup;

import com.synebex.R;
import com.synebex.adapter.common.ComViewHolder;
import com.synebex.adapter.common.CommonAdapter;
import com.synebex.model.NoticeModel;
import com.synebex.utils.suwy.DataUtil;

import java.util.List;

/**
 * 物业公告列表：标题、内容、发布日期（createTime 为秒）
 */
public class NoticesAdater extends CommonAdapter<NoticeModel> {
    public NoticesAdater(Context context, List<NoticeModel> list) {
        super(list, context, R.layout.wuye_gonggao_item);
    }

    @Override
    protected void setData(int position, ComViewHolder holder, ViewGroup parent) {
        // The createTime field is turned into a Long and formatted by DataUtil.getDate to give the
        // date text shown in the row.
        NoticeModel notice = list.get(position);
        ((TextView) holder.getView(R.id.notice_title_tv)).setText(notice.getTitle());
        ((TextView) holder.getView(R.id.notice_content_tv)).setText(notice.getContent());
        ((TextView) holder.getView(R.id.notice_time_tv)).setText(DataUtil.getDate(Long.valueOf(notice.getCreateTime())));
    }
}
