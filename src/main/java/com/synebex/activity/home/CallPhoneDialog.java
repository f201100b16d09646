/*
 * Shows a phone number with cancel and call buttons in a CommDialog built from the phonecall
 * layout.
 */
package com.synebex.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.view.CommDialog;

/**
 * 拨打电话确认框
 */
public class CallPhoneDialog extends CommDialog {
    public CallPhoneDialog(final Context context, final String phone) {
        super(context, R.layout.phonecall);
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                // ACTION_DIAL opens the dialer with "tel:" plus the number filled in and leaves
                // placing the call to the user.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
    }
}
