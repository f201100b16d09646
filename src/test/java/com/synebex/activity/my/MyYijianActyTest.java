/*
 * Tests sending feedback from the settings screen. Empty feedback is refused on the device. Sent
 * feedback is stored on the server under the logged-in user's id and a popup is shown. The popup's
 * back-to-home button opens the main screen on its first page.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.server.ProfileApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyYijianActyTest extends AccountTestBase {

    @Test
    public void feedbackIsSentAndLeadsBackHome() throws Exception {
        String id = loginNewUser("13912340081", "secret1");
        MySettingAct settings = fromMePage(R.id.tv_title_setting, MySettingAct.class);
        click(settings.findViewById(R.id.ll_yijfk));
        MyYijianActy feedback = startedActivity(MyYijianActy.class);
        ProfileApi api = server.area(ProfileApi.class);

        click(feedback.findViewById(R.id.tv_tijiao));
        // The toast can be read right away because the empty check happens on the device.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.et_yijian, "电梯经常停运，请尽快维修");
        click(feedback.findViewById(R.id.tv_tijiao));
        // The popup only shows after the send is done, so waiting for it comes before reading the
        // server's feedback list.
        idleUntil(() -> feedback.mPop.isShowing());
        assertEquals(1, api.feedbacks.size());
        assertEquals("电梯经常停运，请尽快维修", api.feedbacks.get(0).content);
        assertEquals(id, api.feedbacks.get(0).userId);

        // viewPager is static; moving it to page 3 first shows that the button really sets it back
        // to 0.
        MainActivity.viewPager.setCurrentItem(3);
        click(feedback.mPop.getContentView().findViewById(R.id.tv_backtoindex));
        startedActivity(MainActivity.class);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
    }
}
