/*
 * Callback interface taking a view and its position in a list.
 */
package com.synebex.adapter.common;

import android.view.View;

public  interface ICommonAdpCallBack {
    public void callBack(View view, int position);
}
