/*
 * Tests the house result list for rentals and sales: the rent price popup, pull-to-refresh and
 * search by word. Screens are built straight from an intent whose KEY_HOUSE_TYPE is "1" for
 * rentals or "2" for sales. A load counts as finished when the list's adapter changes, since each
 * load sets a new adapter rather than refilling the old one. The popup test reads its rows with
 * HouseMarketActTest's row and text helpers.
 */
package com.synebex.activity.house_market;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.synebex.R;
import com.synebex.AppTestBase;
import com.synebex.activity.house_market.fragment.HouseRentSearchResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.synebex.activity.house_market.HouseMarketActTest.row;
import static com.synebex.activity.house_market.HouseMarketActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseResultActTest extends AppTestBase {

    private HouseResultAct rentals() {
        Intent more = new Intent(RuntimeEnvironment.getApplication(), HouseResultAct.class).putExtra(HouseResultAct.KEY_HOUSE_TYPE, "1");
        return Robolectric.buildActivity(HouseResultAct.class, more).setup().get();
    }

    /** The rent-price tab drops the server's price ranges plus 自定义, once however often it is opened; a tap moves the check. */
    @Test
    public void rentPricePicker() {
        HouseResultAct rents = rentals();
        HouseRentSearchResultFragment results = (HouseRentSearchResultFragment) rents.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = rents.findViewById(R.id.recyclerView);
        // The first load is done once an adapter is set.
        idleUntil(() -> list.getAdapter() != null);
        View rentMoney = rents.findViewById(R.id.rentMoney);
        // The first tap shows the price popup and the second hides it again.
        click(rentMoney);
        PopupWindow popup = shadowOf(rents.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(rentMoney);
        assertFalse(popup.isShowing());
        // The third tap shows the same popup once more, whose list must not grow on each opening.
        click(rentMoney);
        RecyclerView prices = popup.getContentView().findViewById(R.id.recyclerView);
        // The price list is filled from the server, so the looper is run before its rows are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Five rows: the server's four price ranges with 自定义 added last.
        assertEquals(5, prices.getAdapter().getItemCount());
        assertEquals("1000元以下", text(prices, 0, R.id.text));
        assertEquals("自定义", text(prices, 4, R.id.text));
        // The first range starts out checked.
        assertEquals(View.VISIBLE, row(prices, 0).findViewById(R.id.indicator).getVisibility());
        // Tapping the third row moves the check there; the old indicator turns INVISIBLE, not
        // GONE, so the row keeps its layout.
        row(prices, 2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, row(prices, 0).findViewById(R.id.indicator).getVisibility());
        assertEquals(View.VISIBLE, row(prices, 2).findViewById(R.id.indicator).getVisibility());
    }

    /** Pulling the list down loads it again and stops the spinner. */
    @Test
    public void pullToRefresh() {
        HouseResultAct rents = rentals();
        RecyclerView list = rents.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null);
        SwipeRefreshLayout refresh = rents.findViewById(R.id.refresh);
        // The adapter before the refresh is kept to tell when the reload has set a new one.
        RecyclerView.Adapter first = list.getAdapter();
        refresh.setRefreshing(true);
        // The spinner is set and onRefresh called directly, as a pull-down would do.
        rents.onRefresh();
        idleUntil(() -> list.getAdapter() != first);
        // The reload turns the spinner off once it is done.
        assertFalse(refresh.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** 搜索 sends the word, so the rentals and the houses for sale list only those that hold it. */
    @Test
    public void searchByWord() {
        // The same search is checked for rentals and then for houses for sale.
        for (String type : new String[]{"1", "2"}) {
            Intent search = new Intent(RuntimeEnvironment.getApplication(), HouseResultAct.class).putExtra(HouseResultAct.KEY_HOUSE_TYPE, type);
            HouseResultAct result = Robolectric.buildActivity(HouseResultAct.class, search).setup().get();
            RecyclerView list = result.findViewById(R.id.recyclerView);
            idleUntil(() -> list.getAdapter() != null);
            RecyclerView.Adapter all = list.getAdapter();
            assertEquals(3, all.getItemCount());
            ((EditText) result.findViewById(R.id.etsearch)).setText("二区");
            click(result.findViewById(R.id.search));
            // The search sets a new adapter when its answer arrives.
            idleUntil(() -> list.getAdapter() != all);
            // Only one house in each list holds the word.
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }
}
