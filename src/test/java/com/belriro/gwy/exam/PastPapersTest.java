package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belriro.entity.Exercise;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.PaperListActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 历年真题: the papers of the tab, newest first; starting one opens its questions as a timed paper. */
@RunWith(RobolectricTestRunner.class)
public class PastPapersTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
    }

    @Test
    public void browsePapersAndStartOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.ll_previous_exampapers).performClick();
        PaperListActivity papers = CourseScreens.next(main, PaperListActivity.class, server);
        ExamTab.row(papers, R.id.recycler, 0).performClick();
        server.settle();

        Intent start = shadowOf(papers).getNextStartedActivity();
        assertEquals(ExerciseDoActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(3, start.getIntExtra("type", -1));
        Exercise paper = start.getParcelableExtra("exercise");
        assertEquals("2024年国家公务员考试《行测》真题（节选）", paper.getTitle());
        assertEquals(9, start.getParcelableArrayListExtra("timus").size());
    }
}
