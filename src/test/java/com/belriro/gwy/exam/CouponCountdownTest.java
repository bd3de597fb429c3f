package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.CouponActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.stubserver.Json;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The 题库 tab counts down to the expiry of the coupon that runs out first and opens the coupons; no valid coupon, no bar. */
@RunWith(RobolectricTestRunner.class)
public class CouponCountdownTest {

    @Rule public ServerRule server = new ServerRule();

    private MainActivity start(String login) {
        ExamTab.signIn(server, login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        return main;
    }

    /** "[d天]HH:mm:ss" of the countdown as seconds. */
    private static long shown(MainActivity main) {
        String text = ((TextView) main.findViewById(R.id.tv_countdown)).getText().toString();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("在(?:(\\d+)天)?(\\d\\d):(\\d\\d):(\\d\\d) 后失效$").matcher(text);
        assertTrue(text, m.find());
        long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
        return days * 86400 + Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4));
    }

    @Test
    public void countdownToTheCouponExpiringFirstOpensCoupons() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.state().now()));
        server.state().insert("coupons", Json.obj("uid", 1, "title", "今日到期券", "type", "0", "amount", "5", "full", "0",
                "status", 0, "create_time", today, "expire_time", today));
        MainActivity main = start("13800000001");
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_bottom).getVisibility());
        long first = shown(main);
        assertTrue(first > 0 && first <= 86400);
        server.advance(Duration.ofSeconds(3));
        assertEquals(first - 3, shown(main));

        main.findViewById(R.id.rl_bottom).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With the seed's coupons alone the bar counts down to the end of the expiry day of the valid one that runs out first. */
    @Test
    public void countdownToTheSeedCouponExpiringFirst() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date(server.state().now()));
        String first = server.state().where("coupons", "uid", 1).stream()
                .filter(c -> Json.integer(c, "status", 0) == 0 && Json.str(c, "expire_time", "").compareTo(today) >= 0)
                .map(c -> Json.str(c, "expire_time", "")).min(String::compareTo).get();
        long end = day.parse(first).getTime() + 86400000L;
        long before = server.state().now();
        MainActivity main = start("13800000001");
        long after = server.state().now();   // the server counted the seconds left somewhere in between
        long left = shown(main);
        assertTrue(left + " s to " + first, left >= (end - after) / 1000 && left <= (end - before) / 1000);
    }

    @Test
    public void noValidCouponNoCountdown() {
        MainActivity main = start("13800000002");
        assertEquals(View.GONE, main.findViewById(R.id.rl_bottom).getVisibility());
    }
}
