/*
 * Logs a new user in, opens SettingActy and taps quit twice: the first tap must end the server
 * session, the second must give the not-logged-in toast. The feedback row must then open
 * IdeaFeedbackActy.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.synebex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** SettingActy is started by nothing (MySettingAct does its job); its server logout still works. */
public class SettingActyTest extends AccountTestBase {

    @Test
    public void quitEndsTheServerSession() throws Exception {
        String id = loginNewUser("13912340091", "secret1");
        SettingActy settings = Robolectric.buildActivity(SettingActy.class).setup().get();
        click(settings.findViewById(R.id.quit_tv));
        // The logout reply arrives asynchronously, so the test idles until the server has emptied
        // the token before tapping again.
        idleUntil(() -> server.userById(id).token.isEmpty());
        click(settings.findViewById(R.id.quit_tv));
        waitToast("您还没有登录");

        click(settings.findViewById(R.id.idea_and_feedback_layout));
        IdeaFeedbackActy idea = startedActivity(IdeaFeedbackActy.class);
        assertEquals("意见反馈", ((TextView) idea.findViewById(R.id.title_tv)).getText().toString());
    }
}
