// Stand-in for the app's server: the question bank (题库) paths - learning type and area, knowledge tree, drawing a
// set, answering, saving, handing in with real scoring, the report, favourites, wrong questions, notes, history,
// past papers and search. Questions come from the "questions" table (content.json); exercises, answers,
// favourites, wrong questions and notes are kept per account.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

public class ExamRoutes implements Routes {

    private static final String V1 = "/api/v1/";
    /** App question types: 5 single choice, 10 multiple choice (ExerciseTimu.isRadio / isCheck). */
    private static final int RADIO = 5;
    private static final int CHECK = 10;

    private State state;
    private final Random random = new Random(7);

    @Override
    public void register(StubServer server) {
        state = server.state();
        // learning type and area (LearningTypeActivity, ExamTypeActivity, ExamAreaActivity)
        server.any(V1 + "quiz/index", r -> Reply.ok(Json.obj("quizs", state.object("quiz").get("learnTypes"))));
        server.any(V1 + "quiz/{learnType}/area", this::areas);
        server.any(V1 + "quiz/area/{id}", this::setArea);
        // the banner of the tabs (type school: the 题库 tab's, by tab)
        server.any(V1 + "setting/slide", this::slides);
        // practice
        server.any(V1 + "quiz/knowledges", this::knowledges);
        server.any(V1 + "quiz/chouti", this::chouti);
        server.any(V1 + "xingce/danti", this::chouti);
        server.any(V1 + "xingce/browse", this::chouti);
        server.any(V1 + "quiz/exercise/{id}", this::exerciseDetail);
        server.any(V1 + "quiz/exercise/{id}/nextDo", r -> save(r, false));
        server.any(V1 + "quiz/exercise/{id}/submit", r -> save(r, true));
        server.any(V1 + "brush/submit", this::brushSubmit);
        server.any(V1 + "quiz/report/{id}", this::report);
        server.any(V1 + "quiz/favorite/{id}/toggle", this::toggleFavorite);
        // notes
        server.any(V1 + "quiz/timu/{id}/reviews", this::reviews);
        server.any(V1 + "quiz/timu/{id}/review/create", this::createReview);
        server.any(V1 + "quiz/timu/review/my", this::myReviews);
        // favourites and wrong questions by knowledge point
        server.any(V1 + "quiz/favorite/range", r -> range(r, "favorites"));
        server.any(V1 + "quiz/incorrect/range", r -> range(r, "incorrects"));
        server.any(V1 + "incorrect/range", r -> range(r, "incorrects"));
        server.any(V1 + "quiz/favorite/fetch", r -> fetch(r, "favorites"));
        server.any(V1 + "quiz/incorrect/fetch", r -> fetch(r, "incorrects"));
        // the two-argument MobileApiClient call of a path outside HttpUtils' lists posts to api/ without v1
        server.any("/api/quiz/favorite/fetch", r -> fetch(r, "favorites"));
        server.any("/api/quiz/incorrect/fetch", r -> fetch(r, "incorrects"));
        server.any(V1 + "quiz/incorrect/{id}/remove", this::removeIncorrect);
        server.any(V1 + "quiz/position/save", this::savePosition);
        // history, past papers, search
        server.any(V1 + "quiz/history", this::history);
        server.any(V1 + "exercise/delete", this::deleteExercise);
        server.any(V1 + "quiz/papers", this::papers);
        server.any(V1 + "quiz/zhenti/{id}", this::zhenti);
        server.any(V1 + "timu/flex/search", this::search);
        server.any(V1 + "timu/detail", this::timuDetail);
        server.any(V1 + "taoti/detail", r -> Reply.err(1, "套题不存在"));
        // special-topic practice (专项练习)
        server.any(V1 + "quiz/special/lists", this::specials);
        server.any(V1 + "quiz/special/fav", this::subscribeSpecial);
        server.any(V1 + "quiz/special/paperlists", this::specialPapers);
        server.any(V1 + "quiz/special/sortlist", this::ranking);
    }

    // ---- helpers ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private JsonObject question(int id) {
        return state.row("questions", id);
    }

    /** "A" / "ABD" -> option indices {0} / {0,1,3}. */
    private static TreeSet<Integer> answerIndices(JsonObject q) {
        TreeSet<Integer> out = new TreeSet<>();
        for (char c : Json.str(q, "answer", "").toUpperCase().toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                out.add(c - 'A');
            }
        }
        return out;
    }

    /** The app sends the selected option indices joined by commas ("0,2"); tokens ("AC") are read too. */
    static TreeSet<Integer> userIndices(String answer) {
        TreeSet<Integer> out = new TreeSet<>();
        if (answer == null) {
            return out;
        }
        for (String part : answer.split(",")) {
            String p = part.trim();
            if (p.matches("\\d+")) {
                out.add(Integer.parseInt(p));
            } else {
                for (char c : p.toUpperCase().toCharArray()) {
                    if (c >= 'A' && c <= 'Z') {
                        out.add(c - 'A');
                    }
                }
            }
        }
        return out;
    }

    /** 0 not answered, 1 right, 2 wrong. */
    private int result(JsonObject q, String answer) {
        TreeSet<Integer> given = userIndices(answer);
        if (given.isEmpty()) {
            return 0;
        }
        return given.equals(answerIndices(q)) ? 1 : 2;
    }

    private static int appType(JsonObject q) {
        return Json.integer(q, "type", 1) == 2 ? CHECK : RADIO;
    }

    private static String joinTokens(TreeSet<Integer> indices) {
        StringBuilder sb = new StringBuilder();
        for (int i : indices) {
            sb.append(sb.length() == 0 ? "" : ",").append((char) ('A' + i));
        }
        return sb.toString();
    }

    private boolean isFavorite(int uid, int timuId) {
        for (JsonObject f : state.where("favorites", "uid", uid)) {
            if (Json.integer(f, "timuId", 0) == timuId) {
                return true;
            }
        }
        return false;
    }

    /** A question as ExerciseTimu.fromJsonObject reads it; userAnswer filled when given. */
    private JsonObject timuJson(JsonObject q, int tixu, String userAnswer, int uid) {
        JsonArray options = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("optionList")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("selected", userIndices(userAnswer).contains(Json.integer(o, "index", -1)) ? 1 : 0);
            options.add(o);
        }
        int type = appType(q);
        JsonObject t = Json.obj("id", q.get("id"), "tixu", tixu, "index", tixu - 1, "type", type,
                "typeName", Json.str(q, "typeName", ""), "title", Json.str(q, "title", ""),
                "material", Json.str(q, "material", ""), "analysis", Json.str(q, "analysis", ""),
                "source", Json.str(q, "source", ""), "point", Json.str(q, "point", ""),
                "parentId", 0, "optionList", options, "favorite", isFavorite(uid, Json.integer(q, "id", 0)) ? 1 : 0,
                "answer", q.get("answer"), "answerToken", joinTokens(answerIndices(q)),
                "difficulty", q.get("difficulty"));
        if (userAnswer != null && !userAnswer.isEmpty()) {
            t.addProperty("userAnswer", userAnswer);
            t.addProperty("userAnswerToken", joinTokens(userIndices(userAnswer)));
            t.addProperty("result", result(q, userAnswer));
        }
        return t;
    }

    private List<JsonObject> questionsOf(String tab, int cateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : state.table("questions")) {
            boolean inTab = tab.isEmpty() || tab.equals(Json.str(q, "examType", ""));
            boolean inCate = cateId <= 0 || cateId == Json.integer(q, "knowledgeId", 0);
            if (inTab && inCate) {
                out.add(q);
            }
        }
        return out;
    }

    private JsonObject exerciseOf(Req r) {
        int uid = r.requireUid();
        JsonObject e = state.row("exercises", r.integer("id", 0));
        if (e == null || Json.integer(e, "uid", 0) != uid) {
            throw Reply.fail(1, "练习不存在");
        }
        return e;
    }

    /** The exercise as Exercise.fromJsonObject reads it (one chapter holding every question). */
    private JsonObject exerciseJson(JsonObject e) {
        JsonObject out = Json.obj("id", e.get("id"), "title", e.get("title"), "timuNum", e.getAsJsonArray("timuIds").size(),
                "position", e.get("position"), "status", e.get("status"), "useTime", e.get("useTime"),
                "leftTime", 0, "countDown", MockRoutes.secondsLeft(state, e), "correctNum", e.get("correctNum"), "createTimeFmt", e.get("createTime"));
        JsonArray chapters = new JsonArray();
        chapters.add(Json.obj("name", e.get("title"), "totalNum", e.getAsJsonArray("timuIds").size()));
        out.add("chapters", chapters);
        return out;
    }

    private JsonArray timusOf(JsonObject e, int uid) {
        JsonArray timus = new JsonArray();
        JsonObject answers = e.getAsJsonObject("answers");
        int tixu = 1;
        for (JsonElement id : e.getAsJsonArray("timuIds")) {
            JsonObject q = question(id.getAsInt());
            String a = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : null;
            timus.add(timuJson(q, tixu++, a, uid));
        }
        return timus;
    }

    // ---- learning type and area ----

    private Reply areas(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : state.where("quizAreas", "learnType", r.str("learnType"))) {
            out.add(Json.obj("id", a.get("id"), "name", a.get("name")));
        }
        return Reply.ok(Json.obj("areas", out));
    }

    /**
     * Saves the area (for a signed-in account) and answers the exam types ("3,4,5") shown as tabs; the account keeps
     * them as its menu and the area under the name the app gives it ("北京公务员"), which user/token hands back.
     */
    private Reply setArea(Req r) {
        JsonObject area = state.row("quizAreas", r.str("id"));
        if (area == null) {
            return Reply.err(1, "地区不存在");
        }
        String learnType = Json.str(area, "learnType", "1");
        JsonObject quiz = state.object("quiz");
        String types = quiz.getAsJsonObject("examTypes").get(learnType).getAsString();
        JsonObject user = r.user();
        if (user != null) {
            String typeName = "";
            for (JsonElement t : quiz.getAsJsonArray("learnTypes")) {
                if (learnType.equals(Json.str(t.getAsJsonObject(), "id", ""))) {
                    typeName = Json.str(t.getAsJsonObject(), "name", "");
                }
            }
            user.addProperty("areaId", Json.str(area, "id", ""));
            user.addProperty("areaName", Json.str(area, "name", "") + typeName);
            user.addProperty("menu", types);
        }
        return Reply.ok(Json.obj("type", types));
    }

    /** Banner slides of a type; a slide that names a tab shows on that tab only. */
    private Reply slides(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject s : state.where("slides", "type", r.str("type"))) {
            if (!s.has("tab") || Json.str(s, "tab", "").equals(r.str("tab"))) {
                items.add(s);
            }
        }
        return Reply.ok(Json.obj("items", items));
    }

    // ---- practice ----

    /** The knowledge tree of a tab with the account's progress per point. */
    private Reply knowledges(Req r) {
        JsonObject user = r.user();
        int uid = user == null ? 0 : Json.integer(user, "id", 0);
        String tab = r.str("tab");
        JsonArray tree = new JsonArray();
        for (JsonObject k : state.table("knowledges")) {
            if (!tab.equals(Json.str(k, "examType", "")) || Json.integer(k, "parentId", 0) != 0) {
                continue;
            }
            int cid = Json.integer(k, "id", 0);
            int total = questionsOf(tab, cid).size();
            int done = 0;
            int exerciseId = 0;
            int position = 0;
            for (JsonObject e : state.where("exercises", "uid", uid)) {
                if (Json.integer(e, "cateId", 0) == cid) {
                    done = Math.max(done, e.getAsJsonObject("answers").size());
                    if (Json.integer(e, "status", 0) != 2) {
                        exerciseId = Json.integer(e, "id", 0);
                        position = Json.integer(e, "position", 0);
                    }
                }
            }
            done = Math.min(done, total);
            tree.add(Json.obj("id", cid, "name", k.get("title"), "totalNum", total, "doneNum", done,
                    "position", position, "exerciseId", exerciseId, "progress", total == 0 ? 0 : done * 100 / total,
                    "parentId", 0, "childList", new JsonArray()));
        }
        return Reply.ok(Json.obj("cateTree", tree));
    }

    /**
     * Draws up to num questions (of the knowledge point cateId, or of the whole tab when 0) into a new exercise;
     * a point with an unfinished exercise of the same kind continues it instead.
     */
    private Reply chouti(Req r) {
        int uid = r.requireUid();
        int cateId = r.integer("cateId", 0);
        String tab = r.str("tab", r.has("cateId") && cateId > 0 ? tabOfCate(cateId) : "");
        int num = r.integer("num", r.path.endsWith("xingce/danti") ? 1 : 15);
        String kind = r.path.substring(r.path.lastIndexOf('/') + 1) + "/" + r.str("type");
        if (cateId > 0) {
            for (JsonObject e : state.where("exercises", "uid", uid)) {
                if (Json.integer(e, "cateId", 0) == cateId && kind.equals(Json.str(e, "kind", ""))
                        && Json.integer(e, "status", 0) == 1) {
                    return Reply.ok(Json.obj("exercise", exerciseJson(e), "timus", timusOf(e, uid)));
                }
            }
        }
        List<JsonObject> pool = questionsOf(tab, cateId);
        if (pool.isEmpty()) {
            return Reply.err(1, "暂无题目");
        }
        Collections.shuffle(pool, random);
        JsonArray ids = new JsonArray();
        for (JsonObject q : pool.subList(0, Math.min(num, pool.size()))) {
            ids.add(q.get("id"));
        }
        String title = cateId > 0 ? Json.str(state.row("knowledges", cateId), "title", "") + "专项练习" : "随机练习";
        JsonObject e = state.insert("exercises", Json.obj("uid", uid, "title", title, "cateId", cateId, "tab", tab,
                "kind", kind, "timuIds", ids, "answers", new JsonObject(), "position", 0, "status", 0, "useTime", 0,
                "correctNum", 0, "createTime", now()));
        return Reply.ok(Json.obj("exercise", exerciseJson(e), "timus", timusOf(e, uid)));
    }

    private String tabOfCate(int cateId) {
        JsonObject k = state.row("knowledges", cateId);
        return k == null ? "" : Json.str(k, "examType", "");
    }

    /** GET quiz/exercise/{id}: the caller (ExerciseUtils.getExercise) checks code 0. */
    private Reply exerciseDetail(Req r) {
        int uid = r.requireUid();
        JsonObject e = exerciseOf(r);
        return Reply.ok(Json.obj("exercise", exerciseJson(e), "timus", timusOf(e, uid)));
    }

    /** arrAnswer: {"<list index>": {"timuId": "12", "answer": "0,2"}}. */
    private void storeAnswers(JsonObject e, Req r) {
        JsonElement arr = r.jsonParam("arrAnswer");
        if (arr == null || !arr.isJsonObject()) {
            return;
        }
        JsonObject answers = e.getAsJsonObject("answers");
        for (Map.Entry<String, JsonElement> a : arr.getAsJsonObject().entrySet()) {
            JsonObject one = a.getValue().getAsJsonObject();
            String timuId = Json.str(one, "timuId", "");
            String answer = Json.str(one, "answer", "");
            if (!contains(e.getAsJsonArray("timuIds"), timuId)) {
                continue;
            }
            if (answer.isEmpty()) {
                answers.remove(timuId);
            } else {
                answers.addProperty(timuId, answer);
            }
        }
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** nextDo saves the answers and the page reached (status 1, to continue later); submit scores the set. */
    private Reply save(Req r, boolean submit) {
        int uid = r.requireUid();
        JsonObject e = exerciseOf(r);
        if (Json.integer(e, "status", 0) == 2) {
            return Reply.err(1, "该练习已交卷");
        }
        storeAnswers(e, r);
        if (r.has("position")) {
            e.addProperty("position", r.integer("position", 0));
        }
        if (r.has("useTime")) {
            e.addProperty("useTime", r.integer("useTime", 0));
        }
        if (!submit) {
            e.addProperty("status", 1);
            return Reply.ok(Json.obj("id", e.get("id")));
        }
        int correct = 0;
        JsonObject answers = e.getAsJsonObject("answers");
        for (JsonElement id : e.getAsJsonArray("timuIds")) {
            JsonObject q = question(id.getAsInt());
            String a = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : null;
            int res = result(q, a);
            if (res == 1) {
                correct++;
            }
            recordAnswer(uid, q, res);
        }
        e.addProperty("status", 2);
        e.addProperty("correctNum", correct);
        e.addProperty("submitTime", now());
        return Reply.ok(Json.obj("id", e.get("id"), "correctNum", correct));
    }

    /** A wrong answer puts the question in the account's wrong list. */
    private void recordAnswer(int uid, JsonObject q, int res) {
        if (res != 2) {
            return;
        }
        int timuId = Json.integer(q, "id", 0);
        for (JsonObject w : state.where("incorrects", "uid", uid)) {
            if (Json.integer(w, "timuId", 0) == timuId) {
                w.addProperty("times", Json.integer(w, "times", 1) + 1);
                return;
            }
        }
        state.insert("incorrects", Json.obj("uid", uid, "timuId", timuId, "times", 1,
                "cateId", q.get("knowledgeId"), "tab", Json.str(q, "examType", "")));
    }

    /** 单题练习: one answer at a time (timuId, answer). */
    private Reply brushSubmit(Req r) {
        int uid = r.requireUid();
        JsonObject q = question(r.integer("timuId", 0));
        if (q == null) {
            return Reply.err(1, "题目不存在");
        }
        int res = result(q, r.str("answer"));
        recordAnswer(uid, q, res);
        return Reply.ok(Json.obj("result", res));
    }

    /** The report of a handed-in exercise, computed from the stored answers. */
    private Reply report(Req r) {
        r.requireUid();
        JsonObject e = exerciseOf(r);
        if (Json.integer(e, "status", 0) != 2) {
            return Reply.err(1, "练习尚未交卷");
        }
        JsonObject answers = e.getAsJsonObject("answers");
        JsonArray dati = new JsonArray();
        Map<Integer, int[]> perCate = new LinkedHashMap<>();
        int done = 0;
        int correct = 0;
        int tixu = 1;
        for (JsonElement id : e.getAsJsonArray("timuIds")) {
            JsonObject q = question(id.getAsInt());
            String a = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : null;
            int res = result(q, a);
            done += res == 0 ? 0 : 1;
            correct += res == 1 ? 1 : 0;
            dati.add(Json.obj("tixu", tixu++, "result", res));
            int[] c = perCate.computeIfAbsent(Json.integer(q, "knowledgeId", 0), k -> new int[2]);
            c[0]++;
            c[1] += res == 1 ? 1 : 0;
        }
        int total = e.getAsJsonArray("timuIds").size();
        int rate = total == 0 ? 0 : correct * 100 / total;
        JsonArray cates = new JsonArray();
        for (Map.Entry<Integer, int[]> c : perCate.entrySet()) {
            JsonObject k = state.row("knowledges", c.getKey());
            cates.add(Json.obj("id", c.getKey(), "name", k == null ? "" : k.get("title"), "totalNum", c.getValue()[0],
                    "correctNum", c.getValue()[1], "correctRate", c.getValue()[1] * 100 / c.getValue()[0],
                    "parentId", 0, "childList", new JsonArray()));
        }
        JsonObject report = Json.obj("doneNum", done, "timuNum", total, "correctNum", correct, "correctRate", rate,
                "wrongNum", done - correct, "score", rate, "datiList", dati,
                "settle", Json.obj("avgScore", String.valueOf(averageScore(e))));
        return Reply.ok(Json.obj("exercise", exerciseJson(e), "report", report, "cateTreeList", cates));
    }

    /** Average score of every handed-in exercise of the same paper or kind. */
    private int averageScore(JsonObject e) {
        int sum = 0;
        int n = 0;
        for (JsonObject o : state.table("exercises")) {
            if (Json.integer(o, "status", 0) == 2 && Json.str(o, "kind", "").equals(Json.str(e, "kind", ""))
                    && Json.integer(o, "paperId", 0) == Json.integer(e, "paperId", 0)) {
                int total = o.getAsJsonArray("timuIds").size();
                sum += total == 0 ? 0 : Json.integer(o, "correctNum", 0) * 100 / total;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private Reply toggleFavorite(Req r) {
        int uid = r.requireUid();
        int timuId = r.integer("id", 0);
        JsonObject q = question(timuId);
        if (q == null) {
            return Reply.err(1, "题目不存在");
        }
        for (JsonObject f : state.where("favorites", "uid", uid)) {
            if (Json.integer(f, "timuId", 0) == timuId) {
                state.table("favorites").remove(f);
                return Reply.ok(Json.obj("result", 0));
            }
        }
        state.insert("favorites", Json.obj("uid", uid, "timuId", timuId, "cateId", q.get("knowledgeId"),
                "tab", Json.str(q, "examType", ""), "time", now()));
        return Reply.ok(Json.obj("result", 1));
    }

    // ---- notes ----

    private Reply reviews(Req r) {
        int timuId = r.integer("id", 0);
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("size", 10));
        List<JsonObject> all = state.where("reviews", "timuId", timuId);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return Reply.ok(Json.obj("reviews", out, "total", all.size()));
    }

    private Reply createReview(Req r) {
        JsonObject user = r.requireUser();
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            return Reply.err(1, "请输入笔记内容");
        }
        if (question(r.integer("id", 0)) == null) {
            return Reply.err(1, "题目不存在");
        }
        JsonObject parent = state.row("reviews", r.integer("parentId", 0));
        if (parent != null) {   // a reply to that note
            JsonObject reply = Json.obj("nickname", user.get("nickname"), "content", content, "time", now());
            parent.getAsJsonArray("replies").add(reply);
            return Reply.ok(reply);
        }
        JsonObject note = state.insert("reviews", Json.obj("timuId", r.integer("id", 0), "uid", user.get("id"),
                "nickname", user.get("nickname"), "content", content, "time", now(), "replies", new JsonArray()));
        return Reply.ok(note);
    }

    private Reply myReviews(Req r) {
        int uid = r.requireUid();
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("size", 15));
        List<JsonObject> mine = state.where("reviews", "uid", uid);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject n = mine.get(i);
            JsonObject q = question(Json.integer(n, "timuId", 0));
            JsonObject k = q == null ? null : state.row("knowledges", Json.integer(q, "knowledgeId", 0));
            out.add(Json.obj("timuId", n.get("timuId"), "cateName", k == null ? "" : k.get("title"),
                    "content", n.get("content"), "images", new JsonArray(), "createTimeFmt", n.get("time"),
                    "replyNum", String.valueOf(n.getAsJsonArray("replies").size()), "replies", n.get("replies")));
        }
        return Reply.ok(Json.obj("reviews", out));
    }

    // ---- favourites and wrong questions ----

    /** The account's questions of a list (favorites / incorrects) of one knowledge point, in the order kept. */
    private List<JsonObject> listOf(int uid, String table, int cateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : state.where(table, "uid", uid)) {
            if (cateId <= 0 || Json.integer(row, "cateId", 0) == cateId) {
                out.add(row);
            }
        }
        return out;
    }

    private JsonObject savedPosition(int uid, String type, int cateId) {
        for (JsonObject p : state.where("positions", "uid", uid)) {
            if (type.equals(Json.str(p, "type", "")) && Json.integer(p, "cateId", 0) == cateId) {
                return p;
            }
        }
        return null;
    }

    /** cateTree: one entry per knowledge point holding questions of the list, with the page saved last time. */
    private Reply range(Req r, String table) {
        int uid = r.requireUid();
        String type = table.equals("favorites") ? "favorite" : "incorrect";
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject row : state.where(table, "uid", uid)) {
            counts.merge(Json.integer(row, "cateId", 0), 1, Integer::sum);
        }
        JsonArray tree = new JsonArray();
        for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
            JsonObject k = state.row("knowledges", c.getKey());
            JsonObject saved = savedPosition(uid, type, c.getKey());
            tree.add(Json.obj("id", c.getKey(), "name", k == null ? "" : k.get("title"), "num", c.getValue(),
                    "position", saved == null ? 0 : saved.get("position"), "exerciseId", 0, "parentId", 0,
                    "childList", new JsonArray()));
        }
        return Reply.ok(Json.obj("cateTree", tree));
    }

    /** direct=next: limit questions from position on; direct=prefix: the limit questions before position. */
    private Reply fetch(Req r, String table) {
        int uid = r.requireUid();
        List<JsonObject> rows = listOf(uid, table, r.integer("cateId", 0));
        int position = Math.max(0, r.integer("position", 0));
        int limit = Math.max(1, r.integer("limit", 10));
        int from = "prefix".equals(r.str("direct")) ? Math.max(0, position - limit) : position;
        int to = "prefix".equals(r.str("direct")) ? Math.min(position, rows.size()) : Math.min(rows.size(), position + limit);
        JsonArray timus = new JsonArray();
        for (int i = from; i < to; i++) {
            timus.add(timuJson(question(Json.integer(rows.get(i), "timuId", 0)), i + 1, null, uid));
        }
        return Reply.ok(Json.obj("count", rows.size(), "timus", timus));
    }

    private Reply removeIncorrect(Req r) {
        int uid = r.requireUid();
        int timuId = r.integer("id", 0);
        for (JsonObject w : state.where("incorrects", "uid", uid)) {
            if (Json.integer(w, "timuId", 0) == timuId) {
                state.table("incorrects").remove(w);
                return Reply.ok(Json.obj("timuId", timuId));
            }
        }
        return Reply.err(1, "该题不在错题本中");
    }

    /** Remembers the page reached in a favourite / wrong list of a knowledge point. */
    private Reply savePosition(Req r) {
        int uid = r.requireUid();
        JsonObject p = savedPosition(uid, r.str("type"), r.integer("cateId", 0));
        if (p == null) {
            p = state.insert("positions", Json.obj("uid", uid, "type", r.str("type"), "cateId", r.integer("cateId", 0)));
        }
        p.addProperty("position", r.integer("position", 0));
        return Reply.ok(p);
    }

    // ---- history, papers, search ----

    /**
     * type exercise: practice sets; paper: past papers; gufen: score estimates (exercises of kind "gufen");
     * course: homework (none here). Newest first.
     */
    private Reply history(Req r) {
        int uid = r.requireUid();
        String type = r.str("type", "exercise");
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("size", 10));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject e : state.where("exercises", "uid", uid)) {
            String kind = Json.str(e, "kind", "");
            boolean paper = kind.startsWith("zhenti");
            boolean gufen = kind.startsWith("gufen");
            if (("paper".equals(type) && paper) || ("gufen".equals(type) && gufen)
                    || ("exercise".equals(type) && !paper && !gufen)) {
                mine.add(0, e);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            out.add(exerciseJson(mine.get(i)));
        }
        return Reply.ok(Json.obj("exercises", out));
    }

    /** Deletes one of the account's exercises (估分记录). */
    private Reply deleteExercise(Req r) {
        JsonObject e = exerciseOf(r);
        state.table("exercises").remove(e);
        return Reply.ok(Json.obj("id", e.get("id")));
    }

    /** Past papers of a tab, optionally of one area, newest year first; downUrl: the paper's PDF (paperFiles), if any. */
    private Reply papers(Req r) {
        String tab = r.str("tab");
        int areaId = r.integer("areaId", 0);
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("size", 20));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : state.table("papers")) {
            if ((tab.isEmpty() || tab.equals(Json.str(p, "examType", ""))) && (areaId == 0 || areaId == Json.integer(p, "areaId", 0))) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Json.integer(b, "year", 0) - Json.integer(a, "year", 0));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            JsonObject p = list.get(i);
            int done = 0;
            for (JsonObject e : state.table("exercises")) {
                done += Json.integer(e, "paperId", 0) == Json.integer(p, "id", 0) ? 1 : 0;
            }
            out.add(Json.obj("id", p.get("id"), "title", p.get("title"), "timuNum", p.getAsJsonArray("questionIds").size(),
                    "exerciseTimes", done, "difficulty", 0.5, "status", p.get("is_lock"),
                    "downUrl", Json.str(state.first("paperFiles", "paperId", p.get("id")), "url", "")));
        }
        return Reply.ok(Json.obj("papers", out));
    }

    /** Starts a past paper (or continues the unfinished one) as an exercise of its questions. */
    private Reply zhenti(Req r) {
        int uid = r.requireUid();
        JsonObject paper = state.row("papers", r.integer("id", 0));
        if (paper == null) {
            return Reply.err(1, "试卷不存在");
        }
        if (Json.integer(paper, "is_lock", 0) == 1) {
            return Reply.err(1, "该试卷需购买后才能作答");
        }
        MockRoutes.checkOpen(paper, state.now(), false);
        for (JsonObject e : state.where("exercises", "uid", uid)) {
            if (Json.integer(e, "paperId", 0) == Json.integer(paper, "id", 0) && Json.integer(e, "status", 0) != 2) {
                return Reply.ok(Json.obj("exercise", exerciseJson(e)));
            }
        }
        MockRoutes.checkOpen(paper, state.now(), true);
        JsonObject e = state.insert("exercises", Json.obj("uid", uid, "title", paper.get("title"), "cateId", 0,
                "tab", Json.str(paper, "examType", ""), "kind", "zhenti", "paperId", paper.get("id"),
                "timuIds", paper.getAsJsonArray("questionIds").deepCopy(), "answers", new JsonObject(), "position", 0,
                "status", 0, "useTime", 0, "correctNum", 0, "createTime", now()));
        return Reply.ok(Json.obj("exercise", exerciseJson(e)));
    }

    /** Questions whose title, options or analysis hold the keywords; an empty search is refused. */
    private Reply search(Req r) {
        String keywords = r.str("keywords").trim();
        if (keywords.isEmpty()) {
            return Reply.err(1, "请输入搜索关键词");
        }
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("size", 10));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject q : state.table("questions")) {
            String text = Json.str(q, "title", "") + " " + q.get("optionList") + " " + Json.str(q, "analysis", "");
            if (text.contains(keywords)) {
                hits.add(q);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            JsonObject q = hits.get(i);
            out.add(Json.obj("id", q.get("id"), "itemType", "timu", "typeName", q.get("typeName"),
                    "match", Json.str(q, "title", "").replace(keywords, "<font color='#fc293c'>" + keywords + "</font>"),
                    "source", Json.str(q, "source", "")));
        }
        return Reply.ok(Json.obj("timus", out, "total", hits.size()));
    }

    private Reply timuDetail(Req r) {
        JsonObject q = question(r.integer("id", 0));
        if (q == null) {
            return Reply.err(1, "题目不存在");
        }
        JsonObject user = r.user();
        JsonObject t = timuJson(q, 1, null, user == null ? 0 : Json.integer(user, "id", 0));
        t.addProperty("status", "");
        return Reply.ok(Json.obj("timu", t));
    }

    // ---- special-topic practice ----

    private boolean subscribed(int uid, int scid) {
        for (JsonObject f : state.where("specialFavs", "uid", uid)) {
            if (Json.integer(f, "scid", 0) == scid) {
                return true;
            }
        }
        return false;
    }

    /** The account's last handed-in exercise of a paper, or null. */
    private JsonObject lastDone(int uid, int paperId) {
        JsonObject last = null;
        for (JsonObject e : state.where("exercises", "uid", uid)) {
            if (Json.integer(e, "paperId", 0) == paperId && Json.integer(e, "status", 0) == 2) {
                last = e;
            }
        }
        return last;
    }

    private static int score(JsonObject e) {
        int total = e.getAsJsonArray("timuIds").size();
        return total == 0 ? 0 : Json.integer(e, "correctNum", 0) * 100 / total;
    }

    /** The special topics of a tab; is_set: subscribed; final_percent: share of its papers handed in. */
    private Reply specials(Req r) {
        JsonObject user = r.user();
        int uid = user == null ? 0 : Json.integer(user, "id", 0);
        JsonArray out = new JsonArray();
        for (JsonObject sp : state.where("specials", "tab", r.str("tab"))) {
            JsonArray ids = sp.getAsJsonArray("paperIds");
            int done = 0;
            for (JsonElement id : ids) {
                done += lastDone(uid, id.getAsInt()) == null ? 0 : 1;
            }
            boolean set = subscribed(uid, Json.integer(sp, "id", 0));
            out.add(Json.obj("id", sp.get("id"), "name", sp.get("name"), "title", sp.get("title"), "intro", sp.get("intro"),
                    "final_percent", ids.size() == 0 ? 0 : done * 100 / ids.size(), "is_set", set ? 1 : 0, "is_fav", set ? 1 : 0));
        }
        return Reply.ok(Json.obj("lists", out));
    }

    /** Subscribes to a special topic, or ends the subscription. */
    private Reply subscribeSpecial(Req r) {
        int uid = r.requireUid();
        int scid = r.integer("scid", 0);
        if (state.row("specials", scid) == null) {
            return Reply.err(1, "专项不存在");
        }
        for (JsonObject f : state.where("specialFavs", "uid", uid)) {
            if (Json.integer(f, "scid", 0) == scid) {
                state.table("specialFavs").remove(f);
                return Reply.ok(Json.obj("is_set", 0));
            }
        }
        state.insert("specialFavs", Json.obj("uid", uid, "scid", scid));
        return Reply.ok(Json.obj("is_set", 1));
    }

    /** A topic with its papers: eid and score of the account's last hand-in, and the share of hand-ins it beat; is_lock 1 open, 2 handed in. */
    private Reply specialPapers(Req r) {
        JsonObject user = r.user();
        int uid = user == null ? 0 : Json.integer(user, "id", 0);
        JsonObject sp = state.row("specials", r.integer("scid", 0));
        if (sp == null) {
            return Reply.err(1, "专项不存在");
        }
        JsonArray lists = new JsonArray();
        for (JsonElement id : sp.getAsJsonArray("paperIds")) {
            JsonObject paper = state.row("papers", id.getAsInt());
            JsonObject mine = lastDone(uid, id.getAsInt());
            String over = "";
            if (mine != null) {
                int below = 0;
                int all = 0;
                for (JsonObject e : state.table("exercises")) {
                    if (Json.integer(e, "paperId", 0) == id.getAsInt() && Json.integer(e, "status", 0) == 2) {
                        all++;
                        below += score(e) < score(mine) ? 1 : 0;
                    }
                }
                over = String.valueOf(all == 0 ? 0 : below * 100 / all);
            }
            lists.add(Json.obj("id", paper.get("id"), "eid", mine == null ? 0 : mine.get("id"), "title", paper.get("title"),
                    "is_lock", mine == null ? 1 : 2, "score", mine == null ? "" : String.valueOf(score(mine)), "overpercent", over));
        }
        boolean set = subscribed(uid, Json.integer(sp, "id", 0));
        return Reply.ok(Json.obj("id", sp.get("id"), "name", sp.get("name"), "title", sp.get("title"), "intro", sp.get("intro"),
                "is_set", set ? 1 : 0, "is_fav", set ? 1 : 0, "lists", lists));
    }

    /** Ranking of a paper: every account's best hand-in, best first. */
    private Reply ranking(Req r) {
        JsonObject user = r.requireUser();
        int paperId = r.integer("id", 0);
        Map<Integer, Integer> best = new LinkedHashMap<>();
        for (JsonObject e : state.table("exercises")) {
            if (Json.integer(e, "paperId", 0) == paperId && Json.integer(e, "status", 0) == 2) {
                best.merge(Json.integer(e, "uid", 0), score(e), Math::max);
            }
        }
        List<Map.Entry<Integer, Integer>> order = new ArrayList<>(best.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray lists = new JsonArray();
        int mySort = 0;
        for (int i = 0; i < order.size(); i++) {
            JsonObject a = state.row("accounts", order.get(i).getKey());
            lists.add(Json.obj("nickname", a == null ? "" : a.get("nickname"), "avatar", a == null ? "" : a.get("avatar"),
                    "score", String.valueOf(order.get(i).getValue())));
            if (order.get(i).getKey() == Json.integer(user, "id", 0)) {
                mySort = i + 1;
            }
        }
        Integer mine = best.get(Json.integer(user, "id", 0));
        return Reply.ok(Json.obj("myscore", mine == null ? "0" : String.valueOf(mine), "mynickname", user.get("nickname"),
                "mysort", mySort == 0 ? "-" : String.valueOf(mySort), "myavatar", user.get("avatar"), "lists", lists));
    }
}
