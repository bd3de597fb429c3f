package com.lanberio.player.base;

import com.lanberio.bean.ChatBean;

import java.util.ArrayList;

//直播与回放共有的回调
public interface BaseCallback {

    void connected();

    void connectFail(String reason);

    void kickoff();

    void statusCode(int statusCode, String msg);

    void handleContent(ArrayList<ChatBean> chatBeans);

    void handleClearChat();

    void pptMessage(int action, int page);
}
