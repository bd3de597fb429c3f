// Stand-in for the app's server: the account paths of the login / profile area (third-party sign-in and binding,
// nickname, user name, gender, avatar upload, e-mail and mobile change with a code, the user's exam).
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

public class AccountRoutes implements Routes {

    private static final String V1 = "/api/v1/";

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.any(V1 + "sso/login", this::ssoLogin);
        server.any(V1 + "sso/bind", this::ssoBind);
        server.any(V1 + "sso/unbind", this::ssoUnbind);
        server.any(V1 + "nickname/modify", r -> modifyField(r, "nickname", "昵称不能为空"));
        server.any(V1 + "username/modify", r -> modifyField(r, "username", "用户名不能为空"));
        server.any(V1 + "email/modify", this::modifyEmail);
        server.any(V1 + "mobile/modify", this::modifyMobile);
        server.any(V1 + "avatar/upload", this::uploadAvatar);
        server.any(V1 + "xingce/getExam", this::getExam);
        // SysUtils.getServiceUrl("user/modify_gender"): a plain {error, errmsg, gender} answer
        server.post("/api/user/modify_gender", this::modifyGender);
    }

    private JsonObject withUser(JsonObject account) {
        return Json.obj("user", state.userJson(account));
    }

    /** The account bound to a third-party identity (table "ssoBindings": platform, fromId, uid). */
    private JsonObject boundAccount(String platform, String fromId) {
        for (JsonObject b : state.where("ssoBindings", "platform", platform)) {
            if (fromId.equals(Json.str(b, "fromId", ""))) {
                return state.row("accounts", Json.integer(b, "uid", 0));
            }
        }
        return null;
    }

    /**
     * A new account registered from the bind-phone screen (user/register with "partner") keeps the third-party
     * identity, so that the next sign-in with it gives bind 1, and takes its nickname, gender and avatar.
     */
    static void takePartner(State state, JsonObject account, JsonObject partner) {
        String platform = Json.str(partner, "platform", "");
        String fromId = Json.str(partner, "fromId", "");
        if (platform.isEmpty() || fromId.isEmpty()) {
            return;
        }
        if (state.where("ssoBindings", "platform", platform).stream()
                .noneMatch(b -> fromId.equals(Json.str(b, "fromId", "")))) {
            state.insert("ssoBindings", Json.obj("platform", platform, "fromId", fromId,
                    "uid", Json.integer(account, "id", 0)));
        }
        JsonArray bound = account.getAsJsonArray("bindPlatforms");
        if (!bound.toString().contains("\"" + platform + "\"")) {
            bound.add(platform);
        }
        String nickname = Json.str(partner, "nickname", "");
        if (!nickname.isEmpty()) {
            account.addProperty("nickname", nickname);
        }
        String gender = Json.str(partner, "gender", "");
        account.addProperty("gender", "1".equals(gender) ? "male" : "2".equals(gender) ? "female" : "");
        String avatar = Json.str(partner, "avatar", "");
        if (!avatar.isEmpty()) {
            account.addProperty("avatar", avatar);
            account.addProperty("mediumAvatar", avatar);
        }
    }

    /** bind 1: the identity belongs to an account, which is signed in; bind 0: the app asks for a phone number. */
    private Reply ssoLogin(Req r) {
        String platform = r.str("platform");
        String fromId = r.str("fromId");
        if (platform.isEmpty() || fromId.isEmpty()) {
            return Reply.err(1, "登录信息不完整");
        }
        JsonObject account = boundAccount(platform, fromId);
        if (account == null) {
            return Reply.ok(Json.obj("bind", 0));
        }
        return Reply.ok(Json.obj("bind", 1, "token", state.issueToken(account), "user", state.userJson(account)));
    }

    private Reply ssoBind(Req r) {
        JsonObject account = r.requireUser();
        String platform = r.str("platform");
        String fromId = r.str("fromId");
        if (platform.isEmpty() || fromId.isEmpty()) {
            return Reply.err(1, "绑定信息不完整");
        }
        JsonObject other = boundAccount(platform, fromId);
        if (other != null && other != account) {
            return Reply.err(1, "该账号已绑定其他用户");
        }
        if (other == null) {
            state.insert("ssoBindings", Json.obj("platform", platform, "fromId", fromId,
                    "uid", Json.integer(account, "id", 0)));
        }
        JsonArray bound = account.getAsJsonArray("bindPlatforms");
        if (!bound.toString().contains("\"" + platform + "\"")) {
            bound.add(platform);
        }
        return Reply.ok(withUser(account));
    }

    private Reply ssoUnbind(Req r) {
        JsonObject account = r.requireUser();
        String platform = r.str("platform");
        JsonArray bound = account.getAsJsonArray("bindPlatforms");
        boolean found = false;
        for (Iterator<JsonElement> it = bound.iterator(); it.hasNext(); ) {
            if (platform.equals(it.next().getAsString())) {
                it.remove();
                found = true;
            }
        }
        if (!found) {
            return Reply.err(1, "尚未绑定该账号");
        }
        int uid = Json.integer(account, "id", 0);
        state.table("ssoBindings").removeIf(b -> Json.integer(b, "uid", 0) == uid
                && platform.equals(Json.str(b, "platform", "")));
        return Reply.ok(withUser(account));
    }

    private Reply modifyField(Req r, String field, String emptyMessage) {
        JsonObject account = r.requireUser();
        String value = r.str(field).trim();
        if (value.isEmpty()) {
            return Reply.err(1, emptyMessage);
        }
        JsonObject other = state.first("accounts", field, value);
        if ("username".equals(field) && other != null && other != account) {
            return Reply.err(1, "该用户名已被使用");
        }
        account.addProperty(field, value);
        return Reply.ok(withUser(account));
    }

    private void checkPassword(Req r, JsonObject account) {
        if (!state.checkPassword(account, r.str("password"))) {
            throw Reply.fail(1, "登录密码不正确");
        }
    }

    /** ModifyEmail: step 1 checks password and address, 2 sends the e-mail code, 3 checks the code and changes it. */
    private Reply modifyEmail(Req r) {
        JsonObject account = r.requireUser();
        checkPassword(r, account);
        String email = r.str("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.err(1, "邮箱格式不正确");
        }
        JsonObject other = state.first("accounts", "email", email);
        if (other != null && other != account) {
            return Reply.err(1, "该邮箱已被使用");
        }
        int step = r.integer("step", 1);
        if (step == 1) {
            return Reply.ok(new JsonObject());
        }
        if (step == 2) {
            state.issueCode(email, "modify_email");
            return Reply.ok(Json.obj("seconds", state.codeResendSeconds));
        }
        if (!state.useCode(email, "modify_email", r.str("code"))) {
            return Reply.err(1, "验证码错误或已过期");
        }
        account.addProperty("email", email);
        return Reply.ok(withUser(account));
    }

    /** ModifyMobile: step 1 checks password and number and sends the SMS code, 2 checks the code and changes it. */
    private Reply modifyMobile(Req r) {
        JsonObject account = r.requireUser();
        checkPassword(r, account);
        String mobile = r.str("mobile").trim();
        if (!mobile.matches("\\d{11}")) {
            return Reply.err(1, "手机号码格式不正确");
        }
        if (state.first("accounts", "mobile", mobile) != null) {
            return Reply.err(1, "该手机号已注册");
        }
        if (r.integer("step", 1) == 1) {
            state.issueCode(mobile, "modify_mobile");
            return Reply.ok(Json.obj("seconds", state.codeResendSeconds));
        }
        if (!state.useCode(mobile, "modify_mobile", r.str("code"))) {
            return Reply.err(1, "验证码错误或已过期");
        }
        account.addProperty("mobile", mobile);
        return Reply.ok(withUser(account));
    }

    private Reply uploadAvatar(Req r) {
        JsonObject account = r.requireUser();
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) {
            return Reply.err(1, "请选择图片");
        }
        String url = state.putFile("avatar-" + Json.integer(account, "id", 0) + "-" + state.now() + ".png", data);
        account.addProperty("avatar", url);
        account.addProperty("mediumAvatar", url);
        return Reply.ok(withUser(account));
    }

    /** The exam the user prepares for: the account's menu / setName. */
    private Reply getExam(Req r) {
        JsonObject account = r.requireUser();
        String name = Json.str(account, "setName", "");
        if (name.isEmpty()) {
            return Reply.ok(new JsonObject());
        }
        return Reply.ok(Json.obj("exam", Json.obj("id", Json.integer(account, "menu", 0), "name", name)));
    }

    private Reply modifyGender(Req r) {
        JsonObject account = state.row("accounts", r.str("uid"));
        JsonObject out = new JsonObject();
        if (account == null || !state.checkPassword(account, r.str("password"))) {
            out.addProperty("error", 1);
            out.addProperty("errmsg", "登录信息已失效");
            return Reply.json(out);
        }
        String gender = "1".equals(r.str("gender")) ? "male" : "2".equals(r.str("gender")) ? "female" : "";
        if (gender.isEmpty()) {
            out.addProperty("error", 1);
            out.addProperty("errmsg", "请选择您的性别");
            return Reply.json(out);
        }
        account.addProperty("gender", gender);
        out.addProperty("error", 0);
        out.addProperty("gender", gender);
        return Reply.json(out);
    }
}
