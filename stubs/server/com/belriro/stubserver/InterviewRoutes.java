// Stand-in for the app's server: interview practice (面试): papers (api/v1/face/paper, face/paper/{id}), handing in
// the recorded answer segments (face/exercise/submit, stored with the exercise and returned with its result by
// face/exercise/{id}) and the scheduled mock interviews (face/sim, face/simlist, face/joinexam), whose papers carry a
// schedule given in minutes from the server's start
// (handed-in seed answers likewise: handedInMinutesAgo). A paid paper is open only once State says it is paid.
// The newer question bank (faceview/*): a tree of categories, questions with their sample video/voice, the user's
// spoken answer (the VideoId that audio/auth handed out for the recording), comments, free trial views, and
// check-in tasks (faceview/active*: open a task, answer all its questions before it expires). Play auths
// (timu/playauth) are given for the vids the bank names; audio/auth and video/sts give credentials for the
// vendor's VOD service. Its upload service (POST http://playback.vod-vendor.example/upload/{name}, where the Polyv and
// Aliyun upload stand-ins send a recording's bytes) keeps them as a file; the file's URL is the vid that is handed in,
// returned with the result and played.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InterviewRoutes implements Routes {

    private static final String V1 = "/api/v1/";
    private static final String SCHOOL = "/mapi_v3/";
    private static final String VOD_HOST = "playback.vod-vendor.example";
    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        long start = state.now();
        for (JsonObject p : state.table("facePapers")) {
            if (p.has("startsInMinutes")) {
                long startsAt = start + Json.integer(p, "startsInMinutes", 0) * 60000L;
                p.addProperty("startsAt", startsAt);
                p.addProperty("endsAt", startsAt + Json.integer(p, "minutes", 0) * 60000L);
            }
        }
        for (JsonObject e : state.table("faceExercises")) {
            if (e.has("handedInMinutesAgo")) {
                long at = start - Json.integer(e, "handedInMinutesAgo", 0) * 60000L;
                e.addProperty("createTime", at);
                e.addProperty("markAt", at + Json.integer(state.row("facePapers", Json.integer(e, "paperId", 0)), "markMinutes", 0) * 60000L);
            }
        }
        server.any(V1 + "face/paper", this::papers);
        server.any(V1 + "face/paper/{id}", this::paper);
        server.any(V1 + "face/exercise/submit", this::submit);
        server.any(V1 + "face/exercise/{id}", this::exercise);
        server.any(V1 + "face/sim", this::sim);
        server.any(V1 + "face/simlist", this::simlist);
        server.any(V1 + "face/joinexam", this::join);
        for (JsonObject c : state.table("faceviewComments")) {
            c.addProperty("createTime", start - Json.integer(c, "createdMinutesAgo", 0) * 60000L);
        }
        server.any(V1 + "faceview/tree", this::tree);
        server.any(V1 + "faceview/catedetail", this::catedetail);
        server.any(V1 + "faceview/detail", this::detail);
        server.any(V1 + "faceview/answer", this::answer);
        server.any(V1 + "faceview/comment/lists", this::comments);
        server.any(V1 + "faceview/comment/create", this::addComment);
        server.any(V1 + "faceview/comment/delete", this::delComment);
        server.any(V1 + "faceview/info", this::freeViews);
        server.any(V1 + "faceview/viewtimu", this::useFreeView);
        server.any(V1 + "faceview/active", this::active);
        server.any(V1 + "faceview/active/user", this::activeUsers);
        server.any(V1 + "faceview/openactive", this::openActive);
        server.any(SCHOOL + "timu/playauth", this::playauth);
        server.any(SCHOOL + "audio/auth", this::audioAuth);
        server.any(SCHOOL + "video/sts", this::sts);
        server.route("POST", VOD_HOST, "/upload/{name}", this::vodUpload);
    }

    private int uidOf(Req r) {
        JsonObject u = r.user();
        return u == null ? 0 : Json.integer(u, "id", 0);
    }

    private JsonObject lastExercise(int uid, int paperId) {
        JsonObject last = null;
        for (JsonObject e : state.where("faceExercises", "paperId", paperId)) {
            if (Json.integer(e, "uid", 0) == uid) {
                last = e;
            }
        }
        return last;
    }

    private int lastTimes(int uid, JsonObject p) {
        int done = 0;
        for (JsonObject e : state.where("faceExercises", "paperId", Json.integer(p, "id", 0))) {
            if (Json.integer(e, "uid", 0) == uid) {
                done++;
            }
        }
        return Math.max(0, Json.integer(p, "times", 3) - done);
    }

    private boolean open(int uid, JsonObject p) {
        return Json.integer(p, "price", 0) == 0 || (uid != 0 && state.isPaid(uid, "face", p.get("id").getAsInt()));
    }

    /** Seconds until a handed-in answer is marked (markMinutes after it was handed in). */
    private int cd(JsonObject e) {
        return (int) Math.max(0, (e.get("markAt").getAsLong() - state.now()) / 1000);
    }

    /** A paper as InterviewInfo reads it; status "0" not answered, "1" handed in and waiting (cd), "2" marked. */
    private JsonObject paperInfo(int uid, JsonObject p) {
        JsonObject e = uid == 0 ? null : lastExercise(uid, Json.integer(p, "id", 0));
        String status = e == null ? "0" : cd(e) > 0 ? "1" : "2";
        return Json.obj("id", String.valueOf(p.get("id").getAsInt()), "title", p.get("title"), "name", p.get("title"),
                "unlock", open(uid, p) ? "1" : "0", "status", status, "cd", e == null ? 0 : cd(e),
                "exerciseId", e == null ? "" : String.valueOf(e.get("id").getAsInt()),
                "score", e == null || cd(e) > 0 ? "" : Json.str(p, "markScore", ""), "lastTimes", lastTimes(uid, p),
                "exerciseTimes", String.valueOf(Json.integer(p, "times", 3)));
    }

    private Reply papers(Req r) {
        int uid = uidOf(r);
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("size", 20));
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject p : state.table("facePapers")) {
            if (!p.has("startsInMinutes") && i++ >= (page - 1) * size && out.size() < size) {
                out.add(paperInfo(uid, p));
            }
        }
        return Reply.ok(Json.obj("papers", out));
    }

    private JsonObject facePaper(Req r, String key) {
        JsonObject p = state.row("facePapers", r.integer(key, 0));
        if (p == null) {
            throw Reply.fail(1, "试卷不存在");
        }
        return p;
    }

    private Reply paper(Req r) {
        int uid = uidOf(r);
        JsonObject p = facePaper(r, "id");
        int count = 0;
        int sum = 0;
        for (JsonObject e : state.where("faceExercises", "paperId", Json.integer(p, "id", 0))) {
            count++;
            sum += Json.integer(e, "score", 0);
        }
        JsonObject meta = Json.obj("studentNum", String.valueOf(count), "averageScore", String.valueOf(count == 0 ? 0 : sum / count),
                "courseId", Json.integer(p, "courseId", 0), "access", open(uid, p) ? "1" : "0");
        return Reply.ok(Json.obj("paper", paperInfo(uid, p), "meta", meta, "timus", p.get("timus")));
    }

    /** answer: JSON list of {timuId, vid, total}, one recorded segment per question. */
    private Reply submit(Req r) {
        int uid = r.requireUid();
        JsonObject p = facePaper(r, "paperId");
        if (!open(uid, p)) {
            return Reply.err(1, "请先购买");
        }
        if (lastTimes(uid, p) <= 0) {
            return Reply.err(1, "您的答题次数已用完");
        }
        JsonElement answer = r.jsonParam("answer");
        if (answer == null || !answer.isJsonArray() || answer.getAsJsonArray().size() == 0) {
            return Reply.err(1, "没有作答");
        }
        long now = state.now();
        JsonObject e = state.insert("faceExercises", Json.obj("uid", uid, "paperId", p.get("id"), "answer", answer,
                "createTime", now, "markAt", now + Json.integer(p, "markMinutes", 0) * 60000L,
                "score", Json.str(p, "markScore", "")));
        return Reply.ok(Json.obj("exercise", Json.obj("id", e.get("id"))));
    }

    private static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private Reply exercise(Req r) {
        int uid = r.requireUid();
        JsonObject e = state.row("faceExercises", r.integer("id", 0));
        if (e == null || Json.integer(e, "uid", 0) != uid) {
            return Reply.err(1, "练习不存在");
        }
        JsonObject p = state.row("facePapers", Json.integer(e, "paperId", 0));
        boolean marked = cd(e) == 0;
        // each recorded segment comes back with its question's sample answer (answer_vid)
        JsonArray answer = e.getAsJsonArray("answer").deepCopy();
        for (JsonElement a : answer) {
            for (JsonElement t : p.getAsJsonArray("timus")) {
                if (Json.str(t.getAsJsonObject(), "id", "").equals(Json.str(a.getAsJsonObject(), "timuId", "-"))) {
                    a.getAsJsonObject().addProperty("answer_vid", Json.str(t.getAsJsonObject(), "answerVid", ""));
                }
            }
        }
        JsonObject out = Json.obj("id", String.valueOf(e.get("id").getAsInt()), "paperId", String.valueOf(p.get("id").getAsInt()),
                "title", p.get("title"), "status", marked ? "2" : "1", "cd", cd(e), "answer", answer,
                "createTimeFmt", fmt(e.get("createTime").getAsLong()), "user", state.userJson(r.requireUser()));
        if (marked) {
            out.add("marker", p.get("marker"));
            out.addProperty("score", Json.str(e, "score", ""));
            out.addProperty("markVid", Json.str(p, "markVid", ""));
            out.addProperty("correct_content", Json.str(p, "correctContent", ""));
            out.addProperty("markTimeFmt", fmt(e.get("markAt").getAsLong()));
        }
        return Reply.ok(Json.obj("exercise", out));
    }

    // ---- scheduled mock interviews ----

    /**
     * A mock interview as MockInfo reads it. exam_status: 0 sign up, 1 signed up (countDown: seconds to the start,
     * entry allowed within allowExamTime of it), 2 started (countDown: seconds left), 3 ended, 4 handed in (status 1
     * waiting, 2 marked; cd, exerciseId).
     */
    private JsonObject mockInfo(int uid, JsonObject p) {
        long now = state.now();
        long startsAt = p.get("startsAt").getAsLong();
        long endsAt = p.get("endsAt").getAsLong();
        JsonObject e = uid == 0 ? null : lastExercise(uid, Json.integer(p, "id", 0));
        int examStatus;
        long countDown = 0;
        int status = 0;
        if (e != null) {
            examStatus = 4;
            status = cd(e) > 0 ? 1 : 2;
        } else if (now >= endsAt) {
            examStatus = 3;
        } else if (uid == 0 || !MockRoutes.signedUp(state, "faceSignups", uid, p)) {
            examStatus = 0;
        } else if (now < startsAt) {
            examStatus = 1;
            countDown = (startsAt - now) / 1000;
        } else {
            examStatus = 2;
            countDown = (endsAt - now) / 1000;
        }
        return Json.obj("id", p.get("id"), "name", p.get("title"), "title", p.get("title"), "exam_status", examStatus,
                "status", status, "countDown", countDown, "allowExamTime", Json.integer(p, "allowMinutes", 0) * 60,
                "examTime", startsAt / 1000, "showExamTime", fmt(startsAt), "examStart", fmt(startsAt), "examEnd", fmt(endsAt),
                "examNum", String.valueOf(state.where("faceSignups", "pid", Json.integer(p, "id", 0)).size()),
                "cd", e == null ? 0 : cd(e), "exerciseId", e == null ? "" : String.valueOf(e.get("id").getAsInt()),
                "msg", now >= endsAt ? "本场模考已结束" : "");
    }

    private JsonArray mocks(int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject p : state.table("facePapers")) {
            if (p.has("startsInMinutes")) {
                out.add(mockInfo(uid, p));
            }
        }
        return out;
    }

    /** The interview tab's entry: the series and, as its countDown, the seconds to the next mock's start. */
    private Reply sim(Req r) {
        JsonObject series = state.object("faceMock");
        long next = Long.MAX_VALUE;
        for (JsonObject p : state.table("facePapers")) {
            if (p.has("startsAt") && p.get("startsAt").getAsLong() > state.now()) {
                next = Math.min(next, p.get("startsAt").getAsLong());
            }
        }
        JsonObject item = Json.obj("id", series.get("id"), "name", series.get("title"), "countDown",
                next == Long.MAX_VALUE ? 0 : (next - state.now()) / 1000, "msg", "模考进行中");
        return Reply.ok(Json.obj("is_exist", 1, "lists", Json.arr(java.util.Collections.singletonList(item))));
    }

    private Reply simlist(Req r) {
        JsonObject series = state.object("faceMock");
        return Reply.ok(Json.obj("title", series.get("title"), "intro", series.get("intro"), "video", series.get("video"),
                "lists", mocks(uidOf(r))));
    }

    private Reply join(Req r) {
        int uid = r.requireUid();
        JsonObject p = facePaper(r, "pid");
        if (!p.has("startsAt") || state.now() >= p.get("endsAt").getAsLong()) {
            return Reply.err(1, "报名已结束");
        }
        if (MockRoutes.signedUp(state, "faceSignups", uid, p)) {
            return Reply.err(1, "您已报名");
        }
        state.insert("faceSignups", Json.obj("uid", uid, "pid", p.get("id")));
        return Reply.ok(mockInfo(uid, p));
    }

    // ---- the question bank (faceview) ----

    private JsonObject lastAnswer(int uid, Object timuid, String activeId) {
        JsonObject last = null;
        for (JsonObject a : state.where("faceviewAnswers", "timuid", timuid)) {
            if (Json.integer(a, "uid", 0) == uid && (activeId == null || activeId.equals(Json.str(a, "activeId", "")))) {
                last = a;
            }
        }
        return last;
    }

    private JsonObject timu(Req r) {
        JsonObject t = state.row("faceviewTimus", r.integer("timuid", 0));
        if (t == null) {
            throw Reply.fail(1, "题目不存在");
        }
        return t;
    }

    /** A question as IntroduceItemInfo reads it (is_lock: not free and not bought). */
    private JsonObject item(int uid, JsonObject t) {
        JsonObject mine = uid == 0 ? null : lastAnswer(uid, t.get("id").getAsInt(), null);
        return Json.obj("id", String.valueOf(t.get("id").getAsInt()), "title", t.get("title"), "sub_title", t.get("sub_title"),
                "answer_num", String.valueOf(state.where("faceviewAnswers", "timuid", t.get("id").getAsInt()).size()),
                "video_tag", Json.str(t, "showVid", "").isEmpty() ? "" : "视频", "audio_tag", Json.str(t, "audVid", "").isEmpty() ? "" : "音频",
                "my_answer", mine == null ? "" : "已作答", "is_lock", viewable(uid, t) ? 0 : 1, "is_final", mine == null ? 0 : 1);
    }

    private boolean viewable(int uid, JsonObject t) {
        return Json.integer(t, "free", 0) == 1 || (uid != 0 && state.isPaid(uid, "faceview", t.get("id").getAsInt()));
    }

    private List<JsonObject> timusOf(int cid) {
        return state.where("faceviewTimus", "cid", cid);
    }

    /** Groups (parentId 0) with their categories as children; counts of questions and of those the user answered. */
    private Reply tree(Req r) {
        int uid = uidOf(r);
        JsonArray list = new JsonArray();
        for (JsonObject g : state.where("faceviewCates", "parentId", 0)) {
            JsonArray children = new JsonArray();
            int all = 0;
            int done = 0;
            for (JsonObject c : state.where("faceviewCates", "parentId", g.get("id").getAsInt())) {
                int n = 0;
                int d = 0;
                for (JsonObject t : timusOf(c.get("id").getAsInt())) {
                    n++;
                    d += uid != 0 && lastAnswer(uid, t.get("id").getAsInt(), null) != null ? 1 : 0;
                }
                children.add(Json.obj("id", String.valueOf(c.get("id").getAsInt()), "name", c.get("name"),
                        "doneNum", String.valueOf(d), "timuAllnum", String.valueOf(n)));
                all += n;
                done += d;
            }
            list.add(Json.obj("id", String.valueOf(g.get("id").getAsInt()), "name", g.get("name"), "parent_id", "0", "intro", g.get("intro"),
                    "depth", "1", "timuAllnum", String.valueOf(all), "allDoneNum", String.valueOf(done), "childList", children));
        }
        return Reply.ok(Json.obj("list", list));
    }

    private Reply catedetail(Req r) {
        int uid = uidOf(r);
        JsonObject c = state.row("faceviewCates", r.integer("cid", 0));
        if (c == null) {
            return Reply.err(1, "分类不存在");
        }
        JsonArray timus = new JsonArray();
        for (JsonObject t : timusOf(c.get("id").getAsInt())) {
            timus.add(item(uid, t));
        }
        return Reply.ok(Json.obj("cate", Json.obj("name", c.get("name"), "intro", c.get("intro"), "type", "face",
                "video_url", Json.str(c, "videoVid", "")), "timus", timus));
    }

    /** One question as InterviewDetailInfo reads it; the user's last answer as my_audVid. */
    private Reply detail(Req r) {
        int uid = uidOf(r);
        JsonObject t = timu(r);
        JsonObject mine = uid == 0 ? null : lastAnswer(uid, t.get("id").getAsInt(), null);
        return Reply.ok(Json.obj("timu", Json.obj("source", t.get("source"), "text", t.get("text"), "answer_text", Json.str(t, "answerText", ""),
                "my_answer", mine == null ? "" : "我的作答 " + fmt(mine.get("createTime").getAsLong()), "showVid", Json.str(t, "showVid", ""),
                "audVid", Json.str(t, "audVid", ""), "my_audVid", mine == null ? "" : Json.str(mine, "vid", ""),
                "content_num", String.valueOf(state.where("faceviewComments", "timuid", t.get("id").getAsInt()).size()),
                "is_fav", 0, "is_view", viewable(uid, t) ? 1 : 0, "url", "", "tagid", Json.str(t, "tagid", "0"),
                "articleid", 0, "courseId", Json.integer(t, "courseId", 0))));
    }

    /** The spoken answer: the VideoId of an uploaded recording (audio/auth), for a task when active_id is given. */
    private Reply answer(Req r) {
        int uid = r.requireUid();
        JsonObject t = timu(r);
        if (!r.has("vid")) {
            return Reply.err(1, "请先录音作答");
        }
        String activeId = r.str("active_id");
        if (!activeId.isEmpty() && activeStatus(uid, activeRow(activeId)) != 1) {
            return Reply.err(1, "打卡任务未在进行中");
        }
        state.insert("faceviewAnswers", Json.obj("uid", uid, "timuid", t.get("id").getAsInt(), "vid", r.str("vid"),
                "answer", r.str("answer"), "activeId", activeId, "createTime", state.now()));
        return Reply.ok(new JsonObject());
    }

    private Reply comments(Req r) {
        int uid = uidOf(r);
        JsonArray lists = new JsonArray();
        for (JsonObject c : state.where("faceviewComments", "timuid", r.integer("timuid", 0))) {
            JsonObject author = state.userJson(state.account(String.valueOf(Json.integer(c, "uid", 0))));
            lists.add(Json.obj("id", String.valueOf(c.get("id").getAsInt()), "nickname", author.get("nickname"), "avatar", author.get("avatar"),
                    "content", c.get("content"), "showdate", fmt(c.get("createTime").getAsLong()),
                    "is_del", Json.integer(c, "uid", 0) == uid ? 1 : 0));
        }
        return Reply.ok(Json.obj("lists", lists));
    }

    private Reply addComment(Req r) {
        int uid = r.requireUid();
        JsonObject t = timu(r);
        if (r.str("content").trim().isEmpty()) {
            return Reply.err(1, "请输入评论内容");
        }
        state.insert("faceviewComments", Json.obj("uid", uid, "timuid", t.get("id").getAsInt(), "content", r.str("content"), "createTime", state.now()));
        return Reply.ok(new JsonObject());
    }

    private Reply delComment(Req r) {
        int uid = r.requireUid();
        JsonObject c = state.row("faceviewComments", r.integer("id", 0));
        if (c == null || Json.integer(c, "uid", 0) != uid) {
            return Reply.err(1, "不能删除该评论");
        }
        state.delete("faceviewComments", c.get("id").getAsInt());
        return Reply.ok(new JsonObject());
    }

    private int freeViewsLeft(int uid) {
        return Math.max(0, Json.integer(state.object("faceviewFreeViews"), "count", 0) - state.where("faceviewViews", "uid", uid).size());
    }

    private Reply freeViews(Req r) {
        return Reply.ok(Json.obj("info", Json.obj("free_view_num", freeViewsLeft(r.requireUid()))));
    }

    private Reply useFreeView(Req r) {
        int uid = r.requireUid();
        if (freeViewsLeft(uid) <= 0) {
            return Reply.err(1, "试听次数已用完");
        }
        state.insert("faceviewViews", Json.obj("uid", uid));
        return Reply.ok(Json.obj("info", Json.obj("free_view_num", freeViewsLeft(uid))));
    }

    // ---- check-in tasks ----

    private JsonObject activeRow(String id) {
        JsonObject a = state.row("faceviewActives", id);
        if (a == null) {
            throw Reply.fail(1, "活动不存在");
        }
        return a;
    }

    private JsonObject opened(int uid, JsonObject a) {
        for (JsonObject o : state.where("faceviewActiveOpens", "uid", uid)) {
            if (Json.integer(o, "activeId", 0) == a.get("id").getAsInt()) {
                return o;
            }
        }
        return null;
    }

    private boolean allAnswered(int uid, JsonObject a) {
        for (JsonElement t : a.getAsJsonArray("timus")) {
            if (lastAnswer(uid, t.getAsInt(), String.valueOf(a.get("id").getAsInt())) == null) {
                return false;
            }
        }
        return true;
    }

    /** 0 not started, 1 running, 2 failed (expired before all questions were answered), 3 done. */
    private int activeStatus(int uid, JsonObject a) {
        JsonObject o = uid == 0 ? null : opened(uid, a);
        if (o == null) {
            return 0;
        }
        if (allAnswered(uid, a)) {
            return 3;
        }
        return state.now() < o.get("expiresAt").getAsLong() ? 1 : 2;
    }

    private Reply active(Req r) {
        int uid = uidOf(r);
        JsonObject a = activeRow(r.str("id"));
        JsonObject o = uid == 0 ? null : opened(uid, a);
        int status = activeStatus(uid, a);
        int finished = 0;
        for (JsonObject open : state.where("faceviewActiveOpens", "activeId", a.get("id").getAsInt())) {
            finished += allAnswered(Json.integer(open, "uid", 0), a) ? 1 : 0;
        }
        JsonArray timus = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("timus")) {
            timus.add(item(uid, state.row("faceviewTimus", id.getAsInt())));
        }
        return Reply.ok(Json.obj("active", Json.obj("id", String.valueOf(a.get("id").getAsInt()), "title", a.get("title"),
                "finish_num", String.valueOf(finished), "wx", a.get("wx"), "showVid", Json.str(a, "showVid", ""), "desc", a.get("desc"),
                "is_open", o == null ? 0 : 1, "my_active_status", status,
                "active_expire_time", status == 1 ? o.get("expiresAt").getAsLong() - state.now() : 0), "timus", timus));
    }

    private Reply activeUsers(Req r) {
        JsonObject a = activeRow(r.str("id"));
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject open : state.where("faceviewActiveOpens", "activeId", a.get("id").getAsInt())) {
            if (allAnswered(Json.integer(open, "uid", 0), a)) {
                users.add(state.userJson(state.account(String.valueOf(Json.integer(open, "uid", 0)))));
            }
        }
        return Reply.ok(Json.obj("users", Json.arr(users)));
    }

    private Reply openActive(Req r) {
        int uid = r.requireUid();
        JsonObject a = activeRow(r.str("id"));
        if (opened(uid, a) != null) {
            return Reply.err(1, "任务已开启");
        }
        state.insert("faceviewActiveOpens", Json.obj("uid", uid, "activeId", a.get("id").getAsInt(),
                "expiresAt", state.now() + Json.integer(a, "days", 7) * 24L * 3600 * 1000));
        return Reply.ok(new JsonObject());
    }

    // ---- credentials of the vendor's VOD service ----

    /** A play auth for a vid that the question bank names (a locked question's video only once viewable). */
    private Reply playauth(Req r) {
        int uid = uidOf(r);
        String vid = r.str("vid");
        for (JsonObject t : state.table("faceviewTimus")) {
            boolean own = vid.equals(Json.str(t, "audVid", "")) || vid.equals(Json.str(t, "showVid", ""));
            if (!vid.isEmpty() && own && (viewable(uid, t) || vid.equals(Json.str(t, "audVid", "")))) {
                return Reply.ok(Json.obj("playauth", "auth-" + t.get("id").getAsInt()));
            }
        }
        for (JsonObject c : state.table("faceviewCates")) {
            if (!vid.isEmpty() && vid.equals(Json.str(c, "videoVid", ""))) {
                return Reply.ok(Json.obj("playauth", "auth-cate-" + c.get("id").getAsInt()));
            }
        }
        JsonObject mine = uid == 0 ? null : state.first("faceviewAnswers", "vid", vid);
        if (mine != null && Json.integer(mine, "uid", 0) == uid) {
            return Reply.ok(Json.obj("playauth", "auth-answer-" + mine.get("id").getAsInt()));
        }
        return Reply.err(1, "该视频不能播放");
    }

    /**
     * Upload credentials for a recording: the address its bytes go to, and as its VideoId (what faceview/answer takes
     * as the answer) the URL they are served at once sent.
     */
    private Reply audioAuth(Req r) {
        int uid = r.requireUid();
        String name = r.str("sourcefilename");
        if (name.isEmpty()) {
            return Reply.err(1, "缺少文件名");
        }
        int n = state.insert("faceviewUploads", Json.obj("uid", uid, "name", name)).get("id").getAsInt();
        String file = "audio-" + n + "-" + name;
        return Reply.ok(Json.obj("UploadAddress", "http://" + VOD_HOST + "/upload/" + file, "UploadAuth", "auth-" + uid + "-" + n,
                "VideoId", state.base() + "/files/" + file));
    }

    /** The VOD upload service: keeps the bytes sent as the file name; its URL is the vid. */
    private Reply vodUpload(Req r) {
        if (r.body.length == 0) {
            return Reply.err(1, "文件为空");
        }
        return Reply.ok(Json.obj("vid", state.putFile(r.str("name"), r.body)));
    }

    private Reply sts(Req r) {
        int uid = r.requireUid();
        return Reply.ok(Json.obj("accessKeyId", "key-" + uid, "accessKeySecret", "secret-" + uid, "securityToken", "token-" + uid + "-" + state.now()));
    }
}
