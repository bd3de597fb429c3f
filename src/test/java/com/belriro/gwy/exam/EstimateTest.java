package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.adapter.TimuBaseFragment;
import com.belriro.gwy.EstimateActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseResultActivity;
import com.belriro.gwy.GufenHistoryActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SheetActivity;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;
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

    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.swipe_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TimuBaseFragment page(ExerciseDoActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(index, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimuBaseFragment && ((TimuBaseFragment) f).getTimu().position == index) {
                return (TimuBaseFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void estimateHandInThenDeleteFromHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.iv_more).performClick();
        MyExamSaveActivity more = follow(main, MyExamSaveActivity.class);
        more.findViewById(R.id.my_gufen_layout).performClick();
        EstimateActivity estimate = follow(more, EstimateActivity.class);
        row(estimate, 0).performClick();
        server.settle();
        ExerciseDoActivity doing = follow(estimate, ExerciseDoActivity.class);
        assertEquals(6, doing.getIntent().getIntExtra("type", -1));
        TimuBaseFragment first = page(doing, 0);
        JsonObject q = server.state().row("questions", first.getTimu().getId());
        ((ViewGroup) first.timuView.findViewById(R.id.timu_options)).getChildAt(q.get("answer").getAsString().charAt(0) - 'A').performClick();

        doing.findViewById(R.id.header_image).performClick();
        SheetActivity sheet = follow(doing, SheetActivity.class);
        sheet.findViewById(R.id.relativeLayout5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_like_ios_certain).performClick();
        server.settle();
        follow(sheet, ExerciseResultActivity.class);
        int id = doing.getIntent().getIntExtra("exerciseId", 0);
        assertEquals(2, server.state().row("exercises", id).get("status").getAsInt());
        assertEquals(1, server.state().row("exercises", id).get("correctNum").getAsInt());

        estimate.findViewById(R.id.header_right).performClick();
        GufenHistoryActivity history = follow(estimate, GufenHistoryActivity.class);
        row(history, 0).performLongClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        server.settle();
        assertNull(server.state().row("exercises", id));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.swipe_recycler)).getAdapter().getItemCount());
    }
}
