package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.gwy.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Course orders, as 我的's 课程订单 entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class OrderSchool2ActivityTest {

    @Rule public ServerRule server = new ServerRule();

    @Test
    public void signedInUserSeesOrdersAndOpensOne() {
        ExamApplication.putString("SCHOOL_BASE_URL", "http://www.site-a.example/mapi_v3/");
        ExamApplication.putString("uid", "1");
        ExamApplication.putString("token", server.tokenFor("13800000001"));
        Activity orders = Robolectric.setupActivity(OrderSchool2Activity.class);
        server.settle();
        ListView list = (ListView) orders.findViewById(R.id.lv_orders);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("2027 省考冲刺班", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("待付款", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals("com.belriro.gwy.OrderSchoolDetailActivity", detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("order_id"));
    }

    @Test
    public void guestIsSentToSignIn() {
        Activity orders = Robolectric.setupActivity(OrderSchool2Activity.class);
        assertTrue(orders.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
