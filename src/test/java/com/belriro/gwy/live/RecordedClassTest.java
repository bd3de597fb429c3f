package com.belriro.gwy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.fragment.CourseLessonFragment;
import com.belriro.gwy.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1: a recorded class (BaiJiaYun replay) opened from the 课程 tab as the program does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecordedClassTest {

    @Rule public ServerRule server = CourseScreens.signedIn("13800000001");

    private ActivityController<BjyPlayBackActivity> screen;

    @Before
    public void signedIn() {
        server.state().setPaid(1, "course", "103"); // only a student may rate the class
    }

    @After
    public void leave() {
        if (screen != null) {
            screen.destroy();
        }
    }

    /** From the 课程 tab: 公考结构化面试直播班 (bought), its 课时 page, the free replay lesson 结构化面试导学. */
    private BjyPlayBackActivity open() {
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, 2);
        ((ViewPager) detail.findViewById(R.id.my_viewpager)).setCurrentItem(1);
        server.settle();
        CourseScreens.row(CourseScreens.fragment(detail, CourseLessonFragment.class).getView().findViewById(R.id.recycler_view), 0).performClick();
        server.settle();
        screen = Robolectric.buildActivity(BjyPlayBackActivity.class, CourseScreens.started(detail));
        BjyPlayBackActivity a = screen.setup().get();
        server.settle();
        return a;
    }

    private Dialog rate(BjyPlayBackActivity a, String text) {
        a.findViewById(R.id.tv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.btn_submit).performClick();
        server.settle();
        return dialog;
    }

    private static String pptPage(Activity a) {
        android.view.ViewGroup ppt = a.findViewById(R.id.pptView);
        return ppt.getChildCount() == 0 ? null : String.valueOf(ppt.getChildAt(0).getContentDescription());
    }

    @Test
    public void pptChatPlayHomeworkGoodsRatingAndLearningTime() throws Exception {
        BjyPlayBackActivity a = open();
        RecyclerView chat = a.findViewById(R.id.rv_chat);
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals("第1页", pptPage(a));

        // play 32 s: the chat said up to then and the second page show
        View play = a.findViewById(R.id.video_control).findViewById(R.id.iv_play);
        assertFalse(play.isShown());   // the controls show on a tap on the class's picture
        assertTrue(CourseScreens.onScreen(a.findViewById(R.id.cover)));
        a.findViewById(R.id.cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CourseScreens.onScreen(play));
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        server.settle();
        assertEquals(3, chat.getAdapter().getItemCount());
        assertEquals("第2页", pptPage(a));

        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_paper)).getAdapter().getItemCount());

        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_course).getVisibility());
        a.findViewById(R.id.iv_course).performClick();
        assertEquals(1, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_goods)).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        rate(a, "回放讲得很清楚，谢谢老师");
        assertEquals("103", server.state().first("courseComments", "content", "回放讲得很清楚，谢谢老师").get("courseId").getAsString());

        screen.pause();
        server.settle();
        assertEquals("1021", server.state().first("learnRecords", "courseId", "103").get("lessonId").getAsString());
        assertEquals(32, server.state().first("learnRecords", "courseId", "103").get("time").getAsInt(), 1);
    }

    /** An empty rating is not sent. */
    @Test
    public void emptyRatingIsNotSent() throws Exception {
        BjyPlayBackActivity a = open();
        rate(a, "   ");
        assertTrue(server.state().where("courseComments", "courseId", 103).isEmpty());
    }
}
