/*
 * Tests changing the nickname from the user info page. An empty name is refused with a toast and
 * leaves the server unchanged. A valid name is saved on the server, in the preferences and in
 * HttpConfig, and a percent sign reaches the server as typed.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.synebex.R;
import com.synebex.http.HttpConfig;

import org.junit.Test;

public class MyUpdatanameActyTest extends AccountTestBase {

    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() throws Exception {
        String id = loginNewUser("13912340041", "secret1");
        MyMsgActy msg = fromMePage(R.id.btn_user_info, MyMsgActy.class);
        click(msg.findViewById(R.id.ll_updaname));
        MyUpdatanameActy name = startedActivity(MyUpdatanameActy.class);
        // A new user's nickname starts out equal to the mobile, and the field is filled with it.
        assertEquals("13912340041", ((EditText) name.findViewById(R.id.et_name)).getText().toString());

        type(name, R.id.et_name, "");
        click(name.findViewById(R.id.title_middle_tv));
        waitToast("昵称不能为空");
        // After the refusal the server still holds the old name.
        assertEquals("13912340041", server.userById(id).name);

        type(name, R.id.et_name, "老王");
        click(name.findViewById(R.id.title_middle_tv));
        idleUntil(name::isFinishing);
        assertEquals("老王", server.userById(id).name);
        assertEquals("老王", prefs().getString("username", ""));
        assertEquals("老王", HttpConfig.name);
    }

    @Test
    public void nicknameWithAPercentSignIsKeptAsTyped() throws Exception {
        String id = loginNewUser("13912340042", "secret1");
        MyMsgActy msg = fromMePage(R.id.btn_user_info, MyMsgActy.class);
        click(msg.findViewById(R.id.ll_updaname));
        MyUpdatanameActy name = startedActivity(MyUpdatanameActy.class);
        // "%50" would read as a URL escape if it were decoded once too often, so the stored name
        // must match the typed one exactly.
        type(name, R.id.et_name, "折扣%50");
        click(name.findViewById(R.id.title_middle_tv));
        idleUntil(name::isFinishing);
        assertEquals("折扣%50", server.userById(id).name);
    }
}
