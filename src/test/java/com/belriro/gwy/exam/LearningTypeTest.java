package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.LearningTypeActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 题库: the exam subjects of the chosen learning type and area become the tabs and stay on return; cancelling the area keeps them. */
@RunWith(RobolectricTestRunner.class)
public class LearningTypeTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("token", server.state().issueToken(server.state().account("13800000001")));
    }

    private static String tabs(MainActivity main) {
        LinearLayout strip = main.findViewById(R.id.ll_tab);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            sb.append(sb.length() == 0 ? "" : ",").append(((TextView) strip.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    private static void tap(RecyclerView list, int position, int viewId) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.view.View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    @Test
    public void changeLearningTypeAndArea() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        server.settle();
        assertEquals("行测", tabs(main));                                      // the seed account's menu
        main.findViewById(R.id.tv_area).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        screen.pause().stop();
        LearningTypeActivity type = Robolectric.buildActivity(LearningTypeActivity.class, next).setup().get();
        server.settle();

        tap((RecyclerView) type.findViewById(R.id.rv_type), 0, R.id.tv_name);   // 公务员
        server.settle();
        RecyclerView areas = type.findViewById(R.id.rv_area);
        tap(areas, 1, R.id.tv_area);                                           // 北京: asked first, and cancelled
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_again).performClick();
        server.settle();
        assertEquals("3", ConfigManager.instance().getExamType());

        tap(areas, 1, R.id.tv_area);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        server.settle();
        assertEquals("2", server.state().account("13800000001").get("areaId").getAsString());

        // back on the main screen, which asks the server for the account again: the choice stays, 面试 is a tap away
        screen.restart().resume();
        server.settle();
        assertEquals("北京公务员", ConfigManager.instance().getLearnAreaName());
        assertEquals("行测,申论,面试", tabs(main));
        ((LinearLayout) main.findViewById(R.id.ll_tab)).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }
}
