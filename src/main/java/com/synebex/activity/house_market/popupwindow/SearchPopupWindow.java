package com.synebex.activity.house_market.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synebex.R;

/**
 * Drop-down of search words (hot words and history) under the search box. Its layout holds
 * HouseSearchFragment, which loads the words itself.
 */
public class SearchPopupWindow {

    private PopupWindow popupWindow;

    /**
     * Built once, on the first call, from the activity's inflater (which creates the fragment);
     * each call then toggles it.
     */
    public void showSearhView(Context context, View anchor) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_house_search, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }
}
