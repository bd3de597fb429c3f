package com.lanberio.callback;

import com.lanberio.bean.ChatBean;
import com.lanberio.player.base.BaseCallback;

import org.json.JSONObject;

//直播消息的回调
public interface LiveMessageCallback extends BaseCallback {

    void loading();

    void handleContent(ChatBean chatBean);

    void handleAnnounceMessage(String content);

    void networkNotConnected();

    void teacherOnline();

    void onlineUserCount(int userCount);

    void voteStart(int answerType);

    void voteEnd();

    void voteClose();

    void voteInfo(JSONObject object);
}
