/*
 * Callback that the caller implements to receive room and playback events: presence and online
 * counts, chat data, slide and drawing updates, timing, status codes, and raw video frames and PCM
 * audio. Media players are set up through init methods that return an int and are torn down by the
 * matching destroy methods, and recording has its own init/destroy pairs.
 */
package com.lanberio.callback;

import com.lanberio.bean.DrawTextBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public interface DBCallback {

    void initPPT(String uuid, int slideCount, int pageNumber);

    /**
     * 主持人的在线状态
     *
     * @param isOnline true 在线， false 离线
     * @param uid
     */
    void teacherStatus(boolean isOnline, String uid);

    void onlineUsers(int count);

    void durationCallBack(final long duration);

    void startTimestampCallBack(final long startTimestamp);

    void totalTimeCallBack(long totalTime);

    void playEndCallBack();

    /**
     * Each message arrives as a map from string keys to raw bytes; decoding is left to the
     * implementer.
     */
    void showMessage(ArrayList<HashMap<String, byte[]>> msg);

    void presentationSlideScroll(double pageProgress);

    void pptSlideChange(int pageNumber);

    void presentationClean();

    void drawText(DrawTextBean drawText);

    /**
     * Line data comes as a string map, unlike drawText, which gets a DrawTextBean.
     */
    void drawLine(HashMap<String, String> drawdic);

    void clientOnline(String uid, String username, int role);

    void clientCanChat(boolean canChat);

    void clientOffline(String uid);

    void clientBroadcast(HashMap<String, String> dic);

    void clientDownHand(String uid);

    void clientkickOff();

    /**
     * 视频数据传到java层
     *
     * @param videoViewId
     * @param buffer
     * @param length
     * @param width
     * @param height
     */
    void pushVideoDatabuffer(int videoViewId, ByteBuffer buffer, int length, int width, int height);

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
     * Takes the same kind of playerId that pushPcmData receives, the int returned by initAudioPcm.
     */
    void destroyPcmPlayer(int playerId);

    void initRoomActivityPolicy(HashMap<String, String> options);

    void statusCode(int code);

    /**
     * Returns an int for the given user uid, the value later passed to destroyVideoPlayer as
     * playerId.
     */
    int initVideoPlay(String userUid);

    void destroyVideoPlayer(int playerId);

    /**
     * Paired with destoryVideoRecord, as initRecordPcm is paired with destroyRecordPcm.
     */
    void initVideoRecord();

    void destoryVideoRecord();

    void initRecordPcm();

    void destroyRecordPcm();
}
