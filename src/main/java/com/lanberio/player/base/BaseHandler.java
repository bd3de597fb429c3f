package com.lanberio.player.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanberio.callback.DBHandlerCallback;

import java.lang.ref.WeakReference;

/**
 * 把SDK线程上的回调转到主线程，交给播放器的 handleMessage 处理
 */
public class BaseHandler extends Handler {

    private WeakReference<DBHandlerCallback> callback;

    public BaseHandler(DBHandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    public void sendMessage2Main(int what, int arg1, int arg2, Object obj) {
        sendMessage(obtainMessage(what, arg1, arg2, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        DBHandlerCallback cb = callback == null ? null : callback.get();
        if (cb != null) cb.handleMessage(msg);
    }

    public void destory() {
        removeCallbacksAndMessages(null);
        callback = null;
    }
}
