package com.belriro.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.gwy.testing.ServerRule;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

/** About's update check (UpdateAsyncTask, as AboutActivity.checkVersion starts it) against the stand-in update site. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule public ServerRule server = new ServerRule();

    /** The update site is named with https; here its requests go to the stand-in server over the proxy as http. */
    @BeforeClass
    public static void httpsThroughTheProxy() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return openConnection(u);
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test class in this JVM
        }
    }

    private Activity checkForUpdate() {
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        new UpdateAsyncTask(activity, true).execute();
        server.settle();
        return activity;
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        checkForUpdate();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本：1.1", dialog.getTitleView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        server.settle();
        File apk = new File(Function_Utility.getUpgradePath(), "gwy-1.1.apk");
        assertArrayEquals(server.state().file("gwy.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionSaysUpToDate() {
        JsonObject update = server.state().object("updateXml");
        update.addProperty("versionCode", "1");
        checkForUpdate();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("已经是最新版了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutAddressStartsNothing() {
        Robolectric.buildService(DownloadService.class, new Intent()).create().startCommand(0, 1);
        server.settle();
        assertTrue(server.server().requests().isEmpty());
    }
}
