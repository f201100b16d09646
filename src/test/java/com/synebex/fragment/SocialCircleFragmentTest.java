/*
 * Tests page 1 of MainActivity's pager, opened with rb_shops: it waits for the seeded shops,
 * submits searches through the search box's IME search action, and checks which names the list
 * shows. Tab 1 with an empty search must list services such as 家政保洁 and no shops. The second test
 * saves the activity's state right after a search is sent and checks the late answer still updates
 * the page.
 */
package com.synebex.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.adapter.MainViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SocialCircleFragmentTest extends AppTestBase {

    @Test
    public void nearbyShopsAndServicesWithSearch() {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_shops).performClick();
        View page = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(1).getView();
        idleUntil(() -> viewWithText(page, "鲜果坊水果店") != null);
        assertNotNull(viewWithText(page, "老街面馆"));

        EditText search = page.findViewById(R.id.etsearch);
        search.setText("面馆");
        // This calls the editor-action path the keyboard's search key would take.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> viewWithText(page, "鲜果坊水果店") == null);
        assertNotNull(viewWithText(page, "老街面馆"));

        ((TabLayout) page.findViewById(R.id.tab)).getTabAt(1).select();
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> viewWithText(page, "家政保洁") != null);
        assertNull(viewWithText(page, "鲜果坊水果店"));
    }

    /** A search answered after the screen has saved its state (the user left the app) still shows its result. */
    @Test
    public void searchAnsweredAfterLeaving() {
        // A controller is kept instead of openMain so the lifecycle can be driven by hand.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_shops).performClick();
        View page = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(1).getView();
        idleUntil(() -> viewWithText(page, "鲜果坊水果店") != null);

        EditText search = page.findViewById(R.id.etsearch);
        search.setText("面馆");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The activity is moved past onSaveInstanceState before the test idles, so the search
        // reply is handled only after the state was saved.
        main.pause().stop().saveInstanceState(new Bundle());
        idleUntil(() -> viewWithText(page, "鲜果坊水果店") == null);
        assertNotNull(viewWithText(page, "老街面馆"));
    }
}
