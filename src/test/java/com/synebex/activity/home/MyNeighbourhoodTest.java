/*
 * Checks that a district picked on the choice screen becomes the one the home header and the
 * property notices use, and that the 我的小区 screen lists a user's districts, makes one current and
 * deletes one. Each test logs in a fresh user and drives the screens by clicking their views. A
 * started screen's result reaches the screen that started it only through returnResult, so every
 * hand-back in these tests is done by hand. The outcome is checked in the views, in shared
 * preferences, in HttpConfig and in the test server's PropertyApi area.
 */
package com.synebex.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.adapter.MainViewPagerAdapter;
import com.synebex.http.HttpConfig;
import com.synebex.server.PropertyApi;
import com.synebex.server.User;
import com.synebex.utils.ApplicationUtil;

import org.junit.Test;

public class MyNeighbourhoodTest extends PropertyTestBase {

    @Test
    public void pickedNeighbourhoodIsTheOneTheHomeAndNoticesUse() throws Exception {
        loginNewUser("13911110022", "secret1");
        MainActivity main = openMain();
        // The header must show the first district before it is tapped, so the choice screen opens
        // from a loaded home page.
        idleUntil(() -> viewWithText(main.getWindow().getDecorView(), "翠苑一区") != null);
        main.findViewById(R.id.home_headdistrict_hide).performClick();
        ChoiceNeighbourhood choice = startedActivity(ChoiceNeighbourhood.class);
        ListView list = choice.findViewById(R.id.listview);
        // The test server has three districts and the list shows one row for each; texts reads a
        // name and an address per row, which gives six strings.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("[翠苑一区, 文三路100号, 翠苑二区, 文三路120号, 翠苑三区, 文三路140号]", texts(list).toString());
        // Position 1 is the second district; the view, position and id all point at the same row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        choice.findViewById(R.id.my_neig_btn).performClick();
        // Without this hand-back, main never sees the pick and its header keeps the first
        // district.
        returnResult(choice, main);
        idleUntil(() -> viewWithText(main.getWindow().getDecorView(), "翠苑二区") != null);
        main.findViewById(R.id.home_house).performClick();
        popup().getContentView().findViewById(R.id.dialog_wygg_text).performClick();
        ListView notices = startedActivity(NoticeActivity.class).findViewById(R.id.notice_listview);
        // This district has two notices, while the district a new user starts with lists three in
        // NoticeActivityTest, so the count shows which district the notices belong to.
        idleUntil(() -> notices.getChildCount() == 2);
        assertEquals("小区绿化修剪通知", texts(notices).get(0));
    }

    @Test
    public void myNeighbourhoodsAreListedMadeCurrentAndRemoved() throws Exception {
        User u = server.userById(loginNewUser("13911110021", "secret1"));
        // Verifies a room in district 2 through the server API, so a second, verified district
        // exists before the screen opens.
        post("/buyer/v2/District.villagesauth", "userId", u.id, "token", u.token, "districtId", "2", "buildingId", "201",
                "roomId", "1单元201", "username", "李业主", "userTel", "13911110021");
        MainActivity main = openMain();
        click(main.findViewById(R.id.rb_me));
        click(main.findViewById(R.id.btn_user_xiaoqu));
        MyNeighbourhood mine = startedActivity(MyNeighbourhood.class);
        GridView grid = mine.findViewById(R.id.my_neig_grid_view);
        idleUntil(() -> grid.getChildCount() == 2);
        // The first cell has no room and is marked 未认证; the verified second cell adds its building
        // and room.
        assertEquals("[翠苑一区, 未认证, 翠苑二区, 1幢, 1单元201, 已认证]", texts(grid).toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        popup().getContentView().findViewById(R.id.my_neig_choses_btn).performClick();
        // Choosing and confirming in the popup finishes the screen and stores the district name
        // before any result is handed back.
        assertTrue(mine.isFinishing());
        assertEquals("翠苑二区", ApplicationUtil.getSharedPreferences().getString("districtName", ""));
        returnResult(mine, main);
        // The home page is the first item of the main pager's adapter, reached through
        // MainActivity's static viewPager.
        View home = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(0).getView();
        idleUntil(() -> viewWithText(home, "翠苑二区") != null);
        // The global request district follows the pick, so later server calls go to district 2.
        assertEquals("2", HttpConfig.districtId);

        click(main.findViewById(R.id.btn_user_xiaoqu));
        MyNeighbourhood again = startedActivity(MyNeighbourhood.class);
        GridView grid2 = again.findViewById(R.id.my_neig_grid_view);
        idleUntil(() -> grid2.getChildCount() == 2);
        // The admin button puts the grid into delete mode, which makes the delete icon in each
        // cell usable.
        again.findViewById(R.id.my_neig_admi_btn).performClick();
        grid2.getChildAt(0).findViewById(R.id.my_neig_delete_img).performClick();
        popup().getContentView().findViewById(R.id.sure_delete_btn).performClick();
        waitToast("删除成功");
        idleUntil(() -> grid2.getChildCount() == 1);
        assertEquals("[翠苑二区, 1幢, 1单元201, 已认证]", texts(grid2).toString());
        // The server keys a user's districts by id, so after the delete only district 2 is left
        // for this user.
        assertEquals("[2]", server.area(PropertyApi.class).myDistricts.get(u.id).keySet().toString());
    }
}
