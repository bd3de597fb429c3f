/*
 * Plays one course lesson video with the Polyv player, shows the lesson's title, teacher and
 * homework papers, and reports learning progress to the school server. onCreate reads the intent
 * extras, sizes a 16:9 player, registers the gesture, prepare and completion listeners, and only
 * then starts playback; onResume reloads the paper list each time the screen returns. Once a video
 * is prepared, a self-reposting Handler samples the playback position every second into
 * mVideoViewCurrentPosition, and onPause converts that to seconds and uploads it. When a student
 * finishes a video, finishLesson marks the lesson done and, if the server names a next lesson,
 * swaps mCourse and vid and plays it in place.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.Course;
import com.belriro.entity.LessonPaperInfo;
import com.belriro.gwy.adapter.LessonPaperAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.player.PolyvPlayerLightView;
import com.belriro.gwy.player.PolyvPlayerMediaController;
import com.belriro.gwy.player.PolyvPlayerProgressView;
import com.belriro.gwy.player.PolyvPlayerVolumeView;
import com.belriro.gwy.player.util.PolyvScreenUtils;
import com.belriro.parse.CourseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayActivity extends NewBaseActivity {

    //视频资源id
    private String vid;
    /**
     * Current lesson; finishLesson replaces it when the server returns a next lesson, so later
     * progress uploads, resume checks and completion reports all refer to the new lesson.
     */
    private Course mCourse;
    private Unbinder unbinder;
    /**
     * Read from the extras and left false when the extra is absent; only when true does completion
     * stop the position sampling and call finishLesson.
     */
    private boolean isStudent;//是否是学生,学生的时候要记得传递完成课时

    @BindView(R.id.videoview)
    PolyvVideoView videoview;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.polyv_player_media_controller)
    PolyvPlayerMediaController mediaController;
    @BindView(R.id.rl_top_view)
    RelativeLayout rlTopView;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_lesson)
    TextView tvLesson;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.rv_homework)
    RecyclerView rvHomework;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.polyv_player_progress_view)
    PolyvPlayerProgressView progressView;
    @BindView(R.id.polyv_player_volume_view)
    PolyvPlayerVolumeView volumeView;
    @BindView(R.id.polyv_player_light_view)
    PolyvPlayerLightView lightView;
    @BindView(R.id.portrait_playback_speed)
    TextView btnSpeed;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private LessonPaperAdapter mLessonPaperAdapter;//课时作业
    /**
     * Refilled in place by getLessonPaperRequest and then announced with notifyDataSetChanged; the
     * item click handler indexes into this same list by adapter position.
     */
    private List<LessonPaperInfo> paperInfoList = new ArrayList<>(10);//课时作业列表数据
    private String courseTitle;
    /**
     * Milliseconds, refreshed once per second by mHandler, so the value uploaded in onPause can
     * lag the real position by up to a second.
     */
    private int mVideoViewCurrentPosition;//播放的当前时间位置
    /**
     * Message code for the position sampling loop; it is also the code removed on completion and
     * in onDestroy to stop that loop.
     */
    private static final int GET_VIDEO_CURRENT_POSITION = 1;
    /**
     * Target position in milliseconds shared by both swipe listeners; 0 means no swipe is in
     * progress, so the next swipe callback starts from the current playback position, and each
     * gesture's end resets it to 0.
     */
    private int fastForwardPos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole lifetime of this window, not only while video is
        // playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_play);


        // Views must be bound before initViewData, which writes to them and attaches listeners to
        // them.
        unbinder = ButterKnife.bind(this);
        initData();

        initViewData();

    }

    private void initData() {
        // With no extras, the fields stay null or false, and initViewData then closes the screen
        // because mCourse is null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isStudent = bundle.getBoolean("isStudent");
            mCourse = bundle.getParcelable("Course");
            vid = bundle.getString("vid");
            courseTitle = bundle.getString("course_title");
        }
    }

    private void initViewData() {
        // Without a Course the screen cannot label or report a lesson, so it shows an error toast
        // and finishes before any player setup.
        if (null == mCourse) {
            ToastUtils.show(this, "数据异常...");
            finish();
            return;
        }

        tvCourseName.setText(courseTitle);
        tvLesson.setText(mCourse.getTitle());
        tvTeacherName.setText("授课人:" + mCourse.getTeacherName());


        int screenWidth = APPUtils.getScreenWidth(this);
        // Integer 16:9 height; a 1080 pixel wide screen gives 1080 * 9 / 16 = 607, with the
        // fraction dropped.
        int height = screenWidth * 9 / 16;
        // A width of -1 is MATCH_PARENT, so the container spans the screen and only its height is
        // fixed.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlVideo.setLayoutParams(layoutParams);

        // The controller is given its container before it is attached to the video view.
        mediaController.initConfig(rlVideo);
        videoview.setMediaController(mediaController);
        videoview.setAspectRatio(1);
        videoview.setPlayerBufferingIndicator(loadingProgress);
        // The player's own resume is turned off; resuming from the saved learn time is done by
        // hand in onPrepared.
        videoview.setAutoContinue(false);//是否继续上次播放

        //设置课时作业布局
        rvHomework.setLayoutManager(new LinearLayoutManager(this));
        // Dispatches on the paper's status string: "0" opens the answering screen with the paper
        // id, "1" only shows a toast, "2" opens the result screen with the exercise id, and any
        // other status does nothing.
        mLessonPaperAdapter = new LessonPaperAdapter(paperInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                LessonPaperInfo paperInfo = paperInfoList.get(pos);
                if ("0".equals(paperInfo.getStatus())) {//0-未完成
                    Intent intent = new Intent(VideoPlayActivity.this, InterviewSimulationActivity.class);
                    intent.putExtra("ID", paperInfo.getId());
                    intent.putExtra("INDEX", pos);
                    startActivity(intent);
                } else if ("1".equals(paperInfo.getStatus())) {//1-待批改
                    ToastUtils.show(VideoPlayActivity.this, "批改中...");
                } else if ("2".equals(paperInfo.getStatus())) {//2-已完成
                    Intent intent = new Intent(VideoPlayActivity.this, InterviewResultActivity.class);
                    intent.putExtra("ID", paperInfo.getExerciseId());
                    intent.putExtra("INDEX", pos);
                    startActivity(intent);
                }
            }
        });
        rvHomework.setAdapter(mLessonPaperAdapter);

        //初始化视频
        initVideoView();
        // Playback starts only after initVideoView has registered the listeners, so the first
        // prepare and completion events are handled.
        play(vid);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here, not only in onCreate, lets the list pick up status changes made in the
        // paper screens opened from it.
        getLessonPaperRequest();

    }

    /**
     * 课时作业
     */
    private void getLessonPaperRequest() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> param = new HashMap<>();
        // Only the first page of 20 papers is requested; no further pages are loaded.
        param.put("size", 20);
        param.put("page", 1);
        param.put("facePaper", mCourse.getFacePaper());

        mobileApiClient.sendNormalRequest(1, Urls.getLessonPaperUrl(), param, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject result) {
                // A non-zero code leaves the previous list and its display unchanged.
                if (response.optInt("code") == 0) {
                    paperInfoList.clear();
                    paperInfoList.addAll(CourseHandler.getLessonPaperList(result));
                    mLessonPaperAdapter.notifyDataSetChanged();
                }

            }
        });

    }


    /**
     * Releases any current video, loads the new vid and starts it; an empty or null vid only shows
     * a toast and leaves the current video as it is.
     */
    private void play(String newVid) {
        if (!TextUtils.isEmpty(newVid)) {
            btnSpeed.setVisibility(View.VISIBLE);

            // Releasing first stops the previous video, which matters when finishLesson switches
            // to the next lesson within the same view.
            videoview.release();
            videoview.setVid(newVid);


            videoview.start();
        } else {

            ToastUtil.showToast(this, "播放链接错误,请联系管理员!");
            return;
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIDEO_CURRENT_POSITION:
                    mVideoViewCurrentPosition = videoview.getCurrentPosition();
                    LogUtils.LOGE("mVideoViewCurrentPosition", "mVideoViewCurrentPosition ==" + mVideoViewCurrentPosition);
                    mHandler.sendEmptyMessageDelayed(GET_VIDEO_CURRENT_POSITION, 1000);
                    break;
            }

        }
    };


    private void initVideoView() {
        //打开预加载功能
        videoview.setOpenPreload(true, 2);
        //设置是否需要手势控制进度、音量、亮度的功能
        videoview.setNeedGestureDetector(true);

        mediaController.setOnChanageScreenListener(new PolyvPlayerMediaController.OnChanageScreenListener() {
            @Override
            public void onChangeScreen(int orientation) {
                // In portrait the title bar is shown with the player; in landscape it is hidden so
                // the video fills the screen.
                if (Configuration.ORIENTATION_LANDSCAPE != orientation) {//竖屏
                    rlTopView.setVisibility(View.VISIBLE);
                } else {
                    rlTopView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onChangeSpeed(String speed) {
                btnSpeed.setText(speed);
            }
        });


        ((PolyvVideoViewListenerEvent) videoview).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // Preparation hides the cover and the top bar, sizes the progress view to the
                // video duration and starts the one-second sampling loop.
                ivCover.setVisibility(View.GONE);

                rlTopView.setVisibility(View.GONE);
                mediaController.preparedView();
                progressView.setViewMaxValue(videoview.getDuration());

                mHandler.sendEmptyMessage(GET_VIDEO_CURRENT_POSITION);
                // Resumes only for a lesson marked "learning" with more than 60 saved seconds;
                // learnTime is in seconds, so 125 becomes seekTo(125000), and 60 or less starts
                // from the beginning.
                if (null != mCourse && "learning".equals(mCourse.getLearnStatus()) && mCourse.getLearnTime() > 60) {//从上次记录的学习时间继续播放
                    videoview.seekTo((mCourse.getLearnTime() * 1000));
                    ToastUtils.show(VideoPlayActivity.this, "继续上次记录播放");
                }


            }
        });

        videoview.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // Each upward drag on the left raises brightness by 5, capped at 100.
                int light = videoview.getBrightness(VideoPlayActivity.this) + 5;
                if (light > 100) light = 100;
                videoview.setBrightness(VideoPlayActivity.this, light);
                lightView.setViewLightValue(light, isEnd);
            }
        });
        videoview.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // Each downward drag on the left lowers brightness by 5, floored at 0.
                int light = videoview.getBrightness(VideoPlayActivity.this) - 5;
                if (light < 0) light = 0;
                videoview.setBrightness(VideoPlayActivity.this, light);
                lightView.setViewLightValue(light, isEnd);
            }
        });
        videoview.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // Each upward drag on the right raises volume by 10, capped at 100.
                int volume = videoview.getVolume() + 10;
                if (volume > 100) volume = 100;
                videoview.setVolume(volume);
                volumeView.setViewVolumeValue(volume, isEnd);
            }
        });
        videoview.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // Each downward drag on the right lowers volume by 10, floored at 0.
                int volume = videoview.getVolume() - 10;
                if (volume < 0) volume = 0;
                videoview.setVolume(volume);
                volumeView.setViewVolumeValue(volume, isEnd);
            }
        });

        videoview.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // Rewind: the first callback of a swipe captures the current position, each move
                // subtracts 10 seconds, and the end seeks there; from 25000 ms three moves give
                // 15000, 5000 and then -1, and the end seeks to 0.
                if (fastForwardPos == 0)
                    fastForwardPos = videoview.getCurrentPosition();

                if (isEnd) {// 快退到指定位置
                    if (fastForwardPos < 0)
                        fastForwardPos = 0;
                    videoview.seekTo(fastForwardPos);
                    // A finished video does not play again after a seek alone, so it is restarted.
                    if (videoview.isCompletedState())
                        videoview.start();
                    fastForwardPos = 0;
                } else {
                    fastForwardPos = fastForwardPos - 10000;// 每次后退10秒
                    if (fastForwardPos <= 0)
                        fastForwardPos = -1;// 后退到0毫秒直接设为-1毫秒
                }
                // The last argument is false for rewinding and true for fast forward.
                progressView.setViewProgressValue(fastForwardPos, videoview.getDuration(), isEnd, false);
            }
        });
        videoview.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // Fast forward mirrors rewind, adding 10 seconds per move and capping at the
                // duration; with a 60000 ms video at 45000 ms, two moves give 55000 and then
                // 60000.
                if (fastForwardPos == 0)
                    fastForwardPos = videoview.getCurrentPosition();

                if (isEnd) {// 快进到指定位置
                    if (fastForwardPos > videoview.getDuration())
                        fastForwardPos = videoview.getDuration();

                    // A finished video is restarted only when the target is before its end;
                    // dragging it to the very end changes nothing and just resets the swipe state.
                    if (!videoview.isCompletedState()) {
                        videoview.seekTo(fastForwardPos);
                    } else if (videoview.isCompletedState() && fastForwardPos != videoview.getDuration()) {
                        videoview.seekTo(fastForwardPos);
                        videoview.start();
                    }
                    fastForwardPos = 0;
                } else {
                    fastForwardPos = fastForwardPos + 10000;// 每次前进10秒
                    if (fastForwardPos > videoview.getDuration())
                        fastForwardPos = videoview.getDuration();
                }
                progressView.setViewProgressValue(fastForwardPos, videoview.getDuration(), isEnd, true);
            }
        });
        videoview.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // Taps are ignored until the player is in a playback state.
                if (!videoview.isInPlaybackState() || mediaController == null)
                    return;

                if (mediaController.isShowing()) {
                    mediaController.hide();
                    rlTopView.setVisibility(View.GONE);
                } else {
                    mediaController.show();
                    // Showing the controls brings back the title bar only in portrait, matching
                    // onChangeScreen.
                    if (APPUtils.get0rientation(VideoPlayActivity.this) == Configuration.ORIENTATION_PORTRAIT)
                        rlTopView.setVisibility(View.VISIBLE);
                }
            }
        });
        videoview.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
            }
        });

        ((PolyvVideoViewListenerEvent) videoview).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                // For non-students completion does nothing, so the sampling loop keeps running;
                // for students the loop stops and the lesson, identified by getCid, is reported as
                // finished.
                if (isStudent) {
                    mHandler.removeMessages(GET_VIDEO_CURRENT_POSITION);
                    finishLesson(mCourse.getCid());
                }
            }
        });

        mediaController.setOnBoardChangeListener(new PolyvPlayerMediaController.OnBoardChangeListener() {
            @Override
            public void onLandscape() {
                //点击全屏
            }

            @Override
            public void onPortrait() {
                //点击退出全屏
            }
        });



    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation hides the controls, so they are not left in the layout of the old orientation.
        mediaController.hide();
        int rotation = newConfig.orientation;
    }


    @Override
    protected void onPause() {
        super.onPause();
        //退出页面,上传 未完成的课时视频进度
        if (null != mCourse && mCourse.getCid() > 0) {
            int curSec = mVideoViewCurrentPosition / 1000;
            updateLearnTime(mCourse.getCourseId(), mCourse.getCid(), curSec);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the sampling loop so it does not keep querying the player after destruction.
        mHandler.removeMessages(GET_VIDEO_CURRENT_POSITION);

        if (null != videoview) {
            videoview.destroy();
        }
        if (mediaController != null) {
            mediaController.disable();
        }
        // Unbinding comes last because the player and controller calls above still use bound
        // views.
        unbinder.unbind();
    }


    @Override
    public void onBackPressed() {
        // In landscape, back returns the player to portrait instead of leaving the screen.
        if (PolyvScreenUtils.isLandscape(this) && mediaController != null) {
            mediaController.changeToPortrait();
        } else
            super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.portrait_playback_speed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.portrait_playback_speed:
                // The speed label only opens the controller's speed layout; the chosen speed comes
                // back through onChangeSpeed.
                mediaController.resetSpeedLayoutPort(0, true);
                break;
        }
    }


    /**
     * 更新课时记忆时间
     *
     * @param courseId
     * @param lessonId
     * @param learnTime
     */
    private void updateLearnTime(final int courseId, final int lessonId, final int learnTime) {
        // Posts the lesson id and elapsed seconds; the callback only hides the loading indicator,
        // so a failed upload is not retried.
        SchoolApiClient mobileApiClient = new SchoolApiClient(this);

        Map<String, Object> param = new HashMap<>();
        param.put("courseId", courseId);
        param.put("lessonId", lessonId);
        param.put("time", learnTime);

        mobileApiClient.sendNormalRequest(Urls.getUpdateLearnTime(), param, new SchoolApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject result) throws JSONException {
                hideLoading();
                int code = response.getInt("code");
            }
        });
    }

    /**
     * 完成课时
     *
     * @param lessonId
     */

    public void finishLesson(int lessonId) {
        // Nothing is sent unless the lesson id is positive and a course is present.
        if (lessonId > 0 && mCourse != null) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("courseId", mCourse.getCourseId());
            param.put("lessonId", lessonId);
            SchoolApiClient client = new SchoolApiClient(this);
            // The request path is given relative to the school API client's base address.
            client.sendNormalRequest("lesson/learnFinish", param,
                    new SchoolApiListener() {

                        @Override
                        public void handleResponse(JSONObject response,
                                                   JSONObject result) throws JSONException {
                            int code = response.getInt("code");

                            // Only a zero code with a nextLearnLesson object moves to another
                            // lesson; otherwise the finished video stays on screen.
                            if (code == 0) {
                                //完成课时后再去获取新的课时
                                JSONObject lesson = result.optJSONObject("nextLearnLesson");
                                if (null != lesson) {
                                    // getJSONObject, getString and getInt throw JSONException when
                                    // a key is absent, while the opt calls below fall back to 0 or
                                    // an empty string.
                                    JSONObject mediaParam = lesson.getJSONObject("mediaParam");
                                    vid = mediaParam.getString("vid");

                                    int id = lesson.getInt("id");
                                    String title = lesson.getString("title");
                                    String itemType = lesson.getString("itemType");
                                    String type = lesson.getString("type");
                                    int courseId = lesson.getInt("courseId");
                                    int number = lesson.getInt("number");
                                    int seq = lesson.getInt("seq");
                                    int chapterId = lesson.optInt("chapterId");
                                    int free = lesson.optInt("free");
                                    String length = lesson.optString("length");
                                    int status = lesson.optInt("status");
                                    String startTimeFmt = lesson.optString("startTimeFmt");
                                    String platform = lesson.optString("platform");
                                    String learnStatus = lesson.optString("learnStatus");
                                    int learnTime = lesson.optInt("learnTime");
                                    String teacherName = lesson.optString("teacherName");
                                    String facePaper = lesson.optString("facePaper");
                                    // Replacing mCourse makes the next onPause, completion report
                                    // and onPrepared resume check use the new lesson's ids and
                                    // learn time.
                                    mCourse = new Course(id, title, itemType, type, courseId, number, seq, chapterId, free, length,
                                            status, startTimeFmt, platform, learnStatus, learnTime, teacherName, facePaper);
                                    // play releases the finished video and starts the next one;
                                    // the labels are then updated from the new Course, while the
                                    // course name label keeps its earlier text.
                                    play(vid);

                                    //刷新课时布局
                                    tvLesson.setText(mCourse.getTitle());
                                    tvTeacherName.setText("授课人:" + mCourse.getTeacherName());
                                }
                            }
                        }
                    });
        }
    }
}
