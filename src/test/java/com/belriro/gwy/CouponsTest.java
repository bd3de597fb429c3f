package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the 我的 tab's 优惠券 entry shows the valid and the invalid coupons (ucenter/coupon). */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Rule public ServerRule server = new ServerRule();

    @After
    public void forgetPreferences() throws Exception {
        MineTab.forgetPreferences();
    }

    private CouponActivity open() {
        Intent intent = MineTab.tap(server, "zhangwei", R.id.rl_coupon);
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        server.settle();
        return a;
    }

    private static String tab(CouponActivity a, int i) {
        return String.valueOf(((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(i).getText());
    }

    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The pixels the tab strip's selection indicator adds (the strip drawn with and without it) lie below its words. */
    private static void assertIndicatorBelowWords(TabLayout tabs) {
        Bitmap with = drawn(tabs);
        tabs.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        Bitmap without = drawn(tabs);
        int[] strip = new int[2], at = new int[2];
        tabs.getLocationInWindow(strip);
        int wordsBottom = 0;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View word = CourseScreens.text(tabs, String.valueOf(tabs.getTabAt(i).getText()));
            word.getLocationInWindow(at);
            wordsBottom = Math.max(wordsBottom, at[1] - strip[1] + word.getHeight());
        }
        boolean drawsBelow = false;
        for (int y = 0; y < tabs.getHeight(); y++) {
            for (int x = 0; x < tabs.getWidth(); x++) {
                if (with.getPixel(x, y) != without.getPixel(x, y)) {
                    assertTrue("indicator over the words at " + x + "," + y, y >= wordsBottom);
                    drawsBelow = true;
                }
            }
        }
        assertTrue(drawsBelow);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsValidAndInvalidCoupons() {
        CouponActivity a = open();
        assertEquals("可用优惠券(2)", tab(a, 0));
        TextView title = (TextView) CourseScreens.text(a.getWindow().getDecorView(), "新人立减券");   // a line of it fits its view
        assertTrue(CourseScreens.onScreen(title));
        assertTrue(title.getLineHeight() <= title.getHeight() - title.getPaddingTop() - title.getPaddingBottom());
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        View invalidTab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        CourseScreens.tapOnScreen(invalidTab);
        server.settle();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("无效优惠券(2)", tab(a, 1));
        assertTrue(CourseScreens.onScreen(tabs));
        assertIndicatorBelowWords(tabs);
        RecyclerView invalid = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if ("invalid".equals(f.getArguments().getString("type"))) {
                invalid = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        invalid.measure(0, 0);
        invalid.layout(0, 0, 1080, 1920);
        assertEquals("已使用", ((TextView) invalid.getChildAt(0).findViewById(R.id.btn_submit)).getText().toString());
        assertEquals("已失效", ((TextView) invalid.getChildAt(1).findViewById(R.id.btn_submit)).getText().toString());
    }

    @Test
    public void expiredSessionAsksToSignInAgainAndListsNothing() {
        Intent intent = MineTab.tap(server, "zhangwei", R.id.rl_coupon);
        server.state().advanceClock(server.state().tokenTtlMillis + 1000);
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        server.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("可用优惠券", tab(a, 0));
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
    }
}
