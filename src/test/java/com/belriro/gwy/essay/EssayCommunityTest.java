package com.belriro.gwy.essay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belriro.gwy.CreateTieziActivity;
import com.belriro.gwy.ExpositionActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SubjectDetailActivity;
import com.belriro.gwy.SubjectListActivity;
import com.belriro.gwy.TieziCommentActivity;
import com.belriro.gwy.TieziDetailActivity;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.fragment.ExamFragment;
import com.belriro.gwy.fragment.ExpoundingFragment;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** 申论 tab: the post & correction community (主题批改 / 与我相关), posts, comments, topics and 申论真题. */
@RunWith(RobolectricTestRunner.class)
public class EssayCommunityTest {

    @Rule public ServerRule server = new ServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signedIn() {
        CourseScreens.useHosts(server);
        CourseScreens.signIn(server, "13800000001");
        // a 公务员 user (行测, 申论, 面试), who taps 申论 on the 题库 tab
        server.state().account("13800000001").addProperty("menu", "3,4,5");
        ConfigManager.instance().setExamType("3,4,5");
    }

    /** Closes the screens (their fragments leave the shared EventBus) and forgets MainActivity's preferences. */
    @After
    public void closeScreens() throws Exception {
        MineTab.closeScreens(screens);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        server.settle();
        return c.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    private static <V extends View> V laidOut(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /** The main screen opened at its 题库 tab, turned to 申论 by a tap on its word. */
    private ExpoundingFragment essayTab(MainActivity main) {
        ExamTab.tapSubject(main, "申论");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExamFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof ExpoundingFragment) {
                        return (ExpoundingFragment) c;
                    }
                }
            }
        }
        throw new AssertionError("no essay tab");
    }

    /** Page 0 主题批改, page 1 与我相关, with its list laid out (the topics and the hint are the list's header). */
    private static View page(ExpoundingFragment tab, int index) {
        View page = tab.getChildFragmentManager().getFragments().get(index).getView();
        laidOut(page.findViewById(R.id.recycler_view));
        return page;
    }

    /** The row of a post list whose text (user name or content) starts with the given text. */
    private static View row(View page, String text) {
        RecyclerView list = laidOut((RecyclerView) page.findViewById(R.id.recycler_view));
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_userName, R.id.tv_content}) {
                TextView t = r.findViewById(id);
                if (t != null && t.getText().toString().startsWith(text)) {
                    return r;
                }
            }
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps 赞 / 取消 in the popup of a post row. */
    private void tapPraise(View row) {
        row.findViewById(R.id.iv_praise_or_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        server.settle();
    }

    private int likesOf(int tweetId) {
        return server.state().where("tweetLikes", "tweetId", tweetId).size();
    }

    @Test
    public void browsePostsByTopicAndLikeUnlike() {
        MainActivity main = start(MainActivity.class, null);
        View correction = page(essayTab(main), 0);
        View post = row(correction, "李娜");
        assertEquals("   申论小作文：概括基层治理的经验", text(post, R.id.tv_subject_name));
        assertEquals("共1个人觉得很赞", text(post, R.id.tv_all_praise));
        assertEquals(View.GONE, post.findViewById(R.id.tv_delete).getVisibility());

        tapPraise(post);   // already liked: 取消
        assertEquals("取消点赞成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, likesOf(1));
        assertEquals(View.GONE, row(correction, "李娜").findViewById(R.id.tv_all_praise).getVisibility());

        tapPraise(row(correction, "李娜"));
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, likesOf(1));
        assertEquals("共1个人觉得很赞", text(row(correction, "李娜"), R.id.tv_all_praise));
    }

    /** Another user likes a post of the signed-in user, as that user's app would. */
    private void likedByOther(int tweetId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://mobile.site-b.example/api/v1/tweet/" + tweetId + "/like").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", server.tokenFor("13800000002"));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void myPostsFromTheHintAndDeleteOne() throws Exception {
        likedByOther(2);
        MainActivity main = start(MainActivity.class, null);
        ExpoundingFragment tab = essayTab(main);
        TextView hint = page(tab, 0).findViewById(R.id.tv_message);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();   // -> 与我相关
        server.settle();

        View mine = page(tab, 1);
        assertNull(row(mine, "李娜"));
        View post = row(mine, "张伟");
        assertEquals("共1个人觉得很赞", text(post, R.id.tv_all_praise));
        post.findViewById(R.id.tv_subject_name).performClick();   // the post's topic
        server.settle();
        assertEquals("大作文：以“绿水青山”为题写一篇议论文", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_subject_title));
        ShadowDialog.getLatestDialog().dismiss();
        post.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_like_ios_certain).performClick();
        server.settle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertNull(server.state().row("tweets", 2));
        assertNull(row(mine, "张伟"));
        assertEquals(0, likesOf(2));
    }

    /** A picture the picker stand-in hands over, as the system picker would. */
    private Uri pictureFile() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "essay.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws: the photo is decoded on the upload thread
    public void writePostWithPhotoAndTopic() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View correction = page(essayTab(main), 0);
        correction.findViewById(R.id.iv_create).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView topics = laidOut((RecyclerView) choose.findViewById(R.id.rv_subject));
        assertEquals("大作文：以“绿水青山”为题写一篇议论文", text(topics.getChildAt(0), R.id.tv_title));
        topics.getChildAt(0).performClick();
        CreateTieziActivity create = follow(main, CreateTieziActivity.class);
        assertEquals("大作文：以“绿水青山”为题写一篇议论文", text(create, R.id.tv_subject_title));

        // the photo: the add tile opens the picker, which returns one picture; it is uploaded at once
        RecyclerView photos = laidOut((RecyclerView) create.findViewById(R.id.rv_photo));
        photos.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity pick = start(cn.finalteam.rxgalleryfinal.ui.PickImageActivity.class, picker);
        Intent system = shadowOf(pick).getNextStartedActivityForResult().intent;
        shadowOf(pick).receiveResult(system, Activity.RESULT_OK, new Intent().setData(pictureFile()));
        for (int i = 0; i < 20 && laidOut(photos).getChildCount() < 2; i++) {
            server.settle();
        }
        assertEquals(2, photos.getChildCount());   // the photo, then the add tile

        // a post that is too short is refused before anything is sent
        EditText content = create.findViewById(R.id.et_content);
        content.setText("太短了");
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("帖子内容长度不少于20个字！", ShadowToast.getTextOfLatestToast());
        int before = server.state().table("tweets").size();
        server.settle();
        assertEquals(before, server.state().table("tweets").size());

        content.setText("保护生态就是保护生产力，改善生态就是发展生产力。这是我的论点，请老师指正。");
        create.findViewById(R.id.tv_submit).performClick();
        server.settle();
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        JsonObject saved = server.state().table("tweets").get(before);
        assertEquals("2", saved.get("topicId").getAsString());
        String image = saved.getAsJsonArray("images").get(0).getAsString();
        assertNotNull(server.state().file(image.substring(image.lastIndexOf('/') + 1)));
        // the list reloads with the new post first
        assertEquals("   大作文：以“绿水青山”为题写一篇议论文", text(row(correction, "保护生态"), R.id.tv_subject_name));
    }

    @Test
    public void openPostCommentAndViewPhoto() {
        MainActivity main = start(MainActivity.class, null);
        View correction = page(essayTab(main), 0);
        row(correction, "张伟").performClick();
        TieziDetailActivity detail = follow(main, TieziDetailActivity.class);
        assertEquals("全部评论(0)", text(detail, R.id.tv_comment_count));

        // the post's photo full-screen
        ((ViewGroup) detail.findViewById(R.id.nine_grid_view)).getChildAt(0).performClick();
        assertEquals("1/1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_position)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // two comments on a post that has one
        row(correction, "李娜").performClick();
        detail = follow(main, TieziDetailActivity.class);
        detail.findViewById(R.id.rl_comment).performClick();
        TieziCommentActivity comment = follow(detail, TieziCommentActivity.class);
        EditText content = comment.findViewById(R.id.et_content);
        content.setText("好");   // too short: refused before anything is sent
        comment.findViewById(R.id.tv_submit).performClick();
        assertEquals("评论内容长度不小于5个字！", ShadowToast.getTextOfLatestToast());
        server.settle();
        content.setText("开头点题清楚，后面要有分论点。");
        comment.findViewById(R.id.tv_submit).performClick();
        server.settle();
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
        RecyclerView comments = laidOut((RecyclerView) detail.findViewById(R.id.recycler_view));
        assertTrue(text(comments.getChildAt(1), R.id.tv_comment_content).endsWith("开头点题清楚，后面要有分论点。"));
        detail.findViewById(R.id.rl_comment).performClick();
        comment = follow(detail, TieziCommentActivity.class);
        ((EditText) comment.findViewById(R.id.et_content)).setText("结尾再回扣一下题目会更好。");
        comment.findViewById(R.id.tv_submit).performClick();
        server.settle();
        assertEquals(3, server.state().where("tweetReviews", "tweetId", 1).size());

        // the detail screen shows both above the older one, the newest first, then the footer; reopened, it reads them from the server
        laidOut(comments);
        assertTrue(text(comments.getChildAt(1), R.id.tv_comment_content).endsWith("结尾再回扣一下题目会更好。"));
        assertTrue(text(comments.getChildAt(2), R.id.tv_comment_content).endsWith("开头点题清楚，后面要有分论点。"));
        assertTrue(text(comments.getChildAt(3), R.id.tv_comment_content).endsWith("写得很有条理，学习了。"));
        assertEquals("没有更多数据了", ((TextView) comments.getChildAt(4)).getText().toString());
        TieziDetailActivity again = start(TieziDetailActivity.class, new Intent().putExtra("tweetId", "1"));
        assertEquals("全部评论(3)", text(again, R.id.tv_comment_count));
    }

    @Test
    public void topicListAndDetail() {
        MainActivity main = start(MainActivity.class, null);
        View correction = page(essayTab(main), 0);
        assertEquals("大作文：以“绿水青山”为题写一篇议论文", text(correction, R.id.tv_subject_one));
        correction.findViewById(R.id.rl_more_subject).performClick();
        SubjectListActivity list = follow(main, SubjectListActivity.class);
        RecyclerView topics = laidOut((RecyclerView) list.findViewById(R.id.recycler_view));
        assertEquals(2, topics.getChildCount());
        assertEquals("1人参与", text(topics.getChildAt(1), R.id.tv_num));
        topics.getChildAt(1).performClick();
        SubjectDetailActivity detail = follow(list, SubjectDetailActivity.class);
        assertEquals("申论小作文：概括基层治理的经验", text(detail, R.id.tv_subject_title));
        assertEquals("李老师", text(detail, R.id.tv_userName));
        assertEquals("阅读127", text(detail, R.id.tv_review_count));
    }

    /** A topic taken down: a pull-to-refresh leaves only the remaining topic in the header. */
    @Test
    public void removedTopicLeavesTheHeaderOnRefresh() {
        MainActivity main = start(MainActivity.class, null);
        ExpoundingFragment tab = essayTab(main);
        View correction = page(tab, 0);
        assertEquals(View.VISIBLE, correction.findViewById(R.id.ll_subject_two).getVisibility());
        server.state().delete("tweetTopics", 1);
        SwipeRefreshLayout refresh = correction.findViewById(R.id.refresh_layout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        server.settle();
        correction = page(tab, 0);
        assertEquals("大作文：以“绿水青山”为题写一篇议论文", text(correction, R.id.tv_subject_one));
        assertEquals(View.GONE, correction.findViewById(R.id.ll_subject_two).getVisibility());
    }

    @Test
    public void openPastEssayPapers() {
        MainActivity main = start(MainActivity.class, null);
        essayTab(main).getView().findViewById(R.id.btn_shenlun).performClick();
        ExpositionActivity papers = follow(main, ExpositionActivity.class);
        assertEquals("申论真题", text(papers, R.id.tv_title));
    }
}
