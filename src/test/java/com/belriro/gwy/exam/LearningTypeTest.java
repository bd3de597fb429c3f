package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ExamAreaActivity;
import com.belriro.gwy.ExamTypeActivity;
import com.belriro.gwy.LearningTypeActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * 题库: the exam subjects of the chosen learning type and area become the tabs, each a tap away on the start command's
 * screen, and stay on return; cancelling the area keeps them. The type and area choosers draw the tapped word as chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningTypeTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("token", server.state().issueToken(server.state().account("13800000001")));
    }

    @After
    public void forgetPreferences() throws Exception {
        MineTab.forgetPreferences();
    }

    private static String tabs(MainActivity main) {
        LinearLayout strip = main.findViewById(R.id.ll_tab);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            sb.append(sb.length() == 0 ? "" : ",").append(((TextView) strip.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /** The word `wordId` of row `position` of the list, as its window lays it out. */
    private static TextView word(RecyclerView list, int position, int wordId) {
        assertTrue(CourseScreens.onScreen(list));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(wordId);
    }

    /** First sign-in (an account with no area yet): the type chooser, then after 下一步 the area chooser, draw the tapped word as chosen. */
    @Test
    public void firstSignInShowsTheChosenTypeAndArea() {
        ExamApplication.putString("token", server.tokenFor("13800000002"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        ExamTypeActivity type = CourseScreens.next(main, ExamTypeActivity.class, server);
        RecyclerView types = type.findViewById(R.id.rv_type);
        int plain = word(types, 1, R.id.tv_type).getCurrentTextColor();          // 事业单位, while the first is chosen
        CourseScreens.tapOnScreen(word(types, 1, R.id.tv_type));
        assertNotEquals(plain, word(types, 1, R.id.tv_type).getCurrentTextColor());
        assertEquals(plain, word(types, 0, R.id.tv_type).getCurrentTextColor());

        CourseScreens.tapOnScreen(CourseScreens.text(type.getWindow().getDecorView(), "下一步"));
        ExamAreaActivity area = CourseScreens.next(type, ExamAreaActivity.class, server);
        RecyclerView areas = area.findViewById(R.id.rv_area);
        plain = word(areas, 1, R.id.tv_area).getCurrentTextColor();
        CourseScreens.tapOnScreen(word(areas, 1, R.id.tv_area));
        assertNotEquals(plain, word(areas, 1, R.id.tv_area).getCurrentTextColor());
        assertEquals(plain, word(areas, 0, R.id.tv_area).getCurrentTextColor());
    }

    /** A 公务员 account's 题库 (行测, 申论, 面试) as the start command shows it: a tap on 申论, then on 面试, turns to its page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapEssayAndInterviewTabs() {
        server.state().account("13800000001").addProperty("menu", "3,4,5");   // as after choosing 公务员 and an area
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        MineTab.tapTab(main, "题库");
        ExamTab.tapSubject(main, "申论");
        ExamTab.tapSubject(main, "面试");
    }

    @Test
    public void changeLearningTypeAndArea() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        server.settle();
        assertEquals("行测", tabs(main));                                      // the seed account's menu
        CourseScreens.tapOnScreen(main.findViewById(R.id.tv_area));
        Intent next = shadowOf(main).getNextStartedActivity();
        screen.pause().stop();
        LearningTypeActivity type = Robolectric.buildActivity(LearningTypeActivity.class, next).setup().get();
        server.settle();

        RecyclerView types = type.findViewById(R.id.rv_type);
        CourseScreens.tapOnScreen(word(types, 0, R.id.tv_name));                 // 公务员, drawn as chosen
        server.settle();
        assertNotEquals(word(types, 1, R.id.tv_name).getCurrentTextColor(), word(types, 0, R.id.tv_name).getCurrentTextColor());
        RecyclerView areas = type.findViewById(R.id.rv_area);
        CourseScreens.tapOnScreen(word(areas, 1, R.id.tv_area));               // 北京: asked first, and cancelled
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_again).performClick();
        server.settle();
        assertEquals("3", ConfigManager.instance().getExamType());

        CourseScreens.tapOnScreen(word(areas, 1, R.id.tv_area));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        server.settle();
        assertEquals("2", server.state().account("13800000001").get("areaId").getAsString());

        // back on the main screen, which asks the server for the account again: the choice stays, 面试 is a tap away
        screen.restart().resume();
        server.settle();
        assertEquals("北京公务员", ConfigManager.instance().getLearnAreaName());
        assertEquals("行测,申论,面试", tabs(main));
        ExamTab.tapSubject(main, "面试");
    }
}
