/*
 * Checks that the notices screen opens from both the property menu and a notice row on the home
 * page, and shows the same three notices either way.
 */
package com.synebex.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.synebex.R;
import com.synebex.activity.MainActivity;

import org.junit.Test;

public class NoticeActivityTest extends PropertyTestBase {

    /**
     * Waits for three rows, then checks the headline of the first one and that a notice's full
     * text is among the rows.
     */
    private void assertNotices(NoticeActivity notices) {
        ListView list = notices.findViewById(R.id.notice_listview);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("端午节期间物业服务安排", texts(list).get(0));
        assertTrue(texts(list).contains("本周三上午9点至12点清洗水箱，1幢、2幢暂停供水，请提前储水。"));
    }

    @Test
    public void noticesOpenFromThePropertyMenuAndTheHomeTicker() throws Exception {
        loginNewUser("13911110051", "secret1");
        assertNotices(fromPropertyMenu(R.id.dialog_wygg_text, NoticeActivity.class));

        MainActivity main = openMain();
        ListView home = main.findViewById(R.id.home_listview);
        // The home row is matched by prefix rather than by the full headline.
        idleUntil(() -> texts(home).stream().anyMatch(t -> t.startsWith("端午节期间物业服务安")));
        // Row 2 of the home list is tapped to open the notices.
        home.performItemClick(home.getChildAt(2), 2, 2);
        assertNotices(startedActivity(NoticeActivity.class));
    }
}
