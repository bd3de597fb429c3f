/*
 * Drives a live-class session for a viewer on Android, passing user actions down to a native SDK
 * object and SDK events back up to the UI. Public methods post work to a private HandlerThread,
 * where AsyCalback makes the blocking sdk calls. Results and SDK callbacks are posted to the
 * main-thread handler and fanned out in handleMessage to the registered callbacks and the
 * LivePlayerView. Room policy values received from the server are kept in
 * RoomPolicyConfig.configMap and later gate chat, raise-hand and online-count display. The
 * isOne2More flag switches off camera publishing, drawing and camera switching.
 */
package com.lanberio.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanberio.bean.ChatBean;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.callback.AnswerCallback;
import com.lanberio.callback.ClientCallback;
import com.lanberio.callback.LiveMessageCallback;
import com.lanberio.callback.MicRequestCallback;
import com.lanberio.callback.RaiseHandCallback;
import com.lanberio.callback.VideoPositionChange;
import com.lanberio.media.publisher.AudioPublisher;
import com.lanberio.media.publisher.VideoPublisher;
import com.lanberio.opengles.GLFrameSurface;
import com.lanberio.player.base.BasePlayer;
import com.lanberio.type.LiveMessage;
import com.lanberio.type.QuestionType;
import com.lanberio.type.StatusCode;
import com.lanberio.type.VoteType;
import com.lanberio.util.BitmapUtils;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.ConnectUtils;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.LogMessageUtil;
import com.lanberio.util.PlayerUtils;
import com.lanberio.util.RoomPolicyConfig;
import com.lanberio.util.ThreadPoolManager;
import com.lanberio.util.log.LogUtils;
import com.lanberio.widget.JYVideoView;
import com.lanberio.widget.LivePlayerView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频直播播放器类 作用：负责和底层交互，向上层暴露视频直播功能
 */
public class LivePlayer extends BasePlayer implements
		VideoPublisher.FrameCallback, AudioPublisher.AudioCallback,
		ClientCallback {

	private String lessonUrl;// 直播地址
	private String nickname;// 用户昵称
	private String yaoqingCode;// 邀请码
	/**
	 * Static, so the chat rate limit is shared by every LivePlayer in the process; it starts at 0,
	 * so the first message always passes the rate check.
	 */
	private static long lastChatTime;

	private LiveMessageCallback cb;
	private RaiseHandCallback raiseHandCallback;
	private MicRequestCallback micRequestCallback;
	private AnswerCallback answerCallback;

	private VideoPublisher videoPublisher;
	private AudioPublisher audioPublisher;

	private String pid;

	private LivePlayerView mLivePlayerView;
	/**
	 * Toggled by the SDK through clientCanChat; sendMessage refuses to send while it is false.
	 */
	private boolean canChat = true;
	private HandlerThread mAsyThread;
	private Handler mChildHandler;
	private AsyCalback mAsyCalback;
	/**
	 * Set by stopApi so that release does not stop the SDK a second time on the thread pool.
	 */
	private boolean isdostop;
	/**
	 * Accumulator for the current vote: replaced with an empty object at VOTE_START and merged
	 * into by PlayerUtils.processVoteInfo on each VOTE message.
	 */
	private JSONObject voteResult;
	public VideoPositionChange videoPositionChange;
	private String appkey;
	/**
	 * Last online count reported upward, kept so that repeated identical counts are not posted
	 * again.
	 */
	private int currentOnlineStudentCount = 0;
	public void setVideoPositionChange(VideoPositionChange videoPositionChange) {
		this.videoPositionChange = videoPositionChange;
	}

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 * @param livePlayerView
	 */
	public LivePlayer(Context mContext, LivePlayerView livePlayerView) {
		super(mContext);
		setLogType("TYPE_LIVE_PLAY : ");
		if (livePlayerView == null) {
			throw new RuntimeException("传入的LivePlayerView不能为空");
		}
		this.mLivePlayerView = livePlayerView;
		mLivePlayerView.setPlayer(this);
		setPlayerViewListener(mLivePlayerView);
		init(mContext.getApplicationContext());
		isSupportOpengles20 = CommonUtils.detectOpenGLES20(mContext);

	}

	/**
	 * True means one-to-many viewing: camera publishing, camera switching, drawing and the cam/mic
	 * requests after joining are all skipped.
	 */
	private boolean isOne2More = true;

	/**
	 * 验证appkey
	 * 
	 * @param pid
	 * @param appkey
	 */
	public void setAuth(String pid, String appkey) {
		this.pid = pid;
		this.appkey = appkey;

		LogUtils.d(logType, "pid : "+pid);
	}

	/**
	 * 播放视频直播,UI接收回调
	 */
	public void start() {
		// cb must already be set by setLiveMessageCallback or a setPlayInfo overload that takes a
		// callback; the lessonUrl overload does not set it.
		if (cb == null) {
			throw new RuntimeException("LiveMessageCallback=null");
		}
		if (!ConnectUtils.CheckNetWork(mContext)) {
			cb.networkNotConnected();
			return;
		}
		cb.loading();
		// The actual connect runs in startdby on the worker thread, so this returns at once and
		// the outcome arrives later as CLIENT_STATUS.
		sendAsyThreadMessage(LiveMessage.JSTARTDBY, 0, 0, null);
	}

	/**
	 * 传入直播地址，播放直播
	 * 
	 * @param lessonUrl
	 * @param nickname
	 * @param isPuzzleScreen
	 */
	public void setPlayInfo(String lessonUrl, String nickname,
			boolean isPuzzleScreen) {
		this.lessonUrl = lessonUrl;
		this.nickname = nickname;
		// The value passed as isPuzzleScreen becomes the one-to-many flag used everywhere else.
		this.isOne2More = isPuzzleScreen;
		LogUtils.d(logType, "url : "+lessonUrl+",nickname:"+nickname);
	}

	/**
	 * 传入直播口令，播放直播
	 * 
	 * @param yaoqingCode 口令
	 * @param nickname
	 * @param isOne2More
	 * @param cb
	 */
	public void setPlayInfo(String yaoqingCode, String nickname,
			boolean isOne2More, LiveMessageCallback cb) {
		this.yaoqingCode = yaoqingCode;
		this.nickname = nickname;
		this.cb = cb;
		this.isOne2More = isOne2More;
		// Passing the callback to the base class as well lets messages the base handles reach the
		// same listener.
		setBasecallback(cb);
		LogUtils.d(logType, "code : "+yaoqingCode+",nickname:"+nickname);
	}

	/**
	 * 设置操作回调
	 * 
	 * @param cb
	 */
	public void setLiveMessageCallback(LiveMessageCallback cb) {
		this.cb = cb;
		setBasecallback(cb);

	}

	/**
	 * 学生举手结果回调
	 * 
	 * @param rahand
	 */
	public void setRaiseHandCallback(RaiseHandCallback rahand) {
		this.raiseHandCallback = rahand;
	}

	/**
	 * 学生发送麦请求的结果回调
	 * 
	 * @param micq
	 */
	public void setMicRequestCallback(MicRequestCallback micq) {
		this.micRequestCallback = micq;
	}

	/**
	 * 学生确认答案的结果回调
	 * 
	 * @param ancb
	 */
	public void setAnswerCallback(AnswerCallback ancb) {
		this.answerCallback = ancb;
	}

	/**
	 * 从服务器获取数据，播放直播
	 * 
	 * @param userId
	 * @param roomId
	 * @param nickname
	 * @param activity
	 * @param isOne2More
	 * @param cb
	 */
	public void setPlayInfo(String userId, String roomId, String nickname,
			int activity, boolean isOne2More, LiveMessageCallback cb) {
		this.userId = userId;
		this.roomId = roomId;
		this.nickname = nickname;
		this.cb = cb;
		this.isOne2More = isOne2More;
		this.role = activity;
		setBasecallback(cb);
	}

	/**
	 * 设置video surfaceView
	 * 
	 * @param videoview
	 * @param secondvideoview
	 */
	public void setVideoView(JYVideoView videoview, JYVideoView secondvideoview) {
		mLivePlayerView.setVideoView(videoview, secondvideoview);
	}

	/**
	 * 设置JYopengl dbSurfaceView
	 * 
	 * @param dbSurfaceview
	 */
	public void setDbsurfaceview(GLFrameSurface dbSurfaceview) {
		if (mLivePlayerView != null) {
			mLivePlayerView.setDbSurfaceview(dbSurfaceview);
		}

	}

	/**
	 * 设置surfaceView
	 * 
	 * @param surfaceView
	 */
	public void setSurfaceView(SurfaceView surfaceView) {
		mLivePlayerView.setSurfaceView(surfaceView);
	}

	/**
	 * 向老师发送麦请求
	 * @param open
	 */
	public void sendMicReq(boolean open) {

		int isopen = 0;
		if (open) {
			isopen = 1;
		}

		// The boolean travels as arg1 (1 or 0) and is turned back into a boolean in AsyCalback.
		sendAsyThreadMessage(LiveMessage.JSENDMICREQ, isopen, 0, null);

	}

	/**
	 * 举手
	 */
	public void raiseHand() {
		sendAsyThreadMessage(LiveMessage.JRAISEHAND, 0, 0, null);
	}

	/**
	 * 控制是否开启视频
	 * 
	 * @param isOpen
	 */
	public void openVideo(boolean isOpen) {

		mLivePlayerView.setisOpenVideo(isOpen);

	}

	/**
	 * 确认问题答案的方法
	 * 
	 * @param answ
	 */
	public void vote(int answ) {

		// Votes are dropped once the SDK is gone, so no ANSWERCODE result is reported for them.
		if(sdk==null){
			return;
		}
		sendAsyThreadMessage(LiveMessage.VOTEMESSAGE, answ, 0, null);

	}

	/**
	 * 切换摄像头
	 * @param camera
	 */
	public void exchangeCamera(int camera) {

		// Switching only works in interactive mode after initVideoRecord has created the publisher
		// and a surface view has been set.
		if (isOne2More) {
			return;
		}

		if (mLivePlayerView.getSurfaceView() == null) {
			return;
		}
		if (videoPublisher != null) {
			videoPublisher.exchangeCamera(camera);
		}

	}

	/**
	 * 切换设备
	 * @param devId
	 */
	public void switchToDev(int devId) {
		if (sdk != null) {
			sdk.switchToDev(devId);
		}
	}
	/**
	 * 是否接收视频流
	 * @param isRec
	 */
	public void openVideoRec(boolean isRec) {

		int isrec = 0;
		if (isRec) {
			isrec = 1;
		}
		sendAsyThreadMessage(LiveMessage.OPEN_VIDEO_REC, isrec, 0, null);
	}
	/**
	 * 是否上传数据，目前只记录日志
	 * @param isPush
	 */
	public void setPushVideoType(boolean isPush) {
		LogUtils.d(logType, "setPushVideoType : " + isPush);
	}

	/**
	 * 设置学生是否有画图权限
	 * 
	 * @param isClientDraw
	 */
	public void canClientDraw(boolean isClientDraw) {

		if (isOne2More) {
			return;
		}
		if (mLivePlayerView != null) {
			mLivePlayerView.getValsafenDrawView()
					.canClientDraw(isClientDraw);
		}

	}

	/**
	 * 在画白上添加水印
	 * 
	 * @param watermarkContent
	 * @param watermarklocation
	 */
	public void setWeaterMarkText(String watermarkContent, int watermarklocation) {
		if (mLivePlayerView != null) {
			mLivePlayerView.getValsafenDrawView().setWatermarkContent(
					watermarkContent, watermarklocation);
		}

	}

	/**
	 * 向老师发送消息
	 * @param msg
	 */
	public void sendMessage(String msg) {
		if (msg == null) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// Checks run in order: empty text, room-wide chat ban, personal ban from the teacher, then
		// the rate limit; only the first failing check reports.
		String denyPublicChat = RoomPolicyConfig.configMap.get("denyPublicChat");
		if (denyPublicChat != null && denyPublicChat.equals("true")) {
			sendMessage2Main(LiveMessage.ALL_MEMBER_CHAT_DENY, 0, 0, null);
			return;
		}
		if (!canChat) {
			sendMessage2Main(LiveMessage.MEMBER_CHAT_DENY, 0, 0, null);
			return;
		}
		long time = System.currentTimeMillis();
		String sendChatRateValue = RoomPolicyConfig.configMap.get("sendChatRate");
		// sendChatRate is read as whole seconds with a default of 1 when the room policy does not
		// set it.
		int sendChatRate = 1;
		if (sendChatRateValue != null) {
			sendChatRate = Integer.parseInt(sendChatRateValue);
		}
		// Example: rate "3" gives 3000 ms; with the last send at 10000 and now 12000, the gap of
		// 2000 is under 3000, so CHAT_RATE_FREQ is reported and nothing is sent.
		if (time - lastChatTime < sendChatRate * 1000) {
			Message ms = Message.obtain();
			ms.what = LiveMessage.CHAT_RATE_FREQ;
			mHandler.sendMessage(ms);
		} else {
			// Text of 256 characters or more is cut to its first 256; a 300-character message
			// sends characters 0 to 255.
			if (msg.length() >= 256) {
				msg = msg.substring(0, 256);
			}
			sendAsyThreadMessage(LiveMessage.SENDTEXTMESSAGE, 0, 0, msg);
			// The timestamp only advances on an accepted send, so rejected attempts do not extend
			// the wait.
			lastChatTime = time;
		}

	}

	/**
	 * 直播正常结束调用
	 */
	public void stopApi() {
		sendAsyThreadMessage(LiveMessage.JSTOPDBY, 0, 0, null);
		// The flag is set right after queueing the stop, so a release that follows will not start
		// a second stop even if the queued one has not yet run.
		isdostop = true;

	}

	/**
	 * 释放播放器，未调用stopApi时在线程池中停止直播
	 */
	@Override
	public void release() {
		// Local teardown happens first; lastRelease shuts the worker thread down, so any queued
		// stop from stopApi may not run.
		super.release();
		lastRelease();
		if (sdk != null) {
			// Detaching the callback stops SDK events from reaching a player whose handlers are
			// already gone.
			sdk.setCallback(null);
			// When stopApi was not called, the SDK is stopped on a pool thread so release does not
			// block the caller.
			if (!isdostop) {
				ThreadPoolManager.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						sdk.stopDBY();
						sdk = null;
					}
				});
			}

		}

	}

	/**
	 * 释放内存
	 */
	private void lastRelease() {

		// Stopping the worker thread first means no further sdk calls are started from queued
		// messages.
		clearrcyThread();
		BitmapUtils.cleanBitmap();
		if (videoPublisher != null) {
			videoPublisher.stopPublishVideo();
		}
		if (audioPublisher != null) {
			audioPublisher.stopPublishAudio();
		}
		// With mHandler null, sendMessage2Main becomes a no-op, so late SDK callbacks after
		// release are dropped.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (cb != null) {
			cb = null;
		}
		if (mLivePlayerView != null) {
			mLivePlayerView.destory();
			mLivePlayerView = null;
		}
		ImageLoader.getinstance().destoryImageLoader();
		Runtime.getRuntime().gc();

	}

	/**
	 * 清理内容
	 */
	@Override
	public void clear() {
		super.clear();
		// Resetting the cached count makes the next onlineUsers report go through even if it
		// repeats the old number.
		currentOnlineStudentCount = 0;
		mLivePlayerView.clear();
		getLogInfo("normal", "clear", "");

	}
	/**
	 * 暂停播放直播
	 */
	public void pause() {
		getLogInfo("normal", "pause", "");
		// Room information is logged together with the collected log list before playback is
		// paused.
		LogMessageUtil.getRoomInfo(roomId, userId, logMessageBeanList);
		sendAsyThreadMessage(LiveMessage.JPAUSE, 0, 0, null);

	}

	/**
	 * 恢复播放直播
	 */
	public void recovery() {
		sendAsyThreadMessage(LiveMessage.JRECOVY, 0, 0, null);
		getLogInfo("normal", "recovery", "");
	}



	@Override
	public void onPreviewFrame(byte[] data, int timestamp, int recordindex) {
		if (sdk == null) {
			return;
		}
		// Frame size comes from the publisher's current static width and height, not from the
		// frame itself.
		sdk.recordVideoData(data, timestamp, VideoPublisher.CURRENT_WIDTH,
				VideoPublisher.CURRENT_HEIGHT, recordindex);

	}

	@Override
	public void cameraOpenFail() {
		sendMessage2Main(LiveMessage.FAILE_CAMERA, 0, 0, null);
	}

	@Override
	public void onGetPcmFrame(byte[] data, int len) {
		if (sdk != null) {
			sdk.recordAudioData(data, len);
		}

	}

	@Override
	public void AudioOPenFail() {
		sendMessage2Main(LiveMessage.FAILE_MIC, 0, 0, null);

	}

	@Override
	public void publicDrawLineMsg(ArrayList<DrawPointBean> DrawLines) {

		sendAsyThreadMessage(LiveMessage.JSENDDRAWLINEMESSAGE, 0, 0, DrawLines);

	}

	/**
	 * 设置是否是横屏
	 * 
	 * @param isLand
	 */
	public void isLand(boolean isLand) {
		if (videoPublisher != null) {
			videoPublisher.isLand(isLand);
		}
	}

	/****************************************************回调**************************************************************************************/

	/**
	 * 收到老师的状态,上课,下课
	 * @param isOnline
	 * @param userId
	 */
	@Override
	public void teacherStatus(boolean isOnline, String userId) {
		// The online flag is sent as arg1 (1 online, 0 offline) for the TEACHER_STATUS case in
		// handleMessage.
		int status = isOnline ? 1 : 0;
		sendMessage2Main(LiveMessage.TEACHER_STATUS, status, 0, userId);
	}

	/**
	 * 在线人数
	 */
	@Override
	public void onlineUsers(int count) {
		String denyOnlineNumber = RoomPolicyConfig.configMap.get("denyOnlineNumber");
		// Any policy value other than "false" suppresses the count; a missing value allows it.
		if(denyOnlineNumber != null && !denyOnlineNumber.equals("false")){
			return ;
		}
		// Only changes are reported: counts of 5, 5, 6 post 5 and then 6.
		if(currentOnlineStudentCount!=count){
			currentOnlineStudentCount = count;
			// Both arg1 and arg2 carry the new count; handleMessage reads only arg1.
			sendMessage2Main(LiveMessage.ONLINE_USER_COUNT, count, currentOnlineStudentCount, null);
		}
		
	}

	@Override
	public void initRoomActivityPolicy(HashMap<String, String> configMap) {
		// Policy entries are routed by key: the announcement goes to the callback, videoPosition
		// to VideoPositionChange, and every other key is stored for later checks.
		Set<String> set = configMap.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = configMap.get(key);
			// The announcement is delivered to the callback and, like videoPosition, is not stored
			// in RoomPolicyConfig.configMap.
			if ("announceContent".equals(key)) {
				if (cb != null) {
					cb.handleAnnounceMessage(value);

				}
			} else if ("videoPosition".equals(key)) {
				if(videoPositionChange!=null){
				try {
					// A non-numeric videoPosition is logged and skipped, leaving the position
					// callback uncalled.
					int videoPositionSize= Integer.parseInt(value);
					videoPositionChange.videoPositionChange(videoPositionSize);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				}

			}else {
			  // Stored keys such as denyPublicChat, sendChatRate, denyOnlineNumber and
			  // denyRaiseHand are read later by sendMessage, onlineUsers and the raise-hand
			  // handler.
			  RoomPolicyConfig.configMap.put(key, value);
			}
			// This check runs after storing, so the key is both saved and, when "true", triggers
			// HIDE_ONLINE_USER_COUNT.
			if ("denyOnlineNumber".equals(key)) {
				if (value.equals("true")) {
					sendMessage2Main(LiveMessage.HIDE_ONLINE_USER_COUNT, 0, 0, null);
				}
			}

		}
	}

	@Override
	public void pushVideoDatabuffer(int studentId, ByteBuffer roiBuffer,
			int f, int width, int height) {
		
		// The OpenGL path needs both device support and isUseOpengl; otherwise frames are
		// converted to Bitmaps and drawn on the main thread.
		if (isSupportOpengles20&&isUseOpengl) {
			// In one-to-many mode every frame is treated as teacher video and dropped while video
			// display is turned off on the view.
			if(isOne2More){
				
				if(mLivePlayerView==null||!mLivePlayerView.getisopenVideo()){
					return;
				}
				dealVideoTeacher( roiBuffer, width, height);
				
			}else {
				// A stream id found among the teacherVideoMap values marks teacher video; any
				// other id is drawn as student video.
				if (teacherVideoMap.containsValue(studentId)) {//处理老师视频
					dealVideoTeacher( roiBuffer, width, height);
				}else {
					dealVideoStudent(roiBuffer, width, height);
				}
			}
		
			
		} else {

			// The fallback receives the raw frame format value f as well.
			dealOldWay(studentId, roiBuffer, f, width, height);

		}
	}

	/**
	 * 不使用OpenGL时，以Bitmap方式显示视频
	 * 
	 * @param studentId
	 * @param roiBuffer
	 * @param f
	 * @param width
	 * @param height
	 */
	private void dealOldWay(int studentId, ByteBuffer roiBuffer, int f,
			int width, int height) {
		// In one-to-many mode arg1 is 1 and arg2 is 1, and frames are built only while video
		// display is on.
		if(isOne2More){
			
			if(mLivePlayerView==null){
				return;
			}
			if (mLivePlayerView.getisopenVideo()) {
				
				Object myObject = BitmapUtils.createMyBitmap(roiBuffer, width,
						height);
				sendMessage2Main(LiveMessage.VIDEO_FRAME, 1, 1, myObject);
			}
			
		}else {
			
			// Teacher frames use createTeacherBitmap and student frames createMyBitmap; arg1 (1 or
			// 2) tells showBmpFrame which view to draw.
			if(teacherVideoMap.containsValue(studentId)){//appid为1，表示是老师
				Object myObject = BitmapUtils
						.createTeacherBitmap(roiBuffer, width, height);
				sendMessage2Main(LiveMessage.VIDEO_FRAME, 1, 0, myObject);
			}else {//appid为2，表示是学生
				Object studentMyObject = BitmapUtils.createMyBitmap(roiBuffer, width,
						height);
		        sendMessage2Main(LiveMessage.VIDEO_FRAME, 2, 0, studentMyObject);
			}
		}
		
	}

	@Override
	public void destroyVideoPlayer(int statementId) {
		// The kind is looked up before super.destroyVideoPlayer runs: 2 for a student stream, 1
		// for a teacher stream, 0 when the id is in neither map.
		int appId = 0;
		if(studentVideoMap.containsValue(statementId)){
			appId = 2;
		}else if(teacherVideoMap.containsValue(statementId)){
			appId = 1;
		}
		// The hide request is posted to the main thread with the kind in arg1 for
		// videoCallback.hidenVideo.
		sendMessage2Main(LiveMessage.HIDE_VIDEO_FRAME, appId, 0, null);
		super.destroyVideoPlayer(statementId);
	}

	@Override
	public void clientCanChat(boolean isClientCanChat) {

		canChat = isClientCanChat;

	}

	/**
	 * 业务回调
	 */
	@Override
	public void clientBroadcast(HashMap<String, String> result) {
		if (result == null) {
			return;
		}
		String json = result.get("json");
		String type = result.get("t");
		// 39 marks a broadcast type not found in VoteType.voteMap; such broadcasts are dropped.
		int what = 39;
		if (VoteType.voteMap.get(type) != null) {
			what = VoteType.voteMap.get(type);
		}

		if (what != 39) {
			JSONObject object = null;
			try {
				// If the JSON does not parse, the error is logged and a null object is still
				// posted under the mapped message code.
				object = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.e("clientBroadcast : JSONException " + e);
			}
			sendMessage2Main(what, 0, 0, object);
		}

	}

	@Override
	public void initVideoRecord() {
		// Camera publishing is ignored in one-to-many mode.
		if (isOne2More) {
			return;
		}
		// The publisher is created once and reused; starting it is posted to the main thread,
		// where INIT_PUSH_VIDEO binds it to the surface view.
		if (videoPublisher == null) {
			videoPublisher = new VideoPublisher(mContext);
		}
		sendMessage2Main(LiveMessage.INIT_PUSH_VIDEO, 0, 0, null);
		getLogInfo("normal", "initVideoRecord", "");
	}

	@Override
	public void destoryVideoRecord() {
		if (isOne2More) {
			return;
		}
		sendMessage2Main(LiveMessage.DESTROY_PUSH_VIDEO, 0, 0, null);
		getLogInfo("normal", "destoryVideoRecord", "");

	}

	@Override
	public void initRecordPcm() {
		// Audio has no one-to-many check, so the microphone can be published in either mode.
		if (audioPublisher == null) {
			audioPublisher = new AudioPublisher();
		}
		sendMessage2Main(LiveMessage.INIT_PUSH_AUDIO, 0, 0, null);
		getLogInfo("normal", "initRecordPcm", "");
	}

	@Override
	public void destroyRecordPcm() {
		sendMessage2Main(LiveMessage.DESTROY_PUSH_AUDIO, 0, 0, null);
		getLogInfo("normal", "destroyRecordPcm", "");

	}

	@Override
	public void clientDownHand(String clientId) {
		// Only a lowered hand for this user's own id reaches the raise-hand callback.
		if (userId == null) {
			return;
		}
		if (userId.equals(clientId)) {

			sendMessage2Main(LiveMessage.DOWNHAND, 0, 0, null);
		}


	}

	/**
	 * 回调方法
	 * 
	 * @param clientId
	 * @param username
	 * @param appid
	 */
	@Override
	public void clientOnline(String clientId, String username, int appid) {
		// Any client coming online triggers the JSENDONLINE step, which may send this client's cam
		// and mic requests.
		sendAsyThreadMessage(LiveMessage.JSENDONLINE, 0, 0, null);

	}

	/** UI线程处理的消息 **/
	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		// The base class handles its own messages first; the switch below covers the codes this
		// class posts.
		super.handleMessage(msg);

		switch (msg.what) {
		case LiveMessage.TEACHER_STATUS: // 老师上课下课的消息回调到这里处理
			if (cb != null) {
				if (msg.arg1 == 1) {// 老师上课了
					cb.statusCode(StatusCode.TEACHER_ONLINE, "老师上线了");
				} else {
					cb.statusCode(StatusCode.TEACHER_OFFLINE, "老师下线了");
				}
			}
			break;
		case LiveMessage.ALL_MEMBER_CHAT_DENY: // 全员禁言
			if (cb != null) {
				cb.statusCode(StatusCode.ALL_MEMBER_CHAT_DENY, "全员禁言");
			}
			break;

		case LiveMessage.TEACHERONLINE: // 老师在线
			cb.teacherOnline();
			break;
		case LiveMessage.VIDEO_FRAME: // 服务端有推视频过来
			// The Bitmap built by dealOldWay is shown in the view chosen by arg1, and
			// videoCallback is told which one became visible.
			mLivePlayerView.showBmpFrame(msg.arg1, (Bitmap) msg.obj);
			if (videoCallback != null) {
				videoCallback.showvideo(msg.arg1);
			}
			break;
		case LiveMessage.HIDE_VIDEO_FRAME:// 视频播放器销毁，隐藏视频
			if (videoCallback != null) {
				videoCallback.hidenVideo(msg.arg1);
			}
			break;
		case LiveMessage.HIDE_ONLINE_USER_COUNT: // 禁止显示在线人数
			break;
		case LiveMessage.ONLINE_USER_COUNT: // 在线学生人数
			if (null != cb) {
				cb.onlineUserCount(msg.arg1);
			}
			break;
		case LiveMessage.FAILE_CAMERA:
			if (cb != null) {
				cb.statusCode(StatusCode.FAILCAMERA,
						"摄像头打开失败，请检查是否开启摄像头权限");
			}
			break;
		case LiveMessage.FAILE_MIC:
			cb.statusCode(StatusCode.FAILMIC, "麦克风打开失败，请检查是否开启录音权限");
			break;

		case LiveMessage.VOTE_START:// 投票开始
			// A new vote starts with an empty accumulator, so counts from the previous vote are
			// dropped.
			voteResult = new JSONObject();
			 JSONObject votePush2Clienst_obj = (JSONObject) msg.obj;
			// The question type code qt is mapped through QuestionType.questionMap before reaching
			// the callback.
			int qt = votePush2Clienst_obj.optInt("qt");
			if (cb != null) {
				cb.voteStart(QuestionType.questionMap.get(qt));
			}

			break;
		case LiveMessage.VOTE_END:// 投票结束
			if (null != cb) {
				cb.voteEnd();
			}
			break;
		case LiveMessage.VOTE_CLOSE:
			if (cb != null) {
				cb.voteClose();
			}
			break;
		case LiveMessage.VOTE:// 投票进行中
			JSONObject votePush2Clienst_obj_push = (JSONObject) msg.obj;
			// Each push is merged into voteResult, and the merged object is what the callback
			// sees.
			JSONObject process_vote_info = PlayerUtils.processVoteInfo(
					votePush2Clienst_obj_push, voteResult);
			if (cb != null) {
				cb.voteInfo(process_vote_info);
			}
			break;
		case LiveMessage.MEMBER_CHAT_DENY: // 被老师禁言
			if (cb != null) {
				cb.statusCode(StatusCode.MEMBER_CHAT_DENY, "你被老师禁言了");
			}
			break;
		case LiveMessage.INIT_PUSH_VIDEO:
			// The publisher is only bound and started when a surface view has been set; without
			// one, INIT_PUSH_VIDEO does nothing.
			if (mLivePlayerView.getSurfaceView() != null) {
				videoPublisher.setSurfaceView(mLivePlayerView.getSurfaceView());

				videoPublisher.setFrameCallback(LivePlayer.this);
				videoPublisher.startPublishVideo();
			}
			break;
		case LiveMessage.DESTROY_PUSH_VIDEO:
			if (videoPublisher != null) {
				videoPublisher.stopPublishVideo();
			}

			break;
		case LiveMessage.INIT_PUSH_AUDIO:
			// The mic callback is told first, then the audio publisher starts and feeds PCM to
			// onGetPcmFrame.
			if (micRequestCallback != null) {
				micRequestCallback.startSendMic();
			}

			if (audioPublisher != null) {
				audioPublisher.setAudioCallback(this);
				audioPublisher.startPublishAudio();
			}

			break;

		case LiveMessage.DESTROY_PUSH_AUDIO:
			if (micRequestCallback != null) {
				micRequestCallback.closeMic();
			}

			if (audioPublisher != null) {
				audioPublisher.stopPublishAudio();
			}

			break;

		case LiveMessage.STOPDBY_RESULT:

			cb.statusCode(StatusCode.STOPSUCCESS, "");
			break;

		case LiveMessage.DOWNHAND:
			if (raiseHandCallback != null) {
				raiseHandCallback.downHand();
			}

			break;
		case LiveMessage.RAISEHANDRESULT:
			int result = msg.arg1;
			if (raiseHandCallback != null) {
				// A result of 1 calls handSuccess; -1 from a denied raise-hand policy reaches
				// banHand, and any other value reaches handFail.
				if (result == 1) {
					raiseHandCallback.handSuccess();
				} else if (result != -1) {
					raiseHandCallback.handFail();
				} else {
					raiseHandCallback.banHand();
				}
			}

			break;
		case LiveMessage.ANSWERCODE:
			int resultcode = msg.arg1;
			if (answerCallback != null) {
				if (resultcode == 1) {
					answerCallback.answerSuccess();
				} else {
					answerCallback.answerFial();
				}

			}
			break;
		case LiveMessage.SENDMESSAGES:
			int chatResult = msg.arg1;
				String chatmessage =(String) msg.obj;
			// The text sent to the SDK is shown exactly as it was sent.
			if (cb != null) {

				ChatBean sentChat = new ChatBean(nickname, 2, chatmessage,
						System.currentTimeMillis(), true);

				// Only a result of 0 from sdk.sendTextMsg shows the sent message as a local chat
				// entry; other results are silently dropped.
				if (chatResult == 0) {

					cb.handleContent(sentChat);
				}
			}

			break;
		case LiveMessage.CHAT_RATE_FREQ: // 聊天过于频繁

			if (cb != null) {
				cb.statusCode(StatusCode.SEND_MESSAGE_FREQ, "");

			}
			break;
		}

	}

	/**************************************************** 私有方法 ************************************************/

	private void init(Context mContext) {
		// sdk is used right after super.init(), so the base init must have set it up by then.
		super.init();
		sdk.setUsingUdp(false);

		sdk.setVersion("2.5.3");
		this.mContext = mContext;
		// The worker thread must exist before any public method posts to mChildHandler; otherwise
		// sendAsyThreadMessage silently drops the request.
		initThreadHandle();
		SurfaceView mSurfaceView = new SurfaceView(mContext);
		SurfaceHolder mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.setFixedSize(320, 240);

	}

	/**
	 * Runs every blocking SDK call on the worker thread and posts each result back with
	 * sendMessage2Main; it always returns false.
	 */
	public class AsyCalback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			// After release nulls the SDK, every queued request is ignored.
			if (sdk == null) {
				return false;
			}

			switch (msg.what) {
			case LiveMessage.JSTARTDBY:
				startdby();
				break;
			case LiveMessage.JSTOPDBY:
				// The stop result is posted as STOPDBY_RESULT, and control then falls into
				// JSENDONLINE with no break, as the existing comment notes.
				int stopresult = sdk.stopDBY();
				if(mAnalysisCollectUtils!=null){
					mAnalysisCollectUtils.stop();
				}
				sendMessage2Main(LiveMessage.STOPDBY_RESULT, stopresult, 0, null);
				// 停止后继续执行下面的音视频请求
			case LiveMessage.JSENDONLINE:

				// Cam and mic requests are sent only in interactive mode and only for a role that
				// PlayerUtils.checkSendAV accepts.
				if (!isOne2More && PlayerUtils.checkSendAV(role)) {
					sdk.sendCamReq(true);
					sdk.sendMicReq(true);
				}

				break;
			case LiveMessage.SENDTEXTMESSAGE:
				String sendmessage = (String) msg.obj;
				
				// The text and the SDK result travel together so the main thread can echo it as
				// the user's own chat line.
				int chatResult = sdk.sendTextMsg(sendmessage);
				
			
				sendMessage2Main(LiveMessage.SENDMESSAGES, chatResult, 0,
						sendmessage);

				break;
			case LiveMessage.JPAUSE:
				sdk.pauseApi();
				if (mAnalysisCollectUtils != null) {
					mAnalysisCollectUtils.pause();
				}
				break;
			case LiveMessage.JRECOVY:
			
				sdk.recoveryApi();
				if (mAnalysisCollectUtils != null) {
					mAnalysisCollectUtils.resume();
				}
				break;
			case LiveMessage.JSENDMICREQ:
				boolean isopenMic;

				if (msg.arg1 == 1) {
					isopenMic = true;
				} else {
					isopenMic = false;
				}
				sdk.sendMicReq(isopenMic);
				break;

			case LiveMessage.OPEN_VIDEO_REC:

				boolean isopenVideo;

				if (msg.arg1 == 1) {
					isopenVideo = true;
				} else {
					isopenVideo = false;
				}
				sdk.sendReceivedVideoReq(isopenVideo);

				break;
			case LiveMessage.JRAISEHAND:
				// With denyRaiseHand set to "true" the SDK is not called and -1 is reported, which
				// handleMessage routes to banHand.
				String nohand = RoomPolicyConfig.configMap.get("denyRaiseHand");
				if (nohand != null && nohand.equals("true")) {
					sendMessage2Main(LiveMessage.RAISEHANDRESULT, -1, 0, null);
					return false;
				}
				int raiseHandResult = sdk.raiseHand();
				sendMessage2Main(LiveMessage.RAISEHANDRESULT, raiseHandResult, 0,
						null);
				break;
			case LiveMessage.VOTEMESSAGE:

				// The answer index from vote(int) is sent as-is, and the SDK result becomes
				// ANSWERCODE, where 1 means success.
				int voteresult = sdk.sendanswerbroadcast(msg.arg1);
				sendMessage2Main(LiveMessage.ANSWERCODE, voteresult, 0, null);

				break;
			case LiveMessage.JSENDDRAWLINEMESSAGE:
				sendDrawLine((ArrayList<DrawPointBean>) msg.obj);
				break;
		
			default:
				break;

			}

			return false;
		}

	}

	/**
	 * 建立HandlerThread 传递消息,防止直播阻塞主线程
	 */
	private void initThreadHandle() {
		// The thread's looper backs mChildHandler, so all posted SDK work runs one message at a
		// time in posting order.
		mAsyThread = new HandlerThread("javacallcpp");
		mAsyThread.start();
		mAsyCalback = new AsyCalback();
		mChildHandler = new Handler(mAsyThread.getLooper(), mAsyCalback);
	}

	/**
	 * 启动直播，根据传入参数，分别调用LiveSDk不同的方法
	 */
	private void startdby() {

		if (sdk == null) {
			return;
		}
		int result = -1;
		// Connect mode is chosen by which inputs are set: a lesson URL wins, then an invitation
		// code, then user and room ids with the pid and appkey from setAuth.
		if (!TextUtils.isEmpty(lessonUrl)) {
			result = sdk.startDBYURL(lessonUrl, 5000);

			getLogInfo("normal", "startDBYURL",
					"lessonUrl:" + lessonUrl, "timeout:" + 5000);
			LogUtils.d(logType, "startDBYURL : " +"lessonUrl:" + lessonUrl +",timeout:" + 5000);

		} else if (!TextUtils.isEmpty(yaoqingCode)) {
			result = sdk.startDBYCode(yaoqingCode, nickname, 5000);
			getLogInfo("normal", "startDBYCode",
					"yaoqingCode:" + yaoqingCode, "nickname:" + nickname,
					"timeout:" + 5000);
			LogUtils.d(logType, "startDBYCode : " +"yaoqingCode:" + yaoqingCode +",nickname:" + nickname);
		} else {
			// Partner id and appkey are registered right before the id-based start, so setAuth
			// must be called before start for this mode.
			sdk.initPartnerIdAndAppKey(pid, appkey);
			result = sdk.startDBY(userId, nickname, roomId, role, 5000);

			getLogInfo("normal", "startDBY",
					"userId:" + userId, "nickname:" + nickname, "roomId:"
							+ roomId, "role:" + role, "timeout:" + 5000);
			LogUtils.d(logType, "startDBY : " +"userId:" + userId +",nickname:" + nickname +",roomId:" + roomId);
		}

		// result stays -1 only if no branch called the SDK, which cannot happen here since the
		// last branch always calls startDBY.
		sendMessage2Main(LiveMessage.CLIENT_STATUS, result, 0, null);

	}

	/**
	 * 发送画图数据给老师
	 * 
	 * @param DrawLines
	 */
	private void sendDrawLine(ArrayList<DrawPointBean> DrawLines) {
		// Drawing is not sent in one-to-many mode, and is also skipped when PlayerUtils.changeLine
		// returns null.
		if (isOne2More) {
			return;
		}

		if (sdk == null) {
			return;
		}

		float[] beforelineBuffer = PlayerUtils.changeLine(DrawLines);
		if (beforelineBuffer == null) {
			return;
		}
		sdk.publicDrawLineMsg(beforelineBuffer, beforelineBuffer.length);

	}

	/**
	 * 发送消息到主线程
	 * 
	 * @param what
	 * @param arg1
	 * @param arg2
	 * @param obj
	 */
	private void sendMessage2Main(int what, int arg1, int arg2, Object obj) {
		// Once lastRelease has nulled mHandler, posts are dropped instead of failing.
		if (mHandler != null) {

			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 发送消息到子线程
	 * 
	 * @param what
	 * @param arg1
	 * @param arg2
	 * @param obj
	 */
	private void sendAsyThreadMessage(int what, int arg1, int arg2, Object obj) {
		// After clearrcyThread nulls mChildHandler, requests such as chat or votes are dropped
		// without any report.
		if (mChildHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = obj;
			mChildHandler.sendMessage(msg);
		}
	}

	/**
	 * 释放线程
	 */
	private void clearrcyThread() {
		if (mAsyCalback != null) {
			mAsyCalback = null;
		}
		if (mAsyThread != null) {
			// On API 18 and above quitSafely lets messages already due finish; older versions use
			// quit, which discards the queue.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				mAsyThread.quitSafely();
			} else {
				mAsyThread.quit();
			}
			mAsyThread = null;
		}
		if (mChildHandler != null) {
			// Pending requests are removed from the handler even after the looper has been told to
			// quit.
			mChildHandler.removeCallbacksAndMessages(null);
			mChildHandler = null;
		}

	}

}
