package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.belriro.gwy.testing.ServerRule;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.rxgalleryfinal.ui.PickImageActivity;

/** Job 5: edit the profile - nickname, avatar, e-mail with an e-mail code, mobile number with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Rule public ServerRule server = new ServerRule();

    private ProfileActivity profile;

    @Before
    public void signedIn() {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("uid", "1");
        ExamApplication.putString("token", server.tokenFor("13800000001"));
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        server.settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A picture on the device, as the system picker hands it over. */
    private static Uri picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private String account(String field) {
        return server.state().account("1").get(field).getAsString();
    }

    @Test
    public void editsNicknameAvatarEmailAndMobile() throws Exception {
        click(profile, R.id.linearLayout2);
        ProfileNicknameActivity nickname = follow(profile, ProfileNicknameActivity.class);
        type(nickname, R.id.textView3, "小张");
        click(nickname, R.id.button1);
        assertEquals("小张", account("nickname"));
        assertEquals("小张", ExamApplication.getString("nickname", ""));

        // the avatar: the picture picked opens the crop screen the manifest declares; its square is uploaded
        click(profile, R.id.relativeLayout1);
        Activity pick = Robolectric.buildActivity(PickImageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture()));
        Intent crop = null;
        for (int i = 0; i < 20 && crop == null; i++) {
            server.settle();   // the picker hands the file over from its own thread
            crop = shadowOf(profile).getNextStartedActivity();
        }
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertNotNull(profile.getPackageManager().resolveActivity(crop, 0));
        CropImageActivity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        server.settle();
        cropping.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        for (int i = 0; i < 20 && !cropping.isFinishing(); i++) {
            server.settle();   // the crop is saved on its own thread
        }
        shadowOf(profile).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());
        server.settle();
        assertTrue(ExamApplication.getString("avatar", "").contains("/files/avatar-1-"));
        assertNotNull(server.state().file(account("avatar").replaceAll(".*/files/", "")));

        click(profile, R.id.linearLayout5);
        ProfileEmailActivity email = follow(profile, ProfileEmailActivity.class);
        type(email, R.id.textView3, "zw@example.org");
        type(email, R.id.textView5, "abc12345");
        click(email, R.id.button1);
        ProfileEmailCodeActivity emailCode = follow(email, ProfileEmailCodeActivity.class);
        server.settle(); // the screen asks for the e-mail code as it opens
        type(emailCode, R.id.editText1, server.state().lastCode("zw@example.org"));
        click(emailCode, R.id.button1);
        assertEquals("zw@example.org", account("email"));
        assertEquals("zw@example.org", ExamApplication.getString("email", ""));

        click(profile, R.id.linearLayout4);
        ProfileMobileActivity mobile = follow(profile, ProfileMobileActivity.class);
        type(mobile, R.id.textView3, "13700000007");
        type(mobile, R.id.textView5, "abc12345");
        click(mobile, R.id.button1);
        ProfileMobileCodeActivity mobileCode = follow(mobile, ProfileMobileCodeActivity.class);
        type(mobileCode, R.id.editText1, server.state().lastCode("13700000007"));
        click(mobileCode, R.id.button1);
        assertEquals("13700000007", account("mobile"));
        assertEquals("13700000007", ExamApplication.getString("mobile", ""));
    }

    @Test
    public void emptyNicknameOrWrongPasswordChangesNothing() {
        ProfileNicknameActivity nickname = Robolectric.buildActivity(ProfileNicknameActivity.class).setup().get();
        type(nickname, R.id.textView3, "");
        click(nickname, R.id.button1);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("张伟", account("nickname"));

        ProfileMobileActivity mobile = Robolectric.buildActivity(ProfileMobileActivity.class).setup().get();
        type(mobile, R.id.textView3, "13700000007");
        type(mobile, R.id.textView5, "not-my-password");
        click(mobile, R.id.button1);
        assertEquals("登录密码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mobile).getNextStartedActivity());
        assertEquals("13800000001", account("mobile"));
    }
}
