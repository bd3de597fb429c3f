package com.belriro.gwy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriro.entity.News;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.SysUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/** Job 1: a recorded class (BaiJiaYun replay) opened as CourseDetailActivity opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecordedClassTest {

    @Rule public ServerRule server = new ServerRule();

    private ActivityController<BjyPlayBackActivity> screen;

    @Before
    public void signedIn() {
        ExamApplication.putString("SCHOOL_BASE_URL", "http://www.site-a.example/mapi_v3/");
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("token", server.tokenFor("13800000001"));
        // the player stand-in (Robolectric's MediaPlayer) is told how long the room's video runs
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://replay.lecture-vendor.example/files/lesson.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void leave() {
        if (screen != null) {
            screen.destroy();
        }
    }

    /** The bundle CourseDetailActivity.enterLesson builds for a finished "baijiayun" lesson. */
    private BjyPlayBackActivity open() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "图形推理精讲");
        bundle.putString("roomId", "30001");
        bundle.putInt("learnTime", 0);
        bundle.putInt("courseId", 102);
        bundle.putInt("lessonId", 71);
        bundle.putString("classToken", "tk");
        bundle.putString("learnStatus", "0");
        bundle.putInt("playMod", 0);
        bundle.putBoolean("isOnLine", true);
        bundle.putString("facePaper", "fp-101");
        ArrayList<News> goods = new ArrayList<>();
        goods.add(new News());
        bundle.putParcelableArrayList("news_list", goods);
        Activity from = Robolectric.setupActivity(Activity.class);
        SysUtils.startAct(from, new BjyPlayBackActivity(), bundle);
        Intent started = shadowOf(from).getNextStartedActivity();
        screen = Robolectric.buildActivity(BjyPlayBackActivity.class, started);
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
        a.findViewById(R.id.video_control).findViewById(R.id.iv_play).performClick();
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
        assertEquals("评价成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals("102", server.state().first("courseComments", "content", "回放讲得很清楚，谢谢老师").get("courseId").getAsString());

        screen.pause();
        server.settle();
        assertEquals("71", server.state().first("learnRecords", "courseId", "102").get("lessonId").getAsString());
        assertEquals(32, server.state().first("learnRecords", "courseId", "102").get("time").getAsInt(), 1);
    }

    /** An empty rating is not sent. */
    @Test
    public void emptyRatingIsNotSent() throws Exception {
        BjyPlayBackActivity a = open();
        rate(a, "   ");
        assertTrue(server.state().where("courseComments", "courseId", 102).isEmpty());
    }
}
