package com.belriro.gwy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.AboutActivity;
import com.belriro.gwy.CouponActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.NewLoginActivity;
import com.belriro.gwy.OrderSchool2Activity;
import com.belriro.gwy.ProfileActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.activity.WelcomeActivity;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.gwy.activity.user.UserSettingActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;
import com.belriro.util.RequestManager;
import com.sobot.chat.SobotChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The 我的 tab of the main screen, reached from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule public ServerRule server = new ServerRule();

    /** As a sign-in leaves it: the account's id, names and session token stored. */
    private void signIn(String login) {
        ExamApplication.putString("uid", server.state().account(login).get("id").getAsString());
        ExamApplication.putString("username", server.state().account(login).get("username").getAsString());
        ExamApplication.putString("nickname", server.state().account(login).get("nickname").getAsString());
        ExamApplication.putString("token", server.tokenFor(login));
    }

    /** Starts the app at its launcher, follows it to the main screen and taps the 我的 tab. */
    private Activity openMine() {
        ConfigManager.instance().setIsFirstLogin(false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        server.advance(Duration.ofSeconds(6));
        Intent main = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                main = i;
            }
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        server.settle();
        MineTab.tapTab(activity, "我的");
        server.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start opened (permission prompts)
        }
        return activity;
    }

    /**
     * SharedPreferencesUtils' and RequestManager's single instances keep the application (and main looper) of the
     * test that made them: forget them around each test.
     */
    @Before
    @After
    public void forgetSingletons() throws Exception {
        MineTab.forgetPreferences();
        Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife takes one tap at a time and takes the next after the main looper has run. */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clickOpens(Activity a, int id) {
        tap(a.findViewById(id));
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedInUserSeesNamesStatisticsAndBanner() {
        signIn("13800000001");
        Activity main = openMine();
        assertEquals("zhangwei", text(main, R.id.tv_userName));
        assertEquals("张伟", text(main, R.id.tv_nickName));
        assertTrue(CourseScreens.onScreen(main.findViewById(R.id.tv_nickName)));
        assertEquals("30", text(main, R.id.tv_totalTimuNum));
        assertEquals("2", text(main, R.id.tv_exerciseDays));
        assertEquals("80%", text(main, R.id.tv_correctRate));

        tap(main.findViewById(R.id.iv_banner));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://mobile.site-b.example/vip/index.html", web.getStringExtra("extra_url"));
    }

    @Test
    public void guestIsAskedToSignIn() {
        Activity main = openMine();
        assertEquals("您还没有登录，点击登录", text(main, R.id.tv_userName));
        assertEquals(View.GONE, main.findViewById(R.id.tv_nickName).getVisibility());
        assertEquals("0", text(main, R.id.tv_totalTimuNum));
        assertEquals(NewLoginActivity.class.getName(), clickOpens(main, R.id.ll_user));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        signIn("13800000001");
        Activity main = openMine();
        assertEquals(UserSettingActivity.class.getName(), clickOpens(main, R.id.iv_setting));
        assertEquals(MyCourseActivity.class.getName(), clickOpens(main, R.id.rl_my_courses));
        assertEquals(OrderSchool2Activity.class.getName(), clickOpens(main, R.id.rl_course_order));
        assertEquals(MyExamSaveActivity.class.getName(), clickOpens(main, R.id.rl_exam));
        assertEquals(CouponActivity.class.getName(), clickOpens(main, R.id.rl_coupon));
        assertEquals(AboutActivity.class.getName(), clickOpens(main, R.id.rl_about));
        assertEquals(ProfileActivity.class.getName(), clickOpens(main, R.id.ll_user));
        // 面试批改 is shown to teachers only
        assertEquals(View.GONE, main.findViewById(R.id.rl_correction).getVisibility());
    }

    @Test
    public void consultationAndCustomerServiceContacts() {
        signIn("13800000001");
        Activity main = openMine();
        assertEquals(SobotChatActivity.class.getName(), clickOpens(main, R.id.rl_advisory));

        tap(main.findViewById(R.id.rl_contact));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView qq = (TextView) dialog.findViewById(R.id.btn_qq);
        assertTrue(qq.getText().toString().contains("800012345"));
        qq.performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", cm.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.btn_cloase).performClick();
        assertFalse(dialog.isShowing());
    }
}
