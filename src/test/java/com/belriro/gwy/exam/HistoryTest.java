package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belriro.adapter.TimuBaseFragment;
import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.NewHistoryActivity;
import com.belriro.gwy.R;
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

import java.util.ArrayList;

/** Leave a drawn set half done (saved on the way out), then continue it from 练习历史 where it was left. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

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
    public void saveOnLeavingAndContinueFromHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.ll_random_answer).performClick();
        server.settle();
        ExerciseDoActivity doing = follow(main, ExerciseDoActivity.class);
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) page(doing, i).timuView.findViewById(R.id.timu_options)).getChildAt(0).performClick();
        }
        page(doing, 1);
        doing.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_like_ios_certain).performClick();
        server.settle();
        assertTrue(doing.isFinishing());
        JsonObject saved = server.state().row("exercises", 1);
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals(1, saved.get("position").getAsInt());

        main.findViewById(R.id.iv_more).performClick();
        MyExamSaveActivity more = follow(main, MyExamSaveActivity.class);
        more.findViewById(R.id.my_hourity_layout).performClick();
        NewHistoryActivity history = follow(more, NewHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
        server.settle();

        Intent resume = shadowOf(history).getNextStartedActivity();
        assertEquals(ExerciseDoActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(1, resume.getIntExtra("nextpos", -1));
        ArrayList<ExerciseTimu> timus = resume.getParcelableArrayListExtra("timus");
        assertEquals("0", timus.get(0).getUserAnswer());
        assertEquals("0", timus.get(1).getUserAnswer());
    }
}
