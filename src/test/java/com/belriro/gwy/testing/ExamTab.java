package com.belriro.gwy.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belriro.adapter.TimuBaseFragment;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.util.ConfigManager;

/** The main screen's 题库 tab for a user of 行测 (exam type 3), and the question pages of the screens it opens. */
public final class ExamTab {

    private ExamTab() {
    }

    /** The mobile host, the uid and a fresh token of the seed account, as after a login, with exam type 3 chosen. */
    public static void signIn(ServerRule server, String login) {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("uid", server.state().account(login).get("id").getAsString());
        ExamApplication.putString("token", server.tokenFor(login));
        ConfigManager.instance().setExamType("3");
    }

    /** A finger on the 题库 tab's subject (行测, 申论, 面试) in its strip, as a user taps it: the pager turns to its page. */
    public static void tapSubject(Activity main, String word) {
        LinearLayout strip = main.findViewById(R.id.ll_tab);
        View tab = CourseScreens.text(strip, word);
        assertNotNull("no tab " + word, tab);
        CourseScreens.tapOnScreen(tab);
        assertEquals(word, strip.indexOfChild(tab), ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The view of row `position` of the list `listId`, laid out on a 1080 x 1920 screen. */
    public static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the question pager (R.id.pager) to that question and returns its page. */
    public static TimuBaseFragment page(FragmentActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimuBaseFragment && ((TimuBaseFragment) f).getTimu().position == index) {
                return (TimuBaseFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }
}
