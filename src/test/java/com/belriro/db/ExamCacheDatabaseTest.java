package com.belriro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belriro.db.dao.MySQLiteOpenHelper;
import com.belriro.db.dao.ShenlunCacheManager;
import com.belriro.gwy.ExamApplication;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The greenDAO database gongkaotong.db: cached essay answers are kept, updated, survive an upgrade, and go. */
@RunWith(RobolectricTestRunner.class)
public class ExamCacheDatabaseTest {

    @Test
    public void cachedAnswerIsKeptUpdatedMigratedAndDeleted() {
        DaoManager.getInstance().init(ExamApplication.getContext());
        ShenlunCacheManager cache = ShenlunCacheManager.instance();
        cache.saveShenlunElevateAnswer(2, "t1", "<p>first</p>");
        cache.saveShenlunElevateAnswer(5, "t1", "<p>second</p>");
        assertEquals("<p>second</p>", cache.getCacheAnswer("t1").getContent());
        assertEquals(2, cache.getCacheAnswer("t1").getTimuType());

        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(ExamApplication.getContext(), "gongkaotong.db", null);
        Database db = helper.getWritableDb();
        helper.onUpgrade(db, 1, 2);
        assertEquals("<p>second</p>", cache.getCacheAnswer("t1").getContent());

        cache.delCache("t1");
        assertNull(cache.getCacheAnswer("t1"));
    }
}
