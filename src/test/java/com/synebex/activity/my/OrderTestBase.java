package com.synebex.activity.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synebex.AppTestBase;
import com.synebex.adapter.HomeMsgAdapter;
import com.synebex.server.BoardApi;
import com.synebex.server.OrderApi;
import com.synebex.server.PromotionApi;
import com.synebex.server.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.time.LocalDate;

/** What the order and address tests share: residents, goods on the board, addresses, red packets, orders made through the API. */
public abstract class OrderTestBase extends AppTestBase {

    protected User resident(String mobile) throws Exception {
        String id = loginNewUser(mobile, "secret1");
        return server.userById(id);
    }

    /** Another resident, registered but not the one logged in on the app. */
    protected User other(String mobile) throws Exception {
        post("/buyer/v2/user.mobileverify", "type", "quickLogin", "mobile", mobile);
        post("/buyer/v2/user.reg", "mobile", mobile, "pwd", "secret1", "pwds", "secret1", "type", "reg_check",
                "verifyCode", server.smsCode(mobile));
        User u = server.userByMobile(mobile);
        post("/buyer/v2/user.login", "mobile", mobile, "pwd", "secret1");
        return u;
    }

    /** A second-hand post (plate 4) with a price; the title is kept URL-encoded, as the app posts it. */
    protected BoardApi.Post goods(User seller, String title, String price) throws Exception {
        BoardApi.Post p = server.area(BoardApi.class).addPost(seller, 4, seller.districtId);
        p.title = URLEncoder.encode(title, "UTF-8");
        p.price = price;
        p.images = "http://api.homelife.example/img/goods" + p.id + ".png";
        return p;
    }

    /** MainActivity → 我的 → the entry with this id; returns the screen it starts. */
    protected <T extends Activity> T fromMePage(int entry, Class<T> screen) throws InterruptedException {
        com.synebex.activity.MainActivity main = openMain();
        main.findViewById(com.synebex.R.id.rb_me).performClick();
        advance(100);
        click(main.findViewById(entry));
        return startedActivity(screen);
    }

    /** 我的订单's page 0 (bought) or 1 (sold), once its list holds rows orders (plus the list's header and footer). */
    protected ListView waitRows(NewMyOrderAct screen, int page, int rows) {
        ViewPager pager = screen.findViewById(com.synebex.R.id.viewpager_order);
        pager.setCurrentItem(page);
        idleUntil(() -> pager.getChildCount() > page);
        ListView list = ((HomeMsgAdapter) pager.getAdapter()).getItem(page).getView().findViewById(com.synebex.R.id.msg_order_listview);
        idleUntil(() -> list.getAdapter().getCount() == rows + 2);
        return list;
    }

    protected OrderApi orders() {
        return server.area(OrderApi.class);
    }

    protected String address(User u, String name) throws Exception {
        post("/buyer/v2/user.address.create", "userId", u.id, "token", u.token, "id", "", "name", name, "mobile", "13700000001",
                "provinceId", "330000", "cityId", "330100", "areaId", "330106", "detailAddress", "文三路1号", "mapPoint", "");
        return orders().addresses.get(orders().addresses.size() - 1).id;
    }

    /** A red packet of the given money that the user has grabbed (usable for prices from limit on). */
    protected PromotionApi.Receipt redPacket(User u, int money, String limit) throws Exception {
        PromotionApi promotions = server.area(PromotionApi.class);
        PromotionApi.Promotion p = new PromotionApi.Promotion();
        p.id = server.newId();
        p.sendUserId = u.id;
        p.name = URLEncoder.encode(money + "元红包", "UTF-8");
        p.money = money;
        p.limitMoney = new BigDecimal(limit);
        p.beginTime = LocalDate.now().toString();
        p.endTime = LocalDate.now().plusDays(7).toString();
        p.status = 2;
        promotions.promotions.add(p);
        PromotionApi.Receipt x = new PromotionApi.Receipt();
        x.id = server.newId();
        x.userId = u.id;
        x.promotion = p;
        promotions.receipts.add(x);
        return x;
    }

    /** An order of the goods by the buyer, made and (with paid) paid from the balance through the API as another client would. */
    protected OrderApi.Order order(User buyer, BoardApi.Post goods, boolean paid) throws Exception {
        post("/buyer/v2/forumorder.create", "userId", buyer.id, "token", buyer.token, "goodsId", goods.id,
                "addressId", address(buyer, "买家" + buyer.id), "orderType", "4");
        OrderApi.Order o = orders().orders.get(orders().orders.size() - 1);
        if (paid) {
            buyer.payPwd = "123456";
            buyer.balance = buyer.balance.add(o.payMoney);
            post("/buyer/v2/user.checkpaypwd", "userId", buyer.id, "token", buyer.token, "password", "123456");
            post("/buyer/v2/forumorder.payorder", "userId", buyer.id, "token", buyer.token, "orderId", o.id, "payment", "balancePay");
        }
        return o;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView();
    }

    protected void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void clickPopup(int id) {
        popup().findViewById(id).performClick();
    }

    /** Waits for the app to start a screen from a reply, then builds it as startedActivity does. */
    protected <T extends Activity> T started(Class<T> type) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startedActivity(type);
    }

    /** Hands the finished callee's result back to the caller that started it for a result. */
    protected static void result(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(new Intent(caller, callee.getClass()), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }
}
