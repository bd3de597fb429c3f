/*
 * Drives offline playback of a recorded session by keeping an audio/video player in step with a
 * time-stamped list of JSON events (slides, drawings, chat). A call to play() asks a background
 * HandlerThread to fetch the play info and event list, and posts the media URL to a UI-thread
 * handler; once the player is prepared, a single-thread executor runs a polling loop. That loop
 * reads the player position and dispatches each event whose offset from the session start has been
 * reached. A seek rebuilds state by replaying only the last relevant slide, clean and chat events
 * up to the new position. Concrete subclasses supply event dispatch and UI message handling; the
 * two processing passes share the event list and serialize on this object's monitor.
 */
package com.lanberio.widget.offplayer_base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lanberio.bean.ChatBean;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.PlayInfoBean;
import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.callback.OfflinePlaybackMessageCallback;
import com.lanberio.presenter.OfflinePlaybackPresenter;
import com.lanberio.third.mediaplayer.MediaPlayer;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.type.StatusCode;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.LanbeRioClient;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.JsonUtils;
import com.lanberio.widget.OfflinePlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to the progress bar: the bar's progress is mapped onto the session duration on a
 * scale of 500 steps.
 */
public abstract class OfflinePlayerBase implements SeekBar.OnSeekBarChangeListener {
    protected Context mContext;
    protected PlayInfoBean playInfoBean;
    protected OfflinePlaybackMessageCallback cb;
    protected String des_key;
    protected String roomId;
    protected OfflinePlaybackPresenter playbackPresenter;
    private MediaPlayerListener mediaPlayerListener;
    private Handler mEventHandler;
    private HandlerThread mAsyThread;
    private List<JSONObject> eventList = new ArrayList<>();
    private EventThread eventThread;
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private boolean isPlayerStart = false;
    private boolean shouldWait = false;
    protected long baseTime = 0;
    protected boolean shouldSeek = false;
    private boolean playComplete = false;
    private long interval = 0;
    private long eventParseTime = 500;
    protected float speed = 1.0f;
    protected boolean allisOk = false;
    protected int currentprogress = 0;
    /**
     * Events stamped earlier than this value are marked handled without being dispatched; the
     * default Long.MIN_VALUE lets every event through.
     */
    protected volatile long LAST_SCREENT_TIME = Long.MIN_VALUE;
    protected final String EVENT_STAMP_KEY = "recordTime";
    private final int CHAT_LIMIT_SIZE = 30;
    private final int CHAT_LIMIT_TIME = 1000 * 20;
    protected ArrayList<ChatBean> chatBeans = new ArrayList<>();
    private final int PROGRESS_BAR_UPDATE_TIME = 1000;
    private boolean isseekto;
    private FrameLayout videoContainer;
    private static final String TAG = "OfflinePlayerBase";
    private final String DEAL = "deal";

    /**
     * Called from both the executor loop and the background handler thread, so implementations
     * must post UI work through handleEvent rather than touching views directly.
     */
    abstract protected void dispatchEvent(JSONObject event) throws JSONException;

    abstract protected void handleMessageOnUIThread(Message msg);

    public MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            onPreareState();
        }
    };

    /**
     * Field initializers, including mhandler, run before init(), so the UI handler is bound to the
     * constructing thread's Looper before any background work starts.
     */
    public OfflinePlayerBase(Context context, OfflinePlayerView view) {
        init(context, view);
    }

    public boolean isseeking() {
        return isseekto;
    }

    public MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            sendEvent2Quece(PlaybackMessage.ON_SEEK_EVENT);
        }
    };

    public MediaPlayer.OnCompletionListener onCompletetionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            setPlayComplete();
        }
    };

    /**
     * A missing callback is a programming error and throws; empty room id or key is reported
     * through the callback as PARAMS_INVALID and stops playback.
     */
    private boolean checkParam() {
        if (cb == null) {
            throw new RuntimeException("OfflinePlaybackMessageCallback 不能为空");
        }

        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(des_key)) {
            cb.statusCode(StatusCode.PARAMS_INVALID);
            return false;
        }
        return true;
    }

    /**
     * Resumes the player if it was already prepared; otherwise starts the whole load chain by
     * posting START_PARSE_EVENT to the background thread.
     */
    protected void play() {
        if (!checkParam()) {
            return;
        }

        shouldWait = false;
        if (mediaPlayerListener != null && !mediaPlayerListener.isPlaying()) {
            if (isPlayerStart) {
                mediaPlayerListener.start();
            } else {
                cb.loadStart();
                sendEvent2Quece(PlaybackMessage.START_PARSE_EVENT);
            }
        }
    }

    /**
     * Posts to the background HandlerThread; mEventHandler is null after destroy(), so this may
     * only be called between construction and destroy.
     */
    public void sendEvent2Quece(int code) {
        Message msg = Message.obtain();
        msg.what = code;
        mEventHandler.sendMessage(msg);
    }

    /**
     * Clamps the rate to the range 1 to 2 before passing it on, e.g. 0.5 becomes 1 and 3 becomes
     * 2.
     */
    protected void setPlaybackSpeed(float speed) {
        if (speed < 1) {
            this.speed = 1f;
        } else if (speed > 2f) {
            this.speed = 2.f;
        } else {
            this.speed = speed;
        }
        mediaPlayerListener.setPlaybackSpeed(this.speed);
    }

    /**
     * Clearing isPlayerStart means a later play() re-fetches play info and builds a new player
     * instead of resuming the reset one.
     */
    protected void courseFinish() {
        baseTime = 0;
        isPlayerStart = false;
        mediaPlayerListener.reset();
        playComplete = false;
        handleEvent(null, PlaybackMessage.TYPE_PLAY_FINISH);
    }

    /**
     * Runs once the player is prepared: handled flags are cleared so every event can fire again,
     * the player jumps to the audio start offset, and only then is the polling loop submitted to
     * the executor.
     */
    public void onPreareState() {
        resetEventCopy();
        initUI();
        isPlayerStart = true;
        mediaPlayerListener.start();
        long audioStartTime = playInfoBean.getAudioStartTime();
        mediaPlayerListener.seek((int) audioStartTime);
        cb.loadFinish();
        cb.statusCode(PlaybackMessage.ALL_OK);
        executorService.execute(eventThread);

        // 已经准备好了，可以播放
        allisOk = true;
    }

    public void setPlayComplete() {
        playComplete = true;
    }

    private void initUI() {
        String basePath = LanbeRioClient.getBasePath(roomId);
        String cacheFilePath = LanbeRioClient.changeRoomID(roomId);
        String uuid = playInfoBean.getPPTBean().getUuid();
        // A fixed locale keeps the slide number's digits independent of the device locale; the
        // first slide is always shown initially.
        String pptName = String.format(Locale.CHINA, "slide-%d.jpg", 1);
        String durationText = CommonUtils.long2TimeString(playInfoBean.getDuration());
        String total = String.valueOf(playInfoBean.getPPTBean().getTotalPage());
        String current = String.valueOf(playInfoBean.getPPTBean().getCurrentPage());
        playbackPresenter.refreshPPt(false, basePath + cacheFilePath + File.separator + uuid + File.separator + pptName);
        if (cb != null) {
            cb.initPPT(durationText, total, current);
        }
    }

    public void setBeforePpt(int pageNum) {
        if (playbackPresenter != null) {
            playbackPresenter.setBeforePpt(pageNum);
        }
    }

    /**
     * shouldWait makes the polling loop keep sleeping without advancing time or dispatching
     * events.
     */
    protected void pause() {
        shouldWait = true;
        mediaPlayerListener.pause();
    }

    /**
     * isPlayerStart is cleared first so the polling loop exits; shutdownNow then interrupts its
     * sleep. The UI handler is nulled so late handleEvent calls from other threads become no-ops.
     */
    protected void destroy() {
        isPlayerStart = false;

        if (onPreparedListener != null) {
            onPreparedListener = null;
        }
        if (onCompletetionListener != null) {
            onCompletetionListener = null;
        }
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener = null;
        }
        if (mediaPlayerListener != null) {
            mediaPlayerListener.release();
        }
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
        if (eventThread != null) {
            eventThread = null;
        }
        if (mEventHandler != null) {
            mAsyThread.quit();
            mAsyThread = null;
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
        if (cb != null) {
            cb = null;
        }
        eventList.clear();
        executorService.shutdownNow();
        executorService = null;

        allisOk = false;
        ImageLoader.getinstance().destoryImageLoader();
        Runtime.getRuntime().gc();
    }

    /**
     * Only records the target; event replay happens later on the background thread after the
     * player reports seek completion through onSeekCompleteListener.
     */
    protected void seekTo(long baseTime) {
        handleEvent(null, PlaybackMessage.TYPE_LOADING);
        this.baseTime = baseTime;
        if (isPlayerStart) {
            mediaPlayerListener.seek(this.baseTime + playInfoBean.getAudioStartTime());
        }
    }

    /**
     * Converts the player position into a session offset by removing the audio start offset, e.g.
     * position 65000 with start 5000 gives 60000.
     */
    private int getAudioPlayTime() {
        if (mediaPlayerListener != null) {
            return (int) (mediaPlayerListener.getCurrentPosition() - playInfoBean.getAudioStartTime());
        }
        return 0;
    }

    /**
     * Walks events in order from the front on every poll, skipping those already marked with the
     * deal flag. An event is dispatched if it precedes the session start, or if its offset lies in
     * the window from baseTime minus 500 up to baseTime. Example with baseTime 10000: an offset of
     * 9600 is dispatched, 9400 is left unmarked and skipped, and 10200 ends the pass.
     */
    private synchronized void doNormalPlayProcess() throws JSONException {
        Iterator<JSONObject> iterator = eventList.iterator();
        while (iterator.hasNext() && isPlayerStart) {
            JSONObject jsonObject = iterator.next();
            // An event without the deal flag stops the whole pass.
            if (jsonObject == null || !jsonObject.has("deal")) {
                break;
            } else {
                if (jsonObject.getBoolean("deal")) {
                    continue;
                }
                if (LAST_SCREENT_TIME > jsonObject.getLong(EVENT_STAMP_KEY)) {
                    jsonObject.put("deal", true);
                    continue;
                }
                // Offset of the event from the session start, in the same units as baseTime.
                long cha = jsonObject.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime();
                boolean isBeforeStart = cha < 0;
                if (isBeforeStart) {
                    dispatchEvent(jsonObject);
                    jsonObject.put("deal", true);
                    continue;
                }
                boolean isDue = cha <= baseTime;
                boolean isInWindow = cha >= baseTime - eventParseTime;

                if (isDue && isInWindow) {
                    dispatchEvent(jsonObject);
                    jsonObject.put("deal", true);
                }

                if (cha > baseTime) {
                    // JSonArray本身就是有顺序的, 遇到一个时间大于当前时间的事件就可以忽略后面的事件了
                    break;
                }
            }
        }
    }

    /**
     * 发送聊天
     *
     * @param json
     */
    protected void sendChatMessage(String json) {
        // Consecutive messages with the same timestamp and sender are treated as duplicates and
        // dropped.
        ChatBean bean = JsonUtils.GsonToBean(json, ChatBean.class);
        if (messageTime != bean.getTimestamp() || !uid.equals(bean.getUid())) {
            messageTime = bean.getTimestamp();
            uid = bean.getUid();
            synchronized (chatBeans) {
                chatBeans.add(bean);
                sendChat2UI(false);
            }
        }
    }

    /**
     * Last baseTime for which a progress update was posted; the minimum value forces an update on
     * the first poll.
     */
    private long baseTimeLast = Long.MIN_VALUE;
    private long messageTime = 0;
    private String uid = "";

    /**
     * Flushes the buffered chat to the callback either when forced (seek or the periodic timer) or
     * once the buffer holds at least 30 entries; a copy is handed over so the buffer can be
     * cleared.
     */
    private void sendChat2UI(boolean isSeek) {

        synchronized (chatBeans) {
            if (isSeek || canSendChat2UI()) {
                ArrayList<ChatBean> tmpArr = (ArrayList<ChatBean>) chatBeans.clone();
                cb.handleContentList(tmpArr);
                chatBeans.clear();
            }
        }
    }

    private boolean canSendChat2UI() {
        return chatBeans.size() >= CHAT_LIMIT_SIZE;
    }

    /**
     * Reads the first element as a flat coordinate list x0, y0, x1, y1 and pairs them up; an odd
     * trailing value is dropped, so [[1,2,3,4,5]] yields two points. Parse errors give the points
     * read so far.
     */
    protected List<DrawPointBean> getDrawPointList(JSONArray jsonArray) {

        List<DrawPointBean> dataList = new ArrayList<DrawPointBean>();
        try {
            JSONArray json = jsonArray.getJSONArray(0);
            if (null != json && json.length() > 0) {
                int count = json.length() / 2;
                for (int i = 0; i < count; i++) {
                    float x = (float) json.getDouble(2 * i);
                    float y = (float) json.getDouble(2 * i + 1);
                    dataList.add(new DrawPointBean(x, y));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    private void resetEventCopy() {
        try {
            for (JSONObject event : eventList) {
                event.put("deal", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the background thread after a seek. It scans events up to the new baseTime,
     * remembering the last clean, presentation-changed and slide-changed indexes and every chat
     * index. If a clean came after the latest slide change, that slide event is dispatched first
     * and replay restarts at the clean. Example: changed at 3, slide at 7, clean at 9 dispatches
     * event 7 and replays from 9.
     */
    private synchronized void doSeekProcess() {
        resetEventCopy();
        // seek 的时候可能快很多，刷新的事件只用记录最后一次
        try {
            List<Integer> chatSeekList = new ArrayList<>();
            int playiClean = 0;
            int playiPPTChanged = 0;
            int playiPPTSlideChanged = 0;
            for (int i = 0; i < eventList.size(); i++) {
                JSONObject event = eventList.get(i);
                long p = event.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime();
                if (p > baseTime) {
                    break;
                }
                String method = event.getString("type");
                if ("presentationDrawClean".equals(method)) {
                    playiClean = i;
                } else if ("presentationChanged".equals(method)) {
                    // The slide folder uuid must follow the latest presentation change so slide
                    // paths built later point at the right deck.
                    updateUUID(event);
                    playiPPTChanged = i;
                } else if ("presentationSlideChanged".equals(method)) {
                    playiPPTSlideChanged = i;
                } else if ("clientPublicChat".equals(method)) {
                    chatSeekList.add(i);
                }
            }
            // Indexes default to 0, so with no slide events replay begins at the first event.
            playi = Math.max(playiPPTChanged, playiPPTSlideChanged);
            if (playi < playiClean) {
                dispatchEvent(eventList.get(playi));
                playi = playiClean;
            }
            seekChat(chatSeekList);

            update();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always posted, even if parsing failed, so the loading state posted by seekTo is
            // closed.
            handleEvent(null, PlaybackMessage.TYPE_LOAD_FINISH);
        }
    }

    /**
     * Replay cursor set by doSeekProcess and advanced by update().
     */
    private int playi;

    /**
     * Dispatches every event from playi onward whose offset is not past baseTime; a failing event
     * is logged and skipped so the rest still replay.
     */
    private void update() {
        try {
            JSONObject event;
            while (playi < eventList.size()) {
                event = eventList.get(playi);
                try {
                    if (event.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime() > baseTime) {
                        break;
                    }
                    dispatchEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playi++;
            }
        } catch (Exception e) {
        }
    }

    private void updateUUID(JSONObject jsonObject) {
        try {
            JSONArray arr = jsonObject.getJSONArray("arguments");
            JSONObject obj = arr.getJSONObject(0);
            String uuid = obj.getString("uuid");
            playInfoBean.getPPTBean().setUuid(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the chat list from every chat event up to the seek point and flushes it at once
     * regardless of the batch limit.
     */
    private void seekChat(List<Integer> chatSeekList) throws JSONException {
        if (chatSeekList != null && chatSeekList.size() > 0) {
            List<ChatBean> chatBeanList = new ArrayList<ChatBean>();
            int len = chatSeekList.size();
            for (int i = 0; i < len; i++) {
                JSONObject model = eventList.get(chatSeekList.get(i));
                JSONArray arr = model.getJSONArray("arguments");
                String content = arr.getJSONObject(0).toString();
                chatBeanList.add(JsonUtils.GsonToBean(content, ChatBean.class));

            }
            synchronized (chatBeans) {
                chatBeans.addAll(chatBeanList);
                sendChat2UI(true);
            }
        }
    }

    protected ArrayList<String> logList = new ArrayList<>();

    /**
     * Runs before any other method, so the presenter, player proxy, loop runnable and background
     * thread all exist by the time play() can be called.
     */
    private void init(Context context, OfflinePlayerView playerView) {
        this.mContext = context;
        playbackPresenter = new OfflinePlaybackPresenter(this, playerView.valsafenNativeViewNew, playerView.mJYScrollView);
        mediaPlayerListener = new MediaPlayerProxy();
        eventThread = new EventThread();
        initThreadQuece();
    }

    private void initThreadQuece() {
        mAsyThread = new HandlerThread("OfflinePlaybackPlayerAsyThread");
        mAsyThread.start();
        // Both message types run here in arrival order, so fetching play info and seek replay
        // never overlap with each other.
        mEventHandler = new Handler(mAsyThread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case PlaybackMessage.START_PARSE_EVENT:
                        startParse();
                        break;
                    case PlaybackMessage.ON_SEEK_EVENT:
                        doSeekProcess();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    protected Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMessageOnUIThread(msg);
        }

    };

    /**
     * Replaces the event list with the freshly fetched one and hands the audio URL to the UI
     * thread as PARSE_EVENT_OK; any failure is reported as both an event error and a parse
     * failure.
     */
    private void startParse() {
        try {
            playInfoBean = LanbeRioClient.getPlayInfo(roomId, des_key);
            eventList = playInfoBean.getEventList();
            Message message = Message.obtain();
            message.what = PlaybackMessage.PARSE_EVENT_OK;
            message.obj = playInfoBean.getAudioUrl();
            if (mhandler != null) {
                mhandler.sendMessage(message);
            }
            logList.add("pptAudioPath :" + playInfoBean.getAudioUrl());
        } catch (Exception e) {
            handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
            handleEvent(e, PlaybackMessage.PARSE_EVENT_FAIL);
        }
    }

    /**
     * Polling loop run on the single-thread executor until playback stops or finishes.
     */
    private class EventThread implements Runnable {

        @Override
        public void run() {
            long lastChatSendTime = 0L;
            try {
                while (isPlayerStart) {
                    // Sleeps for as long as the previous pass took, so a busy pass is followed by
                    // an equal pause; the sign check guards against a negative duration if the
                    // wall clock jumps back.
                    Thread.sleep(interval < 0 ? -interval : interval);
                    if (!shouldSeek && !shouldWait) {
                        long start = System.currentTimeMillis();
                        // Every 20 seconds the chat buffer is flushed even if it holds fewer than
                        // 30 messages.
                        if (start - lastChatSendTime >= CHAT_LIMIT_TIME) {
                            sendChat2UI(true);
                            lastChatSendTime = start;
                        }
                        baseTime = getAudioPlayTime();
                        // Progress is reported only when time has moved by at least 1000 in either
                        // direction, and not while the user is dragging the bar.
                        if (Math.abs(baseTime - baseTimeLast) >= PROGRESS_BAR_UPDATE_TIME) {
                            if (!isseekto) {
                                handleEvent(baseTime, PlaybackMessage.TYPE_PLAY_TIME);
                            }
                            baseTimeLast = baseTime;
                        }

                        doNormalPlayProcess();
                        long end = System.currentTimeMillis();
                        interval = end - start;
                    }
                    boolean playerCompleted = playComplete;
                    boolean durationReached = baseTime >= playInfoBean.getDuration();
                    // The completion check runs even while paused or seeking, so a player
                    // completion callback ends the session promptly.
                    if (playerCompleted || durationReached) {
                        courseFinish();
                        break;
                    }
                }
            } catch (Exception e) {
                handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!isPlayerStart) {
            return;
        }
        if (isseekto) {
            // Maps bar progress to time on a 500-step scale and rounds down to a whole second,
            // e.g. progress 250 with duration 600000 gives 300000.
            long seekto = seekBar.getProgress() * playInfoBean.getDuration() / 500 / 1000 * 1000;
            // arg2 set to 1 marks this time as a drag preview rather than real playback time.
            handleEvent(seekto, PlaybackMessage.TYPE_PLAY_TIME, 0, 1);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startTrackingTouch();
    }

    public void startTrackingTouch() {
        shouldSeek = true;
        isseekto = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 将进度条的可见数值转换
        isseekto = false;
        stopTrackingTouch(seekBar);
    }

    /**
     * Before the player is prepared the bar snaps back to zero and no seek happens. Otherwise the
     * sleep interval is cleared so the next poll runs without delay, and the same 500-step mapping
     * as onProgressChanged gives the seek target.
     */
    public int stopTrackingTouch(SeekBar seekBar) {
        if (!isPlayerStart) {
            shouldSeek = false;
            currentprogress = 0;
            playbackPresenter.setSeekProgress(currentprogress);

            return 0;
        }
        interval = 0;
        currentprogress = seekBar.getProgress();
        playbackPresenter.setSeekProgress(currentprogress);
        seekTo(seekBar.getProgress() * playInfoBean.getDuration() / 500 / 1000 * 1000);
        return seekBar.getProgress();
    }

    /**
     * Posts to the UI-thread handler; after destroy() the message is silently dropped.
     */
    public void handleEvent(Object obj, int code) {
        Message msg = Message.obtain();
        msg.what = code;
        msg.obj = obj;
        if (mhandler != null)
            mhandler.sendMessage(msg);
    }

    protected void handleEvent(Object obj, int code, int arg1, int arg2) {
        Message msg = Message.obtain();
        msg.what = code;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (mhandler != null)
            mhandler.sendMessage(msg);
    }

    /**
     * Builds the player for the fetched media path, with this object as the source of its
     * prepared, seek and completion listeners; an empty path leaves playback unstarted.
     */
    protected void onParseEventOk(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        mediaPlayerListener.createMediaPlayerByType(mContext, audioPath, this);
    }

    /**
     * Builds the same slide path layout as initUI for the given slide number.
     */
    protected String getPPTPath(int pptBean) {
        StringBuffer ppt = new StringBuffer();
        String basePath = LanbeRioClient.getBasePath(roomId);
        String cacheFilePath = LanbeRioClient.changeRoomID(roomId);
        ppt.append(basePath).append(cacheFilePath).append(File.separator)
                .append(playInfoBean.getPPTBean().getUuid()).append(File.separator)
                .append(String.format(Locale.CHINA, "slide-%d.jpg", pptBean));
        return ppt.toString();
    }

    /**
     * The container is passed to the player proxy as well as kept here.
     */
    public void setVideoVideoContainer(FrameLayout videoContainer) {

        if (null != mediaPlayerListener) {

            mediaPlayerListener.setVideoVideoContainer(videoContainer);
        }
        this.videoContainer = videoContainer;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public void setVolume(float leftVolume, float rightVolume) {

        if (null != mediaPlayerListener) {
            mediaPlayerListener.setVolume(leftVolume, rightVolume);
        }
    }

}
