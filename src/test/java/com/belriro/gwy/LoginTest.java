package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Job 1: log in by phone + password and by phone + SMS code on NewLoginActivity; the account in 我的; log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void mobileHost() {
        CourseScreens.useHosts(server);
    }

    @After
    public void forgetPreferencesSingleton() throws Exception {
        // the login keeps the invite texts through an app-wide singleton bound to this test's application
        MineTab.forgetPreferences();
    }

    private NewLoginActivity openLogin() {
        return Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    private static void type(NewLoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(NewLoginActivity a, int id) {
        a.findViewById(id).performClick();
        server.settle();
    }

    @Test
    public void logsInWithPasswordAndWithSmsCode() {
        NewLoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "abc12345");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.btn_login);

        assertTrue(LoginUtils.hasLogin());
        assertEquals("张伟", ExamApplication.getString("nickname", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // 我的 shows the account; its head opens the profile, whose 退出登录 logs out
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        server.settle();
        MineTab.tapTab(main, "我的");
        server.settle();
        assertEquals("张伟", ((TextView) main.findViewById(R.id.tv_nickName)).getText().toString());
        main.findViewById(R.id.iv_user_head).performClick();
        Intent toProfile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.textView4)).getText().toString());
        profile.findViewById(R.id.button1).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        server.settle();
        assertFalse(LoginUtils.hasLogin());
        assertEquals(NewLoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您还没有登录，点击登录", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());

        login = openLogin();
        click(login, R.id.tv_login_type);
        type(login, R.id.et_phone, "13800000002");
        click(login, R.id.tv_code); // captcha stand-in, gee/init, vcode/send
        String code = server.state().lastCode("13800000002");
        assertNotNull(code);
        type(login, R.id.et_code, code);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.btn_login);

        assertTrue(LoginUtils.hasLogin());
        assertEquals("李娜", ExamApplication.getString("nickname", ""));
    }

    @Test
    public void accountWithoutEmailLogsIn() {
        server.state().account("13800000002").remove("email");
        NewLoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_pwd, "pass67890");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyPhoneWrongPasswordOrNoAgreementLogsNobodyIn() {
        NewLoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().requests().isEmpty());

        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "wrong-password");
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(false);
        type(login, R.id.et_pwd, "abc12345");
        click(login, R.id.btn_login);
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtils.hasLogin());
    }
}
