package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belriro.adapter.TimuBaseFragment;
import com.belriro.gwy.EstimateActivity;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseResultActivity;
import com.belriro.gwy.GufenHistoryActivity;
import com.belriro.gwy.MyExamSaveActivity;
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

/** 估分: sit an estimate, hand it in and see the score; the estimate then stands in 估分历史 and can be deleted there. */
@RunWith(RobolectricTestRunner.class)
public class EstimateTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
    }

    @Test
    public void estimateHandInThenDeleteFromHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.iv_more).performClick();
        MyExamSaveActivity more = CourseScreens.next(main, MyExamSaveActivity.class, server);
        more.findViewById(R.id.my_gufen_layout).performClick();
        EstimateActivity estimate = CourseScreens.next(more, EstimateActivity.class, server);
        ExamTab.row(estimate, R.id.swipe_recycler, 0).performClick();
        server.settle();
        ExerciseDoActivity doing = CourseScreens.next(estimate, ExerciseDoActivity.class, server);
        assertEquals(6, doing.getIntent().getIntExtra("type", -1));
        TimuBaseFragment first = ExamTab.page(doing, 0);
        JsonObject q = server.state().row("questions", first.getTimu().getId());
        ((ViewGroup) first.timuView.findViewById(R.id.timu_options)).getChildAt(q.get("answer").getAsString().charAt(0) - 'A').performClick();

        doing.findViewById(R.id.header_image).performClick();
        SheetActivity sheet = CourseScreens.next(doing, SheetActivity.class, server);
        sheet.findViewById(R.id.relativeLayout5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_like_ios_certain).performClick();
        server.settle();
        CourseScreens.next(sheet, ExerciseResultActivity.class, server);
        int id = doing.getIntent().getIntExtra("exerciseId", 0);
        assertEquals(2, server.state().row("exercises", id).get("status").getAsInt());
        assertEquals(1, server.state().row("exercises", id).get("correctNum").getAsInt());

        estimate.findViewById(R.id.header_right).performClick();
        GufenHistoryActivity history = CourseScreens.next(estimate, GufenHistoryActivity.class, server);
        ExamTab.row(history, R.id.swipe_recycler, 0).performLongClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        server.settle();
        assertNull(server.state().row("exercises", id));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.swipe_recycler)).getAdapter().getItemCount());
    }
}
