package com.lanberio.util.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanberio.util.CommonUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Calendar;

public class FileLog {

    private File sLogsDirectory = null;
    private Handler sHandler = null;
    /**
     * 4 MiB, which is 4194304 bytes.
     */
    private final static long MAX_LOG_FILE_SIZE = 4 * 1024 * 1024;
    /**
     * Never assigned, so every message uses what 0.
     */
    private static int NORMAL_MSG;
    private final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    private static FileLog instance;

    public static FileLog getInstance() {
        if (instance == null) {
            synchronized (FileLog.class) {
                if (instance == null) {
                    instance = new FileLog();
                }
            }
        }
        return instance;
    }
    /**
     * 设置日志文件目录
     */
    public void setLogFileDir(String path) {
        if (path == null)
            return;
        // Only the handler swap is locked; the directory assignment below is not.
        synchronized (DATE_FORMAT) {
            if (sHandler != null) {
                // Compares a String with a File, which is never equal, so any existing handler is
                // always released.
                if (!path.equals(sLogsDirectory)) {
                    releaseHandler();
                }
            }
        }
        sLogsDirectory = new File(path);
    }

    private void releaseHandler() {
        // quit drops messages still queued, so pending log lines on the old thread are lost.
        HandlerThread thread = (HandlerThread) sHandler.getLooper().getThread();
        thread.quit();
        sHandler = null;
    }

    private Handler getHandler() {
        if (sHandler == null) {
            // The lock is taken on Object.class, a global monitor shared with any other code that
            // locks on it.
            synchronized (Object.class) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("file-logger");
                    thread.start();
                    sHandler = new Handler(thread.getLooper(), new LogWriterCallback());
                }
            }
        }
        return sHandler;
    }

    private class LogWriterCallback implements Handler.Callback {

        private String mCurrentFileName = null;
        private boolean append = false;

        @Override
        public boolean handleMessage(Message msg) {
            String lines = (String) msg.obj;

            String fileName = getFileName();
            // A change of day name marks a file switch. Passing null to closeIo does nothing here.
            boolean appendFile = fileName.equals(mCurrentFileName);
            PrintWriter writer = null;

            // Writers are opened and closed per message, so nothing stays open between calls.
            if (!appendFile) {
                closeIo(null);
            }

            try {
                mCurrentFileName = fileName;
                if (sLogsDirectory == null) {
                    return true;
                }

                if (!sLogsDirectory.exists()) {
                    if (!sLogsDirectory.mkdirs()) {
                        return true;
                    }
                }

                File smmlogFile = new File(sLogsDirectory.getAbsolutePath() + File.separator + fileName);
                if (smmlogFile.exists()) {
                    Calendar lastModifyDay = Calendar.getInstance();
                    lastModifyDay.setTimeInMillis(smmlogFile.lastModified());
                    lastModifyDay.add(Calendar.HOUR, 24);
                    Calendar today = Calendar.getInstance();
                    // Appends only if the file was modified within 24 hours and is under 4 MiB;
                    // otherwise FileWriter truncates it. append keeps its old value when the file
                    // is missing.
                    append = today.before(lastModifyDay) && smmlogFile.length() < MAX_LOG_FILE_SIZE;
                }
                writer = new PrintWriter(new BufferedWriter(new FileWriter(smmlogFile, append)));
                writer.println(lines);
                writer.flush();
                closeIo(writer);
            } catch (IOException e) {
                closeIo(writer);
                // After an I/O error the thread quits, and the next printFile starts a new one.
                releaseHandler();
            }
            return true;
        }

        void closeIo(Closeable c) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * print logs to the file directly
     *
     * @param message
     */
    public void printFile(String message){
        // Posted to the logger thread, so the caller never blocks on file I/O.
        Message msg = Message.obtain(getHandler(), NORMAL_MSG, message);
        msg.sendToTarget();
    }


    private static String getFileName() {
        return CommonUtils.getCurrentDayTime() + ".log";
    }

}
