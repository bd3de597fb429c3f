/*
 * Receives offline playback events: status codes, errors, chat messages, PPT info, current time
 * and load or finish states.
 */
package com.lanberio.callback;

import com.lanberio.bean.ChatBean;

import java.util.List;

/**
 * 回放的回调
 */
public interface OfflinePlaybackMessageCallback {

    //statusCode状态码返回
    void statusCode(int code);

    //异常信息返回
    void handleErrorMessage(Exception e);

    void handleContent(ChatBean chatBean);

    /**
     * Batch form of handleContent, for many messages at once.
     */
    void handleContentList(List<ChatBean> chatBeans);

    void exit();

    void initPPT(String durationText, String totalPage, String currentPage);

    void currentTime(String curDate, int curSecond);

    void playFinish();

    void loadStart();

    void loadFinish();
}
