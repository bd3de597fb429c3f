/*
 * Loads the native DBYSdk library and declares the native calls that start, control and stop live
 * and playback sessions and send audio, video, drawing and chat data. The non-native methods go
 * the other way: each forwards an event to one of four static callbacks, and does nothing when
 * that callback is unset. Name and text byte arrays are decoded as UTF-8 before they are
 * forwarded. Drawing points are collected in tempLineInfo until a line is finished. Slide setup
 * goes to the web or web-playback callback when one is registered, and to cb otherwise.
 */
package com.lanberio.live;

import android.util.Log;

import com.valsafen.dbysdk.BuildConfig;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.AdminCallback;
import com.lanberio.callback.DBCallback;
import com.lanberio.callback.WebCallback;
import com.lanberio.callback.WebPlaybackCallback;
import com.lanberio.common.DBYHelper;
import com.lanberio.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class DBYSDK {

    /**
     * All four callback fields are static, so every DBYSDK instance shares them. The setters write
     * through this, but they still replace the value for all instances, and the last call wins.
     */
    private static DBCallback cb = null;
    /**
     * When set, webCallback takes over slide loading in initPresentation. It also receives
     * retrieve-status, status-set, broadcast-event and unregistered-function messages.
     */
    private static WebCallback webCallback = null;
    /**
     * When set, webPlaybackCallback takes over slide loading in initPlaybackPresentation. It also
     * receives courseware seeks and client status-set messages.
     */
    private static WebPlaybackCallback webPlaybackCallback = null;
    /**
     * Only unregisteredFunCallBack uses adminCallback, and only for the funCmd
     * "clientSendToClient".
     */
    private static AdminCallback adminCallback = null;
    private final static String TAG = "dbytest";
    static {
        // If loading fails, the error is logged and class initialisation still completes. Any
        // later call to a native method would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("DBYSdk");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "static initializer: UnsatisfiedLinkError");
            e.printStackTrace();
        }
    }


    public void setCallback(DBCallback cb) {
        // Passing null turns off every cb forwarder below, so their events are dropped silently.
        this.cb = cb;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void setWebPlaybackCallback(WebPlaybackCallback webPlaybackCallback) {
        this.webPlaybackCallback = webPlaybackCallback;
    }

    public void setAdminCallback(AdminCallback adminCallback) {
        this.adminCallback = adminCallback;
    }

    public native int initPartnerIdAndAppKey(String partnerId, String appKey);

    public native String getRoomId();

    public native int getRoleByUid(String uid, boolean useCache);

    public native String getUid();

    public native String getOnlineUserInfo();

    public native Object getUserInfoByUid(String uid, int currentRole);

    public native void recordVideoData(byte[] yuvData, int width, int height, int numCpus, int dataType);

    public native void recordH264VideoData(byte[] data, int width, boolean isIFrame);
    ////////////////线上回放/////////////////////
    public native void setOnlinePlaylocalPath(String path);

    public native void setUsingUdp(boolean useUdp);

    public native long getBeginTime();

    public native long getEndTime();

    public native int startDBYPBURL(String roomId, String playbackUrl, int reserve, int clientType, int saveLog, int devModel);

    public native int startDBYPB(String roomId, String jsonSting, String sno, String playbackUrl, int datToServer, int datToFile, int networkPriority, int reserve, int devModel);

    public native int seekTo(int seekPts);

    public native int setPlaySpeed(float playbackSpeed);

    public native int pauseApi();

    public native int recoveryApi();

    public native void stopDBYPB();

    public native int startDBYURL(String url, int devModel);

    public native int pausePBApi();

    public native int recoveryPBApi();

    public native int startDBY(String roomId, String jsonString, String sno, int logSwitch, int devModel);

    public native int startDBYCode(String pcmCode, String sno, int devModel);

    public native void setisHardCode(boolean enableHardCode);

    public native int stopDBY();

    public native void switchToDev(int devModel);

    public native void playBackSwitchToDev(int devModel);

    public native void setLogPath(String path, boolean flag);

    //音频
    public native void sendMicReq(boolean isMicReq);

    public native void recordAudioData(byte[] pcmData, int uid);

    //视频
    public native void sendCamReq(boolean isCamReq);

    public native void sendReceivedVideoReq(boolean cameraState);

    //通知
    public native void publicDrawLineMsg(float[] lineData, int version);

    public native void publicLineCleanMsg();

    public native int sendMsgByJson(String sendMessage, String recvuid);

    public native int sendTextMsg(String textMsg);

    public native int raiseHand();

    public native void setVersion(String version);

    public native int sendanswerbroadcast(int allow);//返回消息，告诉server我同意上台

    public native int sendStatusSet(String statusSet);

    public native int sendBroadcastEvent(String event);

    public native int sendRetrieveStatus(String retrieveStatus);

    public native void setUsingOpensslPlayer(boolean enable);  //设置使用openssl播放

    public native void setUsingOpensslRecord(boolean enable);  //设置使用openssl录制

/*----------------------------------------------------------------------------------------------*/

    public int getUsingMemory() {
        //已经使用app内存，这个是总和
        return DBYHelper.getInstance().getMemUsed();
    }

    //获取设备信息
    public String getDevInfo() {
        return CommonUtils.getDevInfo();
    }

/*----------------------------------------------------------------------------------------------*/

//视频播放
    private void initH264VideoRecord() {
        if (cb != null) {
        }
    }

    private void initVideoRecord() {
        if (cb != null) {
            cb.initVideoRecord();
        }
    }

    private void destroyVideoRecord() {
        if (cb != null) {
            cb.destoryVideoRecord();
        }
    }

    /**
     * Returns the id that cb reports for the new player, or -1 when no cb is set. The same id
     * appears to be what destroyVideoPlayer and pushVideoData take.
     */
    private int initVideoPlay(String videoUid) {
        if (cb != null) {
            return cb.initVideoPlay(videoUid);
        } else {
            return -1;
        }
    }

    private void destroyVideoPlayer(int cancelId) {
        if (cb != null) {
            cb.destroyVideoPlayer(cancelId);
        }
    }

    private void pushVideoData(int videoViewID, byte[] videodata, int size, int width, int height) {
    }

    private void pushVideoData(int videoViewID, ByteBuffer videodata, int length, int width, int height) {
        // Passes the ByteBuffer and length straight through, so the receiver reads length bytes
        // from the buffer as given.
        if (cb != null) {
            cb.pushVideoDatabuffer(videoViewID, videodata, length, width, height);
        }
    }

    //音频播放
    private int initAudioPcm(String audioUid) {
        // Like initVideoPlay, this returns -1 when no cb is registered, and otherwise returns the
        // callback's player id.
        if (cb != null) {
            return cb.initAudioPcm(audioUid);
        } else {
            return -1;
        }
    }

    private void initRecordPcm() {
        if (cb != null) {
            cb.initRecordPcm();
        }
    }

    private void destroyRecordPcm() {
        if (cb != null) {
            cb.destroyRecordPcm();
        }
    }

    private void destroyPcmPlayer(int cancelId) {
        if (cb != null) {
            cb.destroyPcmPlayer(cancelId);
        }
    }

    /**
     * The length is forwarded along with the array, so the receiver may use only part of
     * bufferBytes.
     */
    private void pushPcmData(int videoViewID, byte[] bufferBytes, int length) {
        if (cb != null) {
            cb.pushPcmData(videoViewID, bufferBytes, length);
        }
    }


    //聊天
    private void showChatMessageUserNamebyte(ArrayList<HashMap<String, byte[]>> messageInfo) {
        if (cb != null) {
            cb.showMessage(messageInfo);
        }
    }

    private void clientCanChat(boolean canChat) {
        if (cb != null) {
            cb.clientCanChat(canChat);
        }
    }

    /**
     * Shared static map from line id to its latest point. It builds up across presentationDrawLine
     * calls until a call passes drawFinish.
     */
    public static HashMap<String, String> tempLineInfo = new HashMap<>();

    /***
     *
     * @param lineInfo   画线一条的UUID 和 一个点之后一块发送
     * @param drawFinish 一条画线画完之后才能发送
     */
    private void presentationDrawLine(HashMap<String, String> lineInfo, boolean drawFinish) {
        // Merges the incoming entries, and a repeated key overwrites the older point. For example,
        // {a:p1} and then {a:p2, b:q1} leaves {a:p2, b:q1}.
        Set<String> keys = lineInfo.keySet();
        for (String key : keys) {
            String lastpoint = lineInfo.get(key);
            tempLineInfo.put(key, lastpoint);
        }
        if (drawFinish) {//当画线结束之后再发送
            if (cb != null) {
                Log.d(TAG, "presentationDrawLine: plininfo");
                // cb receives the shared map itself, not a copy, and the map is cleared right
                // after this call returns.
                cb.drawLine(tempLineInfo);
            }
            // The map is cleared even when cb is null, so the points of a finished line never
            // carry over into the next line.
            tempLineInfo.clear();
        }
    }

    private void presentationSlideScroll(double pageProgress) {
        if (cb != null) {
            cb.presentationSlideScroll(pageProgress);
        }
    }

    private void presentationDrawText(byte[] textBytes, int x, int fontSize, int fontID, int y, boolean forever) {
        // If cb is null, the text is never decoded and nothing is drawn.
        String textData = "";
        if (cb != null) {
            try {
                textData = new String(textBytes, "utf-8");
                // Moves the position before forwarding: x=10, y=20, fontSize=16 gives a
                // DrawTextBean at (15, 36). The y offset by fontSize appears to turn a top
                // coordinate into a text baseline.
                cb.drawText(new DrawTextBean(x + 5, y + fontSize, textData));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void presentationClean() {
        if (cb != null) {
            Log.d(TAG, "presentationClean: ");
            cb.presentationClean();
        }
    }

    private void presentationSlideChanged(int pageNum) {
        if (cb != null) {
            cb.pptSlideChange(pageNum);
        }
    }

    //通知
    private void initPresentation(String roomUid, int pages, int currentpage, int useExtH5, String url, String subject) {
        // Parameters are logged only in debug builds.
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "initPresentation:" + "--->uuid--->" + roomUid + ",slideCount--->" + pages
                    + ",pageID---->" + currentpage + "slideurl---->" + url + "options---->" + subject);
        }
        // cb must be set even when slides go to webCallback. With webCallback set, the page count
        // and current page are not used, and a null url means nothing is loaded at all.
        if (cb != null) {
            if (webCallback != null) {
                if (url != null) {
                    webCallback.loadslideurl(roomUid, url, subject);
                }
            } else {
                // The native page rendering path, used only when no web callback is registered.
                cb.initPPT(roomUid, pages, currentpage);
            }
        }
    }

    private void clientRetrieveStatus(String retrieveStatus) {
        // Like the other forwarders, this does nothing when webCallback is not set.
        if (webCallback != null) {
            webCallback.sendclientRetrieveStatus(retrieveStatus);
        }
    }

    /**
     * useExtH5 is accepted but not read here, and the same is true in initPresentation.
     */
    private void initPlaybackPresentation(String roomUid, int pages, int currentpage, int useExtH5, String url) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "initPlaybackPresentation--->uuid--->" + roomUid + ",slideCount--->" + pages
                    + ",pageID---->" + currentpage + "slideurl---->" + url);
        }
        // As in initPresentation, nothing happens without cb. Here url is forwarded as received,
        // with no null check.
        if (cb != null) {
            if (webPlaybackCallback != null) {
                webPlaybackCallback.loadSildUrl(roomUid, url);
            } else {
                cb.initPPT(roomUid, pages, currentpage);
            }
        }
    }

    public void coursewareSeek(String ppt) {
        // Public entry point that reaches only webPlaybackCallback. When that callback is unset,
        // the call does nothing.
        if (webPlaybackCallback != null) {
            webPlaybackCallback.coursewareSeek(ppt);
        }
    }

    public void initClientStatusSet(String message) {
        if (webPlaybackCallback != null) {
            webPlaybackCallback.initClientStatusSet(message);
        }
    }
    ///////////////////////////////////////////////////


    //通知
    private void initRoomActivityPolicy(HashMap<String, String> posterInfo) {
        if (cb != null) {
            cb.initRoomActivityPolicy(posterInfo);
        }
    }

    private void setclientDownHand(String clientId) {
        if (cb != null) {
            cb.clientDownHand(clientId);
        }
    }

    //花名册
    private void TeacherStatus(boolean islogin, byte[] name) {
        // The name is decoded as UTF-8 only when cb is set, and the decoded string is passed along
        // with the login flag.
        String newname = "";
        if (cb != null) {
            try {
                newname = new String(name, "utf-8");
                cb.teacherStatus(islogin, newname);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void OnlineUserCount(int usercount) {
        if (cb != null) {
            // The count is forwarded exactly as received.
            cb.onlineUsers(usercount);
        }
    }

    void clientOnLine(String uid, byte[] uName, int role) {
        if (cb != null) {
            String newname;
            try {
                // The user name arrives as UTF-8 bytes, while uid and role pass through unchanged.
                newname = new String(uName, "utf-8");
                cb.clientOnline(uid, newname, role);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    void clientOffLine(String uid) {
        if (cb != null) {
            cb.clientOffline(uid);
        }
    }

    //状态码回调
    private void statusCodeCallBack(int code) {
        // The status code is forwarded as a plain int, and its meaning is left to the callback.
        if (cb != null) {
            cb.statusCode(code);
        }
    }

    /* 被服务器踢断后回调此方法 */
    private void clientkickOff() {
        if (cb != null) {
            cb.clientkickOff();
        }
    }

    /**
     * This method and the three below it have package access, not private. Each forwards only when
     * cb is set.
     */
    void totalTimeCallBack(long totalTime) {
        if (cb != null) {
            cb.totalTimeCallBack(totalTime);
        }
    }

    void durationCallBack(long durationTime) {
        if (cb != null) {
            cb.durationCallBack(durationTime);
        }
    }

    void startTimestampCallBack(long startTimestamp) {
        if (cb != null) {
            cb.startTimestampCallBack(startTimestamp);
        }
    }

    void playEndCallBack() {
        if (cb != null) {
            cb.playEndCallBack();
        }
    }

    private void clientStatusSet(String setInfo) {
        // Like clientRetrieveStatus, this does nothing when webCallback is not set.
        if (this.webCallback != null) {
            // The status-set string goes to the live web callback. The separate
            // initClientStatusSet method sends its message to the playback web callback instead.
            this.webCallback.sendclientStatusSet(setInfo);
        }
    }

    private void clientBroadcast(HashMap<String, String> broadcast) {
        if (cb != null) {
            cb.clientBroadcast(broadcast);
        }
    }

    private void clientBroadcastEvent(String eventString) {
        if (this.webCallback != null) {
            this.webCallback.sendclientBroadcastEvent(eventString);
        }
    }

    /*****
     * @param funCmd 方法名
     * @param data        方法回调的数据。json转成string
     */
    public void unregisteredFunCallBack(String funCmd, String data) {
        // Both callbacks can receive the same message. For "clientSendToClient" with both set,
        // adminCallback gets it first and then webCallback. Every other funCmd goes only to
        // webCallback.
        if (this.adminCallback != null) {
            if ("clientSendToClient".equals(funCmd)) {
                this.adminCallback.showAdminMessage(funCmd, data);
            }
        }
        if (webCallback != null) {
            webCallback.sendWebMessage(funCmd, data);
        }

    }
}
