/*
 * Appends timestamped text lines to dby.log at the root of external storage through one shared
 * instance. The file is created once, when getInstance first runs and the nested holder class is
 * initialized, and only if external storage is present. record then writes only while the file
 * exists as a regular file, so calls made without storage do nothing.
 */
package com.lanberio.util;

import android.os.Environment;
import android.util.Log;

import com.valsafen.dbysdk.BuildConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AnalysisUtils { //统计

    private File userLogFile;

    private AnalysisUtils(){
        userLogFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dby.log");
        if(LogCollectorUtility.isSDcardExsit()){
            if(!userLogFile.exists() || userLogFile.isDirectory()){ // 检测是否存在日志文件，如果不存在创建
                try {
                    if(userLogFile.createNewFile()){
                        if(BuildConfig.DEBUG)Log.d("AnalysisUtils","create log file success ");
                    }else{
                        if(BuildConfig.DEBUG)Log.d("AnalysisUtils","create log file fail");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if(BuildConfig.DEBUG)Log.d("AnalysisUtils","sdcard not exist");


    }

    public final static AnalysisUtils getInstance() {
        return AnalysisUtils.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AnalysisUtils INSTANCE = new AnalysisUtils();
    }

    /**
     * Synchronized so that concurrent callers do not interleave writes; each entry is the time,
     * then "--->", then str.
     */
    public synchronized void record(String str){
        if(userLogFile.exists() && userLogFile.isFile()){
            // "HH" is a 24-hour clock, so 01:00 and 13:00 log differently.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(new Date());
            time = time + "--->" + str;
            FileUtil.writeString(userLogFile,time);
        }
    }
}
