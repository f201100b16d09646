/*
 * Checks the house detail screen, which is opened with the very intent that a tap on the market
 * preview's row starts, so the extras are whatever the list puts there. One test reads a rental's
 * fields and its call and text intents, one reads a sale's fields, and one stops the server to see
 * the failure toast. tapRow builds the market screen, waits for its list, taps the row and takes
 * the started intent without launching it; detail then builds the detail screen from that intent.
 */
package com.synebex.activity.house_market;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.synebex.activity.house_market.HouseMarketActTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseInfoActTest extends AppTestBase {

    /** The intent a tap on the market preview's row sends (list: rentHouseRecyclerView or sellHouseRecyclerView). */
    private Intent tapRow(int listId, int position) {
        HouseMarketAct market = Robolectric.buildActivity(HouseMarketAct.class).setup().get();
        RecyclerView list = market.findViewById(listId);
        // Rows exist only once the adapter is set and laid out, so tapping earlier would find no
        // row.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        row(list, position).performClick();
        return shadowOf(market).getNextStartedActivity();
    }

    private HouseInfoAct detail(int listId, int position) {
        HouseInfoAct info = Robolectric.buildActivity(HouseInfoAct.class, tapRow(listId, position)).setup().get();
        // The detail views appear only after a load succeeds, as the failure test shows with a
        // missing title.
        idleUntil(() -> info.findViewById(R.id.title) != null);
        return info;
    }

    private static String text(HouseInfoAct a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A rental's detail as the server holds it (each view counted); the lister is called and texted. */
    @Test
    public void rentDetailCallAndText() {
        HouseInfoAct info = detail(R.id.rentHouseRecyclerView, 0);
        assertEquals("翠苑三区 三室两厅 家庭首选", text(info, R.id.title));
        assertEquals("浏览：31人", text(info, R.id.lookcount));
        assertEquals("4200元/月　押二付三　豪华装修", text(info, R.id.price));
        assertEquals("3室2厅2卫", text(info, R.id.houseType));
        assertEquals("120平米", text(info, R.id.area));
        // Only the prefix of the publish time is fixed; the rest is left unchecked.
        assertTrue(text(info, R.id.time).startsWith("发布：2024-06-"));
        RecyclerView tags = info.findViewById(R.id.recyclerView);
        // The tag list of this rental holds four tags.
        assertEquals(4, tags.getAdapter().getItemCount());

        click(info.findViewById(R.id.phone));
        // The phone button dials the lister's number, and the message button opens a text to the
        // same number.
        assertEquals(Uri.parse("tel:13900003333"), shadowOf(info).getNextStartedActivity().getData());
        click(info.findViewById(R.id.msg));
        assertEquals(Uri.parse("smsto:13900003333"), shadowOf(info).getNextStartedActivity().getData());
    }

    /** A sale's detail: price in 万, rooms with the hall count, rights, decoration, floors and type from their codes. */
    @Test
    public void saleDetail() {
        HouseInfoAct info = detail(R.id.sellHouseRecyclerView, 1);
        assertEquals("翠苑二区 两房 低总价", text(info, R.id.title));
        // Sale prices are shown in 万, while rentals show 元/月.
        assertEquals("185万", text(info, R.id.price));
        assertEquals("2室1厅1卫", text(info, R.id.roomType));
        assertEquals("产权：50年产权", text(info, R.id.propertyRights));
        assertEquals("装修：毛坯房", text(info, R.id.decorate));
        assertEquals("楼层：2层（共6层）", text(info, R.id.floor));
        assertEquals("类型：经济适用房", text(info, R.id.houseType));
    }

    /** Without the server the detail stays empty and says the operation failed. */
    @Test
    public void serverDownToastsFailure() {
        // The intent is taken while the server runs, so the market list loads; only the detail's
        // own request fails.
        Intent open = tapRow(R.id.rentHouseRecyclerView, 0);
        server.stop();
        HouseInfoAct info = Robolectric.buildActivity(HouseInfoAct.class, open).setup().get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作失败。", ShadowToast.getTextOfLatestToast());
        // A failed load leaves the detail layout unfilled, so its title view is not there at all.
        assertNull(info.findViewById(R.id.title));
    }
}
