// Stand-in for the DBY live SDK's native library (libDBYSdk, which can't be had): a Robolectric shadow of
// DBYSDK's native methods that talks to the stand-in server's live room (room.classroom.example) over HTTP and
// calls DBYSDK's callback methods from its own thread, as the native side does. Media stay silent. Installed for
// every Robolectric run (shadows= in src/test/resources/robolectric.properties).
package com.belriro.hoststubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanberio.live.DBYSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Implements(value = DBYSDK.class, isInAndroidSdk = false)
public class ShadowDBYSDK {

    private static final String ROOM = "http://room.classroom.example/room/";
    private static final Set<ShadowDBYSDK> CONNECTED = new CopyOnWriteArraySet<>();

    @RealObject private DBYSDK real;
    private String roomId = "";
    private String uid = "";
    private String nickname = "";
    private volatile boolean running;
    private int after;

    @Implementation
    protected int initPartnerIdAndAppKey(String partnerId, String appKey) {
        return 0;
    }

    @Implementation
    protected int startDBY(String userId, String nickname, String roomId, int role, int timeout) {
        this.uid = userId;
        this.nickname = nickname;
        this.roomId = roomId;
        JsonObject reply = post("join", "uid", userId, "nickname", nickname, "role", String.valueOf(role));
        int code = reply.get("code").getAsInt();
        if (code != 0) {
            return code;
        }
        final JsonObject room = reply.getAsJsonObject("data");
        running = true;
        CONNECTED.add(this);
        Thread t = new Thread(() -> {
            call("initPresentation", String.class, room.get("slideBase").getAsString(), int.class, room.get("slideCount").getAsInt(),
                    int.class, room.get("currentSlide").getAsInt(), int.class, 0, String.class, null, String.class, room.get("title").getAsString());
            call("TeacherStatus", boolean.class, room.get("teacherOnline").getAsBoolean(), byte[].class, "teacher".getBytes(StandardCharsets.UTF_8));
            call("OnlineUserCount", int.class, room.get("users").getAsInt());
            while (running) {
                poll();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "dby-native");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    /** New room messages go to DBYSDK as the native side hands them on: chat as a byte map list, quiz as a broadcast. */
    private void poll() {
        JsonObject reply = get("messages?after=" + after);
        if (reply == null || reply.get("code").getAsInt() != 0) {
            return;
        }
        ArrayList<HashMap<String, byte[]>> chats = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonObject("data").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            after = Math.max(after, m.get("id").getAsInt());
            String type = m.get("type").getAsString();
            if ("chat".equals(type) && !uid.equals(m.get("uid").getAsString())) {
                HashMap<String, byte[]> chat = new HashMap<>();
                chat.put("username", bytes(m.get("username").getAsString()));
                chat.put("role", bytes(m.get("role").getAsString()));
                chat.put("msg", bytes(encode(m.get("message").getAsString())));
                chat.put("timestamp", bytes(m.get("timestamp").getAsString()));
                chat.put("uid", bytes(m.get("uid").getAsString()));
                chats.add(chat);
            } else if ("vote".equals(type)) {
                HashMap<String, String> broadcast = new HashMap<>();
                broadcast.put("t", m.get("t").getAsString());
                broadcast.put("json", m.get("json").getAsString());
                call("clientBroadcast", HashMap.class, broadcast);
            }
        }
        if (!chats.isEmpty()) {
            call("showChatMessageUserNamebyte", ArrayList.class, chats);
        }
    }

    @Implementation
    protected int sendTextMsg(String textMsg) {
        JsonObject reply = post("chat", "uid", uid, "username", nickname, "role", "2", "message", decode(textMsg));
        return reply.get("code").getAsInt();
    }

    @Implementation
    protected int raiseHand() {
        return post("hand", "uid", uid).getAsJsonObject("data").get("result").getAsInt();
    }

    @Implementation
    protected int sendanswerbroadcast(int allow) {
        return post("vote", "uid", uid, "option", String.valueOf(allow)).getAsJsonObject("data").get("result").getAsInt();
    }

    @Implementation
    protected int stopDBY() {
        running = false;
        CONNECTED.remove(this);
        return 0;
    }

    /** When the stand-in server stops (ServerRule): every room still joined is left (the app's process ends there). */
    public static void leaveRooms() {
        for (ShadowDBYSDK s : CONNECTED) {
            s.running = false;
        }
        CONNECTED.clear();
    }

    @Implementation
    protected String getRoomId() {
        return roomId;
    }

    @Implementation
    protected String getUid() {
        return uid;
    }

    @Implementation
    protected void setUsingUdp(boolean useUdp) {
    }

    @Implementation
    protected void setVersion(String version) {
    }

    @Implementation
    protected void setLogPath(String path, boolean flag) {
    }

    @Implementation
    protected void setisHardCode(boolean enableHardCode) {
    }

    @Implementation
    protected void sendMicReq(boolean isMicReq) {
    }

    @Implementation
    protected void sendCamReq(boolean isCamReq) {
    }

    @Implementation
    protected void sendReceivedVideoReq(boolean cameraState) {
    }

    @Implementation
    protected int pauseApi() {
        return 0;
    }

    @Implementation
    protected int recoveryApi() {
        return 0;
    }

    @Implementation
    protected void switchToDev(int devModel) {
    }

    private void call(String method, Object... typesAndValues) {
        ClassParameter<?>[] params = new ClassParameter<?>[typesAndValues.length / 2];
        for (int i = 0; i < params.length; i++) {
            params[i] = cp((Class<?>) typesAndValues[2 * i], typesAndValues[2 * i + 1]);
        }
        ReflectionHelpers.callInstanceMethod(real, method, params);
    }

    @SuppressWarnings("unchecked")
    private static <T> ClassParameter<T> cp(Class<T> type, Object value) {
        return ClassParameter.from(type, (T) value);
    }

    private JsonObject post(String path, String... form) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=').append(encode(form[i + 1]));
        }
        return request("POST", path, body.toString());
    }

    private JsonObject get(String path) {
        return request("GET", path, null);
    }

    private JsonObject request(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ROOM + roomId + "/" + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
            }
        } catch (Exception e) {
            JsonObject failed = new JsonObject();
            failed.addProperty("code", -1);
            return failed;
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
