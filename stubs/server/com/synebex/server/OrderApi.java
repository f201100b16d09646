// Stand-in backend for the app's outside HTTP API: delivery addresses, orders of board goods, paying, rating; not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;
import static com.synebex.server.StubServer.urlDecode;

/**
 * Addresses (MyAdressAct, MyAddAdressActy, MyAdress_RecyclerAdapter): user.address.lists/create/setdefault/delete.
 * Buying a board post with a price (LifeCShopOrderConfirmAct, LifeCshopPayAct): user.Promotion.getMyPromotion, forumorder.create,
 * user.checkpaypwd (user.detail is ProfileApi's), forumorder.payorder. The order lists and actions of buyer and seller (NewMyOrderAct's fragments and
 * adapters, MyOrderDetailActivity): forumorder.userorderlists/sellerorderlists/orderdetail/confirm/refund/dispose/resubmit and
 * order.cancel. The shop-order screens (MyOrderAct, MyOrderDetailMobActy, MyOrderPingjiaAct): order.lists, order.detail, rate.order.create.
 * Statuses: 100 unpaid, 101 paid (waiting for the buyer), 202 done, 302 closed, 400 refund asked, 404 refunded. Paying from the
 * balance needs a pay-password check just before; the money stays with the server until the buyer confirms (then the seller gets
 * it) or it goes back to the buyer (seller cancels, refund agreed). Alipay and WeChat answer with a pay request only: the order stays unpaid.
 * Each order event (paid, refund asked or agreed, cancelled, receipt confirmed) leaves an order message (HomeApi's msg.getdata) for
 * the other side, whose tap opens the order in MyOrderDetailActivity.
 */
public class OrderApi {
    public static class Address {
        public String id, userId, name, mobile, provinceId, cityId, areaId, detailAddress, mapPoint;
        public boolean isDefault;
    }

    public static class Order {
        public String id, sn, buyerId, sellerId, goodsId, title, images, receiptId, receiver, receiverMobile, address;
        public String cancelRemark = "", refundContent = "", payType = "";
        public BigDecimal price, discount, payMoney;
        public int status = 100;
        public long createTime = StubServer.now(), payTime;
        public Integer star;
        public String rate;
    }

    private final StubServer s;
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** Red packets (PromotionApi receipts) spent on an order. */
    public final Set<String> usedReceipts = new HashSet<>();
    /** Posts taken off sale by a paid order, until the seller republishes them. */
    public final Set<String> sold = new HashSet<>();
    /** Users whose pay password was just checked; a balance payment uses the check up. */
    private final Set<String> payChecked = new HashSet<>();

    public OrderApi(StubServer s) {
        this.s = s;
        AccountApi accounts = s.area(AccountApi.class);
        accounts.userFields.put("countOrder", u -> {
            int n = 0;
            for (Order o : orders) if (o.buyerId.equals(u.id) && o.payTime > 0) n++;
            return n;
        });
        accounts.userFields.put("address", u -> {
            JsonArray a = new JsonArray();
            for (Address x : addresses) if (x.userId.equals(u.id)) a.add(addressRow(x));
            return a;
        });
        s.route("/buyer/v2/user.address.lists", this::addressLists);
        s.route("/buyer/v2/user.address.create", this::addressCreate);
        s.route("/buyer/v2/user.address.setdefault", this::addressSetDefault);
        s.route("/buyer/v2/user.address.delete", this::addressDelete);
        s.route("/buyer/v2/user.Promotion.getMyPromotion", this::myPromotions);
        s.route("/buyer/v2/forumorder.create", this::create);
        s.route("/buyer/v2/user.checkpaypwd", this::checkPayPwd);
        s.route("/buyer/v2/forumorder.payorder", this::pay);
        s.route("/Buyer/V2/forumorder.userorderlists", r -> forumLists(r, true));
        s.route("/Buyer/V2/forumorder.sellerorderlists", r -> forumLists(r, false));
        s.route("/Buyer/V2/forumorder.orderdetail", this::forumDetail);
        s.route("/buyer/v2/forumorder.confirm", this::confirm);
        s.route("/buyer/v2/forumorder.refund", this::refund);
        s.route("/buyer/v2/forumorder.dispose", this::dispose);
        s.route("/buyer/v2/forumorder.resubmit", this::resubmit);
        s.route("/buyer/v2/order.cancel", this::cancel);
        s.route("/buyer/v2/order.lists", this::shopLists);
        s.route("/buyer/v2/order.detail", this::shopDetail);
        s.route("/buyer/v2/rate.order.create", this::rate);
    }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** An order message to the seller or the buyer; type is what that side's 我的订单 list opens the order with. */
    private void tell(Order o, boolean toSeller, String title, String what) {
        StubServer.Message m = s.addMessage(toSeller ? o.sellerId : o.buyerId, StubServer.ORDER, title, "「" + urlDecode(o.title) + "」" + what);
        m.args = o.id;
        m.type = toSeller ? "buyer" : "seller";
    }

    // ---- addresses ----

    private Address address(User u, String id) {
        for (Address a : addresses) if (a.id.equals(id) && a.userId.equals(u.id)) return a;
        return null;
    }

    /** A region of district.getRegion (seed "regions") as {id, name}, or "" when unset or unknown. */
    private JsonElement region(String id) {
        for (JsonElement e : s.seedList("regions")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("id").getAsString().equals(id)) {
                JsonObject o = new JsonObject();
                o.add("id", g.get("id"));
                o.add("name", g.get("name"));
                return o;
            }
        }
        return new JsonPrimitive("");
    }

    private String regionText(Address a) {
        StringBuilder b = new StringBuilder();
        for (String id : new String[]{a.provinceId, a.cityId, a.areaId}) {
            JsonElement r = region(id);
            if (r.isJsonObject()) b.append(r.getAsJsonObject().get("name").getAsString());
        }
        return b.toString();
    }

    private JsonObject addressRow(Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("mobile", a.mobile);
        o.addProperty("isDefault", a.isDefault ? "1" : "0");
        o.addProperty("detailAddress", a.detailAddress);
        o.add("province", region(a.provinceId));
        o.add("city", region(a.cityId));
        o.add("area", region(a.areaId));
        o.addProperty("mapPointStr", a.mapPoint);
        return o;
    }

    private JsonObject addressLists(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonArray rows = new JsonArray();
        for (Address a : addresses) if (a.userId.equals(u.id)) rows.add(addressRow(a));
        return ok(rows);
    }

    /** Adds (id "") or edits the caller's address; the first address becomes the default. */
    private JsonObject addressCreate(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (r.param("name").trim().isEmpty()) return fail("姓名不能为空");
        if (!AccountApi.isMobile(r.param("mobile"))) return fail("手机号码格式不正确");
        if (r.param("detailAddress").trim().isEmpty()) return fail("详细地址不能为空");
        Address a;
        if (r.param("id").isEmpty()) {
            a = new Address();
            a.id = s.newId();
            a.userId = u.id;
            a.isDefault = true;
            for (Address x : addresses) if (x.userId.equals(u.id)) a.isDefault = false;
            addresses.add(a);
        } else if ((a = address(u, r.param("id"))) == null) {
            return fail("地址不存在");
        }
        a.name = r.param("name");
        a.mobile = r.param("mobile");
        a.provinceId = r.param("provinceId");
        a.cityId = r.param("cityId");
        a.areaId = r.param("areaId");
        a.detailAddress = r.param("detailAddress");
        a.mapPoint = r.param("mapPoint");
        return ok(addressRow(a), "保存成功");
    }

    private JsonObject addressSetDefault(StubServer.Req r) {
        User u = s.user(r);
        Address a = u == null ? null : address(u, r.param("id"));
        if (a == null) return fail("地址不存在");
        for (Address x : addresses) if (x.userId.equals(u.id)) x.isDefault = x == a;
        return ok(addressRow(a), "设置成功");
    }

    private JsonObject addressDelete(StubServer.Req r) {
        User u = s.user(r);
        Address a = u == null ? null : address(u, r.param("id"));
        if (a == null) return fail("地址不存在");
        addresses.remove(a);
        if (a.isDefault) {
            for (Address x : addresses) {
                if (x.userId.equals(u.id)) {
                    x.isDefault = true;
                    break;
                }
            }
        }
        return ok(addressRow(a), "删除成功");
    }

    // ---- buying ----

    /** The post as goods: a board post with a price. */
    private BoardApi.Post goods(String id) {
        BoardApi.Post p = s.area(BoardApi.class).post(id);
        return p == null || p.price == null || !p.price.matches("\\d+(\\.\\d{1,2})?") ? null : p;
    }

    /** The caller's red packet that can pay part of this price now, or null. */
    private PromotionApi.Receipt usable(User u, String receiptId, BigDecimal price) {
        LocalDate today = LocalDate.now();
        for (PromotionApi.Receipt x : s.area(PromotionApi.class).receipts) {
            PromotionApi.Promotion p = x.promotion;
            if (x.id.equals(receiptId) && x.userId.equals(u.id) && !usedReceipts.contains(x.id)
                    && !today.isBefore(LocalDate.parse(p.beginTime)) && !today.isAfter(LocalDate.parse(p.endTime))
                    && p.limitMoney.compareTo(price) <= 0) return x;
        }
        return null;
    }

    /** The caller's red packets usable on the post "postsId" (its price reaches their limit). */
    private JsonObject myPromotions(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        BoardApi.Post post = goods(r.param("postsId"));
        if (post == null) return fail("商品不存在");
        JsonArray list = new JsonArray();
        for (PromotionApi.Receipt x : s.area(PromotionApi.class).receipts) {
            if (usable(u, x.id, new BigDecimal(post.price)) == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", x.id);
            o.addProperty("money", String.valueOf(x.promotion.money));
            o.addProperty("name", urlDecode(x.promotion.name));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** An unpaid order of the post for the caller; the price and the red packet are the server's, the fees sent are not trusted. */
    private JsonObject create(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        BoardApi.Post post = goods(r.param("goodsId"));
        if (post == null) return fail("商品不存在");
        if (post.userId.equals(u.id)) return fail("不能购买自己发布的商品");
        if (sold.contains(post.id)) return fail("商品已售出");
        Address a = address(u, r.param("addressId"));
        if (a == null) return fail("请选择收货地址");
        Order o = new Order();
        o.price = new BigDecimal(post.price).setScale(2, RoundingMode.HALF_UP);
        o.discount = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        if (!r.param("promotionSnId").isEmpty()) {
            PromotionApi.Receipt x = usable(u, r.param("promotionSnId"), o.price);
            if (x == null) return fail("红包不可用");
            o.receiptId = x.id;
            o.discount = BigDecimal.valueOf(x.promotion.money).min(o.price).setScale(2, RoundingMode.HALF_UP);
            usedReceipts.add(x.id);
        }
        o.payMoney = o.price.subtract(o.discount);
        o.id = s.newId();
        o.sn = "DD" + o.createTime + o.id;
        o.buyerId = u.id;
        o.sellerId = post.userId;
        o.goodsId = post.id;
        o.title = post.title;
        o.images = post.images;
        o.receiver = a.name;
        o.receiverMobile = a.mobile;
        o.address = regionText(a) + a.detailAddress;
        orders.add(o);
        JsonObject data = payData(o);
        data.addProperty("totalFee", o.price.toPlainString());
        data.addProperty("discountFee", o.discount.toPlainString());
        return ok(data, "下单成功");
    }

    private JsonObject payData(Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("sn", o.sn);
        d.addProperty("createTime", o.payTime > 0 ? o.payTime : o.createTime);
        d.addProperty("money", o.payMoney.toPlainString());
        return d;
    }

    private JsonObject checkPayPwd(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (u.payPwd.isEmpty()) return fail("您尚未设置支付密码");
        if (!u.payPwd.equals(r.param("password"))) return fail("支付密码错误");
        payChecked.add(u.id);
        return ok(null, "支付密码正确");
    }

    private JsonObject pay(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        Order o = order(r.param("orderId"));
        if (o == null || !o.buyerId.equals(u.id)) return fail("订单不存在");
        if (o.status != 100) return fail("订单已支付或已关闭");
        if (sold.contains(o.goodsId)) return fail("商品已售出");
        String payment = r.param("payment");
        JsonObject data = payData(o);
        data.addProperty("paymentType", payment);
        if (payment.equals("balancePay")) {
            if (!payChecked.remove(u.id)) return fail("请先输入支付密码");
            if (u.balance.compareTo(o.payMoney) < 0) {
                JsonObject refused = fail("余额不足");
                refused.addProperty("code", "20202");
                return refused;
            }
            s.changeBalance(u, o.payMoney.negate(), "购物");
            o.status = 101;
            o.payTime = StubServer.now();
            o.payType = "余额支付";
            sold.add(o.goodsId);
            tell(o, true, "新订单", u.name + "已付款¥" + o.payMoney.toPlainString() + "，请及时联系买家");
            data.addProperty("createTime", o.payTime);
            return ok(data, "支付成功");
        }
        JsonObject req = new JsonObject();
        if (payment.equals("alipay")) {
            // The packages string holds only the order number, amount and subject, unsigned; a
            // real Alipay app-payment order string also names the app and method and carries a
            // signature, so the Alipay SDK would not accept this one.
            req.addProperty("packages", "out_trade_no=" + o.sn + "&total_amount=" + o.payMoney.toPlainString() + "&subject=" + o.sn);
        } else if (payment.equals("weixin")) {
            req.addProperty("packages", "");
            // The app id is fixed text, the partner id is "0" and the sign is a random token,
            // whereas a real WeChat Pay app request carries the registered app and merchant ids
            // and a sign computed over the other fields, which WeChat checks before paying.
            req.addProperty("appid", "YOUR_WECHAT_APP_ID");
            req.addProperty("partnerid", "0");
            req.addProperty("prepayid", o.sn);
            req.addProperty("noncestr", s.newToken());
            req.addProperty("timestamp", String.valueOf(StubServer.now()));
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("sign", s.newToken());
        } else {
            return fail("不支持的支付方式");
        }
        data.add("payRequest", req);
        return ok(data, "请完成支付");
    }

    // ---- the buyer's and the seller's orders ----

    private JsonObject forumRow(Order o) {
        JsonObject row = new JsonObject();
        row.addProperty("id", o.id);
        row.addProperty("sn", o.sn);
        row.addProperty("status", o.status);
        row.addProperty("title", o.title);
        row.addProperty("images", o.images);
        row.addProperty("sellerId", o.sellerId);
        row.addProperty("goodsId", o.goodsId);
        row.addProperty("payMoney", o.payMoney.toPlainString());
        return row;
    }

    /** The caller's (userId; these callers send no token) bought or sold orders, newest first, paged. */
    private JsonObject forumLists(StubServer.Req r, boolean bought) {
        User u = s.userById(r.param("userId"));
        if (u == null) return fail("请先登录");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) if ((bought ? o.buyerId : o.sellerId).equals(u.id)) mine.add(0, o);
        JsonArray rows = new JsonArray();
        for (Order o : StubServer.slice(mine, r.intParam("page", 1), r.intParam("pageSize", 10))) rows.add(forumRow(o));
        JsonObject reply = ok(rows);
        reply.addProperty("page", r.intParam("page", 1));
        return reply;
    }

    /** The order of which the caller is the buyer (buyer true) or the seller, or null. */
    private Order mine(StubServer.Req r, String idField, Boolean buyer) {
        Order o = order(r.param(idField));
        String uid = r.param("userId");
        if (o == null || uid.isEmpty()) return null;
        if (buyer == null) return o.buyerId.equals(uid) || o.sellerId.equals(uid) ? o : null;
        return (buyer ? o.buyerId : o.sellerId).equals(uid) ? o : null;
    }

    /** MyOrderDetailActivity reads the fields at the top level; "mobile" is the other side's (the call button dials it). */
    private JsonObject forumDetail(StubServer.Req r) {
        Order o = mine(r, "orderId", null);
        if (o == null) return fail("订单不存在");
        JsonObject reply = ok(null);
        for (java.util.Map.Entry<String, JsonElement> e : forumRow(o).entrySet()) reply.add(e.getKey(), e.getValue());
        User seller = s.userById(o.sellerId);
        reply.addProperty("mobile", o.buyerId.equals(r.param("userId")) ? (seller == null ? "" : seller.mobile) : o.receiverMobile);
        reply.addProperty("images", o.images.split(",")[0]);
        reply.addProperty("address", o.receiver);
        reply.addProperty("detailAddress", o.address);
        reply.addProperty("payTime", o.payTime > 0 ? time(o.payTime) : "未支付");
        return reply;
    }

    private JsonObject confirm(StubServer.Req r) {
        Order o = mine(r, "orderId", true);
        if (o == null) return fail("订单不存在");
        if (o.status != 101) return fail("订单当前状态不能确认收货");
        o.status = 202;
        s.changeBalance(s.userById(o.sellerId), o.payMoney, "销售收入");
        tell(o, true, "交易完成", "买家已确认收货，¥" + o.payMoney.toPlainString() + "已转入您的余额");
        return ok(forumRow(o), "已确认收货");
    }

    private JsonObject refund(StubServer.Req r) {
        Order o = mine(r, "orderId", true);
        if (o == null) return fail("订单不存在");
        if (o.status != 101) return fail("订单当前状态不能退款");
        String why = urlDecode(r.param("refundContent")).trim();
        if (why.isEmpty()) return fail("退款理由不能为空");
        o.refundContent = why;
        o.status = 400;
        tell(o, true, "退款申请", "买家申请退款：" + why);
        return ok(forumRow(o), "退款申请已提交");
    }

    private JsonObject dispose(StubServer.Req r) {
        Order o = mine(r, "orderId", false);
        if (o == null) return fail("订单不存在");
        if (o.status != 400) return fail("订单没有退款申请");
        o.status = 404;
        s.changeBalance(s.userById(o.buyerId), o.payMoney, "退款");
        tell(o, false, "退款成功", "卖家已同意退款，¥" + o.payMoney.toPlainString() + "已退回您的余额");
        return ok(forumRow(o), "已同意退款");
    }

    /** The seller puts a sold post on sale again. */
    private JsonObject resubmit(StubServer.Req r) {
        BoardApi.Post post = goods(r.param("goodsId"));
        if (post == null || !post.userId.equals(r.param("userId")) || !post.userId.equals(r.param("sellerId")))
            return fail("商品不存在");
        for (Order o : orders) {
            if (o.goodsId.equals(post.id) && (o.status == 101 || o.status == 400)) return fail("商品有未完成的订单");
        }
        if (!sold.remove(post.id)) return fail("商品已在售");
        return ok(null, "发布成功");
    }

    /** The buyer closes an unpaid order ("id", MyOrder_rcAdapter); the seller cancels a paid one ("orderId"), paying the buyer back. */
    private JsonObject cancel(StubServer.Req r) {
        Order o = mine(r, r.param("orderId").isEmpty() ? "id" : "orderId", null);
        if (o == null) return fail("订单不存在");
        String why = urlDecode(r.param("cancelRemark")).trim();
        if (why.isEmpty()) return fail("取消理由不能为空");
        boolean buyer = o.buyerId.equals(r.param("userId"));
        if (buyer && o.status == 100) {
            o.status = 302;
        } else if (!buyer && o.status == 101) {
            o.status = 302;
            s.changeBalance(s.userById(o.buyerId), o.payMoney, "退款");
        } else {
            return fail("订单当前状态不能取消");
        }
        o.cancelRemark = why;
        if (o.receiptId != null) usedReceipts.remove(o.receiptId);
        tell(o, buyer, "订单已取消", (buyer ? "买家" : "卖家") + "取消了订单：" + why);
        return ok(forumRow(o), "取消成功");
    }

    // ---- shop-order screens (the buyer's orders) ----

    private static String statusText(int status) {
        switch (status) {
            case 100: return "待付款";
            case 101: return "待收货";
            case 202: return "交易完成";
            case 302: return "交易关闭";
            case 400: return "退款中";
            default: return "退款完成";
        }
    }

    private static void flags(JsonObject row, Order o) {
        row.addProperty("isCanRate", o.status == 202 && o.star == null);
        row.addProperty("isCanCancel", o.status == 100);
        row.addProperty("isCanPay", o.status == 100);
        row.addProperty("isCanConfirm", o.status == 101);
        row.addProperty("isCanDelete", false);
    }

    private String sellerName(Order o) {
        User seller = s.userById(o.sellerId);
        return seller == null ? "" : seller.name;
    }

    /** status "1": the orders still to rate. */
    private JsonObject shopLists(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonArray rows = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.buyerId.equals(u.id) || (r.param("status").equals("1") && !(o.status == 202 && o.star == null))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", o.id);
            row.addProperty("shopName", sellerName(o));
            JsonArray imgs = new JsonArray();
            for (String img : o.images.split(",")) if (!img.isEmpty()) imgs.add(img);
            row.add("goodsImages", imgs);
            row.addProperty("orderStatusStr", statusText(o.status));
            row.addProperty("countGoods", "1");
            row.addProperty("freTime", time(o.createTime));
            row.addProperty("totalFee", o.payMoney.toPlainString());
            flags(row, o);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("orderList", rows);
        return ok(data);
    }

    private JsonObject shopDetail(StubServer.Req r) {
        User u = s.user(r);
        Order o = order(r.param("id"));
        if (u == null || o == null || !(o.buyerId.equals(u.id) || o.sellerId.equals(u.id))) return fail("订单不存在");
        User seller = s.userById(o.sellerId);
        JsonObject d = new JsonObject();
        d.addProperty("sellerName", sellerName(o));
        d.addProperty("sellerTel", seller == null ? "" : seller.mobile);
        d.addProperty("totalFee", o.payMoney.toPlainString());
        d.addProperty("count", "1");
        d.addProperty("name", o.receiver);
        d.addProperty("mobile", o.receiverMobile);
        d.addProperty("address", o.address);
        d.addProperty("payType", o.payTime > 0 ? o.payType : "未支付");
        d.addProperty("freTime", time(o.createTime));
        d.addProperty("sn", o.sn);
        d.addProperty("cancelRemark", o.cancelRemark);
        d.addProperty("statusFlowImage", "http://api.homelife.example/img/orderflow" + o.status + ".png");
        flags(d, o);
        JsonObject goods = new JsonObject();
        goods.addProperty("id", o.goodsId);
        goods.addProperty("goodsName", urlDecode(o.title));
        goods.addProperty("goodsImages", o.images.split(",")[0]);
        goods.addProperty("goodsNorms", "");
        goods.addProperty("num", "1");
        goods.addProperty("price", o.price.toPlainString());
        JsonArray lines = new JsonArray();
        lines.add(goods);
        d.add("cartSellers", lines);
        return ok(d);
    }

    private JsonObject rate(StubServer.Req r) {
        User u = s.user(r);
        Order o = order(r.param("orderId"));
        if (u == null || o == null || !o.buyerId.equals(u.id)) return fail("订单不存在");
        if (o.status != 202 || o.star != null) return fail("订单当前不能评价");
        int star;
        try {
            star = (int) Float.parseFloat(r.param("star"));
        } catch (NumberFormatException e) {
            star = 0;
        }
        if (star < 1 || star > 5) return fail("请为订单打分");
        if (r.param("content").trim().length() < 5) return fail("评论字数小于5，请重新输入!");
        o.star = star;
        o.rate = r.param("content");
        return ok(null, "评价成功");
    }
}
