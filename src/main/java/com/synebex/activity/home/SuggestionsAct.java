/*
 * Lets the user type a suggestion and submit it. The trimmed text must be non-empty. When it is, a
 * full-screen success popup appears with a close image and a button that opens MainActivity. When
 * it is empty, a toast asks for input. onResume closes a popup that is still open, so coming back
 * to this screen does not show it again.
 */
package com.synebex.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.base.BaseActivity;

public class SuggestionsAct extends BaseActivity {

    private Button tijiaoBtn;
    private EditText editText;
    private LayoutInflater inflater;
    private PopupWindow mPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yijianxiang_layout);
        tijiaoBtn = (Button) findViewById(R.id.yjx_tijiao_btn);
        editText = (EditText) findViewById(R.id.yjx_edit);
        tijiaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read the input at submit time, not when the screen is created
                String suggestion = editText.getText().toString().trim();
                // Whitespace-only input such as "   " trims to an empty string of length 0 and
                // gets the toast.
                if (suggestion.length() > 0) {
                    // A fresh popup is built on each submit. It has never been shown, so the else
                    // branch displays it.
                    createImg();
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    } else {
                        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                        ImageView imageView = (ImageView) mPop.getContentView().findViewById(R.id.yjx_delete_dialog);
                        Button toIndexBtn = (Button) mPop.getContentView().findViewById(R.id.go_to_shouye_btn);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                            }
                        });
                        toIndexBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // MainActivity is started on top of this screen without finishing
                                // it. Returning here reaches onResume, which closes the popup.
                                Intent intent = new Intent(SuggestionsAct.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    Toast.makeText(SuggestionsAct.this, "请输入您的意见", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPop is null until the first successful submit, hence the null check.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    /**
     * Uses the same setup as the confirmation popup in the district screen: full screen,
     * transparent background, focusable, and no outside touches.
     */
    public void createImg() {
        inflater = LayoutInflater.from(SuggestionsAct.this);
        View view = inflater.inflate(R.layout.tijiao_sucess_layout, null);
        mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
        mPop.setAnimationStyle(R.style.popstyle);
    }
}
