package com.belriro.gwy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belriro.gwy.LiveActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.course.LiveDownloadActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.live.widget.ChooseAnswerDialog;
import com.belriro.live.widget.ChooseAnswerResultDialog;
import com.lanberio.widget.ValsafenNativeViewNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Job 2: a live class (LiveActivity over the com.lanberio SDK) joined from the 课程 tab as the program does, against the stand-in room. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    /** The live course's lesson that is live now (lesson 1024, room 2001): its row in the 下载 picker. */
    private static final int LIVE = 3;

    @Rule public ServerRule server = CourseScreens.signedIn("13800000001");

    private ActivityController<LiveActivity> screen;

    @Before
    public void student() {
        server.state().setPaid(1, "course", "103"); // only a student may open the course's lessons
    }

    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** 课程, 公考结构化面试直播班, 下载, then the lesson marked 正在直播中: its live room. */
    private LiveActivity open() {
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, 2);
        detail.findViewById(R.id.ll_download).performClick();
        LiveDownloadActivity picker = CourseScreens.next(detail, LiveDownloadActivity.class, server);
        View lesson = CourseScreens.row(picker.findViewById(R.id.lv_content), LIVE);
        assertEquals("正在直播中", ((TextView) lesson.findViewById(R.id.time)).getText().toString());
        lesson.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = CourseScreens.started(picker);
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(LiveActivity.class, started);
        return screen.setup().get();
    }

    @Test
    public void joinChatRaiseHandAndAnswerTheQuiz() throws Exception {
        final LiveActivity a = open();
        final RecyclerView chat = a.findViewById(R.id.chatList);
        CourseScreens.waitFor("the room", () -> ShadowToast.showedToast("连接成功") && chat.getAdapter().getItemCount() >= 2);
        final android.widget.ImageView ppt = ((ValsafenNativeViewNew) a.findViewById(R.id.drawView)).getPPTView();
        CourseScreens.waitFor("the PPT page", () -> ppt.getDrawable() != null);

        ((EditText) a.findViewById(R.id.edit_message)).setText("老师，听得到");
        a.findViewById(R.id.btn_send_message).performClick();
        CourseScreens.waitFor("own message", () -> chat.getAdapter().getItemCount() >= 3);
        assertEquals("老师，听得到", server.state().where("liveMessages", "room", "2001").get(2).get("message").getAsString());

        a.findViewById(R.id.ib_live_handup).performClick();
        CourseScreens.waitFor("hand", () -> ShadowToast.showedToast("举手成功"));

        room("quiz", "action=start");
        CourseScreens.waitFor("the quiz", () -> ShadowDialog.getLatestDialog() instanceof ChooseAnswerDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog quiz = ShadowDialog.getLatestDialog();
        ViewGroup options = quiz.findViewById(R.id.ll_answer_options);
        assertEquals(4, options.getChildCount());
        options.getChildAt(1).performClick();
        a.findViewById(R.id.ib_live_answer).performClick();
        CourseScreens.waitFor("the answer counts", () -> ShadowDialog.getLatestDialog() instanceof ChooseAnswerResultDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_answer_result)).getText().toString().contains("B：1人"));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_answer_result)).getText().toString().contains("你的答案：B"));
    }

    /** A chat with a percent sign is sent and shown in the chat list as typed. */
    @Test
    public void chatWithPercentSign() throws Exception {
        final LiveActivity a = open();
        final RecyclerView chat = a.findViewById(R.id.chatList);
        CourseScreens.waitFor("the room", () -> ShadowToast.showedToast("连接成功") && chat.getAdapter().getItemCount() >= 2);
        ((EditText) a.findViewById(R.id.edit_message)).setText("进度100%");
        a.findViewById(R.id.btn_send_message).performClick();
        CourseScreens.waitFor("own message", () -> chat.getAdapter().getItemCount() >= 3);
        assertEquals("进度100%", server.state().where("liveMessages", "room", "2001").get(2).get("message").getAsString());
    }

    /** A hand raised in a class whose teacher takes no hands: the student is told it failed. */
    @Test
    public void handNotTakenSaysSo() throws Exception {
        server.state().row("liveClasses", "2001").addProperty("allowHand", false);
        final LiveActivity a = open();
        CourseScreens.waitFor("the room", () -> ShadowToast.showedToast("连接成功"));
        a.findViewById(R.id.ib_live_handup).performClick();
        CourseScreens.waitFor("the answer", () -> ShadowToast.showedToast("举手失败"));
    }

    /** The quiz answered, then the phone turned to full screen before the answer counts came: the room goes on. */
    @Test
    public void answerCountsArriveInFullScreen() throws Exception {
        final LiveActivity a = open();
        final RecyclerView chat = a.findViewById(R.id.chatList);
        CourseScreens.waitFor("the room", () -> ShadowToast.showedToast("连接成功") && chat.getAdapter().getItemCount() >= 2);
        room("quiz", "action=start");
        CourseScreens.waitFor("the quiz", () -> ShadowDialog.getLatestDialog() instanceof ChooseAnswerDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_answer_options)).getChildAt(1).performClick();
        a.findViewById(R.id.portrait_fullScreen).performClick();

        room("chat", "uid=s3&role=2&message=ok");   // comes after the answer counts
        CourseScreens.waitFor("the chat after the counts", () -> chat.getAdapter().getItemCount() >= 3);
    }

    /** Posts the form to room 2001 at path on the stand-in server, as the teacher's side does. */
    private static void room(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://room.classroom.example/room/2001/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    /** A lesson marked live whose room has not begun: the screen says so instead of connecting. */
    @Test
    public void classNotStartedIsShown() throws Exception {
        server.state().row("liveClasses", "2001").addProperty("status", "notStarted");
        open();
        CourseScreens.waitFor("the answer", () -> ShadowToast.showedToast("课程未开始"));
    }
}
