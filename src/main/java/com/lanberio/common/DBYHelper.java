/*
 * Singleton that sets up the SDK for one app process: the process name stored in preferences on
 * the first run decides where setup runs, and setup is skipped in any other process. initDBY keeps
 * the context that every later step reads, then collects memory and package info, installs the
 * crash handler, loads the remote configuration, starts file logging and trims the playback cache.
 * Configuration loading first fetches a version string, then either downloads and caches the JSON
 * for a new version or parses the cached file. Log upload, cache trimming and config parsing run
 * later on ThreadPoolManager threads or OkhttpUtils callbacks, so they can finish after initDBY
 * returns.
 */
package com.lanberio.common;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.lanberio.bean.NormalLog;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.ConnectUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.DBYCrashHandler;
import com.lanberio.util.FileUtil;
import com.lanberio.util.JsonUtils;
import com.lanberio.util.OkhttpUtils;
import com.lanberio.util.PermissionsUtils;
import com.lanberio.util.PreferencesUtils;
import com.lanberio.util.ThreadPoolManager;
import com.lanberio.util.log.LogUtils;

import java.io.File;
import java.io.IOException;

public class DBYHelper {
    /**
     * Preferences key for the last config version seen from the server; getJsonFromUrl clears it
     * on a failed download so the next online start downloads again.
     */
    private static final String VERSIONCODE = "VERSIONCODE";
    /**
     * Overwritten with the context package name by getApplicationInfo; keeps its initial value
     * only if that never runs.
     */
    public static String packagename = "defalut";
    public static String appName = "";
    public static String mVersionName;
    private static final String PACKAGE = "package";
    public Context context;
    private String mVersioncode;
    /**
     * Available memory in bytes from the last getRunningAppProcessInfo call, clamped to int range;
     * 0 until initDBY runs.
     */
    private int meused = 0;
    /**
     * Name of the file in the app's private files dir that caches the config JSON; getJsonFromUrl
     * writes it, readLocalConfig and getVersionCode read it.
     */
    private String configFileName = "verconfigfile";

    public static DBYHelper getInstance() {
        return DBYHelperHolder.instane;
    }


    /**
     * Must run before any method that reads context; the fields it sets stay for the process
     * lifetime.
     */
    public void initDBY(Context context) {
        this.context = context;
        // On the first run nothing is stored, so the current process name is saved and accepted;
        // later starts in a process with a different name stop at the check below.
        String aPackage = PreferencesUtils.getString(this.context, PACKAGE);
        String curProcessName = getCurProcessName(context);
        if (aPackage == null || "".equals(aPackage)) {
            PreferencesUtils.putString(this.context, PACKAGE, curProcessName);
            aPackage = curProcessName;
        }
        if (!aPackage.equals(curProcessName)) {
            return;
        }
        getRunningAppProcessInfo();
        getApplicationInfo();
        DBYCrashHandler.getInstance().init(this.context);
        initConfigFile();
        initFileLog();
        checkPlaybackCache();
    }

    /**
     * Runs on a pool thread; when the directory total exceeds 200 * 1024 * 1024 = 209,715,200
     * bytes the whole path is deleted, and at or under that size nothing is removed.
     */
    private void checkPlaybackCache() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    File file = new File(Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE);
                    if (file.exists()) {
                        long size = FileUtil.sizeOfDirectory(file);
                        if (size > 200 * 1024 * 1024) {
                            FileUtil.deleteFile(Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 上传日志文件
     */
    public void uploadLogFile(final String dir) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A missing path or a plain file does nothing; only a directory's entries are
                // read.
                File file = new File(dir);
                if (!file.exists()) {
                    return;
                }
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // Every entry whose name contains ".log" anywhere is appended, in listFiles
                    // order, into one message.
                    StringBuffer sb = new StringBuffer();
                    if (files != null) {
                        for (File child : files) {
                            if (child.getName().contains(".log")) {
                                String logText = FileUtil.readFile(child);
                                sb.append(logText);
                            }
                        }
                    }
                    if (sb.length() == 0) {
                        return;
                    }
                    // files is non-null here, because a non-empty buffer can only come from the
                    // loop over files; logs are deleted only when the upload returns true, so a
                    // failed upload keeps them for the next start.
                    boolean uploaded = uploadFileLog(sb);
                    if (uploaded) {
                        for (File child : files) {
                            if (child.getName().contains(".log")) {
                                FileUtil.deleteFile(child.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Wraps the text and device info in a NormalLog, serialises it to JSON and returns the boolean
     * from DBYCrashHandler.uploadFile; an IOException leaves it false.
     */
    private boolean uploadFileLog(StringBuffer sb) {
        String json;
        boolean failure = false;
        try {
            NormalLog normalLog = new NormalLog();
            normalLog.setMsg(sb.toString());
            normalLog.setPhoneInfo(CommonUtils.getDevInfo());
            json = JsonUtils.GsonString(normalLog);
            failure = DBYCrashHandler.uploadFile("http://log.vendor.example/sdk-client/sdk-android", "result", json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return failure;
    }

    public void initFileLog() {
        String dir;
        // External storage is used only when both storage permissions are granted and media is
        // mounted; otherwise the app cache dir, and with no context logging is not set up.
        if (checkSaveFilePermissions() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "dby-android-sdk";
        } else {
            if (context == null) {
                return;
            }
            dir = FileUtil.cacheDirPath(context);
        }
        LogUtils.init(dir);
        // Uploads logs left in the same directory by earlier runs.
        uploadLogFile(dir);
    }

    /**
     * 检测　SD卡权限
     */
    private boolean checkSaveFilePermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        return PermissionsUtils.checkSelfPermissions(context, permissions);
    }

    /**
     * With a network the version check decides between download and cache; without one the cached
     * file is parsed directly.
     */
    private void initConfigFile() {
        boolean status = ConnectUtils.CheckNetWork(context);
        if (status) {
            getVersionCode();
        } else {
            readLocalConfig();
        }
    }

    /**
     * The existence check runs on the calling thread; reading and parsing run on a pool thread,
     * and a missing file leaves the configuration untouched.
     */
    private void readLocalConfig() {
        String path = context.getFilesDir().getPath() + File.separator + configFileName;
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String readFile = FileUtil.readFile(context, configFileName);
                JsonUtils.paseurlfromjson(readFile);
            }
        });
    }

    private void getRunningAppProcessInfo() {
        // 进程的管理者,活动的管理者
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 内存信息
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(outInfo);
        }
        // 获取剩余内存
        meused = (int) Math.min(outInfo.availMem, Integer.MAX_VALUE);
    }

    public int getMemUsed() {
        return meused;
    }

    public Context getContext() {
        return context;
    }

    private void getJsonFromUrl() {
        // mVersioncode must already be set by getVersionCode, since it selects which config file
        // is requested.
        String url = "https://api.vendor.example/clientconf/config-" + mVersioncode + ".json";
        OkhttpUtils.getInstance().get(url, new OkhttpUtils.ResultCallback() {
            @Override
            public void onSuccess(Object body) {
                String result = body.toString();
                JsonUtils.paseurlfromjson(result);
                //把数据写入缓存
                FileUtil.writeFile(context, configFileName, result);
            }

            @Override
            public void onFail(Exception e) {
                // The version was stored before the download; clearing it makes the next online
                // start treat the version as new, then the cached file is used for now.
                PreferencesUtils.putString(context, VERSIONCODE, "");
                readLocalConfig();
            }
        });
    }

    private void getVersionCode() {

        OkhttpUtils.getInstance().get("https://api.vendor.example/clientconf/version.txt", new OkhttpUtils.ResultCallback() {
            @Override
            public void onSuccess(Object body) {
                String code = body.toString().trim();
                // Three cases: nothing stored stores the server value and downloads; a different
                // value, e.g. stored "12" and server "13", stores "13" and downloads; an equal
                // value parses the cached file.
                mVersioncode = PreferencesUtils.getString(context, VERSIONCODE);
                if (mVersioncode == null || "".equals(mVersioncode)) {
                    mVersioncode = code;
                    PreferencesUtils.putString(context, VERSIONCODE, mVersioncode);
                    getJsonFromUrl();
                } else if (!mVersioncode.equals(code)) {
                    //读取网络配置
                    mVersioncode = code;
                    PreferencesUtils.putString(context, VERSIONCODE, code);
                    getJsonFromUrl();
                } else if (mVersioncode.equals(code)) {
                    //读取本地配置
                    try {
                        String jsontxt = FileUtil.readFile(context, configFileName);
                        JsonUtils.paseurlfromjson(jsontxt);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                readLocalConfig();
            }
        });


    }

    /**
     * Finds this process by pid among running processes; returns "" when no entry matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                Log.e("dbysdkCurrentProcess", "getCurProcessName: " + appProcess.processName);
                return appProcess.processName;
            }
        }
        return "";
    }

    public void getApplicationInfo() {
        try {
            PackageInfo packageInfo;
            // Set before the PackageManager check, so packagename is filled even when the later
            // lookups return early.
            packagename = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packagename, 0);
            packageInfo = packageManager.getPackageInfo(packagename, 0);
            mVersionName = packageInfo.versionName;
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


    /**
     * Holder idiom: the instance is created once, when getInstance first loads this class.
     */
    static class DBYHelperHolder {
        static DBYHelper instane = new DBYHelper();
    }


}
