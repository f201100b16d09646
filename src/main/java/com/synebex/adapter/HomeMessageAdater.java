/*
 * Binds each message to a list row: the title as plain text, the content parsed as HTML so its
 * markup shows as styled text, the date as plain text, and a dot marking unread messages.
 */
package com.synebex.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import com.synebex.R;
import com.synebex.adapter.common.ComViewHolder;
import com.synebex.adapter.common.CommonAdapter;
import com.synebex.model.HomeMessageBean;

import java.util.ArrayList;

/**
 * 消息列表：标题、内容（系统消息为 HTML）、日期，未读的显示红点
 */
public class HomeMessageAdater extends CommonAdapter<HomeMessageBean> {
    public HomeMessageAdater(Activity activity, ArrayList<HomeMessageBean> list) {
        super(list, activity, R.layout.home_message_item);
    }

    @Override
    protected void setData(int position, ComViewHolder holder, ViewGroup parent) {
        HomeMessageBean bean = list.get(position);
        ((TextView) holder.getView(R.id.message_title_tv)).setText(bean.getMessageTitle());
        ((TextView) holder.getView(R.id.message_content_tv)).setText(Html.fromHtml(bean.getMessageContent()));
        ((TextView) holder.getView(R.id.message_date_tv)).setText(bean.getMessageDate());
        // An isRead of 0 means unread and shows the dot, and any other value hides it. INVISIBLE
        // keeps the dot's space, so rows with and without it stay aligned.
        holder.getView(R.id.message_unread_img).setVisibility(bean.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
