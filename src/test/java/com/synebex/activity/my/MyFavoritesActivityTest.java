/*
 * Tests the favourites screen. Favourites of type 5 and 3 are created through the collect
 * endpoint, and the post behind one of them is removed from the board afterwards. Tapping the
 * removed one shows an expired toast, and tapping a live one opens the detail with plateId 2. On
 * the other tab a favourite is removed through its delete button and a confirm dialog. The restart
 * test recreates the screen and checks that the favourite shows once.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.BoardsTestBase;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.http.HttpConfig;
import com.synebex.server.BoardApi;
import com.synebex.server.ForumApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** 我的收藏: favourites by board (types 5/3/4), open one, an expired one, removing one. */
public class MyFavoritesActivityTest extends BoardsTestBase {

    /**
     * Creates a favourite of the given type for the logged-in user, using the session stored in
     * HttpConfig.
     */
    private void collect(String type, String id) throws Exception {
        post("/buyer/v2/collect.create", "type", type, "id", id, "userId", HttpConfig.userId, "token", HttpConfig.token);
    }

    /**
     * Each row's title sits three levels below its ListView.
     */
    private ListView list(View root, String text) {
        return (ListView) viewWithText(root, text).getParent().getParent().getParent();
    }

    @Test
    public void favouritesByBoardOpenExpiredAndRemove() throws Exception {
        String me = loginNewUser("13900000091", "secret1");
        String other = neighbour("13900000092", "韩阿姨").id;
        BoardApi.Post tips = newPost(other, 2, "垃圾分类小贴士", "干湿分开");
        BoardApi.Post gone = newPost(other, 2, "已删除的帖子", "无");
        BoardApi.Post sofa = newPost(other, 4, "转让沙发", "九成新");
        collect("5", tips.id);
        collect("5", gone.id);
        collect("3", sofa.id);
        // The post is removed after it was collected, so its favourite no longer points to a post.
        board().posts.remove(gone);

        MyFavoritesActivity act = fromMePage(R.id.btn_user_scang, MyFavoritesActivity.class);
        View root = act.getWindow().getDecorView();
        waitFor(root, "垃圾分类小贴士");
        tapRow(list(root, "已删除的帖子"), "已删除的帖子");
        assertEquals("对不起，收藏已失效", toast());
        tapRow(list(root, "垃圾分类小贴士"), "垃圾分类小贴士");
        // The post was made with newPost's second argument 2, and the detail opens with that same
        // plateId.
        assertEquals(2, startedActivity(ComDetailAct.class).getIntent().getIntExtra("plateId", 0));

        // The other tab holds the type 3 favourite.
        click(act.findViewById(R.id.btn_favorites_llg));
        waitFor(root, "转让沙发");
        inRow(list(root, "转让沙发"), "转让沙发", R.id.btn_llq_delete).performClick();
        idleUntil(() -> latestAlert() != null && latestAlert().isShowing());
        confirm(latestAlert(), null);
        idleUntil(() -> "取消收藏成功".equals(toast()));
        // Two favourites are left, one of them the favourite whose post was removed.
        assertEquals(2, server.area(ForumApi.class).favourites.get(me).size());
        assertTrue(viewWithText(root, "转让沙发") == null);
    }

    /** A restart (rotation, process restore) makes the tab fragments again from their arguments. */
    @Test
    public void tabsComeBackAfterRestart() throws Exception {
        loginNewUser("13900000093", "secret1");
        collect("5", newPost(neighbour("13900000094", "韩阿姨").id, 2, "垃圾分类小贴士", "干湿分开").id);
        ActivityController<MyFavoritesActivity> act = Robolectric.buildActivity(MyFavoritesActivity.class).setup();
        // recreate destroys and rebuilds the activity, and the favourite must not show twice
        // afterwards.
        act.recreate();
        waitFor(act.get().getWindow().getDecorView(), "垃圾分类小贴士");
        assertEquals(1, Collections.frequency(texts(act.get().getWindow().getDecorView()), "垃圾分类小贴士"));
    }
}
