package com.belriro.gwy.course;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SchoolDetailActivity;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: my courses from the 课程 tab, pin one to the top and unpin it, open one. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {

    @Rule public ServerRule server = CourseScreens.signedIn("13800000001");

    @Before
    public void signIn() {
        server.state().setPaid(1, "course", "101");
        server.state().setPaid(1, "course", "121");
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) CourseScreens.row(list, row).findViewById(R.id.tv_title)).getText().toString();
    }

    private void menu(RecyclerView list, int row, String item) {
        CourseScreens.row(list, row).performLongClick();
        CourseScreens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        server.settle();
    }

    @Test
    public void pinsUnpinsAndOpensACourse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineTab.tapTab(main, "课程");
        server.settle();
        main.findViewById(R.id.iv_my_courses).performClick();
        MyCourseActivity mine = CourseScreens.next(main, MyCourseActivity.class, server);
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        assertEquals("2027国考行测冲刺班", title(list, 0));
        assertEquals("事业单位公基精讲", title(list, 1));

        menu(list, 1, "置顶");
        assertEquals("事业单位公基精讲", title(list, 0));
        menu(list, 0, "取消置顶");
        assertEquals("2027国考行测冲刺班", title(list, 0));

        CourseScreens.row(list, 1).performClick();
        SchoolDetailActivity course = CourseScreens.next(mine, SchoolDetailActivity.class, server);
        assertEquals("事业单位公基精讲", ((TextView) course.findViewById(R.id.tv_course_title)).getText().toString());
    }
}
