package com.belriro.gwy.interview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.exam.InterviewIntroduceActivity;
import com.belriro.gwy.activity.exam.InterviewRecorderActivity;
import com.belriro.gwy.activity.exam.InterviewTimuActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ServerRule;
import com.google.gson.JsonObject;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The newer question bank: a category's questions, one question's page, and answering it in 模拟面试. */
@RunWith(RobolectricTestRunner.class)
public class InterviewQuestionBankTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        CourseScreens.useHosts(server);
        CourseScreens.signIn(server, "13800000001");
        server.allowRequestedPermissions();
    }

    /** Category 11 (综合分析) opened, and its first question tapped. */
    private InterviewIntroduceActivity tapFirstQuestion() {
        InterviewIntroduceActivity cate = Robolectric.buildActivity(InterviewIntroduceActivity.class,
                new Intent().putExtra("cid", "11")).setup().get();
        server.settle();
        RecyclerView list = cate.findViewById(R.id.rv_exam);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        CourseScreens.tap(list, list.getChildAt(0).findViewById(R.id.tv_title));
        return cate;
    }

    /** The record panel opened on the first question, then on the second: the first question's answer is still handed in. */
    @Test
    public void answerAfterTheNextPageOpenedItsPanel() {
        InterviewIntroduceActivity cate = tapFirstQuestion();
        InterviewTimuActivity page = CourseScreens.next(cate, InterviewTimuActivity.class, server);
        ViewPager pager = page.findViewById(R.id.view_pager);
        View first = page.getSupportFragmentManager().getFragments().get(0).getView();
        View second = page.getSupportFragmentManager().getFragments().get(1).getView();
        first.findViewById(R.id.tv_voice_exam).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1);   // the next question, whose record panel is opened too
        second.findViewById(R.id.tv_voice_exam).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0);   // back on the first: 跟读, then record
        first.findViewById(R.id.tv_gendu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.iv_start_record).performClick();
        server.advance(Duration.ofSeconds(61));
        first.findViewById(R.id.tv_complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        server.settle();
        server.advance(Duration.ofSeconds(7));   // the upload, then the answer sent 5 s after it
        assertEquals(1, server.state().where("faceviewAnswers", "timuid", 101).size());
    }

    /** A recording under way when the question's screen is closed is dropped, not left paused on the recorder for the next answer to go on with. */
    @Test
    public void closingTheScreenDropsItsRecording() {
        InterviewIntroduceActivity cate = tapFirstQuestion();
        ActivityController<InterviewTimuActivity> screen = Robolectric.buildActivity(InterviewTimuActivity.class, CourseScreens.started(cate)).setup();
        server.settle();
        for (int id : new int[] {R.id.tv_voice_exam, R.id.tv_gendu, R.id.iv_start_record}) {
            screen.get().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.advance(Duration.ofSeconds(10));
        assertEquals(RecordHelper.RecordState.RECORDING, RecordManager.getInstance().getState());
        screen.pause().stop().destroy();
        server.settle();
        assertNotEquals(RecordHelper.RecordState.PAUSE, RecordManager.getInstance().getState());
    }

    /** A category's first question, answered in 模拟面试: under a minute is refused, then handed in. */
    @Test
    public void answerAQuestionInMockInterview() throws Exception {
        InterviewIntroduceActivity cate = tapFirstQuestion();
        assertEquals("综合分析", ((TextView) cate.findViewById(R.id.tv_interview_title)).getText().toString());

        InterviewTimuActivity page = CourseScreens.next(cate, InterviewTimuActivity.class, server);
        assertEquals("有人说基层减负就是少开会、少填表，谈谈你的看法。", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        View simulation = page.findViewById(R.id.tv_simulation);
        assertFalse(simulation.isShown());   // the answer modes come with the record panel
        page.findViewById(R.id.tv_voice_exam).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CourseScreens.onScreen(simulation));
        simulation.performClick();

        InterviewRecorderActivity recorder = CourseScreens.next(page, InterviewRecorderActivity.class, server);
        ShadowChoreographer.setPaused(true);   // the wave line's frames come only as the clock moves, not one per idle turn
        recorder.findViewById(R.id.iv_start_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));   // recording: nothing asked of the server
        recorder.findViewById(R.id.tv_complete).performClick();
        assertEquals("录音时长小于60秒，请继续录制", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        recorder.findViewById(R.id.tv_complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        server.settle();
        server.advance(Duration.ofSeconds(1));   // the recorder hands over the file, the uploader reads it

        List<JsonObject> answers = server.state().where("faceviewAnswers", "timuid", 101);
        assertEquals(1, answers.size());
        String vid = answers.get(0).get("vid").getAsString();   // the uploaded recording
        File recorded = new File(Environment.getExternalStorageDirectory(), "Record/com.belriro.gwy/" + vid.replaceAll(".*/audio-\\d+-", ""));
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), server.state().file(vid.substring(vid.lastIndexOf('/') + 1)));
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
    }
}
