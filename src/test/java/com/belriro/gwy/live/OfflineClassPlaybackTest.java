package com.belriro.gwy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belriro.entity.LiveInfoDbBean;
import com.belriro.gwy.CustomizedOffinePlayBackActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.activity.WelcomeActivity;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.course.LiveDownloadActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.live.adapter.ChatAdapter;
import com.belriro.util.ConfigManager;
import com.lanberio.bean.ChatBean;
import com.lanberio.util.LanbeRioClient;
import com.lanberio.widget.OfflinePlaybackPlayer;
import com.lanberio.widget.OfflinePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Job 3: from the launcher, a live course's 下载 fetches a class replay (FileDownloader, from the live SDK's resource
 * site on the stand-in server), unzips it, and the class is watched offline.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineClassPlaybackTest {

    private static final String ROOM = "1001";
    /** The picker's row of lesson 1023, the replay of room 1001 (rows: 1021 replay, 1022 not started, 1023). */
    private static final int REPLAY = 2;

    @Rule public ServerRule server = new ServerRule();

    private ActivityController<CustomizedOffinePlayBackActivity> screen;

    @Before
    public void signedIn() {
        LanbeRioClient.setSavePath(new File(Environment.getExternalStorageDirectory(), "classroom").getAbsolutePath() + File.separator);
        CourseScreens.signIn(server, "13800000001");
        server.state().setPaid(1, "course", "103"); // only a student may download
    }

    /** Leaving the screen stops the player's event loop. */
    @After
    public void leave() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        MineTab.forgetPreferences();
    }

    /** The launcher (it sets up FileDownloader), then 课程, 公考结构化面试直播班, 下载: the live course's lesson picker. */
    private LiveDownloadActivity picker() {
        ConfigManager.instance().setIsFirstLogin(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        server.settle();
        server.advance(Duration.ofSeconds(3));
        MainActivity main = CourseScreens.next(welcome, MainActivity.class, server);
        MineTab.tapTab(main, "课程");
        server.settle();
        RecyclerView type = CourseScreens.row(main.findViewById(R.id.recycler_view), 0).findViewById(R.id.rv_course);
        CourseScreens.tap(type, CourseScreens.row(type, 2).findViewById(R.id.tv_course_title));
        CourseDetailActivity detail = CourseScreens.next(main, CourseDetailActivity.class, server);
        detail.findViewById(R.id.ll_download).performClick();
        return CourseScreens.next(detail, LiveDownloadActivity.class, server);
    }

    /** Taps the replay's row: the first tap downloads and unzips the class; waits until it is marked done. */
    private void download(LiveDownloadActivity picker) throws Exception {
        RecyclerView lessons = picker.findViewById(R.id.lv_content);
        assertEquals("回放", ((TextView) CourseScreens.row(lessons, REPLAY).findViewById(R.id.time)).getText().toString());
        CourseScreens.row(lessons, REPLAY).performClick();
        CourseScreens.waitFor("the download", () -> LanbeRioClient.isUnzipSuccess(ROOM));
        server.settle();
        assertEquals(R.mipmap.ic_progress_completed,
                shadowOf(((ImageView) CourseScreens.row(lessons, REPLAY).findViewById(R.id.progressIv)).getDrawable()).getCreatedFromResId());
    }

    /** Taps the downloaded replay's row again: it opens the offline player. */
    private CustomizedOffinePlayBackActivity open(LiveDownloadActivity picker) {
        CourseScreens.row(picker.findViewById(R.id.lv_content), REPLAY).performClick();
        Intent started = CourseScreens.started(picker);
        assertEquals(CustomizedOffinePlayBackActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(CustomizedOffinePlayBackActivity.class, started);
        return screen.setup().get();
    }

    private static OfflinePlaybackPlayer player(Activity a) throws Exception {
        Field f = CustomizedOffinePlayBackActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        return (OfflinePlaybackPlayer) f.get(a);
    }

    @Test
    public void downloadedClassPlaysWithPptSeekChatReplayAndSpeed() throws Exception {
        LiveDownloadActivity picker = picker();
        download(picker);
        final CustomizedOffinePlayBackActivity a = open(picker);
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

    /**
     * A downloaded class whose audio is gone from storage (a phone's player refuses the path with FileNotFoundException):
     * the screen stops loading instead of spinning on.
     */
    @Test
    public void missingAudioEndsLoading() throws Exception {
        LiveDownloadActivity picker = picker();
        download(picker);
        File audio = new File(LanbeRioClient.getBasePath(ROOM), ROOM).listFiles((dir, name) -> name.endsWith(".amr"))[0];
        assertTrue(audio.delete());
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio.getAbsolutePath()), new FileNotFoundException(audio.getPath()));
        final View load = open(picker).findViewById(R.id.load);
        CourseScreens.waitFor("the load to end", () -> load.getVisibility() == View.GONE);
    }

    /** A replay download an earlier run left unfinished (its record kept, no file yet): a tap resumes it to the end. */
    @Test
    public void unfinishedDownloadResumes() throws Exception {
        LiveDownloadActivity picker = picker();
        PolyvDBservice db = new PolyvDBservice(picker);
        LiveInfoDbBean left = new LiveInfoDbBean();
        left.setId(db.getLiveId(ROOM));
        left.setRoomId(ROOM);
        left.setUrl(db.getUrl(ROOM));
        left.setPath(db.createPath(left.getUrl()));
        db.addDownloadLiveFileNew(left);
        download(picker);
    }

    /**
     * A lesson not yet live downloads nothing; a class plays only once unzipped and marked (while the unzip still
     * runs its row only says so); a speed under 1x is raised to 1x by the player.
     */
    @Test
    public void unfinishedDownloadIsNotReadyAndSlowSpeedIsRaised() throws Exception {
        LiveDownloadActivity picker = picker();
        CourseScreens.row(picker.findViewById(R.id.lv_content), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
        assertNull(CourseScreens.started(picker));

        download(picker);
        File flag = new File(new File(LanbeRioClient.getBasePath(ROOM), ROOM), "ok.txt");
        assertTrue(flag.delete());
        CourseScreens.row(picker.findViewById(R.id.lv_content), REPLAY).performClick();
        assertEquals("资源文件正在准备中", ShadowToast.getTextOfLatestToast());
        assertNull(CourseScreens.started(picker));
        LanbeRioClient.createTxtFlag(ROOM);

        CustomizedOffinePlayBackActivity a = open(picker);
        a.findViewById(R.id.tv_speed05).performClick();
        assertEquals("0.5x倍速", ((TextView) a.findViewById(R.id.portrait_playback_speed)).getText().toString());
        assertEquals(1f, player(a).getSpeed(), 0f);
    }
}
