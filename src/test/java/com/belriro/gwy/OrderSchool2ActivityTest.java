package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belriro.gwy.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Course orders, as 我的's 课程订单 entry opens them (the list itself: CourseOrdersTest). */
@RunWith(RobolectricTestRunner.class)
public class OrderSchool2ActivityTest {

    @Rule public ServerRule server = new ServerRule();

    @Test
    public void guestIsSentToSignIn() {
        Activity orders = Robolectric.setupActivity(OrderSchool2Activity.class);
        assertTrue(orders.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
