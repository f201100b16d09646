/*
 * A loading dialog that inflates its own layout in onCreate and cannot be dismissed by touching
 * outside it. The one-argument constructor applies the Dialog_Loading style, and the two-argument
 * one takes any theme.
 */
package com.synebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;

public class CustomLoadingDialog extends Dialog {

    private TextView tv_message = null;
    private LayoutInflater inflater = null;

    public CustomLoadingDialog(Context context) {
        super(context, R.style.Dialog_Loading);
        inflater = LayoutInflater.from(context);
    }

    public CustomLoadingDialog(Context context, int theme) {
        super(context, theme);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.custom_loading_dialog_layout, (ViewGroup) findViewById(R.id.tv_message));
        // tv_message is only assigned here, so it stays null until the dialog has been created.
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        super.setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
    }


}
