package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void showsValidAndInvalidCoupons() {
        CouponActivity a = open();
        assertEquals("可用优惠券(2)", tab(a, 0));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        server.settle();
        assertEquals("无效优惠券(2)", tab(a, 1));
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
