/*
 * Dialog with a title, an editable reason field and two buttons whose labels come from the
 * constructor. onCreate builds the views from the stored texts. Each button calls the listener set
 * with setClicklistener, and neither button dismisses the dialog.
 */
package com.synebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;

/**
 * A dialog with a title and a reason field. Confirm hands the typed text to the listener and
 * leaves the dialog open; the caller dismisses it.
 */
public class ConfirmDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm(String text);

        void doCancel();
    }

    private String title;
    private String cancelText;
    private String okText;
    private ClickListenerInterface clickListenerInterface;

    public ConfirmDialog(Context context, String title, String cancelText, String okText) {
        super(context);
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog_layout);
        // Final so that the confirm click handler can read the field's text at the moment it is
        // pressed.
        final EditText et_reason = (EditText) findViewById(R.id.et_confirm_reason);
        ((TextView) findViewById(R.id.tv_confirm_title)).setText(title);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_confirm_cancel);
        TextView tv_ok = (TextView) findViewById(R.id.tv_confirm_ok);
        tv_cancel.setText(cancelText);
        tv_ok.setText(okText);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the dialog is shown;
                // without one, both buttons do nothing.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    // Passes whatever was typed, or an empty string if nothing was.
                    clickListenerInterface.doConfirm(et_reason.getText().toString());
                }
            }
        });
    }
}
