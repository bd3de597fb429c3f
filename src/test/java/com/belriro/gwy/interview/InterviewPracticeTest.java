package com.belriro.gwy.interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
}
