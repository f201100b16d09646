/*
 * Shows a drop-down popup under an anchor view listing rent-amount conditions. The popup and its
 * content view are built on the first showSearhView call, reused afterwards, and shown or
 * dismissed alternately on each call. updateList depends on that content view, so showSearhView
 * must have been called at least once before it.
 */
package com.synebex.activity.house_market.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synebex.R;
import com.synebex.activity.house_market.fragment.HouseSearchRentHouseFragment;
import com.synebex.model.rental.SearchConditionData;

import java.util.List;

public class RentMoenyPopupWindow {

    private PopupWindow popupWindow;
    private View contentView;

    public void showSearhView(Context context, View anchor) {
        // Built only once, so the context and layout from the first call stay in use for every
        // later call.
        if (popupWindow == null) {
            //加载布局文件
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.layout_condition_rentmoney, null);
            //使用布局文件创建mPopupWindow
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //点击PopupWindow外部可以使PopupWindow消失
            popupWindow.setOutsideTouchable(true);
        }
        // Acts as a toggle: a call while the popup is open closes it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            //显示在anchor下方
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void updateList(List<SearchConditionData.ConditionBean> datas) {
        // contentView is null until showSearhView has run, so calling this first would fail here.
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new HouseSearchRentHouseFragment.ConditionAdapter(datas));
    }
}
