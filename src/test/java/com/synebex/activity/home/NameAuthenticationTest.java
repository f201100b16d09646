/*
 * Covers owner verification: the form takes its district from the choice screen and then loads
 * building and room lists for it, checks the agreement box and the owner's details before sending,
 * and the sent verification then appears on the verified list. A second test deletes a verified
 * district from that list and checks that the server forgets it. Both tests reach the screens
 * through the property menu of the home page.
 */
package com.synebex.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.http.HttpConfig;
import com.synebex.server.PropertyApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NameAuthenticationTest extends PropertyTestBase {

    /** 选择小区: waits for the districts, picks a row and confirms. */
    private ChoiceNeighbourhood pick(ChoiceNeighbourhood choice, int row) {
        ListView list = choice.findViewById(R.id.listview);
        idleUntil(() -> list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(row), row, row);
        choice.findViewById(R.id.my_neig_btn).performClick();
        return choice;
    }

    @Test
    public void ownerVerifiesARoomAndSeesItListed() throws Exception {
        String id = loginNewUser("13911110011", "secret1");
        // The 业主认证 entry of the property menu opens the list of verified rooms, from which the
        // form is added.
        NameAuthenticationAdmi mine = fromPropertyMenu(R.id.dialog_yzrz_text, NameAuthenticationAdmi.class);
        mine.findViewById(R.id.add_smrz_btn).performClick();
        NameAuthentication form = startedActivity(NameAuthentication.class);

        // Tapping the district field starts the choice screen; row 1 is the second district, and
        // its result is handed back to the form.
        form.findViewById(R.id.sp_villages).performClick();
        returnResult(pick(startedActivity(ChoiceNeighbourhood.class), 1), form);
        Spinner build = form.findViewById(R.id.sp_build), room = form.findViewById(R.id.sp_doornum);
        // Only after a district is set does the form load its buildings and rooms; each spinner
        // then holds two entries.
        idleUntil(() -> build.getCount() == 2 && room.getCount() == 2);
        assertEquals("翠苑二区", ((TextView) form.findViewById(R.id.sp_villages)).getText().toString());
        build.setSelection(1);
        // Choosing the second building reloads the rooms, but the count stays at two, so the wait
        // also checks the second room's text to tell the new list from the old one.
        idleUntil(() -> room.getCount() == 2 && "2单元402".equals(room.getItemAtPosition(1)));
        room.setSelection(1);

        form.findViewById(R.id.btn_post).performClick();
        // The agreement box is checked before anything else, so an empty form still gets this
        // toast first.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.checkbox).performClick();
        form.findViewById(R.id.btn_post).performClick();
        // With the box ticked but no name and phone, the form still refuses to send.
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_yzname, "王业主");
        type(form, R.id.yezhu_phone_text, "13911110099");
        form.findViewById(R.id.btn_post).performClick();
        waitToast("提交成功!");
        // The form's one handler takes the path of its latest request: a room list still on its way
        // may bring the toast before the verification itself is answered.
        List<PropertyApi.Verification> verifications = server.area(PropertyApi.class).verifications;
        idleUntil(() -> !verifications.isEmpty());

        PropertyApi.Verification v = verifications.get(0);
        // The record joins the user, district 2, building 202 and the picked room and name, so a
        // wrong spinner mapping would show here.
        assertEquals(id + " 2 202 2单元402 王业主", v.userId + " " + v.districtId + " " + v.buildingId + " " + v.roomNum + " " + v.username);
        // A freshly built list screen loads from the server, so it shows what was stored rather
        // than anything the form kept.
        NameAuthenticationAdmi again = Robolectric.buildActivity(NameAuthenticationAdmi.class).setup().get();
        idleUntil(() -> texts(again.findViewById(R.id.smrz_admi_grid_view)).contains("2幢2单元402"));
        // A cell shows the district's address, building and room joined together, the district
        // name and a contact number.
        assertEquals("[文三路120号, 2幢2单元402, 翠苑二区, 0571-88886666]", texts(again.findViewById(R.id.smrz_admi_grid_view)).toString());
    }

    /** 删除 on a verified district asks the server, so the district stays gone. */
    @Test
    public void ownerDeletesAVerifiedDistrict() throws Exception {
        String id = loginNewUser("13911110012", "secret1");
        // Sets up a verified district through the server API, with the token the login left in
        // HttpConfig.
        post("/buyer/v2/District.villagesauth", "userId", id, "token", HttpConfig.token, "districtId", "2",
                "buildingId", "202", "roomId", "2单元402", "username", "王业主", "userTel", "13911110099");
        NameAuthenticationAdmi mine = fromPropertyMenu(R.id.dialog_yzrz_text, NameAuthenticationAdmi.class);
        GridView grid = mine.findViewById(R.id.smrz_admi_grid_view);
        idleUntil(() -> grid.getChildCount() == 1);
        // The delete button switches the grid into delete mode; the cell's delete text shows only
        // after that.
        mine.findViewById(R.id.smrz_admi_delete_btn).performClick();
        idleUntil(() -> grid.getChildAt(0).findViewById(R.id.tv_delete).isShown());
        grid.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        popup().getContentView().findViewById(R.id.sure_delete_btn).performClick();
        idleUntil(() -> grid.getChildCount() == 0);
        // Confirming the popup deletes on the server too, so its verification list ends up empty.
        assertTrue(server.area(PropertyApi.class).verifications.isEmpty());
    }
}
