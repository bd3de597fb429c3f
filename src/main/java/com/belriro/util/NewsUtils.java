/*
 * Marks a news item as read by inserting the row (f_tid, f_type = 1) into has_read, then
 * broadcasts news_read with the tid. It does nothing for items whose hasRead() is already true.
 */
package com.belriro.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belriro.db.DBHelper;
import com.belriro.entity.News;

public class NewsUtils {

    public static void setHasRead(Context context, News news){
        if(!news.hasRead()){
            DBHelper dbHelper = DBHelper.getInstance(context);
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "SELECT 1 FROM has_read WHERE f_type = 1 AND f_tid = "+news.getTid();
                Cursor c = db.rawQuery(sql, null);
                // The existence check keeps at most one row per tid, and the broadcast below is
                // sent either way.
                if(c.getCount() <= 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("f_tid", news.getTid());
                    cv.put("f_type", 1);
                    db.insert("has_read", null, cv);
                }
                context.sendBroadcast(new Intent("com.belriro.exam.receiver.news_read").putExtra("tid", news.getTid()));
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Closes the database in finally, so it is closed even when a step above fails.
                if(db != null && db.isOpen())
                    db.close();
            }
        }
    }
}
