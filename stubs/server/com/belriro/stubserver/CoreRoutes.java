// Stand-in for the app's server: the start-up paths (router, system/load, upgrade check, settings), the session
// (user/token, VIP status) and the account paths (login, code login, register, SMS codes, password reset).
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class CoreRoutes implements Routes {

    private static final String V1 = "/api/v1/";

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        // the router the splash asks first (GET index.php?name=<platform>&version=<version>)
        server.get("/index.php", this::router);
        server.any(V1 + "system/load", this::systemLoad);
        server.any(V1 + "system/checkUpgrade", this::checkUpgrade);
        server.any(V1 + "setting/head", this::settingHead);
        server.any(V1 + "setting/index", r -> Reply.ok(settings("kefu", "teach")));
        server.any(V1 + "setting/contact", r -> Reply.ok(state.object("settings").getAsJsonObject("kefu")));
        server.any(V1 + "user/token", this::userToken);
        server.any(V1 + "user/vip", this::userVip);
        server.any(V1 + "user/login", this::login);
        server.any(V1 + "user/codelogin", this::codeLogin);
        server.any(V1 + "user/register", this::register);
        server.any(V1 + "vcode/send", this::sendCode);
        server.any(V1 + "password/reset", this::resetPassword);
        server.any(V1 + "gee/init", this::geeInit);
        server.get("/files/{name}", this::file);
        server.route("HEAD", null, "/files/{name}", this::file); // the downloaders ask the length first
    }

    private JsonObject settings(String... keys) {
        JsonObject s = state.object("settings");
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (s.has(k)) {
                out.add(k, s.get(k).deepCopy());
            }
        }
        return out;
    }

    private JsonObject site(String host) {
        JsonElement e = state.object("sites").get(host);
        return e == null ? null : e.getAsJsonObject();
    }

    private Reply router(Req r) {
        JsonObject site = site(r.host);
        if (site == null || !site.has("url") || !r.has("name")) {
            return Reply.err(1, "未知的应用");
        }
        return Reply.ok(Json.obj("url", site.get("url")));
    }

    /** The base URLs of the other servers, for the mobile host the router handed out. */
    private Reply systemLoad(Req r) {
        JsonObject site = site(r.host);
        if (site == null) {
            return Reply.err(1, "未知的站点");
        }
        JsonObject data = site.deepCopy();
        data.remove("url");
        return Reply.ok(data);
    }

    /** The upgrade entry whose platform is the longest prefix of the platform sent. */
    private JsonObject upgradeFor(String platform) {
        JsonObject best = null;
        String bestKey = "";
        for (Map.Entry<String, JsonElement> e : state.object("upgrade").entrySet()) {
            if (platform.startsWith(e.getKey()) && e.getKey().length() > bestKey.length()) {
                best = e.getValue().getAsJsonObject();
                bestKey = e.getKey();
            }
        }
        return best;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** upgrade: 0 up to date, 1 may upgrade (optional), 2 must upgrade (below minVersion), as the app reads it. */
    private Reply checkUpgrade(Req r) {
        JsonObject u = upgradeFor(r.str("platform"));
        if (u == null || !r.has("version")) {
            return Reply.err(1, "未知的平台");
        }
        String version = r.str("version");
        int upgrade = compareVersions(version, Json.str(u, "minVersion", "0")) < 0 ? 2
                : compareVersions(version, Json.str(u, "version", "0")) < 0 ? 1 : 0;
        return Reply.ok(Json.obj("upgrade", upgrade, "version", u.get("version"),
                "content", u.get("content"), "upgradeUrl", upgrade == 0 ? "" : Json.str(u, "upgradeUrl", "")));
    }

    /** The newest head item of the type asked for (e.g. the launch advert); status 0 when there is none. */
    private Reply settingHead(Req r) {
        JsonObject best = null;
        for (JsonObject h : state.where("heads", "type", r.str("type"))) {
            if (best == null || Json.integer(h, "version", 0) > Json.integer(best, "version", 0)) {
                best = h;
            }
        }
        if (best == null) {
            return Reply.ok(Json.obj("status", 0));
        }
        return Reply.ok(best.deepCopy());
    }

    private JsonObject session(JsonObject account, String token) {
        return Json.obj("token", token, "user", state.userJson(account), "invite", state.object("settings").get("invite"));
    }

    /** Refreshes a session: the same token with a new term; an unknown or expired token gives an empty one (logout). */
    private Reply userToken(Req r) {
        JsonObject account = r.user();
        if (account == null) {
            return Reply.ok(Json.obj("token", ""));
        }
        return Reply.ok(session(account, state.renewToken(r.token())));
    }

    /** is_vip: 0 never bought, 1 running, 2 expired; only tests can make a purchase paid (State.setPaid). */
    private Reply userVip(Req r) {
        int uid = r.requireUid();
        Long until = state.paidUntil(uid, "vip", "member");
        int used = state.where("freeViews", "uid", uid).size();
        int free = Math.max(0, Json.integer(state.object("settings").getAsJsonObject("vip"), "freeViewNum", 0) - used);
        String expire = until == null || until == Long.MAX_VALUE ? ""
                : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(until));
        return Reply.ok(Json.obj("info", Json.obj("is_vip", state.paidStatus(uid, "vip", "member"),
                "expire_time", expire, "free_view_num", free)));
    }

    private Reply login(Req r) {
        String login = r.str("username", r.str("mobile"));
        JsonObject account = state.account(login);
        if (account == null || !state.checkPassword(account, r.str("password"))) {
            return Reply.err(1, "用户名或密码错误");
        }
        return Reply.ok(session(account, state.issueToken(account)));
    }

    private Reply codeLogin(Req r) {
        String mobile = r.str("mobile");
        JsonObject account = state.first("accounts", "mobile", mobile);
        if (account == null) {
            return Reply.err(1, "该手机号尚未注册");
        }
        if (!state.useCode(mobile, null, r.str("code"))) {
            return Reply.err(1, "验证码错误或已过期");
        }
        return Reply.ok(session(account, state.issueToken(account)));
    }

    private Reply sendCode(Req r) {
        String target = r.str("mobile", r.str("email"));
        String type = r.str("type", "login");
        if (target.isEmpty()) {
            return Reply.err(1, "请填写手机号码");
        }
        return issue(target, type);
    }

    /** register: the number must be new; other types (forget, login, bind ...): it must belong to an account. */
    private Reply issue(String target, String type) {
        boolean exists = state.account(target) != null;
        if ("register".equals(type) && exists) {
            return Reply.err(1, "该手机号已注册");
        }
        if (!"register".equals(type) && !exists) {
            return Reply.err(1, "该手机号尚未注册");
        }
        state.issueCode(target, type);
        return Reply.ok(Json.obj("seconds", state.codeResendSeconds));
    }

    /**
     * Register.ok: step 1 checks the number, step 2 sends the code, step 3 (or no step: the other register screens)
     * checks the code and creates the account. The bind-phone screen after a third-party sign-in registers the same
     * way (its code is a "register" one, so the number is new) and hands the partner: see AccountRoutes.takePartner.
     */
    private Reply register(Req r) {
        String mobile = r.str("mobile");
        int step = r.integer("step", 3);
        if (mobile.length() < 11) {
            return Reply.err(1, "手机号码格式不正确");
        }
        JsonObject account = state.first("accounts", "mobile", mobile);
        JsonElement partner = r.jsonParam("partner");
        if (step == 1) {
            return account == null ? Reply.ok(new JsonObject()) : Reply.err(1, "该手机号已注册");
        }
        if (step == 2) {
            return issue(mobile, "register");
        }
        if (account != null) {
            return Reply.err(1, "该手机号已注册");
        }
        if (!state.useCode(mobile, null, r.str("code"))) {
            return Reply.err(1, "验证码错误或已过期");
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", state.nextId("accounts"));
            account.addProperty("username", mobile);
            account.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
            account.addProperty("mobile", mobile);
            account.addProperty("email", "");
            account.addProperty("password", r.str("password"));
            account.addProperty("avatar", "");
            account.addProperty("mediumAvatar", "");
            account.addProperty("gender", "");
            account.add("bindPlatforms", new JsonArray());
            account.addProperty("role", "user");
            account.addProperty("setName", "");
            account.addProperty("menu", "");
            account.addProperty("areaId", "0");
            account.addProperty("areaName", "");
            state.insert("accounts", account);
        }
        if (partner != null && partner.isJsonObject()) {
            AccountRoutes.takePartner(state, account, partner.getAsJsonObject());
        }
        return Reply.ok(session(account, state.issueToken(account)));
    }

    /**
     * ForgetPassword: step 1 checks the number, 2 sends the code, 3 checks the code, 4 sets the password.
     * SetPwdActivity sends step 2 with code and password: that sets the password at once.
     */
    private Reply resetPassword(Req r) {
        String mobile = r.str("mobile");
        JsonObject account = state.first("accounts", "mobile", mobile);
        if (account == null) {
            return Reply.err(1, "该手机号尚未注册");
        }
        int step = r.integer("step", 4);
        if (step == 1) {
            return Reply.ok(new JsonObject());
        }
        if (step == 2 && !r.has("code")) {
            return issue(mobile, "forget");
        }
        if (step == 3) {
            return state.checkCode(mobile, null, r.str("code")) ? Reply.ok(new JsonObject())
                    : Reply.err(1, "验证码错误或已过期");
        }
        if (r.str("password").length() < 6) {
            return Reply.err(1, "密码至少6位");
        }
        if (!state.useCode(mobile, null, r.str("code"))) {
            return Reply.err(1, "验证码错误或已过期");
        }
        account.addProperty("password", r.str("password"));
        return Reply.ok(new JsonObject());
    }

    /** The captcha's first call: a fresh challenge (the captcha SDK is a stand-in; nothing is checked later). */
    private Reply geeInit(Req r) {
        String challenge = Integer.toHexString((r.str("deviceId") + state.now()).hashCode());
        return Reply.ok(Json.obj("success", 1, "gt", Json.str(state.object("settings"), "geetestId", ""),
                "challenge", challenge, "new_captcha", true));
    }

    private Reply file(Req r) {
        byte[] data = state.file(r.str("name"));
        if (data == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        String n = r.str("name");
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg"
                : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        return Reply.bytes(data, type);
    }
}
