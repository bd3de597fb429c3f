/*
 * Opens the greenDAO database. When the schema version changes, it hands the upgrade to
 * MigrationHelper for the ExamCacheInfo table, giving it DaoMaster's generated routines to drop
 * and recreate every table.
 */
package com.belriro.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belriro.db.dao.gen.DaoMaster;
import com.belriro.db.dao.gen.ExamCacheInfoDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.e("tag", "oldVersion ==" + oldVersion + "|newVersion =" + newVersion);
        // Both callbacks only pass their ifExists and ifNotExists flags through to DaoMaster, so
        // the migration decides whether existing tables are tolerated.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);

            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);

            }
        }, ExamCacheInfoDao.class);

    }
}
