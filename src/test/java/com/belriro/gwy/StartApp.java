package com.belriro.gwy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.gwy.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * One-off "start the app" driver, not part of the normal test run (its name matches none of the test includes
 * in pom.xml). Run:  mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stand-in server (stubs/server) and points the JVM's HTTP proxy at it, launches the app, lets
 * the splash run its timers and requests, follows the activities started, prints the screen reached and the
 * requests served, and writes a PNG of the screen.
 * Optional: -Dstartapp.click=<view id name> clicks that view once and follows the activity it starts;
 *           -Dstartapp.consent=false stops at a first-run consent dialog instead of tapping its "同意" button;
 *           -Dstartapp.seconds=<n> app time to let pass at most (default 20);
 *           -Dstartapp.png=<file> (default out/main.png, relative to the project directory).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final Duration STEP = Duration.ofMillis(500);

    @Rule public ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("no MAIN/LAUNCHER activity in the manifest yet: nothing to start");
            return;
        }
        System.out.println("launcher intent: " + launch);
        // the person at the device allows what the app asks for, so no permission prompt stands in the way
        server.allowRequestedPermissions();
        Activity current = setUp(launch);
        if (current == null) return;
        current = run(current);
        if (current == null) return;

        String click = System.getProperty("startapp.click");
        if (click != null && !click.isEmpty()) {
            int id = current.getResources().getIdentifier(click, "id", current.getPackageName());
            View v = current.findViewById(id);
            System.out.println("click R.id." + click + " -> " + (v != null && v.performClick()));
            shadowOf(Looper.getMainLooper()).idle();
            server.settle();
            Activity next = follow(current);
            if (next == null) return;
            current = next;
        }

        System.out.println("current activity: " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        for (String t : visibleTexts(root, new ArrayList<>())) System.out.println("  text: \"" + t + "\"");

        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(System.getProperty("startapp.png", "out/main.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        printRequests();
    }

    /**
     * Lets app time pass in steps (timers such as the splash's delay), runs the requests each step makes to
     * completion, taps a first-run consent dialog, and follows the activities started; ends when nothing new
     * has happened for a few steps. Returns null when an activity failed to start.
     */
    private Activity run(Activity current) {
        long steps = Long.getLong("startapp.seconds", 20) * 1000 / STEP.toMillis();
        int calm = 0;
        int served = -1;
        for (long i = 0; i < steps && calm < 6; i++) {
            server.advance(STEP);
            consent();
            Activity next = follow(current);
            if (next == null) return null;
            int now = server.server().requests().size();
            calm = next == current && now == served ? calm + 1 : 0;
            current = next;
            served = now;
        }
        return current;
    }

    /** Taps the "同意" (agree) button of a showing dialog, as a user does on first launch. */
    private static void consent() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || !Boolean.parseBoolean(System.getProperty("startapp.consent", "true"))) return;
        View agree = find(d.getWindow().getDecorView(), "同意");
        if (agree != null) {
            System.out.println("dialog " + visibleTexts(d.getWindow().getDecorView(), new ArrayList<>()) + ": tap \"" + ((TextView) agree).getText() + "\"");
            agree.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A clickable TextView/Button whose text starts with the word, e.g. "同意" and not "不同意". */
    private static View find(View v, String word) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && v.isClickable() && ((TextView) v).getText().toString().trim().startsWith(word)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void printRequests() {
        for (String r : server.server().requests()) System.out.println("  served: " + r);
    }

    /** Builds and shows the activity; on a failure (code not written yet) prints why and returns null. */
    private Activity setUp(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("started " + cls.getName());
            return a;
        } catch (Throwable t) {
            System.out.println("could not start " + intent.getComponent().getClassName() + ": " + t);
            t.printStackTrace(System.out);
            printRequests();
            return null;
        }
    }

    /** Follows activities started so far (e.g. splash -> main) until none is pending; null when one failed to start. */
    private Activity follow(Activity current) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) { // implicit intent: resolve against the manifest
                ResolveInfo target = current.getPackageManager().resolveActivity(next, 0);
                if (target == null) {
                    System.out.println("no activity here handles " + next + ": staying on " + current.getClass().getName());
                    continue;
                }
                next.setComponent(target.getComponentInfo().getComponentName());
            }
            System.out.println("next started activity: " + next);
            current = setUp(next);
            if (current == null) return null;
        }
        return current;
    }

    private static List<String> visibleTexts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) visibleTexts(g.getChildAt(i), out);
        }
        return out;
    }
}
