/*
 * Tests the address book reached from the me page, checked against the address list in orders().
 * The add test goes from the list's title button to the edit screen and waits for the area spinner
 * to hold three entries. A short phone number is refused once, and then the first address is
 * stored as the default. The second test seeds two addresses, renames the second and makes it the
 * default, then deletes it, after which the one left is the default again.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.synebex.R;
import com.synebex.server.OrderApi;
import com.synebex.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyAdressActTest extends OrderTestBase {

    @Test
    public void addAndEditAddressFromMePage() throws Exception {
        User me = resident("13900000601");
        MyAdressAct list = fromMePage(R.id.btn_user_shdzi, MyAdressAct.class);
        click(list.findViewById(R.id.title_middle_tv));
        MyAddAdressActy add = startedActivity(MyAddAdressActy.class);
        Spinner area = add.findViewById(R.id.spArea);
        // The spinner must hold its three entries before the form is filled and submitted.
        idleUntil(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_phone, "12345");
        click(add.findViewById(R.id.tv_queding));
        waitToast("输入的手机号码格式不正确!");
        type(add, R.id.et_phone, "13700000001");
        type(add, R.id.et_detailadress, "文三路1号");
        click(add.findViewById(R.id.tv_queding));
        // The first saved address is expected to become the default.
        idleUntil(() -> orders().addresses.size() == 1);
        OrderApi.Address a = orders().addresses.get(0);
        assertEquals("张三", a.name);
        // No area was picked by hand, so the province id comes from the spinner's selection.
        assertEquals("330000", a.provinceId);
        assertTrue(a.isDefault);
        idleUntil(add::isFinishing);

        // Passes the finished add screen's result back to the list, which then shows the new row.
        result(list, add);
        RecyclerView rows = list.findViewById(R.id.pick_relview);
        idleUntil(() -> viewWithText(rows, "张三") != null);
        assertNotNull(viewWithText(rows, "文三路1号"));
    }

    /**
     * Waits until the adapter is set and exactly n rows are attached, then returns the
     * RecyclerView; child 0 is the top row.
     */
    private RecyclerView rows(MyAdressAct list, int n) {
        RecyclerView rows = list.findViewById(R.id.pick_relview);
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == n);
        return rows;
    }

    @Test
    public void editSetDefaultAndDeleteAddresses() throws Exception {
        User me = resident("13900000602");
        address(me, "家里");
        address(me, "公司");
        MyAdressAct list = Robolectric.buildActivity(MyAdressAct.class).setup().get();
        RecyclerView rows = rows(list, 2);

        // Child 1 is the second seeded address, 公司.
        rows.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        MyAddAdressActy edit = startedActivity(MyAddAdressActy.class);
        Spinner area = edit.findViewById(R.id.spArea);
        idleUntil(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        assertEquals("公司", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_name, "新公司");
        click(edit.findViewById(R.id.tv_queding));
        // Keeps a reference to this Address so the wait sees the rename made in place.
        OrderApi.Address work = orders().addresses.get(1);
        idleUntil(() -> work.name.equals("新公司"));
        // Only the name was changed, so the area id stays as it was loaded.
        assertEquals("330106", work.areaId);
        assertEquals(2, orders().addresses.size());

        // Making the second address the default must clear the flag on the first.
        rows.getChildAt(1).findViewById(R.id.iv_addremoren).performClick();
        clickPopup(R.id.tv_queding);
        idleUntil(() -> work.isDefault);
        assertFalse(orders().addresses.get(0).isDefault);

        // Rows are fetched again before deleting, because the list may have been redrawn after the
        // default changed.
        rows(list, 2).getChildAt(1).findViewById(R.id.tv_dele).performClick();
        clickPopup(R.id.tv_queding);
        rows = rows(list, 1);
        assertEquals("家里", orders().addresses.get(0).name);
        // Once the default address is deleted, the remaining address becomes the default.
        assertTrue(orders().addresses.get(0).isDefault);
        assertNotNull(viewWithText(rows, "家里"));
    }
}
