// Stand-in for the app's server: coupons (ucenter/coupon, order/coupon, order/usecoupon), course orders (the school
// API's order/detail, order/cancel, order/prepare and the payment parameters) and the shop's api.php methods for
// products, cart, orders and addresses. Payment parameters are handed out, but nothing over HTTP pays an order.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        shop(server, "default.index", this::storeIndex);
        shop(server, "product.lists", this::productLists);
        shop(server, "product.detail", this::productDetail);
        shop(server, "product.reviews", this::productReviews);
        shop(server, "collect.toggle", this::collectToggle);
        shop(server, "collect.batch_add", this::collectBatch);
        shop(server, "cart.add", this::cartAdd);
        shop(server, "cart.lists", r -> cartData(r.requireUid()));
        shop(server, "cart.modify", this::cartModify);
        shop(server, "cart.delete", this::cartDelete);
        shop(server, "cart.select", this::cartSelect);
        shop(server, "user.cart_num", r -> Reply.shop(0, "", Json.obj("num", cartRows(r.requireUid(), 0).size())));
        shop(server, "order.checkout", this::checkout);
        shop(server, "order.create", this::orderCreate);
        shop(server, "order.lists", this::shopOrders);
        shop(server, "order.detail", r -> Reply.shop(0, "", Json.obj("order", shopOrderJson(shopOrder(r, "id")))));
        shop(server, "order.cancel", r -> shopOrderChange(r, "notpay", "closed"));
        shop(server, "order.receive", r -> shopOrderChange(r, "send", "success"));
        shop(server, "order.tongji", this::shopOrderCounts);
        shop(server, "order.pay", this::shopOrderPay);
        shop(server, "order.comment", this::orderComment);
        shop(server, "user_address.lists", this::addresses);
        shop(server, "user_address.fetch", r -> Reply.shop(0, "", Json.obj("address", addressJson(address(r)))));
        shop(server, "user_address.create", r -> addressSave(r, false));
        shop(server, "user_address.edit", r -> addressSave(r, true));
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

    private int secondsLeft(String day) {
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() + 86400000L;
            return (int) Math.min(Integer.MAX_VALUE, Math.max(0, (end - state.now()) / 1000));
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private JsonObject couponJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("uid");
        boolean valid = couponValid(c);
        o.addProperty("tab", valid ? "valid" : "invalid");
        // seconds left until the end of the expiry day (the tab's countdown), 0 once no longer valid
        o.addProperty("keep_expire_time", valid ? secondsLeft(Json.str(c, "expire_time", "")) : 0);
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
        if ("expAsc".equals(r.str("sort"))) {
            rows.sort((a, b) -> Json.str(a, "expire_time", "").compareTo(Json.str(b, "expire_time", "")));
        }
        int size = Math.max(1, r.integer("size", 15));
        int from = Math.max(0, (r.integer("page", 1) - 1) * size);
        return Reply.ok(Json.obj("coupons", Json.arr(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())))));
    }

    /** The user's valid coupons for a price (the course's, when course_id names one): is_use "ok" when it reaches "full". */
    private Reply orderCoupons(Req r) {
        int uid = r.requireUid();
        JsonObject course = state.row("courses", r.str("course_id"));
        double price = parse(course != null ? Json.str(course, "price", "0") : r.str("price"));
        JsonArray list = new JsonArray();
        for (JsonObject c : state.where("coupons", "uid", uid)) {
            if (!couponValid(c)) {
                continue;
            }
            JsonObject o = couponJson(c);
            double dec = decPrice(c, price);
            boolean usable = price >= parse(Json.str(c, "full", "0"));
            o.addProperty("is_use", usable ? "ok" : "no");
            o.addProperty("dec_price", money(dec));
            o.addProperty("final_price", money(price - dec));
            list.add(o);
        }
        return Reply.ok(Json.obj("coupons", list));
    }

    /** What a coupon takes off a price: its amount (type 0) or its discount ("8": 20% off), at most the price. */
    private static double decPrice(JsonObject c, double price) {
        double dec = "0".equals(Json.str(c, "type", "0")) ? parse(Json.str(c, "amount", "0"))
                : Math.round(price * (10 - parse(Json.str(c, "discount", "10"))) * 10) / 100.0;
        return Math.min(dec, price);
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

    /**
     * A new unpaid order for a course at the course's price, less what coupon_id takes off when it is a valid coupon of
     * the account that the price reaches. A price or discount sent by the client is not read; only an amount of 0 so
     * reached (a free course) is paid at once.
     */
    private Reply schoolOrderPrepare(Req r) {
        int uid = r.requireUid();
        JsonObject course = state.row("courses", r.str("courseId"));
        if (course == null) {
            return Reply.err(1, "课程不存在");
        }
        double price = parse(Json.str(course, "price", "0"));
        double dec = 0;
        if (r.has("coupon_id")) {
            JsonObject c = state.row("coupons", r.str("coupon_id"));
            if (c == null || Json.integer(c, "uid", 0) != uid || !couponValid(c) || price < parse(Json.str(c, "full", "0"))) {
                return Reply.err(1, "优惠券不可用");
            }
            dec = decPrice(c, price);
        }
        double amount = Math.round((price - dec) * 100) / 100.0;
        int id = state.nextId("schoolOrders");
        String sn = new SimpleDateFormat("yyyyMMdd").format(new Date(state.now())) + String.format("%05d", id);
        JsonObject o = Json.obj("id", id, "uid", uid, "sn", sn, "title", Json.str(course, "title", ""),
                "amount", amount, "createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(state.now())),
                "courseId", course.get("id"));
        setSchoolState(o, "unpaid");
        state.insert("schoolOrders", o);
        if (amount == 0) { // free by the server's own data (a course priced 0, or a held coupon that covers it)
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

    /** A product as the shop screens read it (price of the chosen spec when a key is given). */
    private static JsonObject productJson(JsonObject p, String key) {
        JsonObject o = Json.obj("id", p.get("id"), "name", Json.str(p, "name", ""), "num", Json.integer(p, "num", 0),
                "sellnum", Json.integer(p, "sellnum", 0), "middle_picture", Json.str(p, "middle_picture", ""),
                "money", price(p, key), "small_picture", Json.str(p, "small_picture", ""),
                "large_picture", Json.str(p, "large_picture", ""), "intro", Json.str(p, "intro", ""));
        return o;
    }

    private static double price(JsonObject p, String key) {
        if (key != null && p.has("spec_price")) {
            for (JsonElement e : p.getAsJsonArray("spec_price")) {
                if (key.equals(Json.str(e.getAsJsonObject(), "itemKey", null))) {
                    return parse(Json.str(e.getAsJsonObject(), "money", "0"));
                }
            }
        }
        return parse(Json.str(p, "money", "0"));
    }

    /** "1_3" names one option of each spec by its cid: [{name: spec title, value: option title}, ...]. */
    private static JsonArray itemNames(JsonObject p, String key) {
        JsonArray out = new JsonArray();
        if (key == null || key.isEmpty() || !p.has("spec")) {
            return out;
        }
        for (String cid : key.split("_")) {
            for (JsonElement spec : p.getAsJsonArray("spec")) {
                for (JsonElement item : spec.getAsJsonObject().getAsJsonArray("item")) {
                    if (cid.equals(Json.str(item.getAsJsonObject(), "cid", ""))) {
                        out.add(Json.obj("name", Json.str(spec.getAsJsonObject(), "title", ""), "value", Json.str(item.getAsJsonObject(), "title", "")));
                    }
                }
            }
        }
        return out;
    }

    private List<JsonObject> products(String key, Object value) {
        return key == null ? state.table("shopProducts") : state.where("shopProducts", key, value);
    }

    private static JsonArray productList(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject p : rows) {
            a.add(productJson(p, null));
        }
        return a;
    }

    private Reply storeIndex(Req r) {
        JsonArray groups = new JsonArray();
        for (JsonObject tag : state.table("shopTags")) {
            groups.add(Json.obj("tag_id", tag.get("id"), "tag_name", Json.str(tag, "name", ""),
                    "products", productList(products("tag_id", tag.get("id").getAsInt()))));
        }
        return Reply.shop(0, "", Json.obj("tags", Json.arr(state.table("shopTags")),
                "tuijian", productList(products("tuijian", 1)), "groups", groups));
    }

    /** Products of a tag (0: all), or the recommended ones with tj=1, page by page; the tags come with page 1. */
    private Reply productLists(Req r) {
        int tag = r.integer("tag_id", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : products("1".equals(r.str("tj")) ? "tuijian" : null, 1)) {
            if (tag == 0 || Json.integer(p, "tag_id", 0) == tag) {
                rows.add(p);
            }
        }
        int size = Math.max(1, r.integer("size", 10));
        int page = Math.max(1, r.integer("page", 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        return Reply.shop(0, "", Json.obj("has_tag", page == 1 ? 1 : 0, "tags", Json.arr(state.table("shopTags")),
                "products", productList(rows.subList(from, Math.min(rows.size(), from + size))), "count", rows.size()));
    }

    private boolean collected(int uid, int productId) {
        for (JsonObject c : state.where("shopCollects", "uid", uid)) {
            if (Json.integer(c, "product_id", 0) == productId) {
                return true;
            }
        }
        return false;
    }

    private Reply productDetail(Req r) {
        JsonObject p = product(r.str("id"));
        JsonObject user = r.user();
        return Reply.shop(0, "", Json.obj("product", productJson(p, null),
                "spec", p.has("spec") ? p.get("spec") : new JsonArray(),
                "spec_price", p.has("spec_price") ? p.get("spec_price") : new JsonArray(),
                "collect", user != null && collected(Json.integer(user, "id", 0), p.get("id").getAsInt())));
    }

    private Reply productReviews(Req r) {
        String star = r.str("star");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : state.where("shopReviews", "product_id", r.str("product_id"))) {
            if (star.isEmpty() || star.equals(Json.str(c, "star", ""))) {
                rows.add(c);
            }
        }
        int size = Math.max(1, r.integer("size", 10));
        int from = Math.min(rows.size(), (Math.max(1, r.integer("page", 1)) - 1) * size);
        return Reply.shop(0, "", Json.obj("reviews", Json.arr(rows.subList(from, Math.min(rows.size(), from + size))), "count", rows.size()));
    }

    /** Collects or un-collects; result 1 when the product is now collected. */
    private Reply collectToggle(Req r) {
        int uid = r.requireUid();
        int pid = product(r.str("product_id")).get("id").getAsInt();
        for (JsonObject c : state.where("shopCollects", "uid", uid)) {
            if (Json.integer(c, "product_id", 0) == pid) {
                state.table("shopCollects").remove(c);
                return Reply.shop(0, "", Json.obj("result", 0));
            }
        }
        state.insert("shopCollects", Json.obj("uid", uid, "product_id", pid));
        return Reply.shop(0, "", Json.obj("result", 1));
    }

    private Reply collectBatch(Req r) {
        int uid = r.requireUid();
        JsonElement ids = r.jsonParam("product_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                int pid = product(id.getAsString()).get("id").getAsInt();
                if (!collected(uid, pid)) {
                    state.insert("shopCollects", Json.obj("uid", uid, "product_id", pid));
                }
            }
        }
        return Reply.shop(0, "", null);
    }

    /** The user's cart rows (fastbuy 0), or the single row of a "buy now" (fastbuy 1). */
    private List<JsonObject> cartRows(int uid, int fastbuy) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : state.where("shopCart", "uid", uid)) {
            if (Json.integer(c, "fastbuy", 0) == fastbuy) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject cartItemJson(JsonObject c) {
        JsonObject p = product(Json.str(c, "product_id", ""));
        String key = Json.str(c, "item_key", "");
        return Json.obj("id", c.get("id"), "product", productJson(p, key), "num", Json.integer(c, "num", 1), "item_key", key,
                "max_num", Json.integer(p, "num", 0), "status", Json.integer(c, "status", 1), "item_name_list", itemNames(p, key));
    }

    /** Totals of the chosen rows; shipping is the chosen way's fee (the first way's when none is chosen). */
    private JsonObject summary(List<JsonObject> rows, int shippingId) {
        double goods = 0;
        for (JsonObject c : rows) {
            if (Json.integer(c, "status", 1) == 1) {
                goods += price(product(Json.str(c, "product_id", "")), Json.str(c, "item_key", "")) * Json.integer(c, "num", 1);
            }
        }
        double fee = 0;
        List<JsonObject> ways = state.table("shopShipping");
        for (JsonObject w : ways) {
            if (Json.integer(w, "id", 0) == shippingId || (shippingId == 0 && w == ways.get(0))) {
                fee = goods > 0 ? parse(Json.str(w, "fee", "0")) : 0;
            }
        }
        return Json.obj("money", goods + fee, "wl_money", fee, "product_money", goods);
    }

    private Reply cartData(int uid) {
        List<JsonObject> rows = cartRows(uid, 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : rows) {
            list.add(cartItemJson(c));
        }
        return Reply.shop(0, "", Json.obj("result", 1, "cart_list", list, "summary", summary(rows, 0), "num", rows.size()));
    }

    /** Adds to the cart, or with fastbuy 1 replaces the single "buy now" row; the stock limits the number. */
    private Reply cartAdd(Req r) {
        int uid = r.requireUid();
        JsonObject p = product(r.str("product_id"));
        int num = r.integer("product_num", 1);
        int fast = r.integer("fastbuy", 0);
        String key = r.str("prorule_key");
        JsonObject row = null;
        for (JsonObject c : cartRows(uid, fast)) {
            if (fast == 1 || (Json.integer(c, "product_id", 0) == p.get("id").getAsInt() && key.equals(Json.str(c, "item_key", "")))) {
                row = c;
            }
        }
        int total = (row == null || fast == 1 ? 0 : Json.integer(row, "num", 0)) + num;
        if (num < 1 || total > Json.integer(p, "num", 0)) {
            return Reply.shop(1, "库存不足", Json.obj("result", 0));
        }
        if (row == null) {
            row = state.insert("shopCart", Json.obj("uid", uid, "fastbuy", fast, "status", 1));
        }
        row.addProperty("product_id", p.get("id").getAsInt());
        row.addProperty("item_key", key);
        row.addProperty("num", total);
        return cartData(uid);
    }

    private List<JsonObject> ownCartRows(Req r, String idsKey) {
        int uid = r.requireUid();
        List<JsonObject> out = new ArrayList<>();
        JsonElement ids = r.jsonParam(idsKey);
        List<String> wanted = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                wanted.add(id.getAsString());
            }
        } else {
            for (String id : r.str(idsKey).split(",")) {
                wanted.add(id.trim());
            }
        }
        for (JsonObject c : cartRows(uid, 0)) {
            if (wanted.contains(Json.str(c, "id", ""))) {
                out.add(c);
            }
        }
        return out;
    }

    private Reply cartModify(Req r) {
        int uid = r.requireUid();
        JsonObject c = state.row("shopCart", r.str("cart_id"));
        int num = r.integer("num", 0);
        if (c == null || Json.integer(c, "uid", 0) != uid) {
            return Reply.shop(1, "购物车中没有该商品", null);
        }
        if (num < 1 || num > Json.integer(product(Json.str(c, "product_id", "")), "num", 0)) {
            return Reply.shop(1, "库存不足", null);
        }
        c.addProperty("num", num);
        return cartData(uid);
    }

    private Reply cartDelete(Req r) {
        for (JsonObject c : ownCartRows(r, "cart_ids")) {
            state.table("shopCart").remove(c);
        }
        return cartData(r.requireUid());
    }

    private Reply cartSelect(Req r) {
        int status = r.integer("status", 1);
        for (JsonObject c : ownCartRows(r, "cart_ids")) {
            c.addProperty("status", status);
        }
        return cartData(r.requireUid());
    }

    /** The rows an order is made of: the "buy now" row, or the chosen cart rows. */
    private List<JsonObject> orderRows(Req r, int uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : cartRows(uid, r.integer("fastbuy", 0))) {
            if (Json.integer(c, "status", 1) == 1) {
                rows.add(c);
            }
        }
        if (rows.isEmpty()) {
            throw new Reply.Exit(Reply.shop(1, "请选择商品", null));
        }
        return rows;
    }

    private Reply checkout(Req r) {
        int uid = r.requireUid();
        List<JsonObject> rows = orderRows(r, uid);
        JsonArray items = new JsonArray();
        for (JsonObject c : rows) {
            items.add(cartItemJson(c));
        }
        return Reply.shop(0, "", Json.obj("shipping_list", Json.arr(state.table("shopShipping")), "product_list", items,
                "summary", summary(rows, r.integer("shipping_id", 0))));
    }

    /** Makes an unpaid order of the chosen rows, sent to one of the user's addresses; the rows leave the cart. */
    private Reply orderCreate(Req r) {
        int uid = r.requireUid();
        JsonObject a = state.row("shopAddresses", r.str("address_id"));
        if (a == null || Json.integer(a, "uid", 0) != uid) {
            return Reply.shop(1, "请选择收货地址", null);
        }
        List<JsonObject> rows = orderRows(r, uid);
        JsonObject sum = summary(rows, r.integer("shipping_id", 0));
        JsonArray items = new JsonArray();
        for (JsonObject c : rows) {
            items.add(cartItemJson(c));
            state.table("shopCart").remove(c);
        }
        JsonObject o = state.insert("shopOrders", Json.obj("uid", uid, "status", "notpay", "money", sum.get("money"),
                "wl_money", sum.get("wl_money"), "product_money", sum.get("product_money"),
                "atime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(state.now())),
                "user_tname", Json.str(a, "name", ""), "user_phone", Json.str(a, "mobile", ""),
                "user_address", addressText(a) + Json.str(a, "address", ""), "text", r.str("text"), "product_list", items, "reviewed", 0));
        return Reply.shop(0, "", Json.obj("order_id", o.get("id").getAsString(), "amount", sum.get("money")));
    }

    private JsonObject shopOrder(Req r, String idKey) {
        JsonObject o = state.row("shopOrders", r.str(idKey));
        if (o == null || Json.integer(o, "uid", 0) != r.requireUid()) {
            throw new Reply.Exit(Reply.shop(1, "订单不存在", null));
        }
        return o;
    }

    private static final String[][] ORDER_STATES = {
            {"notpay", "<font color=\"#ff6600\">待付款</font>"}, {"paid", "<font color=\"#3399ff\">待发货</font>"},
            {"send", "<font color=\"#3399ff\">待收货</font>"}, {"success", "<font color=\"#339900\">已完成</font>"},
            {"closed", "<font color=\"#999999\">已关闭</font>"}};

    private JsonObject shopOrderJson(JsonObject o) {
        if ("notpay".equals(Json.str(o, "status", "")) && state.isPaid(Json.integer(o, "uid", 0), "shopOrder", Json.str(o, "id", ""))) {
            o.addProperty("status", "paid");
        }
        JsonObject copy = o.deepCopy();
        copy.remove("uid");
        String s = Json.str(o, "status", "");
        for (String[] st : ORDER_STATES) {
            if (st[0].equals(s)) {
                copy.addProperty("state_html", st[1]);
            }
        }
        copy.addProperty("can_paid", "notpay".equals(s) ? "1" : "0");
        copy.addProperty("can_close", "notpay".equals(s) ? "1" : "0");
        copy.addProperty("can_receive", "send".equals(s) ? "1" : "0");
        copy.addProperty("can_review", "success".equals(s) && Json.integer(o, "reviewed", 0) == 0 ? "1" : "0");
        return copy;
    }

    /** The user's orders of one state (notpay, paid, send, success; empty: all), newest first, page by page. */
    private Reply shopOrders(Req r) {
        String st = r.str("state");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = state.where("shopOrders", "uid", r.requireUid());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = shopOrderJson(all.get(i));
            if (st.isEmpty() || st.equals(Json.str(all.get(i), "status", ""))) {
                rows.add(o);
            }
        }
        int size = Math.max(1, r.integer("size", 10));
        int from = Math.min(rows.size(), (Math.max(1, r.integer("page", 1)) - 1) * size);
        return Reply.shop(0, "", Json.obj("info_list", Json.arr(rows.subList(from, Math.min(rows.size(), from + size)))));
    }

    private Reply shopOrderChange(Req r, String from, String to) {
        JsonObject o = shopOrder(r, "id");
        if (!from.equals(Json.str(shopOrderJson(o), "status", ""))) {
            return Reply.shop(1, "订单状态已变化", null);
        }
        o.addProperty("status", to);
        return Reply.shop(0, "", null);
    }

    /** 待发货, 待付款, 已完成, 待收货, 待评价 and 已评价 counts, the order OrderUtil.getTongji hands them on. */
    private Reply shopOrderCounts(Req r) {
        int[] n = new int[6];
        for (JsonObject o : state.where("shopOrders", "uid", r.requireUid())) {
            String s = Json.str(shopOrderJson(o), "status", "");
            boolean reviewed = Json.integer(o, "reviewed", 0) == 1;
            n[0] += "paid".equals(s) ? 1 : 0;
            n[1] += "notpay".equals(s) ? 1 : 0;
            n[2] += "success".equals(s) ? 1 : 0;
            n[3] += "send".equals(s) ? 1 : 0;
            n[4] += "success".equals(s) && !reviewed ? 1 : 0;
            n[5] += reviewed ? 1 : 0;
        }
        return Reply.shop(0, "", Json.obj("undelivered", n[0], "unpaid", n[1], "finished", n[2], "delivered", n[3],
                "unapplied", n[4], "applied", n[5]));
    }

    private Reply shopOrderPay(Req r) {
        JsonObject o = shopOrderJson(shopOrder(r, "id"));
        if (!"1".equals(Json.str(o, "can_paid", "0"))) {
            return Reply.shop(1, "订单已支付或已关闭", null);
        }
        JsonObject pay = Json.obj("sn", "S" + Json.str(o, "id", ""), "title", "商城订单", "amount", Json.str(o, "money", "0"));
        return Reply.shop(0, "", "alipay".equals(r.str("pay_type")) ? Json.obj("requestString", alipayString(pay))
                : Json.obj("wxpayParam", wxpayParam(pay)));
    }

    /** Reviews of a finished order's products: params is a list of {product_id, star, text}. */
    private Reply orderComment(Req r) {
        JsonObject o = shopOrder(r, "order_id");
        if (!"1".equals(Json.str(shopOrderJson(o), "can_review", "0"))) {
            return Reply.shop(1, "订单不能评价", null);
        }
        JsonElement list = r.jsonParam("params");
        JsonObject user = r.requireUser();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                state.insert("shopReviews", Json.obj("product_id", Json.integer(c, "product_id", 0),
                        "user_name", Json.str(user, "nickname", ""), "text", Json.str(c, "text", ""),
                        "star", Json.integer(c, "star", 5), "created_time", today()));
            }
        }
        o.addProperty("reviewed", 1);
        return Reply.shop(0, "", Json.obj("order", shopOrderJson(o)));
    }

    private String addressText(JsonObject a) {
        JsonObject names = state.object("regions");
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"province", "city", "town"}) {
            b.append(Json.str(names, Json.str(a, k, ""), ""));
        }
        return b.toString();
    }

    private JsonObject addressJson(JsonObject a) {
        JsonObject names = state.object("regions");
        JsonObject o = Json.obj("id", a.get("id"), "name", Json.str(a, "name", ""), "province", Json.integer(a, "province", 0),
                "city", Json.integer(a, "city", 0), "town", Json.integer(a, "town", 0), "address", Json.str(a, "address", ""),
                "zipcode", Json.str(a, "zipcode", ""), "mobile", Json.str(a, "mobile", ""), "default", Json.integer(a, "default", 0));
        for (String k : new String[]{"province", "city", "town"}) {
            o.addProperty(k + "_text", Json.str(names, Json.str(a, k, ""), ""));
        }
        o.addProperty("address_id", Json.integer(a, "id", 0));
        return o;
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
        JsonArray list = new JsonArray();
        for (JsonObject a : userAddresses(r.requireUid())) {
            list.add(addressJson(a));
        }
        return Reply.shop(0, "", Json.obj("info_list", list));
    }

    /** Creates (or with an id edits) an address from "info"; name, phone, region and street are required. */
    private Reply addressSave(Req r, boolean edit) {
        int uid = r.requireUid();
        JsonElement info = r.jsonParam("info");
        JsonObject in = info != null && info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
        for (String k : new String[]{"name", "mobile", "province", "address"}) {
            if (Json.str(in, k, "").isEmpty()) {
                return Reply.shop(1, "mobile".equals(k) ? "请填写联系电话" : "请填写完整的收货地址", null);
            }
        }
        JsonObject a = edit ? address(r) : state.insert("shopAddresses", Json.obj("uid", uid));
        for (String k : new String[]{"name", "mobile", "province", "city", "town", "address", "default"}) {
            a.addProperty(k, Json.str(in, k, ""));
        }
        if (Json.integer(a, "default", 0) == 1) {
            for (JsonObject other : userAddresses(uid)) {
                other.addProperty("default", other == a ? 1 : 0);
            }
        }
        return Reply.shop(0, "", Json.obj("id", a.get("id").getAsInt()));
    }

    private Reply addressDelete(Req r) {
        state.table("shopAddresses").remove(address(r));
        return Reply.shop(0, "", null);
    }

    private Reply addressSetDefault(Req r) {
        JsonObject a = address(r);
        for (JsonObject other : userAddresses(Json.integer(a, "uid", 0))) {
            other.addProperty("default", other == a ? 1 : 0);
        }
        return Reply.shop(0, "", null);
    }
}
