/*
 * Builds a log report for a room and a user on the thread pool, serializes it with
 * JsonUtils.GsonString and sends it through DBYCrashHandler.uploadFile. The caller's message list
 * is read and cleared on the worker thread, not at call time, so messages added before the task
 * runs are sent and removed as well.
 */
package com.lanberio.util;

import com.lanberio.bean.LogMessage;
import com.lanberio.bean.MessageBean;
import com.lanberio.common.DBYHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogMessageUtil {
    public static void getRoomInfo(final String roomId,final String uid,final List<MessageBean> melist){

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The copy is serialized, and then both it and the caller's list are cleared, so
                // the same messages are not reported again on the next call.
                List<MessageBean>  messageBeans=new ArrayList<>();
                messageBeans.clear();
                messageBeans.addAll(melist);

                LogMessage  logMessage=new LogMessage();
                logMessage.setRoomId(roomId);
                logMessage.setUid(uid);
                logMessage.setPackagename(DBYHelper.packagename);
                logMessage.setPhoneInfo(CommonUtils.getDevInfo());
                logMessage.setIp("");
                // Formats with a two-digit year in the device's default time zone and locale.
                SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String         timestamp   = formatter.format(curDate);
                logMessage.setTimestamp(timestamp);
                logMessage.setMessage(messageBeans);

                String  lMessage=JsonUtils.GsonString(logMessage);
                messageBeans.clear();
                if(melist!=null)
                    melist.clear();

                try {

                    DBYCrashHandler.uploadFile("http://log.vendor.example/client/sdk-android","result",lMessage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
