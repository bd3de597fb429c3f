/*
 * Connects a native live-classroom SDK to an Android UI. It registers itself as the SDK callback
 * and turns most SDK events into handler messages, which handleMessage later passes to a view
 * listener or a base callback. Audio streams get integer handles backed by AudioPlayer instances.
 * Video streams get handles that are remembered per uid as teacher or student, and their frames
 * are drawn on one of two OpenGL surfaces. Connection status codes become connect, fail and
 * reconnect notifications, and an isreconnect flag tracks whether a reconnect is pending. The SDK
 * exists only after init, frames render only once a surface is attached, and release stops the
 * players, frees the renderers and drops the handler so later events are ignored.
 */
package com.lanberio.player.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valsafen.dbysdk.BuildConfig;
import com.lanberio.analysis.AnalysisCollectUtils;
import com.lanberio.analysis.AuthInfoUtils;
import com.lanberio.analysis.bean.AuthinfoBase;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.bean.MessageBean;
import com.lanberio.callback.DBCallback;
import com.lanberio.callback.DBHandlerCallback;
import com.lanberio.callback.OpenglSupport;
import com.lanberio.callback.ReconnectionCallback;
import com.lanberio.callback.VideoCallback;
import com.lanberio.live.DBYSDK;
import com.lanberio.media.player.AudioPlayer;
import com.lanberio.opengles.GLFrameRenderer;
import com.lanberio.opengles.GLFrameSurface;
import com.lanberio.type.LiveMessage;
import com.lanberio.type.StatusCode;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.FileUtil;
import com.lanberio.util.JsonUtils;
import com.lanberio.util.OkhttpUtils;
import com.lanberio.util.PlayerUtils;
import com.lanberio.util.log.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as both the SDK event sink and the handler's message target, so the same object receives
 * events on the SDK side and handles the resulting messages inside the handler.
 */
public class BasePlayer implements DBCallback,DBHandlerCallback{
    protected boolean isSupportOpengles20;
    /**
     * Set by NET_ERROR, AUDIO_RECONNECT and AUDIO_CONNECT_ERR and cleared by ALL_OK;
     * AUDIO_CONNECT_OK reports a successful reconnect only while it is true.
     */
    private boolean isreconnect;
    //保存 音频对应的index
    protected int audioHandler = 0;
    protected Context mContext;
    protected String mUuid;

    protected BaseHandler mHandler = new BaseHandler(this);

    protected AnalysisCollectUtils mAnalysisCollectUtils;

    protected AuthinfoBase mAuthinfoBase;


    /**
     * One MessageBean is appended here for each getLogInfo call.
     */
    protected List<MessageBean> logMessageBeanList = new ArrayList<>();
    private BaseCallback mBaseCallback;
    private PlayerViewListener mPlayerViewListener;
    private ReconnectionCallback reconnectcb;
    protected DBYSDK sdk;
    protected String roomId;
    protected String userId;

    //保存 音频对应的索引
    protected Map<String/*uid*/, Integer/*index*/> audioInfoMap = new ConcurrentHashMap<>();
    //保存 音频对象
    protected CopyOnWriteArrayList<ConcurrentHashMap<Integer, AudioPlayer>> audioList = new CopyOnWriteArrayList<>();
    protected int role = 2;//默认 学生
    /**
     * Counts status codes logged since the last APPS_CONNECT_OK, so that at most three get a log
     * record in that span.
     */
    private int appserrcount = 0;
    protected boolean isLive = true;
    /**
     * The start value of -1 can never equal a real frame size, so the first frame on each surface
     * always pushes its size to the renderer.
     */
    private int oldWidth_teacher = -1, oldHeight_teacher = -1, oldWidth_student = -1, oldHeight_student = -1;
    protected boolean isUseOpengl = true;
    protected GLFrameSurface studentFrameSurface,teacherFrameSurface;
    private GLFrameRenderer renderer_student;
    protected GLFrameRenderer renderer_teacher;
    protected String logType = "TYPE_LIVE_PLAY : ";
    protected boolean isOne2More = true;

    protected BasePlayer(Context context) {
        this.mContext = context;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }
    public void setOpenglSupport(OpenglSupport openglSupport){
        if (renderer_student!=null) {
            renderer_student.setOpenglSupport(openglSupport);
        }
        if (renderer_teacher!=null) {
            renderer_teacher.setOpenglSupport(openglSupport);
        }
    }
    public void setUseOpengl(boolean isUseOpengl) {
        this.isUseOpengl = isUseOpengl;
        LogUtils.d(logType , "setOpenglSupport : "+this.isUseOpengl);
    }

    public void setTeacherFrameSurface(GLFrameSurface teacherFrameSurface) throws Exception{
       // Rejects null before any field changes, so a failed call leaves the previous surface and
       // renderer in place.
       if (teacherFrameSurface == null) throw new Exception("传入的surfaceview不能weinull");
        this.teacherFrameSurface = teacherFrameSurface;
        // The surface is configured (on top, media overlay, GLES 2, transparent pixels) before the
        // renderer is attached below.
        initFrameSurface(this.teacherFrameSurface);
        // A new renderer replaces any earlier one, and it is sized from the surface's display
        // metrics.
        renderer_teacher = new GLFrameRenderer(
                this.teacherFrameSurface,
                this.teacherFrameSurface.getResources().getDisplayMetrics());
        teacherFrameSurface.setRenderer(renderer_teacher);
        // Renders only when a redraw is requested, so a frame is drawn when dealVideoTeacher
        // pushes data rather than continuously.
        teacherFrameSurface.setRenderMode(GLFrameSurface.RENDERMODE_WHEN_DIRTY);
    }
    public void setStudentFrameSurface(GLFrameSurface studentFrameSurface) throws Exception {
        // Same setup as the teacher surface, but it feeds renderer_student, which dealVideoStudent
        // uses.
        if (studentFrameSurface == null) throw new Exception("传入的surfaceview不能weinull");
        this.studentFrameSurface = studentFrameSurface;
        initFrameSurface(this.studentFrameSurface);
        renderer_student = new GLFrameRenderer(
                this.studentFrameSurface,
                this.studentFrameSurface.getResources().getDisplayMetrics());
        studentFrameSurface.setRenderer(renderer_student);
        studentFrameSurface.setRenderMode(GLFrameSurface.RENDERMODE_WHEN_DIRTY);
    }

    private void initFrameSurface(GLFrameSurface surfaceView){
        // Puts the surface above other views and over media, with a transparent format so areas
        // the renderer does not draw show what is underneath.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }


    protected void dealVideoTeacher(ByteBuffer byteBuffer_teacher, int width_t, int height_t) {
        // Frames are dropped silently until a surface is attached, a renderer exists and that
        // renderer reports a successful init.
        if(null==teacherFrameSurface){
            return;
        }
        if(null==renderer_teacher){
            return;
        }
        if(!renderer_teacher.isInitSuccess()){//初始化未成功时不渲染
            return;
        }
        // The renderer is resized only when the size changes; for example, 640x480 frames followed
        // by a 1280x720 frame trigger one setWidth_Height call for the switch.
        if (oldWidth_teacher != width_t || oldHeight_teacher != height_t){
            renderer_teacher.setWidth_Height(width_t, height_t);
            LogUtils.d(logType,"dealVideoTeacher width: "+width_t+",height : "+height_t);
        }
        oldWidth_teacher = width_t;
        oldHeight_teacher = height_t;
        // The size and then the pixel data are passed to the renderer for every frame, even when
        // the size is unchanged.
        renderer_teacher.update(width_t,height_t);
        renderer_teacher.update(byteBuffer_teacher);
    }

    protected void dealVideoStudent(ByteBuffer byteBuffer_student, int width_s, int height_s) {
        if(null==studentFrameSurface){
            return;
        }
        if(null==renderer_student){
            return;
        }
        if(!renderer_student.isInitSuccess()){//初始化未成功时不渲染
            return;
        }
        // Mirrors the teacher path with separate cached sizes, so the two streams never trigger
        // each other's resize.
        if (oldWidth_student != width_s || oldHeight_student != height_s){
            renderer_student.setWidth_Height(width_s, height_s);
            LogUtils.d(logType,"dealVideoStudent width: "+width_s+",height : "+height_s);
        }
        oldWidth_student = width_s;
        oldHeight_student = height_s;
        renderer_student.update(width_s,height_s);
        renderer_student.update(byteBuffer_student);
    }


    protected void setBasecallback(BaseCallback callback) {
        this.mBaseCallback = callback;
    }

    protected void setPlayerViewListener(PlayerViewListener playerViewListener) {
        this.mPlayerViewListener = playerViewListener;
    }


    public void setReconnectionCallback(ReconnectionCallback callback) {
        this.reconnectcb = callback;
    }


    /**
     * Creates the SDK and registers this object as its callback; until this runs, initVideoPlay
     * returns 0 and the status handling cannot read the room id or uid.
     */
    protected void init() {
        sdk = new DBYSDK();
        sdk.setCallback(this);
        // The native log file path is set only in debug builds.
        if (BuildConfig.DEBUG) {
            String ffmpegLog = FileUtil.getFilePath(Constants.LOGPATH, "android_jni.log");
            sdk.setLogPath(ffmpegLog, false);
        }
        getLogInfo("normal", "init", "context");
        LogUtils.d(logType,"init : sdk");
    }

    public void setBeforePpt(String uuid, int pptPage) {
        if (mPlayerViewListener != null) {
            mPlayerViewListener.setBeforePpt(uuid, pptPage);
        }
    }
    public void setBeforePpt(int pptPage) {
        // The single-argument form passes a null uuid to the listener.
        setBeforePpt(null, pptPage);
    }

    @Override
    public void showMessage(ArrayList<HashMap<String, byte[]>> array) {
        if (mHandler!=null){
            // The raw byte maps are converted to chat beans here, before posting, and the
            // REFRESH_CHAT_LIST case hands them to handleContent.
            mHandler.sendMessage2Main(LiveMessage.REFRESH_CHAT_LIST, 0, 0, PlayerUtils.getChatBeanArray(array));
        }

    }

    @Override
    public void statusCode(final int statuscode) {
        if (mHandler==null){
            return;
        }
        mHandler.sendMessage2Main(LiveMessage.CLIENT_STATUS, statuscode, 0, null);

        // The counter rises before the reset check, so codes 5, 6, 7 and 8 arriving in a row
        // produce records for the first three only, until APPS_CONNECT_OK sets it back to 0.
        if (appserrcount < 3) {
            appserrcount++;
            getLogInfo("normal", "statusCode", "code:" + statuscode);
        }
        if (StatusCode.APPS_CONNECT_OK == statuscode) {// 状态码10时重置计数
            appserrcount = 0;
        }
    }

    @Override
    public void clientkickOff() {
        if (mHandler!=null){
            mHandler.sendMessage2Main(LiveMessage.KICK_OFF, 0, 0, null);
            getLogInfo("normal", "clientkickOff", "");

        }
        LogUtils.d(logType,"clientkickOff_","uid : ",mUuid,"roomId",roomId,"userId",userId);

    }

    @Override
    public int initAudioPcm(String UserId) {
        getLogInfo("normal", "initAudioPcm", "uid" + UserId);
        // A repeated uid overwrites its earlier entry with the new handle, and a new player is
        // still created for it.
        audioInfoMap.put(UserId, audioHandler);
        audioHandler++;
        AudioPlayer mAudioPlayer = new AudioPlayer();
        ConcurrentHashMap<Integer, AudioPlayer> map = new ConcurrentHashMap<>();
        map.put(audioHandler - 1, mAudioPlayer);
        audioList.add(map);
        // Playback starts before the handle is returned, so data pushed right away has a running
        // player.
        mAudioPlayer.startPlayer();
        LogUtils.e(logType,"initAudioPcm","uid : ",UserId,"roomId",roomId,"userId",userId);

        return audioHandler - 1;
    }

    @Override
    public void pushPcmData(int handler, byte[] buffer, int length) {
        // Routes the buffer to every player stored under this handle; an unknown handle is
        // ignored.
        for (Map<Integer, AudioPlayer> map : audioList) {
            AudioPlayer AudioPlayer = map.get(handler);
            if(null!=AudioPlayer)
                AudioPlayer.addAudioData(buffer);
        }
    }

    @Override
    public void destroyPcmPlayer(int handler) {
        getLogInfo("normal", "destroyPcmPlayer", "handle" + ":" + handler);
        LogUtils.e(logType,"AudioPlayer destroyPcmPlayer "+":"+System.currentTimeMillis()+","+"handle : " + handler);
        //释放audioInfoMap资源  即索引和uid对应
        for (String uid : audioInfoMap.keySet()) {
            if (audioInfoMap.get(uid) != null) {
                if (handler == audioInfoMap.get(uid)) {
                    audioInfoMap.remove(uid);
                }
            }
        }
        //释放资源
        for (Map<Integer, AudioPlayer> map : audioList) {
            Set<Integer> keys = map.keySet();
            for (Integer key : keys) {
                if (handler == key) {
                    AudioPlayer AudioPlayer = map.get(key);
                    if(null!=AudioPlayer){
                        AudioPlayer.stopPlayer();
                    }
                    audioList.remove(map);
                }

            }
        }
        // Handle numbering restarts at 0 only when no audio player is left.
        if (audioList.isEmpty()) {
            audioHandler = 0;
        }

    }


    /**
     * Map uid to video handle. A uid found here is served from the map on later initVideoPlay
     * calls instead of asking the SDK for its role again.
     */
    protected HashMap<String , Integer> teacherVideoMap = new HashMap<>();
    private int videoCount = 0;

    protected HashMap<String , Integer> studentVideoMap = new HashMap<>();

    /**
     * 老师
     */
    protected int TEACHER_VIDEO_INIT_COUNTS = 0;
    /**
     * 学生
     */
    protected int STUDENT_VIDEO_INIT_COUNTS = 0;
    @Override
    public int initVideoPlay(String uuid) {

        // An empty uid gets -1 and changes no state.
        if(TextUtils.isEmpty(uuid)){
            return -1;
        }
        // A cached uid returns its earlier handle, raises the init count and shows the video
        // again, without using a new handle.
        if(teacherVideoMap.containsKey(uuid)){
            TEACHER_VIDEO_INIT_COUNTS++;
            showVideo(1);
            LogUtils.d(logType,"VideoPlayer initVideoPlay teacher  cache : "+String.valueOf(teacherVideoMap.get(uuid)));
            return teacherVideoMap.get(uuid);
        }
        if(studentVideoMap.containsKey(uuid)){
            STUDENT_VIDEO_INIT_COUNTS++;
            showVideo(2);
            LogUtils.d(logType,"VideoPlayer initVideoPlay student cache : "+String.valueOf(studentVideoMap.get(uuid)));
            return studentVideoMap.get(uuid);
        }
        // The SDK decides the role: 1 is stored as teacher and 2 as student. Any other role still
        // consumes a handle but is not cached.
        if(null!= sdk){
            int roleByUid = sdk.getRoleByUid(uuid,isLive);
            if (roleByUid == 1){//老师
                showVideo(1);
                teacherVideoMap.put(uuid,videoCount);
                TEACHER_VIDEO_INIT_COUNTS++;
                LogUtils.d(logType,"VideoPlayer initVideoPlay teacher new : "+videoCount);
            }else if (roleByUid == 2){//学生
                showVideo(2);
                STUDENT_VIDEO_INIT_COUNTS++;
                studentVideoMap.put(uuid,videoCount);
                LogUtils.d(logType,"VideoPlayer initVideoPlay student new : "+videoCount);
            }
            if(isUseOpengl){
               initRender(roleByUid);
            }
        }else{
            // With no SDK the call returns 0 without advancing videoCount.
            return 0;
        }

        // Post-increment returns the handle just assigned; for example, a teacher then a student
        // get 0 and 1, and the next new uid gets 2.
        return videoCount++;
    }
    private void showVideo(int role){
        // The handler is read into a local, so the check and the post use the same object even if
        // release nulls the field.
        BaseHandler handler = mHandler;
        if (videoCallback!=null && handler!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable, because the callback can be replaced or
                    // cleared before the posted task runs.
                    if (videoCallback!=null){
                        videoCallback.showvideo(role);
                    }

                }
            });

        }
    }
    protected VideoCallback videoCallback;

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    @Override
    public void destoryVideoRecord() {

    }

    @Override
    public void initVideoRecord() {

    }

    @Override
    public void pushVideoDatabuffer(int handler, ByteBuffer yuv, int length, int width, int height) {
    }

    @Override
    public void destroyVideoPlayer(int handler) {
        // Removes the uid that owns this handle and returns at once. The final log lines run only
        // for handles found in neither map.
        if(teacherVideoMap.containsValue(handler)){
            Iterator<String> it = teacherVideoMap.keySet().iterator();
            while (it.hasNext()){
                String key = it.next();
                // get returns an Integer that is unboxed against the int handle, so this compares
                // values, not references.
                if(teacherVideoMap.get(key)==handler){
                    it.remove();
                    return;
                }
            }
        }
        if(studentVideoMap.containsValue(handler)){
            Iterator<String> it = studentVideoMap.keySet().iterator();
            while (it.hasNext()){
                String key = it.next();
                if(studentVideoMap.get(key)==handler){
                    it.remove();
                    return;
                }
            }
        }
        getLogInfo("normal", "destroyVideoPlayer", "handle" + ":" + handler);
        LogUtils.d(logType,"destroyVideoPlayer : "+handler);
    }

    @Override
    public void initPPT(String uuid, int pptlPages, int pptViewPage) {
        if (mHandler!=null){
            mHandler.sendMessage2Main(LiveMessage.INIT_PRESENTATION, pptlPages, pptViewPage, uuid);
            getLogInfo("normal", "initPPT", "uuid:" + uuid, "slideCount" + ":" + pptlPages, "pageID:" + pptViewPage);

        }
    }

    @Override
    public void pptSlideChange(int pageNumber) {
        if (mHandler != null) {
            mHandler.sendMessage2Main(LiveMessage.PRESENTATION_SLIDE_CHANGED, pageNumber, 0, null);
            getLogInfo("normal", "pptSlideChange", "pageID" + ":" + pageNumber);
        }
    }


    @Override
    public void drawLine(HashMap<String, String> opInfo) {
        if(mHandler!=null&&opInfo!=null){
            // Works on a clone so that removing LINECOLOR does not change the caller's map.
            HashMap<String, String> copyOpInfo = (HashMap<String, String>) opInfo.clone();
            int color = Color.RED;
            if (copyOpInfo.containsKey("LINECOLOR")) {
                // The color comes as bare hex and gets a '#' prefix, so "00FF00" becomes
                // "#00FF00"; without the key, red is used.
                color = Color.parseColor("#" + copyOpInfo.get("LINECOLOR"));
                copyOpInfo.remove("LINECOLOR");
            }
            // The remaining entries, without the color, are converted into the point list that
            // PRESENTATION_DRAW_LINE carries.
            ArrayList<DrawPointBean> pointList = CommonUtils.getDrawPoints(copyOpInfo);
            mHandler.sendMessage2Main(LiveMessage.PRESENTATION_DRAW_LINE,color,0,pointList);

        }
    }

    @Override
    public void presentationClean() {
        if (mHandler!=null){
            mHandler.sendMessage2Main(LiveMessage.PRESENTATION_CLEAN, 0, 0, null);
        }
    }

    @Override
    public void presentationSlideScroll(double leftPercent) {
        if(null!=mHandler){
            mHandler.sendMessage2Main(LiveMessage.PPT_SCROLL, 0, 0, leftPercent);
        }
    }

    @Override
    public void drawText(DrawTextBean opinfo) {
        if (mHandler!=null){
            mHandler.sendMessage2Main(LiveMessage.PRESENTATION_DRAW_TEXT, 0, 0, opinfo);
        }
    }

    @Override
    public void startTimestampCallBack(long mills) {

    }

    @Override
    public void playEndCallBack() {

    }


    @Override
    public void onlineUsers(int count) {

    }

    @Override
    public void teacherStatus(boolean isOnline, String uid) {

    }

    @Override
    public void clientBroadcast(HashMap<String, String> logMap) {

    }

    @Override
    public void clientOnline(String uid, String name, int role) {

    }

    @Override
    public void clientOffline(String uid) {

    }

    @Override
    public void clientCanChat(boolean canChat) {

    }

    @Override
    public void clientDownHand(String uid) {

    }

    @Override
    public void durationCallBack(long duration) {

    }

    @Override
    public void totalTimeCallBack(long total) {

    }

    @Override
    public void initRecordPcm() {

    }

    @Override
    public void destroyRecordPcm() {

    }

    @Override
    public void initRoomActivityPolicy(HashMap<String, String> map) {

    }

    public void clear() {
        // Only the uid index and the handle counter are reset; players in audioList keep running.
        audioInfoMap.clear();
        audioHandler = 0;
    }

    protected void release() {
        releaseMedia();
        // Static line info shared through DBYSDK is cleared together with this player's media.
        DBYSDK.tempLineInfo.clear();

        if(mHandler!=null){
            // Pending messages and runnables are removed before the handler is destroyed, and the
            // field is nulled so SDK callbacks that check mHandler stop posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.destory();
            mHandler = null;
        }

        // The listener is cleared, so messages handled afterwards no longer reach any view.
        setPlayerViewListener(null);
        if (mPlayerViewListener != null) {
            mPlayerViewListener = null;
        }

    }

    protected void releaseMedia(){
        // Each audio player is stopped before the list is emptied.
        if (audioList != null) {
            for (Map<Integer, AudioPlayer> map : audioList) {
                Set<Integer> keys = map.keySet();
                for (Integer key : keys) {
                    AudioPlayer audioPlayer = map.get(key);
                    if (audioPlayer!=null){
                        audioPlayer.stopPlayer();
                    }
                }
            }
            audioList.clear();
        }
        teacherVideoMap.clear();
        studentVideoMap.clear();

        // Renderers are released and nulled, so the dealVideo methods return early from then on.
        if (renderer_teacher!=null) {
            renderer_teacher.release();
            renderer_teacher = null;
        }
        if (renderer_student!=null) {
            renderer_student.release();
            renderer_student = null;
        }
    }



    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case LiveMessage.INIT_PRESENTATION: {
                // The presentation uuid is stored because PRESENTATION_SLIDE_CHANGED carries only
                // a page number and reuses this uuid.
                mUuid = (String) msg.obj;
                LogUtils.d(logType,"mUuid:"+mUuid);
                if (null != mPlayerViewListener) {
                    mPlayerViewListener.refreshPPT((String) msg.obj, msg.arg2);
                    mPlayerViewListener.presentationClean();
                }
                if (mBaseCallback != null) {
                    // initPPT posted the slide count as arg1 and the viewed page as arg2, so the
                    // arguments here are page first, then count.
                    mBaseCallback.pptMessage(msg.arg2, msg.arg1);
                }
                break;
            }
            case LiveMessage.PRESENTATION_DRAW_LINE: {
                if (null != mPlayerViewListener)
                mPlayerViewListener.presentationDrawLine((ArrayList) msg.obj, msg.arg1);
                break;
            }
            case LiveMessage.PRESENTATION_SLIDE_CHANGED: {//文档切页
                if (null != mPlayerViewListener) {
                    // A slide change reloads the stored document at the new page and clears
                    // drawings from the previous page.
                    mPlayerViewListener.refreshPPT(mUuid, msg.arg1);
                    mPlayerViewListener.presentationClean();
                }
                break;
            }
            case LiveMessage.PRESENTATION_CLEAN://清屏
                if (null != mPlayerViewListener) {
                    mPlayerViewListener.presentationClean();
                }
                break;

            case LiveMessage.CLIENT_STATUS://连接状态码
                // Status codes are handled here, after posting, so the callbacks in
                // disposeStatucode run in the handler.
                disposeStatucode(msg.arg1);
                break;

            case LiveMessage.KICK_OFF://被踢出房间
                if (null != mBaseCallback) mBaseCallback.kickoff();
                break;
            case LiveMessage.PRESENTATION_DRAW_TEXT://文档端笔记
                if (null != mPlayerViewListener) {
                    mPlayerViewListener.presentationDrawText((DrawTextBean) msg.obj);
                }
                break;
            case LiveMessage.REFRESH_CHAT_LIST://聊天消息
                if(mBaseCallback!=null){
                    mBaseCallback.handleContent((ArrayList) msg.obj);
                }
                break;
            case LiveMessage.PPT_SCROLL:{
                if (null!=mPlayerViewListener) {
                    // presentationSlideScroll boxed the percentage into obj, so it is unboxed from
                    // Double here.
                    mPlayerViewListener.pptScroll((Double)msg.obj);
                }
            }
                break;

            default:
                break;
        }
    }

    /**记录日志信息，最后一个参数不记录*/
    protected void getLogInfo(String logType, String methodName, String... argvs) {
        // Builds one log record from a type, a method name and arguments.
        MessageBean beans = new MessageBean();
        beans.setLogType(logType);
        beans.setMethodName(methodName);
        List<String> mlist = new ArrayList<String>();
        // The last vararg is left out by design; for example, initPPT's three arguments keep only
        // the uuid and slide count, and a single argument keeps nothing.
        int len = argvs.length - 1;
        for (int i = 0; i < len; i++) {
            mlist.add(i, argvs[i]);
        }
        beans.setArgv(mlist);
        logMessageBeanList.add(beans);
    }

    protected void disposeStatucode(int mStatuscode){
        // -1 and 1 are reported as connection failures with fixed texts. Codes without a case here
        // go to mBaseCallback.statusCode with an empty message.
        Log.e("livecode",mStatuscode+"");
        if(mBaseCallback==null){
            return;
        }
        switch (mStatuscode) {
            case -1:
                mBaseCallback.connectFail("连接超时");
                LogUtils.d(logType,"connectFail 连接超时");
                break;
            case StatusCode.ALL_OK:
                // A full connection clears the reconnect flag and records the room id and uid from
                // the SDK for later logging.
                isreconnect = false;
                if (sdk!=null){
                    roomId = sdk.getRoomId();
                    userId = sdk.getUid();
                }
                mBaseCallback.connected();
                LogUtils.d(logType,"connect success roomId :"+roomId+",userId :"+userId);
                break;
            case 1:
                mBaseCallback.connectFail("unknown reason");
                LogUtils.d(logType,"connectFail unknown reason 1");
                break;
            case StatusCode.AUTH_NOT_BEGIN:
                mBaseCallback.connectFail("课程未开始");
                LogUtils.d(logType,"课程未开始");
                break;
            case StatusCode.AUTH_CAN_WATCH_PLAYBACK:
                mBaseCallback.connectFail("课程已结束");
                LogUtils.d(logType,"课程已结束");
                break;
            case StatusCode.APPS_RECONNECT:
                // A reconnect clears the chat and the presentation drawings, so content is not
                // shown twice.
                mBaseCallback.handleClearChat();
                // The view listener is checked for null, as in the other branches.
                if (mPlayerViewListener != null) {
                    mPlayerViewListener.presentationClean();
                }
                LogUtils.d(logType,"APPS_RECONNECT ");
                break;
            case StatusCode.NET_ERROR:
                isreconnect = true;
                if(reconnectcb!=null){
                    reconnectcb.netIsPoor();
                }
                LogUtils.d(logType,"NET_ERROR ");
                break;
            case StatusCode.NET_OK:
                if(reconnectcb!=null){
                    reconnectcb.netIsFine();
                }
                LogUtils.d(logType,"NET_OK ");
                break;
            case StatusCode.AUDIO_RECONNECT:
                isreconnect = true;
                if (reconnectcb!=null) {
                    reconnectcb.reconnecting();
                }
                LogUtils.d(logType,"AUDIO_RECONNECT ");
                break;
            case StatusCode.AUDIO_CONNECT_ERR:
                isreconnect = true;
                if (reconnectcb!=null) {
                    reconnectcb.reconnectError();
                }
                LogUtils.d(logType,"AUDIO_CONNECT_ERRs ");
                break;

            case StatusCode.AUDIO_CONNECT_OK:
                // Success is reported only if a failure or reconnect code was seen since the last
                // ALL_OK.
                if (reconnectcb!=null&&isreconnect) {
                    reconnectcb.reconnectedSuccess();
                }
                LogUtils.d(logType,"AUDIO_CONNECT_OK ");
                break;
            default:
                mBaseCallback.statusCode(mStatuscode,"");
                LogUtils.d(logType,"disposeStatucode "+mStatuscode);
                break;
        }
    }

    protected void initRender(int role){
        if (role == 1) {
            // Shows a hidden surface from a posted runnable; nothing is posted if the surface is
            // missing, already visible or the handler is gone.
            if (null!=teacherFrameSurface&&teacherFrameSurface.getVisibility()!=View.VISIBLE&&mHandler!=null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        teacherFrameSurface.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (role == 2) {
            if (null!=studentFrameSurface&&studentFrameSurface.getVisibility()!=View.VISIBLE&&mHandler!=null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        studentFrameSurface.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    protected void updateOpenglVideoFrame(int role, boolean isUpdate) {
        // Any role other than 1 selects the student surface, and the chosen surface must already
        // be set.
        int visibility = isUpdate ? View.VISIBLE : View.GONE;
        if (role==1){
            teacherFrameSurface.setVisibility(visibility);
        }else {
            studentFrameSurface.setVisibility(visibility);
        }
    }

    /**
     * 通过请求url获取鉴权信息
     * @param url
     */
    public void getAuthInfoByURl(final String url) {
        // The response arrives asynchronously: mAuthinfoBase is set only on success, and a failure
        // leaves the previous value, which may be null.
        OkhttpUtils.getInstance().get(url, new OkhttpUtils.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                mAuthinfoBase = JsonUtils.GsonToBean(response.toString(), AuthinfoBase.class);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 通过code获取鉴权信息
     *
     * @param account
     * @param roomId
     */
    public void getAuthInfoByCode(String account, String roomId) {
        // Posts the account and room id as a form and parses the result the same way; a failure
        // also leaves mAuthinfoBase unchanged.
        OkhttpUtils.getInstance().post(
                "https://api.player.example/api/room/authinfo", AuthInfoUtils.getCodeFormBody(account, roomId),
                new OkhttpUtils.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        mAuthinfoBase = JsonUtils.GsonToBean(response.toString(),
                                AuthinfoBase.class);
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                });
    }


}
