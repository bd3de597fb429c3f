// Stand-in for the WeChat and Weibo open platforms (sign-in services, not rebuilt): the three https paths the app's
// third-party sign-in reads (WeChat code -> access token -> user info, Weibo user info), reached through the TLS
// front. The identity comes from the sign-in code or uid the SDK stand-ins hand the app; nothing else is kept.
package com.belriro.stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignInPlatformRoutes implements Routes {

    private static final String WEIXIN = "api.weixin.qq.com";
    private static final String WEIBO = "api.weibo.com";

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.route("GET", WEIXIN, "/sns/oauth2/access_token", this::weixinToken);
        server.route("GET", WEIXIN, "/sns/userinfo", this::weixinUser);
        server.route("GET", WEIBO, "/2/users/show.json", this::weiboUser);
    }

    private static String hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply weixinError(int code, String message) {
        return Reply.json(Json.obj("errcode", code, "errmsg", message));
    }

    /** A code is good once (table "weixinCodes" keeps the used ones); the openid follows from the app and the code. */
    private Reply weixinToken(Req r) {
        String appId = r.str("appid");
        String code = r.str("code");
        if (appId.isEmpty() || r.str("secret").isEmpty()) {
            return weixinError(40013, "invalid appid");
        }
        if (code.isEmpty() || !"authorization_code".equals(r.str("grant_type"))) {
            return weixinError(40029, "invalid code");
        }
        if (state.first("weixinCodes", "code", code) != null) {
            return weixinError(40163, "code been used");
        }
        state.insert("weixinCodes", Json.obj("code", code));
        String openid = "o" + hex("openid:" + appId + ":" + code).substring(0, 27);
        String token = hex("token:" + openid + ":" + state.now());
        state.insert("weixinTokens", Json.obj("token", token, "openid", openid,
                "unionid", "u" + hex("unionid:" + code).substring(0, 27)));
        return Reply.json(Json.obj("access_token", token, "expires_in", 7200, "refresh_token", hex("refresh:" + token),
                "openid", openid, "scope", "snsapi_userinfo"));
    }

    private Reply weixinUser(Req r) {
        JsonObject t = state.first("weixinTokens", "token", r.str("access_token"));
        if (t == null || !Json.str(t, "openid", "").equals(r.str("openid"))) {
            return weixinError(40001, "invalid credential, access_token is invalid or not latest");
        }
        String openid = Json.str(t, "openid", "");
        return Reply.json(Json.obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                "sex", 0, "province", "", "city", "", "country", "", "headimgurl", "",
                "privilege", new String[0], "unionid", Json.str(t, "unionid", "")));
    }

    /** The user of a numeric uid, given a token (the SDK stand-in's token is not known here). */
    private Reply weiboUser(Req r) {
        String uid = r.str("uid");
        if (r.str("access_token").isEmpty()) {
            return Reply.json(Json.obj("error", "auth faild!", "error_code", 21301, "request", "/2/users/show.json"));
        }
        if (!uid.matches("\\d+")) {
            return Reply.json(Json.obj("error", "User does not exists!", "error_code", 20003,
                    "request", "/2/users/show.json"));
        }
        String name = "微博用户" + uid.substring(Math.max(0, uid.length() - 4));
        return Reply.json(Json.obj("id", Long.parseLong(uid), "idstr", uid, "screen_name", name, "name", name,
                "gender", "n", "profile_image_url", ""));
    }
}
