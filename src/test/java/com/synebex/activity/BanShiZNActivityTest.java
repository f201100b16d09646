/*
 * Logs a new user in and opens the service guide from the property menu. It waits for the guide's
 * three rows and checks their titles, then taps the second row and checks that the page it starts
 * receives the guide title and a detail url carrying that row's code.
 */
package com.synebex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.synebex.R;
import com.synebex.activity.home.PropertyTestBase;
import com.synebex.activity.login.UserAgreementAct;

import org.junit.Test;

public class BanShiZNActivityTest extends PropertyTestBase {

    @Test
    public void serviceGuideListsTheGuidesAndOpensOne() throws Exception {
        loginNewUser("13911110061", "secret1");
        BanShiZNActivity guide = fromPropertyMenu(R.id.dialog_bszn_text, BanShiZNActivity.class);
        ListView list = guide.findViewById(R.id.pop_banshizn_listview);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("[装修申请办理, 车位租用办理, 门禁卡补办]", texts(list).toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        UserAgreementAct page = startedActivity(UserAgreementAct.class);
        assertEquals("办事指南", page.getIntent().getStringExtra("title"));
        assertEquals("http://wap.neighborhood.example/More/detail?code=22", page.getIntent().getStringExtra("userurl"));
    }
}
