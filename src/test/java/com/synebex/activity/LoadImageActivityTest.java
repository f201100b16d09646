/*
 * A post whose two image urls sit in one comma-separated string shows as a two-cell photo grid in
 * the home feed. Tapping the second cell opens the full-screen viewer paged to index 1, and the
 * back key finishes it.
 */
package com.synebex.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.server.BoardApi;

import org.junit.Test;

public class LoadImageActivityTest extends AppTestBase {

    @Test
    public void feedPhotoOpensFullScreenAtThatPhoto() throws Exception {
        String id = loginNewUser("13911110071", "secret1");
        BoardApi.Post post = server.area(BoardApi.class).addPost(server.userById(id), 2, "1");
        post.title = "小区樱花开了";
        post.images = "http://api.homelife.example/img/a.png,http://api.homelife.example/img/b.png";
        MainActivity main = openMain();
        ListView feed = main.findViewById(R.id.home_listview);
        // The feed's adapter count includes its header and footer views, so it exceeds their sum
        // only once a real post row has loaded.
        idleUntil(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
        // Scrolls to the first post row so that its photo grid is laid out and can be found by id.
        feed.setSelection(feed.getHeaderViewsCount());
        idleUntil(() -> main.findViewById(R.id.item_gridview) != null);
        GridView photos = main.findViewById(R.id.item_gridview);
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 1, 1);

        LoadImageActivity viewer = startedActivity(LoadImageActivity.class);
        ViewPager pager = viewer.findViewById(R.id.iv_loadimage_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(true, viewer.isFinishing());
    }
}
