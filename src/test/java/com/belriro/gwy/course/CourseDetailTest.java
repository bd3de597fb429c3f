package com.belriro.gwy.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belriro.gwy.PDFActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.ZhiLiaoActivity;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.gwy.fragment.CourseCommentFragment;
import com.belriro.gwy.fragment.TeacherListFragment;
import com.belriro.gwy.testing.ServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: a course's description, lessons, comments and teachers (the 老师 tab's bios); a comment and a reply; share, help page, materials. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Rule public ServerRule server = CourseScreens.signedIn("13800000001");

    private void comment(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        server.settle();
    }

    /** Opens the 评价 tab, writes a comment there and gives the tab's list. */
    private RecyclerView commentOnTab(CourseDetailActivity detail, String text) {
        CourseScreens.text(detail.findViewById(R.id.tabLayout), "评价").performClick();
        server.settle();
        detail.findViewById(R.id.tv_comment).performClick();
        server.settle();
        comment(text);
        return CourseScreens.fragment(detail, CourseCommentFragment.class).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void showsTheCourseAndTakesACommentAndAReply() {
        server.state().setPaid(1, "course", "101");
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, 0);
        assertEquals("2027国考行测冲刺班", ((TextView) detail.findViewById(R.id.tv_course_title)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.my_viewpager);
        assertEquals(4, pager.getAdapter().getCount()); // 课时 简介 评价 老师, lessons first for a student
        server.settle();
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        RecyclerView comments = commentOnTab(detail, "老师讲得好");
        CourseScreens.tap(comments, CourseScreens.row(comments, 0).findViewById(R.id.tv_content));
        comment("谢谢");
        assertTrue(server.state().first("courseComments", "content", "老师讲得好") != null);
        assertEquals(server.state().first("courseComments", "content", "老师讲得好").get("id").getAsString(),
                server.state().first("courseComments", "content", "谢谢").get("parentId").getAsString());

        CourseScreens.text(detail.findViewById(R.id.tabLayout), "老师").performClick();
        server.settle();
        RecyclerView teachers = CourseScreens.fragment(detail, TeacherListFragment.class).getView().findViewById(R.id.rv_teacher);
        assertEquals("十年公考培训经验，主讲数量关系与资料分析。", ((TextView) CourseScreens.row(teachers, 0).findViewById(R.id.tv_about)).getText().toString());

        detail.findViewById(R.id.ll_share).performClick();
        server.settle();
        Intent chooser = CourseScreens.started(detail);
        Intent share = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("course/101.html"));
        detail.findViewById(R.id.ll_ziliao).performClick();
        ZhiLiaoActivity materials = CourseScreens.next(detail, ZhiLiaoActivity.class, server);
        View handout = CourseScreens.text(materials.findViewById(R.id.recyclerView), "行测冲刺讲义.pdf");
        CourseScreens.tapOnScreen(handout); // downloads it
        View row = (View) handout.getParent();
        CourseScreens.waitFor(server, () -> row.findViewById(R.id.iv1).getVisibility() == View.GONE);
        CourseScreens.tapOnScreen(handout); // opens it
        PDFActivity viewer = CourseScreens.next(materials, PDFActivity.class, server);
        assertEquals("行测冲刺讲义.pdf", ((TextView) viewer.findViewById(R.id.header_title)).getText().toString());
        // the PDFView stand-in's column of pages (in its scroll view), filled once it has read the file off the main thread;
        // with no PdfRenderer under Robolectric it shows the name and the pages it finds (a sound file has none)
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) viewer.findViewById(R.id.pdfView)).getChildAt(0)).getChildAt(0);
        CourseScreens.waitFor(server, () -> pages.getChildCount() > 0);
        assertEquals("行测冲刺讲义.pdf\n1 pages", ((TextView) pages.getChildAt(0)).getText().toString());
        assertTrue(CourseScreens.onScreen(pages.getChildAt(0)));
    }

    /** After a new comment, the next page of comments comes in where the reader is, not back at the top. */
    @Test
    public void theNextPageOfCommentsKeepsThePlaceAfterAComment() {
        server.state().setPaid(1, "course", "101");
        for (int i = 0; i < 20; i++) { // 20 more comments like 李娜's
            JsonObject row = server.state().row("courseComments", 1).deepCopy();
            row.remove("id");
            server.state().insert("courseComments", row);
        }
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, 0);
        RecyclerView comments = commentOnTab(detail, "老师讲得好");
        comments.scrollToPosition(15); // the load-more footer after the first 15
        CourseScreens.onScreen(comments);
        comments.findViewHolderForAdapterPosition(15).itemView.performClick();
        server.settle();
        assertEquals(22 + 1, comments.getAdapter().getItemCount()); // all 22 comments and the footer
        CourseScreens.onScreen(comments);
        assertTrue(((LinearLayoutManager) comments.getLayoutManager()).findFirstVisibleItemPosition() > 1);
    }

    /** A bio kept as plain text, without the paragraph tags of the others, shows whole on the 老师 tab. */
    @Test
    public void aPlainTextBioIsShown() {
        server.state().row("teachers", 11).addProperty("about", "十年公考培训经验。");
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, 0);
        CourseScreens.text(detail.findViewById(R.id.tabLayout), "老师").performClick();
        server.settle();
        RecyclerView teachers = CourseScreens.fragment(detail, TeacherListFragment.class).getView().findViewById(R.id.rv_teacher);
        assertEquals("十年公考培训经验。", ((TextView) CourseScreens.row(teachers, 0).findViewById(R.id.tv_about)).getText().toString());
    }

    /** A comment with a comparison in it ("a<b") shows as it was written. */
    @Test
    public void aCommentWithAComparisonShowsAsWritten() {
        server.state().row("courseComments", 1).addProperty("content", "记住a<b时取小的");
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 0, 0);
        CourseScreens.text(detail.findViewById(R.id.tabLayout), "评价").performClick();
        server.settle();
        RecyclerView comments = CourseScreens.fragment(detail, CourseCommentFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals("记住a<b时取小的 2026-12-01", ((TextView) CourseScreens.row(comments, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aCourseWithAHelpOfferOpensItsPage() {
        CourseDetailActivity detail = CourseScreens.openFromTab(server, 1, 0); // 事业单位公基精讲
        detail.findViewById(R.id.ll_buy_other).performClick();
        server.settle(); // lets ButterKnife take the next click
        Intent page = CourseScreens.started(detail);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra_url").contains("courseId=121"));
    }
}
