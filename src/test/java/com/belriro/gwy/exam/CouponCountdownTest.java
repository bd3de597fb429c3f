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

    /** "HH:mm:ss" of the countdown as seconds. */
    private static long shown(MainActivity main) {
        String text = ((TextView) main.findViewById(R.id.tv_countdown)).getText().toString();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d\\d):(\\d\\d):(\\d\\d) 后失效$").matcher(text);
        assertTrue(text, m.find() && !text.contains("天"));
        return Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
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

    @Test
    public void noValidCouponNoCountdown() {
        MainActivity main = start("13800000002");
        assertEquals(View.GONE, main.findViewById(R.id.rl_bottom).getVisibility());
    }
}
