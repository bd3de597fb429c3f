package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.LoginUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: QQ / WeChat / Weibo sign-in (SDK stand-ins; WeChat's and Weibo's https APIs on the stand-in server through
 * the https proxy setting), binding a phone number after it, unbinding and binding again.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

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

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private NewLoginActivity signIn(int button) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, button);
        return login;
    }

    /** Asks a code for the number on the bind-phone screen and submits it. */
    private void bindPhone(BindPhoneActivity bind, String mobile) {
        ((EditText) bind.findViewById(R.id.et_phone)).setText(mobile);
        click(bind, R.id.tv_code);
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.state().lastCode(mobile));
        click(bind, R.id.btn_submit);
    }

    private String[] bound() {
        return new com.google.gson.Gson().fromJson(
                server.state().account("13900000008").getAsJsonArray("bindPlatforms"), String[].class);
    }

    @Test
    public void qqSignInBindsAPhoneThenSignsInAtOnceUnbindsAndBindsAgain() {
        bindPhone(follow(signIn(R.id.ll_qq), BindPhoneActivity.class), "13900000008");
        assertTrue(LoginUtils.hasLogin());
        assertEquals("[qq]", java.util.Arrays.toString(bound()));
        assertTrue(ExamApplication.getString("nickname", "").startsWith("QQ")); // the QQ profile's nickname

        LoginUtils.logout(RuntimeEnvironment.getApplication(), 0);
        NewLoginActivity login = signIn(R.id.ll_qq); // the identity was kept: signed in at once
        assertTrue(LoginUtils.hasLogin());
        assertEquals("13900000008", ExamApplication.getString("mobile", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ProfileBindActivity profileBind = Robolectric.buildActivity(ProfileBindActivity.class).setup().get();
        click(profileBind, R.id.bind_qq_item);
        MaterialDialog confirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog) {
                confirm = (MaterialDialog) d;
            }
        }
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        server.settle();
        assertEquals(0, bound().length);

        profileBind = Robolectric.buildActivity(ProfileBindActivity.class).setup().get();
        click(profileBind, R.id.bind_qq_item); // not bound: QQ sign-in, then sso/bind
        assertEquals("[qq]", java.util.Arrays.toString(bound()));
    }

    @Test
    public void qqSignInWaitsForTheAgreementAndBindingWantsACodeForANewNumber() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        click(login, R.id.ll_qq);
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().requests().isEmpty());

        BindPhoneActivity bind = follow(signIn(R.id.ll_qq), BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000008");
        click(bind, R.id.btn_submit);
        assertFalse(LoginUtils.hasLogin());
        assertEquals(null, server.state().account("13900000008"));

        bindPhone(bind, "13800000001"); // a number with an account: no register code for it
        assertEquals(null, server.state().lastCode("13800000001"));
        assertFalse(LoginUtils.hasLogin());
    }

    @Test
    public void weixinSignInReadsTheUserFromWeixinAndBindsAPhone() {
        BindPhoneActivity bind = follow(signIn(R.id.ll_wx), BindPhoneActivity.class);
        assertEquals("weixin", bind.getIntent().getStringExtra("platform"));
        assertTrue(bind.getIntent().getStringExtra("nickname").startsWith("微信用户"));
        bindPhone(bind, "13900000008");
        assertTrue(LoginUtils.hasLogin());
        assertEquals("[weixin]", java.util.Arrays.toString(bound()));
        assertTrue(server.server().requests().toString().contains("api.weixin.qq.com/sns/userinfo"));
    }

    /** One tap on the code button of the bind-phone screen sends one code. */
    @Test
    public void oneCodeTapSendsOneCode() {
        BindPhoneActivity bind = follow(signIn(R.id.ll_qq), BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000008");
        click(bind, R.id.tv_code);
        assertEquals(1, server.server().requests().stream().filter(q -> q.contains("vcode/send")).count());
    }

    /** No screen of the program offers Weibo; its sign-in is BaseSsoActivity.ssoLogin("weibo"). */
    @Test
    public void weiboSignInReadsTheUserFromWeiboThroughHttpClient() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.ssoLogin("weibo");
        server.settle();
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        assertEquals("weibo", bind.getIntent().getStringExtra("platform"));
        assertTrue(bind.getIntent().getStringExtra("nickname").startsWith("微博用户"));
        assertEquals(bind.getIntent().getStringExtra("fromId"), AccessTokenKeeper.readAccessToken(login).getUid());
    }
}
