package com.belriro.gwy.interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.NewMockInterViewActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.fragment.ExamFragment;
import com.belriro.gwy.fragment.InterviewFragment;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;
import com.belriro.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import java.lang.reflect.Field;

/** 面试 tab: papers and the mock-interview entry, preparing, answering, the result and the scheduled mock. */
@RunWith(RobolectricTestRunner.class)
public class InterviewPracticeTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("SCHOOL_BASE_URL", "http://www.site-a.example/mapi_v3/");
        ExamApplication.putString("uid", "1");
        ExamApplication.putString("token", server.tokenFor("13800000001"));
        // a user who prepares for the interview only (the main screen takes the exam type from the account's menu)
        server.state().account("13800000001").addProperty("menu", "5");
        ConfigManager.instance().setExamType("5");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** MainActivity fills SharedPreferencesUtils' single instance with this test's application: forget it. */
    @After
    public void forgetPreferences() throws Exception {
        Field instance = SharedPreferencesUtils.class.getDeclaredField("appSharedPreferences");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, next).setup().get();
        server.settle();
        return a;
    }

    private static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private View interviewTab(MainActivity main) {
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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

    /** From the tab, taps the paper whose row starts with the given number and opens its screen. */
    private InterviewSimulationActivity openPaper(String number) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        RecyclerView list = (RecyclerView) laidOut(interviewTab(main).findViewById(R.id.recycler_view));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().startsWith(number + ".")) {
                list.getChildAt(i).findViewById(R.id.rl_item).performClick();
            }
        }
        return follow(main, InterviewSimulationActivity.class);
    }

    /** A user who has not yet given a real name, with the microphone allowed. */
    private void noRealNameYet() {
        server.state().account("13800000001").addProperty("setName", "0");
        ConfigManager.instance().setSetName("0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    @Test
    public void prepareWithRealNameAndSoundCheck() {
        noRealNameYet();
        InterviewSimulationActivity sim = openPaper("2");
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
