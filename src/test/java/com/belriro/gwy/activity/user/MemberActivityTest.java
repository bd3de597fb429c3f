package com.belriro.gwy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.course.NewCourseListActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The member (VIP) screen: plans, privileges and member courses from the server, buying stays unpaid. Nothing in the
 * program opens it (the 会员中心 entry of 我的 opens the profile), so the test starts it itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        CourseScreens.useHosts(server);
        CourseScreens.signIn(server, "13800000001");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean served(String path) {
        for (String r : server.server().requests()) {
            if (r.contains(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void plansShowAndBuyingStaysUnpaid() {
        Activity member = Robolectric.setupActivity(MemberActivity.class);
        server.settle();
        assertEquals("未开通", text(member, R.id.tv_member_status));
        assertEquals(2, ((RecyclerView) member.findViewById(R.id.rv_menu)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) member.findViewById(R.id.rv_privilege)).getAdapter().getItemCount());
        assertEquals("¥ 30", text(member, R.id.tv_total_price));
        assertEquals(2, ((RecyclerView) member.findViewById(R.id.rv_course)).getAdapter().getItemCount());
        member.findViewById(R.id.tv_more_course).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after this
        android.content.Intent more = shadowOf(member).getNextStartedActivity();
        assertEquals(NewCourseListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("vip"));
        // 更多课程 lists the member courses of the seed (all areas: none chosen), not every course; a tap opens one
        Activity list = Robolectric.buildActivity(NewCourseListActivity.class, more).setup().get();
        server.settle();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        assertEquals(Arrays.asList("申论大作文专项课", "事业单位公基精讲", "教师招聘教综精讲"), titles);
        rows.getChildAt(1).performClick();
        android.content.Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(121, detail.getIntExtra("course_id", 0));

        member.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        server.settle();
        assertTrue(served("/mapi_v3/order/buildVipWxpay"));
        assertEquals("unpaid", server.state().table("vipOrders").get(0).get("status").getAsString());
        assertEquals(0, server.state().paidStatus(1, "vip", "member"));
    }

    @Test
    public void withoutPlansNothingIsPaid() {
        server.state().table("vipGoods").clear();
        Activity member = Robolectric.setupActivity(MemberActivity.class);
        server.settle();
        member.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        server.settle();
        assertTrue(served("/api/v1/vip/order"));
        assertFalse(served("buildVipWxpay"));
        assertTrue(server.state().table("vipOrders").isEmpty());
    }
}
