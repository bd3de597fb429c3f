// Stand-in for the app's server: coupons (ucenter/coupon, order/coupon, order/usecoupon), course orders (the school
// API's order/detail, order/cancel, order/prepare and the payment parameters) and the shop's api.php methods for
// products, cart, orders and addresses. Payment parameters are handed out, but nothing over HTTP pays an order.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrdersRoutes implements Routes {

    private static final String V1 = "/api/v1/";
    private static final String SCHOOL = "/mapi_v3/";

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.any(V1 + "ucenter/coupon", this::coupons);
        server.any(V1 + "order/coupon", this::orderCoupons);
        server.any(V1 + "order/usecoupon", this::useCoupon);
        server.any(SCHOOL + "order/detail", this::schoolOrderDetail);
        server.any(SCHOOL + "order/cancel", this::schoolOrderCancel);
        server.any(SCHOOL + "order/prepare", this::schoolOrderPrepare);
        server.any(SCHOOL + "trade/buildAlipay", r -> Reply.ok(Json.obj("requestString", alipayString(unpaidSchoolOrder(r)))));
        server.any(SCHOOL + "order/buildWxpay", r -> Reply.ok(Json.obj("wxpayParam", wxpayParam(unpaidSchoolOrder(r)))));
        shop(server, "product.detail", this::productDetail);
        shop(server, "product.reviews", this::productReviews);
        shop(server, "cart.add", this::cartAdd);
        shop(server, "cart.lists", this::cartLists);
        shop(server, "user.cart_num", r -> Reply.shop(0, "", Json.obj("num", cartRows(r.requireUid()).size())));
        shop(server, "order.lists", this::shopOrders);
        shop(server, "order.detail", r -> Reply.shop(0, "", Json.obj("order", shopOrderJson(shopOrder(r)))));
        shop(server, "order.cancel", r -> shopOrderChange(r, "unpaid", "cancelled"));
        shop(server, "order.receive", r -> shopOrderChange(r, "delivered", "finished"));
        shop(server, "order.tongji", this::shopOrderCounts);
        shop(server, "order.pay", this::shopOrderPay);
        shop(server, "user_address.lists", this::addresses);
        shop(server, "user_address.fetch", r -> Reply.shop(0, "", Json.obj("address", address(r))));
        shop(server, "user_address.delete", this::addressDelete);
        shop(server, "user_address.set_default", this::addressSetDefault);
    }

    private static void shop(StubServer server, String method, Handler handler) {
        server.route("POST", null, "/api.php", "method", method, handler);
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(state.now()));
    }

    // ---- coupons ----

    /** Valid: unused and not past its expiry day; everything else is invalid (used: status 1, expired: status 2). */
    private boolean couponValid(JsonObject c) {
        return Json.integer(c, "status", 0) == 0 && Json.str(c, "expire_time", "").compareTo(today()) >= 0;
    }

    private JsonObject couponJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("uid");
        boolean valid = couponValid(c);
        o.addProperty("tab", valid ? "valid" : "invalid");
        if (!valid && Json.integer(c, "status", 0) == 0) {
            o.addProperty("status", "2");
        }
        return o;
    }

    /** The user's coupons of one tab ("valid" / "invalid"), page by page. */
    private Reply coupons(Req r) {
        int uid = r.requireUid();
        String tab = r.str("tab", "valid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : state.where("coupons", "uid", uid)) {
            if (couponValid(c) == "valid".equals(tab)) {
                rows.add(couponJson(c));
            }
        }
        int size = Math.max(1, r.integer("size", 15));
        int from = Math.max(0, (r.integer("page", 1) - 1) * size);
        return Reply.ok(Json.obj("coupons", Json.arr(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())))));
    }

    /** The user's valid coupons for a price: is_use "ok" when the price reaches the coupon's "full" amount. */
    private Reply orderCoupons(Req r) {
        int uid = r.requireUid();
        double price = parse(r.str("price"));
        JsonArray list = new JsonArray();
        for (JsonObject c : state.where("coupons", "uid", uid)) {
            if (!couponValid(c)) {
                continue;
            }
            JsonObject o = couponJson(c);
            double dec = "0".equals(Json.str(c, "type", "0")) ? parse(Json.str(c, "amount", "0"))
                    : Math.round(price * (10 - parse(Json.str(c, "discount", "10"))) * 10) / 100.0;
            dec = Math.min(dec, price);
            boolean usable = price >= parse(Json.str(c, "full", "0"));
            o.addProperty("is_use", usable ? "ok" : "no");
            o.addProperty("dec_price", money(dec));
            o.addProperty("final_price", money(price - dec));
            list.add(o);
        }
        return Reply.ok(Json.obj("coupons", list));
    }

    private Reply useCoupon(Req r) {
        int uid = r.requireUid();
        JsonObject c = state.row("coupons", r.str("coupon_id"));
        if (c == null || Json.integer(c, "uid", 0) != uid || !couponValid(c)) {
            return Reply.err(1, "优惠券不可用");
        }
        c.addProperty("status", 1);
        return Reply.ok(null);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    // ---- course orders (school API; the list is UserCentreRoutes' order/list over the same table) ----

    private JsonObject schoolOrder(Req r, String key, String value) {
        int uid = r.requireUid();
        JsonObject o = state.first("schoolOrders", key, value);
        if (o == null || Json.integer(o, "uid", 0) != uid) {
            throw Reply.fail(1, "订单不存在");
        }
        if (!"paid".equals(Json.str(o, "status", "")) && state.isPaid(uid, "schoolOrder", Json.str(o, "id", ""))) {
            setSchoolState(o, "paid");
        }
        return o;
    }

    /** Keeps the fields the list and the detail show in step with the order's status. */
    private static void setSchoolState(JsonObject o, String status) {
        o.addProperty("status", status);
        String label = "paid".equals(status) ? "<font color=\"#339900\">已付款</font>"
                : "closed".equals(status) ? "<font color=\"#999999\">已关闭</font>" : "<font color=\"#ff6600\">待付款</font>";
        o.addProperty("stateHtml", label);
        o.addProperty("canPaid", "unpaid".equals(status) ? "1" : "0");
        o.addProperty("canClose", "unpaid".equals(status) ? "1" : "0");
    }

    private Reply schoolOrderDetail(Req r) {
        JsonObject copy = schoolOrder(r, "id", r.str("id")).deepCopy();
        copy.remove("uid");
        return Reply.ok(Json.obj("order", copy));
    }

    private Reply schoolOrderCancel(Req r) {
        JsonObject o = schoolOrder(r, "id", r.str("id"));
        if (!"1".equals(Json.str(o, "canClose", "0"))) {
            return Reply.err(1, "订单不能取消");
        }
        setSchoolState(o, "closed");
        return Reply.ok(null);
    }

    /** A new unpaid order for a course; a coupon's dec_price lowers the amount, a free course is paid at once. */
    private Reply schoolOrderPrepare(Req r) {
        int uid = r.requireUid();
        JsonObject course = state.row("courses", r.str("courseId"));
        if (course == null) {
            return Reply.err(1, "课程不存在");
        }
        double amount = "assbuy".equals(r.str("payType")) ? parse(r.str("price")) : parse(Json.str(course, "price", "0"));
        amount = Math.max(0, amount - parse(r.str("dec_price")));
        int id = state.nextId("schoolOrders");
        String sn = new SimpleDateFormat("yyyyMMdd").format(new Date(state.now())) + String.format("%05d", id);
        JsonObject o = Json.obj("id", id, "uid", uid, "sn", sn, "title", Json.str(course, "title", ""),
                "amount", amount, "createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(state.now())),
                "courseId", course.get("id"));
        setSchoolState(o, "unpaid");
        state.insert("schoolOrders", o);
        if (amount == 0) {
            state.setPaid(uid, "course", course.get("id").getAsString());
            setSchoolState(o, "paid");
        }
        return Reply.ok(Json.obj("orderId", String.valueOf(id), "orderSn", sn, "amount", amount, "paid", amount == 0 ? 1 : 0));
    }

    private JsonObject unpaidSchoolOrder(Req r) {
        JsonObject o = schoolOrder(r, "sn", r.str("orderSn"));
        if (!"1".equals(Json.str(o, "canPaid", "0"))) {
            throw Reply.fail(1, "订单已支付或已关闭");
        }
        return o;
    }

    /** The order string the Alipay SDK takes; the stand-in SDK never completes it. */
    private static String alipayString(JsonObject o) {
        return "out_trade_no=\"" + Json.str(o, "sn", "") + "\"&subject=\"" + Json.str(o, "title", "")
                + "\"&total_fee=\"" + Json.str(o, "amount", "0") + "\"";
    }

    private JsonObject wxpayParam(JsonObject o) {
        String sn = Json.str(o, "sn", "");
        return Json.obj("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "stub", "prepayid", "prepay_" + sn,
                "package", "Sign=WXPay", "noncestr", Integer.toHexString(sn.hashCode()),
                "timestamp", String.valueOf(state.now() / 1000), "sign", Integer.toHexString((sn + state.now()).hashCode()));
    }

    // ---- shop (api.php) ----

    private JsonObject product(Object id) {
        JsonObject p = state.row("shopProducts", id);
        if (p == null) {
            throw new Reply.Exit(Reply.shop(1, "商品不存在", null));
        }
        return p;
    }

    private Reply productDetail(Req r) {
        JsonObject p = product(r.str("id"));
        JsonObject data = Json.obj("product", p, "spec", p.has("spec") ? p.get("spec") : new JsonArray(),
                "spec_price", p.has("spec_price") ? p.get("spec_price") : new JsonArray());
        JsonObject user = r.user();
        boolean collect = false;
        for (JsonObject c : state.where("shopCollects", "product_id", p.get("id").getAsInt())) {
            collect |= user != null && Json.integer(c, "uid", 0) == Json.integer(user, "id", 0);
        }
        data.addProperty("collect", collect);
        return Reply.shop(0, "", data);
    }

    private Reply productReviews(Req r) {
        List<JsonObject> rows = state.where("shopReviews", "product_id", r.str("product_id"));
        String star = r.str("star");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) {
            if (star.isEmpty() || star.equals(Json.str(c, "star", ""))) {
                out.add(c);
            }
        }
        return Reply.shop(0, "", Json.obj("reviews", Json.arr(out), "count", out.size()));
    }

    private List<JsonObject> cartRows(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : state.where("shopCart", "uid", uid)) {
            if (Json.integer(c, "fastbuy", 0) == 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** Adds to the cart (or, with fastbuy 1, replaces the single fast-buy row); the stock limits the number. */
    private Reply cartAdd(Req r) {
        int uid = r.requireUid();
        JsonObject p = product(r.str("product_id"));
        int num = r.integer("product_num", 1);
        if (num < 1 || num > Json.integer(p, "num", 0)) {
            return Reply.shop(1, "库存不足", null);
        }
        int fast = r.integer("fastbuy", 0);
        String key = r.str("prorule_key");
        JsonObject row = null;
        for (JsonObject c : state.where("shopCart", "uid", uid)) {
            if (Json.integer(c, "fastbuy", 0) == fast && (fast == 1
                    || (Json.integer(c, "product_id", 0) == p.get("id").getAsInt() && key.equals(Json.str(c, "prorule_key", ""))))) {
                row = c;
            }
        }
        if (row == null) {
            row = state.insert("shopCart", Json.obj("uid", uid, "fastbuy", fast, "product_id", p.get("id"), "prorule_key", key, "num", 0));
        }
        row.addProperty("product_id", p.get("id").getAsInt());
        row.addProperty("num", fast == 1 ? num : Json.integer(row, "num", 0) + num);
        return Reply.shop(0, "", null);
    }

    private Reply cartLists(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cartRows(r.requireUid())) {
            JsonObject p = state.row("shopProducts", Json.str(c, "product_id", ""));
            list.add(Json.obj("id", c.get("id"), "product_id", c.get("product_id"), "num", c.get("num"),
                    "prorule_key", c.get("prorule_key"), "name", p == null ? "" : Json.str(p, "name", ""),
                    "money", p == null ? 0 : p.get("money"), "small_picture", p == null ? "" : Json.str(p, "small_picture", "")));
        }
        return Reply.shop(0, "", Json.obj("lists", list));
    }

    private JsonObject shopOrder(Req r) {
        JsonObject o = state.row("shopOrders", r.str("id"));
        if (o == null || Json.integer(o, "uid", 0) != r.requireUid()) {
            throw new Reply.Exit(Reply.shop(1, "订单不存在", null));
        }
        return o;
    }

    private JsonObject shopOrderJson(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("uid");
        String s = Json.str(o, "status", "");
        copy.addProperty("can_cancel", "unpaid".equals(s));
        copy.addProperty("can_pay", "unpaid".equals(s));
        copy.addProperty("can_receive", "delivered".equals(s));
        return copy;
    }

    /** The user's shop orders, optionally of one status. */
    private Reply shopOrders(Req r) {
        String status = r.str("status");
        JsonArray list = new JsonArray();
        for (JsonObject o : state.where("shopOrders", "uid", r.requireUid())) {
            if (status.isEmpty() || status.equals(Json.str(o, "status", ""))) {
                list.add(shopOrderJson(o));
            }
        }
        return Reply.shop(0, "", Json.obj("lists", list));
    }

    private Reply shopOrderChange(Req r, String from, String to) {
        JsonObject o = shopOrder(r);
        if (!from.equals(Json.str(o, "status", ""))) {
            return Reply.shop(1, "订单状态已变化", null);
        }
        o.addProperty("status", to);
        return Reply.shop(0, "", null);
    }

    private Reply shopOrderCounts(Req r) {
        JsonObject counts = Json.obj("undelivered", 0, "unpaid", 0, "finished", 0, "delivered", 0, "unapplied", 0, "applied", 0);
        for (JsonObject o : state.where("shopOrders", "uid", r.requireUid())) {
            String s = Json.str(o, "status", "");
            if (counts.has(s)) {
                counts.addProperty(s, counts.get(s).getAsInt() + 1);
            }
        }
        return Reply.shop(0, "", counts);
    }

    private Reply shopOrderPay(Req r) {
        JsonObject o = shopOrder(r);
        if (!"unpaid".equals(Json.str(o, "status", ""))) {
            return Reply.shop(1, "订单已支付或已关闭", null);
        }
        JsonObject pay = Json.obj("sn", "S" + Json.str(o, "id", ""), "title", "商城订单", "amount", Json.str(o, "money", "0"));
        return Reply.shop(0, "", "alipay".equals(r.str("pay_type")) ? Json.obj("requestString", alipayString(pay))
                : Json.obj("wxpayParam", wxpayParam(pay)));
    }

    private List<JsonObject> userAddresses(int uid) {
        return state.where("shopAddresses", "uid", uid);
    }

    private JsonObject address(Req r) {
        JsonObject a = state.row("shopAddresses", r.str("id"));
        if (a == null || Json.integer(a, "uid", 0) != r.requireUid()) {
            throw new Reply.Exit(Reply.shop(1, "地址不存在", null));
        }
        return a;
    }

    private Reply addresses(Req r) {
        return Reply.shop(0, "", Json.obj("lists", Json.arr(userAddresses(r.requireUid()))));
    }

    private Reply addressDelete(Req r) {
        state.delete("shopAddresses", address(r).get("id").getAsInt());
        return Reply.shop(0, "", null);
    }

    private Reply addressSetDefault(Req r) {
        JsonObject a = address(r);
        for (JsonObject other : userAddresses(Json.integer(a, "uid", 0))) {
            other.addProperty("is_default", other == a ? 1 : 0);
        }
        return Reply.shop(0, "", null);
    }
}
