package com.belriro.gwy.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.NewsDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** News from the start: a banner that names an article (no link) opens the news detail screen (SysUtils.newsClick). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule public ServerRule server = new ServerRule();

    @Test
    public void bannerNamingAnArticleOpensItsNewsPage() {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        JsonObject ad = server.state().first("heads", "type", "ucenterad");
        ad.addProperty("linkUrl", "");
        ad.addProperty("targetId", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        MineTab.tapTab(main, "我的");
        server.settle();
        main.findViewById(R.id.iv_banner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !NewsDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();   // permission prompts of the start
        }
        assertEquals(1, next.getIntExtra("news_id", 0));

        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        server.settle();
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((WebView) news.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("2027年度国家公务员考试公告解读"));
    }

    /** Opened without an article id, the screen closes before asking the server anything. */
    @Test
    public void withoutAnArticleIdTheScreenCloses() {
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class).setup().get().isFinishing());
    }
}
