/*
 * Base activity that runs xUtils view injection, hides the support action bar and manages a single
 * loading dialog. showPopDialog shows a translucent, untitled loading dialog. endLoading dismisses
 * it and shows a network-failure toast when the response is null or its string form is empty.
 */
package com.synebex.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.synebex.R;
import com.synebex.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import org.json.JSONObject;
import org.xutils.x;

public class BaseActivity extends AutoLayoutActivity {
    protected BaseActivity context;
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        getSupportActionBar().hide();
    }

    public void showPopDialog() {
        // A new dialog is built only if the activity is not finishing and no dialog is already
        // showing, so repeated calls don't stack dialogs.
        if ((!isFinishing()) && (this.dialog == null || (!this.dialog.isShowing()))) {
            this.dialog = new Dialog(this, android.R.style.Theme_Translucent);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.custom_loading_dialog_layout);
            this.dialog.show();
        }

    }

    public void endLoading(JSONObject response) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A non-empty response only closes the dialog, and no toast is shown.
        if (response == null || response.toString().equals("")) {
            ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
        }

    }
}
