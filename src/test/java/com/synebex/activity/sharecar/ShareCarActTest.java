/*
 * Tests the ride-sharing board and its publish screen by reaching into the district/area picker
 * popup: pickerRow asks the latest popup's ListView adapter for a row view, and a click goes to
 * its left (district) or right (area) TextView. After each confirmed choice the main looper is
 * idled so the posted UI update lands before the assertions read it. areaFilter sets the board's
 * from and to buttons. publishRide goes from the home page to the board and then the publish form,
 * fills a date, an end time and a destination, posts, and follows the success popup to the ride
 * detail.
 */
package com.synebex.activity.sharecar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareCarActTest extends AppTestBase {

    /** Row of the district/area picker popup last shown. */
    private static View pickerRow(android.app.Activity a, int position) {
        return pickerRow(a, position, null);
    }

    /** The same, drawn into a row view the list recycles (null for a new one). */
    private static View pickerRow(android.app.Activity a, int position, View recycled) {
        // The application shadow keeps the last popup shown; the assertion fails fast if that
        // popup has already been dismissed by an earlier pick.
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listview);
        // The adapter builds the row itself, so the row exists whether or not the ListView has
        // laid it out; a non-null recycled view goes down the adapter's reuse path.
        return list.getAdapter().getView(position, recycled, list);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The board's from/to filter: a district on the left, one of its areas on the right becomes the button's text. */
    @Test
    public void areaFilter() {
        ShareCarAct board = Robolectric.buildActivity(ShareCarAct.class).setup().get();
        board.findViewById(R.id.btn_from).performClick();
        // After this district click, rows fetched again show that district's areas in tv_right,
        // which is why row 1 reads 明生.
        pickerRow(board, 2).findViewById(R.id.tv_left).performClick();   // 兴宁区
        View row = pickerRow(board, 1);
        assertEquals("明生", ((TextView) row.findViewById(R.id.tv_right)).getText().toString());
        row.findViewById(R.id.tv_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("明生", text(board, R.id.btn_from));
        // Choosing an area must close the picker popup.
        assertFalse(shadowOf(board.getApplication()).getLatestPopupWindow().isShowing());

        board.findViewById(R.id.btn_goto).performClick();
        // The next pickerRow call asserts the popup is still showing, so clicking an empty row
        // must not close it.
        pickerRow(board, 8).findViewById(R.id.tv_right).performClick();   // 兴宁区 has 7 areas: row 8 is empty
        View reused = pickerRow(board, 0);
        // The view built for row 0 is reused for row 3; the click must pick row 3's area (东沟岭),
        // not row 0's, so the click target has to follow the latest bind.
        pickerRow(board, 3, reused).findViewById(R.id.tv_right).performClick();   // a recycled row picks its new area
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("东沟岭", text(board, R.id.btn_goto));
        // Setting the destination must leave the origin chosen earlier untouched.
        assertEquals("明生", text(board, R.id.btn_from));
    }

    /** From the home page's 邻里拼车, publish a ride: dates, times and areas picked, post shows the success popup, whose detail button opens the ride. */
    @Test
    public void publishRide() {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_xqpz).performClick();
        ShareCarAct board = startedActivity(ShareCarAct.class);
        board.findViewById(R.id.btn_fbpc).performClick();
        // Robolectric does not start activities by itself, so the intent the board asked for is
        // taken from its shadow and built here.
        PubShareCarAct pub = Robolectric.buildActivity(PubShareCarAct.class, shadowOf(board).getNextStartedActivity()).setup().get();

        pub.findViewById(R.id.tv_srq).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the field shows 2025-03-05
        // with zero-padded month and day.
        date.updateDate(2025, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2025-03-05", text(pub, R.id.tv_srq));

        pub.findViewById(R.id.tv_etime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("09:05", text(pub, R.id.tv_etime));
        // Only the end time was picked, so the start time field stays empty.
        assertEquals("", text(pub, R.id.tv_stime));

        pub.findViewById(R.id.imgbtn_ddqy).performClick();
        // Row 1 is picked without a district click first, giving the area 新竹 from the picker's
        // opening list; the departure field stays empty.
        pickerRow(pub, 1).findViewById(R.id.tv_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("新竹", text(pub, R.id.tv_sele_ddqy));
        assertEquals("", text(pub, R.id.tv_sele_cfqy));

        // The post goes through with the start time and departure area still blank, and must show
        // the success popup.
        pub.findViewById(R.id.btn_post).performClick();
        PopupWindow done = shadowOf(pub.getApplication()).getLatestPopupWindow();
        assertTrue(done.isShowing());
        done.getContentView().findViewById(R.id.btn_godetail).performClick();
        Intent detail = shadowOf(pub).getNextStartedActivity();
        assertEquals(ShareCarInfoAct.class.getName(), detail.getComponent().getClassName());
        // Opening the detail also finishes the publish screen; the detail activity is then built
        // from that intent to check it starts with these extras.
        assertTrue(pub.isFinishing());
        Robolectric.buildActivity(ShareCarInfoAct.class, detail).setup();
    }
}
