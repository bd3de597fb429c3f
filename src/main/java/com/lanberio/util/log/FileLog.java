/*
 * Appends log text to one file per day on a background HandlerThread, so callers only post a
 * message. printFile sends the text to the handler from getHandler, and LogWriterCallback writes
 * it on that thread into the current day's file inside sLogsDirectory. setLogFileDir must run
 * before lines are kept; changing the folder quits the current thread, and the next printFile
 * starts a new one.
 */
package com.lanberio.util.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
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

    private volatile File sLogsDirectory = null;
    private volatile Handler sHandler = null;
    /**
     * 4 MiB (4,194,304 bytes); a day file at or above this size is started over on the next write.
     */
    private final static long MAX_LOG_FILE_SIZE = 4 * 1024 * 1024;
    private static int NORMAL_MSG;
    /**
     * In this class it serves as the lock guarding changes to sHandler and sLogsDirectory.
     */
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
        // The handler swap and the directory assignment are both locked.
        synchronized (DATE_FORMAT) {
            File dir = new File(path);
            if (sHandler != null) {
                // An existing handler is released only when the directory changes.
                if (!dir.equals(sLogsDirectory)) {
                    releaseHandler();
                }
            }
            sLogsDirectory = dir;
        }
    }

    private void releaseHandler() {
        // Quitting the looper drops lines still queued for the old thread.
        HandlerThread thread = (HandlerThread) sHandler.getLooper().getThread();
        thread.quit();
        sHandler = null;
    }

    private Handler getHandler() {
        // The volatile field is read once into a local, so the common path skips the lock and
        // cannot see it turn null midway.
        Handler handler = sHandler;
        if (handler == null) {
            // The lock is taken on DATE_FORMAT, the same monitor used when the handler is released.
            synchronized (DATE_FORMAT) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("file-logger");
                    thread.start();
                    sHandler = new Handler(thread.getLooper(), new LogWriterCallback());
                }
                handler = sHandler;
            }
        }
        return handler;
    }

    private class LogWriterCallback implements Handler.Callback {

        private String mCurrentFileName = null;
        /**
         * Kept between messages: when the day file does not exist the previous value stays, and
         * FileWriter creates the file either way.
         */
        private boolean append = false;

        @Override
        public boolean handleMessage(Message msg) {
            String lines = (String) msg.obj;

            String fileName = getFileName();
            boolean appendFile = fileName.equals(mCurrentFileName);
            PrintWriter writer = null;

            if (!appendFile) {
                closeIo(null);
            }

            try {
                mCurrentFileName = fileName;
                // With no folder set the line is dropped and the message still counts as handled.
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
                    // Appends only if the file changed in the last 24 hours and is under 4 MiB; a
                    // file last written 25 hours ago, or one of 5 MiB, is started over.
                    lastModifyDay.add(Calendar.HOUR, 24);
                    Calendar today = Calendar.getInstance();
                    append = today.before(lastModifyDay) && smmlogFile.length() < MAX_LOG_FILE_SIZE;
                }
                // The writer is opened and closed per line, so each line is on disk once its
                // message is handled.
                writer = new PrintWriter(new BufferedWriter(new FileWriter(smmlogFile, append)));
                writer.println(lines);
                writer.flush();
                closeIo(writer);
            } catch (IOException e) {
                closeIo(writer);
                synchronized (DATE_FORMAT) {
                    // After a failed write the thread quits itself, but only while this looper
                    // still belongs to the current handler, so a handler made after a folder
                    // change is left alone; the next printFile starts a fresh thread.
                    if (sHandler != null && sHandler.getLooper() == Looper.myLooper()) {
                        releaseHandler();
                    }
                }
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
        // Message.obtain takes a pooled message aimed at the handler; sendToTarget queues it, so
        // lines from one thread are written in call order.
        Message msg = Message.obtain(getHandler(), NORMAL_MSG, message);
        msg.sendToTarget();
    }


    private static String getFileName() {
        return CommonUtils.getCurrentDayTime() + ".log";
    }

}
