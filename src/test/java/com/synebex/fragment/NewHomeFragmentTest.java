package com.synebex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.adapter.MainViewPagerAdapter;
import com.synebex.server.BoardApi;

import org.junit.Test;

public class NewHomeFragmentTest extends AppTestBase {

    @Test
    public void homeShowsEstateNoticesTopicsAndFeed() throws Exception {
        String userId = loginNewUser("13900000002", "secret1");
        BoardApi.Post post = server.area(BoardApi.class).addPost(server.userById(userId), 2, "1");
        post.title = "周末一起打羽毛球";
        post.content = "有兴趣的邻居报名";

        openMain();
        View home = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(0).getView();
        ListView list = home.findViewById(R.id.home_listview);
        idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertNotNull(viewWithText(home, "翠苑一区"));
        assertNotNull(viewWithText(home, "已认证：0人"));
        assertNotNull(viewWithText(home, "物业费调整说明会"));
        // the two notice lines roll through the district's notices, each title cut to 10 characters
        assertTrue(texts(home).stream().anyMatch(t -> t.startsWith("端午节期间物业服务安") || t.startsWith("二次供水水箱清洗停水")
                || t.startsWith("电梯年度检验通知")));

        int row = list.getHeaderViewsCount();
        list.setSelection(row);
        advance(100);
        assertNotNull(viewWithText(home, "周末一起打羽毛球"));
        list.performItemClick(list.getChildAt(0), row, row);
        ComDetailAct detail = startedActivity(ComDetailAct.class);
        assertEquals(post.id, detail.getIntent().getStringExtra("id"));
        assertEquals(2, detail.getIntent().getIntExtra("plateId", 0));
    }
}
