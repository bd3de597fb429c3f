package com.belriro.gwy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belriro.gwy.CustomizedOffinePlayBackActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.live.adapter.ChatAdapter;
import com.lanberio.bean.ChatBean;
import com.lanberio.util.LanbeRioClient;
import com.lanberio.util.Unzip;
import com.lanberio.widget.OfflinePlaybackPlayer;
import com.lanberio.widget.OfflinePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Job 3: a class downloaded from the live SDK's resource site (the stand-in server) watched offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineClassPlaybackTest {

    private static final String ROOM = "1001";

    @Rule public ServerRule server = new ServerRule();

    private ActivityController<CustomizedOffinePlayBackActivity> screen;

    @Before
    public void storage() {
        LanbeRioClient.setSavePath(new File(Environment.getExternalStorageDirectory(), "classroom").getAbsolutePath() + File.separator);
    }

    /** What the download screens do with a finished download: unzip it into the normal folder, then mark it done. */
    private File download(boolean markDone) throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), ROOM + ".zip");
        try (InputStream in = new URL(LanbeRioClient.getDownloadUrl(ROOM)).openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Unzip.unzip(zip, new File(LanbeRioClient.savePath + File.separator + LanbeRioClient.NORMAL_DIR));
        if (markDone) {
            LanbeRioClient.createTxtFlag(ROOM);
        }
        File dir = new File(LanbeRioClient.getBasePath(ROOM), ROOM);
        for (File f : dir.listFiles()) {
            if (f.getName().endsWith(".amr")) {
                // the player stand-in (Robolectric's MediaPlayer) is told how long the class audio runs
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            }
        }
        return dir;
    }

    private CustomizedOffinePlayBackActivity open() {
        Activity from = Robolectric.setupActivity(Activity.class);
        CustomizedOffinePlayBackActivity.startCustomizedOffinePlayBackActivity(from, ROOM);
        Intent started = shadowOf(from).getNextStartedActivity();
        screen = Robolectric.buildActivity(CustomizedOffinePlayBackActivity.class, started);
        return screen.setup().get();
    }

    /** Leaving the screen stops the player's event loop. */
    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private static OfflinePlaybackPlayer player(Activity a) throws Exception {
        Field f = CustomizedOffinePlayBackActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        return (OfflinePlaybackPlayer) f.get(a);
    }

    @Test
    public void downloadedClassPlaysWithPptSeekChatReplayAndSpeed() throws Exception {
        download(true);
        final CustomizedOffinePlayBackActivity a = open();
        final TextView total = a.findViewById(R.id.portrait_total_time);
        CourseScreens.waitFor("the class to load", () -> total.getText().length() > 0);
        assertEquals("00:01:00", total.getText().toString());
        final android.widget.ImageView ppt = ((OfflinePlayerView) a.findViewById(R.id.player)).valsafenNativeViewNew.getPPTView();
        CourseScreens.waitFor("the first PPT page", () -> ppt.getDrawable() != null);

        // pause first (the screen starts playing with its toggle on "paused", so the first tap only syncs it),
        // then seek to 0:35 with the portrait bar (0..500): the chat up to there is replayed
        a.findViewById(R.id.portrait_control).performClick();
        a.findViewById(R.id.portrait_control).performClick();
        Thread.sleep(200);
        final SeekBar bar = a.findViewById(R.id.portrait_seekBar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(292);
        drag.onStopTrackingTouch(bar);
        final RecyclerView chat = a.findViewById(R.id.chatList);
        CourseScreens.waitFor("the chat replay", () -> chat.getAdapter().getItemCount() >= 3);
        ChatAdapter adapter = (ChatAdapter) chat.getAdapter();
        boolean teacherSaid = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            teacherSaid |= "先找材料中的要点".equals(((ChatBean) adapter.getItem(i)).getMessage());
        }
        assertTrue(teacherSaid);

        // speed panel: 1.5x
        a.findViewById(R.id.portrait_playback_speed).performClick();
        a.findViewById(R.id.tv_speed15).performClick();
        assertEquals("1.5x倍速", ((TextView) a.findViewById(R.id.portrait_playback_speed)).getText().toString());
        assertEquals(1.5f, player(a).getSpeed(), 0f);
        assertEquals(View.GONE, a.findViewById(R.id.rl_center_speed).getVisibility());
    }

    /** A class counts as downloaded only once unzipped and marked; a speed under 1x is raised to 1x by the player. */
    @Test
    public void unfinishedDownloadIsNotReadyAndSlowSpeedIsRaised() throws Exception {
        download(false);
        assertTrue(LanbeRioClient.isResourceExist(ROOM));
        assertFalse(LanbeRioClient.isUnzipSuccess(ROOM));
        LanbeRioClient.createTxtFlag(ROOM);
        assertTrue(LanbeRioClient.isUnzipSuccess(ROOM));

        CustomizedOffinePlayBackActivity a = open();
        a.findViewById(R.id.tv_speed05).performClick();
        assertEquals("0.5x倍速", ((TextView) a.findViewById(R.id.portrait_playback_speed)).getText().toString());
        assertEquals(1f, player(a).getSpeed(), 0f);
    }
}
