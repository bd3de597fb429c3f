// Stand-in for the app's server: the course paths (course home by area, search, detail, lessons, entering a lesson,
// trial play auth, comments, my courses with pin / unpin, materials) over the seed tables courseAreas, courseTypes,
// courses, lessons, teachers, courseComments, courseMaterials. A course counts as bought only when a test marks it
// paid (State.setPaid(uid, "course", id)) or its price is 0; nothing here sells one.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CourseRoutes implements Routes {

    private static final String SCHOOL = "/mapi_v3/";

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.any("/api/v1/course/area", r -> Reply.ok(Json.obj("areas", Json.arr(state.table("courseAreas")))));
        server.any(SCHOOL + "course/home", this::home);
        server.any(SCHOOL + "course/search", this::search);
        server.any(SCHOOL + "course/detail", this::detail);
        server.any(SCHOOL + "lesson/treeList", this::lessons);
        server.any(SCHOOL + "lesson/enter", this::enter);
        server.any(SCHOOL + "lesson/playauth", this::playauth);
        server.any(SCHOOL + "course/comment/list", this::comments);
        server.any(SCHOOL + "course/comment/add", this::addComment);
        server.any(SCHOOL + "course/learning", this::learning);
        server.any(SCHOOL + "course/stick", r -> stick(r, 1));
        server.any(SCHOOL + "course/unstick", r -> stick(r, 0));
        server.any(SCHOOL + "course/materials", this::materials);
    }

    // ---- courses ----

    private JsonObject course(Req r, String key) {
        JsonObject c = state.row("courses", r.str(key));
        if (c == null) {
            throw Reply.fail(1, "课程不存在");
        }
        return c;
    }

    /** Listed in an area when its "areas" hold it; a course without areas, or an empty area, lists everywhere. */
    private static boolean inArea(JsonObject c, String area) {
        return area.isEmpty() || !c.has("areas") || c.getAsJsonArray("areas").toString().contains("\"" + area + "\"");
    }

    private boolean isStudent(Req r, JsonObject c) {
        JsonObject user = r.user();
        return user != null && (isFree(c) || state.isPaid(Json.integer(user, "id", 0), "course", Json.str(c, "id", "")));
    }

    private static boolean isFree(JsonObject c) {
        return Double.parseDouble(Json.str(c, "price", "0")) == 0;
    }

    /** A course as the lists show it (NewCourseInfo of the app). */
    private static JsonObject summary(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "subtitle", "about", "type", "platform", "price", "studentNum", "tags",
                "largePicture", "middlePicture", "smallPicture", "courseHelpWeixin"}) {
            if (c.has(k)) {
                o.add(k, c.get(k));
            }
        }
        return o;
    }

    private Reply home(Req r) {
        String area = r.str("tag");
        JsonArray types = new JsonArray();
        for (JsonObject t : state.table("courseTypes")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : state.where("courses", "typeId", Json.str(t, "id", ""))) {
                if (inArea(c, area) && list.size() < 4) {
                    list.add(summary(c));
                }
            }
            if (list.size() > 0) {
                types.add(Json.obj("name", Json.str(t, "name", ""), "targetId", t.get("id"), "courseInfoList", list));
            }
        }
        return Reply.ok(Json.obj("types", types));
    }

    /** By category (tag), by keywords in the title or subtitle, or both; in the area; paged by page / size. */
    private Reply search(Req r) {
        String tag = r.str("tag");
        String keywords = r.str("keywords").trim();
        String area = r.str("areaid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : state.table("courses")) {
            boolean typeOk = tag.isEmpty() || "0".equals(tag) || tag.equals(Json.str(c, "typeId", ""));
            boolean wordOk = keywords.isEmpty()
                    || (Json.str(c, "title", "") + Json.str(c, "subtitle", "")).contains(keywords);
            if (typeOk && wordOk && inArea(c, area)) {
                found.add(summary(c));
            }
        }
        return Reply.ok(Json.obj("courses", Json.arr(page(found, r))));
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.integer("size", 15));
        int page = Math.max(1, r.integer("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonArray teachers(JsonObject c) {
        JsonArray out = new JsonArray();
        if (c.has("teacherIds")) {
            for (JsonElement id : c.getAsJsonArray("teacherIds")) {
                JsonObject t = state.row("teachers", id.getAsString());
                if (t != null) {
                    String name = Json.str(t, "nickname", Json.str(t, "truename", ""));
                    out.add(Json.obj("id", Json.str(t, "id", ""), "nickname", name, "username", name,
                            "avatar", Json.str(t, "avatar", ""), "about", Json.str(t, "about", "")));
                }
            }
        }
        return out;
    }

    private List<JsonObject> courseLessons(JsonObject c) {
        return state.where("lessons", "courseId", Json.str(c, "id", ""));
    }

    /** A lesson as the lesson list and lesson/enter give it (LessonInfo of the app); the play auth only when open. */
    private static JsonObject lesson(JsonObject l, boolean open) {
        JsonObject o = Json.obj("id", Json.str(l, "id", ""), "courseId", Json.integer(l, "courseId", 0),
                "title", Json.str(l, "title", ""), "type", Json.str(l, "type", "video"),
                "platform", Json.str(l, "platform", ""), "speaker", Json.str(l, "speaker", ""),
                "status", Json.integer(l, "status", 0), "facePaper", Json.str(l, "facePaper", ""), "alivid", Json.str(l, "alivid", ""),
                "free", Json.integer(l, "free", 0), "learnTime", 0, "learnStatus", "0");
        if (l.has("roomId")) {
            o.add("lessonLiveInfo", Json.obj("room_id", Json.str(l, "roomId", ""), "roomId", Json.str(l, "roomId", ""),
                    "token", Json.str(l, "token", "")));
        }
        if (l.has("adList")) {
            o.add("adList", l.get("adList"));
        }
        if (open) {
            o.addProperty("playauth", "auth-" + Json.str(l, "id", ""));
        }
        return o;
    }

    private Reply detail(Req r) {
        JsonObject c = course(r, "id");
        JsonObject o = summary(c);
        o.addProperty("student", isStudent(r, c));
        o.addProperty("isStudent", isStudent(r, c)); // the download picker's name for it
        o.addProperty("favorited", false);
        o.addProperty("lessonNum", courseLessons(c).size());
        o.addProperty("hasAddress", 0);
        o.addProperty("reviewNum", state.where("courseComments", "courseId", Json.str(c, "id", "")).size());
        o.addProperty("facePaper", Json.str(c, "facePaper", ""));
        o.add("teacherList", teachers(c));
        JsonArray free = new JsonArray();
        for (JsonObject l : courseLessons(c)) {
            if (Json.integer(l, "free", 0) == 1) {
                free.add(lesson(l, false));
            }
        }
        o.add("freeLessonList", free);
        if (c.has("courseLink")) {
            o.add("courseLinkInfo", c.get("courseLink"));
        }
        if (c.has("courseHelp")) {
            o.add("courseHelp", c.get("courseHelp"));
        }
        return Reply.ok(Json.obj("course", o));
    }

    /** "lessons" for the course page; "lessonTree" (Polyv vid or live room per lesson) for the download picker. */
    private Reply lessons(Req r) {
        JsonObject c = course(r, "courseId");
        JsonArray list = new JsonArray();
        JsonArray tree = new JsonArray();
        for (JsonObject l : courseLessons(c)) {
            list.add(lesson(l, false));
            boolean live = "live".equals(Json.str(l, "type", ""));
            JsonObject node = Json.obj("id", Json.integer(l, "id", 0), "title", Json.str(l, "title", ""),
                    "itemType", "lesson", "type", Json.str(l, "type", "video"), "courseId", Json.integer(l, "courseId", 0),
                    "number", Json.integer(l, "seq", 0), "seq", Json.integer(l, "seq", 0), "free", Json.integer(l, "free", 0),
                    "status", Json.integer(l, "status", 0), "platform", Json.str(l, "platform", ""),
                    "mediaSource", live ? "" : "polyv");
            node.add(live ? "liveParam" : "mediaParam", live
                    ? Json.obj("roomId", Json.str(l, "roomId", ""), "coverImgUrl", "", "startTime", "", "endTime", "", "videoPoolId", "")
                    : Json.obj("vid", Json.str(l, "alivid", "")));
            tree.add(node);
        }
        return Reply.ok(Json.obj("lessons", list, "lessonTree", tree));
    }

    /** A student enters any lesson, anyone signed in a free one; the rest stay locked. */
    private Reply enter(Req r) {
        r.requireUser();
        JsonObject c = course(r, "courseId");
        JsonObject l = state.row("lessons", r.str("lessonId"));
        if (l == null || !Json.str(l, "courseId", "").equals(Json.str(c, "id", ""))) {
            return Reply.err(1, "课时不存在");
        }
        if (Json.integer(l, "free", 0) != 1 && !isStudent(r, c)) {
            return Reply.err(1, "你还不是课程学员，请先购买课程");
        }
        return Reply.ok(Json.obj("lesson", lesson(l, true)));
    }

    /** The play auth of a trial lesson, by its vid. */
    private Reply playauth(Req r) {
        JsonObject c = course(r, "courseId");
        for (JsonObject l : courseLessons(c)) {
            if (Json.str(l, "alivid", "").equals(r.str("vid")) && !r.str("vid").isEmpty()
                    && (Json.integer(l, "free", 0) == 1 || isStudent(r, c))) {
                return Reply.ok(Json.obj("playauth", "auth-" + Json.str(l, "id", "")));
            }
        }
        return Reply.err(1, "该视频不能试看");
    }

    // ---- comments ----

    private JsonObject comment(JsonObject row, List<JsonObject> replies) {
        JsonArray list = new JsonArray();
        for (JsonObject reply : replies) {
            list.add(Json.obj("nickname", Json.str(reply, "nickname", ""), "content", Json.str(reply, "content", ""),
                    "showdate", Json.str(reply, "showdate", "")));
        }
        return Json.obj("id", Json.str(row, "id", ""), "nickname", Json.str(row, "nickname", ""), "avatar", "",
                "content", Json.str(row, "content", ""), "showdate", Json.str(row, "showdate", ""),
                "is_del", 0, "replyCommentInfoList", list);
    }

    private Reply comments(Req r) {
        JsonObject c = course(r, "courseId");
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject row : state.where("courseComments", "courseId", Json.str(c, "id", ""))) {
            if (Json.integer(row, "parentId", 0) == 0) {
                top.add(0, row);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : page(top, r)) {
            List<JsonObject> replies = state.where("courseComments", "parentId", Json.str(row, "id", ""));
            Collections.reverse(replies);
            out.add(comment(row, replies));
        }
        return Reply.ok(Json.obj("comments", out));
    }

    /** Students only; "id" names the comment replied to (empty for a new comment), "data" holds the text. */
    private Reply addComment(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = course(r, "courseId");
        if (!isStudent(r, c)) {
            return Reply.err(1, "购买课程后才能评价");
        }
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        String content = Json.str(body, "data", "").trim();
        String parent = Json.str(body, "id", "");
        if (content.isEmpty()) {
            return Reply.err(1, "评价内容不能为空");
        }
        if (!parent.isEmpty() && state.row("courseComments", parent) == null) {
            return Reply.err(1, "评价不存在");
        }
        JsonObject row = state.insert("courseComments", Json.obj("courseId", c.get("id"), "uid", user.get("id"),
                "nickname", Json.str(user, "nickname", ""), "content", content,
                "showdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(state.now())),
                "parentId", parent.isEmpty() ? 0 : Integer.parseInt(parent)));
        if (parent.isEmpty()) {
            return Reply.ok(comment(row, new ArrayList<JsonObject>()));
        }
        return Reply.ok(Json.obj("nickname", Json.str(row, "nickname", ""), "content", content,
                "showdate", Json.str(row, "showdate", "")));
    }

    // ---- my courses ----

    private boolean isPinned(int uid, JsonObject c) {
        for (JsonObject s : state.where("courseSticks", "uid", uid)) {
            if (Json.str(s, "courseId", "").equals(Json.str(c, "id", ""))) {
                return true;
            }
        }
        return false;
    }

    /** The courses the user bought, pinned ones first. */
    private Reply learning(Req r) {
        int uid = Json.integer(r.requireUser(), "id", 0);
        List<JsonObject> pinned = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject c : state.table("courses")) {
            if (state.isPaid(uid, "course", Json.str(c, "id", ""))) {
                JsonObject o = summary(c);
                o.addProperty("lessonNum", courseLessons(c).size());
                o.addProperty("stick", isPinned(uid, c) ? 1 : 0);
                (isPinned(uid, c) ? pinned : rest).add(o);
            }
        }
        pinned.addAll(rest);
        return Reply.ok(Json.obj("courses", Json.arr(page(pinned, r))));
    }

    private Reply stick(Req r, int stick) {
        int uid = Json.integer(r.requireUser(), "id", 0);
        JsonObject c = course(r, "courseId");
        if (!state.isPaid(uid, "course", Json.str(c, "id", ""))) {
            return Reply.err(1, "你还不是课程学员");
        }
        state.table("courseSticks").removeIf(s -> Json.integer(s, "uid", 0) == uid
                && Json.str(s, "courseId", "").equals(Json.str(c, "id", "")));
        if (stick == 1) {
            state.insert("courseSticks", Json.obj("uid", uid, "courseId", c.get("id")));
        }
        return Reply.ok(null);
    }

    private Reply materials(Req r) {
        JsonObject c = course(r, "courseId");
        JsonArray list = new JsonArray();
        for (JsonObject m : state.where("courseMaterials", "courseId", Json.str(c, "id", ""))) {
            list.add(Json.obj("id", Json.str(m, "id", ""), "title", Json.str(m, "title", ""),
                    "url", Json.str(m, "url", ""), "source", "", "fileType", "pdf", "courseId", c.get("id")));
        }
        return Reply.ok(Json.obj("materials", list));
    }
}
