package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void openWrongQuestionsAndRemoveOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.iv_more).performClick();
        MyExamSaveActivity more = CourseScreens.next(main, MyExamSaveActivity.class, server);
        more.findViewById(R.id.my_error_layout).performClick();
        MyLoveExamActivity wrong = CourseScreens.next(more, MyLoveExamActivity.class, server);

        row(wrong.getWindow().getDecorView(), "言语理解与表达").performClick();
        ExerciseIncorrectListActivity list = CourseScreens.next(wrong, ExerciseIncorrectListActivity.class, server);
        list.findViewById(R.id.header_image).performClick();
        server.settle();
        assertEquals(1, server.state().where("incorrects", "uid", 1).size());
    }
}
