package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 下载PDF from the past-paper list (a paper without one is refused; the notice says where it is kept), then open it from 试卷缓存. */
@RunWith(RobolectricTestRunner.class)
public class PaperPdfTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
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
}
