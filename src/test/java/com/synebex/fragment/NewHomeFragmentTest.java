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
import com.synebex.server.BoardApi;

import org.junit.Test;

public class NewHomeFragmentTest extends AppTestBase {

    @Test
    public void homeShowsEstateNoticesTopicsAndFeed() throws Exception {
        String userId = loginNewUser("13900000002", "secret1");
        BoardApi.Post post = server.area(BoardApi.class).addPost(server.userById(userId), 2, "1");
        post.title = "周末一起打羽毛球";
        post.content = "有兴趣的邻居报名";

        MainActivity main = openMain();
        View home = main.findViewById(R.id.home_listview).getRootView();
        idleUntil(() -> viewWithText(home, "周末一起打羽毛球") != null);
        assertNotNull(viewWithText(home, "翠苑一区"));
        assertNotNull(viewWithText(home, "已认证：0人"));
        assertNotNull(viewWithText(home, "物业费调整说明会"));
        assertTrue(texts(home).stream().anyMatch(t -> t.contains("端午节期间物业服务安排")));

        ListView list = main.findViewById(R.id.home_listview);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        ComDetailAct detail = startedActivity(ComDetailAct.class);
        assertEquals(post.id, detail.getIntent().getStringExtra("id"));
        assertEquals(2, detail.getIntent().getIntExtra("plateId", 0));
    }
}
