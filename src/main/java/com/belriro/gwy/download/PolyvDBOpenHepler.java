package com.belriro.gwy.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belriro.db.DBUpgradeHelper;
import com.belriro.db.DownloadListTable;
import com.belriro.db.DownloadLiveTable;
import com.belriro.db.PdfListTable;
import com.belriro.db.ZhiLiaoPdfListTable;

/**
 * 视频、直播与 PDF 下载记录库（表 downloadlist、downloadlive、pdf_file、zhiliao_pdf_file）。版本升级时保留两表中仍有的列的数据。
 */
public class PolyvDBOpenHepler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "polyv_download.db";
    private static PolyvDBOpenHepler sInstance;

    public static synchronized PolyvDBOpenHepler getInstance(Context context, int version) {
        if (sInstance == null) {
            sInstance = new PolyvDBOpenHepler(context.getApplicationContext(), version);
        }
        return sInstance;
    }

    private PolyvDBOpenHepler(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(new DownloadListTable().getCreateSQL());
        db.execSQL(new DownloadLiveTable().getCreateSQL());
        db.execSQL(new PdfListTable().getCreateSQL());
        db.execSQL(new ZhiLiaoPdfListTable().getCreateSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBUpgradeHelper.getInstance().upgrade(db, new DownloadListTable(), new DownloadLiveTable(), new PdfListTable(), new ZhiLiaoPdfListTable());
    }
}
