package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.gwy.MyDownedPageActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.PDFActivity;
import com.belriro.gwy.PaperListActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.dialogs.PagerPdfDialog;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.service.DownloadService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** 下载PDF from the past-paper list (a paper without one is refused; the notice says where it is kept), then open it from 试卷缓存. */
@RunWith(RobolectricTestRunner.class)
public class PaperPdfTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
    }

    private static ZhiLiaoBean.MaterialsBean paper(String id, String url) {
        ZhiLiaoBean.MaterialsBean paper = new ZhiLiaoBean.MaterialsBean();
        paper.setId(id);
        paper.setTitle("试卷" + id);
        paper.setUrl(url);
        return paper;
    }

    /** Long-presses a row of the list and picks the first item of its menu. */
    private void menu(Activity a, int position) {
        ExamTab.row(a, R.id.recycler, position).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        firstClickable((ViewGroup) menu.findViewById(android.R.id.custom)).performClick();
        server.settle();
    }

    private static View firstClickable(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.hasOnClickListeners()) {
                return c;
            }
            if (c instanceof ViewGroup && firstClickable((ViewGroup) c) != null) {
                return firstClickable((ViewGroup) c);
            }
        }
        return null;
    }

    @Test
    public void downloadPaperPdfAndOpenItFromTheCache() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.ll_previous_exampapers).performClick();
        PaperListActivity papers = CourseScreens.next(main, PaperListActivity.class, server);
        menu(papers, 1);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        menu(papers, 0);
        Thread.sleep(300);
        server.settle();
        Dialog notice = ShadowDialog.getLatestDialog();
        ViewGroup window = (ViewGroup) notice.getWindow().getDecorView();
        assertTrue(notice instanceof PagerPdfDialog && CourseScreens.onScreen(CourseScreens.text(window, "试卷已下载，可在 练习相关 - 试卷缓存 中查看")));
        CourseScreens.tap(window, CourseScreens.text(window, "知道了"));
        assertFalse(notice.isShowing());

        main.findViewById(R.id.iv_more).performClick();
        MyExamSaveActivity more = CourseScreens.next(main, MyExamSaveActivity.class, server);
        more.findViewById(R.id.down_layout).performClick();
        MyDownedPageActivity cache = CourseScreens.next(more, MyDownedPageActivity.class, server);
        View saved = ExamTab.row(cache, R.id.recycler, 0);
        assertEquals("2024年国家公务员考试《行测》真题（节选）", ((TextView) saved.findViewById(R.id.tv)).getText().toString());
        saved.performClick();
        Intent open = shadowOf(cache).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), open.getComponent().getClassName());
        File pdf = new File(open.getStringExtra("path"));
        assertEquals(711, pdf.length());
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-1.4"));
        PDFActivity viewer = Robolectric.buildActivity(PDFActivity.class, open).setup().get();
        assertEquals("2024年国家公务员考试《行测》真题（节选）", ((TextView) viewer.findViewById(R.id.header_title)).getText().toString());
    }

    /** 试卷缓存 with 16 papers kept: the first page shows 15, pulling up adds the 16th. */
    @Test
    public void cacheShowsThePaperAfterTheFirstPage() {
        PolyvDBservice db = new PolyvDBservice(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 16; i++) {
            ZhiLiaoBean.MaterialsBean kept = paper(String.valueOf(i), server.state().base() + "/files/" + i + ".pdf");
            kept.setDownloaded(true);
            db.addPdfFile(kept);
        }
        MyDownedPageActivity cache = Robolectric.buildActivity(MyDownedPageActivity.class).setup().get();
        cache.onLoadMore(cache.findViewById(R.id.refresh_header));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RecyclerView) cache.findViewById(R.id.recycler)).scrollToPosition(15);
        assertEquals("试卷16", ((TextView) ExamTab.row(cache, R.id.recycler, 15).findViewById(R.id.tv)).getText().toString());
    }

    /** A paper whose PDF the server doesn't have, sent to the download service (历史记录's 下载): the app keeps running and keeps nothing. */
    @Test
    public void failedPaperDownloadKeepsNothing() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("bean", paper("9", server.state().base() + "/files/none.pdf"));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        CourseScreens.waitFor(server, () -> server.server().requests().stream().anyMatch(q -> q.endsWith("/files/none.pdf"))
                && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        server.settle();
        assertTrue(new PolyvDBservice(RuntimeEnvironment.getApplication()).getDownloadPdfAll().isEmpty());
    }
}
