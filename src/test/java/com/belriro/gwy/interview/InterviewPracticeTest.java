package com.belriro.gwy.interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belriro.gwy.ExamplesActivity;
import com.belriro.gwy.InterviewActivity;
import com.belriro.gwy.InterviewResultActivity;
import com.belriro.gwy.InterviewEndActivity;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.NewMockInterViewActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.fragment.ExamFragment;
import com.belriro.gwy.fragment.InterviewFragment;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;
import com.belriro.util.SharedPreferencesUtils;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** 面试 tab: papers and the mock-interview entry, preparing, answering, the result and the scheduled mock. */
@RunWith(RobolectricTestRunner.class)
public class InterviewPracticeTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        CourseScreens.useHosts(server);
        CourseScreens.signIn(server, "13800000001");
        // a 公务员 user (行测, 申论, 面试; the main screen takes the exam types from the account's menu), who taps 面试
        server.state().account("13800000001").addProperty("menu", "3,4,5");
        ConfigManager.instance().setExamType("3,4,5");
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c;
    }

    /**
     * Closes the screens (their fragments leave the shared EventBus); MainActivity fills SharedPreferencesUtils'
     * single instance with this test's application: forget it.
     */
    @After
    public void forgetPreferences() throws Exception {
        MineTab.closeScreens(screens);
    }

    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = CourseScreens.started(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T a = start(expected, next).get();
        server.settle();
        return a;
    }

    private static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /** The 题库 tab turned to 面试 by a tap on its word. */
    private View interviewTab(MainActivity main) {
        ExamTab.tapSubject(main, "面试");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExamFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof InterviewFragment) {
                        return c.getView();
                    }
                }
            }
        }
        throw new AssertionError("no interview tab");
    }

    @Test
    public void papersAndMockEntryWithCountdown() {
        MainActivity main = start(MainActivity.class, null).get();
        server.settle();
        View tab = interviewTab(main);
        assertTrue(((TextView) tab.findViewById(R.id.tv_mock_desc)).getText().toString().startsWith("倒计时:"));
        RecyclerView list = (RecyclerView) laidOut(tab.findViewById(R.id.recycler_view));
        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().startsWith("1.")) first = list.getChildAt(i);
        }
        assertEquals("1.综合分析：基层减负", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        tab.findViewById(R.id.rl_mock).performClick();
        assertEquals(NewMockInterViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Seconds left in a "倒计时:[N天]HH:mm:ss" text. */
    private static long secondsLeft(TextView countdown) {
        String[] dayAndTime = countdown.getText().toString().substring("倒计时:".length()).split("天");
        String[] hms = dayAndTime[dayAndTime.length - 1].split(":");
        long days = dayAndTime.length > 1 ? Long.parseLong(dayAndTime[0]) : 0;
        return ((days * 24 + Long.parseLong(hms[0])) * 60 + Long.parseLong(hms[1])) * 60 + Long.parseLong(hms[2]);
    }

    /** The screen comes back twice before the mock entry's answer: its countdown still falls one second a second. */
    @Test
    public void mockCountdownAfterTwoOverlappingReloads() {
        ActivityController<MainActivity> screen = start(MainActivity.class, null);
        server.settle();
        TextView countdown = interviewTab(screen.get()).findViewById(R.id.tv_mock_desc);
        screen.pause().resume().pause().resume();
        server.settle();
        long before = secondsLeft(countdown);
        server.advance(Duration.ofSeconds(3));
        assertEquals(before - 3, secondsLeft(countdown));
    }

    /** From the tab, taps the paper whose row starts with the given number and opens its screen. */
    private InterviewSimulationActivity openPaper(String number) {
        return openPaper(number, InterviewSimulationActivity.class);
    }

    private <T extends Activity> T openPaper(String number, Class<T> screen) {
        MainActivity main = start(MainActivity.class, null).get();
        server.settle();
        RecyclerView list = (RecyclerView) laidOut(interviewTab(main).findViewById(R.id.recycler_view));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().startsWith(number + ".")) {
                CourseScreens.tap(list, title);
            }
        }
        return follow(main, screen);
    }

    /** A user who has not yet given a real name, with the microphone allowed. */
    private void noRealNameYet() {
        server.state().account("13800000001").addProperty("setName", "0");
        ConfigManager.instance().setSetName("0");
        server.allowRequestedPermissions();
    }

    @Test
    public void prepareWithRealNameAndSoundCheck() {
        noRealNameYet();
        InterviewSimulationActivity sim = openPaper("2");
        assertEquals("2", sim.getIntent().getStringExtra("ID"));
        assertTrue(((PolyvVideoView) sim.findViewById(R.id.videoView)).isPlaying());   // the first question's intro video
        assertFalse(sim.findViewById(R.id.btn_end).isShown());   // 开始答题 waits for 开始
        assertEquals("剩余答题次数:3次", ((TextView) sim.findViewById(R.id.tv_exercise_time)).getText().toString());
        assertEquals(View.VISIBLE, sim.findViewById(R.id.ll_exam_name).getVisibility());
        ((EditText) sim.findViewById(R.id.tv_exam_name)).setText("王小明");
        sim.findViewById(R.id.btn_start).performClick();
        server.settle();
        assertEquals("王小明", server.state().account("13800000001").get("nickname").getAsString());
        assertEquals(View.VISIBLE, sim.findViewById(R.id.rl_interview_two).getVisibility());

        sim.findViewById(R.id.iv_voice).performClick();
        server.advance(Duration.ofSeconds(2));
        sim.findViewById(R.id.iv_voice).performClick();
        server.settle();
        assertEquals(View.VISIBLE, sim.findViewById(R.id.ll_voice_end).getVisibility());
        File[] recorded = new File(Environment.getExternalStorageDirectory(), "Record/com.belriro.gwy").listFiles();
        assertTrue(recorded != null && recorded.length == 1 && recorded[0].length() > 0);
        MediaPlayer playback = ReflectionHelpers.getField(sim, "mMediaPlayer");   // the recording is played back
        assertTrue(playback != null && playback.isPlaying());
    }

    /** Answers are recorded per question under a countdown; one under 20 s is thrown away and answered again. */
    @Test
    public void answerByRecordingAndHandIn() throws Exception {
        server.allowRequestedPermissions();
        InterviewSimulationActivity sim = openPaper("2");
        sim.findViewById(R.id.btn_start).performClick();
        server.settle();
        sim.findViewById(R.id.tv_skip).performClick();
        InterviewActivity answer = follow(sim, InterviewActivity.class);
        server.advance(Duration.ofSeconds(2));   // the question video ends: thinking time
        assertEquals(View.VISIBLE, answer.findViewById(R.id.rl_wait).getVisibility());
        answer.findViewById(R.id.btn_skip).performClick();
        server.advance(Duration.ofSeconds(5));
        answer.findViewById(R.id.iv_voice).performClick();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.tv_short_time).getVisibility());   // under 20 s: answered again
        server.advance(Duration.ofSeconds(25));
        assertTrue(((TextView) answer.findViewById(R.id.tv_countdown)).getText().toString().contains("答题倒计时:15"));
        answer.findViewById(R.id.iv_voice).performClick();
        server.advance(Duration.ofSeconds(1));   // the recorder hands over the file
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        server.settle();
        server.advance(Duration.ofSeconds(1));

        InterviewEndActivity end = follow(answer, InterviewEndActivity.class);
        assertEquals("批改完成后可在列表中查看成绩", ((TextView) end.findViewById(R.id.tv_countdown)).getText().toString());
        JsonObject handedIn = server.state().where("faceExercises", "paperId", 2).get(0);
        JsonArray segments = handedIn.getAsJsonArray("answer");
        assertEquals(1, segments.size());
        assertEquals("21", segments.get(0).getAsJsonObject().get("timuId").getAsString());
        String vid = segments.get(0).getAsJsonObject().get("vid").getAsString();   // the uploaded bytes are the recording's
        byte[] uploaded = server.state().file(vid.substring(vid.lastIndexOf('/') + 1));
        boolean recorded = false;
        for (File f : new File(Environment.getExternalStorageDirectory(), "Record/com.belriro.gwy").listFiles()) {
            recorded |= Arrays.equals(Files.readAllBytes(f.toPath()), uploaded);
        }
        assertTrue(recorded);
    }

    /** Stopped under 20 s, then the screen is left within the 2 s before answering would start again: nothing starts once it is gone. */
    @Test
    public void leaveBeforeShortAnswerRestarts() {
        server.allowRequestedPermissions();
        InterviewSimulationActivity sim = openPaper("2");
        sim.findViewById(R.id.btn_start).performClick();
        server.settle();
        sim.findViewById(R.id.tv_skip).performClick();
        ActivityController<InterviewActivity> screen = Robolectric.buildActivity(InterviewActivity.class, CourseScreens.started(sim)).setup();
        server.settle();
        InterviewActivity answer = screen.get();
        server.advance(Duration.ofSeconds(2));   // the question video ends: thinking time
        answer.findViewById(R.id.btn_skip).performClick();
        server.advance(Duration.ofSeconds(5));
        answer.findViewById(R.id.iv_voice).performClick();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.tv_short_time).getVisibility());
        answer.findViewById(R.id.iv_back).performClick();
        screen.pause().stop().destroy();
        server.advance(Duration.ofSeconds(3));
        assertFalse(RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING);
    }

    /** A marked paper opens its result: score, teacher, own answers to replay, sample answers, and redo. */
    @Test
    public void resultReplayRedoAndSampleAnswer() {
        InterviewResultActivity result = openPaper("1", InterviewResultActivity.class);
        assertEquals("78", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("李老师", ((TextView) result.findViewById(R.id.tv_correction_teacher)).getText().toString());
        RecyclerView answers = (RecyclerView) laidOut(result.findViewById(R.id.rv_my_answer));
        assertEquals(2, answers.getAdapter().getItemCount());
        ImageView play = answers.getChildAt(0).findViewById(R.id.iv_play);
        int served = server.server().requests().size();
        play.performClick();
        server.advance(Duration.ofMillis(500));   // the seed's recordings play 1 s (the player stand-in's length of an MP3)
        laidOut(answers);
        play = answers.getChildAt(0).findViewById(R.id.iv_play);
        assertEquals(R.drawable.ic_voice_pasue, shadowOf(play.getDrawable()).getCreatedFromResId());
        JsonObject mine = server.state().row("faceExercises", 1).getAsJsonArray("answer").get(0).getAsJsonObject();
        String vid = mine.get("vid").getAsString();   // the recording handed in is what plays
        assertTrue(server.server().requests().subList(served, server.server().requests().size()).stream()
                .anyMatch(q -> q.startsWith("GET ") && q.endsWith(vid.substring(vid.indexOf("/files/")))));

        answers.getChildAt(0).findViewById(R.id.tv_examples).performClick();
        ExamplesActivity sample = follow(result, ExamplesActivity.class);
        sample.findViewById(R.id.iv_play).performClick();
        server.advance(Duration.ofSeconds(1));
        assertTrue(((TextView) sample.findViewById(R.id.tv_total_time)).getText().length() > 0);
        // the bar stands about half way after 1 s of the 2 s sample: where the player was at the last refresh (once a second), at the time shown
        SeekBar bar = sample.findViewById(R.id.sb_play);
        PolyvVideoView video = sample.findViewById(R.id.videoView);
        assertEquals(2000, video.getDuration());
        assertEquals(0.5, (double) bar.getProgress() / bar.getMax(), 0.05);
        long barAt = (long) bar.getProgress() * video.getDuration() / bar.getMax();
        assertTrue(barAt <= video.getCurrentPosition() && video.getCurrentPosition() - barAt < 1000);
        assertEquals(String.format("00:%02d", barAt / 1000), ((TextView) sample.findViewById(R.id.tv_current_time)).getText().toString());
        // a finger drags the bar to three quarters: the time reads 00:01 during the drag, and the player goes to 1.5 s
        assertTrue(CourseScreens.onScreen(bar));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getPaddingLeft() + 0.75f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = at[1] + bar.getHeight() / 2f;
        View window = bar.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 40, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y, 0));
        assertEquals("00:01", ((TextView) sample.findViewById(R.id.tv_current_time)).getText().toString());
        window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();   // the player's seek completes
        assertEquals(1500, video.getCurrentPosition(), 50);

        result.findViewById(R.id.btn_again).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        InterviewSimulationActivity again = follow(result, InterviewSimulationActivity.class);
        assertEquals("剩余答题次数:2次", ((TextView) again.findViewById(R.id.tv_exercise_time)).getText().toString());

        // answered again: each of the two questions' video, thinking time, a recording; then handed in
        server.allowRequestedPermissions();
        again.findViewById(R.id.btn_start).performClick();
        server.settle();
        again.findViewById(R.id.tv_skip).performClick();
        InterviewActivity answer = follow(again, InterviewActivity.class);
        for (int question = 0; question < 2; question++) {
            server.advance(Duration.ofSeconds(2));   // the question video ends: thinking time
            assertEquals(View.VISIBLE, answer.findViewById(R.id.rl_wait).getVisibility());
            answer.findViewById(R.id.btn_skip).performClick();
            server.advance(Duration.ofSeconds(25));
            answer.findViewById(R.id.iv_voice).performClick();
            server.advance(Duration.ofSeconds(1));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        server.settle();
        server.advance(Duration.ofSeconds(1));
        follow(answer, InterviewEndActivity.class);
        List<JsonObject> handedIn = server.state().where("faceExercises", "paperId", 1);
        JsonArray segments = handedIn.get(handedIn.size() - 1).getAsJsonArray("answer");
        assertEquals(2, handedIn.size());
        assertEquals("12", segments.get(1).getAsJsonObject().get("timuId").getAsString());
    }

    /** Signing up for the next mock interview adds a calendar reminder; it can be entered only once it is about to start. */
    @Test
    public void signUpForMockWithReminderAndEnterAtStart() {
        server.allowRequestedPermissions();
        MainActivity main = start(MainActivity.class, null).get();
        server.settle();
        interviewTab(main).findViewById(R.id.rl_mock).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<NewMockInterViewActivity> screen = start(NewMockInterViewActivity.class, open);
        server.settle();
        NewMockInterViewActivity mock = screen.get();
        RecyclerView list = (RecyclerView) laidOut(mock.findViewById(R.id.recycler_view));
        CourseScreens.tap(list, list.getChildAt(0).findViewById(R.id.tv_title));   // sign up
        server.settle();
        assertEquals(1, server.state().where("faceSignups", "pid", 3).size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();   // add to the calendar
        server.settle();
        assertEquals(Arrays.asList(server.state().row("facePapers", 3).get("startsAt").getAsLong() / 1000 * 1000),
                ServerRule.calendar(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DTSTART));
        assertEquals(Arrays.asList(10L), ServerRule.calendar(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.MINUTES));

        CourseScreens.tap(list, ((RecyclerView) laidOut(list)).getChildAt(0).findViewById(R.id.tv_title));   // a day early: only a notice
        server.settle();
        assertTrue(CourseScreens.started(mock) == null);

        server.state().advanceClock(Duration.ofMinutes(1440 - 5).toMillis());
        screen.pause().resume();
        server.settle();
        CourseScreens.tap(list, ((RecyclerView) laidOut(list)).getChildAt(0).findViewById(R.id.tv_title));
        server.advance(Duration.ofSeconds(6));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Intent enter = CourseScreens.started(mock);
        assertEquals(InterviewSimulationActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("3", enter.getStringExtra("ID"));
    }

    @Test
    public void oneCharacterNameIsRefused() {
        noRealNameYet();
        InterviewSimulationActivity sim = openPaper("2");
        ((EditText) sim.findViewById(R.id.tv_exam_name)).setText("王");
        sim.findViewById(R.id.btn_start).performClick();
        server.settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("请输入正确的姓名", toast.getText().toString());
        assertEquals(View.VISIBLE, sim.findViewById(R.id.rl_interview_one).getVisibility());
        assertEquals("张伟", server.state().account("13800000001").get("nickname").getAsString());
    }
}
