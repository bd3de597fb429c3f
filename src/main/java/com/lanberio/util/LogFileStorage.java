/*
 * Keeps a single process-wide instance that holds the application context and reads, writes and
 * deletes the log file whose name comes from LogCollectorUtility.getMid. Internal saves always
 * replace the file, and external saves may append; each save closes its stream in a finally block
 * and reports any failure as false. getUploadLogFile and deleteUploadLogFile touch only the
 * internal copy, while deleteSdcardLog removes the external one, so the two copies are handled
 * separately.
 */
package com.lanberio.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes and deletes one log file named after the mid value, with a ".log" suffix, either in
 * internal files storage or in a "lanberio" folder on external storage.
 */
public class LogFileStorage{
	private static final String TAG = LogFileStorage.class.getName();
	private Context mContext;
	/**
	 * Created lazily by getInstance, so the context passed on the first call decides which
	 * application context is kept.
	 */
	private static LogFileStorage sInstance = null;
	
	private static final String CHARSET = "UTF-8";
	
	public static final String LOG_SUFFIX = ".log";
	
	private LogFileStorage(Context context) {
		// Keeping the application context rather than the passed one stops the singleton from
		// holding an activity alive.
		mContext = context.getApplicationContext();
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized LogFileStorage getInstance(Context context){
		if(sInstance == null){
			sInstance = new LogFileStorage(context);
		}
		
		return sInstance;
	}
	
	/**
	 * Returns the internal file only when it exists. It returns null when there is no context or
	 * no file, so callers can test whether there is anything to upload.
	 */
	public File getUploadLogFile(){
		if(mContext == null){
			return null;
		}
		
		File tempFile;
        File filesDir = mContext.getFilesDir();
        tempFile = new File(filesDir, LogCollectorUtility.getMid(mContext) + LOG_SUFFIX);
        if(tempFile.exists()){
        	return tempFile;
        }else{
        	return null;
        }	        
	}
	
	public boolean deleteUploadLogFile(){
		File tempFile;
        File filesDir = mContext.getFilesDir();
        tempFile = new File(filesDir, LogCollectorUtility.getMid(mContext) + LOG_SUFFIX);
        
        // File.delete also returns false when the file does not exist, so false does not always
        // mean a failed delete.
        return tempFile.delete();
	}
	
	/**
	 * Always overwrites the internal file. It returns false for empty input, a failed write or a
	 * failed close.
	 */
	public boolean saveLogFile2Internal(String log){
		if(TextUtils.isEmpty(log)){
			return false;
		}
		
		FileOutputStream fos = null;
		boolean ret = true;
		try{
            File tempFile;
            File filesDir = mContext.getFilesDir();
            // The directory is created first because opening the stream fails when its parent is
            // missing.
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            tempFile = new File(filesDir, LogCollectorUtility.getMid(mContext) + LOG_SUFFIX);
            // Opening with append set to false truncates the previous log.
            fos = new FileOutputStream(tempFile, false);
            fos.write(log.getBytes(CHARSET));
        } catch (Exception e) {
        	ret = false;
        	Log.e(TAG, "saveLogFile2Internal failed!");
            e.printStackTrace();
        }  finally {
            try {
            	if(fos != null){
            		fos.close();
            		fos = null;
            	}
            } catch (Exception e) {
            	ret = false;
            	Log.e(TAG, "saveLogFile2Internal failed!");
                e.printStackTrace();
            }
        }
		
		return ret;
	}
	
	/**
	 * With is_append set, new text is added after the existing content. As with the internal save,
	 * a failed write makes the result false.
	 */
	public boolean saveLogFile2SDcard(String log, boolean is_append){
		// Empty text and missing external storage both return false and log the same message.
		if(!LogCollectorUtility.isSDcardExsit() || TextUtils.isEmpty(log)){
			Log.e(TAG, "sdcard not exist");
			return false;
		}
		
		FileOutputStream fos = null;
		boolean ret = true;
		
		try{
            File tempFile;
            File filesDir = getExternalLogDir();
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            tempFile = new File(filesDir, LogCollectorUtility.getMid(mContext) + LOG_SUFFIX);
            Log.e(TAG, tempFile.getPath());
            
            fos = new FileOutputStream(tempFile, is_append);
            fos.write(log.getBytes(CHARSET));
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
            Log.e(TAG, "saveLogFile2SDcard failed!");
        }  finally {
            try {
            	if(fos != null){
            		fos.close();
            		fos = null;
            	}
            } catch (Exception e) {
            	ret = false;
                e.printStackTrace();
                Log.e(TAG, "saveLogFile2SDcard failed!");
            }
        }
		
		
		return ret;
	}
	
	private File getExternalLogDir(){
		// Joins the external storage root, a separator and "lanberio", so a root "/sdcard" gives
		// "/sdcard/lanberio".
		String sdcard = Environment.getExternalStorageDirectory().getPath() + File.separator + "lanberio";
		File path = new File(sdcard);
		Log.d(TAG, path.getPath());
		return path;
	}
	
	public void deleteSdcardLog(){
		 File tempFile;
         File filesDir = getExternalLogDir();
         tempFile = new File(filesDir, LogCollectorUtility.getMid(mContext) + LOG_SUFFIX);
         try{
        	 // The boolean result of delete is ignored, so a missing file passes silently.
        	 tempFile.delete();
         }catch(Exception e){
        	 Log.d(TAG, "deleteSdcardLog fail!");
        	 e.printStackTrace();
         }
	}
}
