package com.belriro.gwy.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.activity.course.CourseAreaActivity;
import com.belriro.gwy.activity.course.CourseListByTypeActivity;
import com.belriro.gwy.activity.course.CourseSearchActivity;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the 课程 tab's categories for the chosen area, a category's courses page by page, a new area, a search. */
@RunWith(RobolectricTestRunner.class)
public class CourseBrowseTest {

    @Rule public ServerRule server = CourseScreens.signedIn("13800000001");

    @Test
    public void browsesPagesChangesAreaAndSearches() {
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab.get();
        MineTab.tapTab(main, "课程");
        server.settle();
        RecyclerView types = main.findViewById(R.id.rv_course_type);
        assertEquals(3, types.getAdapter().getItemCount()); // every category, no area chosen yet

        // 更多 of 公务员: 15 a page, the footer asks for the rest
        RecyclerView index = main.findViewById(R.id.recycler_view);
        CourseScreens.row(index, 0).findViewById(R.id.tv_more).performClick();
        CourseListByTypeActivity list = CourseScreens.next(main, CourseListByTypeActivity.class, server);
        RecyclerView courses = list.findViewById(R.id.recycler_view);
        assertEquals(15 + 1, courses.getAdapter().getItemCount()); // rows + load-more footer
        CourseScreens.row(courses, 15).performClick();
        server.settle();
        assertEquals(17 + 1, courses.getAdapter().getItemCount());

        // 地区 -> 上海 -> 确定: the tab reloads for that area
        main.findViewById(R.id.tv_area).performClick();
        CourseAreaActivity area = CourseScreens.next(main, CourseAreaActivity.class, server);
        RecyclerView areas = area.findViewById(R.id.rv_area);
        CourseScreens.row(areas, 2).findViewById(R.id.tv_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals("31", ConfigManager.instance().getCourseAreaId());
        assertTrue(area.isFinishing());
        tab.pause().resume(); // back on the tab
        server.settle();
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_area)).getText().toString());
        assertEquals(2, types.getAdapter().getItemCount());

        // 搜索 "公基" in 上海
        main.findViewById(R.id.iv_search).performClick();
        CourseSearchActivity search = CourseScreens.next(main, CourseSearchActivity.class, server);
        EditText words = search.findViewById(R.id.edit_content);
        words.setText("公基");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.settle();
        RecyclerView found = search.findViewById(R.id.recycler_view);
        assertEquals(1 + 1, found.getAdapter().getItemCount());
        assertEquals("事业单位公基精讲",
                ((TextView) CourseScreens.row(found, 0).findViewById(R.id.tv_course_title)).getText().toString());
    }
}
