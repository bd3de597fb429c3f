/*
 * Publishes the local camera and microphone of a live room through a LivePlayer. It first asks the
 * room server for a publish session, then opens a TCP or UDP stream to the ip and port the server
 * sends back. The constructor subscribes to re-login, media remote-control, publish-response and
 * debug-link events, and each handler changes shared state: publishSession, ip/port/tag, streamId,
 * publishIndex and the pending-attach flags. Attaching audio or video before a session exists only
 * records a pending flag, and the publish response replays it. Link-type and resolution changes
 * rebuild the stream or the capture, and every change is reported to the room through
 * notifyMediaPublish and to observers through LPKVOSubject values.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;

import com.baijia.baijiashilian.liveplayer.LivePlayer;
import com.baijia.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijia.baijiashilian.liveplayer.camera.CameraGLSurfaceView;
import com.baijia.baijiashilian.liveplayer.camera.CameraGLTextureView;
import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.DebugLinkEvent;
import com.baijiayun.livecore.StreamUrlUtils;
import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaPublishReqModel;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishResModel;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPMediaServerInfoModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Serves both as the recorder API and as the IDebugLink target, so debug events can redirect the
 * uplink that normal publishing uses.
 */
public class LPRecorderImpl implements IDebugLink, LPRecorder {

    /**
     * Built from LPRecorder's simple name rather than this class's, so every log line from here
     * carries the interface name.
     */
    private final String TAG = LPRecorder.class.getSimpleName();

    /**
     * Sentinel stored in streamId until the first publishAV call; getUpStreamInfo returns null for
     * it.
     */
    private static final int NONE = -1;

    private LPSDKContext sdkContext;

    private LivePlayer livePlayer;
    private LPMediaServerInfoModel mediaServerInfo;
    private View previewView;
    private LPCameraView cameraView;
    /**
     * Handle returned by the most recent livePlayer.publishAV call, replaced on each publish or
     * switchUDPLink.
     */
    private int streamId;
    private String streamName = "";

    /**
     * ip, tag and port come from the latest publish response, or from switchUDPLink; tag falls
     * back to ip when the response carries no tag.
     */
    private String ip;
    private String tag;
    private int port;
    /**
     * Counts uplink switches; it is folded into the stream name as publishIndex % 999, so a new
     * link gets a new stream name.
     */
    private int publishIndex;
    /**
     * Set by setTcpWithCdn and sent with the next publish request; switching to UDP clears it.
     */
    private String preferredCdn;

    /**
     * Set when an attach is requested while no publish session exists; onMediaPublishRes replays
     * the attach and clears the flag.
     */
    private boolean pendingAttachVideo;
    private boolean pendingAttachAudio;
    /**
     * True from the moment a publish request is sent until its response arrives; while it is true,
     * publishOnTcp and publishOnUdp return at once, so only one request is in flight.
     */
    private boolean publishRequested;

    /**
     * The current uplink type. linkTypeChanged is set by setLinkType and keeps notifyMediaPublish
     * silent until the next publish response clears it. linkTypeSwitchable decides whether
     * setLinkType is allowed.
     */
    private LPKVOSubject<LPConstants.LPLinkType> linkTypeSubject;
    private boolean linkTypeChanged;
    private boolean linkTypeSwitchable;

    public LPKVOSubject<Boolean> cameraOnSubject;
    public LPKVOSubject<Boolean> micOnSubject;
    public LPKVOSubject<Boolean> debugStateSubject;
    public LPKVOSubject<Boolean> beautyFilterSubject;
    private LPKVOSubject<LPConstants.LPResolutionType> videoDefinitionSubject;
    public LPKVOSubject<byte[]> audioDataSubject;

    /**
     * External code pushes DebugLinkEvent values here, and onDebugEvent handles them on the main
     * thread.
     */
    private PublishSubject<DebugLinkEvent> debugPublishSubject;
    private Disposable debugDisposable;
    /**
     * The last link-switch debug event. Once it is set, its link type and address replace the
     * normal ones in publish, getLinkType and getUpLinkServer, and setLinkType refuses every
     * change.
     */
    private DebugLinkEvent debugLinkEvent;

    private Disposable reLoginDisposable;
    private Disposable publishResDisposable;
    private PublishSubject<LPResRoomMediaControlModel> mediaControlSubject;
    private Disposable mediaControlDisposable;
    private PublishSubject<LPResRoomMediaControlModel> mediaControlDenySubject;
    private Disposable mediaControlDenyDisposable;

    private boolean facingFront = true;
    /**
     * True when audio is still attached to the player but muted, the state used to turn the mic
     * off while video stays on; isAudioAttached reports false in this state.
     */
    private boolean audioMuted;

    /**
     * Request descriptions for each capture level; switchResolution picks one into
     * currentDefinition, and requestPublish sends it.
     */
    private LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel definitionStd;
    private LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel definitionHigh;
    private LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel currentDefinition;
    private LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel definition720;

    /**
     * Session from the last publish response; null or empty means a new request must be sent
     * before publishAV can run.
     */
    public String publishSession;
    private LPMediaResolutionModel resolutionModel;

    /**
     * Subscriptions start inside the constructor, so the instance reacts to room events from the
     * moment it exists until release.
     */
    LPRecorderImpl(LivePlayer livePlayer, LPMediaServerInfoModel mediaServerInfo, LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        this.livePlayer = livePlayer;
        this.mediaServerInfo = mediaServerInfo;
        streamId = NONE;
        publishIndex = 0;
        linkTypeSubject = new LPKVOSubject<>(mediaServerInfo.upLinkType);
        cameraOnSubject = new LPKVOSubject<>(false);
        micOnSubject = new LPKVOSubject<>(false);
        debugStateSubject = new LPKVOSubject<>(true);
        beautyFilterSubject = new LPKVOSubject<>(false);
        videoDefinitionSubject = new LPKVOSubject<>(LPConstants.LPResolutionType.LOW);
        audioDataSubject = new LPKVOSubject<>();

        linkTypeSubject.setParameter(mediaServerInfo.upLinkType);

        // 音视频参数设定（标清）
        int Std_h = 240;
        int Std_w = 320;
        // Each definition pairs a VideoDefinition with width, height and further numeric
        // parameters, plus the room's audio codec, e.g. Std is 320 by 240.
        definitionStd = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition.Std, Std_w, Std_h, 15, 196, sdkContext.getRoomInfo().audioCodec);
        int High_h = 480;
        int High_w = 640;
        definitionHigh = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition.High, High_w, High_h, 15, 400, sdkContext.getRoomInfo().audioCodec);
        int _720_h = 720;
        int _720_w = 1280;
        definition720 = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition._720P, _720_w, _720_h, 25, 1000, sdkContext.getRoomInfo().audioCodec);
        // Starts at the standard definition, which matches the LOW value videoDefinitionSubject
        // starts with.
        currentDefinition = definitionStd;
        initLinkTypeFlags();
        subscribeObservers();
    }

    /**
     * When liveLinkTypeConsistency is 0, anyone may switch the link type; otherwise only a teacher
     * whose login model has teacherSwitchable equal to 1 may switch.
     */
    private void initLinkTypeFlags() {
        LPConstants.LPUserType userType = sdkContext.getCurrentUser().getType();
        if (sdkContext.getPartnerConfig().liveLinkTypeConsistency == 0) {
            linkTypeSwitchable = true;
        } else {
            if (userType == LPConstants.LPUserType.Teacher) {
                linkTypeSwitchable = sdkContext.getRoomLoginModel().teacherSwitchable == 1;
            } else {
                linkTypeSwitchable = false;
            }
        }
    }

    private void subscribeObservers() {
        // Has no observeOn, so re-login events are handled on whatever thread emits them.
        reLoginDisposable = sdkContext.getReLoginPublishSubject().subscribe(integer -> onReLogin(integer));
        // The forwarding subjects are created before their upstream subscriptions, so the handlers
        // always have a target to push to.
        mediaControlSubject = PublishSubject.create();
        // Remote-control commands are delayed by 100 ms and then handled on the main thread.
        mediaControlDisposable = sdkContext
                .getRoomServer()
                .getObservableOfMediaRemoteControl()
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onMediaControl(model));

        mediaControlDenySubject = PublishSubject.create();
        mediaControlDenyDisposable = sdkContext
                .getRoomServer()
                .getObservableOfMediaRemoteControlDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onMediaControlDeny(model));
        publishResDisposable = sdkContext
                .getRoomServer()
                .getObservableOfMediaPublishRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onMediaPublishRes(model));

        debugPublishSubject = PublishSubject.create();
        debugDisposable = debugPublishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onDebugEvent(event));
    }

    /**
     * Rebuilds the stream after a re-login, and only when publishing. The attach state is read
     * before stopPublishingInternal clears it. Because stopPublishingInternal nulls
     * publishSession, the publishOn call that follows sends a new publish request instead of
     * calling publishAV. Audio and video are then reattached directly on the player, which skips
     * the checks in attachAudio and attachVideo.
     */
    private void onReLogin(Integer integer) throws Exception {
        if (isPublishing()) {
            boolean videoAttach = isVideoAttached();
            boolean audioAttach = isAudioAttached();
            stopPublishingInternal();
            if (getLinkType() == LPConstants.LPLinkType.TCP) {
                publishOnTcp(String.valueOf(mediaServerInfo.roomId), ip, port);
            } else {
                publishOnUdp(String.valueOf(mediaServerInfo.roomId), ip, port);
            }
            if (audioAttach) {
                livePlayer.attachAudio();
            }
            if (videoAttach) {
                livePlayer.attachVideo();
            }
            notifyMediaPublish(true);
        }
    }

    /**
     * With forbid-all on, forbidMe becomes true exactly when the command turns audio off. The
     * command is then echoed to the server with the same audio and video flags and forwarded to
     * subscribers; no device is attached or detached here.
     */
    private void onMediaControl(LPResRoomMediaControlModel model) throws Exception {
        if (sdkContext.getGlobalVM().isForbidAll()) {
            sdkContext.getGlobalVM().setForbidMe(!model.isAudioOn() && sdkContext.getGlobalVM().isForbidAll());
        }
        sdkContext.getRoomServer().sendRemoteControl(sdkContext.getCurrentUser().getUserId(), model.isAudioOn(), model.isVideoOn());
        mediaControlSubject.onNext(model);
    }

    private void onMediaControlDeny(LPResRoomMediaControlModel model) throws Exception {
        mediaControlDenySubject.onNext(model);
    }

    /**
     * publishRequested is cleared first so that publish() can reach publishAV now that a session
     * is stored. Pending attaches are replayed only after publishing, and each flag is cleared
     * after its attach.
     */
    private void onMediaPublishRes(LPResRoomMediaPublishResModel model) throws Exception {
        publishRequested = false;
        LPLogger.d("******LPRecorderImpl", "getObservableOfMediaPublishRes : " + model.session);
        publishSession = model.session;
        ip = model.ip;
        tag = model.tag;
        if(TextUtils.isEmpty(tag)){
            tag = model.ip;
        }
        port = model.port;
        publish();
        if (pendingAttachAudio) {
            attachAudio();
            pendingAttachAudio = false;
        }
        if (pendingAttachVideo) {
            attachVideo();
            pendingAttachVideo = false;
        }
        // These attaches run while linkTypeChanged is still set, so their notifications are
        // dropped. Clearing the flag afterwards and setting the subject to its own value announces
        // the link type that setLinkType stored without notifying.
        if (linkTypeChanged) {
            linkTypeChanged = false;
            linkTypeSubject.setParameter(linkTypeSubject.getParameter());
        }
    }

    /**
     * Handles three kinds of event. A link switch stores the event and, if publishing, restarts
     * the stream on the debug address. An AV switch toggles the debug UI state for video and the
     * real mic for audio. An uplink switch goes through setLinkType.
     */
    private void onDebugEvent(DebugLinkEvent event) throws Exception {
        LPLogger.d(TAG, "mDebugPublishSubject : accept");
        if (event.type == DebugLinkEvent.EventType.TYPE_DEBUG_LINK_SWITCH) {
            debugLinkEvent = event;
            // When not publishing, the stored event only takes effect at the next publish.
            if (!isPublishing()) {
                return;
            }
            boolean attachAudio = isAudioAttached();
            boolean attachVideo = livePlayer.isVideoAttached();
            stopPublishingInternal();
            publishSession = null;
            // publishSession is null here, so publish() sends a new request, and the attachAudio
            // and attachVideo calls below only set pending flags, which are replayed on the
            // response.
            publish();
            if (attachAudio) {
                attachAudio();
                if (audioMuted) {
                    livePlayer.muteAudio();
                }
            }
            if (attachVideo) {
                attachVideo();
            }
        } else if (event.type == DebugLinkEvent.EventType.TYPE_DEBUG_AV_SWITCH) {
            // Video changes only the debugStateSubject value that the UI observes; nothing is
            // attached or detached here.
            if (event.videoEnabled) {
                if (!isVideoAttached()) {
                    debugStateSubject.setParameter(true);
                }
            } else {
                if (isVideoAttached()) {
                    debugStateSubject.setParameter(false);
                }
            }
            if (event.audioEnabled) {
                if (!isAudioAttached()) {
                    attachAudio();
                }
            } else {
                if (isAudioAttached()) {
                    detachAudio();
                }
            }
        } else if (event.type == DebugLinkEvent.EventType.TYPE_DEBUG_SWITCH_UPLINK) {
            // setLinkType refuses while debugLinkEvent is set, so this has effect only if no
            // link-switch event was stored before.
            this.setLinkType(event.linkType);
        }
    }

    @Override
    public PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject() {
        return mediaControlSubject;
    }

    public PublishSubject<LPResRoomMediaControlModel> getMediaControlDenySubject() {
        return mediaControlDenySubject;
    }

    /**
     * Completes the forwarding subjects first so their subscribers finish, then disposes the
     * upstream subscriptions so no handler runs again.
     */
    private void unSubscribeObservers() {
        mediaControlSubject.onComplete();
        mediaControlDenySubject.onComplete();
        debugPublishSubject.onComplete();
        LPRxUtils.dispose(reLoginDisposable);
        LPRxUtils.dispose(mediaControlDisposable);
        LPRxUtils.dispose(mediaControlDenyDisposable);
        LPRxUtils.dispose(publishResDisposable);
        LPRxUtils.dispose(debugDisposable);
    }

    @Override
    public View getPreview() {
        return previewView;
    }

    /**
     * Requires a started class and reports error -53 otherwise. Each call builds a new GL view, a
     * SurfaceView placed as a media overlay or a TextureView depending on the view's preference,
     * and hands it to the player and the camera view. attachVideo throws if this has never run.
     */
    @Override
    public void setPreview(LPCameraView cameraView) {
        if (!sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomErrorListener().onError(LPError.getNewError(-53, "上课状态才能开始推流"));
            return;
        }

        if (cameraView.getPreferredViewType() == LPConstants.LPVideoViewType.SURFACE_VIEW) {
            CameraGLSurfaceView surfaceView = new CameraGLSurfaceView(cameraView.getContext());
            surfaceView.setZOrderMediaOverlay(true);
            previewView = surfaceView;
            livePlayer.setLocalPreview(surfaceView);
        } else {
            CameraGLTextureView textureView = new CameraGLTextureView(cameraView.getContext());
            previewView = textureView;
            livePlayer.setLocalPreview(textureView);
        }
        cameraView.setHolderView(previewView);
        this.cameraView = cameraView;
    }

    @Override
    public LPCameraView getCameraView() {
        return cameraView;
    }

    @Override
    public String getPublishSession() {
        return publishSession;
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    @Override
    public LivePlayerInfo getUpStreamInfo(int streamId) {
        // -1 is the NONE sentinel, meaning nothing has been published yet.
        if (streamId == -1) return null;

        return livePlayer.getStreamInfo(streamId);
    }

    @Override
    public int getStreamId() {
        return streamId;
    }

    @Override
    public String getStreamName() {
        return streamName;
    }

    @Override
    public void attachVideo() {
        attachVideoInternal(true);
    }

    @Override
    public void detachVideo() {
        detachVideoInternal(true);
    }

    @Override
    public void attachAudio() {
        attachAudioInternal(true);
    }

    @Override
    public void detachAudio() {
        detachAudioInternal(true);
    }

    @Override
    public boolean isVideoAttached() {
        return livePlayer == null ? false : livePlayer.isVideoAttached();
    }

    @Override
    public boolean isAudioAttached() {
        // Unlike livePlayer.isAudioAttached, this returns false while the audio is muted.
        return livePlayer == null ? false : !audioMuted && livePlayer.isAudioAttached();
    }

    /**
     * Checks run in this order: class started (error -53), a mode that cannot publish, a preview
     * view (else NullPointerException), a player, not already attached, and a session (else marks
     * pending). It returns true only when video was really attached. When update is false the
     * notification is left to the caller, as attachAVideo does.
     */
    private boolean attachVideoInternal(boolean update) {
        if (!sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomErrorListener().onError(LPError.getNewError(-53, "上课状态才能开始推流"));
            return false;
        }
        if (sdkContext.isAudition() || sdkContext.isMockLive() || sdkContext.isPushLive()) {
            return false;
        }
        if (null == previewView) {
            throw new NullPointerException("cameraGLSurfaceView is null");
        }
        if (livePlayer == null) {
            return false;
        }
        if (isVideoAttached()) {
            return false;
        }
        if (TextUtils.isEmpty(publishSession)) {
            pendingAttachVideo = true;
            return false;
        }
        AliYunLogHelper.getInstance().addDebugLog("attachVideo");
        livePlayer.attachVideo();
        // Display mode 0 is used for the Fit aspect ratio and 1 for every other ratio.
        livePlayer.setLocalDisplayMode(cameraView.getAspectRatio() == LPConstants.LPAspectRatio.Fit ? 0 : 1);
        cameraOnSubject.setParameter(true);
        if (update) notifyMediaPublish(true);
        return true;
    }

    /**
     * Unlike attach, this does not require a started class.
     */
    private boolean detachVideoInternal(boolean update) {
        if (sdkContext.isAudition() || sdkContext.isMockLive() || sdkContext.isPushLive()) {
            return false;
        }

        if (livePlayer == null) {
            return false;
        }
        if (!isVideoAttached()) {
            return false;
        }
        AliYunLogHelper.getInstance().addDebugLog("detachVideo");
        livePlayer.detachVideo();
        pendingAttachVideo = false;
        // 静音
        if (livePlayer.isAudioAttached() && audioMuted) {
            livePlayer.detachAudio();
            audioMuted = false;
            pendingAttachAudio = false;
        }
        cameraOnSubject.setParameter(false);
        // Passes false when the mic is still live, otherwise true, e.g. video off with unmuted
        // audio sends false.
        if (update) {
            if (isAudioAttached()) {
                notifyMediaPublish(false);
            } else {
                notifyMediaPublish(true);
            }
        }
        return true;
    }

    /**
     * Returns true when the mic ended up on, which lets attachAVideo combine notifications.
     */
    private boolean attachAudioInternal(boolean update) {
        if (!sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomErrorListener().onError(LPError.getNewError(-53, "上课状态才能开始推流"));
            return false;
        }
        if (sdkContext.isAudition() || sdkContext.isMockLive() || sdkContext.isPushLive()) {
            return false;
        }

        // && binds tighter than ||, so a forbidMe flag blocks only users who are not teacher or
        // assistant, while the forbid-all-audio status blocks every role; both report error -32.
        if (!sdkContext.isTeacherOrAssistant() && sdkContext.getGlobalVM().isForbidMe()
                || sdkContext.getGlobalVM().getForbidAllAudioStatus()) {
            sdkContext.getRoomErrorListener().onError(new LPError(-32, "老师禁止打开麦克风"));
            return false;
        }
        if (livePlayer == null) {
            return false;
        }
        if (isAudioAttached()) {
            return false;
        }
        if (TextUtils.isEmpty(publishSession)) {
            pendingAttachAudio = true;
            return false;
        }
        // Three cases follow. Muted audio with video on is unmuted and notified with false.
        // Detached audio is attached and notified with true. Audio still muted after video went
        // away is only reported as on.
        if (isVideoAttached() && audioMuted) {
            AliYunLogHelper.getInstance().addDebugLog("livePlayer unMuteAudio");
            livePlayer.unmuteAudio();
            audioMuted = false;
            if (update) notifyMediaPublish(false);
        } else if (!livePlayer.isAudioAttached()) {
            AliYunLogHelper.getInstance().addDebugLog("livePlayer attachAudio");
            livePlayer.attachAudio();
            audioMuted = false;
            if (update) notifyMediaPublish(true);
        } else if (audioMuted) {
            //do nothing
        } else {
            return false;
        }
        micOnSubject.setParameter(true);
        return true;
    }

    /**
     * Reads the player's own attach state, so muted audio still counts as attached here.
     */
    private boolean detachAudioInternal(boolean update) {
        if (sdkContext.isAudition() || sdkContext.isMockLive() || sdkContext.isPushLive()) {
            return false;
        }

        if (livePlayer == null) {
            return false;
        }
        if (!livePlayer.isAudioAttached()) {
            return false;
        }
        // 静音
        if (isVideoAttached()) {
            AliYunLogHelper.getInstance().addDebugLog("livePlayer muteAudio");
            livePlayer.muteAudio();
            audioMuted = true;
            if (update) notifyMediaPublish(false);
        } else {
            AliYunLogHelper.getInstance().addDebugLog("livePlayer detachAudio");
            livePlayer.detachAudio();
            pendingAttachAudio = false;
            if (update) notifyMediaPublish(true);
        }
        micOnSubject.setParameter(false);
        return true;
    }

    /**
     * Both internal calls run with update false, and the audio call sits on the left of ||, so it
     * always runs; one notification is sent if either device changed.
     */
    @Override
    public void attachAVideo() {
        boolean mediaPublish = attachVideoInternal(false);
        if (attachAudioInternal(false) || mediaPublish) {
            notifyMediaPublish(true);
        }
    }

    /**
     * Same pattern as attachAVideo: both detaches run, then one notification is sent if either
     * changed something.
     */
    @Override
    public void detachAVideo() {
        boolean mediaPublish = detachVideoInternal(false);
        if (detachAudioInternal(false) || mediaPublish) {
            notifyMediaPublish(true);
        }
    }

    @Override
    public Flowable<Boolean> getObservableOfCameraOn() {
        return cameraOnSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<Boolean> getObservableOfMicOn() {
        return micOnSubject.newObservableOfParameterChanged();
    }

    /**
     * facingFront is only toggled locally, so getCameraOrientation stays correct only while every
     * switch goes through this method.
     */
    @Override
    public void switchCamera() {
        if (sdkContext.isAudition()) {
            return;
        }
        livePlayer.switchCamera();
        facingFront = !facingFront;
    }

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Publishes on the debug address when a link-switch event is stored, otherwise on the server
     * address with the current link type; any value other than TCP is treated as UDP. Without a
     * session, each path sends a publish request instead.
     */
    @Override
    public void publish() {
        if (!sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomErrorListener().onError(LPError.getNewError(-53, "上课状态才能开始推流"));
            return;
        }
        if (sdkContext.isAudition() || sdkContext.isMockLive() || sdkContext.isPushLive()) {
            return;
        }

        if (debugLinkEvent != null) {
            String roomId = String.valueOf(mediaServerInfo.roomId);
            String ip2 = debugLinkEvent.ip;
            int port2 = debugLinkEvent.port;
            if (debugLinkEvent.linkType == LPConstants.LPLinkType.TCP) {
                publishOnTcp(roomId, ip2, port2);
            } else {
                publishOnUdp(roomId, ip2, port2);
            }
        } else {
            if (linkTypeSubject.getParameter() == LPConstants.LPLinkType.TCP) {
                publishOnTcp(String.valueOf(mediaServerInfo.roomId), ip, port);
                linkTypeSubject.setParameter(LPConstants.LPLinkType.TCP);
            } else {
                publishOnUdp(String.valueOf(mediaServerInfo.roomId), ip, port);
                linkTypeSubject.setParameter(LPConstants.LPLinkType.UDP);
            }
        }
        // onRecorderPublish is called only when the player still reports not publishing after the
        // attempt, as in the request path.
        if (sdkContext.getAVManager().getPlayer() instanceof LPPlayerImpl) {
            if (!isPublishing()) {
                LPPlayerImpl player = (LPPlayerImpl) sdkContext.getAVManager().getPlayer();
                player.onRecorderPublish();
            }
        }
    }

    /**
     * Dropped while a link-type change waits for its publish response; only onMediaPublishRes
     * clears that flag.
     */
    private void notifyMediaPublish(boolean update) {
        if (!linkTypeChanged) {
            sdkContext.getMediaVM().sendMediaPublish(update);
        }
    }

    /**
     * The stream id wraps at 999, e.g. publishIndex 1000 gives stream id 1. TCP builds the URL
     * from the address plus stream name and passes user id 0 and an empty name to publishAV.
     */
    private void publishOnTcp(String roomId, String ip, int port) {
        if (publishRequested) return;

        if (TextUtils.isEmpty(publishSession)) {
            requestPublish();
            return;
        }

        int publishStreamId = publishIndex % 999;
        streamName = StreamUrlUtils.buildStreamName(roomId, sdkContext.getCurrentUser().getUserId(), publishStreamId);
        String url = StreamUrlUtils.buildTcpUrl(new LPIpAddress(ip, port).getAll(), streamName);
        streamId = livePlayer.publishAV(url, 0, "");
        LPLogger.d(TAG, "publishOnTCP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
        AliYunLogHelper.getInstance().addDebugLog("publishOnTCP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
    }

    /**
     * UDP passes the bare address as the URL, with the numeric user id and stream name as separate
     * arguments; Integer.parseInt throws NumberFormatException if the user id is not numeric.
     */
    private void publishOnUdp(String roomId, String ip, int port) {
        if (publishRequested) return;

        if (TextUtils.isEmpty(publishSession)) {
            requestPublish();
            return;
        }

        int publishStreamId = publishIndex % 999;
        streamName = StreamUrlUtils.buildStreamName(roomId, sdkContext.getCurrentUser().getUserId(), publishStreamId);
        String url = StreamUrlUtils.buildUdpUrl(ip, port);
        streamId = livePlayer.publishAV(url, Integer.parseInt(sdkContext.getCurrentUser().getUserId()), streamName);
        AliYunLogHelper.getInstance().addDebugLog("publishOnUDP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
    }

    /**
     * Sends a single definition, the current one, and whatever session is stored, which may be
     * null. The preferred CDN is added only when it is non-empty. publishRequested is set after
     * sending, and the response clears it.
     */
    private void requestPublish() {
        LPMediaPublishReqModel reqModel = new LPMediaPublishReqModel();
        reqModel.definitions = new ArrayList<>();
        reqModel.definitions.add(currentDefinition);
        reqModel.classId = String.valueOf(sdkContext.getRoomInfo().roomId);
        reqModel.userId = sdkContext.getCurrentUser().userId;
        reqModel.linkType = getLinkType();
        reqModel.session = publishSession;
        reqModel.specialCustomer = sdkContext.getPartnerConfig().specialCustomer;
        reqModel.udpForeignProxy = sdkContext.getPartnerConfig().liveUDPForeignProxy;
        reqModel.tcpForeignProxy = sdkContext.getPartnerConfig().liveTCPForeignProxy;
        reqModel.msConfig = sdkContext.getPartnerConfig().msConfig;
        reqModel.userNumber = sdkContext.getCurrentUser().number;
        if (!TextUtils.isEmpty(preferredCdn)) {
            reqModel.preferredCDN = preferredCdn;
        }
        sdkContext.getRoomServer().requestMediaPublishReq(reqModel);
        publishRequested = true;
    }

    @Override
    public LPConstants.LPLinkType getLinkType() {
        // A stored debug link-switch event overrides the subject's value.
        return debugLinkEvent != null ? debugLinkEvent.linkType : linkTypeSubject.getParameter();
    }

    /**
     * Sets switchable to true first so that a server-ordered change is applied even for users who
     * could not switch, then recomputes the flag from the model's teacherSwitchable instead of the
     * login model's.
     */
    public void onLinkTypeChanged(LPResRoomLinkTypeChangeModel model) {
        if (sdkContext == null) {
            return;
        }

        linkTypeSwitchable = true;
        setLinkType(model.linkType);

        if (sdkContext.getPartnerConfig().liveLinkTypeConsistency == 0) {
            linkTypeSwitchable = true;
        } else {
            LPConstants.LPUserType userType = sdkContext.getCurrentUser().getType();
            linkTypeSwitchable = userType == LPConstants.LPUserType.Teacher && model.teacherSwitchable == 1;
        }
    }

    /**
     * Stores the type without notifying and sets linkTypeChanged, so observers and the room hear
     * of it only after the next publish response. When not publishing, the type simply waits for
     * the next publish.
     */
    @Override
    public boolean setLinkType(LPConstants.LPLinkType linkType) {
        if (!linkTypeSwitchable || debugLinkEvent != null) {
            LPLogger.d(TAG, "setLinkType : " + linkTypeSwitchable + " ; " + (debugLinkEvent != null));
            return false;
        }
        if (linkType == LPConstants.LPLinkType.UDP) {
            preferredCdn = null;
        }
        linkTypeSubject.setParameterWithoutNotify(linkType);

        linkTypeChanged = true;
        AliYunLogHelper.getInstance().addDebugLog("setLinkType " + linkType);
        // When publishing, the attach state is captured, both devices are detached on the player,
        // the session is unpublished and cleared, and the stream is closed; the publishOn call
        // then sends a fresh request, and the attaches below only mark pending.
        if (isPublishing()) {
            boolean attachAudio = livePlayer.isAudioAttached();
            boolean attachVideo = livePlayer.isVideoAttached();
            if (attachAudio) {
                livePlayer.detachAudio();
            }
            if (attachVideo) {
                livePlayer.detachVideo();
            }
            sdkContext.getRoomServer().requestMediaUnPublish(String.valueOf(sdkContext.getRoomInfo().roomId), sdkContext.getCurrentUser().userId, publishSession);
            publishSession = null;
            livePlayer.publishAVClose();

            // With indexChange 0 the stream name changes on each switch, e.g. publishIndex 4
            // becomes 5 and the new stream id is 5.
            if (sdkContext.getPartnerConfig().avConfig.indexChange == 0) {
                // change publish stream name when change publish uplink
                publishIndex++;
            }
            if (linkType == LPConstants.LPLinkType.TCP) {
                publishOnTcp(String.valueOf(mediaServerInfo.roomId), ip, port);
            } else {
                publishOnUdp(String.valueOf(mediaServerInfo.roomId), ip, port);
            }
            if (attachAudio && !audioMuted) {
                attachAudio();
            }
            audioMuted = false;
            if (attachVideo) {
                attachVideo();
            }
        }
        return true;
    }

    /**
     * Returns false without switching when the CDN equals the current one, and throws
     * NullPointerException for a null cdn. preferredCdn is stored even when setLinkType then
     * refuses.
     */
    @Override
    public boolean setTcpWithCdn(String cdn) {
        if (cdn.equals(this.preferredCdn)) {
            return false;
        } else {
            this.preferredCdn = cdn;
        }
        return setLinkType(LPConstants.LPLinkType.TCP);
    }

    @Override
    public boolean isPublishing() {
        return livePlayer == null ? false : livePlayer.isPublishing();
    }

    /**
     * Notifies the room only when something was attached, and tells the player implementation that
     * recording stopped.
     */
    @Override
    public void stopPublishing() {
        if (isPublishing()) {
            LPLogger.d(TAG, "stopPublishing");
            AliYunLogHelper.getInstance().addDebugLog("stopPublishing");
            if (stopPublishingInternal()) {
                notifyMediaPublish(true);
            }
            if (sdkContext.getAVManager().getPlayer() instanceof LPPlayerImpl) {
                LPPlayerImpl player = (LPPlayerImpl) sdkContext.getAVManager().getPlayer();
                player.onRecorderStopPublish();
            }
        }
    }

    /**
     * @return true if audio or video attached
     */
    private boolean stopPublishingInternal() {
        // Reads the player's own attach state, so muted audio is detached and reported too;
        // audioMuted is reset either way.
        boolean audio = livePlayer.isAudioAttached();
        boolean video = livePlayer.isVideoAttached();
        if (audio) {
            livePlayer.detachAudio();
            micOnSubject.setParameter(false);
        }
        if (video) {
            livePlayer.detachVideo();
            cameraOnSubject.setParameter(false);
        }
        audioMuted = false;
        // The unpublish request carries the current session before it is cleared; the cleared
        // session forces the next publish to request a new one.
        sdkContext.getRoomServer().requestMediaUnPublish(String.valueOf(sdkContext.getRoomInfo().roomId), sdkContext.getCurrentUser().userId, publishSession);
        publishSession = null;
        livePlayer.publishAVClose();
        LPLogger.d(TAG, "stopPublishingInternal : publishAVClose");
        AliYunLogHelper.getInstance().addDebugLog("stopPublishingInternal : publishAVClose");
        return audio || video;
    }

    /**
     * Passes capture level 3 for _720, 2 for HIGH and 1 for everything else, since default falls
     * through to LOW. The subject, though, stores the adjusted value, so an unmatched type is
     * recorded as itself while the capture is standard.
     */
    private void switchResolution(LPConstants.LPResolutionType resolution) {
        LPConstants.LPResolutionType adjustedRes = adjustResolution(resolution);
        switch (adjustedRes) {
            case HIGH:
                livePlayer.setCaptureVideoDefinition(2);
                currentDefinition = definitionHigh;
                break;
            case _720:
                livePlayer.setCaptureVideoDefinition(3);
                currentDefinition = definition720;
                break;
            default:
            case LOW:
                livePlayer.setCaptureVideoDefinition(1);
                currentDefinition = definitionStd;
                break;
        }
        AliYunLogHelper.getInstance().addDebugLog("switchResolution " + currentDefinition);
        // Detaching and reattaching video restarts the capture so the new level takes effect.
        if (livePlayer.isVideoAttached()) {
            livePlayer.detachVideo();
            livePlayer.attachVideo();
        }

        videoDefinitionSubject.setParameter(adjustedRes);
        // The cloud-recording resolution is updated only when the current user is the presenter
        // and the class has started.
        if (sdkContext.getCurrentUser().equals(sdkContext.getPresenterUser()) && sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomServer().requestCloudRecordChangeResolution(sdkContext.getCurrentUser().userId, adjustedRes.getResolutionWidth(), adjustedRes.getResolutionHeight());
        }
        if (sdkContext.getGlobalVM().isClassStarted() && isPublishing()) {
            sdkContext.getMediaVM().notifyResolutionChanged();
        }
    }

    /**
     * Rooms of type NewSmallGroup keep the requested value. Elsewhere each unsupported level drops
     * one step, recursively, e.g. _1080 with neither 1080p nor 720p support becomes _720 and then
     * HIGH.
     */
    private LPConstants.LPResolutionType adjustResolution(LPConstants.LPResolutionType resolutionType) {
        if (sdkContext.getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
            return resolutionType;
        }
        if (!sdkContext.getPartnerConfig().support1080p && resolutionType == LPConstants.LPResolutionType._1080) {
            return adjustResolution(LPConstants.LPResolutionType._720);
        } else if (!sdkContext.getPartnerConfig().support720p && resolutionType == LPConstants.LPResolutionType._720) {
            return adjustResolution(LPConstants.LPResolutionType.HIGH);
        } else {
            return resolutionType;
        }
    }

    @Override
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType resolution) {
        // Clamps by height: above _720 it applies _720 and returns error -38, below LOW it applies
        // LOW and returns error -37, otherwise it returns null. The applied level may still be
        // lowered by adjustResolution.
        if (resolution.getResolutionHeight() > LPConstants.LPResolutionType._720.getResolutionHeight()) {
            switchResolution(LPConstants.LPResolutionType._720);
            return LPError.getNewError(-38, "超出可设置分辨率范围，已设置最高分辨率");
        } else if (resolution.getResolutionHeight() < LPConstants.LPResolutionType.LOW.getResolutionHeight()) {
            switchResolution(LPConstants.LPResolutionType.LOW);
            return LPError.getNewError(-37, "超出可设置分辨率范围，已设置最低分辨率");
        } else {
            switchResolution(resolution);
            return null;
        }
    }

    @Override
    public LPConstants.LPResolutionType getVideoDefinition() {
        return videoDefinitionSubject.getParameter();
    }

    @Override
    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return sdkContext != null && sdkContext.getPartnerConfig().support720p ? LPConstants.LPResolutionType._720 : LPConstants.LPResolutionType.HIGH;
    }

    @Override
    public Flowable<LPConstants.LPResolutionType> getObservableOfVideoDefinition() {
        return videoDefinitionSubject.newObservableOfParameterChanged();
    }

    @Override
    public void openBeautyFilter() {
        livePlayer.setBeautyLevel(1);
        beautyFilterSubject.setParameter(true);
    }

    @Override
    public void closeBeautyFilter() {
        livePlayer.setBeautyLevel(0);
        beautyFilterSubject.setParameter(false);
    }

    @Override
    public boolean isBeautyFilterOn() {
        return beautyFilterSubject.getParameter();
    }

    @Override
    public Flowable<Boolean> getObservableOfBeautyFilterChange() {
        return beautyFilterSubject.newObservableOfParameterChanged();
    }

    @Override
    public int getPublishIndex() {
        return publishIndex;
    }

    @Override
    public LPIpAddress getUpLinkServer() {
        // Prefers the debug address when a link-switch event is stored; the tag is always the one
        // from the last response.
        LPIpAddress address = debugLinkEvent != null ? new LPIpAddress(debugLinkEvent.ip, debugLinkEvent.port) : new LPIpAddress(ip, port);
        address.tag = tag;
        return address;
    }

    @Override
    public void invalidVideo() {
        // Restarts the video capture by detaching and reattaching, and does nothing when video is
        // not attached.
        if (livePlayer == null
                || !livePlayer.isVideoAttached()) {
            return;
        }

        livePlayer.detachVideo();
        livePlayer.attachVideo();
    }

    @Override
    public void openFlashLight() {
        livePlayer.setFlashLightStatus(true);
    }

    @Override
    public void closeFlashLight() {
        livePlayer.setFlashLightStatus(false);
    }

    @Override
    public Flowable<LPConstants.VolumeLevel> getObservableOfVolume() {
        return sdkContext.getMediaVM().getObservableOfVolume();
    }

    @Override
    public Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality() {
        // do nothing
        return Flowable.empty();
    }

    @Override
    public Flowable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate() {
        // do nothing
        return Flowable.empty();
    }

    @Override
    public boolean getCameraOrientation() {
        return facingFront;
    }

    @Override
    public Flowable<LPVideoScreenshot> getObservableOfVideoScreenshot() {
        return Flowable.empty();
    }

    /**
     * Returns one shared instance updated in place, so an earlier result also shows the new size.
     */
    @Override
    public LPMediaResolutionModel getResolution() {
        if (resolutionModel == null) {
            resolutionModel = new LPMediaResolutionModel(livePlayer.getVideoWidth(), livePlayer.getVideoHeight());
        } else {
            resolutionModel.height = livePlayer.getVideoHeight();
            resolutionModel.width = livePlayer.getVideoWidth();
        }
        return resolutionModel;
    }

    /**
     * Publishes straight to the given UDP address without a session request or the
     * publishRequested guard. It stores ip, tag and port so later rebuilds use them; the local
     * streamName leaves the field unchanged. invalidVideo then restarts the video capture.
     */
    @Override
    public void switchUDPLink(String ip, int port) {
        int publishStreamId = publishIndex % 999;
        String streamName = StreamUrlUtils.buildStreamName(String.valueOf(sdkContext.getRoomInfo().roomId), sdkContext.getCurrentUser().getUserId(), publishStreamId);
        String url = StreamUrlUtils.buildUdpUrl(ip, port);
        this.ip = ip;
        tag = ip;
        this.port = port;
        streamId = livePlayer.publishAV(url, Integer.parseInt(sdkContext.getCurrentUser().getUserId()), streamName);
        invalidVideo();
    }

    @Override
    public Flowable<LPConstants.LPLinkType> getObservableOfLinkType() {
        return linkTypeSubject.newObservableOfParameterChanged();
    }

    @Override
    public Observable<byte[]> getObservableOfAudioData() {
        return audioDataSubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public void leaveRoom() {
        // do nothing
    }

    /**
     * Unsubscribes first, so no room events are handled afterwards. stopPublishing then still
     * sends the unpublish request and the notifications.
     */
    @Override
    public void release() {
        unSubscribeObservers();
        if (livePlayer.isPublishing()) {
            stopPublishing();
        }
    }

    @Override
    public void setLocalVideoMirror(boolean mirror) {
        // do nothing
    }

    @Override
    public void setEncVideoMirrorMode(BJYRtcCommon.VideoEncMirrorMode mode) {
        // do nothing
    }

    @Override
    public boolean getVideoMirrorMode() {
        // do nothing
        return false;
    }

    @Override
    public void setWebrtcEngine(BJYRtcEngine engine) {
        // do nothing
    }

    @Override
    public int enableDualStreamMode(boolean enable) {
        // do nothing
        return -1;
    }

    @Override
    public void takeVideoScreenshot(String filePath) {
        // do nothing
    }

    @Override
    public void setAudioPcmEnable(boolean enable) {
        livePlayer.setAudioPcmEnable(enable);
    }

    @Override
    public PublishSubject<DebugLinkEvent> getDebugPublishSubject() {
        return debugPublishSubject;
    }

    @Override
    public Flowable<Boolean> getObservableDebugStateUI() {
        return debugStateSubject.newObservableOfParameterChanged();
    }

    /**
     * Reports the lag under the current user's id and does nothing when no listener is given.
     */
    void notifyPlayLag(int streamId, int type, LPAVListener avListener) {
        if (avListener != null) {
            avListener.onPlayLag(sdkContext.getCurrentUser().userId, type);
        }
    }
}
