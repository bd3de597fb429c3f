package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.LoginDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Job 2: the server rejects the stored token (code 1001); the re-login dialog leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {

    @Rule public ServerRule server = new ServerRule();

    private ProfileNicknameActivity screen;

    @Before
    public void signedInWithARevokedToken() throws Exception {
        // the dialog is an app-wide singleton: start from none, whatever earlier tests left
        Field single = LoginDialog.class.getDeclaredField("sLoginDialog");
        single.setAccessible(true);
        single.set(null, null);
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        String token = server.tokenFor("13800000001");
        ExamApplication.putString("uid", "1");
        ExamApplication.putString("token", token);
        server.state().revokeToken(token);
        screen = Robolectric.buildActivity(ProfileNicknameActivity.class).setup().get();
    }

    private void submitNickname(String nickname) {
        ((EditText) screen.findViewById(R.id.textView3)).setText(nickname);
        screen.findViewById(R.id.button1).performClick();
        server.settle();
    }

    private static MaterialDialog reloginDialog() {
        MaterialDialog found = null;
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                    && "登陆凭证已失效，请重新登录".equals(((MaterialDialog) d).getContentView().getText().toString())) {
                found = (MaterialDialog) d;
                n++;
            }
        }
        assertEquals("re-login dialogs shown", 1, n);
        return found;
    }

    @Test
    public void rejectedTokenOpensOneDialogThatLeadsToTheLoginScreen() {
        submitNickname("小张");
        submitNickname("小李"); // rejected again while the dialog shows: no second dialog
        MaterialDialog dialog = reloginDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张伟", server.state().account("1").get("nickname").getAsString());
    }
}
