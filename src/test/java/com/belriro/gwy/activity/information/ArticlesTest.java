package com.belriro.gwy.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.fragment.AuthorArticleFragment;
import com.belriro.gwy.fragment.AuthorCourseFragment;
import com.belriro.gwy.fragment.TeacherListFragment;
import com.belriro.gwy.testing.ServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Authors and articles: a teacher's page (from a course's 老师 tab) and an article with its comments. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @Rule public ServerRule server = CourseScreens.signedIn("zhangwei");

    /** 课程 tab -> 2027国考行测冲刺班 -> 老师 -> 王老师's link: his page (with his courses gone first, when asked). */
    private ArticleAuthorActivity openTeacher(boolean withoutCourses) {
        CourseDetailActivity course = CourseScreens.openFromTab(server, 0, 0);
        CourseScreens.text(course.findViewById(R.id.tabLayout), "老师").performClick();
        server.settle();
        RecyclerView teachers = CourseScreens.fragment(course, TeacherListFragment.class).getView().findViewById(R.id.rv_teacher);
        View link = CourseScreens.row(teachers, 0).findViewById(R.id.tv_center);
        if (withoutCourses) {
            server.state().table("courses").clear();
        }
        link.performClick();
        return CourseScreens.next(course, ArticleAuthorActivity.class, server);
    }

    private static View tab(ArticleAuthorActivity page, Class<? extends Fragment> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows of a screen's list, laid out. */
    private static RecyclerView rows(View root) {
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherPageShowsArticlesAndCoursesTabs() {
        ArticleAuthorActivity page = openTeacher(false);
        ViewPager pager = page.findViewById(R.id.my_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("动态", pager.getAdapter().getPageTitle(0));
        assertEquals("课程", pager.getAdapter().getPageTitle(1));
        assertEquals(1, pager.getCurrentItem());
        RecyclerView courses = rows(tab(page, AuthorCourseFragment.class));
        assertEquals("2027国考行测系统班", text(courses.getChildAt(0), R.id.tv_title));

        pager.setCurrentItem(0);
        server.settle();
        assertEquals("发布作品数：2", ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
        RecyclerView articles = rows(tab(page, AuthorArticleFragment.class));
        assertEquals("行测资料分析提速的三个技巧", text(articles.getChildAt(0), R.id.tv_title));
        assertEquals("阅读 860 评论 1", line((View) articles.getChildAt(0).findViewById(R.id.tv_review_count).getParent()));
    }

    /** The words of a row's line, in their order. */
    private static String line(View v) {
        android.view.ViewGroup line = (android.view.ViewGroup) v;
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < line.getChildCount(); i++) {
            words.append(i > 0 ? " " : "").append(((TextView) line.getChildAt(i)).getText());
        }
        return words.toString();
    }

    /** A teacher with articles but no course gets the articles tab alone. */
    @Test
    public void teacherWithoutCoursesHasOnlyTheArticlesTab() {
        ViewPager pager = openTeacher(true).findViewById(R.id.my_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /** The teacher's page, articles tab (newest first), the second row tapped: the announcement article. */
    private ArticleDetailActivity openAnnouncement() {
        ArticleAuthorActivity page = openTeacher(false);
        ((ViewPager) page.findViewById(R.id.my_viewpager)).setCurrentItem(0);
        server.settle();
        RecyclerView articles = rows(tab(page, AuthorArticleFragment.class));
        CourseScreens.tap(articles, articles.getChildAt(1).findViewById(R.id.tv_title));
        return CourseScreens.next(page, ArticleDetailActivity.class, server);
    }

    /** Taps `tapped` (none: tapped already) and sends the comment. */
    private void comment(View tapped, String content) {
        if (tapped != null) {
            tapped.performClick();
        }
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            dialog = d.findViewById(R.id.et_content) != null ? d : dialog;
        }
        ((EditText) dialog.findViewById(R.id.et_content)).setText(content);
        dialog.findViewById(R.id.btn_submit).performClick();
        server.settle();
    }

    @Test
    public void readArticleCommentReplyAndShare() {
        ArticleDetailActivity article = openAnnouncement();
        RecyclerView list = rows(article.getWindow().getDecorView());
        View top = list.getChildAt(0);
        assertEquals("2027年度国家公务员考试公告解读", text(top, R.id.tv_article_title));
        assertEquals("王老师", text(top, R.id.tv_userName));
        assertTrue(text(top, R.id.tv_content).contains("本年度国考报名时间"));
        assertEquals("网友热议(2)", text(top, R.id.tv_comment_count));
        assertTrue(text(list.getChildAt(1), R.id.tv_content).startsWith("报名时间记下了。"));

        comment(article.findViewById(R.id.tv_comment), "收藏了，谢谢老师");
        list = rows(article.getWindow().getDecorView());
        assertEquals("网友热议(3)", text(list.getChildAt(0), R.id.tv_comment_count));
        assertTrue(text(list.getChildAt(1), R.id.tv_content).startsWith("收藏了，谢谢老师"));

        CourseScreens.tap(list, list.getChildAt(1).findViewById(R.id.tv_content));
        comment(null, "同感");
        JsonObject reply = server.state().first("articleReviews", "content", "同感");
        assertEquals(server.state().first("articleReviews", "content", "收藏了，谢谢老师").get("id"), reply.get("parentId"));
        list = rows(article.getWindow().getDecorView());
        assertTrue(((TextView) ((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.ll_reply)).getChildAt(0)).getText().toString().contains("张伟:同感"));

        article.findViewById(R.id.iv_img).performClick();
        server.settle(); // ButterKnife takes clicks again once the main looper has run
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://mobile.site-b.example/article/1.html"));
    }

    /** An empty comment is not sent. */
    @Test
    public void emptyCommentIsNotSent() {
        ArticleDetailActivity article = openAnnouncement();
        int before = server.state().table("articleReviews").size();
        comment(article.findViewById(R.id.tv_comment), "   ");
        assertEquals(before, server.state().table("articleReviews").size());
    }
}
