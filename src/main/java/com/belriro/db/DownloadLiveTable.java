/*
 * Describes the downloadlive table for DBUpgradeHelper, with a create statement identical to
 * DBHelper's so that a rebuild keeps one schema.
 */
package com.belriro.db;

public class DownloadLiveTable extends BaseTable {
    final static String TABLE_NAME = "downloadlive";
    final static String SQL_DROP = "DROP TABLE " + TABLE_NAME;

    @Override
    public String getDropSQL() {
        return SQL_DROP;
    }

    @Override
    public String getCreateSQL() {
        // One row per liveid. In a rebuild the copy fails if old rows share a liveid, and those
        // rows then stay in downloadlive_TEMP.
        return "create table if not exists downloadlive ("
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
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
