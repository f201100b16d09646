/*
 * Drives the house market: from the home banner to the market's rent and sale previews, then to
 * the full lists opened by "more" and by search, and the word suggestions under the search box. It
 * also provides the row and text helpers that the other house market tests import. Lists are read
 * only after their adapter is set and rows are laid out, since reading sooner finds no rows.
 */
package com.synebex.activity.house_market;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseMarketActTest extends AppTestBase {

    /** The list's row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView lays out only the rows in view, so the row is scrolled to and the main
        // looper run.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // call fails on a row it could not bring into view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of one view inside the row at that position.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private RecyclerView loaded(android.app.Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** From the home page's house banner: the market's two previews, then "more" opens the full rent list and the sale list with its tag chips. */
    @Test
    public void previewsAndFullLists() {
        MainActivity main = openMain();
        Fragment banner = main.getSupportFragmentManager().findFragmentById(R.id.fragment_home_cycle_viewpager);
        // The banner fragment's root holds the ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) banner.getView()).getChildAt(0);
        // More than one page child must be attached before page 1 can be found.
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side at multiples of the pager's width, so a child whose left edge
            // equals the width is page 1; with a width of 480, the child at left 480 is tapped.
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) pager.getChildAt(i).performClick();   // page 1: the first banner, type 10
        }
        HouseMarketAct market = startedActivity(HouseMarketAct.class);
        RecyclerView rent = loaded(market, R.id.rentHouseRecyclerView);
        RecyclerView sell = loaded(market, R.id.sellHouseRecyclerView);
        assertEquals(2, rent.getAdapter().getItemCount());
        assertEquals("翠苑三区 三室两厅 家庭首选", text(rent, 0, R.id.title));
        // The description joins the room counts and, after a full-width space, the floor over the
        // total floors.
        assertEquals("3室2厅2卫　(11/26层)", text(rent, 0, R.id.desc));
        assertEquals("4200元", text(rent, 0, R.id.price));
        assertEquals(2, sell.getAdapter().getItemCount());
        assertEquals("560万", text(sell, 0, R.id.price));

        market.findViewById(R.id.morerent).performClick();
        Intent more = shadowOf(market).getNextStartedActivity();
        // "More" on the rent preview starts the result screen with house type "1" for rentals.
        assertEquals("1", more.getStringExtra(HouseResultAct.KEY_HOUSE_TYPE));
        HouseResultAct rents = Robolectric.buildActivity(HouseResultAct.class, more).setup().get();
        RecyclerView all = loaded(rents, R.id.recyclerView);
        // The full list has three rentals, where the preview showed two.
        assertEquals(3, all.getAdapter().getItemCount());

        ((RadioButton) market.findViewById(R.id.rbsell)).setChecked(true);
        market.findViewById(R.id.search).performClick();
        HouseResultAct sales = Robolectric.buildActivity(HouseResultAct.class, shadowOf(market).getNextStartedActivity()).setup().get();
        RecyclerView sold = loaded(sales, R.id.recyclerView);
        assertEquals(3, sold.getAdapter().getItemCount());
        // The first sale row has no tags, so the whole tag row is hidden; the second hides only
        // its second tag.
        assertEquals(View.GONE, row(sold, 0).findViewById(R.id.tags).getVisibility());
        assertEquals(View.GONE, row(sold, 1).findViewById(R.id.tag2).getVisibility());
        // The third sale shows the first and third tags with their texts.
        assertEquals("320万", text(sold, 2, R.id.price));
        assertEquals("满五唯一", text(sold, 2, R.id.tag1));
        assertEquals("近地铁", text(sold, 2, R.id.tag3));
    }

    /** Tapping the search box drops the word suggestions: the courts with the most houses, no history. */
    @Test
    public void searchBoxShowsHotWords() {
        HouseMarketAct market = Robolectric.buildActivity(HouseMarketAct.class).setup().get();
        click(market.findViewById(R.id.etsearch));
        // The suggestions live in their own fragment within the market screen.
        View words = market.getSupportFragmentManager().findFragmentById(R.id.house_search_fragment).getView();
        RecyclerView hot = words.findViewById(R.id.hotwordRecyclerView);
        idleUntil(() -> hot.getAdapter() != null && hot.getChildCount() > 0);
        // The server gives three hot words; the history list stays hidden because no search has
        // been made yet.
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("翠苑一区", text(hot, 0, R.id.word));
        assertEquals(View.GONE, words.findViewById(R.id.historyWordRecyclerView).getVisibility());
        // The suggestions are shown in a popup window.
        assertTrue(shadowOf(market.getApplication()).getLatestPopupWindow().isShowing());
    }
}
