/*
 * Plays back a recorded room session: initPlayInfo fills a PlaybackBean with the room's remote
 * path, and startPlayback validates it, downloads playback.dat, caches it per room (keyed by a tag
 * stored in preferences) and hands the local copy to the sdk. Sdk callbacks for time, end of play,
 * audio and video are turned into Messages by sendMessage2Main, and handleMessage applies them to
 * the PlaybackPlayerView and forwards them to the PlaybackMessageCallback. Positions are mapped
 * both ways onto a 0–500 seek bar scale. The flags playstart, playing and isseetstart are shared
 * across these paths: seeks are ignored until a start returns ALL_OK, and time updates pause while
 * the user drags. initPlayInfo must run before startPlayback, and release ends the session.
 */
package com.lanberio.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.valsafen.dbysdk.BuildConfig;
import com.lanberio.analysis.AnalysisCollectUtils;
import com.lanberio.bean.PlaybackBean;
import com.lanberio.callback.PlaybackMessageCallback;
import com.lanberio.media.player.AudioPlayer;
import com.lanberio.player.base.BasePlayer;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.type.StatusCode;
import com.lanberio.util.BitmapUtils;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.ConnectUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.FileUtil;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.OkhttpUtils;
import com.lanberio.util.PreferencesUtils;
import com.lanberio.util.ThreadPoolManager;
import com.lanberio.util.ThreadSingle;
import com.lanberio.util.log.LogUtils;
import com.lanberio.widget.JYVideoView;
import com.lanberio.widget.PlaybackPlayerView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

public class PlaybackPlayer extends BasePlayer implements SeekBar.OnSeekBarChangeListener {

    /**
     * Total length reported by totalTimeCallBack, in the same units as currentTime; starting at 1
     * keeps the divisions by totalTime in setProgress, durationCallBack and the seek bar handlers
     * from dividing by zero before the real length arrives.
     */
    private long totalTime = 1;
    private PlaybackPlayerView mPlaybackPlayerView;
    private Bitmap bitmap = null;

    private PlaybackBean playbackBean;
    /**
     * Set true by recovery and false by pause and release; handleMessage and disposeStatucode read
     * it to decide whether seek and file-loading events reach the callback.
     */
    public boolean playing = false;
    /**
     * True once a start reports ALL_OK, false again after play finishes or release; seekTo does
     * nothing while it is false, and reStart uses it to choose between a restart and a full
     * startPlayback.
     */
    private boolean playstart = false;
    /**
     * Last reported position; realStart passes it as the start offset, and the default status
     * branch seeks back to it.
     */
    private long currentTime = 0;
    /**
     * Always kept within 1.0 to 2.0 by setSpeedPlay.
     */
    private float speed = 1.0f;
    private PlaybackMessageCallback cb;
    /**
     * Becomes true only when the TOTAL_TIME message is handled; setProgress is ignored until then.
     */
    private boolean isrelleyOk = false;
    /**
     * True while the user drags a seek bar; durationCallBack drops updates during that time.
     */
    private boolean isseetstart = false;
    /**
     * Base of the remote path; changeURL swaps it for the chosen route.
     */
    private String pathPreURL = Constants.PLAYBACK_URL;
    /**
     * Counts PB_LOADING_FILE codes in a row; only the first one pauses the sdk, and
     * PB_LOADING_FILE_OK resets it to 0.
     */
    int loadfilecount = 0;
    /**
     * 播放参数校验结果
     */
    int checkResult ;
    /**
     * 当前播放的url地址
     */
    private String path;

    /**
     * 开始seek start 坐标
     */
    private long mStartSeekTime;
    /**
     * Temporary download folder, created lazily by startLocalDownLoad together with downPath.
     */
    private File downLoadFileDir;
    private String downPath;
    /**
     * Every use is null-checked; it receives pause, stop, seek and current-time notices.
     */
    private AnalysisCollectUtils mAnalysCollect;
    /**
     * 上课开始时间
     */
    protected long mBeginTime;
    /**
     * 上课结束时间
     */
    protected long mEndTime;
    /**
     * Holds the value passed to startTimestampCallBack.
     */
    private long realCourseStartTime;

    /**
     * Throws when playerView is null. The view and the player are linked both ways before init
     * runs, and OpenGL ES 2.0 support is detected last, for pushVideoDatabuffer.
     */
    public PlaybackPlayer(Context context, PlaybackPlayerView playerView) {
        super(context);
        setLogType("TYPE_ONLineLive_PLAY : ");

        if (playerView == null) {
            throw new RuntimeException("PlaybackPlayerView不能为null");
        }

        mPlaybackPlayerView = playerView;
        mPlaybackPlayerView.setPlayer(this);
        setPlayerViewListener(playerView);

        init(context);
        isSupportOpengles20 = CommonUtils.detectOpenGLES20(context);
        LogUtils.d(logType, "isSupportOpengles20 : "+isSupportOpengles20);
    }
    /**
     * True while a seek bar drag is in progress.
     */
    public boolean isseeking(){
        return isseetstart;
    }

    /**
     * 初始化参数
     */
    public void authInit(String appid, String appkey) {
        // 设置pid和appkey
        sdk.initPartnerIdAndAppKey(appid, appkey);
        LogUtils.d(logType, "pid : " + appid + ",appkey : " + appkey);
    }

    /**
     * @param jrole      切忌一定和创建房间时的角色对应
     */
    public void initPlayInfo(String juid, String jnickname, String jroomId, int playMod, int jrole, int timeOut, final PlaybackMessageCallback cb) {
        // Builds the remote path as base + room id + separator, so base "B" with room "42" gives
        // "B42/"; the bean keeps this path for the download and the sdk start.
        this.cb = cb;

        // URL
        path = pathPreURL + jroomId + File.separator;

        roomId = jroomId;

        playbackBean = new PlaybackBean(juid,jnickname,jroomId,path,playMod,jrole,timeOut);

        setBasecallback(cb);

        LogUtils.d(logType, "juid : " + juid + ",jnickname : " + jnickname + ",jroomId :" + jroomId + ",playMod：" + playMod + ",path:" + path);
    }

    /**
     * 更换直播的路线
     */
    public void changePlaybackURL(int index) {
        // Switches the route and then restarts, so the new path takes effect at once.
        changeURL(index);
        reStart();
    }

    /**
     * 更换直播的路线数目
     */
    public int getCanChangeUrlCounts() {
        // Reports 0 when no route list is configured.
        return Constants.GlobalConfigure.comon == null || Constants.GlobalConfigure.comon.PLAYBACK_URL == null ? 0 : Constants.GlobalConfigure.comon.PLAYBACK_URL.size();
    }

    /**
     * 改变直播url后，刷新直播
     */
    private void reStart() {
        // A running session is paused and sent back through the download; otherwise the full
        // startPlayback checks run first.
        if (playstart) {
            pause();
            restart();
        } else {
            startPlayback();
        }
    }

    /**
     * 替换url
     */
    private void changeURL(int index) {
        // An index out of range, or no route list, only logs and keeps the current path.
        if (Constants.GlobalConfigure.comon == null || Constants.GlobalConfigure.comon.PLAYBACK_URL == null || Constants.GlobalConfigure.comon.PLAYBACK_URL.size() <= index) {
            LogUtils.d(logType, "change route null!");
        } else {
            pathPreURL = Constants.GlobalConfigure.comon.PLAYBACK_URL.get(index).url;
            // Only playbackBean.path is rebuilt here; the path field keeps its earlier value.
            playbackBean.path= pathPreURL + File.separator + playbackBean.jroomId + File.separator;
            LogUtils.d(logType, "currenturl : " + playbackBean.path);
        }
    }

    /**
     * @param jrole   切忌一定和创建房间时的角色对应
     */
    public void initPlayInfo(String jurl, String jroomId, int playMod, int jrole, final PlaybackMessageCallback cb) {
        // Variant keyed by a URL; realStart uses the URL form of the sdk start when checkParam
        // returned 1.
        this.cb = cb;

        // URL
        path = pathPreURL + jroomId + File.separator;

        playbackBean = new PlaybackBean(jurl,path,playMod,jrole,jroomId);

        setBasecallback(cb);

        LogUtils.d(logType, "jurl : " + jurl + ",jroomId : " + jroomId + ",playMod :" + playMod);
    }

    public void setVideoView(JYVideoView teacherView, JYVideoView myView) {
        mPlaybackPlayerView.setVideoView(teacherView, myView);
    }

    /**
     * Only logs the flag.
     */
    public void setPushVideoType(boolean isFromOnline) {
        LogUtils.d(logType, "setPushVideoType :" + isFromOnline);

    }

    public void setProgress(String timestamp) throws Exception {

        // Ignored until the total time is known, because the range check and the bar mapping below
        // need it.
        if (!isrelleyOk) {
            return;
        }

        long targetTime = CommonUtils.stringTime2long(timestamp);

        // Anything outside 0..totalTime is rejected before the bar or the sdk is touched.
        if (targetTime < 0 || targetTime > totalTime) {
            throw new Exception("你传入的时间超出了播放时间");
        }

        // The bar runs from 0 to 500. For example, targetTime 300 with totalTime 1200 gives 500*300/1200
        // = 125. The *1000/1000 pair cancels out, and the division is done in long before 0.5 is
        // added.
        mPlaybackPlayerView.setSeekProgress((int) ((500*targetTime*1000/1000 / totalTime)+0.5));

        // Has no effect unless a start has already succeeded, because seekTo checks playstart.
        seekTo((int) targetTime);
    }

    public float setSpeedPlay(float speed) {

        // Clamps into 1.0–2.0, so 0.5 becomes 1.0, 3.0 becomes 2.0 and 1.5 is kept; the sdk call
        // runs on the thread pool, and the clamped value is returned at once.
        if (speed < 1.0f) {
            this.speed = 1.0f;
        } else if (speed > 2.0f) {
            this.speed = 2.0f;
        } else {
            this.speed = speed;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sdk.setPlaySpeed(PlaybackPlayer.this.speed);
            }
        });
        return this.speed;
    }

    public void setSeekBar(SeekBar seekBar) {
        // A null bar is refused with an exception rather than ignored.
        if (seekBar == null) {
            throw new RuntimeException("SeekBar不能为空");
        }

        mPlaybackPlayerView.setOutSeekbar(seekBar);
    }

    public void setLanSeekBar(SeekBar seekBar) {
        if (seekBar == null) {
            throw new RuntimeException("SeekBar不能为空");
        }

        mPlaybackPlayerView.setLanSeekBar(seekBar);
    }

    /**
     * Marks the player as not live; in debug builds the native log is written under
     * Constants.LOGPATH.
     */
    protected void init(Context context) {
        super.init();
        LogUtils.e("playbackcode", "init : new sdk");
        isLive = false;
        if(BuildConfig.DEBUG) {
            String filePath= FileUtil.getFilePath(Constants.LOGPATH,"android_jni.log");
            sdk.setLogPath(filePath,false);
        }

    }

    public void startPlayback() {
        // Checks run in order (network, bean present, parameters valid) and each failure is
        // reported through cb before returning; loadStart fires only once all of them pass.
        if (!ConnectUtils.CheckNetWork(mContext) && cb != null) {
            cb.networkNotConnected();
            return;
        }

        if (playbackBean == null) {
            if (cb != null) {
                cb.statusCode(StatusCode.METHOD_INVOKE_ERROR, "");
            }
            return;
        }

        // -1 means invalid; the result is kept because realStart uses it to pick the start call.
        checkResult = playbackBean.checkParam();
        if (checkResult == -1) {
            if (cb != null) {
                cb.statusCode(StatusCode.PARAMS_INVALID, "");
            }
            return;
        }
        if (cb != null) {
            cb.loadStart();
        }
        startLocalDownLoad();

    }

    /**
     * Downloads playback.dat into a temporary folder, then on the ThreadSingle executor decides
     * whether the cached per-room copy can be reused or must be replaced before realStart.
     */
    private void startLocalDownLoad() {

        if (TextUtils.isEmpty(downPath)) {
            downPath = FileUtil.cacheDirPath(mContext) + Constants.ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT;
            downLoadFileDir = new File(downPath);
        }

        // The folder may have been deleted by an earlier run, so it is recreated on every call.
        if (!downLoadFileDir.exists()) {
            downLoadFileDir.mkdirs();
        }
        StringBuffer url = new StringBuffer();
        url.append(playbackBean.path).append("playback.dat");
        OkhttpUtils.getInstance().get(url.toString(), new OkhttpUtils.ResultCallback<Object>() {
            @Override
            public void onSuccess(final Object object) {
                // File work is moved off the HTTP callback onto the single-thread executor.
                ThreadSingle.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only a Response body is written; any other result leaves playback
                        // unstarted.
                        if (object instanceof Response) {
                            Response response = (Response) object;
                            FileUtil.wiriteFile(new File(downLoadFileDir, Constants.ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT), response);

                            // If the private store cannot be created, the method returns without
                            // starting playback.
                            File store = new File(FileUtil.cacheDirPath(mContext) + Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE);
                            if (!store.exists()) {
                                if (!store.mkdirs()) {
                                    LogUtils.d(logType, "down load completed create real private store false");
                                    return;
                                }
                            }
                            // The stored tag defaults to "-1" for a room that was never cached, so
                            // the first download always takes the copy branch.
                            String newTag = FileUtil.getTag(response);
                            String oldTag = PreferencesUtils.getString(mContext, playbackBean.jroomId, "-1");
                            String realTargetPath = FileUtil.cacheDirPath(mContext)  + Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE + playbackBean.jroomId;
                            String realTargetPathOk = realTargetPath + File.separator + "playback.dat";

                            // An empty or unlistable room folder forces a copy even when the tags
                            // match.
                            boolean isclear = false;
                            File root = new File(realTargetPath);
                            if (!root.exists()) root.mkdir();
                            if (root.listFiles() == null || root.listFiles().length <= 0) {
                                isclear = true;
                            }

                            // Cache hit: the tag is unchanged and the room folder has content, so
                            // the fresh temporary file is discarded and the cached copy is played.
                            if (oldTag.equals(newTag) && !isclear) {
                                //缓存可用的
                                if (downLoadFileDir != null && downLoadFileDir.listFiles() != null && downLoadFileDir.listFiles().length > 0) {
                                    downLoadFileDir.listFiles()[0].delete();
                                    downLoadFileDir.delete();
                                }
                                realStart(realTargetPathOk);
                                return;
                            }

                            //去拷贝文件
                            if (downLoadFileDir != null && downLoadFileDir.listFiles() != null && downLoadFileDir.listFiles().length > 0) {
                                //temp
                                File file = downLoadFileDir.listFiles()[0];
                                //real
                                File realTargetFile = new File(realTargetPathOk);
                                // The new tag is saved only after a successful copy, so a failed
                                // copy leaves the old tag and the next run copies again.
                                try {
                                    FileUtil.fileCopy(file, realTargetFile);
                                    PreferencesUtils.putString(mContext, playbackBean.jroomId, newTag);
                                    file.delete();
                                    downLoadFileDir.delete();

                                } catch (IOException e) {
                                    downLoadFileDir.delete();
                                    e.printStackTrace();
                                    LogUtils.d(logType, " down load complete copy failed " + e.toString());
                                }
                                // Runs after both success and failure of the copy, with the same
                                // target path.
                                realStart(realTargetPathOk);

                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                // A failed download is shown to the caller as a SEEK_ERROR, which becomes
                // connectFail.
                LogUtils.d(logType, "download error: "+e.toString());
                sendMessage2Main(PlaybackMessage.SEEK_ERROR, 0, 0, null);
            }
        });
    }

    /**
     * The parameter is the local file path and hides the field of the same name. currentTime is
     * passed as the start offset, so a restart resumes at the last position, and the result goes
     * to disposeStatucode through CLIENT_STATUS.
     */
    private void realStart(String pathPreURL) {
        int result = 0;

        LogUtils.d(logType, "srealStart pathPreURL：" + pathPreURL);
        if (sdk != null) {
            sdk.setOnlinePlaylocalPath(pathPreURL);
            if (checkResult == 1) {
                result = sdk.startDBYPBURL(playbackBean.jurl, playbackBean.path, 0, (int) currentTime, playbackBean.playMod, playbackBean.timeOut);
            } else {
                result = sdk.startDBYPB(playbackBean.juid, playbackBean.jnickname, playbackBean.jroomId, playbackBean.path, 0, (int) currentTime, playbackBean.playMod, playbackBean.jrole, playbackBean.timeOut);
            }
        }
        LogUtils.d(logType, "startPlayback start : start result：" + result);
        sendMessage2Main(PlaybackMessage.CLIENT_STATUS, result, 0,null);
    }

    public void recovery() {
        // The play-state callback is posted before the sdk check, so the UI is told "playing" even
        // when the sdk is gone.
        sendMessage2Main(PlaybackMessage.PLAY_PAUSE,1,0,0);
        if (sdk == null) {
            return;
        }
        playing = true;
        if (sdk != null) {
            int recoveryResult = sdk.recoveryPBApi();
            LogUtils.d(logType, "playbackcod recovery : " + recoveryResult);
        }
    }

    public void play(boolean isPlay) {
        if(isPlay){
            recovery();
        }else {
            pause();
        }
    }

    public void pause() {
        // Posts the paused state first, then calls the sdk and the analysis pause when the sdk is
        // present.
        sendMessage2Main(PlaybackMessage.PLAY_PAUSE,0,0,0);

        if (sdk == null) {
            return;
        }
        playing = false;
        int pauseResult = sdk.pausePBApi();
        if (mAnalysCollect != null){
            mAnalysCollect.pause();
        }
        LogUtils.d(logType, "playbackcod pause : " + pauseResult);
    }

    @Override
    public void release() {
        // Stopping and dropping the sdk happens on the ThreadSingle executor, and mHandler is
        // cleared at once, so later sendMessage2Main calls are dropped instead of reaching a
        // destroyed view.
        super.release();
        playing = false;
        if (sdk != null) {
            sdk.setCallback(null);

            ThreadSingle.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    sdk.stopDBYPB();
                    LogUtils.d(logType, "playbackcode release : destory");

                    playstart = false;
                    sdk = null;
                }
            });

        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mPlaybackPlayerView != null) {
            mPlaybackPlayerView.destory();
            mPlaybackPlayerView = null;
        }

        if (mAnalysCollect != null){
            mAnalysCollect.stop();
        }

        ImageLoader.getinstance().destoryImageLoader();

        Runtime.getRuntime().gc();
    }

    /**
     * Runs on the handler's thread and is the only place messages from the sdk and worker threads
     * reach the view and the callback.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 播放/暂停状态
            case PlaybackMessage.PLAY_PAUSE:
                // arg1 is 1 from recovery and 0 from pause.
                boolean state = msg.arg1 == 1;
                if(cb != null){
                    cb.playPuase(state);
                }
                break;
            // 绘制视频帧
            case PlaybackMessage.VIDEO_FRAME:
                // arg1 is 1 for the teacher frame and 2 for the student frame, as set in
                // dealOldWay.
                mPlaybackPlayerView.showBmpFrame(msg.arg1, (Bitmap) msg.obj);

                if (videoCallback != null) {
                    videoCallback.showvideo(msg.arg1);
                }
                break;

            // 隐藏视频
            case PlaybackMessage.HIDE_VIDEO_FRAME:
                if (videoCallback != null) {
                    videoCallback.hidenVideo(msg.arg1);
                }
                break;

            // 开始播放结果
            case PlaybackMessage.CLIENT_STATUS:
                disposeStatucode(msg.arg1);
                break;

            // seek 成功
            case PlaybackMessage.SEEK_END:
                // Reports connected only when not playing, which clears the loading state shown by
                // SEEK_START.
                if (!playing) {
                    if (cb != null) {
                        cb.connected();
                    }
                }
                break;

            // seek 开始缓冲
            case PlaybackMessage.SEEK_START:
                // Loading is shown only when not playing, but the slide view is cleared on every
                // seek.
                if (!playing && cb != null) {
                    cb.loadStart();
                }

                mPlaybackPlayerView.setNoPPt();
                break;

            // 更新当前时间
            case PlaybackMessage.CURRENT_TIME:
                // arg2 is 0 from durationCallBack, which moves the bar, and 1 from
                // onProgressChanged, which only updates the time text so the bar does not fight
                // the user's finger.
                if (msg.arg2 == 0) {
                    mPlaybackPlayerView.setSeekProgress(msg.arg1);
                }

                if (cb != null) {
                    cb.currentTime((String) msg.obj);
                }
                break;

            // 总时长
            case PlaybackMessage.TOTAL_TIME:
                // Enables setProgress from now on.
                isrelleyOk = true;
                if (cb != null) {
                    cb.getTotalTime((String) msg.obj);
                }
                break;

            // seek 失败
            case PlaybackMessage.SEEK_ERROR:
                if (cb != null) {
                    cb.connectFail("网络不太好，正在努力加载中...");
                }
                break;

            // 播放结束
            case PlaybackMessage.TYPE_PLAY_FINISH:
                // Resetting currentTime means the next start begins at 0; clearing playstart makes
                // seekTo ignore requests until a new start succeeds.
                currentTime = 0;
                mPlaybackPlayerView.playFinish();
                sdk.stopDBYPB();

                if (cb != null) {
                    cb.playFinish();
                }

                playstart = false;
                break;

            // 加载恢复
            case PlaybackMessage.LOAD_FILE_END:
                if (cb != null) {
                    cb.connected();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Returns early without a callback, so an ALL_OK with no cb leaves playstart false.
     */
    @Override
    protected void disposeStatucode(int code) {
        if (cb == null) {
            return;
        }

        switch (code) {
            case StatusCode.ALL_OK:
                // A successful start enables seeking and reads the class begin and end times from
                // the sdk.
                playstart = true;
                cb.connected();
                mBeginTime = sdk.getBeginTime();
                mEndTime= sdk.getEndTime();
                LogUtils.e("code : " + code);
                break;
            case 1:
                cb.connectFail("unknown reason");
                LogUtils.e("code : " + code);
                break;
            // The file and auth errors call connected first, which ends the loading state, and
            // then pass the code on.
            case StatusCode.PB_OPENFILE_ERR:
                cb.connected();
                cb.statusCode(code, "");
                LogUtils.e("code : " + code);
                break;
            case StatusCode.PB_FLVFILE_ERR:
                cb.connected();
                cb.statusCode(code, "");
                LogUtils.e("code : " + code);
                break;
            case StatusCode.PB_READFILE_ERR:
                LogUtils.e("code : " + code);
                cb.connected();
                cb.statusCode(code, "");
                break;
            case -1:
                cb.connectFail("连接超时");
                LogUtils.e("code : " + code);
                break;
            case StatusCode.AUTH_HTTP_ERR:
                cb.connected();
                cb.statusCode(code, "");
                LogUtils.e("code : " + code);
                break;
            case StatusCode.PB_RESTART_ERROR:
                restart();
                break;
            // Handled only while playing. Three loading codes in a row give one sdk pause and
            // three loadStart calls, and the OK code resets the count.
            case StatusCode.PB_LOADING_FILE:
                if (!playing) {
                    return;
                }
                cb.loadStart();
                loadfilecount++;
                if (loadfilecount == 1 && sdk != null) {
                    sdk.pausePBApi();
                }
                break;
            // Resumes on the thread pool, then posts LOAD_FILE_END so the callback reports
            // connected.
            case StatusCode.PB_LOADING_FILE_OK:
                if (!playing) {
                    return;
                }
                loadfilecount = 0;
                if (sdk != null) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (sdk != null) {
                                sdk.recoveryPBApi();
                                sendMessage2Main(PlaybackMessage.LOAD_FILE_END, 0, 0, 0);
                            }
                        }
                    });

                    LogUtils.e("code : " + code);
                }
                break;
            // Any other code is reported, then playback is paused, resumed and sought to the last
            // known position; pause followed by recovery leaves playing true.
            default:
                cb.statusCode(code, "");
                cb.connectFail("网络不太好，正在努力加载中...");

                pause();
                recovery();
                 seekTo((int) currentTime);
                LogUtils.e("code : " + code);
                break;
        }
    }

    /**
     * 重新走下载通道
     */
    private void restart() {
        //重新走流程
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Skipped when the sdk has been released; otherwise the sdk is stopped and the
                // whole download and cache check runs again.
                if (sdk != null) {
                    sdk.stopDBYPB();
                    startLocalDownLoad();
                }
            }
        });
    }

    @Override
    public void totalTimeCallBack(long t) {
        // Stores the length for the bar mapping and posts it as a formatted string, which also
        // enables setProgress.
        totalTime = t;

        sendMessage2Main(PlaybackMessage.TOTAL_TIME, 0, 0, CommonUtils.long2TimeString(t));
    }

    @Override
    public void durationCallBack(long t) {

        // Skipped during a drag so the bar does not jump under the user.
        if (isseetstart) {
            return;
        }

        currentTime = t;

        if (currentTime < 0) {
            currentTime = 0;
        }

        if (mAnalysCollect != null){
            mAnalysCollect.setCurrentTime(currentTime);
        }

        // Maps the position onto 0–500: t 300 with totalTime 1200 gives 500*300/1200 = 125.
        sendMessage2Main(PlaybackMessage.CURRENT_TIME, (int) (500 * t / totalTime), 0, CommonUtils.long2TimeString(currentTime));
    }

    @Override
    public void playEndCallBack() {
        // Handled on the handler thread, where the sdk is stopped and the view is reset.
        sendMessage2Main(PlaybackMessage.TYPE_PLAY_FINISH, 0, 0, null);
    }

    @Override
    public void startTimestampCallBack(long realStartTime) {
        realCourseStartTime = realStartTime;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // During a drag the bar position is turned back into time, so progress 125 with totalTime
        // 1200 shows 125*1200/500 = 300.
        if (isseetstart) {
            sendMessage2Main(PlaybackMessage.CURRENT_TIME, 0, 1, CommonUtils.long2TimeString(seekBar.getProgress() * totalTime / 500));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isseetstart = true;
        // Records the drag start for the analysis seek report in seekTo.
        mStartSeekTime = (seekBar.getProgress() * totalTime / 500);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isseetstart = false;

        int pro = seekBar.getProgress();

        // Only the displayed bar is held at 499; the seek target below is computed from the bar's
        // own progress.
        if (pro == 500) {
            pro = 499;
        }

        mPlaybackPlayerView.setSeekProgress(pro);

        // Converts the release position into time, so progress 250 with totalTime 1200 seeks to
        // 600.
        currentTime = (seekBar.getProgress() * totalTime / 500);
        seekTo((int) currentTime);
    }

    /**
     * Gives each peer a new handle by incrementing audioHandler, records peer → handle, stores a
     * started AudioPlayer in a one-entry map in audioList, and returns the handle to the sdk.
     */
    @Override
    public int initAudioPcm(String peerid) {
        getLogInfo("normal","initAudioPcm","uid"+peerid);
        audioHandler++;
        audioInfoMap.put(peerid, audioHandler);
        AudioPlayer audioPlayer = new AudioPlayer();
        ConcurrentHashMap<Integer, AudioPlayer> map = new ConcurrentHashMap<>();
        map.put(audioHandler, audioPlayer);
        audioList.add(map);
        audioPlayer.startPlayer();
        LogUtils.d("initAudioPcm" ,"uid : ", peerid ,"roomId" ,roomId ,"userId" ,userId ,"audioHandler:"+audioHandler);

        return audioHandler;
    }

    @Override
    public void pushVideoDatabuffer(int handle, ByteBuffer data, int len, int width, int height) {


            // The OpenGL path needs both device support and the isUseOpengl switch; otherwise
            // frames become bitmaps. A handle is matched by value in both role maps, so it can
            // feed both roles.
            if (isSupportOpengles20 && isUseOpengl) {
                if (teacherVideoMap.containsValue(handle)) {
                    dealVideoTeacher(data,width,height);
                }

                if (studentVideoMap.containsValue(handle)) {
                    dealVideoStudent(data,width,height);

                }
            } else {
                dealOldWay(handle, data,  width,height);
            }


    }

    /**
     * Builds a bitmap per matching role and posts it with arg1 1 for teacher or 2 for student; the
     * bitmap field is overwritten on each frame.
     */
    private void dealOldWay(int handle, ByteBuffer data, int width, int height) {
        if (teacherVideoMap.containsValue(handle)) {
            bitmap = BitmapUtils.createTeacherBitmap(data, width, height);
            sendMessage2Main(PlaybackMessage.VIDEO_FRAME, 1, 0, bitmap);
        }
        if (studentVideoMap.containsValue(handle)) {
            bitmap = BitmapUtils.createMyBitmap(data,  width, height);
            sendMessage2Main(PlaybackMessage.VIDEO_FRAME, 2, 0, bitmap);
        }
    }

    @Override
    public void destroyVideoPlayer(int handle) {
        // Stays 0 unless a role's counter reaches zero; if both reach zero at once, the student
        // value 2 wins because it is assigned last.
        int defalutrole = 0;
        if (teacherVideoMap.containsValue(handle)) {
            TEACHER_VIDEO_INIT_COUNTS--;
            if (TEACHER_VIDEO_INIT_COUNTS == 0) {
                defalutrole = 1;
            }
        }
        if (studentVideoMap.containsValue(handle)) {
            STUDENT_VIDEO_INIT_COUNTS--;
            if (STUDENT_VIDEO_INIT_COUNTS == 0) {
                defalutrole = 2;
            }
        }
        LogUtils.d("TYPE_ONLineLive_PLAY : ", "VideoPlayer destroy defalutrole: "+defalutrole+",handle : "+handle);

        // The base cleanup and the hide message happen only when some role has no players left.
        if(defalutrole != 0) {
            super.destroyVideoPlayer(handle);
            sendMessage2Main(PlaybackMessage.HIDE_VIDEO_FRAME, defalutrole, 0, null);
        }
    }

    /**
     * Ignored until a start succeeds. SEEK_START is posted on the caller's thread, and the sdk
     * seek runs on the pool; a result of 0 or more posts SEEK_END, a negative one posts
     * SEEK_ERROR. The parameter hides the field of the same name.
     */
    private void seekTo(final int currentTime) {
        if (!playstart) {
            return;
        }

        sendMessage2Main(PlaybackMessage.SEEK_START, 0, 0, null);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (sdk == null) {
                    return;
                }
                int seekResult = sdk.seekTo(currentTime);
                if (seekResult >= 0) {
                    if (mAnalysCollect != null){
                        mAnalysCollect.seek(mStartSeekTime,currentTime);
                    }
                    sendMessage2Main(PlaybackMessage.SEEK_END, seekResult, 0, null);
                } else {
                    sendMessage2Main(PlaybackMessage.SEEK_ERROR, seekResult, 0, null);
                }
            }
        });
    }

    private void sendMessage2Main(int whatin, int arg1, int arg2, Object obj) {
        // After release mHandler is null, so the message is dropped; Message.obtain reuses pooled
        // messages.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = whatin;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;

            mHandler.sendMessage(msg);
        }
    }

    public void setWeaterMarkText(String waterMarkText,int color) {
        // Ignored after release, when the view has been cleared.
        if (mPlaybackPlayerView != null) {
            mPlaybackPlayerView.getValsafenDrawView().setWatermarkContent(waterMarkText,color);
        }
    }
}
