// Stand-in for the app's server: the user centre's paths (practice statistics, course orders, VIP plans and
// orders) and the update site (update.xml and the apk it names).
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UserCentreRoutes implements Routes {

    private static final String V1 = "/api/v1/";
    private static final String UPDATE_HOST = "updates.example";

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.any(V1 + "quiz/stat", this::quizStat);
        server.any(V1 + "vip/detail", this::vipDetail);
        server.any(V1 + "vip/order", this::vipOrder);
        server.any("/mapi_v3/order/list", this::schoolOrders);
        server.any("/mapi_v3/order/buildVipWxpay", this::vipWxpay);
        server.any("/mapi_v3/trade/buildVipAlipay", this::vipAlipay);
        server.any("/mapi_v3/course/courselist", this::courseList);
        server.get("/web/{page}", r -> page(r.str("page")));
        server.route("GET", "portal.example", "/reprotocol", r -> page("agreement"));
        server.route("GET", "privacy.example", "/reprotocol", r -> page("privacy"));
        server.route("GET", UPDATE_HOST, "/apk/update.xml", this::updateXml);
        server.route("GET", UPDATE_HOST, "/apk/{name}", this::apk);
    }

    /**
     * Totals over the user's practice: the earlier log (seed) and the exercises handed in (status 2, written by the
     * question-bank paths); a guest has practised nothing.
     */
    private Reply quizStat(Req r) {
        JsonObject user = r.user();
        int total = 0;
        int right = 0;
        int today = 0;
        Set<String> days = new HashSet<>();
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date(state.now()));
        if (user != null) {
            for (JsonObject row : state.where("exerciseLog", "uid", Json.integer(user, "id", 0))) {
                int n = Json.integer(row, "timuNum", 0);
                total += n;
                right += Json.integer(row, "rightNum", 0);
                days.add(Json.str(row, "day", ""));
                if (now.equals(Json.str(row, "day", ""))) {
                    today += n;
                }
            }
            for (JsonObject e : state.where("exercises", "uid", Json.integer(user, "id", 0))) {
                if (Json.integer(e, "status", 0) != 2 || !e.has("timuIds")) {
                    continue;
                }
                int n = e.getAsJsonArray("timuIds").size();
                String day = Json.str(e, "submitTime", "");
                day = day.length() >= 10 ? day.substring(0, 10) : day;
                total += n;
                right += Json.integer(e, "correctNum", 0);
                days.add(day);
                if (now.equals(day)) {
                    today += n;
                }
            }
        }
        return Reply.ok(Json.obj("totalTimuNum", total, "exerciseDays", days.size(), "todayTimuNum", today,
                "correctRate", (total == 0 ? 0 : right * 100 / total) + "%"));
    }

    private Reply vipDetail(Req r) {
        return Reply.ok(Json.obj("goods", Json.arr(state.table("vipGoods")), "power", Json.arr(state.table("vipPowers"))));
    }

    /** Creates an unpaid VIP order; nothing over HTTP pays it (the payment stand-ins answer unpaid). */
    private Reply vipOrder(Req r) {
        int uid = r.requireUid();
        JsonObject goods = state.row("vipGoods", r.str("gid"));
        if (goods == null) {
            return Reply.err(1, "会员套餐不存在");
        }
        String sn = "VIP" + state.now() + uid;
        state.insert("vipOrders", Json.obj("id", state.nextId("vipOrders"), "sn", sn, "uid", uid,
                "gid", goods.get("id"), "amount", goods.get("price"), "status", "unpaid"));
        return Reply.ok(Json.obj("sn", sn));
    }

    /** The user's own VIP order of the sn sent, or a refusal. */
    private JsonObject ownVipOrder(Req r) {
        JsonObject order = state.first("vipOrders", "sn", r.str("orderSn"));
        if (order == null || Json.integer(order, "uid", 0) != r.requireUid()) {
            throw Reply.fail(1, "订单不存在");
        }
        return order;
    }

    /** WeChat pay parameters for a VIP order; the WeChat stand-in answers unpaid, so the order stays unpaid. */
    private Reply vipWxpay(Req r) {
        JsonObject order = ownVipOrder(r);
        String sn = Json.str(order, "sn", "");
        return Reply.ok(Json.obj("wxpayParam", Json.obj("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "stub-partner",
                "prepayid", "wx" + sn, "package", "Sign=WXPay", "noncestr", Integer.toHexString(sn.hashCode()),
                "timestamp", String.valueOf(state.now() / 1000), "sign", Integer.toHexString((sn + state.now()).hashCode()))));
    }

    /** The Alipay order string for a VIP order; the Alipay stand-in answers unpaid. */
    private Reply vipAlipay(Req r) {
        JsonObject order = ownVipOrder(r);
        return Reply.ok(Json.obj("requestString", "out_trade_no=" + Json.str(order, "sn", "")
                + "&total_amount=" + Json.str(order, "amount", "0") + "&subject=VIP"));
    }

    /**
     * The member screen's course list: with vip 1 the member courses (table "vipCourses"), else every course; of the
     * area "tag" when one is sent (a course without areas is in all), a page of "size".
     */
    private Reply courseList(Req r) {
        String area = r.str("tag");
        boolean vip = "1".equals(r.str("vip"));
        JsonArray found = new JsonArray();
        for (JsonObject c : state.table("courses")) {
            String id = Json.str(c, "id", "");
            boolean areaOk = area.isEmpty() || !c.has("areas")
                    || c.getAsJsonArray("areas").toString().contains("\"" + area + "\"");
            if (areaOk && (!vip || state.first("vipCourses", "courseId", id) != null)) {
                found.add(c);
            }
        }
        int size = Math.max(1, r.integer("size", 15));
        int from = (Math.max(1, r.integer("page", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            JsonObject c = found.get(i).getAsJsonObject();
            page.add(Json.obj("id", c.get("id"), "title", c.get("title"), "subtitle", c.get("subtitle"),
                    "price", c.get("price"), "middlePicture", c.get("middlePicture"), "type", c.get("type")));
        }
        return Reply.ok(Json.obj("courses", page));
    }

    /** The signed-in user's course orders, newest first. */
    private Reply schoolOrders(Req r) {
        int uid = r.requireUid();
        JsonArray list = new JsonArray();
        for (JsonObject o : state.where("schoolOrders", "uid", uid)) {
            JsonObject copy = o.deepCopy();
            copy.remove("uid");
            list.add(copy);
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        return Reply.ok(Json.obj("orders", newest));
    }

    /** The web pages About opens (SysUtils.getWebUri() + "help" / "agreement", the agreement and privacy links). */
    private Reply page(String name) {
        JsonObject p = state.object("webPages").getAsJsonObject(name);
        if (p == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Json.str(p, "title", "")
                + "</title></head><body><h1>" + Json.str(p, "title", "") + "</h1><p>" + Json.str(p, "body", "") + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The update description of the newest Android build, in the form update.UpdateXmlParser reads. */
    private Reply updateXml(Req r) {
        JsonObject u = state.object("updateXml");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
        for (String key : new String[]{"packageName", "versionCode", "versionName", "apkUrl"}) {
            xml.append("  <").append(key).append('>').append(Json.str(u, key, "")).append("</").append(key).append(">\n");
        }
        xml.append("  <updateTips>\n");
        JsonObject tips = u.getAsJsonObject("updateTips");
        for (String lang : tips.keySet()) {
            xml.append("    <").append(lang).append('>').append(tips.get(lang).getAsString()).append("</").append(lang).append(">\n");
        }
        xml.append("  </updateTips>\n</update>\n");
        return new Reply(200, "text/xml; charset=utf-8", xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Reply apk(Req r) {
        byte[] data = state.file(Json.str(state.object("updateXml"), "apkFile", ""));
        if (data == null || !Json.str(state.object("updateXml"), "apkUrl", "").endsWith("/" + r.str("name"))) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        return Reply.bytes(data, "application/vnd.android.package-archive");
    }
}
