package com.belriro.db.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belriro.entity.ExamCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 EXAM_CACHE_INFO（问答题答案缓存）的 DAO。
 */
public class ExamCacheInfoDao extends AbstractDao<ExamCacheInfo, Long> {

    public static final String TABLENAME = "EXAM_CACHE_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimuId = new Property(1, String.class, "timuId", false, "TIMU_ID");
        public final static Property ExamType = new Property(2, int.class, "examType", false, "EXAM_TYPE");
        public final static Property TimuType = new Property(3, int.class, "timuType", false, "TIMU_TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
    }

    public ExamCacheInfoDao(DaoConfig config) {
        super(config);
    }

    public ExamCacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_CACHE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TIMU_ID\" TEXT," +
                "\"EXAM_TYPE\" INTEGER NOT NULL ," +
                "\"TIMU_TYPE\" INTEGER NOT NULL ," +
                "\"CONTENT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_CACHE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamCacheInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String timuId = entity.getTimuId();
        if (timuId != null) {
            stmt.bindString(2, timuId);
        }
        stmt.bindLong(3, entity.getExamType());
        stmt.bindLong(4, entity.getTimuType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamCacheInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String timuId = entity.getTimuId();
        if (timuId != null) {
            stmt.bindString(2, timuId);
        }
        stmt.bindLong(3, entity.getExamType());
        stmt.bindLong(4, entity.getTimuType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ExamCacheInfo readEntity(Cursor cursor, int offset) {
        return new ExamCacheInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, ExamCacheInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTimuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExamType(cursor.getInt(offset + 2));
        entity.setTimuType(cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExamCacheInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExamCacheInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ExamCacheInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
