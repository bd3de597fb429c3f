package com.belriro.gwy.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.gwy.CourseDownActivity;
import com.belriro.gwy.DowningActivity;
import com.belriro.gwy.DownloadActivity;
import com.belriro.gwy.IjkVideoActicity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.WelcomeActivityTest;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.course.VideoDownloadActivity;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.download.PolyvDownloadInfo;
import com.belriro.gwy.testing.ServerRule;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Job 6: pick a lesson to download, watch it, pause and resume it, play it offline, delete it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    @Rule public ServerRule server = CourseScreens.signedIn("13800000001");

    /** Releases the server's state, which a thread holds from the size query on, so the file's download waits to be seen and paused. */
    private final CountDownLatch gate = new CountDownLatch(1);
    private String vid;

    @Before
    public void signIn() {
        server.state().setPaid(1, "course", "101");
        vid = server.state().base() + "/files/lesson-1002.wav"; // lesson 1002's video id in the seed
    }

    /** 课程 tab, the course in that row, 下载: the course's lesson picker. */
    private VideoDownloadActivity openPicker(int row) {
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, row);
        detail.findViewById(R.id.ll_download).performClick();
        return CourseScreens.next(detail, VideoDownloadActivity.class, server);
    }

    /** Waits until the server was asked for the lesson file with that method, running the main looper or not. */
    private void asked(String method, boolean loop) throws InterruptedException {
        asked(method, "lesson-1002.wav", loop);
    }

    /** Waits until the server was asked for that file with that method, running the main looper or not. */
    private void asked(String method, String file, boolean loop) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.server().requests().stream().noneMatch(q -> q.startsWith(method) && q.endsWith("/files/" + file))
                || !(loop || server.server().isQuiet(50))) {
            assertTrue("the download never asked for the file with " + method, System.currentTimeMillis() < end);
            if (loop) {
                idle();
            }
            Thread.sleep(10);
        }
    }

    /** Holds the server's state on another thread until the gate opens; returns once it is held. */
    private void hold() throws InterruptedException {
        CountDownLatch held = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (server.state()) {
                held.countDown();
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        held.await();
    }

    @After
    public void forget() {
        gate.countDown();
    }

    /** Lays the list out and gives row `position` (after any header rows). */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), list.getHeaderViewsCount() + position, 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen `from` started, while the server holds the download (the server is not settled). */
    private static <T extends Activity> ActivityController<T> held(Activity from, Class<T> type) {
        Intent intent = CourseScreens.started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        idle();
        return started;
    }

    /** Back button, title and the word on its right are on screen above each of the content views the screen shows. */
    private static void titleRowAbove(Activity screen, int... content) {
        int bottom = 0;
        for (int id : new int[] {R.id.back_iv, R.id.header_title, R.id.header_right}) {
            View v = screen.findViewById(id);
            assertTrue(CourseScreens.onScreen(v));
            bottom = Math.max(bottom, WelcomeActivityTest.y(v) + v.getHeight());
        }
        for (int id : content) {
            View v = screen.findViewById(id);
            if (v.isShown()) {
                assertTrue(screen.getResources().getResourceEntryName(id) + " starts above the title row", WelcomeActivityTest.y(v) >= bottom);
            }
        }
    }

    /** The pause / resume button's picture in a downloading row. */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.textView3)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 离线课程 with the phone turned: 编辑 still opens the delete bar over the list shown. */
    @Test
    public void offlineCoursesEditAfterThePhoneTurns() {
        ActivityController<DownloadActivity> list = Robolectric.buildActivity(DownloadActivity.class).setup();
        idle();
        list.recreate();
        idle();
        DownloadActivity downloads = list.get();
        downloads.findViewById(R.id.header_right).performClick();
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.linear).getVisibility());
        assertEquals("删除", ((TextView) downloads.findViewById(R.id.del_tv)).getText().toString());
    }

    /** 言语理解 (lesson 1) and then 资料分析 (lesson 3) picked: each comes down to a file of its own with its own lesson's bytes. */
    @Test
    public void twoLessonsDownloadToTwoFiles() throws Exception {
        VideoDownloadActivity picker = openPicker(0);
        RecyclerView lessons = picker.findViewById(R.id.lv_content);
        File[] files = new File[2];
        for (int i = 0; i < 2; i++) {
            CourseScreens.tap(lessons, CourseScreens.row(lessons, 2 * i).findViewById(R.id.nq02_lvitem_title));
            String lessonVid = server.state().row("lessons", String.valueOf(1001 + 2 * i)).get("alivid").getAsString();
            File file = PolyvSDKClient.getInstance().getVideoFile(lessonVid);
            CourseScreens.waitFor(server, file::isFile);
            assertArrayEquals(server.state().file(lessonVid.substring(lessonVid.lastIndexOf('/') + 1)), Files.readAllBytes(file.toPath()));
            files[i] = file;
        }
        assertTrue(!files[0].equals(files[1]) && files[0].isFile());
    }

    @Test
    public void downloadsPausesResumesPlaysOfflineAndDeletes() throws Exception {
        VideoDownloadActivity picker = openPicker(0);

        // pick 数量关系 (lesson 2): its size is learnt, the download starts and is held at the server
        RecyclerView lessons = picker.findViewById(R.id.lv_content);
        assertEquals("2  数量关系：工程问题", text(CourseScreens.row(lessons, 1), R.id.nq02_lvitem_title));
        CourseScreens.row(lessons, 1).performClick();
        asked("HEAD ", false); // answered; the download starts when the main looper runs next
        hold();
        asked("GET ", true);
        idle();
        assertEquals(View.VISIBLE, CourseScreens.row(lessons, 1).findViewById(R.id.progressBar).getVisibility());

        // 已缓存: the course waits among the unfinished downloads; it opens the downloading screen
        picker.findViewById(R.id.header_right).performClick();
        ActivityController<DownloadActivity> list = held(picker, DownloadActivity.class);
        DownloadActivity downloads = list.get();
        ListView groups = downloads.findViewById(R.id.lv_content);
        assertEquals(View.VISIBLE, row(groups, 0).findViewById(R.id.loading_layout).getVisibility());
        tap(groups, 0);
        DowningActivity downing = held(downloads, DowningActivity.class).get();
        list.pause().stop().destroy(); // a covered screen lays nothing out (here it would: its list restarts downloads)
        ListView running = downing.findViewById(R.id.lv_content);
        assertEquals("数量关系：工程问题", text(row(running, 0), R.id.tv_vid));
        assertEquals(R.mipmap.ic_downing, icon(row(running, 0)));
        titleRowAbove(downing, R.id.lv_content);
        View lesson = row(running, 0); // as tall as what it shows, its lesson at the top
        int content = 0;
        for (int id : new int[] {R.id.tv_vid, R.id.select_iv, R.id.progressBarDownload, R.id.textView3, R.id.textView5}) {
            content += lesson.findViewById(id).getVisibility() == View.GONE ? 0 : lesson.findViewById(id).getHeight();
        }
        assertEquals(content, lesson.getHeight());

        // pause, resume, then the server answers: the file comes in whole and the row leaves the list
        row(running, 0).findViewById(R.id.textView3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.mipmap.ic_pasue, icon(row(running, 0)));
        row(running, 0).findViewById(R.id.textView3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.mipmap.ic_downing, icon(row(running, 0)));
        gate.countDown();
        CourseScreens.waitFor(server, () -> "1下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File file = PolyvSDKClient.getInstance().getVideoFile(vid);
        assertArrayEquals(server.state().file("lesson-1002.wav"), Files.readAllBytes(file.toPath()));
        downing.finish();

        // back on the picker, 已缓存 again: the finished course lists its lesson; a tap plays the downloaded file
        picker.findViewById(R.id.header_right).performClick();
        downloads = CourseScreens.next(picker, DownloadActivity.class, server);
        groups = downloads.findViewById(R.id.lv_content);
        assertEquals(View.VISIBLE, row(groups, 0).findViewById(R.id.comepte_layout).getVisibility());
        tap(groups, 0);
        CourseDownActivity course = CourseScreens.next(downloads, CourseDownActivity.class, server);
        ListView done = course.findViewById(R.id.lv_content);
        assertEquals("2  数量关系：工程问题", text(row(done, 0), R.id.tv_vid));
        row(done, 0).performClick();
        IjkVideoActicity player = CourseScreens.next(course, IjkVideoActicity.class, server);
        idle();
        assertEquals(View.GONE, player.findViewById(R.id.tv_state).getVisibility());

        // a mistake the lesson list checks for: a finger on 删除 with nothing picked only asks for a pick
        course.findViewById(R.id.header_right).performClick();
        CourseScreens.tapOnScreen(course.findViewById(R.id.del));
        assertEquals("请您选择删除的文件", ShadowToast.getTextOfLatestToast());
        assertEquals(1, done.getAdapter().getCount());

        // edit, select the course, a finger on 删除(1): the list is empty and so is the record
        downloads.findViewById(R.id.header_right).performClick();
        tap(groups, 0);
        assertEquals("删除(1)", ((TextView) downloads.findViewById(R.id.del_tv)).getText().toString());
        CourseScreens.tapOnScreen(downloads.findViewById(R.id.del_tv));
        assertEquals(0, groups.getAdapter().getCount());
        assertTrue(new PolyvDBservice(downloads).getDownloadFiles().isEmpty());
        titleRowAbove(downloads, R.id.fragment, R.id.pager); // the empty screen too
    }

    /** 已缓存 while 申论大作文专项课 still comes down: 编辑 picks the finished 2027国考行测冲刺班, the other course finishes, 删除(1) removes the picked one. */
    @Test
    public void deleteRemovesThePickedCourseWhileAnotherFinishes() throws Exception {
        VideoDownloadActivity picker = openPicker(0);
        RecyclerView lessons = picker.findViewById(R.id.lv_content);
        CourseScreens.tap(lessons, CourseScreens.row(lessons, 0).findViewById(R.id.nq02_lvitem_title));
        File done = PolyvSDKClient.getInstance().getVideoFile(server.state().row("lessons", "1001").get("alivid").getAsString());
        CourseScreens.waitFor(server, done::isFile);

        picker = openPicker(1);
        CourseScreens.row(picker.findViewById(R.id.lv_content), 0).performClick();
        asked("HEAD ", "lesson-1011.wav", false);
        hold();
        asked("GET ", "lesson-1011.wav", true);
        idle();

        picker.findViewById(R.id.header_right).performClick();
        DownloadActivity downloads = held(picker, DownloadActivity.class).get();
        ListView groups = downloads.findViewById(R.id.lv_content);
        assertEquals(View.VISIBLE, row(groups, 1).findViewById(R.id.comepte_layout).getVisibility());
        downloads.findViewById(R.id.header_right).performClick();
        tap(groups, 1);
        gate.countDown();
        File coming = PolyvSDKClient.getInstance().getVideoFile(server.state().row("lessons", "1011").get("alivid").getAsString());
        CourseScreens.waitFor(server, coming::isFile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CourseScreens.tapOnScreen(downloads.findViewById(R.id.del_tv));
        List<PolyvDownloadInfo> left = new PolyvDBservice(downloads).getDownloadFiles();
        assertEquals(1, left.size());
        assertEquals(102, left.get(0).getCourseid());
    }

    /** A lesson put on the list before its size is known (0 of 0 bytes) waits among the unfinished downloads and on 正在缓存. */
    @Test
    public void lessonOfUnknownSizeIsListedAsUnfinished() throws Exception {
        PolyvDownloadInfo queued = new PolyvDownloadInfo(101, vid, "00:00:10", 0, 2, "2027国考行测冲刺班");
        queued.setTitle("数量关系：工程问题");
        new PolyvDBservice(RuntimeEnvironment.getApplication()).addDownloadFileNew(queued);
        hold();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();
        ListView groups = downloads.findViewById(R.id.lv_content);
        assertEquals(View.VISIBLE, row(groups, 0).findViewById(R.id.loading_layout).getVisibility());
        tap(groups, 0);
        ListView running = held(downloads, DowningActivity.class).get().findViewById(R.id.lv_content);
        assertEquals("数量关系：工程问题", text(row(running, 0), R.id.tv_vid));
    }

    /** 正在缓存 with two lessons coming down: both picked, a finger on 删除 removes both. */
    @Test
    public void deleteRemovesBothPickedLessons() throws Exception {
        DowningActivity downing = downing(server.state().row("lessons", "1001").get("alivid").getAsString(), vid);
        ListView running = downing.findViewById(R.id.lv_content);
        assertEquals(2, running.getAdapter().getCount());
        tap(running, 0);
        tap(running, 1);
        downing.findViewById(R.id.header_right).performClick();
        idle();
        assertEquals(0, running.getAdapter().getCount());
        assertTrue(new PolyvDBservice(downing).getDownloadFiles().isEmpty());
    }

    /** 正在缓存 opened (held at the server) for lessons queued with those video ids, in that order. */
    private DowningActivity downing(String... vids) throws Exception {
        for (String lessonVid : vids) {
            PolyvDownloadInfo queued = new PolyvDownloadInfo(101, lessonVid, "00:00:10", 0, 2, "2027国考行测冲刺班");
            queued.setTitle(lessonVid);
            new PolyvDBservice(RuntimeEnvironment.getApplication()).addDownloadFileNew(queued);
        }
        hold();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();
        tap(downloads.findViewById(R.id.lv_content), 0);
        return held(downloads, DowningActivity.class).get();
    }

    /** Lets the server answer; the list binds its rows between the download's reports until the first success shows, then handles what is left. */
    private void finishWhileRedrawing(ListView running) throws Exception {
        gate.countDown();
        long end = System.currentTimeMillis() + 10000;
        while (!"1下载成功".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("the first lesson never finished", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            row(running, 0);
        }
        idle();
    }

    /** A lesson that finishes while 正在缓存 redraws its row is kept as downloaded and leaves the list. */
    @Test
    public void lessonFinishedWhileRedrawnIsKeptAsDownloaded() throws Exception {
        ListView running = downing(vid).findViewById(R.id.lv_content);
        finishWhileRedrawing(running);
        assertEquals(0, running.getAdapter().getCount());
        assertEquals(1, new PolyvDBservice(RuntimeEnvironment.getApplication()).getDownloadFiles(1).size());
    }

    /** 正在缓存 with two lessons, the second paused: the first finishes while the list redraws, and the paused one stays listed. */
    @Test
    public void pausedLessonStaysListedWhenTheOtherFinishes() throws Exception {
        ListView running = downing(server.state().row("lessons", "1001").get("alivid").getAsString(), vid).findViewById(R.id.lv_content);
        row(running, 1).findViewById(R.id.textView3).performClick();
        finishWhileRedrawing(running);
        assertEquals(1, running.getAdapter().getCount());
        assertEquals(vid, text(row(running, 0), R.id.tv_vid));
    }

    /** A lesson paused on 正在缓存 stays paused while 已缓存 redraws its course every second. */
    @Test
    public void pausedLessonStaysPausedInTheList() throws Exception {
        VideoDownloadActivity picker = openPicker(0);
        CourseScreens.row(picker.findViewById(R.id.lv_content), 1).performClick();
        asked("HEAD ", false);
        hold();
        asked("GET ", true);
        idle();

        picker.findViewById(R.id.header_right).performClick();
        DownloadActivity downloads = held(picker, DownloadActivity.class).get();
        ListView groups = downloads.findViewById(R.id.lv_content);
        tap(groups, 0);
        ActivityController<DowningActivity> downing = held(downloads, DowningActivity.class);
        ListView running = downing.get().findViewById(R.id.lv_content);
        row(running, 0).findViewById(R.id.textView3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.mipmap.ic_pasue, icon(row(running, 0)));
        downing.pause().stop().destroy();

        // back on 已缓存, which lays its rows out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(groups, 0);
        PolyvDownloadInfo paused = new PolyvDBservice(downloads).getDownloadFiles().get(0);
        assertFalse(PolyvDownloaderManager.getPolyvDownloader(paused.getVid(), paused.getBitrate()).isDownloading());
    }
}
