// Stand-in for the app's server: the mock exam (模考) and score estimate (估分) paths. A mock exam is a paper of
// the "papers" table with a series (scid) and a schedule given in minutes from the server's start; it is sat and
// reported through the question bank's paths (ExamRoutes: quiz/zhenti/{id}, quiz/exercise/{id}/submit,
// quiz/report/{id}), which ask this class whether the paper is open and how long its sitting has left.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MockRoutes implements Routes {

    private static final String V1 = "/api/v1/";
    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        long start = state.now();
        for (JsonObject p : state.table("papers")) {
            if (p.has("startsInMinutes")) {
                long startsAt = start + Json.integer(p, "startsInMinutes", 0) * 60000L;
                p.addProperty("startsAt", startsAt);
                p.addProperty("opensAt", startsAt - Json.integer(p, "allowMinutes", 0) * 60000L);
                p.addProperty("entryEndsAt", startsAt + Json.integer(p, "entryMinutes", 0) * 60000L);
                p.addProperty("endsAt", startsAt + Json.integer(p, "minutes", 0) * 60000L);
            }
        }
        server.any(V1 + "quiz/special/sim", this::sim);
        server.any(V1 + "quiz/special/simlists", this::simlists);
        server.any(V1 + "quiz/special/joinexam", this::join);
        for (String base : new String[]{V1, "/api/"}) {
            server.any(base + "gufen/home", r -> Reply.ok(Json.obj("gufens", state.table("gufens"))));
            server.any(base + "gufen/enter", this::enterGufen);
        }
    }

    private static long at(JsonObject paper, String key) {
        return paper.get(key).getAsLong();
    }

    /** Refuses (throws) a sitting of a mock paper before it opens or after it closes; a new one also after entry closes. */
    static void checkOpen(JsonObject paper, long now, boolean newSitting) {
        if (!paper.has("opensAt")) {
            return;
        }
        if (now < at(paper, "opensAt")) {
            throw Reply.fail(1, "考试尚未开始");
        }
        if (now >= at(paper, "endsAt")) {
            throw Reply.fail(1, "考试已结束，下次按时参加哦");
        }
        if (newSitting && now >= at(paper, "entryEndsAt")) {
            throw Reply.fail(1, "考试已开始，下次按时参加哦");
        }
    }

    /** Seconds left to answer an exercise of a mock paper (0 for any other exercise). */
    static long secondsLeft(State state, JsonObject exercise) {
        JsonObject paper = state.row("papers", Json.integer(exercise, "paperId", 0));
        if (paper == null || !paper.has("endsAt")) {
            return 0;
        }
        return Math.max(0, (at(paper, "endsAt") - state.now()) / 1000);
    }

    private List<JsonObject> mocksOf(int scid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : state.where("papers", "scid", scid)) {
            out.add(p);
        }
        out.sort((a, b) -> Long.compare(at(a, "startsAt"), at(b, "startsAt")));
        return out;
    }

    private JsonObject sitting(int uid, JsonObject paper) {
        JsonObject last = null;
        for (JsonObject e : state.where("exercises", "paperId", Json.integer(paper, "id", 0))) {
            if (Json.integer(e, "uid", 0) == uid) {
                last = e;
            }
        }
        return last;
    }

    /** Whether uid stands in the sign-up table (rows uid, pid) for the paper; also InterviewRoutes' faceSignups. */
    static boolean signedUp(State state, String table, int uid, JsonObject paper) {
        for (JsonObject s : state.where(table, "uid", uid)) {
            if (Json.integer(s, "pid", 0) == Json.integer(paper, "id", 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One mock exam as MockInfo reads it. status: 0 sign up, 1 signed up (countDown: seconds to the start), 2 open
     * (countDown: seconds left to enter, or to answer when already sitting), 3 ended, 4 report ready (eid), 5 handed
     * in and waiting for the end.
     */
    private JsonObject mockInfo(int uid, JsonObject p) {
        long now = state.now();
        JsonObject e = uid == 0 ? null : sitting(uid, p);
        boolean handedIn = e != null && Json.integer(e, "status", 0) == 2;
        int status;
        long countDown = 0;
        if (now >= at(p, "endsAt")) {
            status = handedIn ? 4 : 3;
        } else if (handedIn) {
            status = 5;
        } else if (uid == 0 || !signedUp(state, "mockSignups", uid, p)) {
            status = now < at(p, "entryEndsAt") ? 0 : 3;
        } else if (now < at(p, "startsAt")) {
            status = 1;
            countDown = (at(p, "startsAt") - now) / 1000;
        } else {
            status = 2;
            countDown = ((e != null ? at(p, "endsAt") : at(p, "entryEndsAt")) - now) / 1000;
        }
        int joined = state.where("mockSignups", "pid", Json.integer(p, "id", 0)).size();
        return Json.obj("id", p.get("id"), "name", p.get("title"), "title", p.get("title"), "status", status,
                "countDown", Math.max(0, countDown), "allowExamTime", Json.integer(p, "allowMinutes", 0) * 60,
                "examTime", at(p, "startsAt") / 1000, "showExamTime", fmt(at(p, "startsAt")),
                "examStart", fmt(at(p, "startsAt")), "examEnd", fmt(at(p, "endsAt")), "cd", Json.integer(p, "minutes", 0) * 60,
                "examNum", String.valueOf(joined), "eid", e == null ? 0 : e.get("id"),
                "score", handedIn ? String.valueOf(score(e)) : "", "overpercent", handedIn ? overPercent(p, score(e)) : "0");
    }

    private static int score(JsonObject e) {
        int total = e.getAsJsonArray("timuIds").size();
        return total == 0 ? 0 : Json.integer(e, "correctNum", 0) * 100 / total;
    }

    /** Share of the paper's handed-in sittings that scored lower. */
    private String overPercent(JsonObject p, int score) {
        int n = 0;
        int lower = 0;
        for (JsonObject o : state.where("exercises", "paperId", Json.integer(p, "id", 0))) {
            if (Json.integer(o, "status", 0) == 2) {
                n++;
                lower += score(o) < score ? 1 : 0;
            }
        }
        return String.valueOf(n == 0 ? 0 : lower * 100 / n);
    }

    private static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private int uidOf(Req r) {
        JsonObject user = r.user();
        return user == null ? 0 : Json.integer(user, "id", 0);
    }

    /** 练习页的模考入口: the series of the area (else the first) and its next mock exam with the seconds to its start. */
    private Reply sim(Req r) {
        JsonObject series = state.first("mockSeries", "areaId", r.str("city_id"));
        if (series == null && !state.table("mockSeries").isEmpty()) {
            series = state.table("mockSeries").get(0);
        }
        if (series == null) {
            return Reply.ok(Json.obj("is_exist", 0, "lists", new JsonArray()));
        }
        long now = state.now();
        String msg = "暂无模考安排";
        long countDown = 0;
        for (JsonObject p : mocksOf(Json.integer(series, "id", 0))) {
            if (now < at(p, "endsAt") && now >= at(p, "startsAt")) {
                msg = "模考进行中";
            } else if (now < at(p, "startsAt")) {
                countDown = (at(p, "startsAt") - now) / 1000;
                break;
            }
        }
        JsonArray lists = new JsonArray();
        lists.add(Json.obj("id", series.get("id"), "name", series.get("title"), "countDown", countDown, "msg", msg));
        return Reply.ok(Json.obj("is_exist", 1, "lists", lists));
    }

    /** 模拟考试页: the series' intro and video and its mock exams with this account's status. */
    private Reply simlists(Req r) {
        JsonObject series = state.row("mockSeries", r.str("scid"));
        if (series == null) {
            return Reply.err(1, "模考不存在");
        }
        int uid = uidOf(r);
        JsonArray lists = new JsonArray();
        for (JsonObject p : mocksOf(Json.integer(series, "id", 0))) {
            lists.add(mockInfo(uid, p));
        }
        return Reply.ok(Json.obj("title", series.get("title"), "intro", series.get("intro"), "video", series.get("video"),
                "lists", lists));
    }

    /** 报名 (pid): open until entry to the exam closes; a second sign-up is refused. */
    private Reply join(Req r) {
        int uid = r.requireUid();
        JsonObject p = state.row("papers", r.integer("pid", 0));
        if (p == null || !p.has("scid")) {
            return Reply.err(1, "模考不存在");
        }
        if (state.now() >= at(p, "entryEndsAt")) {
            return Reply.err(1, "报名已结束");
        }
        if (signedUp(state, "mockSignups", uid, p)) {
            return Reply.err(1, "您已报名");
        }
        state.insert("mockSignups", Json.obj("uid", uid, "pid", p.get("id")));
        return Reply.ok(mockInfo(uid, p));
    }

    /** 估分: a new exercise of the estimate's questions, sat and scored through the question bank's paths. */
    private Reply enterGufen(Req r) {
        int uid = r.requireUid();
        JsonObject g = state.row("gufens", r.integer("gufenId", 0));
        if (g == null) {
            return Reply.err(1, "估分不存在");
        }
        JsonObject e = state.insert("exercises", Json.obj("uid", uid, "title", g.get("title"), "cateId", 0, "tab", "",
                "kind", "gufen", "timuIds", g.getAsJsonArray("questionIds").deepCopy(), "answers", new JsonObject(),
                "position", 0, "status", 0, "useTime", 0, "correctNum", 0,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(state.now()))));
        return Reply.ok(Json.obj("exercise", Json.obj("id", e.get("id"), "title", e.get("title"), "status", 0,
                "timuNum", e.getAsJsonArray("timuIds").size())));
    }
}
