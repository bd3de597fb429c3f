package com.belriro.gwy.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.belriro.entity.LessonInfo;
import com.belriro.gwy.PaySchoolActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SchoolOrderActivity;
import com.belriro.gwy.activity.course.AliVideoPlayActivity;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.fragment.CourseLessonFragment;
import com.belriro.gwy.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: buying answers unpaid and a bought-only lesson stays locked while the trial opens; job 4: a lesson's player. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyAndPlayTest {

    @Rule public ServerRule server = CourseScreens.signedIn("13800000001");

    private RecyclerView lessons(CourseDetailActivity detail) {
        ((ViewPager) detail.findViewById(R.id.my_viewpager)).setCurrentItem(1); // 课时, after 简介 for a non-student
        server.settle();
        return CourseScreens.fragment(detail, CourseLessonFragment.class).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void buyingAnswersUnpaidAndOnlyTheTrialOpens() {
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, 0); // 2027国考行测冲刺班, ¥199
        detail.findViewById(R.id.now_buy).performClick();
        server.settle();
        SchoolOrderActivity order = CourseScreens.next(detail, SchoolOrderActivity.class, server);
        order.findViewById(R.id.relativeLayout4).performClick();
        server.settle();
        PaySchoolActivity pay = CourseScreens.next(order, PaySchoolActivity.class, server);
        pay.findViewById(R.id.btn_pay).performClick();
        server.settle();
        CourseScreens.waitFor(server, () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.state().paidStatus(1, "course", "101"));

        RecyclerView list = lessons(detail);
        CourseScreens.row(list, 1).performClick(); // 数量关系, bought only
        server.settle();
        assertEquals("你还不是课程学员，请先购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(CourseScreens.started(detail));
        CourseScreens.row(list, 0).performClick(); // 言语理解, free
        server.settle();
        AliVideoPlayActivity player = CourseScreens.next(detail, AliVideoPlayActivity.class, server);
        LessonInfo lesson = (LessonInfo) player.getIntent().getSerializableExtra("lesson");
        assertEquals(server.state().base() + "/files/lesson.wav", lesson.getAlivid());
        assertEquals("auth-1001", lesson.getPlayauth());
        assertTrue(((AliyunVodPlayerView) player.findViewById(R.id.video_view)).isPlaying());
    }

    @Test
    public void aReplayOpensItsPlayer() {
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, 2); // 公考结构化面试直播班: its first lesson is a free replay
        CourseScreens.row(lessons(detail), 0).performClick();
        server.settle();
        Intent replay = CourseScreens.started(detail);
        assertEquals(BjyPlayBackActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("30001", replay.getStringExtra("roomId"));
        assertFalse(detail.findViewById(R.id.ll_bottom).getVisibility() != View.VISIBLE);
    }
}
