/*
 * Records uncaught exceptions and uploads the saved records on a later start. When a thread dies,
 * a JSON record of the app version, device details, time and stack trace is written to an internal
 * log file, followed by the split marker, and the exception then goes on to the previously
 * installed handler. init must run with a usable context before any crash, because it installs the
 * handler and captures the previous one. It then uploads the saved file on a pool thread,
 * splitting it back into records and posting them as one JSON list. The file is deleted only after
 * the server answers 200.
 */
package com.lanberio.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.valsafen.dbysdk.BuildConfig;
import com.lanberio.bean.ErrorMsgBean;
import com.lanberio.configure.URLBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DBYCrashHandler implements Thread.UncaughtExceptionHandler {
    private final static String TAG = "DBYCrashHandler";
    private static final String KEY = "result";
    private static String LOG_UPLOAD_URL = Constants.LOG_UPLOAD_URL;
    private ErrorMsgBean emBean;
    private String lastErrorLog;
    private Context context;
    /**
     * Single shared instance, created lazily in getInstance.
     */
    private static DBYCrashHandler myCrashHandler;
    /**
     * Handler that was installed before init, kept so crashes still reach it after being recorded.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    private static final String splitStr = Constants.LOG_SPLIT;

    private DBYCrashHandler() {
    }


    /**
     * Synchronized so two threads asking at the same time still get one instance.
     */
    public static synchronized DBYCrashHandler getInstance() {
        if (myCrashHandler != null) {
            return myCrashHandler;
        } else {
            myCrashHandler = new DBYCrashHandler();
            return myCrashHandler;
        }
    }

    /**
     * The context is stored even when null, but with a null context or without the permission
     * checked by LogCollectorUtility, no handler is installed and no upload starts.
     */
    public void init(Context context) {
        this.context = context;
        if (this.context == null) {
            return;
        }

        if (!LogCollectorUtility.hasPermission(context)) {
            return;
        }
        //获取默认的未捕获的异常句柄
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置类的会捕获的异常句柄
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Runs after installing the handler, so records saved by an earlier run are sent on this
        // start.
        uploadFile();
    }

    @Override
    public synchronized void uncaughtException(Thread thread, Throwable e) {
        String appVersionName = LogCollectorUtility.getVerName(context);
        String appVersionCode = LogCollectorUtility.getVerCode(context);
        String androidVersion = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String mid = LogCollectorUtility.getMid(context);
        String error = LogCollectorUtility.getErrorInfo(e);
        String time = new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date());
        emBean = new ErrorMsgBean(appVersionName, appVersionCode, androidVersion, manufacturer, model, mid, time, error);
        // The trailing split marker is what lets uploadFile cut the concatenated file back into
        // single records.
        LogFileStorage.getInstance(context).saveLogFile2Internal(JsonUtils.GsonString(emBean) + splitStr);
        e.printStackTrace();
        // Forwarding lets the earlier handler end the process as it normally would; with no
        // earlier handler the process is killed here so it does not keep running in a broken
        // state.
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    public void uploadFile() {
        // Looked up on the calling thread; a null result means nothing to upload, but the sdcard
        // log is still deleted first in the task.
        final File file = LogFileStorage.getInstance(context).getUploadLogFile();

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    LogFileStorage.getInstance(context).deleteSdcardLog();
                }
                if (file == null) {
                    return;
                }
                lastErrorLog = FileUtil.readFile(file).toString();//读取出来的是总的日志内容，按分隔符拆分后转化为List上传。
                String[] errorMsgArr = null;
                try {
                    List<ErrorMsgBean> elist = new ArrayList<ErrorMsgBean>();
                    // String.split drops trailing empty strings, so "A<marker>B<marker>" gives
                    // just ["A", "B"] and no empty record is parsed.
                    errorMsgArr = lastErrorLog.split(splitStr);
                    for (String errorMsg : errorMsgArr) {
                        elist.add(JsonUtils.GsonToBean(errorMsg, ErrorMsgBean.class));
                    }
                    // Deleting only on success keeps the records on disk for the next init when
                    // the upload fails.
                    if (uploadFile(LOG_UPLOAD_URL, KEY, JsonUtils.GsonString(elist))) {
                        LogFileStorage.getInstance(context).deleteUploadLogFile();
                    } else {
                        if (BuildConfig.DEBUG) {
                            Log.d(TAG,"upload log fail");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only for an HTTP 200 answer; a network IOException or any other status gives
     * false. The PLATFORM_LOG_UPLOAD_URL entries from the global configuration are given, together
     * with the primary url, to ChangeServerInterceptor.
     */
    public static boolean uploadFile(String url, String key, String param) throws IOException {
        List<String> urlList = new ArrayList<>();
        if (Constants.GlobalConfigure != null && Constants.GlobalConfigure.configureAndroid != null) {
            ArrayList<URLBean> urls = Constants.GlobalConfigure.configureAndroid.PLATFORM_LOG_UPLOAD_URL;
            if (urls != null) {
                for (URLBean bean : urls) {
                    urlList.add(bean.url);
                }
            }
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ChangeServerInterceptor(url, urlList))
                .retryOnConnectionFailure(true).connectTimeout(8, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();//初始化okhttpclient实例

        // addEncoded sends the key and value as already encoded, so the JSON text is not
        // percent-encoded again.
        FormBody requestBody = new FormBody.Builder().addEncoded(key, param).build();

        // Removing and then adding leaves exactly one User-Agent header, the one from OkhttpUtils.
        Request request = new Request.Builder().removeHeader("User-Agent").addHeader("User-Agent", OkhttpUtils.getUserAgent()).url(url).post(requestBody).build();//初始化request对象。

        Response response = null;
        try {
            response = client.newCall(request).execute();//同步方法，发请求
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // isSuccessful accepts any 2xx, but only 200 counts; the response is closed on both paths
        // to release the connection.
        if (response != null && response.isSuccessful() && response.code() == 200) {//验证返回码为200，并且执行正常
            response.close();
            return true;
        } else {
            if (response != null) {
                response.close();
            }
            return false;
        }
    }
}
