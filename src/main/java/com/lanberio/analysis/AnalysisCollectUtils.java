package com.lanberio.analysis;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.lanberio.analysis.bean.TimeRange;
import com.lanberio.common.DBYHelper;
import com.lanberio.util.OkhttpUtils;
import com.lanberio.util.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysisCollectUtils {
    private String sysId;
    private String apiId;
    private String roomId;
    private int role;
    private int live;
    private String courseType;
    private String os = "android";
    private String platform = "native";
    private String client;
    private String clientVer;

    private volatile List<TimeRange> rangeList = new ArrayList<>();
    private boolean isPause = false;
    private int seekCount = 0;
    private long oldCurrentTime = 0;
    private long currentTime = 0;
    private long pauseCurrentTime = 0;
    private long resumeCurrentTime = 0;
    private long courseLocalStartTime = 0;
    private long courseStartTime;
    private int backCount = 0;
    private volatile int first = 0;
    private long liveTime = 0;
    private List<Long> puaseList = new ArrayList<>();

    private boolean shouldPause = false;
    private boolean isFirstSend = false;

    private Handler sendHandler;
    private HandlerThread sendHandlerThread;
    private SendCallback mCallback;
    private JSONObject mJsonObject;
    private long mTimeDiff;
    private String sid;
    private long startTime;

    private static final int LIVE = 222;
    private static final int PLAYBACK = 333;
    private float playSpeed;

    AnalysisCollectUtils(String sysId, String apiId, String roomId, int role, int live, String courseType, long courseStartTime) {
        this.sysId = sysId;
        this.apiId = apiId;
        this.roomId = roomId;
        this.role = role;
        this.live = live;
        this.courseType = courseType;
        this.os = "android";
        this.platform = "native";
        this.client = DBYHelper.packagename;
        this.clientVer = DBYHelper.mVersionName;
        this.sid = UUIDUtils.getUUID();
        this.courseStartTime = courseStartTime;
        startTime = System.currentTimeMillis();
        initHandlerThread();
    }

    public static class Builder {
        private int role;
        private int live;
        private long courseStartTime;
        private String sysId;
        private String apiId;
        private String roomId;
        private String courseType;

        public Builder setSysId(String sysId) {
            this.sysId = sysId;
            return this;
        }

        public Builder setApiId(String apiId) {
            this.apiId = apiId;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setCourseType(String courseType) {
            this.courseType = courseType;
            return this;
        }

        public Builder setCourseStartTime(long courseStartTime) {
            this.courseStartTime = courseStartTime;
            return this;
        }

        public Builder setLive(boolean isLive) {
            if (isLive) {
                this.live = 1;
            } else {
                this.live = 0;
            }
            return this;
        }

        public AnalysisCollectUtils build() {
            return new AnalysisCollectUtils(sysId, apiId, roomId, role, live, courseType, courseStartTime);
        }
    }

    public void start() {
        courseLocalStartTime = System.currentTimeMillis();
        mTimeDiff = this.courseStartTime - courseLocalStartTime;
        isFirstSend = true;
        if (live == 1) {
            sendAnalysisMessageDelayed(LIVE, 0, 0, null, 8000);
        } else if (live == 0) {
            sendAnalysisMessageDelayed(PLAYBACK, 0, 0, null, 6000);
        }
    }

    public void seek(long continueTo, long seekFrom) {
        if (seekCount == 0) {
            TimeRange timeRange = new TimeRange(oldCurrentTime, continueTo, "continue");
            seekCount++;
            rangeList.add(timeRange);
        }
        TimeRange timeRange = new TimeRange(seekFrom, currentTime, "seek");
        rangeList.add(timeRange);
    }

    public void setPlaySpeed(float speed) {
        this.playSpeed = speed;
    }

    public void resume() {
        isPause = false;
        resumeCurrentTime = System.currentTimeMillis();
        if (live == 1) {
            doLiveAnalysis();
        }
    }

    private void doLiveAnalysis() {
        TimeRange timeRange;
        if (first == 0) {
            long from = courseStartTime;
            long to = pauseCurrentTime + mTimeDiff;
            timeRange = new TimeRange(from, to, "seek");
            rangeList.add(timeRange);
            shouldPause = true;
        }
        if (!isFirstSend && first != 0 && backCount == 0) {
            long from = courseStartTime + liveTime;
            long to = pauseCurrentTime + mTimeDiff;
            timeRange = new TimeRange(from, to, "continue");

            this.backCount++;
            rangeList.add(timeRange);
            shouldPause = true;
        }
        long from = resumeCurrentTime + mTimeDiff;
        timeRange = new TimeRange(from, 0, "seek");
        rangeList.add(timeRange);
        first++;
    }

    public void pause() {
        isPause = true;
        pauseCurrentTime = System.currentTimeMillis();
        if (shouldPause) {
            puaseList.add(pauseCurrentTime);
        }
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void stop() {
        if (mCallback != null) {
            this.mCallback = null;
        }
        if (sendHandlerThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sendHandlerThread.quitSafely();
            } else {
                sendHandlerThread.quit();
            }
            sendHandlerThread = null;
        }
        if (sendHandler != null) {
            sendHandler.removeCallbacksAndMessages(null);
            sendHandler = null;
        }
    }

    private void initHandlerThread() {
        sendHandlerThread = new HandlerThread("sendThread");
        sendHandlerThread.start();
        mCallback = new SendCallback();
        sendHandler = new Handler(sendHandlerThread.getLooper(), mCallback);
    }


    private void sendAnalysisMessage(int what, int arg1, int arg2, Object obj) {
        sendAnalysisMessageDelayed(what, arg1, arg2, obj, 0);
    }

    private void sendAnalysisMessageDelayed(int what, int arg1, int arg2, Object obj, int delayMs) {
        if (sendHandler == null) return;
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        if (delayMs > 0) {
            sendHandler.sendMessageDelayed(msg, delayMs);
        } else {
            sendHandler.sendMessage(msg);
        }
    }

    // 回调
    private class SendCallback implements Handler.Callback {
        public String url = "http://192.168.0.177:8889/collect";
        List<TimeRange> inRangeList = new ArrayList<>();

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LIVE:
                    // 直播
                    sendLiveAnalysis();
                    sendAnalysisMessageDelayed(LIVE, 0, 0, null, 8000);
                    break;
                case PLAYBACK:
                    // 回放
                    sendPlaybackAnalysis();
                    sendAnalysisMessageDelayed(PLAYBACK, 0, 0, null, 6000);
                    break;
            }
            return false;
        }

        private void sendLiveAnalysis() {
            if (!initNormalProperty()) return;
            try {
                synchronized (this) {
                    backCount = 0;
                    first++;
                    isFirstSend = false;
                    inRangeList.clear();
                    inRangeList.addAll(rangeList);
                }
                if (inRangeList != null && inRangeList.size() > 0) {
                    JSONArray rangeArray = new JSONArray();
                    for (int i = 0, pause = 0; i <= inRangeList.size() - 1; i++) {
                        JSONObject rangeObject = new JSONObject();
                        if (i == 0) {// 第一段
                            rangeObject.put("from", inRangeList.get(i).getFrom());
                            rangeObject.put("to", inRangeList.get(i).getTo());
                            rangeObject.put("type", inRangeList.get(i).getType());
                        } else if (i == (inRangeList.size() - 1)) {// 最后一段
                            rangeObject.put("from", inRangeList.get(i).getFrom());
                            rangeObject.put("to", System.currentTimeMillis() + mTimeDiff);
                            rangeObject.put("type", inRangeList.get(i).getType());
                        } else {
                            if (puaseList.size() > 1 && pause < puaseList.size() - 1) {
                                rangeObject.put("from", inRangeList.get(i).getFrom());
                                rangeObject.put("to", puaseList.get(++pause));
                                rangeObject.put("type", inRangeList.get(i).getType());
                            }
                        }
                        if (rangeObject.length() > 0)
                            rangeArray.put(rangeObject);
                    }
                    //记住liveTime
                    liveTime = System.currentTimeMillis() + mTimeDiff - courseStartTime;
                    mJsonObject.put("range", rangeArray);
                } else {
                    JSONObject rangeObject = new JSONObject();
                    rangeObject.put("from", courseStartTime + liveTime);
                    liveTime += 8 * 1000;
                    rangeObject.put("to", courseStartTime + liveTime);

                    rangeObject.put("type", liveTime <= 8 * 1000 ? "seek" : "continue");
                    JSONArray rangeArray = new JSONArray();
                    rangeArray.put(rangeObject);
                    mJsonObject.put("range", rangeArray);
                }
                puaseList.clear();
                rangeList.clear();
                Log.e("aaaaa", "sendLiveAnalysis:" + mJsonObject.toString());
                LogUtils.logJson(mJsonObject.toString());
                if (isPause) {
                    return;
                }
                OkhttpUtils.getInstance().postJson(url, mJsonObject.toString(), new OkhttpUtils.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void sendPlaybackAnalysis() {
            if (!initNormalProperty()) return;
            try {
                synchronized (this) {
                    seekCount = 0;
                    inRangeList.clear();
                    inRangeList.addAll(rangeList);
                }
                shouldPause = false;
                if (inRangeList.size() > 0 && inRangeList.size() % 2 == 0) {
                    JSONArray rangeArray = new JSONArray();
                    for (int i = 0; i <= inRangeList.size() - 1; i++) {
                        JSONObject rangeObject = new JSONObject();
                        if (inRangeList.get(i).getType().equals("continue")) {
                            if (i == 0) {
                                rangeObject.put("from", courseStartTime + oldCurrentTime);
                            } else {
                                rangeObject.put("from", courseStartTime + inRangeList.get(i - 1).getTo());
                            }
                            rangeObject.put("to", courseStartTime + inRangeList.get(i).getTo());
                            rangeObject.put("type", inRangeList.get(i).getType());
                        } else {
                            if (i == (inRangeList.size() - 1)) {
                                rangeObject.put("from", (courseStartTime + inRangeList.get(i).getFrom()));
                                rangeObject.put("to", courseStartTime + currentTime);
                                rangeObject.put("type", inRangeList.get(i).getType());
                            } else {
                                rangeObject.put("from", (courseStartTime + inRangeList.get(i).getFrom()));
                                rangeObject.put("to", (courseStartTime + inRangeList.get(i + 1).getFrom()));
                                rangeObject.put("type", inRangeList.get(i).getType());
                            }
                        }
                        rangeArray.put(rangeObject);
                    }
                    mJsonObject.put("range", rangeArray);
                } else {
                    JSONArray rangeArray = new JSONArray();
                    JSONObject rangeObject = new JSONObject();
                    rangeObject.put("from", courseStartTime + oldCurrentTime);
                    rangeObject.put("to", courseStartTime + currentTime);
                    rangeObject.put("type", "continue");
                    rangeArray.put(rangeObject);
                    mJsonObject.put("range", rangeArray);
                }
                rangeList.clear();
                oldCurrentTime = currentTime;
                seekCount = 0;
                if (isPause) {
                    return;
                }
                OkhttpUtils.getInstance().postJson(url, mJsonObject.toString(), new OkhttpUtils.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private boolean initNormalProperty() {
            mJsonObject = new JSONObject();
            try {
                mJsonObject.put("sessionId", sid);
                mJsonObject.put("systemId", sysId);
                mJsonObject.put("apiId", apiId);
                mJsonObject.put("roomId", roomId);
                mJsonObject.put("role", role);
                mJsonObject.put("live", live);
                mJsonObject.put("courseType", courseType);
                mJsonObject.put("os", os);
                mJsonObject.put("platform", platform);
                mJsonObject.put("client", client);
                mJsonObject.put("clientVer", clientVer);
                mJsonObject.put("startTime", startTime);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

}
