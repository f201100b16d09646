/*
 * Shows the feedback screen with an injected text box and title. onCreate sets the title once
 * super.onCreate has run injection, and the click handler is registered for the submit button and
 * the back image and closes the screen on back.
 */
package com.synebex.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_idea_feedback_layout)
public class IdeaFeedbackActy extends BaseActivity{
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.idea_feedback_edit)
    private EditText ideaFeedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("意见反馈");
    }
    @Event(value = {R.id.idea_feedback_btn,R.id.title_back_img})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
