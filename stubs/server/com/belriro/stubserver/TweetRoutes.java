// Stand-in for the app's server: the essay community (申论 主题批改): topics set by the teachers (api/v1/tweet/topic,
// tweet/topic/{id}, each view counted), users' posts with photos and a topic (api/v1/tweet list and create,
// tweet/{id} detail and delete, tweet/my), likes (tweet/{id}/like, cancelLike), comments and replies (tweet/review)
// and photo uploads (tweet/image/upload, stored and served at /files/). A like or comment of someone else on a post
// sets its author's hint ("something new in 与我相关"), which the author's next post list reports once.
package com.belriro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TweetRoutes implements Routes {

    private static final String TWEET = "/api/v1/tweet";
    /** The comments shown under a post in the lists (the detail screen pages through all of them). */
    private static final int LIST_REVIEWS = 3;

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        long start = state.now();
        for (String table : new String[]{"tweetTopics", "tweets", "tweetReviews"}) {
            for (JsonObject row : state.table(table)) {
                settle(row, start);
                if (row.has("replies")) {
                    for (JsonElement reply : row.getAsJsonArray("replies")) {
                        settle(reply.getAsJsonObject(), start);
                    }
                }
            }
        }
        server.get(TWEET + "/topic", this::topics);
        server.get(TWEET + "/topic/{id}", this::topic);
        server.get(TWEET, this::tweets);
        server.post(TWEET, this::create);
        server.get(TWEET + "/my", this::myTweets);
        server.get(TWEET + "/{id}", this::detail);
        server.route("DELETE", null, TWEET + "/{id}", this::delete);
        server.post(TWEET + "/{id}/like", this::like);
        server.post(TWEET + "/{id}/cancelLike", this::cancelLike);
        server.post(TWEET + "/image/upload", this::upload);
        server.get(TWEET + "/review", this::reviews);
        server.post(TWEET + "/review", this::review);
    }

    /** Seed rows give their age in minutes; they get a creation time from the server's start. */
    private static void settle(JsonObject row, long start) {
        if (row.has("createdMinutesAgo") && !row.has("createTime")) {
            row.addProperty("createTime", start - Json.integer(row, "createdMinutesAgo", 0) * 60000L);
        }
    }

    private int uidOf(Req r) {
        JsonObject u = r.user();
        return u == null ? 0 : Json.integer(u, "id", 0);
    }

    /** "刚刚", "5分钟前", "3小时前", else the date. */
    private String smartTime(long at) {
        long minutes = (state.now() - at) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(at));
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("size", 15));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** An account or a teacher as UserInfo reads it. */
    private JsonObject user(JsonObject account) {
        if (account == null) {
            return null;
        }
        return Json.obj("id", Json.str(account, "id", ""), "username", Json.str(account, "username", ""),
                "nickname", Json.str(account, "nickname", ""), "avatar", Json.str(account, "avatar", ""));
    }

    private JsonObject userById(int uid) {
        return user(state.row("accounts", uid));
    }

    private JsonObject teacher(JsonObject row) {
        return user(state.row("tweetTeachers", Json.integer(row, "teacherId", 0)));
    }

    // ---- topics ----

    /** A topic as SubjectInfo reads it; postNum counts its posts. */
    private JsonObject topicInfo(JsonObject t) {
        String id = Json.str(t, "id", "");
        return Json.obj("id", id, "title", Json.str(t, "title", ""),
                "createTimeFmt", new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.get("createTime").getAsLong())),
                "postNum", state.where("tweets", "topicId", id).size(), "hits", Json.str(t, "hits", "0"),
                "gdcl", Json.str(t, "gdcl", ""), "zdyq", Json.str(t, "zdyq", ""));
    }

    /** Topics, newest first (the only order the app asks for, sort=latest), paged. */
    private Reply topics(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject t : state.table("tweetTopics")) {
            all.add(t);
        }
        all.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject t : page(all, r)) {
            out.add(topicInfo(t));
        }
        return Reply.ok(Json.obj("topics", out));
    }

    /** One topic with its author (the teacher who set it); each opening counts as a read. */
    private Reply topic(Req r) {
        JsonObject t = state.row("tweetTopics", r.str("id"));
        if (t == null) {
            return Reply.err(1, "话题不存在");
        }
        t.addProperty("hits", Json.integer(t, "hits", 0) + 1);
        return Reply.ok(Json.obj("topic", topicInfo(t), "user", teacher(t)));
    }

    // ---- posts ----

    private boolean liked(int uid, String tweetId) {
        for (JsonObject l : state.where("tweetLikes", "tweetId", tweetId)) {
            if (Json.integer(l, "uid", 0) == uid) {
                return true;
            }
        }
        return false;
    }

    /** A comment as CommentInfo reads it; its image is the URL of the stored upload. */
    private JsonObject reviewInfo(JsonObject c) {
        String image = Json.str(c, "image", "");
        JsonObject o = Json.obj("id", Json.str(c, "id", ""), "tweetId", Json.str(c, "tweetId", ""),
                "content", Json.str(c, "content", ""), "image", image.isEmpty() ? "" : state.base() + "/files/" + image,
                "user", userById(Json.integer(c, "uid", 0)), "smartTimeFmt", smartTime(c.get("createTime").getAsLong()));
        if (c.has("replyUid")) {
            o.add("replyUser", userById(Json.integer(c, "replyUid", 0)));
        }
        return o;
    }

    /** The comments of a post, newest first. */
    private List<JsonObject> reviewsOf(String tweetId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : state.where("tweetReviews", "tweetId", tweetId)) {
            out.add(0, c);
        }
        return out;
    }

    /** A post as FriendCircleHandler reads it, seen by user uid (isLike, canDelete). */
    private JsonObject tweetInfo(JsonObject t, int uid) {
        String id = Json.str(t, "id", "");
        JsonArray likeUsers = new JsonArray();
        for (JsonObject l : state.where("tweetLikes", "tweetId", id)) {
            likeUsers.add(userById(Json.integer(l, "uid", 0)));
        }
        List<JsonObject> all = reviewsOf(id);
        JsonArray reviews = new JsonArray();
        for (JsonObject c : all.subList(0, Math.min(LIST_REVIEWS, all.size()))) {
            reviews.add(reviewInfo(c));
        }
        JsonArray replies = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("replies")) {
            JsonObject reply = e.getAsJsonObject();
            replies.add(Json.obj("content", Json.str(reply, "content", ""), "images", reply.get("images"),
                    "smartTimeFmt", smartTime(reply.get("createTime").getAsLong()), "user", teacher(reply)));
        }
        JsonObject o = Json.obj("id", id, "topicId", Json.str(t, "topicId", ""), "content", Json.str(t, "content", ""),
                "images", t.get("images"), "smartTimeFmt", smartTime(t.get("createTime").getAsLong()),
                "likeCount", likeUsers.size(), "reviewCount", all.size(), "isLike", liked(uid, id) ? "1" : "0",
                "canDelete", uid != 0 && Json.integer(t, "uid", 0) == uid ? 1 : 0,
                "user", userById(Json.integer(t, "uid", 0)), "likeUsers", likeUsers, "reviews", reviews, "replies", replies);
        JsonObject topic = state.row("tweetTopics", Json.str(t, "topicId", "-"));
        if (topic != null) {
            o.add("topic", topicInfo(topic));
        }
        return o;
    }

    private List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return out;
    }

    private JsonArray tweetInfos(List<JsonObject> rows, Req r, int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject t : page(newestFirst(rows), r)) {
            out.add(tweetInfo(t, uid));
        }
        return out;
    }

    /** Everyone's posts, newest first; hint "1" when someone liked or commented on a post of the user since the last list. */
    private Reply tweets(Req r) {
        int uid = uidOf(r);
        List<JsonObject> news = state.where("tweetNews", "uid", uid);
        state.table("tweetNews").removeAll(news);
        return Reply.ok(Json.obj("tweets", tweetInfos(state.table("tweets"), r, uid), "hint", uid != 0 && !news.isEmpty() ? "1" : "0"));
    }

    /** The user's own posts (与我相关). */
    private Reply myTweets(Req r) {
        int uid = r.requireUid();
        return Reply.ok(Json.obj("tweets", tweetInfos(state.where("tweets", "uid", uid), r, uid)));
    }

    private JsonObject tweet(Req r) {
        JsonObject t = state.row("tweets", r.str("id"));
        if (t == null) {
            throw new Reply.Exit(Reply.envelope(1, "帖子不存在", "帖子不存在"));
        }
        return t;
    }

    private Reply detail(Req r) {
        return Reply.ok(Json.obj("tweet", tweetInfo(tweet(r), uidOf(r))));
    }

    /** A refusal that both readers show: the main list reads "message", 与我相关 reads "data". */
    private static Reply refuse(String message) {
        return Reply.envelope(1, message, message);
    }

    /** content (required), topicId (optional, must exist), images: JSON list of paths that tweet/image/upload gave. */
    private Reply create(Req r) {
        int uid = r.requireUid();
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            return Reply.err(1, "帖子内容不能为空");
        }
        if (r.has("topicId") && state.row("tweetTopics", r.str("topicId")) == null) {
            return Reply.err(1, "话题不存在");
        }
        JsonArray images = new JsonArray();
        JsonElement paths = r.jsonParam("images");
        if (paths != null && paths.isJsonArray()) {
            for (JsonElement p : paths.getAsJsonArray()) {
                if (state.file(p.getAsString()) == null) {
                    return Reply.err(1, "图片不存在，请重新上传");
                }
                images.add(state.base() + "/files/" + p.getAsString());
            }
        }
        if (images.size() > 9) {
            return Reply.err(1, "最多上传9张图片");
        }
        JsonObject t = state.insert("tweets", Json.obj("uid", uid, "topicId", r.str("topicId"), "content", content,
                "images", images, "replies", new JsonArray(), "createTime", state.now()));
        return Reply.ok(Json.obj("tweet", tweetInfo(t, uid)));
    }

    /** Only the author deletes a post; its likes and comments go with it. */
    private Reply delete(Req r) {
        int uid = r.requireUid();
        JsonObject t = tweet(r);
        if (Json.integer(t, "uid", 0) != uid) {
            return refuse("只能删除自己的帖子");
        }
        String id = Json.str(t, "id", "");
        state.table("tweetLikes").removeAll(state.where("tweetLikes", "tweetId", id));
        state.table("tweetReviews").removeAll(state.where("tweetReviews", "tweetId", id));
        state.table("tweets").remove(t);
        return Reply.ok(null);
    }

    /** Someone other than the author acted on a post: its author gets the hint. */
    private void notifyAuthor(JsonObject t, int uid) {
        int author = Json.integer(t, "uid", 0);
        if (author != uid && state.where("tweetNews", "uid", author).isEmpty()) {
            state.insert("tweetNews", Json.obj("uid", author));
        }
    }

    private Reply like(Req r) {
        int uid = r.requireUid();
        JsonObject t = tweet(r);
        String id = Json.str(t, "id", "");
        if (liked(uid, id)) {
            return refuse("您已经点过赞了");
        }
        state.insert("tweetLikes", Json.obj("uid", uid, "tweetId", id));
        notifyAuthor(t, uid);
        return Reply.ok(null);
    }

    private Reply cancelLike(Req r) {
        int uid = r.requireUid();
        String id = Json.str(tweet(r), "id", "");
        for (JsonObject l : state.where("tweetLikes", "tweetId", id)) {
            if (Json.integer(l, "uid", 0) == uid) {
                state.table("tweetLikes").remove(l);
                return Reply.ok(null);
            }
        }
        return refuse("您还没有点赞");
    }

    /** Multipart "file": stored under a new name; imagePath is what a post or comment sends back, imageUrl shows it. */
    private Reply upload(Req r) {
        r.requireUid();
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) {
            return Reply.err(1, "请选择图片");
        }
        String name = "tweet-" + state.nextId("tweetImages") + ".jpg";
        state.insert("tweetImages", Json.obj("name", name));
        String url = state.putFile(name, data);
        return Reply.ok(Json.obj("imagePath", name, "imageUrl", url));
    }

    /** The comments of post tweetId, newest first, paged. */
    private Reply reviews(Req r) {
        if (state.row("tweets", r.str("tweetId")) == null) {
            return Reply.err(1, "帖子不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(reviewsOf(r.str("tweetId")), r)) {
            out.add(reviewInfo(c));
        }
        return Reply.ok(Json.obj("reviews", out));
    }

    /** content (required), tweetId, image (a path from tweet/image/upload), replyId (the user answered). */
    private Reply review(Req r) {
        int uid = r.requireUid();
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            return Reply.err(1, "评论内容不能为空");
        }
        JsonObject t = state.row("tweets", r.str("tweetId"));
        if (t == null) {
            return Reply.err(1, "帖子不存在");
        }
        if (r.has("image") && state.file(r.str("image")) == null) {
            return Reply.err(1, "图片不存在，请重新上传");
        }
        JsonObject c = Json.obj("uid", uid, "tweetId", Json.str(t, "id", ""), "content", content,
                "image", r.str("image"), "createTime", state.now());
        if (r.has("replyId")) {
            if (state.row("accounts", r.str("replyId")) == null) {
                return Reply.err(1, "回复的用户不存在");
            }
            c.addProperty("replyUid", r.integer("replyId", 0));
        }
        state.insert("tweetReviews", c);
        notifyAuthor(t, uid);
        return Reply.ok(Json.obj("review", reviewInfo(c)));
    }
}
