package com.belriro.gwy.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.belriro.gwy.download.PolyvDBOpenHepler;
import com.belriro.hoststubs.Host;
import com.belriro.hoststubs.ShadowDBYSDK;
import com.belriro.stubserver.State;
import com.belriro.stubserver.StubServer;
import com.belriro.util.RequestManager;
import com.lanberio.util.Constants;
import com.lanberio.util.LanbeRioClient;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in server (stubs/server) for one test with fresh seed state, points the JVM's HTTP proxy at it
 * (the app keeps its own host names), and runs the app's requests to completion under Robolectric.
 * Usage: {@code @Rule public ServerRule server = new ServerRule();} then {@code server.settle()} after an action.
 */
public class ServerRule extends ExternalResource {

    /** How long the server must have been idle before the app's requests count as done. */
    private static final long QUIET_MILLIS = 250;
    /** A request the app's queue still holds after the server has been quiet this long is taken as one that ends without it. */
    private static final long SLOW_MILLIS = 2000;

    private StubServer server;

    @Override
    protected void before() {
        server = StubServer.start();
        server.useAsProxy();
        // replay zips: FileDownloader's client goes around the proxy (WelcomeActivity), so they are fetched from here
        LanbeRioClient.BASE_URL = server.state().base() + "/files/";
        Host.install();   // the device's calendar provider and media decoder (stubs/host)
    }

    @Override
    protected void after() {
        ShadowDBYSDK.leaveRooms();
        StubServer.clearProxy();
        LanbeRioClient.BASE_URL = Constants.RESOURCEANDROIDURL;
        // the next test is a new start of the app: it opens its own download database, and has its own request queue
        // (a request whose answer was still on its way would hold back the same request of the next test behind it)
        ReflectionHelpers.setStaticField(PolyvDBOpenHepler.class, "sInstance", null);
        RequestQueue queue = ReflectionHelpers.getStaticField(RequestManager.class, "mRequestQueue");
        if (queue != null) {
            queue.stop();
        }
        ReflectionHelpers.setStaticField(RequestManager.class, "mRequestQueue", null);
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    public State state() {
        return server.state();
    }

    /**
     * The person at the device allows what the app asks for: what the manifest requests is granted, as a device
     * grants it; a permission the manifest does not declare stays refused.
     */
    public void allowRequestedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh session token of a seed account (by id, user name, mobile or e-mail), as after a login. */
    public String tokenFor(String login) {
        return state().issueToken(state().account(login));
    }

    /** One column (as numbers) of every row in a table of the device's calendar (the stand-in Host.install() puts in). */
    public static List<Long> calendar(Uri table, String column) {
        List<Long> values = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, new String[]{column}, null, null, null)) {
            while (c.moveToNext()) {
                values.add(c.getLong(0));
            }
        }
        return values;
    }

    /** Settles with a 10 s limit. */
    public void settle() {
        settle(10000);
    }

    /**
     * Runs the main looper (where Volley delivers its answers) until no request is being served, none came in for
     * a short while, no AsyncTask is running or queued, and nothing is due on the main looper; fails after timeoutMillis.
     */
    public void settle(long timeoutMillis) {
        long start = System.nanoTime();
        long end = start + timeoutMillis * 1000000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            long sinceStart = (System.nanoTime() - start) / 1000000L;
            if (sinceStart >= QUIET_MILLIS && server.isQuiet(QUIET_MILLIS) && asyncTasksIdle()
                    && shadowOf(Looper.getMainLooper()).isIdle()
                    && (appRequestsInFlight() == 0 || server.isQuiet(SLOW_MILLIS))) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("requests still running after " + timeoutMillis + " ms: " + server.requests());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * AsyncTasks (e.g. BindPhoneActivity's Geetest steps) run on the framework's pool and post onPostExecute to the
     * main looper when done: none may still be running or queued there, however late a loaded machine starts them.
     */
    private static boolean asyncTasksIdle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /**
     * Requests the app's one Volley queue (RequestManager) has taken and not yet finished, delivery included: counted
     * by a cancelAll filter that cancels none.
     */
    private static int appRequestsInFlight() {
        RequestQueue queue;
        try {
            java.lang.reflect.Field queueField = com.belriro.util.RequestManager.class.getDeclaredField("mRequestQueue");
            queueField.setAccessible(true);
            queue = (RequestQueue) queueField.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        final int[] count = {0};
        if (queue != null) {
            queue.cancelAll(request -> {
                count[0]++;
                return false;
            });
        }
        return count[0];
    }

    /** Lets time pass on the main looper (postDelayed timers, e.g. the splash's) step by step, settling requests between steps. */
    public void advance(Duration total) {
        Duration step = Duration.ofMillis(500);
        for (Duration left = total; !left.isNegative() && !left.isZero(); left = left.minus(step)) {
            shadowOf(Looper.getMainLooper()).idleFor(left.compareTo(step) < 0 ? left : step);
            settle();
        }
    }
}
