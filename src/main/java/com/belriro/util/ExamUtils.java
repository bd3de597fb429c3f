/*
 * Helpers for request signing, the local store_cat category table, rich-text display and request
 * payload building. setCatList replaces the whole store_cat table from a JSON array, and
 * getCatInfo and getCatList read it back. Each category method gets its database from the DBHelper
 * singleton and closes it in finally. Exceptions are printed and swallowed, so callers get a
 * partly filled object or list instead of an error.
 */
package com.belriro.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belriro.db.DBHelper;
import com.belriro.entity.StoreCat;
import com.belriro.gwy.ExamApplication;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamUtils {
	
	/**
	 * 获取请求签名
	 * @param str
	 * @return
	 */
	public static String getSign(String str){
		String key = "SIGN_SALT_PLACEHOLDER";
		// The salt goes before the input and the MD5 of the joined string is returned, so the same
		// input always gives the same signature.
		return SysUtils.MD5(key+str);
	}
	
	/**
	 * 获取分类信息
	 * @param cid
	 * @param ctx
	 * @return
	 */
	public static StoreCat getCatInfo(Context ctx, int cid){
		DBHelper handler = DBHelper.getInstance(ctx);
		SQLiteDatabase db = null;
		// cid is set before the query, so an unknown id or a failed query still returns an object
		// carrying only that cid.
		StoreCat cat = new StoreCat();
		cat.setCid(cid);
		try{
			db = handler.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT parentId, name FROM store_cat WHERE id = "+ cid, null);
			// Only the first matching row is read.
			if (cursor.moveToNext()) {
				int parentId = cursor.getInt(0);
				String name = cursor.getString(1);
				cat.setPid(parentId);
				cat.setTitle(name);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			// Runs on both success and failure; cat is returned either way.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return cat;
	}

	/**
	 * 获取分类列表
	 * @param pid
	 * @return
	 */
	public static ArrayList<StoreCat> getCatList(Context ctx, int pid){
        // Delegates with isMall false, so no leading "全部" entry is added.
        return getCatList(ctx, pid, false);
    }

    /**
     * 获取分类列表
     * @param pid
     * @return
     */
    public static ArrayList<StoreCat> getCatList(Context ctx, int pid, boolean isMall){
        ArrayList<StoreCat> cats = new ArrayList<StoreCat>();
        DBHelper handler = DBHelper.getInstance(ctx);
        SQLiteDatabase db = null;
        try{
            // Mall mode puts a synthetic entry with cid 0 first, so the list is never empty; a pid
            // with two children yields three items.
            if (isMall) {
                StoreCat cat = new StoreCat();
                cat.setCid(0);
                cat.setTitle("全部");
                cats.add(cat);
            }
            db = handler.getWritableDatabase();
            // Children of pid come back in ascending weight, which setCatList fills from the JSON
            // "order" field.
            Cursor cursor = db.rawQuery("SELECT id, name FROM store_cat WHERE parentId = "+ pid + " ORDER BY weight ASC", null);
            while(cursor.moveToNext()){
                int cid = cursor.getInt(0);
                String title = cursor.getString(1);
                StoreCat cat = new StoreCat();
                cat.setCid(cid);
                cat.setTitle(title);
                cats.add(cat);
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return cats;
    }

	/**
	 * 保存分类列表
	 */
	public static void setCatList(Context ctx, JSONArray cat){
		DBHelper handler = DBHelper.getInstance(ctx);
		SQLiteDatabase db = null;
		try {
			db = handler.getWritableDatabase();
			db.beginTransaction();
			// The delete is inside the transaction, so a failed import also restores the old rows.
			db.execSQL("DELETE FROM store_cat");
			// A null or empty array still commits, leaving the table empty.
			if (cat != null && cat.length()>0) {
				for(int i=0; i<cat.length(); i++){
					// A non-object element gives null here, and the getInt call below then fails
					// and rolls back like a missing key.
					JSONObject obj = cat.optJSONObject(i);
					// A missing key throws and stops the loop, and the transaction rolls back,
					// so the previous rows remain.
					int id = obj.getInt("id");
					String name = obj.getString("name");
					int weight = obj.getInt("order");
					int pid = obj.getInt("pid");

					ContentValues cv = new ContentValues();
					cv.put("id", id);
					cv.put("name", name);
					cv.put("weight", weight);
					cv.put("parentId", pid);
					// insert returns -1 on failure instead of throwing, so a row rejected by the
					// database is skipped and the rest still commit.
					db.insert("store_cat", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				// endTransaction commits only when marked successful and otherwise rolls back; the
				// guard covers a failure before beginTransaction.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
	
	/**
	 * 富文本显示(文字或 html, 图片可点)
	 */
	public static void setRichText(Context ctx, TextView textView, String content){
		// With a null view or content nothing is rendered and the view keeps its old text.
		if (textView == null || content == null) {
			return;
		}
		RichText.from(content)
				.autoFix(true)
				.size(Integer.MAX_VALUE, Integer.MIN_VALUE)
				.resetSize(false)
				.clickable(true)
				.into(textView);
	}

	/**
	 * 富文本显示, 图片是否可点由 clickable 决定
	 */
	public static void setRichText(Context ctx, TextView textView, String content, boolean clickable){
		if (textView == null || content == null) {
			return;
		}
		RichText.from(content)
				.autoFix(true)
				.size(Integer.MAX_VALUE, Integer.MIN_VALUE)
				.resetSize(false)
				.clickable(clickable)
				.into(textView);
	}

	/**
	 * 生成请求数据
	 * @param ctx
	 * @param url
	 * @param args
	 * @return
	 */
	public static String postData(Context ctx, String url, List<Object> args){
		// Returned as "" if building the payload throws.
		String result = "";
		try {
			List<Object> params = new ArrayList<Object>();

			List<Object> info = new ArrayList<Object>();
			// Payload shape is [[mac, "local", seconds, union_id], [url, args...]]; with no stored
			// union_id and args [1,"x"] it is [[mac,"local",secs,"0"],[url,1,"x"]].
			info.add(SysUtils.getMacAddress(ctx));
			info.add("local");
			// Milliseconds divided by 1000 give whole seconds, sent as a string.
			info.add(String.valueOf(System.currentTimeMillis()/1000));
			info.add(ExamApplication.getString("union_id", "0"));
			params.add(info);

			List<Object> query = new ArrayList<Object>();
			query.add(url);
			// With null or empty args the second list holds only the url.
			if (args != null && args.size()>0) {
				for (int i = 0; i < args.size(); i++) {
					query.add(args.get(i));
				}
			}
			params.add(query);

			result = JSON.toJSONString(params);
		} catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
