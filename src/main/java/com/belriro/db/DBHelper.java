/*
 * Opens the local SQLite database file belriro.db at schema version 1 and creates its tables.
 * SQLiteOpenHelper calls onCreate when the file has no schema yet, and onUpgrade when the stored
 * version is below DATABASE_VERSION. Both hand off to the private add methods, and each of those
 * runs one CREATE TABLE IF NOT EXISTS statement. Running one a second time therefore leaves an
 * existing table, and its columns, as they are. getInstance shares one helper built on the
 * application context.
 */
package com.belriro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static DBHelper sInstance;
    private static final String DATABASE_NAME = "belriro.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
     * next open call onUpgrade with the old and new numbers.
     */
    private static final int DATABASE_VERSION = 1;

    public static DBHelper getInstance(Context context) {
        if (sInstance == null) {
            // Uses the application context so that the shared helper does not keep the caller's
            // own context alive.
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Building a helper directly skips the shared instance, but it opens the same database file.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, for a new database file, and creates eight tables; later opens at the same
     * version skip it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        addHasRead(db);
        addSchoolCat(db);
        addStoreCat(db);

        addDownloadCourse(db);
        addDownloadList2(db);
        addDownloadLive(db);
        addDownloadPdfFile(db);
        addDownloadZhiLiaoPdfFile(db);
    }

    /**
     * Acts only when the target version is exactly 2. A move from 1 to 2 adds the five download
     * tables, while a move from 1 to 3 adds nothing. Because the statements use IF NOT EXISTS, a
     * downloadlist table that is already there keeps its old columns rather than taking the newer
     * schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == 2) {
            //增加下载我的课程
            addDownloadCourse(db);
            addDownloadList2(db);
            addDownloadLive(db);
            addDownloadPdfFile(db);
            addDownloadZhiLiaoPdfFile(db);
        }
    }

    /**
     * Rows are keyed by the pair (f_type, f_tid), so one f_tid can appear once per f_type.
     * Inserting the same pair twice is a constraint conflict.
     */
    private void addHasRead(SQLiteDatabase db) {
        String CREATE_TABLE_TYPES = "CREATE TABLE IF NOT EXISTS has_read("
                + "f_tid INTEGER DEFAULT 0, "
                + "f_type INTEGER DEFAULT 0, PRIMARY KEY (f_type, f_tid))";
        db.execSQL(CREATE_TABLE_TYPES);
    }

    /**
     * Keyed by id; weight and parentId default to 0 when an insert omits them.
     */
    private void addSchoolCat(SQLiteDatabase db) {
        String CREATE_TABLE_TABLE = "CREATE TABLE IF NOT EXISTS school_cat("
                + "id INTEGER DEFAULT 0, "
                + "name TEXT, "
                + "weight INTEGER DEFAULT 0, "
                + "parentId INTEGER DEFAULT 0, "
                + "PRIMARY KEY (id))";

        db.execSQL(CREATE_TABLE_TABLE);
    }

    /**
     * Same columns and key as school_cat, in a separate table.
     */
    private void addStoreCat(SQLiteDatabase db) {
        String CREATE_TABLE_TABLE = "CREATE TABLE IF NOT EXISTS store_cat("
                + "id INTEGER DEFAULT 0, "
                + "name TEXT, "
                + "weight INTEGER DEFAULT 0, "
                + "parentId INTEGER DEFAULT 0, "
                + "PRIMARY KEY (id))";

        db.execSQL(CREATE_TABLE_TABLE);
    }

    /**
     * Keyed by id, which defaults to 0 when omitted. A second row inserted without an id would
     * collide with the first on that 0.
     */
    private void addDownloadCourse(SQLiteDatabase db) {
        String DOWNLOAD_COURSE_TABLE = "CREATE TABLE IF NOT EXISTS downloadcourse("
                + "id INTEGER DEFAULT 0, "
                + "name TEXT, "
                + "PRIMARY KEY (id))";
        db.execSQL(DOWNLOAD_COURSE_TABLE);
    }

    private void addDownloadList(SQLiteDatabase db) {
        String CREATE_TABLE_DOWNLOADED = "create table if not exists downloadlist "
                + "("
                + "vid varchar(20), courseid INTEGER DEFAULT 0, title varchar(100),"
                + "duration varchar(20),filesize int,bitrate int,"
                + "percent int default 0,total int default 0,"
                + "primary key (courseid, vid, bitrate)" + ")";
        db.execSQL(CREATE_TABLE_DOWNLOADED);
    }

    /**
     * The key is (vid, bitrate, speed), not courseid, so one video at the same bitrate and speed
     * is a single row whichever course it belongs to. This text must stay identical to
     * DownloadListTable.getCreateSQL, or fresh installs and upgraded databases end up with
     * different schemas.
     */
    private void addDownloadList2(SQLiteDatabase db) {
        String CREATE_TABLE_DOWNLOADED = "create table if not exists downloadlist "
                + "("
                + "courseid INTEGER DEFAULT 0,"
                + "vid varchar(20),"
                + "speed varchar(15),"
                + "title varchar(100),"
                + "logo varchar(200),"
                + "duration varchar(20),"
                + "filesize int,bitrate int,"
                + "percent int default 0,"
                + "total int default 0,"
                + "header varchar(100),"
                + "starttime varchar(100),"
                + "endtime varchar(100),"
                + "type int default 0,"
                + "cnum int default 0,"
                + "see int default 0,"
                + "primary key (vid, bitrate,speed)" + ")";
        db.execSQL(CREATE_TABLE_DOWNLOADED);
    }

    /**
     * One row per liveid. This must match DownloadLiveTable.getCreateSQL for the same reason as
     * downloadlist.
     */
    private void addDownloadLive(SQLiteDatabase db) {
        String CREATE_TABLE_DOWNLOADED = "create table if not exists downloadlive ("
                + "liveid INTEGER DEFAULT 0,courseid INTEGER DEFAULT 0,"
                + "roomid varchar(150),speed varchar(15),name varchar(150),"
                + "liveimage varchar(100),starttime varchar(200),"
                + "endtime varchar(200),isload int,"
                + "url varchar(200),"
                + "percent int default 0,total int default 0,"
                + "path varchar(100),"
                + "header varchar(100),"
                + "cnum int default 0,"
                + "see int default 0,primary key (liveid)" + ")";

        db.execSQL(CREATE_TABLE_DOWNLOADED);
    }

    /**
     * Keyed by pdfid alone; state defaults to 0. The schema must match PdfListTable.getCreateSQL.
     */
    private void addDownloadPdfFile(SQLiteDatabase db) {
        db.execSQL("create table if not exists pdf_file "
                + "(courseid INTEGER DEFAULT 0,pdfid varchar(45),title varchar(45),url varchar(150), localurl varchar(150),state int default 0 ,primary key (pdfid))"
        );
    }

    /**
     * Same columns and key as pdf_file in a separate table; the schema must match
     * ZhiLiaoPdfListTable.getCreateSQL.
     */
    private void addDownloadZhiLiaoPdfFile(SQLiteDatabase db) {
        db.execSQL("create table if not exists zhiliao_pdf_file "
                + "(courseid INTEGER DEFAULT 0,pdfid varchar(45),title varchar(45),url varchar(150), localurl varchar(150),state int default 0 ,primary key (pdfid))"
        );
    }



    /**
     * Exposes the schema version that the constructor passes to SQLiteOpenHelper.
     */
    public static int version() {
        return DATABASE_VERSION;
    }
}
