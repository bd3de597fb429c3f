/*
 * Describes the pdf_file table, keyed by pdfid, for DBUpgradeHelper; its create statement matches
 * the one DBHelper runs on a fresh install.
 */
package com.belriro.db;

public class PdfListTable extends BaseTable {
    final static String TABLE_NAME = "pdf_file";
    final static String SQL_DROP = "DROP TABLE " + TABLE_NAME;

    @Override
    public String getDropSQL() {
        return SQL_DROP;
    }

    @Override
    public String getCreateSQL() {
        return "create table if not exists pdf_file "
                + "(courseid INTEGER DEFAULT 0,pdfid varchar(45),title varchar(45),url varchar(150), localurl varchar(150),state int default 0 ,primary key (pdfid))";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
