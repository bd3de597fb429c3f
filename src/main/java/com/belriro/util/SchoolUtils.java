/*
 * Keeps the school category tree in the local school_cat table and builds request payloads for the
 * school service. setCatList replaces the whole table from a server JSON array; getCatInfo reads
 * one row by id, and getCatList reads the children of a parent. Each database method opens the
 * database from the shared DBHelper and closes it in finally. Exceptions are printed and
 * swallowed, so callers get a partial or default result instead of an exception.
 */
package com.belriro.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.belriro.db.DBHelper;
import com.belriro.entity.SchoolCat;
import com.belriro.gwy.ExamApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolUtils {
    /**
     * The returned object always has cid set; if no row matches or the query fails, pid and title
     * keep the SchoolCat defaults.
     */
    public static SchoolCat getCatInfo(Context context, int cid) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        SchoolCat item = new SchoolCat();
        item.setCid(cid);
        // 数据库操作
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String sql = "SELECT parentId, name FROM school_cat WHERE id = " + cid;

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int pid = cursor.getInt(0);
                String title = cursor.getString(1);
                item.setPid(pid);
                item.setTitle(title);
            }
            // 关闭游标
            cursor.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            // 关闭数据库操作
            if(db != null && db.isOpen()) {
                db.close();
            }
        }
        return item;
    }
    
    /**
     * Same as the three-argument form, without the leading all entry.
     */
    public static ArrayList<SchoolCat> getCatList(Context context, int pid) {
        return getCatList(context, pid, false);
    }
    public static ArrayList<SchoolCat> getCatList(Context context, int pid, boolean showAll) {
        ArrayList<SchoolCat> list = new ArrayList<>();
        DBHelper dbHelper = DBHelper.getInstance(context);
        // With showAll the list starts with an entry of cid 0 titled 全部, which is not read from
        // the table.
        if (showAll) {
            SchoolCat item = new SchoolCat();
            item.setCid(0);
            item.setTitle("全部");
            list.add(item);
        }
        // 数据库操作
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String sql = "SELECT id, name FROM school_cat WHERE parentId = " + pid;
            // Children come ordered by weight ascending; a pid with no children gives an empty
            // list, or just the all entry.
            sql += " ORDER BY weight ASC";

            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int cat_id = cursor.getInt(0);
                String title = cursor.getString(1);
                SchoolCat item = new SchoolCat();
                item.setCid(cat_id);
                item.setTitle(title);
                list.add(item);
            }
            // 关闭游标
            cursor.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            // 关闭数据库操作
            if(db != null && db.isOpen()) {
                db.close();
            }
        }
        return list;
    }
    public static void setCatList(Context context, JSONArray list) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        // 数据库操作
        SQLiteDatabase db = null;	    
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // A null or empty list still runs this delete and commits, leaving the table empty.
            db.execSQL("DELETE FROM school_cat");
            if (list != null && list.length() > 0) {
                // One transaction wraps the delete and the inserts. An exception, such as a missing
                // key or a null element, stops the loop and rolls back, so the old rows remain.
                for (int i=0; i<list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    int id = item.getInt("id");
                    String title = item.getString("name");
                    int weight = item.getInt("weight");
                    int pid = item.getInt("parentId");

                    ContentValues values = new ContentValues();
                    values.put("id", id);
                    values.put("name", title);
                    values.put("weight", weight);
                    values.put("parentId", pid);
                    db.insert("school_cat", null, values);
                }
            }
            db.setTransactionSuccessful();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            //关闭数据库操作
            if(db != null && db.isOpen()){
                // endTransaction commits only when setTransactionSuccessful was reached; otherwise
                // the delete and the inserts roll back.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }


    /**
     * Passes a fixed prefix joined in front of postStr to SysUtils.MD5 and returns its result.
     */
    public static String getSign(String postStr) {
        return SysUtils.MD5("YOUR_SIGN_SALT" + postStr);
    }

    /**
     * Serializes a two-element JSON array: a header of MAC address, "local", Unix time in seconds
     * and union_id ("0" when not logged in), then a body of service_method followed by each
     * postData item. For example, method m with items [5, "a"] gives
     * [[mac,"local",t,uid],["m",5,"a"]]; any exception yields an empty string.
     */
    public static String postData(Context context, String service_method, List<Object> postData) {
        String strToSign = "";
        try {
            List<Object> list = new ArrayList<Object>();

            List<String> header = new ArrayList<>();
            header.add(SysUtils.getMacAddress(context));
            header.add("local");
            // Milliseconds are divided by 1000 with truncation, so 1234567 ms becomes "1234", sent
            // as a string.
            header.add(String.valueOf(System.currentTimeMillis() / 1000));
            header.add(LoginUtils.hasLogin() ? ExamApplication.getString("union_id", "0") : "0");

            List<Object> body = new ArrayList<>();
            body.add(service_method);

            if (postData != null && postData.size() > 0) {
                for (int i = 0; i < postData.size(); i++) {
                    body.add(postData.get(i));
                }
            }

            list.add(header);
            list.add(body);

            strToSign = JSON.toJSONString(list);
        }
        catch (Exception e) {
            strToSign = "";
            e.printStackTrace();
        }
        return strToSign;
    }

}
