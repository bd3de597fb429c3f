package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.entity.AssbuyDetailBean;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: course orders from the 我的 tab, one order's detail, paying it (the payment stand-ins leave it unpaid); the amount is the server's. */
@RunWith(RobolectricTestRunner.class)
public class CourseOrdersTest {

    @Rule public ServerRule server = new ServerRule();

    @After
    public void forgetPreferences() throws Exception {
        MineTab.forgetPreferences();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        server.settle();
        return a;
    }

    /** From MineFragment's 课程订单 row to the first order's detail. */
    private OrderSchoolDetailActivity openFirstOrder() {
        OrderSchool2Activity list = start(OrderSchool2Activity.class, MineTab.tap(server, "zhangwei", R.id.rl_course_order));
        ListView orders = (ListView) list.findViewById(R.id.lv_orders);
        orders.measure(0, 0);
        orders.layout(0, 0, 1080, 1920);
        assertEquals("2027 省考冲刺班", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        return start(OrderSchoolDetailActivity.class, new Intent(detail).setClass(list, OrderSchoolDetailActivity.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void payingAnOrderLeavesItUnpaid() {
        OrderSchoolDetailActivity detail = openFirstOrder();
        assertEquals("待付款", text(detail, R.id.textView10));
        detail.findViewById(R.id.editText2).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals("2026121500001", pay.getStringExtra("order_sn"));
        PaySchoolActivity paying = start(PaySchoolActivity.class, pay);
        paying.findViewById(R.id.btn_pay).performClick();
        server.settle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.state().row("schoolOrders", 1);
        assertEquals("1", order.get("canPaid").getAsString());
        // The detail screen reloads on the pay screen's broadcast and still offers paying.
        assertEquals("待付款", text(detail, R.id.textView10));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.editText2).getVisibility());
    }

    @Test
    public void cancelledOrderCanNoLongerBePaid() {
        OrderSchoolDetailActivity detail = openFirstOrder();
        detail.findViewById(R.id.editText1).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        server.settle();
        assertEquals("已关闭", text(detail, R.id.textView10));
        assertEquals(View.GONE, detail.findViewById(R.id.linearLayout2).getVisibility());
    }

    @Test
    public void buyingACourseNeedsAnAddressWithAPhone() {
        MineTab.signIn(server, "zhangwei");
        // As the course page's buy button does, for a course that is shipped with printed material.
        SchoolCourse course = new SchoolCourse();
        course.setId(1);
        course.setTitle("2027国考行测系统班");
        course.setPrice(299);
        course.setHasAddress(1);
        Intent buy = new Intent(ExamApplication.getContext(), SchoolOrderActivity.class).putExtra("course", (Parcelable) course).putExtra("payType", "online");
        SchoolOrderActivity order = start(SchoolOrderActivity.class, buy);
        order.findViewById(R.id.relativeLayout4).performClick();
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.add_address_layout).performClick();
        AddressAddActivity address = start(AddressAddActivity.class, shadowOf(order).getNextStartedActivityForResult().intent);
        ((EditText) address.findViewById(R.id.textView2)).setText("张伟");
        address.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
        assertEquals(1, server.state().table("schoolOrders").size());
    }

    /** A price sent by the client (a 限时定价 of ¥0) is not what is owed: the server's ¥199 less the coupon, unpaid. */
    @Test
    public void theServerSetsTheAmountAndNothingSentPaysIt() {
        MineTab.signIn(server, "zhangwei");
        SchoolCourse course = new SchoolCourse();
        course.setId(101);
        course.setTitle("2027国考行测冲刺班");
        course.setPrice(199);
        AssbuyDetailBean free = new Gson().fromJson("{\"course\": {\"assbuyId\": \"1\", \"coursePrice\": \"0\"}}", AssbuyDetailBean.class);
        Intent buy = new Intent(ExamApplication.getContext(), SchoolOrderActivity.class).putExtra("course", (Parcelable) course)
                .putExtra("payType", "assbuy").putExtra("assbuy", free);
        SchoolOrderActivity order = start(SchoolOrderActivity.class, buy);
        order.findViewById(R.id.relativeLayout4).performClick(); // with the first coupon, 新人立减券 (20 off)
        server.settle();
        PaySchoolActivity pay = CourseScreens.next(order, PaySchoolActivity.class, server);
        assertEquals("￥179.0", text(pay, R.id.tv_pay_money));
        assertEquals(0, server.state().paidStatus(1, "course", "101"));
        assertEquals(1, server.state().row("coupons", 1).get("status").getAsInt()); // the coupon is spent
    }

    /** The first coupon held (新人立减券, from ¥100 up) does not reach a ¥99 course: the order goes through without it. */
    @Test
    public void aCouponTheCourseDoesNotReachIsNotSent() {
        MineTab.signIn(server, "zhangwei");
        SchoolCourse course = new SchoolCourse();
        course.setId(104);
        course.setTitle("行测专项第1讲");
        course.setPrice(99);
        Intent buy = new Intent(ExamApplication.getContext(), SchoolOrderActivity.class).putExtra("course", (Parcelable) course).putExtra("payType", "online");
        SchoolOrderActivity order = start(SchoolOrderActivity.class, buy);
        order.findViewById(R.id.relativeLayout4).performClick();
        server.settle();
        PaySchoolActivity pay = CourseScreens.next(order, PaySchoolActivity.class, server);
        assertEquals("￥99.0", text(pay, R.id.tv_pay_money));
        assertEquals(0, server.state().row("coupons", 1).get("status").getAsInt()); // the coupon is kept
    }
}
