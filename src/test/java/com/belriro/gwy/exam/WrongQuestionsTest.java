package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.gwy.ExerciseIncorrectListActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.MyLoveExamActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.stubserver.Json;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 题库 → 练习相关 → 错题: the wrong questions of a knowledge point, and removing one from the list. */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionsTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedInWithTwoWrongAnswers() {
        ExamTab.signIn(server, "13800000001");
        for (int timuId : new int[]{1, 3}) {
            server.state().insert("incorrects", Json.obj("uid", 1, "timuId", timuId, "times", 1, "cateId", 31, "tab", "3"));
        }
    }

    /** The row of the knowledge point whose title is shown. */
    private static View row(View root, String title) {
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            return ((View) root.getParent()).findViewById(R.id.linearlayout01);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 题库 -> more -> 错题 -> 言语理解与表达: the wrong-question list of that category. */
    private ExerciseIncorrectListActivity openWrongQuestions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.iv_more).performClick();
        MyExamSaveActivity more = CourseScreens.next(main, MyExamSaveActivity.class, server);
        more.findViewById(R.id.my_error_layout).performClick();
        MyLoveExamActivity wrong = CourseScreens.next(more, MyLoveExamActivity.class, server);

        row(wrong.getWindow().getDecorView(), "言语理解与表达").performClick();
        return CourseScreens.next(wrong, ExerciseIncorrectListActivity.class, server);
    }

    @Test
    public void openWrongQuestionsAndRemoveOne() {
        ExerciseIncorrectListActivity list = openWrongQuestions();
        list.findViewById(R.id.header_image).performClick();
        server.settle();
        assertEquals(1, server.state().where("incorrects", "uid", 1).size());
    }

    /** Once the last wrong question is removed, the settings icon still opens its menu. */
    @Test
    public void settingsAfterRemovingEveryQuestion() {
        ExerciseIncorrectListActivity list = openWrongQuestions();
        for (int i = 0; i < 2; i++) {
            list.findViewById(R.id.header_image).performClick();
            server.settle();
        }
        assertEquals(0, server.state().where("incorrects", "uid", 1).size());
        list.findViewById(R.id.header_right_iv).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
