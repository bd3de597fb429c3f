package com.lanberio.callback;

import android.os.Message;

//主线程消息的处理
public interface DBHandlerCallback {

    void handleMessage(Message msg);
}
