/*
 * Runs four passes over the given BaseTable descriptions, and each pass finishes for every table
 * before the next one starts. Each pass asks sqlite_master whether a table exists before acting,
 * so tables missing from the database are only created. Failures of the drop, create, copy or
 * temp-drop statements are printed and skipped, so one bad table does not stop the rest. Failures
 * of the rename are not caught and leave upgrade by exception.
 */
package com.belriro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rebuilds tables while keeping their data. Each table is renamed to NAME_TEMP, the original is
 * dropped if it still exists, the new schema is created, shared columns are copied back, and the
 * temp table is dropped once the copy succeeded; a failed copy keeps it until the next upgrade.
 */
public class DBUpgradeHelper {
    /**
     * volatile lets the double-checked locking below publish a fully constructed instance to other
     * threads.
     */
    private volatile static DBUpgradeHelper mInstance = null;

    private DBUpgradeHelper() {

    }

    public static DBUpgradeHelper getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (DBUpgradeHelper.class) {
                if (mInstance == null) {
                    mInstance = new DBUpgradeHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * The order is required. Renaming must happen before any drop or the data is lost, and
     * restoreData reads column names from the new table, so createNewTables must run first. An
     * empty tables array does nothing.
     */
    public void upgrade(SQLiteDatabase db, BaseTable... tables) {
        createTempTables(db, tables);
        dropTables(db, tables);
        createNewTables(db, tables);
        restoreData(db, tables);
    }

    private void createTempTables(SQLiteDatabase db, BaseTable... tables) {
        for (int i = 0; i < tables.length; ++i) {
            BaseTable table = tables[i];
            String tableName = table.getTableName();
            // A table absent from the database is skipped here, so restoreData later finds no temp
            // table for it and it ends up newly created and empty.
            if (checkTable(db, tableName)) {
                // A temp table kept by an earlier failed copy would make the rename fail.
                db.execSQL("DROP TABLE IF EXISTS " + tableName.concat("_TEMP"));
                db.execSQL("ALTER TABLE " + tableName +
                        " RENAME TO " + tableName.concat("_TEMP"));
            }
        }
    }

    /**
     * Counts entries in sqlite_master of type table whose name equals tableName exactly, and
     * returns true for a count of 1 or more. The name is passed as a bound argument, so it cannot
     * change the query text.
     */
    private Boolean checkTable(SQLiteDatabase db, String tableName) {
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName)});

        try {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
        } finally {
            cursor.close();
        }

        return false;
    }

    /**
     * After the renames, a table is found under its original name only if it was not moved away. A
     * drop that fails is printed and the loop goes on.
     */
    private void dropTables(SQLiteDatabase db, @NonNull BaseTable... tables) {
        for (int i = 0; i < tables.length; ++i) {
            BaseTable table = tables[i];
            if (checkTable(db, table.getTableName())) {
                try {
                    db.execSQL(table.getDropSQL());
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates each table only when no table of that name exists. A table that was not renamed
     * keeps its old schema.
     */
    private void createNewTables(SQLiteDatabase db, @NonNull BaseTable... tables) {
        for (int i = 0; i < tables.length; ++i) {
            BaseTable table = tables[i];

            if (!checkTable(db, table.getTableName())) {
                try {
                    db.execSQL(table.getCreateSQL());
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each table that has a _TEMP copy, copies the columns the old and new tables share, in
     * the old table's order. Example: old columns (a, b, c) and new columns (b, c, d) give INSERT
     * INTO t (b,c) SELECT b,c FROM t_TEMP, and d takes its default.
     */
    private void restoreData(SQLiteDatabase db, BaseTable... tables) {
        for (int i = 0; i < tables.length; ++i) {
            BaseTable table = tables[i];

            String tableName = table.getTableName();
            String tempTableName = tableName.concat("_TEMP");
            if (checkTable(db, tempTableName)) {
                List<String> columns = getColumns(db, tableName);
                List<String> oldColumns = getColumns(db, tempTableName);
                List<String> selectColumns = new ArrayList(columns.size());

                // copy only the columns present in both the old and the new table
                int j = 0;
                for (int size = oldColumns.size(); j < size; ++j) {
                    String columnName = oldColumns.get(j);
                    if (columns.contains(columnName)) {
                        selectColumns.add(columnName);
                    }
                }

                // With no shared columns the insert is skipped, but the code still reaches the
                // drop below, so the old rows are removed without being copied.
                if (selectColumns.size() > 0) {
                    String cols = TextUtils.join(",", selectColumns);
                    String sql = "INSERT INTO " + tableName + " (" + cols + ") SELECT "
                            + cols + " FROM " + tempTableName;
                    try {
                        // A failed copy, such as a primary-key conflict under a new key, is
                        // logged and the temp table is kept so its rows are not lost.
                        db.execSQL(sql);
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                        // Skips the drop below, so the temp table keeps the rows that could not be
                        // copied.
                        continue;
                    }
                }

                // Reached only after a successful copy or when no columns were shared.
                String sql = "DROP TABLE " + tempTableName;
                try {
                    db.execSQL(sql);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * A query with LIMIT 0 returns no rows, but its cursor still carries the column names. A
     * missing table or any other error gives an empty list instead of an exception. The list from
     * Arrays.asList is fixed-size, and callers only read it.
     */
    private List<String> getColumns(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        List<String> columns = null;

        try {
            String query = "SELECT * FROM " + tableName + " limit 0";
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getColumnCount() > 0) {
                columns = Arrays.asList(cursor.getColumnNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (columns == null) {
            columns = new ArrayList();
        }

        return columns;
    }
}
