package com.belriro.gwy.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;

import org.robolectric.Robolectric;

/** Helpers of the course tests: the app's host names, the screen a tap started, a list row. */
public final class CourseScreens {

    private CourseScreens() {
    }

    public static void useHosts(ServerRule server) {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("SCHOOL_BASE_URL", "http://www.site-a.example/mapi_v3/");
    }

    /**
     * The stand-in server with the app's host names set and the seed account signed in. MainActivity keeps
     * SharedPreferencesUtils' singleton on this test's application; a later test would read the old one, so it is
     * dropped after each test.
     */
    public static ServerRule signedIn(String login) {
        return new ServerRule() {
            @Override
            protected void before() {
                super.before();
                useHosts(this);
                signIn(this, login);
            }

            @Override
            protected void after() {
                try {
                    MineTab.forgetPreferences();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                super.after();
            }
        };
    }

    /** Runs the main looper until done holds (work on other threads, e.g. a payment SDK's); fails after 10 s. */
    public static void waitFor(ServerRule server, java.util.concurrent.Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                server.settle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds (a player's or a room's own threads); fails after 10 s. */
    public static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs in a seed account as a login would (the token the API clients send). */
    public static void signIn(ServerRule server, String login) {
        ExamApplication.putString("token", server.tokenFor(login));
        ExamApplication.putString("uid", server.state().account(login).get("id").getAsString());
    }

    /** Opens the 课程 tab and taps course `courseRow` of category `typeRow`: its detail screen. */
    public static CourseDetailActivity openFromTab(ServerRule server, int typeRow, int courseRow) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineTab.tapTab(main, "课程");
        server.settle();
        RecyclerView type = row(main.findViewById(R.id.recycler_view), typeRow).findViewById(R.id.rv_course);
        tap(type, row(type, courseRow).findViewById(R.id.tv_course_title));
        return next(main, CourseDetailActivity.class, server);
    }

    /** A finger on the middle of that view (a row's title): the view under it in `list` (or a dialog's window) takes the tap, as on a device. */
    public static void tap(ViewGroup list, View target) {
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the middle of a view its window shows (a row's word, a tab, a button), as on a device. */
    public static void tapOnScreen(View target) {
        assertNotNull(target);
        assertTrue(onScreen(target));
        tap((ViewGroup) target.getRootView(), target);
    }

    /** The next intent `from` started that is not the permission library's request screen. */
    public static Intent started(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().startsWith("com.yanzhenjie.permission"));
        return intent;
    }

    /** Starts the activity `from` asked for last, with that intent, and lets its requests finish. */
    public static <T extends Activity> T next(Activity from, Class<T> type, ServerRule server) {
        Intent intent = started(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        server.settle();
        return started;
    }

    /** The shown fragment of that type (e.g. one tab of a pager). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view under `root` showing exactly `text` (a tab, a button). */
    public static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of row `position`, laid out first. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Whether the view is shown inside its window (not below the bottom of an unscrolled screen), laid out as the next frame draws it. */
    public static boolean onScreen(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= root.getHeight();
    }
}
