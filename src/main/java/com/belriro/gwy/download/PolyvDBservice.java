/*
 * Stores and reads local records for downloaded videos, live replays and PDF materials in an
 * SQLite database reached through PolyvDBOpenHepler. Video rows live in downloadlist and are
 * looked up by vid. Live rows live in downloadlive and are looked up by liveid. PDF rows live in
 * pdf_file and zhiliao_pdf_file and are looked up by pdfid and courseid. Each database method
 * fetches the writable database into the shared db field, runs one SQL statement and maps cursor
 * rows onto PolyvDownloadInfo, LiveInfoDbBean or ZhiLiaoBean.MaterialsBean objects. A row counts
 * as finished when total is positive and percent equals total, a test repeated in the list queries
 * and in truncate. Most writes only print an SQLException, while most list queries let exceptions
 * reach the caller after closing their cursor.
 */
package com.belriro.gwy.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lanberio.util.LanbeRioClient;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.belriro.entity.CourseVo;
import com.belriro.entity.LiveInfoDbBean;
import com.belriro.entity.ZhiLiaoBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Nothing here is synchronized, and each database method overwrites db before using it, so the
 * field only holds whatever handle the latest call fetched.
 */
public class PolyvDBservice {
    /**
     * Reassigned at the start of each database method, so no method depends on what an earlier
     * call left in it.
     */
    private SQLiteDatabase db;
    /**
     * Every query and update, including the read-only ones, reaches SQLite through
     * getWritableDatabase on this helper.
     */
    private PolyvDBOpenHepler dbOpenHepler;
    /**
     * Log tag for the row ids reported after the replace calls.
     */
    private static final String TAG = "DBservice";

    /**
     * No database work happens here; the database is first reached when a method calls
     * getWritableDatabase. The context and the number 11 are passed straight to getInstance.
     */
    public PolyvDBservice(Context context) {
        dbOpenHepler = PolyvDBOpenHepler.getInstance(context, 11);
    }

    /**
     * 增添视频信息至數據庫
     */
    public void addDownloadFile(PolyvDownloadInfo info) {
        // Writes nine columns only, leaving percent, total, type, starttime, endtime, cnum and see
        // to whatever the table supplies for missing columns. Nothing here checks for an existing
        // row with the same vid and bitrate; isAdd is the lookup for that.
        try {
            db = dbOpenHepler.getWritableDatabase();
            // Placeholders are bound by position, so the Object array must follow the column list
            // exactly; swapping two getters would store values in the wrong columns without any
            // error.
            db.execSQL(
                    "insert into downloadlist(courseid,vid,speed,title,logo,duration,filesize,bitrate,header) values(?,?,?,?,?,?,?,?,?)",
                    new Object[] { info.getCourseid(), info.getVid(), info.getSpeed(), info.getTitle(), info.getLogo(), info.getDuration(),
                            info.getFilesize(), info.getBitrate(), info.getHeadkind() });
        } catch (SQLException e) {
            // A failed insert, such as a constraint violation, is only printed; the caller gets no
            // signal and the row is simply absent.
            e.printStackTrace();
        }
    }

    /**
     * Same insert as addDownloadFile plus progress, type, times, cnum and see, so a record keeps
     * its download state from the start: a row added with percent 500 and total 500 is listed as
     * finished at once.
     */
    public void addDownloadFileNew(PolyvDownloadInfo info) {
        try {
            db = dbOpenHepler.getWritableDatabase();
            // Sixteen columns and sixteen placeholders; adding a column means extending both the
            // list and the array at the same position.
            db.execSQL(
                    "insert into downloadlist(courseid,vid,speed,title,logo,duration,filesize,bitrate,header,percent,total,type,starttime,endtime,cnum,see) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] { info.getCourseid(), info.getVid(), info.getSpeed(), info.getTitle(), info.getLogo(), info.getDuration(),
                            info.getFilesize(), info.getBitrate(), info.getHeadkind(), info.getPercent(), info.getTotal(), info.getType(), info.getStartTime(), info.getEndTime(), info.getCnum(), (info.getSee()) });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 直播缓存
     */
    public void addDownloadLiveFileNew(LiveInfoDbBean videoInfoDbBean) {
        // Uses replace rather than insert: when the new values clash with an existing row on a
        // unique or primary key, the old row is removed and this one stored; without a clash it is
        // a plain insert. Which columns are keys is set by the table definition.
        try {
            db = dbOpenHepler.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The bean's id goes into liveid, the column every other live method matches rows on.
            values.put("liveid",videoInfoDbBean.getId());
            values.put("courseid", videoInfoDbBean.getCourseId());
            values.put("roomid", videoInfoDbBean.getRoomId());
            values.put("speed", videoInfoDbBean.getSpeed());
            values.put("name", videoInfoDbBean.getName());
            values.put("liveimage", videoInfoDbBean.getLiveImage());
            values.put("starttime", videoInfoDbBean.getStartTime());
            values.put("endtime", videoInfoDbBean.getEndTime());
            values.put("isload", videoInfoDbBean.getIsload());
            values.put("url", videoInfoDbBean.getUrl());
            values.put("percent", videoInfoDbBean.getPercent());
            values.put("total", videoInfoDbBean.getTotal());
            values.put("path", videoInfoDbBean.getPath());
            values.put("cnum", videoInfoDbBean.getCnum());
            values.put("see",videoInfoDbBean.getSee());
            values.put("header",videoInfoDbBean.getHeader());
            // replace reports failure by returning -1 rather than throwing, so the logged rowId is
            // where a failed write shows; the catch below covers errors outside that call.
            long rowId = db.replace("downloadlive",null,values);
            Log.e(TAG, "addDownloadLiveFileNew: 数据库变动 " + rowId );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    // 直播回放下载地址: LanbeRioClient.BASE_URL + roomId + ".zip"
    public String getUrl(String roomId){
        // Example: roomId "1234" gives LanbeRioClient.BASE_URL followed by "1234.zip"; a null
        // roomId becomes the text "null" through string concatenation.
        return LanbeRioClient.BASE_URL + roomId + ".zip";
    }
    /**
     * Maps a download url to the file path FileDownloader uses by default for it, so the same url
     * gives the same path while that default location is unchanged.
     */
    public String createPath(String url){
        // TextUtils.isEmpty treats both null and "" as empty, and no path is computed for either,
        // so callers must handle a null result.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return FileDownloadUtils.getDefaultSaveFilePath(url);
    }
    /**
     * Chains getUrl, createPath and generateId: roomId becomes a zip url, the url becomes a
     * default path, and the pair becomes an int id. createPath cannot return null here because
     * getUrl's result always ends in ".zip". The id is derived rather than stored, so the same
     * roomId gives the same id across runs only while BASE_URL and the default save path stay the
     * same.
     */
    public int getLiveId(String roomId){
        String liveUrl = getUrl(roomId);
        String liveFilePath = createPath(liveUrl);
        return FileDownloadUtils.generateId(liveUrl, liveFilePath);
    }
    /**
     * 生成一個支持斷點續傳的 ID
     * @param url 下載 URL
     * @param path The path of the file.
     */
    public int getLiveId(String url,String path){
        // Same derivation as the one-argument overload, but with a path chosen by the caller
        // instead of the default one.
        return FileDownloadUtils.generateId(url, path);
    }
    /**
     * 删除直播下载记录
     *
     * @param liveId
     */
    public void deleteDownloadLiveFile(int liveId) {
        // Removes every downloadlive row with that liveid; an id with no row deletes nothing and
        // raises no error. Only the database record goes; no file on disk is touched here.
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("delete from downloadlive where liveid=?", new Object[] { liveId });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刪除下載視頻,根據vid刪除
     */
    public void deleteDownloadFile(PolyvDownloadInfo info) {
        // Deletes by vid alone, so rows for every bitrate of that video are removed together, not
        // only the one matching info's bitrate.
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("delete from downloadlist where vid=?", new Object[] { info.getVid() });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delete for callers holding only the vid; a null vid binds as SQL NULL, and since
     * vid=NULL is never true in SQL, nothing is deleted.
     */
    public void deleteDownloadFile(String vid) {
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("delete from downloadlist where vid=?", new Object[] { vid });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*
        修改更新直播下载状态
     */
    public void updateLiveTaskStatus(LiveInfoDbBean videoInfoDbBean, int isload) {
        // Only isload changes; percent and total are written separately by updatePercentLive.
        // isDownloadCommplet reads any nonzero isload as done, while getDownloadLiveFilesById
        // keeps only isload 1, so a value such as 2 counts as complete in the first and is left
        // out of the second.
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("update downloadlive set isload=? where liveid=?", new Object[] { isload,videoInfoDbBean.getId()});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /*
       修改更新直播已看状态
    */
    public void updateLiveSeeStatus(LiveInfoDbBean videoInfoDbBean) {
        // Sets see to the fixed value 1 on every row with the bean's id; no update in this class
        // clears it, only a later replace carrying a different see value.
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("update downloadlive set see=? where liveid=?", new Object[] { 1,videoInfoDbBean.getId()});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /*
       更新下载百分比
    */
    public void updatePercentLive(int liveId, long percent, long total) {
        // Writes progress for every row with liveId. With percent 2048 and total 2048 the row
        // meets the finished test and moves from getDownloadLiveFiles(2) to
        // getDownloadLiveFiles(1); isload is left as it was, so isDownloadCommplet still depends
        // on updateLiveTaskStatus.
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("update downloadlive set percent=?,total=? where liveid=?", new Object[] { percent, total, liveId });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 更新下載百分比
     */
    public void updatePercent(PolyvDownloadInfo info, long percent, long total) {
        // Matches on vid only, so all bitrate rows of that video get the same progress. A row
        // leaves the unfinished list once percent equals a positive total, for example percent
        // 9000 of total 9000.
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("update downloadlist set percent=?,total=? where vid=?", new Object[] { percent, total, info.getVid() });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新已看状态
     *
     * @param info
     */
    public void updateSee(PolyvDownloadInfo info) {
        // Marks every row with info's vid as viewed by setting see to 1, whatever its bitrate.
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("update downloadlist set see=?where vid=?", new Object[] { 1, info.getVid() });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update as the PolyvDownloadInfo overload, taking the vid from a CourseVo instead.
     */
    public void updatePercent(CourseVo vo, long percent, long total) {
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("update downloadlist set percent=?,total=? where vid=?", new Object[] { percent, total, vo.getVid() });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理全部完成项
     */
    public void truncate() {
        // Deletes only finished video rows, using the same test as getDownloadFiles(1): a row with
        // total 500 and percent 500 goes, one with total 0 and percent 0 stays. downloadlive and
        // the PDF tables are untouched, and this code removes no files on disk.
        try {
            db = dbOpenHepler.getWritableDatabase();
            db.execSQL("delete from downloadlist where total > 0 AND total = percent");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 直播下载完成
     */
    public boolean isDownloadCommplet(LiveInfoDbBean videoInfoDbBean) {
        // Looks only at isload, not at percent and total, so a live row whose progress is complete
        // still reports false until updateLiveTaskStatus sets a nonzero isload. No matching row,
        // or any exception, yields false.
        try {
            db = dbOpenHepler.getWritableDatabase();
            String sql = "select isload";
            sql = sql + " from downloadlive where liveid=" + videoInfoDbBean.getId();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                // If several rows share the liveid, the first one with a nonzero isload returns
                // true; the loop ends with false only when none has it.
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndex("isload")) != 0) {
                        return true;
                    }
                }
                return false;
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 检查直播是否已经加入下载
     *
     */
    public boolean isAddLive(LiveInfoDbBean videoInfoDbBean) {
        // True when at least one downloadlive row has this liveid, whatever its progress or
        // isload. A query error is printed and reported as false, the same answer as no row.
        try {
            db = dbOpenHepler.getWritableDatabase();
            String sql = "select ";
            sql = sql + "*" + " from downloadlive where liveid=" + videoInfoDbBean.getId();

            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                // Only whether the count is below 1 matters; the number of matching rows is not
                // used.
                int count = cursor.getCount();
                if (count < 1) {
                    return false;
                } else {
                    return true;
                }
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 檢查相同vid的視頻，相同碼率下有沒有被下載過
     *
     * @param info
     * @return
     */
    public boolean isAdd(PolyvDownloadInfo info) {
        // A video counts as added only for the same vid and bitrate: vid "v1" stored at bitrate 1
        // makes this true for a v1 info with bitrate 1 and false for bitrate 2. vid is bound as an
        // argument while bitrate is written into the SQL text.
        try {
            db = dbOpenHepler.getWritableDatabase();
            String sql = "select ";
            sql = sql + "vid,duration,filesize,bitrate" + " from downloadlist where vid=? and bitrate=" + info.getBitrate();

            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[] { info.getVid() });
                int count = cursor.getCount();
                if (count < 1) {
                    return false;
                } else {
                    return true;
                }
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查某个vid的视频在码率2下是否已加入下载
     *
     * @param vid
     * @return
     */
    public boolean isAdd(String vid) {
        // Fixed to bitrate 2, so a vid stored only at another bitrate gives false. Errors are
        // printed and also reported as false, so false does not prove the row is absent.
        try {
            db = dbOpenHepler.getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select " + "vid,duration,filesize,bitrate" + " from downloadlist where vid=? and bitrate=2", new String[] { vid });
                int count = cursor.getCount();
                if (count < 1) {
                    return false;
                } else {
                    return true;
                }
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 獲取直播下載隊列或者下載完成隊列，加入List
     *
     * @param state 0 ,所有的数据
     *              1 , 下载完成
     *              2, 下载中或未开始
     * @return
     */
    public List<LiveInfoDbBean> getDownloadLiveFiles(int state) {
        // Builds the SQL from state, runs it and turns each row into a LiveInfoDbBean. With no
        // ORDER BY, the order is whatever SQLite returns. Exceptions from the query are not caught
        // and reach the caller, though the finally still closes the cursor.
        List<LiveInfoDbBean> videoInfoDbBeans = new ArrayList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from downloadlive ";
        switch (state) {
            // default shares the branch with case 0, so an unknown state such as 5 or -1 returns
            // every row rather than an empty list.
            default:
            case 0:
                // all
                break;
            case 1:
                // Finished needs a positive total: a row with total 0 and percent 0 is not
                // finished even though the two are equal.
                sql = sql + " WHERE total > 0 AND total = percent"; // 下载完成
                break;
            case 2:
                // Unfinished means any row not counted as finished above, including rows whose
                // total is not known yet.
                sql = sql + " WHERE NOT (total > 0 AND total = percent)"; // 下载中或未开始
                break;
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int liveId = cursor.getInt(cursor.getColumnIndex("liveid"));
                // The courseid column is read into roomId and passed to setCourseId, while the
                // roomid column goes through streamId to setRoomId; the local names differ from
                // the columns they hold.
                int roomId = cursor.getInt(cursor.getColumnIndex("courseid"));
                String streamId = cursor.getString(cursor.getColumnIndex("roomid"));
                String speed = cursor.getString(cursor.getColumnIndex("speed"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String liveImage = cursor.getString(cursor.getColumnIndex("liveimage"));
                String startTime = cursor.getString(cursor.getColumnIndex("starttime"));
                String endTime = cursor.getString(cursor.getColumnIndex("endtime"));
                String header = cursor.getString(cursor.getColumnIndex("header"));
                int isload = cursor.getInt(cursor.getColumnIndex("isload"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                long percent = cursor.getLong(cursor.getColumnIndex("percent"));
                long total = cursor.getLong(cursor.getColumnIndex("total"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                int cnum = cursor.getInt(cursor.getColumnIndex("cnum"));
                int see = cursor.getInt(cursor.getColumnIndex("see"));
                LiveInfoDbBean videoInfoDbBean = new LiveInfoDbBean();
                videoInfoDbBean.setId(liveId);
                videoInfoDbBean.setCourseId(roomId);
                videoInfoDbBean.setRoomId(streamId);
                videoInfoDbBean.setSpeed(speed);
                videoInfoDbBean.setName(name);
                videoInfoDbBean.setLiveImage(liveImage);
                videoInfoDbBean.setStartTime(startTime);
                videoInfoDbBean.setEndTime(endTime);
                videoInfoDbBean.setIsload(isload);
                videoInfoDbBean.setUrl(url);
                videoInfoDbBean.setPath(path);
                videoInfoDbBean.setHeader(header);
                videoInfoDbBean.setPercent(percent);
                videoInfoDbBean.setTotal(total);
                videoInfoDbBean.setCnum(cnum);
                videoInfoDbBean.setSee(see);
                videoInfoDbBeans.add(videoInfoDbBean);
            }
            return  videoInfoDbBeans;
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 根据课程ID 获取已下载完成的缓存视频
     *
     * @param courseid
     * @return
     */
    public List<LiveInfoDbBean> getDownloadLiveFilesById(int courseid) {
        // Selects rows with isload exactly 1 in SQL, then keeps only those whose courseid equals
        // the argument in Java, so every isload 1 row of every course is read before filtering.
        // With courseid 7, a row with isload 1 and courseid 7 is returned; rows with isload 1 and
        // courseid 3, or isload 0 and courseid 7, are not. Progress columns play no part.
        List<LiveInfoDbBean> videoInfoDbBeans = new ArrayList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from downloadlive ";
        sql = sql + " WHERE isload=1 ";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int liveId = cursor.getInt(cursor.getColumnIndex("liveid"));
                int roomId = cursor.getInt(cursor.getColumnIndex("courseid"));
                // The remaining columns are read and a bean is built only for rows that pass this
                // check.
                if (roomId == courseid) {
                    String streamId = cursor.getString(cursor.getColumnIndex("roomid"));
                    String speed = cursor.getString(cursor.getColumnIndex("speed"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String liveImage = cursor.getString(cursor.getColumnIndex("liveimage"));
                    String startTime = cursor.getString(cursor.getColumnIndex("starttime"));
                    String endTime = cursor.getString(cursor.getColumnIndex("endtime"));
                    int isload = cursor.getInt(cursor.getColumnIndex("isload"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    long percent = cursor.getLong(cursor.getColumnIndex("percent"));
                    long total = cursor.getLong(cursor.getColumnIndex("total"));
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    String header = cursor.getString(cursor.getColumnIndex("header"));
                    int cnum = cursor.getInt(cursor.getColumnIndex("cnum"));
                    int see = cursor.getInt(cursor.getColumnIndex("see"));
                    LiveInfoDbBean videoInfoDbBean = new LiveInfoDbBean();
                    videoInfoDbBean.setId(liveId);
                    videoInfoDbBean.setCourseId(roomId);
                    videoInfoDbBean.setRoomId(streamId);
                    videoInfoDbBean.setSpeed(speed);
                    videoInfoDbBean.setName(name);
                    videoInfoDbBean.setLiveImage(liveImage);
                    videoInfoDbBean.setStartTime(startTime);
                    videoInfoDbBean.setEndTime(endTime);
                    videoInfoDbBean.setIsload(isload);
                    videoInfoDbBean.setUrl(url);
                    videoInfoDbBean.setPath(path);
                    videoInfoDbBean.setSee(see);
                    videoInfoDbBean.setHeader(header);
                    videoInfoDbBean.setPercent(percent);
                    videoInfoDbBean.setTotal(total);
                    videoInfoDbBean.setCnum(cnum);
                    videoInfoDbBeans.add(videoInfoDbBean);
                }
            }
            return  videoInfoDbBeans;
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 獲取下載隊列，加入LinkedList
     */
    public LinkedList<PolyvDownloadInfo> getDownloadFiles() {
        // Same as getDownloadFiles(0): every downloadlist row, finished or not.
        return getDownloadFiles(0);
    }

    /**
     * 獲取下載隊列或者下載完成隊列，加入LinkedList
     *
     * @param completed
     *                  0 取全部,1完成的, 2下载中/未开始的
     * @return
     */
    public LinkedList<PolyvDownloadInfo> getDownloadFiles(int completed) {
        // Rows are added with addLast, so the list keeps cursor order, and an empty table gives an
        // empty list. Query exceptions are not caught and reach the caller after the cursor is
        // closed.
        LinkedList<PolyvDownloadInfo> list = new LinkedList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from downloadlist";
        switch (completed) {
            // As in the live query, default shares case 0, so unknown values return all rows.
            default:
            case 0:
                // all
                break;
            case 1:
                sql = sql + " WHERE total > 0 AND total = percent"; // 已完成的
                break;
            case 2:
                // The NOT covers the whole test: total 0 with percent 0 is unfinished, and so is
                // total 800 with percent 300.
                sql = sql + " WHERE NOT (total > 0 AND total = percent)"; // 下载中/未开始的
                break;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int courseid = cursor.getInt(cursor.getColumnIndex("courseid"));
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String speed = cursor.getString(cursor.getColumnIndex("speed"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String logourl = cursor.getString(cursor.getColumnIndex("logo"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                long filesize = cursor.getLong(cursor.getColumnIndex("filesize"));
                String startTime = cursor.getString(cursor.getColumnIndex("starttime"));
                String endTime = cursor.getString(cursor.getColumnIndex("endtime"));
                int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
                long percent = cursor.getLong(cursor.getColumnIndex("percent"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                long total = cursor.getLong(cursor.getColumnIndex("total"));
                String header = cursor.getString(cursor.getColumnIndex("header"));
                int cnum = cursor.getInt(cursor.getColumnIndex("cnum"));
                int see = cursor.getInt(cursor.getColumnIndex("see"));
                // courseid, vid, duration, filesize, bitrate and header go through the
                // constructor; the other columns are applied by the setters that follow.
                PolyvDownloadInfo info = new PolyvDownloadInfo(courseid, vid, duration, filesize, bitrate, header);
                info.setSpeed(speed);
                info.setCourseid(courseid);
                info.setPercent(percent);
                info.setTitle(title);
                info.setLogo(logourl);
                info.setTotal(total);
                info.setSee(see);
                info.setStartTime(startTime);
                info.setEndTime(endTime);
                info.setType(type);
                info.setCnum(cnum);
                list.addLast(info);
            }
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据课程ID 获取已下载完成的缓存视频
     *
     * @param courseid
     *                 课程ID
     * @return
     */
    public LinkedList<PolyvDownloadInfo> getDownloadFilesCompletByCourseId(int courseid) {
        // Combines the finished test in SQL with a courseid check in Java. For courseid 12, a
        // finished row of course 12 is returned; an unfinished row of course 12 and a finished row
        // of course 5 are not. With no ORDER BY, the order follows the cursor.
        LinkedList<PolyvDownloadInfo> list = new LinkedList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from downloadlist";
        sql = sql + " WHERE total > 0 AND total = percent"; // 已完成的

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int cid = cursor.getInt(cursor.getColumnIndex("courseid"));
                // The remaining columns are read and an object is built only for rows of the
                // requested course.
                if (cid == courseid) {
                    String vid = cursor.getString(cursor.getColumnIndex("vid"));
                    String speed = cursor.getString(cursor.getColumnIndex("speed"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String logourl = cursor.getString(cursor.getColumnIndex("logo"));
                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                    long filesize = cursor.getLong(cursor.getColumnIndex("filesize"));
                    String startTime = cursor.getString(cursor.getColumnIndex("starttime"));
                    String endTime = cursor.getString(cursor.getColumnIndex("endtime"));
                    int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
                    long percent = cursor.getLong(cursor.getColumnIndex("percent"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    long total = cursor.getLong(cursor.getColumnIndex("total"));
                    String header = cursor.getString(cursor.getColumnIndex("header"));
                    int cnum = cursor.getInt(cursor.getColumnIndex("cnum"));
                    int see = cursor.getInt(cursor.getColumnIndex("see"));
                    PolyvDownloadInfo info = new PolyvDownloadInfo(cid, vid, duration, filesize, bitrate, header);
                    info.setSpeed(speed);
                    info.setCourseid(cid);
                    info.setPercent(percent);
                    info.setTitle(title);
                    info.setLogo(logourl);
                    info.setSee(see);
                    info.setTotal(total);
                    info.setStartTime(startTime);
                    info.setEndTime(endTime);
                    info.setType(type);
                    info.setCnum(cnum);
                    list.addLast(info);
                }
            }
            return list;
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 获取下载中和已经完成的所有视频数据
     *
     * @param completed
     *                  //0 取全部,1完成的, 2下载中/未开始的
     *
     * @return
     */
    public LinkedList<PolyvDownloadInfo> getDownloadFilesAll(int completed) {
        // Runs the same query as getDownloadFiles(int) for the same completed value and builds
        // PolyvDownloadInfo objects from the same columns. Here the course id comes only from the
        // constructor, with no extra setCourseid call. Exceptions reach the caller after the
        // cursor closes.
        LinkedList<PolyvDownloadInfo> videoInfoDbBeans = new LinkedList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from downloadlist";
        switch (completed) {
            // Unknown completed values fall through to the unfiltered query.
            default:
            case 0:
                // all
                break;
            case 1:
                sql = sql + " WHERE total > 0 AND total = percent"; // 已完成的
                break;
            case 2:
                sql = sql + " WHERE NOT (total > 0 AND total = percent)"; // 下载中/未开始的
                break;
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String video_id = cursor.getString(cursor.getColumnIndex("vid"));
                int id = cursor.getInt(cursor.getColumnIndex("courseid"));
                String stream = cursor.getString(cursor.getColumnIndex("speed"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String header = cursor.getString(cursor.getColumnIndex("header"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                String startTime = cursor.getString(cursor.getColumnIndex("starttime"));
                String endTime = cursor.getString(cursor.getColumnIndex("endtime"));
                long film_size = cursor.getLong(cursor.getColumnIndex("filesize"));
                int local_bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
                long percent = cursor.getLong(cursor.getColumnIndex("percent"));
                long total = cursor.getLong(cursor.getColumnIndex("total"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int cnum = cursor.getInt(cursor.getColumnIndex("cnum"));
                int see = cursor.getInt(cursor.getColumnIndex("see"));
                PolyvDownloadInfo videoInfoDbBean = new PolyvDownloadInfo(id,video_id,duration,film_size,local_bitrate,header);
                videoInfoDbBean.setSpeed(stream);
                videoInfoDbBean.setPercent(percent);
                videoInfoDbBean.setTitle(title);
                videoInfoDbBean.setLogo(logo);
                videoInfoDbBean.setTotal(total);
                videoInfoDbBean.setSee(see);
                videoInfoDbBean.setStartTime(startTime);
                videoInfoDbBean.setEndTime(endTime);
                videoInfoDbBean.setType(type);
                videoInfoDbBean.setCnum(cnum);
                videoInfoDbBeans.addLast(videoInfoDbBean);
            }
            return  videoInfoDbBeans;
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /********************************* pdf数据库操作 start *********************************/
    /**
     * 增添pdf至數據庫
     */
    public void addPdfFile(ZhiLiaoBean.MaterialsBean materialsBean) {
        // Writes into pdf_file with replace, so a clash on the table's keys swaps the old row for
        // this one; otherwise a new row is added.
        try {
            db = dbOpenHepler.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("courseid",materialsBean.getCourseId());
            values.put("pdfid",materialsBean.getId());
            values.put("title",materialsBean.getTitle());
            values.put("url",materialsBean.getUrl());
            values.put("localurl",materialsBean.getLocalUrl());
            // The downloaded flag is stored as 1 or 0, and the readers turn it back into a boolean
            // by testing state==1.
            values.put("state",(materialsBean.isDownloaded()?1:0));
            // replace returns -1 on failure instead of throwing, so the logged rowId is where a
            // failed write shows.
            long rowId = db.replace("pdf_file",null,values);
            Log.e(TAG, "pdf_file: 数据库变动 " + rowId );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 增添直聊pdf至數據庫
     */
    public void addZhiLiaoPdfFile(ZhiLiaoBean.MaterialsBean materialsBean) {
        // Same mapping as addPdfFile but into zhiliao_pdf_file. The two tables are filled and read
        // separately, so a PDF added here does not appear in the pdf_file queries.
        try {
            db = dbOpenHepler.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("courseid",materialsBean.getCourseId());
            values.put("pdfid",materialsBean.getId());
            values.put("title",materialsBean.getTitle());
            values.put("url",materialsBean.getUrl());
            values.put("localurl",materialsBean.getLocalUrl());
            values.put("state",(materialsBean.isDownloaded()?1:0));
            long rowId = db.replace("zhiliao_pdf_file",null,values);
            Log.e(TAG, "zhiliao_pdf_file: 数据库变动 " + rowId );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据课程ID 获取下载中和已经完成的pdf数据
     */
    public LinkedList<ZhiLiaoBean.MaterialsBean> getDownloadPdfById(int courseid) {
        // Returns every pdf_file row for the course, downloaded or not; callers tell them apart by
        // the downloaded flag. Unlike the zhiliao variant, exceptions are not caught and reach the
        // caller after the cursor closes.
        LinkedList<ZhiLiaoBean.MaterialsBean> pdfList = new LinkedList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from pdf_file ";
        // courseid is an int, so concatenation yields plain SQL such as WHERE courseid =7.
        sql = sql + " WHERE courseid =" +courseid;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ZhiLiaoBean.MaterialsBean materialsBean = new ZhiLiaoBean.MaterialsBean();
                materialsBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseid")));
                materialsBean.setId(cursor.getString(cursor.getColumnIndex("pdfid")));
                materialsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                materialsBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                materialsBean.setLocalUrl(cursor.getString(cursor.getColumnIndex("localurl")));
                materialsBean.setDownloaded(cursor.getInt(cursor.getColumnIndex("state"))==1);
                pdfList.add(materialsBean);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pdfList;
    }

    /**
     * 根据课程ID 获取直聊下载中和已经完成的pdf数据
     */
    public LinkedList<ZhiLiaoBean.MaterialsBean> getDownloadZhiLiaoPdfById(int courseid) {
        // Same query as getDownloadPdfById against zhiliao_pdf_file, but any exception is printed
        // and the list built so far is returned. A failure partway through the read therefore
        // gives a partial or empty list rather than an error.
        LinkedList<ZhiLiaoBean.MaterialsBean> pdfList = new LinkedList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from zhiliao_pdf_file ";
        sql = sql + " WHERE courseid =" +courseid;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ZhiLiaoBean.MaterialsBean materialsBean = new ZhiLiaoBean.MaterialsBean();
                materialsBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseid")));
                materialsBean.setId(cursor.getString(cursor.getColumnIndex("pdfid")));
                materialsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                materialsBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                materialsBean.setLocalUrl(cursor.getString(cursor.getColumnIndex("localurl")));
                materialsBean.setDownloaded(cursor.getInt(cursor.getColumnIndex("state"))==1);
                pdfList.add(materialsBean);
            }
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pdfList;
    }

    /**
     * 根据pdfId 删除直聊pdf记录
     *
     * @param pdfId
     */
    public  void delDownloadZhiLiaoPdfById(int courseid,String pdfId) {
        // Deletes every zhiliao_pdf_file row whose pdfid equals pdfId. There is no catch here, so
        // an SQLException reaches the caller.
        db = dbOpenHepler.getWritableDatabase();
        String sql = "delete from ";
        sql = sql + " zhiliao_pdf_file where pdfid = ?";
        db.execSQL(sql, new Object[] { pdfId });
    }

    /**
     * 根据页码 获取已下载完成的pdf缓存文件
     *
     * @param pageId 页码
     * @return
     */
    public LinkedList<ZhiLiaoBean.MaterialsBean> getDownloadPdfByPage(int pageId) {
        // Reads pdf_file in cursor order and returns at most 15 rows, because i starts at 1 and
        // the loop stops once it reaches 16. pageId works as a cursor position: with 20 rows and
        // pageId 1, the cursor is moved to position 0, the loop's first moveToNext steps to
        // position 1, and the rows at positions 1 to 15 are returned.
        LinkedList<ZhiLiaoBean.MaterialsBean> pdfList = new LinkedList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from pdf_file";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // This first moveToNext only checks that the table has rows; an empty table gives an
            // empty list.
            if (cursor.moveToNext()) {
                // pageId must be below the row count, so with 20 rows a pageId of 20 or more gives
                // an empty list.
                if (pageId < cursor.getCount()) {
                    // A pageId of 0 or less puts the cursor before the first row, so the loop then
                    // starts from position 0.
                    cursor.moveToPosition(pageId - 1);
                    int i = 1;
                    while (cursor.moveToNext() && i < 16) {
                        ZhiLiaoBean.MaterialsBean materialsBean = new ZhiLiaoBean.MaterialsBean();
                        materialsBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseid")));
                        materialsBean.setId(cursor.getString(cursor.getColumnIndex("pdfid")));
                        materialsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        materialsBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        materialsBean.setLocalUrl(cursor.getString(cursor.getColumnIndex("localurl")));
                        materialsBean.setDownloaded(cursor.getInt(cursor.getColumnIndex("state"))==1);
                        pdfList.add(materialsBean);
                        ++i;
                    }
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return pdfList;
    }

    /**
     * 获取所有pdf文件集合
     *
     * @return
     */
    public LinkedList<ZhiLiaoBean.MaterialsBean> getDownloadPdfAll() {
        // Returns every pdf_file row in cursor order; zhiliao_pdf_file rows are not included.
        // Exceptions reach the caller after the cursor closes.
        LinkedList<ZhiLiaoBean.MaterialsBean> pdfList = new LinkedList<>();
        db = dbOpenHepler.getWritableDatabase();
        String sql = "select ";
        sql = sql + " * from pdf_file";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ZhiLiaoBean.MaterialsBean materialsBean = new ZhiLiaoBean.MaterialsBean();
                materialsBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseid")));
                materialsBean.setId(cursor.getString(cursor.getColumnIndex("pdfid")));
                materialsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                materialsBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                materialsBean.setLocalUrl(cursor.getString(cursor.getColumnIndex("localurl")));
                materialsBean.setDownloaded(cursor.getInt(cursor.getColumnIndex("state"))==1);
                pdfList.add(materialsBean);
            }
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return pdfList;
    }


    /**
     * 根据pdfId 删除已下载的pdf缓存记录
     *
     * @param pdfId pdfId
     */
    public void delDownPdf(String pdfId) {
        // Removes rows with that pdfid in every course; the two-argument overload limits the
        // delete to one course. SQLException is not caught here.
        db = dbOpenHepler.getWritableDatabase();
        String sql = "delete from ";
        sql = sql + " pdf_file where pdfid = ?";
        db.execSQL(sql, new Object[] { pdfId });
    }

    /**
     * 根据课程id和pdfId 删除已下载的pdf缓存记录
     */
    public void delDownPdf(int courseId, String pdfId) {
        // Both conditions must hold, so the same pdfid under another course is kept: deleting
        // course 3 with "p1" leaves course 4 with "p1" in place.
        db = dbOpenHepler.getWritableDatabase();
        db.execSQL("delete from pdf_file where courseid = ? and pdfid = ?", new Object[] { courseId, pdfId });
    }


    /********************************* pdf数据库操作 end ***********************************/


}
