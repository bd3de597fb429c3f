// Stand-in for the app's server: interview practice (面试): papers (api/v1/face/paper, face/paper/{id}), handing in
// the recorded answer segments (face/exercise/submit, stored with the exercise and returned with its result by
// face/exercise/{id}) and the scheduled mock interviews (face/sim, face/simlist, face/joinexam), whose papers carry a
// schedule given in minutes from the server's start
// (handed-in seed answers likewise: handedInMinutesAgo). A paid paper is open only once State says it is paid.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InterviewRoutes implements Routes {

    private static final String V1 = "/api/v1/";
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
        JsonObject out = Json.obj("id", String.valueOf(e.get("id").getAsInt()), "paperId", String.valueOf(p.get("id").getAsInt()),
                "title", p.get("title"), "status", marked ? "2" : "1", "cd", cd(e), "answer", e.get("answer"),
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

    private boolean signedUp(int uid, JsonObject p) {
        for (JsonObject s : state.where("faceSignups", "uid", uid)) {
            if (Json.integer(s, "pid", 0) == Json.integer(p, "id", 0)) {
                return true;
            }
        }
        return false;
    }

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
        } else if (uid == 0 || !signedUp(uid, p)) {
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
        if (signedUp(uid, p)) {
            return Reply.err(1, "您已报名");
        }
        state.insert("faceSignups", Json.obj("uid", uid, "pid", p.get("id")));
        return Reply.ok(mockInfo(uid, p));
    }
}
