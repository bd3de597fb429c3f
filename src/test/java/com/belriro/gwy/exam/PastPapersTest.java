package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belriro.entity.Exercise;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.PaperListActivity;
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

/** 历年真题: the papers of the tab, newest first; starting one opens its questions as a timed paper. */
@RunWith(RobolectricTestRunner.class)
public class PastPapersTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("token", server.state().issueToken(server.state().account("13800000001")));
        ConfigManager.instance().setExamType("3");
    }

    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, next).setup().get();
        server.settle();
        return a;
    }

    @Test
    public void browsePapersAndStartOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.ll_previous_exampapers).performClick();
        PaperListActivity papers = follow(main, PaperListActivity.class);
        RecyclerView list = papers.findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        server.settle();

        Intent start = shadowOf(papers).getNextStartedActivity();
        assertEquals(ExerciseDoActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(3, start.getIntExtra("type", -1));
        Exercise paper = start.getParcelableExtra("exercise");
        assertEquals("2024年国家公务员考试《行测》真题（节选）", paper.getTitle());
        assertEquals(9, start.getParcelableArrayListExtra("timus").size());
    }
}
