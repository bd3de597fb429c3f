/*
 * Describes the zhiliao_pdf_file table, keyed by pdfid, for DBUpgradeHelper; its columns and
 * create statement match pdf_file and DBHelper's own statement.
 */
package com.belriro.db;

public class ZhiLiaoPdfListTable extends BaseTable {
    final static String TABLE_NAME = "zhiliao_pdf_file";
    final static String SQL_DROP = "DROP TABLE " + TABLE_NAME;

    @Override
    public String getDropSQL() {
        return SQL_DROP;
    }

    @Override
    public String getCreateSQL() {
        return "create table if not exists zhiliao_pdf_file "
                + "(courseid INTEGER DEFAULT 0,pdfid varchar(45),title varchar(45),url varchar(150), localurl varchar(150),state int default 0 ,primary key (pdfid))";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
