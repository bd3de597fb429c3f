package com.belriro.gwy.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.belriro.adapter.TimuBaseFragment;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.util.ConfigManager;

/** The main screen's 题库 tab for a user of 行测 (exam type 3), and the question pages of the screens it opens. */
public final class ExamTab {

    private ExamTab() {
    }

    /** The mobile host and a fresh token of the seed account, as after a login, with exam type 3 chosen. */
    public static void signIn(ServerRule server, String login) {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("token", server.tokenFor(login));
        ConfigManager.instance().setExamType("3");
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
