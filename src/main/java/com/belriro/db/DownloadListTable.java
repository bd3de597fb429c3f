/*
 * Describes the downloadlist table for DBUpgradeHelper: its name, a plain drop, and the same
 * create statement that DBHelper runs, so a rebuild produces the same schema.
 */
package com.belriro.db;

public class DownloadListTable extends BaseTable {
    final static String TABLE_NAME = "downloadlist";
    /**
     * Has no IF EXISTS, so it would fail on a missing table; DBUpgradeHelper runs it only after
     * checking that the table exists.
     */
    final static String SQL_DROP = "DROP TABLE " + TABLE_NAME;

    @Override
    public String getDropSQL() {
        return SQL_DROP;
    }

    @Override
    public String getCreateSQL() {
        // During a rebuild, old rows that collide on the (vid, bitrate, speed) key make the copy
        // fail, and they stay in downloadlist_TEMP.
        return "create table if not exists downloadlist "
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
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
