/*
 * Reads and rewrites the store_cat category table in the local SQLite database, and builds signed
 * JSON request payloads. Each database method gets the DBHelper singleton, opens the database,
 * runs its SQL and closes the database in finally, so no connection outlives a call. Errors are
 * printed and swallowed, and callers get whatever was built before the failure.
 */
package com.belriro.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.belriro.db.DBHelper;
import com.belriro.entity.StoreCat;
import com.belriro.gwy.ExamApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 题库工具类
 */
public class StoreUtils {



    /**
     * 获取分类列表
     * @param context
     * @param pid 父类id
     * @return
     */
    public static ArrayList<StoreCat> getCatList(Context context, int pid) {
        // Same as the three-argument form, without the leading 全部 entry.
        return getCatList(context, pid, false);
    }

    /**
     * 获取分类列表
     * @param context
     * @param pid 父类id
     * @param containRoot 是否包含根这一层
     * @return
     */
    public static ArrayList<StoreCat> getCatList(Context context, int pid, boolean containRoot) {
        ArrayList<StoreCat> list = new ArrayList<>();

        DBHelper dbHelper = DBHelper.getInstance(context);

        // The synthetic root has cid 0 and comes before all queried rows.
        if (containRoot) {
            StoreCat store = new StoreCat();
            store.setCid(0);
            store.setTitle("全部");
            list.add(store);
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Children of pid come back lightest weight first; column 0 is the id and column 1 the
            // name.
            String where = "SELECT id, name FROM store_cat WHERE parentId = " + pid;
            where += " ORDER BY weight ASC";

            Cursor cursor = db.rawQuery(where, null);
            while (cursor.moveToNext()) {
                int cid = cursor.getInt(0);
                String title = cursor.getString(1);

                StoreCat storeCat = new StoreCat();
                storeCat.setCid(cid);
                storeCat.setTitle(title);
                list.add(storeCat);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db && db.isOpen()) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 获取分类信息
     * @param context
     * @param cid
     * @return
     */
    public static StoreCat getCatInfo(Context context, int cid) {
        DBHelper dbHelper = DBHelper.getInstance(context);

        // cid is set before the query, so when no row matches or the query fails, the result
        // carries only cid and leaves pid and title unset.
        StoreCat storeCat = new StoreCat();
        storeCat.setCid(cid);

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String where = "SELECT parentId, name FROM store_cat WHERE id = " + cid;

            Cursor cursor = db.rawQuery(where, null);
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                int pid = cursor.getInt(0);
                String name = cursor.getString(1);

                storeCat.setPid(pid);
                storeCat.setTitle(name);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db && db.isOpen()) {
                db.close();
            }
        }
        return storeCat;
    }

    /**
     * 把题库分类存入数据库中
     * @param context
     * @param arr
     */
    public static void setCatList(Context context, JSONArray arr) {
        DBHelper dbHelper = DBHelper.getInstance(context);

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Existing rows are deleted before any insert, inside a transaction. A JSON
            // error midway rolls back and leaves the previous rows in place.
            db.beginTransaction();
            db.execSQL("DELETE FROM store_cat");
            // A null or empty array still commits the delete, leaving the table empty.
            if (null != arr && arr.length() > 0) {
                for (int i = 0, len = arr.length(); i < len; i ++) {
                    JSONObject obj = arr.optJSONObject(i);
                    int storeId = obj.getInt("id");
                    String name = obj.getString("name");
                    // JSON key order feeds column weight and pid feeds parentId; a missing key
                    // throws, which skips setTransactionSuccessful.
                    int weight = obj.getInt("order"), parentId= obj.getInt("pid");
                    ContentValues cv = new ContentValues();
                    cv.put("id", storeId);cv.put("name", name);cv.put("weight", weight);cv.put("parentId", parentId);
                    db.insert("store_cat", null, cv);
                }
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; the inTransaction check
            // skips it when opening the database failed before beginTransaction.
            if (null != db && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
        }
    }

    public static String getSign(String data) {
        // Prepends a fixed string to data and returns SysUtils.MD5 of the result.
        return SysUtils.MD5("YOUR_SIGN_SALT" + data);
    }

    /**
     * Returns JSON text shaped as [auth, body], where auth is [MAC address, "local", Unix seconds,
     * union_id or "0"] and body is [action, ...data]. For action "login" with data ["a"], the body
     * is ["login","a"]. Returns an empty string if anything throws.
     */
    public static String postData(Context context, String action, List<Object> data) {
        String returnData = "";
        try {
            List<Object> list = new ArrayList<>();
            List<String> auth = new ArrayList<>();
            String macAddress = SysUtils.getMacAddress(context);
            auth.add(macAddress);
            auth.add("local");
            auth.add(String.valueOf(System.currentTimeMillis()/1000));
            String unionId = ExamApplication.getString("union_id", "0");
            auth.add(unionId);

            List<Object> body = new ArrayList<>();
            body.add(action);
            // A null or empty data list gives a body holding only the action.
            if (null != data && data.size() > 0) {
                for (int i = 0; i < data.size(); i ++) {
                    body.add(data.get(i));
                }
            }

            list.add(auth);
            list.add(body);
            // fastjson serializes the nested lists as nested JSON arrays.
            returnData = JSON.toJSONString(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnData;
    }



}
