// Stand-in for the app's server: the authors' and articles' paths (article list and detail, an article's comments
// with their replies, posting a comment or a reply, a teacher's courses). Opening an article counts a read.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticlesRoutes implements Routes {

    private static final String V1 = "/api/v1/";

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.any(V1 + "article/lists", this::articleList);
        server.any(V1 + "article/detail", this::articleDetail);
        server.any(V1 + "review/lists", this::reviewList);
        server.any(V1 + "review/create", this::reviewCreate);
        server.any("/mapi_v3/teacher/course", this::teacherCourses);
    }

    /** Articles of one author (author = the teacher's id) or of one category, newest first, paged. */
    private Reply articleList(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : state.table("articles")) {
            if (r.has("author") && !r.str("author").equals(Json.str(a, "author_id", ""))) {
                continue;
            }
            if (r.has("categoryId") && !r.str("categoryId").equals(Json.str(a, "categoryId", ""))) {
                continue;
            }
            all.add(0, article(a, false));
        }
        return Reply.ok(Json.obj("list", page(all, r), "total", all.size()));
    }

    private Reply articleDetail(Req r) {
        JsonObject a = state.row("articles", r.str("id"));
        if (a == null) {
            return Reply.err(1, "文章不存在");
        }
        a.addProperty("hits", Json.integer(a, "hits", 0) + 1);
        return Reply.ok(Json.obj("article", article(a, true)));
    }

    /** Top-level comments of an article, newest first, each with its replies (oldest first); count = all of them. */
    private Reply reviewList(Req r) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : topComments(r.str("articleId"))) {
            top.add(0, comment(c));
        }
        return Reply.ok(Json.obj("comments", page(top, r), "count", top.size()));
    }

    /** An article's top-level comments (not the replies), oldest first. */
    private List<JsonObject> topComments(String articleId) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : state.where("articleReviews", "articleId", articleId)) {
            if (Json.integer(c, "parentId", 0) == 0) {
                top.add(c);
            }
        }
        return top;
    }

    /** A new comment of the signed-in user, or a reply to comment "id"; answers it as "review". */
    private Reply reviewCreate(Req r) {
        JsonObject user = r.requireUser();
        String content = r.str("content", "").trim();
        if (content.isEmpty()) {
            return Reply.err(1, "评论内容不能为空");
        }
        if (state.row("articles", r.str("articleId")) == null) {
            return Reply.err(1, "文章不存在");
        }
        int parentId = 0;
        if (r.has("id")) {
            JsonObject parent = state.row("articleReviews", r.str("id"));
            if (parent == null || !Json.str(parent, "articleId", "").equals(r.str("articleId"))) {
                return Reply.err(1, "评论不存在");
            }
            parentId = Json.integer(parent, "id", 0);
        }
        JsonObject row = state.insert("articleReviews", Json.obj("id", state.nextId("articleReviews"),
                "articleId", Json.integer(state.row("articles", r.str("articleId")), "id", 0), "parentId", parentId,
                "uid", user.get("id"), "nickname", user.get("nickname"), "avatar", user.get("avatar"), "content", content,
                "showdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(state.now()))));
        return Reply.ok(Json.obj("review", parentId == 0 ? comment(row) : reply(row)));
    }

    /** The courses a teacher (uid) gives, paged, in the form the course lists read. */
    private Reply teacherCourses(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : state.table("courses")) {
            boolean his = false;
            JsonElement ids = c.get("teacherIds");
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                his |= id.getAsString().equals(r.str("uid", ""));
            }
            if (his) {
                JsonObject copy = c.deepCopy();
                copy.remove("teacherIds");
                copy.remove("status");
                list.add(copy);
            }
        }
        return Reply.ok(Json.obj("courses", page(list, r)));
    }

    private JsonObject article(JsonObject a, boolean withBody) {
        JsonObject o = a.deepCopy();
        if (!withBody) {
            o.remove("body");
        }
        JsonObject teacher = state.row("teachers", Json.str(a, "author_id", ""));
        o.addProperty("author_id", Json.str(a, "author_id", ""));
        o.addProperty("author", Json.str(teacher, "truename", ""));
        o.addProperty("truename", Json.str(teacher, "truename", ""));
        o.addProperty("avatar", Json.str(teacher, "avatar", ""));
        o.addProperty("smartTimeFmt", Json.str(a, "publishedTimeFmt", ""));
        // the row shows reviewNum under 阅读 and content_num under 评论 (the comments the article's page counts)
        o.addProperty("reviewNum", Json.str(a, "hits", "0"));
        o.addProperty("content_num", String.valueOf(topComments(Json.str(a, "id", "")).size()));
        o.addProperty("shareUrl", "http://mobile.site-b.example/article/" + Json.str(a, "id", "") + ".html");
        return o;
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = Json.obj("id", Json.str(c, "id", ""), "nickname", c.get("nickname"), "avatar", c.get("avatar"),
                "content", c.get("content"), "showdate", c.get("showdate"), "is_del", 0);
        JsonArray replies = new JsonArray();
        for (JsonObject rep : state.where("articleReviews", "parentId", Json.str(c, "id", ""))) {
            replies.add(reply(rep));
        }
        o.add("replyCommentInfoList", replies);
        return o;
    }

    private JsonObject reply(JsonObject c) {
        return Json.obj("nickname", c.get("nickname"), "content", c.get("content"), "showdate", c.get("showdate"));
    }

    /** Rows of page "page" (from 1) of "size" rows (20 when not given). */
    private JsonArray page(List<JsonObject> rows, Req r) {
        int size = Math.max(1, r.integer("size", 20));
        int from = (Math.max(1, r.integer("page", 1)) - 1) * size;
        return Json.arr(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }
}
