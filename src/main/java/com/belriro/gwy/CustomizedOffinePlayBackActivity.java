/*
 * Plays back a recorded class for one room through OfflinePlaybackPlayer. It adds portrait and
 * landscape control bars, a swipe-to-seek gesture area, a playback-speed panel and a chat list
 * that the player fills. A caller opens it through startCustomizedOffinePlayBackActivity with a
 * room id. onCreate binds views in initView and then builds the player in initPlayer, which must
 * run second because the player takes the player view, both seek bars and the gesture layout. The
 * player reports back through the OfflinePlaybackMessageCallback methods: loading state, current
 * time, total length via initPPT, chat batches and completion. The room id also keys a saved
 * position that is written on the portrait back button, restored shortly after playback starts and
 * removed when playback finishes.
 */
package com.belriro.gwy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberio.bean.ChatBean;
import com.lanberio.callback.OfflinePlaybackMessageCallback;
import com.lanberio.util.CommonUtils;
import com.lanberio.widget.OfflinePlaybackPlayer;
import com.lanberio.widget.OfflinePlayerView;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.util.LogUtils;
import com.belriro.gwy.player.PolyvPlayerProgressView;
import com.belriro.gwy.player.util.PolyvScreenUtils;
import com.belriro.gwy.player.util.PolyvTimeUtils;
import com.belriro.live.adapter.ChatAdapter;
import com.belriro.live.widget.VideoGestureRelativeLayout;
import com.belriro.util.SysUtils;
import com.belriro.util.SharedPreferencesUtils;
import com.belriro.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class CustomizedOffinePlayBackActivity extends FragmentActivity implements View.OnClickListener, OfflinePlaybackMessageCallback {
    // <editor-fold defaultstate="collapsed" desc="变量">
    private static final String ROOMID = "roomId";
    /**
     * The activity itself, set in onCreate before initView, because the click listeners and
     * preference lookups read it.
     */
    private Context mContext;
    /**
     * Comes from the intent extra in initPlayer and stays null when the intent has no extras; it
     * is the player's callback id and the key for the saved position.
     */
    private String roomId;

     /**
      * Spinner shown between the player's loadStart and loadFinish callbacks.
      */
     private ProgressBar load;

    // view
    private Button portraitBackBtn;
    private RelativeLayout landscapeNaviLayout;
    private ImageButton landscapeBackBtn;
    private TextView landscapeCourseTitleText;

    /**
     * Overlay that previews the seek target while a horizontal swipe is in progress; onPause hides
     * it.
     */
    private PolyvPlayerProgressView progressView = null;

    private RelativeLayout pptLayout;
      
    // 回放
    private RelativeLayout portraitPlaybackControlLayout;
    private ImageButton portraitControlBtn;
    private ImageButton portraitFullScreenBtn;
    private SeekBar portraitSeekbar;
    private TextView portraitCurrentTimeText;
    private TextView portraitTotalTimeText;
    private TextView portraitPlaybackSpeedBtn;
      
    // 回放
    private RelativeLayout portraitNaviLayout;
    private RelativeLayout landscapePlaybackControlLayout;
    private ImageButton landscapeControlBtn;
    private TextView landscapeCurrentTimeText;
    private ImageButton landscapeFullScreenBtn;
    private TextView landscapePlaybackSpeedBtn;
    private TextView landscapeTotalTimeText;
    private SeekBar landscapeSeekbar;

      
    // 聊天
    private RadioButton allMsgBtn;
    private RadioButton teacherMsgBtn;
    private RadioGroup chatGroup;
    private RelativeLayout chatLayout;

      
    private String desKey = "YOUR_DES_KEY";
    private boolean isPlayerStart = false;

    /**
     * Read by the play/pause click to choose pause or play, then inverted; starts false.
     */
    private boolean isPlaying = false;
    
    private OfflinePlaybackPlayer player;
    private VideoGestureRelativeLayout playerBg;
        
    /**
     * Only the initial capacity of the two chat lists; they grow past it as batches arrive.
     */
    private int chatCapacity = 999;
    ChatAdapter adapter;
    
    /**
     * This same list instance is handed to ChatAdapter, so removeDuplicate refills it in place
     * rather than replacing it.
     */
    private List<ChatBean> allChatList = new ArrayList<ChatBean>(chatCapacity);
    /**
     * Rebuilt from allChatList on every chat batch in addChatItem.
     */
    private List<ChatBean> teacherList = new ArrayList<ChatBean>(chatCapacity);
    private RecyclerView chatList;
      
    // 公告
    private TextView btnNotice;
    private CheckBox teacherMsg;
    private TextView noticeContent;

    private OfflinePlayerView playbackPlayerView;
    // </editor-fold>
    private int totalTime = 0;
    /**
     * Target time string of the last swipe, built in onFF_REWGesture and applied in onEndFF_REW.
     */
    private String progress = "00:00:00";

    //倍速播放
    private ImageView iv_close_speed;
    private RelativeLayout rl_center_speed;
    private TextView tv_speed05;
    private TextView tv_speed10;
    private TextView tv_speed12;
    private TextView tv_speed15;
    private TextView tv_speed20;
    private float speed = 1f;

    /**
     * On API 23 and up it sets or clears the light-status-bar bit while keeping the other
     * visibility flags; on older versions it does nothing.
     */
    protected void setDarkStatusIcon(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    // Masking with the inverted flag clears only that bit, so flags set elsewhere
                    // (for example by ImmersionBar) survive.
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_offine_play_back);
        portraitNaviLayout = findViewById(R.id.portrait_navi_layout);

        // Runs after setContentView and the lookup of portraitNaviLayout, because titleBar needs
        // that view to pad it below the status bar.
        ImmersionBar.with(this)
                .titleBar(portraitNaviLayout)
                .statusBarDarkFont(false)
                .init();

        mContext = this;
        // initView must come first: initPlayer dereferences playbackPlayerView, playerBg and both
        // seek bars found there.
        initView();
        otherCallback();
        initPlayer();

        // The lists are already empty at this point; the clear only resets them before any chat
        // batch from the player arrives.
        allChatList.clear();
        teacherList.clear();
    }

    /**
     * Empty hook, called from onCreate between view binding and player setup.
     */
    public void otherCallback() {
    }

    /**
     * Finds every view and wires clicks. It sizes the portrait player, hooks the speed panel and
     * notice toggle, and creates the chat adapter over allChatList and teacherList.
     */
    public void initView() {
    // <editor-fold defaultstate="collapsed" desc="View findViewById">
    pptLayout = (RelativeLayout) findViewById(R.id.pptLayout);

    progressView = (PolyvPlayerProgressView) findViewById(R.id.polyv_player_progress_view);
    portraitBackBtn = (Button) findViewById(R.id.portrait_back);
        portraitBackBtn.setOnClickListener(this);

    landscapeNaviLayout = (RelativeLayout) findViewById(R.id.landscape_navi_layout);
    landscapeBackBtn = (ImageButton) findViewById(R.id.landscape_back);
        landscapeBackBtn.setOnClickListener(this);
    landscapeCourseTitleText = (TextView) this.findViewById(R.id.landscape_course_title);

    // 回放
    portraitPlaybackControlLayout = (RelativeLayout) findViewById(R.id.portrait_playback_control_layout);
    portraitControlBtn = (ImageButton) findViewById(R.id.portrait_control);
        portraitControlBtn.setOnClickListener(this);
        portraitFullScreenBtn = (ImageButton) findViewById(R.id.portrait_fullScreen);
        portraitFullScreenBtn.setOnClickListener(this);
    portraitSeekbar = (SeekBar) findViewById(R.id.portrait_seekBar);
    portraitCurrentTimeText = (TextView) findViewById(R.id.portrait_current_time);
    portraitTotalTimeText = (TextView) findViewById(R.id.portrait_total_time);
    portraitPlaybackSpeedBtn = (TextView) findViewById(R.id.portrait_playback_speed);
        portraitPlaybackSpeedBtn.setOnClickListener(this);
      
    landscapePlaybackControlLayout = (RelativeLayout) findViewById(R.id.landscape_playback_control_layout);
    landscapeControlBtn = (ImageButton) findViewById(R.id.landscape_control);
        landscapeControlBtn.setOnClickListener(this);
    landscapeCurrentTimeText = (TextView) findViewById(R.id.landscape_current_time);
        landscapeFullScreenBtn = (ImageButton) findViewById(R.id.landscape_exit_fullscreen);
        landscapeFullScreenBtn.setOnClickListener(this);
    landscapePlaybackSpeedBtn = (TextView) findViewById(R.id.landscape_playback_speed);
        landscapePlaybackSpeedBtn.setOnClickListener(this);
        // The landscape speed label is still updated by initSpeedView, but hidden, so the speed
        // panel opens only from the portrait button.
        landscapePlaybackSpeedBtn.setVisibility(View.INVISIBLE);
    landscapeTotalTimeText = (TextView) findViewById(R.id.landscape_total_time);
    landscapeSeekbar = (SeekBar) findViewById(R.id.landscape_seekBar);

    chatLayout = findViewById(R.id.chat_layout);
    btnNotice = findViewById(R.id.btn_notice);
    teacherMsg = findViewById(R.id.teacherMsg);
    noticeContent = findViewById(R.id.notice_content);

    rl_center_speed = findViewById(R.id.rl_center_speed);
    tv_speed05 = findViewById(R.id.tv_speed05);
    tv_speed10 = findViewById(R.id.tv_speed10);
    tv_speed12 = findViewById(R.id.tv_speed12);
    tv_speed15 = findViewById(R.id.tv_speed15);
    tv_speed20 = findViewById(R.id.tv_speed20);
    iv_close_speed = findViewById(R.id.iv_close_speed);

    // Each speed button passes the rate in tenths to resetSpeedView, e.g. 12 becomes 1.2x.
    tv_speed05.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetSpeedView(5);
      }
    });

    tv_speed10.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetSpeedView(10);
      }
    });

    tv_speed12.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetSpeedView(12);
      }
    });

    tv_speed15.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetSpeedView(15);
      }
    });

    tv_speed20.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetSpeedView(20);
      }
    });

    iv_close_speed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hide();
      }
    });

    // The panel starts hidden; initSpeedView(10) then marks 1x as selected and sets both labels.
    rl_center_speed.setVisibility(View.GONE);

    initSpeedView(10);

    chatList = findViewById(R.id.chatList);
    RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
    chatList.setLayoutManager(lm);

      load = (ProgressBar) findViewById(R.id.load);

  // 回放player
    playbackPlayerView= (OfflinePlayerView) findViewById(R.id.player);
    playerBg=(VideoGestureRelativeLayout)findViewById(R.id.playerBg);
      // A tap toggles the landscape navigation and control bars together in landscape, and only
      // the portrait control bar in portrait.
      playerBg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean orientation=getOrientation(mContext);
        if(!orientation){
          landscapeNaviLayout.setVisibility(landscapeNaviLayout.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
          landscapePlaybackControlLayout.setVisibility(landscapePlaybackControlLayout.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        }else {
          portraitPlaybackControlLayout.setVisibility(portraitPlaybackControlLayout.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        }
      }
    });

    // Portrait sizing uses a 4:3 box: on a 1080-pixel-wide screen the player is 1080x810. The
    // gesture area is 80dp shorter, and the speed panel covers the full 1080x810.
    if (CustomizedOffinePlayBackActivity.getOrientation(mContext)) {
      RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      param.width = CommonUtils.getScreenWidth(this);
      param.height = param.width * 3 / 4;
      playbackPlayerView.setLayoutParams(param);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(param.width, param.height - SysUtils.dip2px(this, 80));
      playerBg.setLayoutParams(layoutParams);
      RelativeLayout.LayoutParams speedLayoutParams = new RelativeLayout.LayoutParams(param.width, param.height);
      rl_center_speed.setLayoutParams(speedLayoutParams);
    }

    btnNotice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (noticeContent.getVisibility() == View.GONE) {
          noticeContent.setVisibility(View.VISIBLE);
        } else {
          noticeContent.setVisibility(View.GONE);
        }
      }
    } );

    // adapter is assigned further down; the listener reads the field only when the box is toggled,
    // which is after initView returns.
    teacherMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
          // Unchecked shows every message; checked switches the adapter to its teacher-only view.
          adapter.setShowAll(true);
        } else {
          adapter.setShowAll(false);
        }
      }
    });

    // The adapter holds references to both lists, so later in-place changes show up after
    // notifyDataSetChanged.
    adapter = new ChatAdapter(mContext, allChatList, teacherList);
    chatList.setAdapter(adapter);

  }
    @Override
    protected void onPause() {
        // Hides any swipe preview left on screen when the activity leaves the foreground.
        progressView.hide();
        super.onPause();
    }
   
    @Override
    protected void onDestroy() {
        // Releases the player; it is null only if initPlayer never ran.
        super.onDestroy();
         if(player!= null)
         player.destroy();
    }
     
    /**
     * Reads the room id, creates the player, attaches both seek bars and the swipe handlers, and
     * starts playback. It then schedules the restore of any saved position.
     */
    public void initPlayer() {
    
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            roomId = extras.getString(ROOMID);
        }

        // The application context is passed so the player does not hold this activity as its
        // context.
        player = new OfflinePlaybackPlayer(this.getApplicationContext(),this.playbackPlayerView);
        player.init("YOUR_PARTNER_ID");
        // Registers this activity for the OfflinePlaybackMessageCallback methods for the given
        // room.
        player.setCallback(roomId, this);
          // 设置进度条
        player.setSeekBar(portraitSeekbar);
        // The landscape bar is attached separately so both bars follow playback.
        player.setLanSeekBar(landscapeSeekbar);

        playerBg.setVideoGestureListener(new VideoGestureRelativeLayout.VideoGestureListener() {

            @Override
            public void onSingleTapGesture(MotionEvent event) {
                boolean orientation = getOrientation(mContext);
                if (!orientation) {
                    landscapeNaviLayout.setVisibility(landscapeNaviLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    landscapePlaybackControlLayout.setVisibility(landscapePlaybackControlLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                } else {
                    portraitPlaybackControlLayout.setVisibility(portraitPlaybackControlLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onDoubleTapGesture(MotionEvent event) {

            }

            @Override
            public void onBrightnessGesture(MotionEvent oldEvent, MotionEvent newEvent, float percent, float alphaOff) {

            }


            @Override
            public void onVolumeGesture(MotionEvent oldEvent, MotionEvent newEvent, float percent, float alphaOff) {

            }

            @Override
            public void onFF_REWGesture(MotionEvent oldEvent, MotionEvent newEvent, float percent, float alphaOff) {
                // Direction comes from the horizontal distance between the swipe's start and
                // current events.
                boolean isRight = (newEvent.getX()-oldEvent.getX())>0;
                if(isRight){//快进
                    LogUtils.LOGE("快进", (newEvent.getX() - oldEvent.getX())/playerBg.getWidth()*100 +"");
                    // Percent = swipe distance as a share of the area width plus the portrait seek
                    // bar's progress divided by 5 (integer division). Example: 100px on a 1000px
                    // area gives 10, progress 152 gives 30, so 40; with totalTime 3600000 the
                    // preview shows 1440000.
                    int proNum = (int)((newEvent.getX() - oldEvent.getX())/playerBg.getWidth()*100+portraitSeekbar.getProgress()/5);
                    // A forward swipe clamps only at 100. Its own term is positive, but the result
                    // may still go over.
                    if(proNum>100) proNum = 100;
                    progressView.setViewProgressValue((int) ((double) totalTime * (double) proNum / 100),totalTime,false,true);
                    progress = PolyvTimeUtils.generateTime((long) ((double) totalTime * (double) proNum / 100), true);
                }else{//快退
                    LogUtils.LOGE("快退", (newEvent.getX() - oldEvent.getX())/playerBg.getWidth()*100 +"");
                    int  proNum = (int)((newEvent.getX() - oldEvent.getX())/playerBg.getWidth()*100+portraitSeekbar.getProgress()/5);
                    // A backward swipe clamps only at 0, since its distance term is negative.
                    if(proNum<0) proNum = 0;
                    // The last two arguments mark the preview as not final and give the direction,
                    // false here for rewind.
                    progressView.setViewProgressValue((int) ((double) totalTime * (double) proNum / 100),totalTime,false,false);
                    progress = PolyvTimeUtils.generateTime((long) ((double) totalTime * (double) proNum / 100), true);
                }
            }

            @Override
            public void onEndFF_REW(MotionEvent oldEvent) {
                try {
                    // The seek is applied only when the finger lifts. Exceptions from the player
                    // are caught so the preview below is still reset.
                    player.setProgress(progress);
                 }catch (Exception e){
                    e.printStackTrace();
                 }
                // The true flag ends the preview; progressView decides how to hide it.
                progressView.setViewProgressValue(0, totalTime, true ,true);
            }

            @Override
            public void onDown(MotionEvent oldEvent) {

            }
        });
         
        // Playback starts right away and the button shows the stop icon; isPlaying is set to
        // match.
        player.play();// 播放回放视频
        playView();
        isPlaying = true;
        // The saved position is applied 500ms after play() instead of at once. The local progress
        // shadows the swipe field and holds the stored time string for this room.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String progress = SharedPreferencesUtils.getInstance(mContext).get(roomId);
                // A missing or empty saved value means playback keeps its start position.
                if (progress != null && !TextUtils.isEmpty(progress)) {
                    try {
                        player.setProgress(progress);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, 500L);

    }
     
    @Override
    public void onClick(View v) {

        // Only the portrait back button saves the position, as a time string from
        // getCurrentPosition. The isFinishing check stops a second tap from writing again during
        // finish.
        if (v.getId() == R.id.portrait_back) {
            if (!isFinishing()) {
                SharedPreferencesUtils.getInstance(mContext).set(roomId, PolyvTimeUtils.generateTime(player.getCurrentPosition(), true));
                finish();
            }
        } else if (v.getId() == R.id.portrait_fullScreen || v.getId() == R.id.landscape_exit_fullscreen || v.getId() == R.id.landscape_back) {
            changeScreen();
        } else if (v.getId() == R.id.portrait_playback_speed || v.getId() == R.id.landscape_playback_speed) {
    //倍速

              if (rl_center_speed.getVisibility() == View.GONE) {
                  resetSpeedLayout(View.VISIBLE);
              } else {
                  resetSpeedLayout(View.GONE);
              }
          } else if (v.getId() == R.id.landscape_control || v.getId() == R.id.portrait_control) {
            // isPlaying picks the branch before it is flipped, so a tap while true pauses and
            // shows the play icon.
            if (isPlaying) {
                player.pause();
                pauseView();
            } else {
                player.play();
                playView();
            }
            isPlaying = !isPlaying;
        }
    }
    private void pauseView() {
        landscapeControlBtn.setBackgroundResource(R.drawable.play);
        portraitControlBtn.setBackgroundResource(R.drawable.play);
    }
    private void playView() {
        landscapeControlBtn.setBackgroundResource(R.drawable.stop);
        portraitControlBtn.setBackgroundResource(R.drawable.stop);
    }

      
    @Override
    public void exit() {
    }

    @Override
    public void statusCode(int status) {
    }
    @Override
    public void handleContent(ChatBean chatBean) {
    }
    @Override
    public void handleErrorMessage(Exception e) {
    }
    /**
     * Takes a batch of chat messages from the player. It merges it into allChatList, drops equal
     * entries, sorts and rebuilds the teacher list before refreshing the list view.
     */
    @Override
    public void handleContentList(List<ChatBean> chatBeans) {

        // An empty batch returns early, so no sort or refresh runs.
        if (chatBeans.size() < 1) {
            return;
        }
        allChatList.addAll(chatBeans);
        // 去重

        allChatList = removeDuplicate(allChatList);
        // removeDuplicate loses the list's order, so addChatItem sorts it again before the adapter
        // refreshes.
        addChatItem();

    }
     
    @Override
    public void loadStart() {
        load.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFinish() {
        load.setVisibility(View.GONE);
    }

    /**
     * Resets both time labels and shows the play icon. It also deletes this room's saved position
     * so the next open starts from the beginning.
     */
    @Override
    public void playFinish() {
        // 播放完成回调
        landscapeCurrentTimeText.setText("00:00");
        portraitCurrentTimeText.setText("00:00");
        pauseView();
        isPlaying = false;
        Toast.makeText(mContext, "播放完毕", Toast.LENGTH_SHORT).show();
        SharedPreferencesUtils.getInstance(mContext).remove(roomId);
    }
     
    @Override
    public void currentTime(String pro,int totalPro) {
        // 播放时间回调
        landscapeCurrentTimeText.setText(pro);
 
        portraitCurrentTimeText.setText(pro);
    }
     
    /**
     * The first argument is a time string; it is parsed into totalTime for swipe seeking and shown
     * as-is in both total-time labels.
     */
    @Override
    public void initPPT(String startTime, String totalOnline,String viewer) {
        // 第一个参数作为总时长使用
        totalTime = TimeZoneUtil.Time2Millisecond(startTime);
        portraitTotalTimeText.setText(startTime);
        landscapeTotalTimeText.setText(startTime);
        progressView.setViewMaxValue(totalTime);
    }
 
    /**
     * Runs when the system delivers an orientation change to this activity. It swaps which
     * navigation and control bars are visible and resizes the player, gesture area and speed panel
     * for the new shape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            PolyvScreenUtils.hideStatusBar(this);
            portraitNaviLayout.setVisibility(View.GONE);
            portraitFullScreenBtn.setBackgroundResource(R.drawable.back);
            landscapeCourseTitleText.setVisibility(View.VISIBLE);
            portraitPlaybackControlLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);


            // Landscape fills the whole screen, e.g. 2340x1080. The gesture area is 96dp shorter
            // than the player, and the speed panel matches the player.
            param.width = CommonUtils.getScreenWidth(this);
            param.height = CommonUtils.getScreenHeight(this);
            playbackPlayerView.setLayoutParams(param);
            RelativeLayout.LayoutParams playerBgParams = new RelativeLayout.LayoutParams(param.width, param.height - SysUtils.dip2px(this, 96));
            playerBg.setLayoutParams(playerBgParams);
            RelativeLayout.LayoutParams speedPanelParams = new RelativeLayout.LayoutParams(param.width, param.height);
            rl_center_speed.setLayoutParams(speedPanelParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Landscape bars and title are forced hidden, so returning to portrait never leaves
            // them over the smaller player.
            landscapeNaviLayout.setVisibility(View.GONE);
            landscapePlaybackControlLayout.setVisibility(View.GONE);
            landscapeCourseTitleText.setVisibility(View.GONE);

            PolyvScreenUtils.reSetStatusBar(this);
            portraitNaviLayout.setVisibility(View.VISIBLE);
            portraitFullScreenBtn.setBackgroundResource(R.drawable.fullscreen);
            portraitPlaybackControlLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);


            // The same 4:3 sizing as initView, so the portrait layout after rotating back matches
            // the first launch.
            param.width = CommonUtils.getScreenWidth(this);
            param.height = param.width * 3 / 4;
            playbackPlayerView.setLayoutParams(param);
            RelativeLayout.LayoutParams playerBgParams = new RelativeLayout.LayoutParams(param.width, param.height - SysUtils.dip2px(this, 80));
            playerBg.setLayoutParams(playerBgParams);
            RelativeLayout.LayoutParams speedPanelParams = new RelativeLayout.LayoutParams(param.width, param.height);
            rl_center_speed.setLayoutParams(speedPanelParams);
            // Re-applied because the landscape branch hid the status bar and the title bar padding
            // must be set again.
            ImmersionBar.with(this)
                    .titleBar(portraitNaviLayout)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * Rotation is only requested here; the layout changes happen in onConfigurationChanged.
     */
    public void changeScreen() {
        if (getOrientation(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns true only for ORIENTATION_PORTRAIT; landscape and undefined both count as not
     * portrait.
     */
    public static boolean getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

      
      
    /**
     * Entry point: passes the room id under the same extra key that initPlayer reads back.
     */
    public static void startCustomizedOffinePlayBackActivity(Context mContext,String roomId) {
        Intent intent = new Intent(mContext, CustomizedOffinePlayBackActivity.class);
        intent.putExtra(ROOMID, roomId);

        mContext.startActivity(intent);
    }

  /**
   * @Description: 设置倍速布局是否可见
   * @Param: [visibility]
   * @return: void
   */
  private void resetSpeedLayout(int visibility){
    // Shows or hides the speed panel; requestFocus is called before the visibility change.
    rl_center_speed.requestFocus();
    rl_center_speed.setVisibility(visibility);
  }

  /**
   * @Description: 设置选中的倍速及按钮文字
   * @Param: [num]
   * @return: void
   */
  private void initSpeedView(int num){
    // Clears all five selections first so exactly one stays selected. An unlisted value leaves
    // none selected and the labels unchanged.
    tv_speed05.setSelected(false);
    tv_speed10.setSelected(false);
    tv_speed12.setSelected(false);
    tv_speed15.setSelected(false);
    tv_speed20.setSelected(false);
    switch (num){
      case 5:
        tv_speed05.setSelected(true);
        landscapePlaybackSpeedBtn.setText("0.5x倍速");
        portraitPlaybackSpeedBtn.setText("0.5x倍速");
        break;
      case 10:
        tv_speed10.setSelected(true);
        landscapePlaybackSpeedBtn.setText("1x倍速");
        portraitPlaybackSpeedBtn.setText("1x倍速");
        break;
      case 12:
        tv_speed12.setSelected(true);
        landscapePlaybackSpeedBtn.setText("1.2x倍速");
        portraitPlaybackSpeedBtn.setText("1.2x倍速");
        break;
      case 15:
        tv_speed15.setSelected(true);
        landscapePlaybackSpeedBtn.setText("1.5x倍速");
        portraitPlaybackSpeedBtn.setText("1.5x倍速");
        break;
      case 20:
        tv_speed20.setSelected(true);
        landscapePlaybackSpeedBtn.setText("2x倍速");
        portraitPlaybackSpeedBtn.setText("2x倍速");
        break;
    }
  }

  /**
   * @Description: 设置倍速
   * @Param: [num]
   * @return: void
   */
  private void resetSpeedView(int num) {
    // num is in tenths, so 15 becomes 1.5f and 5 becomes 0.5f; the speed is set only if the player
    // exists, and the panel then closes.
    initSpeedView(num);
    if (player != null) {
      player.setPlaybackSpeed((float) num / 10);
    }
    this.hide();
  }

  /**
   * Closes the speed panel; the panel's close icon and every speed choice use it.
   */
  public void hide() {
    resetSpeedLayout(View.GONE);
  }


  /**
   * Sorts allChatList, then fills teacherList again from scratch, so a message never appears twice
   * across batches.
   */
  private void addChatItem() {
    sortListChat();
    teacherList.clear();
    for (ChatBean cb : allChatList) {
      //添加老师跟助教发的消息
      if (cb.getRole() == 1 || cb.getRole() == 4) {
        // Only roles 1 and 4 are copied, in the order of the sorted full list.
        teacherList.add(cb);
      }

    }
    notifyAdapter();
  }

  /**
   * Exceptions from sorting are caught and printed, leaving the list in its current order.
   */
  private void sortListChat() {
    try {
      if (allChatList != null && allChatList.size() > 0) {
        Collections.sort(allChatList, new Comparator<ChatBean>() {
          @Override
          public int compare(ChatBean o1, ChatBean o2) {
            // o2 minus o1 sorts by descending timestamp, newest first: timestamps 300 and 100 give
            // -200, so 300 comes first.
            return (int) (o2.getTimestamp() - o1.getTimestamp());
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void notifyAdapter() {
    // runOnUiThread makes the adapter refresh run on the main thread, whichever thread delivered
    // the chat batch.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        adapter.notifyDataSetChanged();
        int currentVisibleItemCount = allChatList.size();
        int teacherCount = teacherList.size();
      }
    });
  }
  @Override
  protected void onResume() {
    super.onResume();
  }
  /**
   * Empties the given list and refills it from a HashSet, so duplicates follow ChatBean's equals
   * and hashCode. Order is lost, and the same list instance comes back.
   */
  public static List removeDuplicate(List list) {
    HashSet h = new HashSet(list);
    list.clear();
    list.addAll(h);
    return list;
  }

}
