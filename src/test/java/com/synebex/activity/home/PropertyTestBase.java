package com.synebex.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the property screens' tests share: the home page's property menu, typing, popups, toasts. */
public abstract class PropertyTestBase extends AppTestBase {

    /** MainActivity → 首页 → 房产咨询 (the property menu) → the entry with this id; returns the screen it starts. */
    protected <T extends Activity> T fromPropertyMenu(int entry, Class<T> screen) {
        MainActivity main = openMain();
        main.findViewById(R.id.home_house).performClick();
        popup().getContentView().findViewById(entry).performClick();
        return startedActivity(screen);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    protected void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
