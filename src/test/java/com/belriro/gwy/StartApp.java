package com.belriro.gwy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One-off "start the app" driver, not part of the normal test run (its name matches none of the test includes
 * in pom.xml). Run:  mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Optional: -Dstartapp.click=<view id name> clicks that view once and follows the activity it starts;
 *           -Dstartapp.png=<file> (default out/main.png, relative to the project directory).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("launcher intent: " + launch);
        Activity current = setUp(launch);
        current = follow(current);

        String click = System.getProperty("startapp.click");
        if (click != null && !click.isEmpty()) {
            int id = current.getResources().getIdentifier(click, "id", current.getPackageName());
            View v = current.findViewById(id);
            System.out.println("click R.id." + click + " -> " + (v != null && v.performClick()));
            shadowOf(Looper.getMainLooper()).idle();
            current = follow(current);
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
    }

    private static Activity setUp(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + cls.getName());
        return a;
    }

    /** Follows activities started by the current one (e.g. splash -> main) until none is pending. */
    private static Activity follow(Activity current) throws ClassNotFoundException {
        for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) { // implicit intent: resolve against the manifest
                next.setComponent(current.getPackageManager().resolveActivity(next, 0).getComponentInfo().getComponentName());
            }
            System.out.println("next started activity: " + next);
            current = setUp(next);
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
