package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.adapter.TimuBaseFragment;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseDoneActivity;
import com.belriro.gwy.ExerciseResultActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SheetActivity;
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

/** 题库 tab: draw a random set, answer it with the timer running, hand it in from the answer sheet, read the report. */
@RunWith(RobolectricTestRunner.class)
public class PracticeSetTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedInWithExamTypes() {
        ExamTab.signIn(server, "13800000001");
    }

    private static void pickOption(TimuBaseFragment page, int option) {
        ViewGroup options = page.timuView.findViewById(R.id.timu_options);
        options.getChildAt(option).performClick();
    }

    /** A view of the report itself: the knowledge tree below it repeats the same ids. */
    private static View reportView(Activity a, int id) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v.getId() == id) {
                return v;
            }
            if (v instanceof ViewGroup && v.getId() != R.id.zhishidian_layout) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no view " + id);
    }

    private void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_like_ios_certain).performClick();
        server.settle();
    }

    @Test
    public void drawAnswerHandInAndReview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.ll_random_answer).performClick();
        server.settle();
        ExerciseDoActivity doing = CourseScreens.next(main, ExerciseDoActivity.class, server);
        int total = doing.getTimuList().size();
        assertTrue(total > 0);

        // answer the first question right (from the bank's answer), the second wrong, leave the rest
        int right = 0;
        int wrongId = 0;
        for (int i = 0; i < 2; i++) {
            TimuBaseFragment p = ExamTab.page(doing, i);
            JsonObject q = server.state().row("questions", p.getTimu().getId());
            int correct = q.get("answer").getAsString().charAt(0) - 'A';
            pickOption(p, i == 0 ? correct : (correct + 1) % 4);
            right += i == 0 ? 1 : 0;
            wrongId = p.getTimu().getId();
        }
        // mark the second question as a favourite from the "more" menu
        doing.findViewById(R.id.header_right_iv).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.love_relayout).performClick();
        server.settle();
        assertEquals(wrongId, server.state().where("favorites", "uid", 1).get(0).get("timuId").getAsInt());

        doing.findViewById(R.id.header_image).performClick();
        SheetActivity sheet = CourseScreens.next(doing, SheetActivity.class, server);
        sheet.findViewById(R.id.relativeLayout5).performClick();
        confirmDialog();

        ExerciseResultActivity result = CourseScreens.next(sheet, ExerciseResultActivity.class, server);
        // the score is the share of right answers; unanswered questions count as not right
        assertEquals(String.valueOf(100 * right / total), ((TextView) reportView(result, R.id.grade)).getText().toString());
        assertTrue(CourseScreens.onScreen(reportView(result, R.id.grade)));

        // review: the explanations open on the done screen with the answer shown
        reportView(result, R.id.relativeLayout6).performClick();
        server.settle();
        ExerciseDoneActivity review = CourseScreens.next(result, ExerciseDoneActivity.class, server);
        TimuBaseFragment wrong = ExamTab.page(review, 0);
        assertEquals(wrongId, wrong.getTimu().getId());
        assertEquals(View.VISIBLE, wrong.timuView.findViewById(R.id.timu_answer_layout).getVisibility());
    }

    /** A question opened from the report's answer grid: its answer-sheet icon shows the whole set. */
    @Test
    public void answerSheetFromAReportedQuestion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.ll_random_answer).performClick();
        server.settle();
        ExerciseDoActivity doing = CourseScreens.next(main, ExerciseDoActivity.class, server);
        doing.findViewById(R.id.header_image).performClick();
        SheetActivity sheet = CourseScreens.next(doing, SheetActivity.class, server);
        int cells = ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        sheet.findViewById(R.id.relativeLayout5).performClick();
        confirmDialog();
        ExerciseResultActivity result = CourseScreens.next(sheet, ExerciseResultActivity.class, server);

        CourseScreens.row((RecyclerView) reportView(result, R.id.recyclerView), 1).findViewById(R.id.tv_desc).performClick();
        server.settle();
        ExerciseDoneActivity review = CourseScreens.next(result, ExerciseDoneActivity.class, server);
        review.findViewById(R.id.header_image).performClick();
        SheetActivity reviewSheet = CourseScreens.next(review, SheetActivity.class, server);
        assertEquals(cells, ((RecyclerView) reviewSheet.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
