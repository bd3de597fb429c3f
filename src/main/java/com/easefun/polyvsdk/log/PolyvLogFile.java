/*
 * Captures the most recent logcat output on a background thread and wraps it, together with
 * caller-supplied thread and process identifiers, into a PolyvStaticsBase record. The record is
 * written as JSON into dated log folders and handed to PolyvELogStore for upload. Every public
 * overload funnels into the PolyvStaticsBase overload, which queues one task on a single-thread
 * executor, so captures run one at a time in submission order. The task writes to the app's
 * external files directory first when a Context was set, then continues to the SDK download
 * directory, keeping only today's and yesterday's subfolders in each root. Any failure stops the
 * task and uploads the collected text plus an error note through writeErrorLog instead.
 */
package com.easefun.polyvsdk.log;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.util.PolyvDownloadDirUtil;
import com.easefun.polyvsdk.vo.log.PolyvStaticsBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PolyvLogFile {
    private static final String TAG = "PolyvLogFile";
    private static final String SEPARATOR_CODE = "\r\n";
    /**
     * Stays null until setContext is called; while null, the external-storage copy is skipped and
     * only the download-directory copy is attempted.
     */
    private static Context mContext;

    /**
     * A single worker thread means two requests never write or prune the log folders at the same
     * time, and queued tasks run in the order they were submitted.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Receives the JSON text of each record through sendLog, both after a successful write to the
     * download directory and from writeErrorLog on any failure.
     */
    private static PolyvELogStore eLogStore = new PolyvELogStore();

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 将 Logcat 日志提取到文件中去。
     * 目录：外部文件目录（或下载目录）/polyvlog/today/filename.txt
     */
    public static void extractLogcat2File(List<String> pidStr, String logTags) {
        // Leaves playId and vid empty and passes no thread ids; a null list simply adds no lines
        // to the message.
        extractLogcat2File("", "", pidStr, logTags);
    }

    public static void extractLogcat2File(List<String> pidStr, List<String> threadIdStr, String logTags) {
        extractLogcat2File("", "", pidStr, threadIdStr, logTags);
    }

    public static void extractLogcat2File(String playId, String vid, String logTags) {
        extractLogcat2File(playId, vid, null, logTags);
    }

    public static void extractLogcat2File(String playId, String vid, List<String> pidStr, String logTags) {
        extractLogcat2File(playId, vid, pidStr, null, logTags);
    }

    public static void extractLogcat2File(String playId, String vid, List<String> pidStr, List<String> threadIdStr, String logTags) {
        extractLogcat2File(playId, vid, "", pidStr, threadIdStr, logTags);
    }

    /**
     * Each public overload reaching this method passes an empty errorCode, so the module "LogFile"
     * and event "ErrorLog" are the only fields fixed here that carry content.
     */
    private static void extractLogcat2File(String playId, String vid, String errorCode, List<String> pidStr, List<String> threadIdStr, String logTags) {
        PolyvStaticsBase PolyvStaticsBase = new PolyvStaticsBase();
        PolyvStaticsBase.setPlayId(playId);
        PolyvStaticsBase.setVid(vid);
        PolyvStaticsBase.setModule("LogFile");
        PolyvStaticsBase.setEvent("ErrorLog");
        PolyvStaticsBase.setErrorModule(logTags);
        PolyvStaticsBase.setErrorCode(errorCode);

        extractLogcat2File(PolyvStaticsBase, pidStr, threadIdStr, logTags);
    }

    /**
     * The error module is set on the caller's thread, but the logfile field is filled later on the
     * worker thread, so the caller's instance keeps changing after this method returns.
     */
    public static void extractLogcat2File(final PolyvStaticsBase PolyvStaticsBase, final List<String> pidStr, final List<String> threadIdStr, final String logTags) {
        PolyvStaticsBase.setErrorModule(logTags);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                String logStr = "";
                try {
                    // The -d flag makes logcat dump and exit instead of streaming, "-v time" adds
                    // timestamps, and "-t 70" limits the dump to the last 70 lines. If exec
                    // throws, the exception text stands in for the log and process stays null.
                    process = Runtime.getRuntime().exec("logcat -d -v time -t 70");
                } catch (Exception e) {
                    logStr = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                }

                if (process != null) {
                    // Standard error is read to its end first, and standard output is read only
                    // when that comes back empty, so error output from logcat takes the place of
                    // the log lines.
                    logStr = readStream(process.getErrorStream());
                    if (TextUtils.isEmpty(logStr)) {
                        logStr = readStream(process.getInputStream());
                    }
                }

                // The message layout is: thread ids one per line, a dashed separator, process ids
                // one per line, a second separator, then the log text. For example, threadIdStr
                // ["t1"] with a null pidStr gives "t1", two separator lines, then the logcat
                // output, each line ending in CRLF.
                StringBuilder msg = new StringBuilder();
                if (threadIdStr != null) {
                    for (String threadId : threadIdStr) {
                        msg.append(threadId).append(SEPARATOR_CODE);
                    }
                }
                msg.append("-------------------------------------------------").append(SEPARATOR_CODE);
                if (pidStr != null) {
                    for (String pid : pidStr) {
                        msg.append(pid).append(SEPARATOR_CODE);
                    }
                }
                msg.append("-------------------------------------------------").append(SEPARATOR_CODE);
                msg.append(logStr);
                // The logfile is set before any file work, so every later failure path already has
                // this text to send.
                PolyvStaticsBase.setLogfile(msg.toString());

                // Stays -1 unless an exit value is obtained; it is only reported in the final
                // Log.i messages.
                int result = -1;
                if (process != null) {
                    try {
                        process.waitFor();
                        result = process.exitValue();
                    } catch (Exception e) {
                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e));
                        result = -1;
                    } finally {
                        try {
                            process.getOutputStream().close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                        process.destroy();
                    }
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so the
                // fifth day of the third month gives "<year>-3-5", and folder names must be
                // compared using this same format.
                String today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                // Subtracting one day lets Calendar roll back across month and year boundaries, so
                // yesterday's name is right on the first of a month.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                String yesterday = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                // One name built from the current millisecond is reused for both the external and
                // the download copy.
                String fileName = "polyv_log_" + System.currentTimeMillis() + ".txt";

                if (mContext != null) {
                    // getExternalFilesDir(null) returns null when external storage is unavailable,
                    // in which case this whole branch is skipped.
                    File fileRoot = mContext.getExternalFilesDir(null);
                    if (fileRoot != null && fileRoot.exists()) {
                        boolean externalLogDirExists = false;
                        File dirRoot = new File(fileRoot, "polyvlog");
                        try {
                            externalLogDirExists = PolyvDownloadDirUtil.mkdirs(dirRoot);
                        } catch (Exception e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }

                        // Returning here also skips the download-directory copy, so a failed
                        // external folder means only the error report is sent.
                        if (!externalLogDirExists) {
                            Log.e(TAG, "external root log dir not exists");

                            writeErrorLog(PolyvStaticsBase, msg, "external root log dir not exists");

                            return;
                        }
                        // Every entry whose name is neither today's nor yesterday's folder is
                        // deleted, including stray files. Deletion failures are ignored.
                        if (dirRoot.exists()) {
                            //清理之前的log
                            String[] listDir = dirRoot.list();
                            if (listDir != null) {
                                for (String dirName : listDir) {
                                    if (!today.equals(dirName) && !yesterday.equals(dirName)) {
                                        deleteRecursively(new File(dirRoot, dirName));
                                    }
                                }
                            }

                            File dirToday = new File(dirRoot, today);
                            boolean externalTodayDirExists = false;
                            try {
                                externalTodayDirExists = PolyvDownloadDirUtil.mkdirs(dirToday);
                            } catch (Exception e) {
                                Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                            }
                            if (!externalTodayDirExists) {
                                Log.e(TAG, "external today dir not exists");

                                writeErrorLog(PolyvStaticsBase, msg, "external today dir not exists");

                                return;
                            }

                            File file = new File(dirToday, fileName);

                            if (!file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (Exception e) {
                                    String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                                    Log.e(TAG, exceptionFullMessage);

                                    writeErrorLog(PolyvStaticsBase, msg, exceptionFullMessage);

                                    return;
                                }
                            }
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                                // The whole record, with logfile filled in, is serialized to JSON,
                                // so the file holds the same text that gets uploaded.
                                fos.write(PolyvSDKUtil.toJson(PolyvStaticsBase).getBytes());

                                // No upload happens on this path; control falls through to the
                                // download-directory copy, which does the upload.
                                Log.i(TAG, "logcat exit value " + result + ",外部存储目录错误日志保存在" + file.getAbsolutePath() + "请查看");

                            } catch (Exception e) {
                                String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                                Log.e(TAG, exceptionFullMessage);

                                writeErrorLog(PolyvStaticsBase, msg, exceptionFullMessage);

                                return;
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                                    }
                                }
                            }
                        }
                    }
                }

                // This copy is attempted whenever the external step did not return early,
                // including when no Context was set.
                File download = PolyvSDKClient.getInstance().getDownloadDir();
                if (download == null) {
                    Log.e(TAG, "download is null");

                    writeErrorLog(PolyvStaticsBase, msg, "download is null");

                    return;
                }
                boolean downloadDirExists = false;
                try {
                    downloadDirExists = PolyvDownloadDirUtil.mkdirs(download);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                if (!downloadDirExists) {
                    Log.e(TAG, "download not exists");

                    writeErrorLog(PolyvStaticsBase, msg, "download not exists");

                    return;
                }

                File dir = new File(download.getAbsolutePath(), "polyvlog");
                boolean logDirExists = false;
                try {
                    logDirExists = PolyvDownloadDirUtil.mkdirs(dir);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                if (!logDirExists) {
                    Log.e(TAG, "polyvlog not exists");

                    writeErrorLog(PolyvStaticsBase, msg, "polyvlog not exists");

                    return;
                }

                File dirToday = new File(dir, today);
                boolean todayDirExists = false;
                try {
                    todayDirExists = PolyvDownloadDirUtil.mkdirs(dirToday);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                if (!todayDirExists) {
                    Log.e(TAG, "today not exists");

                    writeErrorLog(PolyvStaticsBase, msg, "today not exists");

                    return;
                }

                File file = new File(dirToday, fileName);

                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                        Log.e(TAG, exceptionFullMessage);

                        writeErrorLog(PolyvStaticsBase, msg, exceptionFullMessage);

                        return;
                    }
                }

                // Pruning runs only after today's folder and file exist, and it skips today's
                // name, so the new file is never removed.
                String[] listDir = dir.list();
                if (listDir != null) {
                    for (String dirName : listDir) {
                        if (!today.equals(dirName) && !yesterday.equals(dirName)) {
                            deleteRecursively(new File(dir, dirName));
                        }
                    }
                }

                FileOutputStream fos = null;
                // The JSON is built once and reused for both the file contents and the upload, so
                // both carry identical text.
                String logMsg = PolyvSDKUtil.toJson(PolyvStaticsBase);
                try {
                    fos = new FileOutputStream(file);
                    fos.write(logMsg.getBytes());

                } catch (Exception e) {
                    String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                    Log.e(TAG, exceptionFullMessage);

                    writeErrorLog(PolyvStaticsBase, msg, exceptionFullMessage);

                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                }

                //把日志发送至服务器
                eLogStore.sendLog(logMsg);

                Log.i(TAG, "logcat exit value " + result + ",错误日志保存在" + file.getAbsolutePath() + "请查看");
            }

            // Copies the stream through a 4096-byte buffer until end of stream and decodes the
            // bytes with the platform default charset. On an exception, the exception text is
            // returned in place of the data. The passed stream is closed as well.
            private String readStream(@NonNull InputStream inputStream) {
                String result = "";
                ReadableByteChannel inputChannel = null;
                ByteArrayOutputStream dataOutputStream = null;
                WritableByteChannel outputChannel = null;
                try {
                    inputChannel = Channels.newChannel(inputStream);
                    dataOutputStream = new ByteArrayOutputStream();
                    outputChannel = Channels.newChannel(dataOutputStream);
                    ByteBuffer buffer = ByteBuffer.allocate(4096);
                    while (inputChannel.read(buffer) != -1) {
                        // flip switches the buffer from filling to draining before the write, and
                        // clear resets it for the next read.
                        buffer.flip();
                        outputChannel.write(buffer);
                        buffer.clear();
                    }
                    buffer.clear();
                    result = dataOutputStream.toString();
                } catch (Exception e) {
                    result = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                } finally {
                    if (outputChannel != null) {
                        try {
                            outputChannel.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                    if (dataOutputStream != null) {
                        try {
                            dataOutputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                    if (inputChannel != null) {
                        try {
                            inputChannel.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                }
                return result;
            }

            // Works depth first, deleting children before their parent, and stops at the first
            // child that cannot be deleted, returning false. A path that no longer exists counts
            // as success. Callers ignore the result.
            private boolean deleteRecursively(File file) {
                if (file.isDirectory()) {
                    String[] listFiles = file.list();
                    if (listFiles != null) {
                        for (String dirName : listFiles) {
                            boolean result = deleteRecursively(new File(file, dirName));
                            if (!result) return false;
                        }
                    }
                }
                boolean result = true;
                if (file.exists()) {
                    result = file.delete();
                }
                return result;
            }

            // Appends a separator and the error text to the shared message, overwrites the
            // record's logfile, and uploads the JSON. Each caller returns right after, so the
            // message is extended only once per task.
            private void writeErrorLog(@NonNull PolyvStaticsBase PolyvStaticsBase, @NonNull StringBuilder msg, @NonNull String errorMsg) {
                msg.append("------------------------------------------").append(SEPARATOR_CODE);
                msg.append(errorMsg);
                PolyvStaticsBase.setLogfile(msg.toString());
                //把日志发送至服务器
                eLogStore.sendLog(PolyvSDKUtil.toJson(PolyvStaticsBase));
            }
        });
    }
}
