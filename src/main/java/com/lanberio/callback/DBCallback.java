package com.lanberio.callback;

import com.lanberio.bean.DrawTextBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public interface DBCallback {

    void initPPT(String pptUrl, int fromX, int toX);

    /**
     * 主持人的在线状态
     *
     * @param isOnline true 在线， false 离线
     * @param uid
     */
    void teacherStatus(boolean isOnline, String uid);

    void onlineUsers(int count);

    /**
     * Marked final only as a parameter; implementers may drop it without effect on callers.
     */
    void durationCallBack(final long duration);

    void startTimestampCallBack(final long startTimestamp);

    void totalTimeCallBack(long totalTime);

    void playEndCallBack();

    void showMessage(ArrayList<HashMap<String, byte[]>> msg);

    void presentationSlideScroll(double x);

    void pptSlideChange(int s);

    void presentationClean();

    void drawText(DrawTextBean drawText);

    void drawLine(HashMap<String, String> drawdic);

    void clientOnline(String uid, String supe, int role);

    void clientCanChat(boolean canChat);

    void clientOffline(String uid);

    void clientBroadcast(HashMap<String, String> dic);

    void clientDownHand(String uid);

    void clientkickOff();

    /**
     * 视频数据传到java层
     *
     * @param width
     * @param buffer
     * @param w
     * @param h
     * @param renderMode
     */
    void pushVideoDatabuffer(int width, ByteBuffer buffer, int w, int h, int renderMode);

    /**
     * 初始化音频播放回调接口
     *
     * @return 返回创建播放器对象
     */
    int initAudioPcm(String userUid);

    /**
     * 音频播放回调接口
     *
     * @param playerId
     * @param pcmBuffer
     * @param size
     */
    void pushPcmData(int playerId, byte[] pcmBuffer, int size);

    /**
     * Releases the player created by initAudioPcm for this id.
     */
    void destroyPcmPlayer(int playerId);

    void initRoomActivityPolicy(HashMap<String, String> options);

    void statusCode(int code);

    /**
     * Returns a player id that destroyVideoPlayer later takes.
     */
    int initVideoPlay(String userUid);

    void destroyVideoPlayer(int playerId);

    void initVideoRecord();

    /**
     * Pairs with initVideoRecord; the name is spelled destory and implementers must keep it.
     */
    void destoryVideoRecord();

    void initRecordPcm();

    void destroyRecordPcm();
}
