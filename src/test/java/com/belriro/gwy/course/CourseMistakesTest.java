package com.belriro.gwy.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseAreaActivity;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Harmless mistakes the course screens check for: an area picked and then cancelled; 下载 before buying. */
@RunWith(RobolectricTestRunner.class)
public class CourseMistakesTest {

    @Rule public ServerRule server = CourseScreens.signedIn("13800000001");

    @Test
    public void aCancelledAreaChoiceKeepsTheArea() {
        CourseAreaActivity area = Robolectric.buildActivity(CourseAreaActivity.class).setup().get();
        server.settle();
        RecyclerView areas = area.findViewById(R.id.rv_area);
        CourseScreens.row(areas, 1).findViewById(R.id.tv_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_again).performClick();
        assertEquals("", ConfigManager.instance().getCourseAreaId());
        assertFalse(area.isFinishing());
    }

    @Test
    public void downloadsAreForStudentsOnly() {
        Bundle course = new Bundle();
        course.putInt("course_id", 101);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new android.content.Intent().putExtras(course)).setup().get();
        server.settle();
        detail.findViewById(R.id.ll_download).performClick();
        server.settle();
        assertEquals("你还不是课程学员，请先购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(CourseScreens.started(detail));
    }
}
