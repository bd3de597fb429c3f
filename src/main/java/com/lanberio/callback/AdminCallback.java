package com.lanberio.callback;

//管理员消息的回调
public interface AdminCallback {

    void showAdminMessage(String type, String message);
}
