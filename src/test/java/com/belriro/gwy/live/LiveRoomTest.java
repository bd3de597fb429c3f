package com.belriro.gwy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belriro.gwy.testing.ServerRule;
import com.belriro.gwy.testing.ShadowDBYSDK;
import com.google.gson.JsonObject;
import com.lanberio.bean.ChatBean;
import com.lanberio.callback.LiveMessageCallback;
import com.lanberio.callback.RaiseHandCallback;
import com.lanberio.player.LivePlayer;
import com.lanberio.widget.LivePlayerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 2's SDK side: a live class joined through com.lanberio's LivePlayer (set up as LiveActivity sets it up) against
 * the stand-in server's room: PPT, chat both ways, raising a hand, answering the class quiz.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDBYSDK.class)
public class LiveRoomTest {

    @Rule public ServerRule server = new ServerRule();

    @After
    public void leave() {
        ShadowDBYSDK.leaveRooms();
    }

    /** What LiveActivity shows of the room, recorded. */
    private static class Room implements LiveMessageCallback, RaiseHandCallback {
        final List<String> events = new ArrayList<>();
        final List<ChatBean> chat = new ArrayList<>();
        int quizType;
        JSONObject counts;

        @Override public void loading() { events.add("loading"); }
        @Override public void handleContent(ChatBean c) { chat.add(c); }
        @Override public void handleContent(ArrayList<ChatBean> list) { chat.addAll(list); }
        @Override public void handleAnnounceMessage(String content) { }
        @Override public void networkNotConnected() { events.add("offline"); }
        @Override public void teacherOnline() { }
        @Override public void onlineUserCount(int userCount) { }
        @Override public void voteStart(int answerType) { quizType = answerType; }
        @Override public void voteEnd() { events.add("quiz ended"); }
        @Override public void voteClose() { }
        @Override public void voteInfo(JSONObject object) { counts = object; }
        @Override public void connected() { events.add("connected"); }
        @Override public void connectFail(String reason) { events.add("fail " + reason); }
        @Override public void kickoff() { }
        @Override public void statusCode(int statusCode, String msg) { }
        @Override public void handleClearChat() { }
        @Override public void pptMessage(int action, int page) { events.add("ppt " + action + "/" + page); }
        @Override public void handSuccess() { events.add("hand up"); }
        @Override public void handFail() { events.add("hand failed"); }
        @Override public void banHand() { events.add("hand refused"); }
        @Override public void downHand() { }
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private LivePlayer join(String roomId, Room room) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LivePlayer player = new LivePlayer(activity.getApplicationContext(), new LivePlayerView(activity, null));
        player.setAuth("YOUR_PARTNER_ID", "YOUR_APP_KEY");
        player.setPlayInfo("u7", roomId, "小王", 2, true, room);
        player.setRaiseHandCallback(room);
        player.start();
        return player;
    }

    private static boolean said(Room room, String text) {
        for (ChatBean c : room.chat) {
            if (text.equals(c.getMessage())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void joinChatRaiseHandAndAnswerTheQuiz() throws Exception {
        final Room room = new Room();
        LivePlayer player = join("2001", room);
        waitFor("the room", () -> room.events.contains("connected") && said(room, "大家好，马上开始上课"));
        assertTrue(room.events.toString(), room.events.contains("ppt 1/4"));

        player.sendMessage("老师，听得到");
        waitFor("own message", () -> said(room, "老师，听得到"));
        JsonObject stored = server.state().where("liveMessages", "room", "2001").get(2);
        assertEquals("老师，听得到", stored.get("message").getAsString());

        player.raiseHand();
        waitFor("hand", () -> room.events.contains("hand up"));

        post("/room/2001/quiz", "action=start");
        waitFor("the quiz", () -> room.quizType == 12);
        player.vote(1);
        waitFor("the answer counts", () -> room.counts != null && room.counts.optInt("B") == 1);
    }

    /** A class that hasn't begun can't be joined: the player reports it instead of connecting. */
    @Test
    public void classNotStartedIsReported() throws Exception {
        final Room room = new Room();
        join("2002", room);
        waitFor("the answer", () -> !room.events.isEmpty() && room.events.get(room.events.size() - 1).startsWith("fail"));
        assertEquals("fail 课程未开始", room.events.get(room.events.size() - 1));
    }

    private static void post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://room.classroom.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }
}
