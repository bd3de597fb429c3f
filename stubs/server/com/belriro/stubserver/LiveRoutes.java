// Stand-in for the app's server: live classes. (1) The live-class SDK's resource site serves a finished class as
// the zip an offline download unzips (<roomId>.zip: config.json, playback_mb_1.json DES-encrypted with the client
// key, playback_mb_2.json, the class audio and the PPT pages), built from liveRooms of seed/live.json, also at
// /files/<roomId>.zip (the downloads go around the proxy; tests point LanbeRioClient.BASE_URL there). (2) The
// room service the SDK's native part talks to (host room.classroom.example): join, the room's messages since a
// sequence number (chat it stores, page turns, quiz start/end and answer counts), send chat, raise hand, answer
// the quiz, the teacher's quiz console, and the PPT pages. (2b) The recorded-class (BaiJiaYun) playback room service
// (host replay.lecture-vendor.example): a room's video, PPT pages and chat by room id and token, from playbackRooms of
// seed/live.json, and the page images. (3) The course calls of a recorded class: learning
// time, lesson finished, lesson homework (its rating is CourseRoutes' course/comment/add). (4) The SDK's log
// uploads (log.vendor.example).
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class LiveRoutes implements Routes {

    private static final String RESOURCE_HOST = "resource-android.classroom.example";
    private static final String ROOM_HOST = "room.classroom.example";
    private static final String SCHOOL = "/mapi_v3/";
    private static final String LOG_HOST = "log.vendor.example";
    private static final String PLAYBACK_HOST = "replay.lecture-vendor.example";
    private static final Color[] SLIDE_COLORS = {new Color(0x2e7d32), new Color(0x1565c0), new Color(0xc62828)};

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.route("GET", RESOURCE_HOST, "/{file}", this::classZip);
        try {
            for (JsonObject room : state.table("liveRooms")) {
                // the same zip at http://127.0.0.1:<port>/files/<roomId>.zip, where the replay downloads go (LanbeRioClient.BASE_URL)
                state.putFile(room.get("id").getAsString() + ".zip", classZip(room));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("POST", ROOM_HOST, "/room/{id}/join", this::join);
        server.route("GET", ROOM_HOST, "/room/{id}/messages", this::messages);
        server.route("POST", ROOM_HOST, "/room/{id}/chat", this::chat);
        server.route("POST", ROOM_HOST, "/room/{id}/hand", this::hand);
        server.route("POST", ROOM_HOST, "/room/{id}/vote", this::vote);
        server.route("POST", ROOM_HOST, "/room/{id}/quiz", this::quiz);
        server.route("GET", ROOM_HOST, "/slides/{uuid}/{file}", this::slidePage);
        server.route("POST", LOG_HOST, "/*", this::sdkLog);
        server.route("GET", PLAYBACK_HOST, "/room/{id}", this::playbackRoom);
        server.route("GET", PLAYBACK_HOST, "/room/{id}/{file}", this::playbackPage);
        server.any(SCHOOL + "lesson/learnTime", this::learnTime);
        server.any(SCHOOL + "lesson/learnFinish", this::learnFinish);
        server.any("/api/v1/lesson/paper", this::lessonPapers);
    }

    // ---- the live room ----

    private JsonObject liveClass(Req r) {
        JsonObject room = state.row("liveClasses", r.vars.get("id"));
        if (room == null) {
            throw Reply.fail(1, "直播间不存在");
        }
        return room;
    }

    /** Joining: 10001 before the class starts, 10003 after it ends (the SDK's own status codes), else the room. */
    private Reply join(Req r) {
        JsonObject room = liveClass(r);
        String status = Json.str(room, "status", "");
        if ("notStarted".equals(status)) {
            return Reply.err(10001, "课程未开始");
        }
        if ("ended".equals(status)) {
            return Reply.err(10003, "课程已结束");
        }
        String id = room.get("id").getAsString();
        if (state.where("liveMessages", "room", id).isEmpty()) {
            for (JsonElement c : room.getAsJsonArray("chats")) {
                JsonObject chat = c.getAsJsonObject().deepCopy();
                chat.addProperty("type", "chat");
                addMessage(id, chat);
            }
        }
        JsonObject slides = room.getAsJsonObject("slides");
        return Reply.ok(Json.obj("title", room.get("title"), "announce", room.get("announce"),
                "teacherOnline", true, "slideBase", "http://" + ROOM_HOST + "/slides/" + slides.get("uuid").getAsString(),
                "slideCount", slides.get("count"), "currentSlide", slides.get("current"),
                "users", 1 + state.where("liveMessages", "room", id).size()));
    }

    private JsonObject addMessage(String room, JsonObject message) {
        message.addProperty("id", state.nextId("liveMessages"));
        message.addProperty("room", room);
        message.addProperty("timestamp", state.now());
        return state.insert("liveMessages", message);
    }

    /** The room's messages with a sequence number above "after", oldest first. */
    private Reply messages(Req r) {
        String id = liveClass(r).get("id").getAsString();
        int after = r.integer("after", 0);
        JsonArray list = new JsonArray();
        for (JsonObject m : state.where("liveMessages", "room", id)) {
            if (m.get("id").getAsInt() > after) {
                list.add(m);
            }
        }
        return Reply.ok(Json.obj("messages", list));
    }

    private Reply chat(Req r) {
        String id = liveClass(r).get("id").getAsString();
        String text = r.str("message", "").trim();
        if (text.isEmpty()) {
            return Reply.err(1, "聊天内容为空");
        }
        JsonObject m = addMessage(id, Json.obj("type", "chat", "uid", r.str("uid", ""), "username", r.str("username", ""),
                "role", r.integer("role", 2), "message", text));
        return Reply.ok(Json.obj("id", m.get("id")));
    }

    /** Raising a hand: result 1 when the teacher takes hands in this class. */
    private Reply hand(Req r) {
        JsonObject room = liveClass(r);
        boolean allowed = room.has("allowHand") && room.get("allowHand").getAsBoolean();
        if (allowed) {
            addMessage(room.get("id").getAsString(), Json.obj("type", "hand", "uid", r.str("uid", "")));
        }
        return Reply.ok(Json.obj("result", allowed ? 1 : 0));
    }

    /** The teacher's console: action start (the class quiz of the seed), end (answers closed) or close. */
    private Reply quiz(Req r) {
        JsonObject room = liveClass(r);
        String id = room.get("id").getAsString();
        String action = r.str("action", "");
        if ("start".equals(action)) {
            room.addProperty("quizOpen", true);
            room.add("quizAnswers", new JsonObject());
            addMessage(id, Json.obj("type", "vote", "t", "V_START", "json", Json.obj("qt", room.getAsJsonObject("quiz").get("qt")).toString()));
        } else if ("end".equals(action) || "close".equals(action)) {
            room.addProperty("quizOpen", false);
            addMessage(id, Json.obj("type", "vote", "t", "end".equals(action) ? "V_END" : "V_CLOSE", "json", "{}"));
        } else {
            return Reply.err(1, "未知操作");
        }
        return Reply.ok(Json.obj("action", action));
    }

    /** One answer per user while the quiz is open; each answer goes out as a count change ({"<option>":1}). */
    private Reply vote(Req r) {
        JsonObject room = liveClass(r);
        String uid = r.str("uid", "");
        int option = r.integer("option", -1);
        boolean open = room.has("quizOpen") && room.get("quizOpen").getAsBoolean();
        if (!open || option < 0 || option > 4 || room.getAsJsonObject("quizAnswers").has(uid)) {
            return Reply.ok(Json.obj("result", 0));
        }
        room.getAsJsonObject("quizAnswers").addProperty(uid, option);
        addMessage(room.get("id").getAsString(), Json.obj("type", "vote", "t", "VOTE", "json", Json.obj(String.valueOf(option), 1).toString()));
        return Reply.ok(Json.obj("result", 1));
    }

    private Reply slidePage(Req r) throws Exception {
        String file = r.vars.get("file");
        if (!file.matches("slide-\\d+\\.jpg")) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        return Reply.bytes(slide(Integer.parseInt(file.replaceAll("\\D", ""))), "image/jpeg");
    }

    // ---- a recorded class's playback room ----

    /** A room and its token: the video (a served file), the pages with the second each shows from, the chat with its second. */
    private Reply playbackRoom(Req r) {
        JsonObject room = state.row("playbackRooms", r.vars.get("id"));
        if (room == null) {
            return Reply.err(1, "回放不存在");
        }
        if (!Json.str(room, "token", "").equals(r.str("token", ""))) {
            return Reply.err(2, "回放凭证无效");
        }
        String base = "http://" + PLAYBACK_HOST;
        JsonArray pages = new JsonArray();
        JsonArray from = room.getAsJsonArray("pages");
        for (int i = 0; i < from.size(); i++) {
            pages.add(Json.obj("url", base + "/room/" + r.vars.get("id") + "/page-" + (i + 1) + ".jpg", "from", from.get(i)));
        }
        return Reply.ok(Json.obj("title", room.get("title"), "video", base + "/files/" + room.get("video").getAsString(),
                "pages", pages, "messages", room.get("messages")));
    }

    private Reply playbackPage(Req r) throws Exception {
        JsonObject room = state.row("playbackRooms", r.vars.get("id"));
        String file = r.vars.get("file");
        if (room == null || !file.matches("page-\\d+\\.jpg")
                || Integer.parseInt(file.replaceAll("\\D", "")) > room.getAsJsonArray("pages").size()) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        return Reply.bytes(slide(Integer.parseInt(file.replaceAll("\\D", ""))), "image/jpeg");
    }

    /** The SDK's log and crash uploads (form field "result"): kept, answered 200. */
    private Reply sdkLog(Req r) {
        state.insert("sdkLogs", Json.obj("path", r.path, "log", r.str("result", "")));
        return Reply.ok200(Json.obj());
    }

    // ---- a recorded class's course calls ----

    /** Learning time of a lesson (seconds watched); only grows. */
    private Reply learnTime(Req r) {
        int uid = r.requireUid();
        JsonObject row = learnRow(uid, r);
        // the signed post's own "time" is its timestamp: the seconds are the one in its data
        int time = r.json != null && r.json.isJsonObject() ? Json.integer(r.json.getAsJsonObject(), "time", 0) : r.integer("time", 0);
        row.addProperty("time", Math.max(Json.integer(row, "time", 0), time));
        return Reply.ok(Json.obj("time", row.get("time")));
    }

    private Reply learnFinish(Req r) {
        int uid = r.requireUid();
        learnRow(uid, r).addProperty("finished", true);
        return Reply.ok(Json.obj());
    }

    private JsonObject learnRow(int uid, Req r) {
        String key = uid + "/" + r.str("courseId", "") + "/" + r.str("lessonId", "");
        JsonObject row = state.first("learnRecords", "key", key);
        if (row == null) {
            row = state.insert("learnRecords", Json.obj("key", key, "uid", uid, "courseId", r.str("courseId", ""),
                    "lessonId", r.str("lessonId", ""), "time", 0, "finished", false));
        }
        return row;
    }

    /** The homework of a lesson (its facePaper), a page at a time. */
    private Reply lessonPapers(Req r) {
        int size = Math.max(1, r.integer("size", 20));
        int page = Math.max(1, r.integer("page", 1));
        java.util.List<JsonObject> all = state.where("lessonPapers", "facePaper", r.str("facePaper", ""));
        JsonArray papers = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            JsonObject p = all.get(i).deepCopy();
            p.remove("facePaper");
            papers.add(p);
        }
        return Reply.ok(Json.obj("papers", papers));
    }

    /** GET /<roomId>.zip: the whole class; 404 for a room that doesn't exist. */
    private Reply classZip(Req r) {
        String file = r.vars.get("file");
        JsonObject room = file.endsWith(".zip") ? state.row("liveRooms", file.substring(0, file.length() - 4)) : null;
        if (room == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        return Reply.bytes(state.file(file), "application/zip");
    }

    private byte[] classZip(JsonObject room) throws Exception {
        String id = room.get("id").getAsString();
        long start = room.get("startTime").getAsLong();
        long end = room.get("endTime").getAsLong();
        String audio = "audio_" + id + "_" + start + "_0_" + end;

        JsonArray events = new JsonArray();
        for (JsonElement e : room.getAsJsonArray("events")) {
            JsonObject in = e.getAsJsonObject();
            long at = start + in.get("at").getAsLong();
            JsonArray args = in.getAsJsonArray("arguments").deepCopy();
            if ("clientPublicChat".equals(in.get("type").getAsString())) {
                args.get(0).getAsJsonObject().addProperty("timestamp", at);
            }
            events.add(Json.obj("type", in.get("type").getAsString(), "recordTime", at, "arguments", args));
        }
        String playback = Json.obj("audios", Json.arr(java.util.Collections.singletonList(audio + ".mp3")),
                "offlineVideo", "", "events", events).toString();
        int cut = playback.length() / 2;

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            put(zip, id + "/config.json", Json.obj("playStartTime", start, "playEndTime", end).toString().getBytes(StandardCharsets.UTF_8));
            put(zip, id + "/playback_mb_1.json", encrypt(playback.substring(0, cut)).getBytes(StandardCharsets.UTF_8));
            put(zip, id + "/playback_mb_2.json", playback.substring(cut).getBytes(StandardCharsets.UTF_8));
            put(zip, id + "/" + audio + ".amr", silentAmr((int) ((end - start) / 20)));
            JsonObject slides = room.getAsJsonObject("slides");
            for (int page = 1; page <= slides.get("count").getAsInt(); page++) {
                put(zip, id + "/" + slides.get("uuid").getAsString() + "/slide-" + page + ".jpg", slide(page));
            }
        }
        return zipped.toByteArray();
    }

    /** DES/ECB/PKCS5 with the client's key, Base64: what the SDK's EncryptUtils.decryptDES reads back. */
    private String encrypt(String text) throws Exception {
        byte[] key = Json.str(state.object("liveClient"), "desKey", "").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** An AMR-NB file of frames carrying no speech (20 ms each). */
    private static byte[] silentAmr(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        out.write(header, 0, header.length);
        for (int i = 0; i < frames; i++) {
            out.write(0x7C);
        }
        return out.toByteArray();
    }

    /** One PPT page: a plain coloured page per number, so the pages tell apart. */
    private static byte[] slide(int page) throws Exception {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(SLIDE_COLORS[(page - 1) % SLIDE_COLORS.length]);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
