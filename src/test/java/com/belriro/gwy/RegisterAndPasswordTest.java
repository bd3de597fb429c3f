package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.LoginUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: register with an SMS code, reset a forgotten password, set a new password from the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void mobileHost() {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        server.allowRequestedPermissions();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        server.settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Follows the activity the given one started (asserting its class). */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static MaterialDialog latestMaterialDialog() {
        MaterialDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog) {
                found = (MaterialDialog) d;
            }
        }
        return found;
    }

    private SetPwdActivity resetPassword(SetPwdActivity reset, String mobile, String password) {
        type(reset, R.id.et_phone, mobile);
        click(reset, R.id.tv_code);
        String code = server.state().lastCode(mobile);
        assertNotNull(code);
        type(reset, R.id.et_code, code);
        click(reset, R.id.btn_submit);
        type(reset, R.id.et_pwd, password);
        type(reset, R.id.et_pwd_again, password);
        click(reset, R.id.btn_submit);
        return reset;
    }

    @Test
    public void registersResetsAndSetsPasswords() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        click(login, R.id.tv_submit);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.textView2, "13900000009");
        click(register, R.id.textView5);
        type(register, R.id.editText1, "secret99");
        type(register, R.id.editText2, server.state().lastCode("13900000009"));
        click(register, R.id.button1);
        assertTrue(LoginUtils.hasLogin());
        assertTrue(login.isFinishing()); // the login screen closes once registered
        assertEquals("secret99", server.state().account("13900000009").get("password").getAsString());

        // forgotten password, from the login screen
        click(login, R.id.tv_forget_pwd);
        resetPassword(follow(login, SetPwdActivity.class), "13800000001", "newpass1");
        assertEquals("密码已重置，请重新登录", latestMaterialDialog().getContentView().getText().toString());
        assertEquals("newpass1", server.state().account("13800000001").get("password").getAsString());

        // a new password from the profile: the session ends and the login screen opens
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.linearLayout6);
        SetPwdActivity set = resetPassword(follow(profile, SetPwdActivity.class), "13900000009", "another2");
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("another2", server.state().account("13900000009").get("password").getAsString());
        assertEquals("", ExamApplication.getString("token", ""));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    /** The captcha passes once: one SMS code is sent, so the code the user gets first is the one that counts. */
    @Test
    public void oneCaptchaSendsOneCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.textView2, "13900000009");
        click(register, R.id.textView5);
        int sent = 0;
        for (String r : server.server().requests()) {
            sent += r.contains("vcode/send") ? 1 : 0;
        }
        assertEquals(1, sent);
    }

    @Test
    public void mismatchedPasswordsOrAWrongCodeChangeNothing() {
        SetPwdActivity reset = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        type(reset, R.id.et_phone, "13800000001");
        click(reset, R.id.tv_code);
        type(reset, R.id.et_code, "12345"); // the codes sent have six digits
        click(reset, R.id.btn_submit);
        type(reset, R.id.et_pwd, "newpass1");
        type(reset, R.id.et_pwd_again, "newpass2");
        click(reset, R.id.btn_submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.et_pwd_again, "newpass1");
        click(reset, R.id.btn_submit);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", server.state().account("13800000001").get("password").getAsString());
    }
}
