package com.belriro.db;

import android.content.Context;

import com.belriro.db.dao.MySQLiteOpenHelper;
import com.belriro.db.dao.gen.DaoMaster;
import com.belriro.db.dao.gen.DaoSession;
import com.belriro.gwy.ExamApplication;

/**
 * 打开 greenDAO 数据库 gongkaotong.db 并提供全局会话。
 */
public class DaoManager {

    private static final String DB_NAME = "gongkaotong.db";
    private static final DaoManager instance = new DaoManager();

    private Context context;
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 首次取用时打开数据库（未 init 时用应用上下文） */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            Context ctx = context != null ? context : ExamApplication.getContext();
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(ctx, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
