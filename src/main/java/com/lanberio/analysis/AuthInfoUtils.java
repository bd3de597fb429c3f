package com.lanberio.analysis;

import com.lanberio.util.EncryptUtils;

import okhttp3.FormBody;

public class AuthInfoUtils {
    public static FormBody getCodeFormBody(String sid,String nickname){
        return new FormBody.Builder().add("code",sid).add("nickname",nickname).build();
    }
    public static String generateUrl(String key, String apiId, String roomId, String uid, String nickname, String userRole) {
        StringBuilder sb = new StringBuilder();
        sb.append("nickname=");
        sb.append(nickname);
        sb.append("&");
        sb.append("partner=");
        sb.append(apiId);
        sb.append("&");
        sb.append("roomId=");
        sb.append(roomId);
        sb.append("&");
        sb.append("timestamp=");
        sb.append(String.valueOf(System.currentTimeMillis()));
        sb.append("&");
        sb.append("uid=");
        sb.append(uid);
        sb.append("&");
        sb.append("userRole=");
        sb.append(userRole);

        // the signature covers the query string followed by the key
        String sign = EncryptUtils.MD5(sb.toString() + key);
        String url = "http://api.vendor.example/api/v4/room/authinfo?";
        sb.append("&");
        sb.append("sign=");
        sb.append(sign);
        url = url + sb.toString();
        return url;
    }
}
