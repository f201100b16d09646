/*
 * A full-width popup with a translucent dark background for entering a six-character payment
 * password. Clicking OK stores the text only when it is exactly six characters long, then sends
 * message what=1 to the Handler passed in. The caller then reads the value with getInputtext. A
 * touch released above the top of pop_layout dismisses the popup. setPayJe writes the amount into
 * the prompt as 支付<amount>元.
 */
package com.synebex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;

public class ZhifuInputPop extends PopupWindow {
    private Context context;
    private Handler handler;

    private View mMenuView;

    private TextView tv_payje;
    private EditText inputpsw;
    /**
     * Stays empty until the first valid confirmation and afterwards keeps the last accepted value.
     */
    private String inputtext = "";

    public ZhifuInputPop(Activity context, Handler handler) {
        super(context);

        this.context = context;
        this.handler = handler;


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog, null);

        inputpsw = (EditText) mMenuView.findViewById(R.id.inputpsw);

        tv_payje = (TextView) mMenuView.findViewById(R.id.tv_payje);

        Button btnOk = (Button) mMenuView.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(payclick);

        this.setContentView(mMenuView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable so the EditText can receive keyboard input inside the popup.
        this.setFocusable(true);

        // ARGB black at alpha 0xb0 (176 of 255) gives the dimmed backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A release above this top edge counts as outside the panel; with a top of 300, a
                // release at y 120 dismisses and one at 450 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();

                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (y < height) {
                        dismiss();

                    }
                }

                // Returning true consumes every touch on the root view, including ones that do not
                // dismiss.
                return true;
            }
        });

        this.setAnimationStyle(R.style.mypopwindow_anim_style);

    }

    public void setPayJe(String pay_je) {
        tv_payje.setText("支付"+pay_je+"元");
    }

    public String getInputtext() {
        return inputtext;
    }

    private View.OnClickListener payclick = new View.OnClickListener() {
        public void onClick(View arg0) {
            // Input of any other length is ignored silently, with no message sent and inputtext
            // left unchanged.
            if (inputpsw.getText().toString().length() == 6) {
                inputtext = inputpsw.getText().toString();
                Message message = handler.obtainMessage();
                message.what = 1;
                message.sendToTarget();
            }
        }
    };
}
