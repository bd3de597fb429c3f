package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.ExerciseDetailActivity;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseListActivity;
import com.belriro.gwy.ExerciseRankingActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.stubserver.Json;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 专项练习: subscribe to a topic, open it, start a paper not yet done and see the ranking of one handed in. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

    @Rule public ServerRule server = new ServerRule();

    private int uid;

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
        uid = server.state().account("13800000001").get("id").getAsInt();
    }

    /** A hand-in of paper 1 with so many of its 9 questions right. */
    private void handedIn(int account, int correct) {
        JsonArray ids = new JsonArray();
        for (int i = 0; i < 9; i++) {
            ids.add(i + 1);
        }
        server.state().insert("exercises", Json.obj("uid", account, "paperId", 1, "kind", "zhenti", "timuIds", ids,
                "answers", new JsonObject(), "status", 2, "correctNum", correct));
    }

    @Test
    public void subscribeOpenTopicStartPaperAndSeeRanking() {
        handedIn(uid, 6);
        handedIn(uid + 1, 9);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.tv_change_exam).performClick();
        ExerciseListActivity topics = CourseScreens.next(main, ExerciseListActivity.class, server);
        View topic = ExamTab.row(topics, R.id.recycler_view, 0);
        assertEquals("行测真题精练", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("50%", ((TextView) topic.findViewById(R.id.tv_progress)).getText().toString());
        topic.findViewById(R.id.btn_status).performClick();
        server.settle();
        assertEquals(1, server.state().where("specialFavs", "uid", uid).size());
        assertEquals("移除训练", ((TextView) ExamTab.row(topics, R.id.recycler_view, 0).findViewById(R.id.btn_status)).getText().toString());

        CourseScreens.tap(topics.findViewById(R.id.recycler_view), ExamTab.row(topics, R.id.recycler_view, 0).findViewById(R.id.tv_title));
        ExerciseDetailActivity detail = CourseScreens.next(topics, ExerciseDetailActivity.class, server);
        assertEquals("按年份精选行测真题，限时作答，交卷后看排名。", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        View done = ExamTab.row(detail, R.id.recycler_view, 0);
        assertEquals("你已打败了0%的同学", ((TextView) done.findViewById(R.id.tv_contrast)).getText().toString());
        CourseScreens.tap(detail.findViewById(R.id.recycler_view), ExamTab.row(detail, R.id.recycler_view, 1).findViewById(R.id.tv_title));
        server.settle();
        Intent start = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExerciseDoActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(4, start.getParcelableArrayListExtra("timus").size());

        done.findViewById(R.id.tv_contrast).performClick();
        ExerciseRankingActivity ranking = CourseScreens.next(detail, ExerciseRankingActivity.class, server);
        assertEquals("我的排名位于2位", ((TextView) ranking.findViewById(R.id.tv_my_ranking)).getText().toString());
        assertEquals("66分", ((TextView) ranking.findViewById(R.id.tv_my_score)).getText().toString());
        assertTrue(((RecyclerView) ranking.findViewById(R.id.rv_ranking)).getAdapter().getItemCount() == 2);
    }
}
