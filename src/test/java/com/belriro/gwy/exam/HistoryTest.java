package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.NewHistoryActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Leave a drawn set half done (saved on the way out), then continue it from 练习历史 where it was left. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
    }

    @Test
    public void saveOnLeavingAndContinueFromHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.ll_random_answer).performClick();
        server.settle();
        ExerciseDoActivity doing = CourseScreens.next(main, ExerciseDoActivity.class, server);
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) ExamTab.page(doing, i).timuView.findViewById(R.id.timu_options)).getChildAt(0).performClick();
        }
        ExamTab.page(doing, 1);
        doing.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_like_ios_certain).performClick();
        server.settle();
        assertTrue(doing.isFinishing());
        JsonObject saved = server.state().row("exercises", 1);
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals(1, saved.get("position").getAsInt());

        main.findViewById(R.id.iv_more).performClick();
        MyExamSaveActivity more = CourseScreens.next(main, MyExamSaveActivity.class, server);
        more.findViewById(R.id.my_hourity_layout).performClick();
        NewHistoryActivity history = CourseScreens.next(more, NewHistoryActivity.class, server);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        CourseScreens.tap(list, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title));
        server.settle();

        Intent resume = shadowOf(history).getNextStartedActivity();
        assertEquals(ExerciseDoActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(1, resume.getIntExtra("nextpos", -1));
        ArrayList<ExerciseTimu> timus = resume.getParcelableArrayListExtra("timus");
        assertEquals("0", timus.get(0).getUserAnswer());
        assertEquals("0", timus.get(1).getUserAnswer());
    }
}
