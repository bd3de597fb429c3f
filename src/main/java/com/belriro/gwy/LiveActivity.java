/*
 * Hosts a live class screen: it builds a LivePlayer for the room named in the launching intent,
 * registers itself as the player's message callback, and turns those callbacks into chat updates,
 * notices, toasts and voting dialogs. Incoming chat is merged into allChatList, sorted newest
 * first, and filtered into teacherList; the ChatAdapter holds both lists. Voting is a small state
 * machine over answerType, isAnswerd and isStopAnswer. voteStart, vote, voteEnd, voteInfo and
 * voteClose advance it, and the answer button reads it. A paper list is fetched on every resume
 * and can replace the chat list, and orientation changes resize the player between a 4:3 portrait
 * box and full screen.
 */
package com.belriro.gwy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberio.bean.ChatBean;
import com.lanberio.callback.LiveMessageCallback;
import com.lanberio.callback.MicRequestCallback;
import com.lanberio.callback.RaiseHandCallback;
import com.lanberio.opengles.GLFrameSurface;
import com.lanberio.player.LivePlayer;
import com.lanberio.util.CommonUtils;
import com.lanberio.widget.JYScrollView;
import com.lanberio.widget.JYVideoView;
import com.lanberio.widget.LivePlayerView;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.LessonPaperInfo;
import com.belriro.entity.News;
import com.belriro.gwy.adapter.LessonPaperAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.gwy.player.util.PolyvScreenUtils;
import com.belriro.live.adapter.ChatAdapter;
import com.belriro.live.bean.LiveInfo;
import com.belriro.live.common.MessageDialog;
import com.belriro.live.widget.ChooseAnswerDialog;
import com.belriro.live.widget.ChooseAnswerResultDialog;
import com.belriro.live.widget.JudgetAnswerDialog;
import com.belriro.live.widget.JudgetAnswerResultDialog;
import com.belriro.parse.CourseHandler;
import com.belriro.util.GoodsListDialog;
import com.belriro.util.SysUtils;
import com.belriro.util.SystemBarTintManager;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements LiveMessageCallback so the player set up in initPlayerAndSetCallback can deliver
 * chat, connection and voting events to the overrides further down.
 */
public class LiveActivity extends Activity implements OnClickListener ,LiveMessageCallback {

    /**
     * Intent extra key shared by startCustomizedActivity, which writes the LiveInfo, and
     * getIntnetEx, which reads it back.
     */
    private static final String OPENLIVE = "openlive";

    private String roomId;
    private String uid;
    private String nickname;
    private LivePlayer player;
    private LinearLayout chatLayout,mInputLayout;
    private RecyclerView chatList;
    private RecyclerView mPaperRecyclerView;
    private TextView btnNotice,tvChatOrPaper;
    private CheckBox teacherMsg;
    private TextView noticeContent;
    JYScrollView jyScrollView;

    ChatAdapter adapter;
    private ProgressBar load;
    /**
     * True until the first onResume, so the chat reset and player.recovery() run only on later
     * resumes.
     */
    private boolean isFirstRunning = true;
    private Context mContext;
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }


    };
    Button portraitBackBtn;
    ImageButton portraitFullScreenBtn;
    ImageButton chatSwitchBtn,landscapeBackBtn;
    private JYVideoView studentImg,teacherImg;
    private SurfaceView mSurfaceView;

    /**
     * Only the initial capacity of the two chat lists; nothing in this class caps how many
     * messages they hold.
     */
    private int chatCapacity = 999;
    /**
     * Holds every chat message, newest first after sortListChat. The ChatAdapter keeps this same
     * list object, so the code changes it in place rather than pointing the field at a different
     * list.
     */
    private List<ChatBean> allChatList = new ArrayList<>(chatCapacity);
    /**
     * Rebuilt by addChatItem from allChatList, holding only the role 1 and role 4 messages in the
     * same order.
     */
    List<ChatBean> teacherList = new ArrayList<>(chatCapacity);
    private RelativeLayout landscapeNaviLayout;
    private TextView landscapeCourseTitleText;
    private RelativeLayout rlportraitfullScreen;
    private RelativeLayout portraitNaviLayout;
    private RelativeLayout root;
	private GLFrameSurface teachersurface;
	private RelativeLayout mRlrootlayout;
	private ImageButton mAnswerButton,mHandUpButton;
	private LivePlayerView mPlayerView;
	private MessageDialog mInputMsgDialog;
	private ChooseAnswerDialog mMChooseAnswerDialog;
	private ChooseAnswerResultDialog mMChooseResultDialog;
	private JudgetAnswerDialog mJudgetAnswerDialog;
	private JudgetAnswerResultDialog mJudgetAnswerResultDialog;
	private ImageView mCourseIv;

	private EditText editMessage;
	private TextView btnSendMessage;
	private ImageView btnEmoji;
	private GridView emojiView ;
	private ArrayList<News> newsList;
	private GridAdapter emojiAdapter;
	private List<String> emojiList = new ArrayList<>();
	/**
	 * 0 means no vote is open, 30 is the judging type from voteStart, 301 is a judging vote the
	 * user has already answered; any other value is passed to the choose-answer dialog as its
	 * type.
	 */
	private int answerType = 0 ;
	/**
	 * Set by vote() or voteEnd and cleared only in voteClose; while true, voteInfo shows results
	 * instead of the question.
	 */
	private boolean isAnswerd =false;
	/**
	 * Set by voteEnd and cleared by voteStart; the answer button uses it to pick between the
	 * stopped and the running result dialog.
	 */
	private boolean isStopAnswer = false;
	/**
	 * Option the user last passed to vote(), or -1 before any vote; handed to both result dialogs.
	 */
	private int mYourChooseOptions = -1;
	private SystemBarTintManager tintManager = null;
	/**
	 * Shared with mLessonPaperAdapter and refilled in place by getLessonPaperRequest.
	 */
	private List<LessonPaperInfo> lessonPaperInfoList = new ArrayList<>(10);
	private LessonPaperAdapter mLessonPaperAdapter;
	private String facePaper;
	/**
	 * True while the chat list is shown; false while the paper list replaces it.
	 */
	private boolean isChatTab = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_live);
		portraitNaviLayout = (RelativeLayout) findViewById(R.id.portrait_navi_layout);

		// The keyboard listener closes the emoji grid whenever the soft keyboard opens, and
		// showEmojiLayout hides the keyboard before showing the grid, so the two do not stay open
		// together.
		ImmersionBar.with(this)
				.titleBar(portraitNaviLayout)
				.statusBarDarkFont(false)
				.keyboardEnable(true)
				.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
				.setOnKeyboardListener(new OnKeyboardListener() {
					// 键盘弹出时收起表情面板
					@Override
					public void onKeyboardChange(boolean isOpen, int keyboardHeight) {
						if(isOpen){
							hiddenEmojiLayout();
						}
					}
				})
				.init();




		mContext = getApplicationContext();
		// The order matters: getIntnetEx fills newsList and roomId before initView and the player
		// read them, initView finds mPlayerView and teachersurface before the player is built
		// around them, and the player must exist before setOtherCallback, which returns early on a
		// null player and would then skip the hand-raise and microphone callbacks.
		getIntnetEx();
		initView();
		initPlayerAndSetCallback();
		setOtherCallback();
		allChatList.clear();
		teacherList.clear();

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (player != null) {
			// Starts playback on every start, including the first, because onCreate has already
			// built the player.
			player.start();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Runs on every resume, so coming back from the simulation or result screens opened from
		// the paper list fetches the list again.
		getLessonPaperRequest();
		// On resumes after the first, both chat lists are emptied before player.recovery().
		// Because removeDuplicate appends a whole batch unchecked when the list is empty, the next
		// batch then refills the chat in one step.
		if (!isFirstRunning && player != null) {
			allChatList.clear();
			teacherList.clear();
			player.recovery();
		}
		if (isFirstRunning) {
			isFirstRunning = false;
		}
	}

	@Override
	protected void onPause() {
		// The player is paused before the superclass call. The keep-screen-on flag is cleared here
		// and is added again in onResume.
		if (player != null) {
			player.pause();
		}
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			// Releases the player before the superclass teardown, and hides the keyboard so it
			// does not outlive the window.
			player.release();
		}
		SysUtils.hideSoftKeyboard(this);
		super.onDestroy();
	}

	/**
     * 接受intent ，获取课程详情
     */
    private void getIntnetEx() {
        Intent intent = this.getIntent();
        // Expects the LiveInfo written by startCustomizedActivity. uid and nickname come from
        // ExamApplication with an empty-string default, and newsList or facePaper stay null when
        // their extras are absent.
        LiveInfo openLiveInfo = (LiveInfo) intent.getSerializableExtra(OPENLIVE);
        roomId = openLiveInfo.getRoomId();
        uid = ExamApplication.getString("uid","");
        nickname = ExamApplication.getString("nickname","");
         newsList = intent.getParcelableArrayListExtra("news_list");
        facePaper = intent.getStringExtra("facePaper");
    }

	/**
	 * 初始化控件
	 */
    public void initView() {
  		mCourseIv = (ImageView) findViewById(R.id.iv_course);
		// With no goods list the course image is hidden, so its click handler below is reachable
		// only when newsList has entries.
		if (newsList==null || newsList.isEmpty()){
			mCourseIv.setVisibility(View.GONE);
		}
  		mCourseIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The submit callback is empty, so here the dialog only displays newsList.
				new GoodsListDialog(LiveActivity.this, new MyOnCallBackListener() {
					@Override
					public void onSubmit(String data) {

					}
				}, newsList).showGoodsListDialog();
			}
		});
		mInputLayout = (LinearLayout) findViewById(R.id.linear_input);
		mTopView = findViewById(R.id.top_view);
        portraitBackBtn = (Button) findViewById(R.id.portrait_back);
        portraitBackBtn.setOnClickListener(LiveActivity.this);
        portraitFullScreenBtn = (ImageButton) findViewById(R.id.portrait_fullScreen);
        portraitFullScreenBtn.setOnClickListener(LiveActivity.this);
        portraitFullScreenBtn.setClickable(true);

        landscapeNaviLayout = (RelativeLayout) findViewById(R.id.landscape_navi_layout);
        landscapeBackBtn = (ImageButton) findViewById(R.id.landscape_back);
        landscapeBackBtn.setOnClickListener(LiveActivity.this);
        landscapeCourseTitleText = (TextView) findViewById(R.id.landscape_course_title);

        chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        btnNotice = (TextView) findViewById(R.id.btn_notice);
        teacherMsg = (CheckBox) findViewById(R.id.teacherMsg);
        noticeContent = (TextView) findViewById(R.id.notice_content);
        chatList = (RecyclerView) findViewById(R.id.chatList);
        btnEmoji = (ImageView) findViewById(R.id.btn_emoji);
        btnEmoji.setOnClickListener(this);
        emojiView = (GridView) findViewById(R.id.emoji_view);

        btnSendMessage = (TextView) findViewById(R.id.btn_send_message);
        editMessage = (EditText) findViewById(R.id.edit_message);
        btnSendMessage.setOnClickListener(this);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Hides any keyboard opened for the message field when the screen is first built.
        imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
		chatSwitchBtn = (ImageButton) findViewById(R.id.chatSwitch);
        //开启聊天对话框
		chatSwitchBtn.setVisibility(View.GONE);
		chatSwitchBtn.setOnClickListener(LiveActivity.this);

        teacherImg = (JYVideoView) findViewById(R.id.teacher);
        rlportraitfullScreen = (RelativeLayout) findViewById(R.id.rl_portrait_fullScreen);
        root = (RelativeLayout) findViewById(R.id.rl_root);
        root.setOnClickListener(LiveActivity.this);
        load = (ProgressBar) findViewById(R.id.load);
        LinearLayoutManager chatlinearLayoutManager = new LinearLayoutManager(this);
        chatlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(chatlinearLayoutManager);
  		// The adapter receives both chat lists by reference, which is why the code mutates them in
  		// place.
  		adapter = new ChatAdapter(mContext,allChatList,teacherList);
        chatList.setAdapter(adapter);
        mRlrootlayout = (RelativeLayout)findViewById(R.id.rl_roots);
        teachersurface = (GLFrameSurface) findViewById(R.id.dbs_teacher);
        teachersurface.setVisibility(View.GONE);
        mAnswerButton = (ImageButton) findViewById(R.id.ib_live_answer);
        mAnswerButton.setOnClickListener(this);
        mAnswerButton.setVisibility(View.GONE);
		mHandUpButton = (ImageButton) findViewById(R.id.ib_live_handup);
		mHandUpButton.setOnClickListener(this);
		mHandUpButton.setVisibility(View.GONE);
		mPlayerView = (LivePlayerView) findViewById(R.id.liveplayer);
    	playerBg = findViewById(R.id.playerBg);
    	playerBg .setOnClickListener(new OnClickListener() {
			
		@Override
			public void onClick(View v) {
			// getOrientation returns true in portrait, so taps on the player background toggle the
			// landscape navigation bar in landscape and the portrait overlay in portrait.
			if (!getOrientation(mContext)) {
				landscapeNaviLayout.setVisibility( landscapeNaviLayout.getVisibility()==View.GONE ?View.VISIBLE :View.GONE);
			}else {
				rlportraitfullScreen.setVisibility(rlportraitfullScreen.getVisibility()==View.GONE?View.VISIBLE :View.GONE);
			}
			}
		});
        // In portrait the player and its background start as a full-width 4:3 box; on a screen
        // 1080 px wide that is 1080 by 810.
        if (getOrientation(this)) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width=CommonUtils.getScreenWidth(this);
			layoutParams.height=layoutParams.width*3/4;
			mPlayerView.setLayoutParams(layoutParams);
			playerBg.setLayoutParams(layoutParams);
		}
		initEmoji();
        //发送消息
	  	editMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
             public boolean onEditorAction(TextView v,   
                  int actionId, KeyEvent event) {
                  // The IME send action follows the same rules as the send button in onClick:
                  // empty text shows a toast and sends nothing. Returning true consumes the send
                  // action; any other action returns false and gets default handling.
                  if (actionId == EditorInfo.IME_ACTION_SEND) { 
                  if (editMessage.getText().length()>0) {
     				sendMessage(""+editMessage.getText());
     				editMessage.setText("");
				
					SysUtils.hideSoftKeyboard(LiveActivity.this);
                  }else{
                  	Toast.makeText(mContext, "输入的内容不能为空!", Toast.LENGTH_LONG).show();
                  }
                  return true;  
             }  
             return false;  
            }  
	  	}); 
            tvChatOrPaper = findViewById(R.id.tv_chat_or_paper);
            mPaperRecyclerView = findViewById(R.id.rv_paper);
            mPaperRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Status "0" opens the simulation screen with the paper id, "1" only shows a toast,
            // and "2" opens the result screen with the exercise id rather than the paper id; any
            // other status does nothing. INDEX carries the list position in both intents.
            mLessonPaperAdapter = new LessonPaperAdapter(lessonPaperInfoList, new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                LessonPaperInfo lessonPaperInfo = lessonPaperInfoList.get(position);
                if ("0".equals(lessonPaperInfo.getStatus())){
                    startActivity(new Intent(LiveActivity.this,InterviewSimulationActivity.class)
							.putExtra("ID",lessonPaperInfo.getId()).putExtra("INDEX",position));
               }else if ("1".equals(lessonPaperInfo.getStatus())){
                    ToastUtils.show(LiveActivity.this,"批改中...");
               }else if ("2".equals(lessonPaperInfo.getStatus())){
                    startActivity(new Intent(LiveActivity.this,InterviewResultActivity.class)
							.putExtra("ID",lessonPaperInfo.getExerciseId()).putExtra("INDEX",position));
               }
                }
            });
            mPaperRecyclerView.setAdapter(mLessonPaperAdapter);
			tvChatOrPaper.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label always names the list that is hidden, so its text flips between
					// the paper and chat wording as the two RecyclerViews swap.
					if (isChatTab){
						isChatTab =false;
						tvChatOrPaper.setText("查看聊天");
						mPaperRecyclerView.setVisibility(View.VISIBLE);
						chatList.setVisibility(View.GONE);

					}else {
						isChatTab = true;
						tvChatOrPaper.setText("查看作业");
						mPaperRecyclerView.setVisibility(View.GONE);
						chatList.setVisibility(View.VISIBLE);
					}
				}
			});

		}

	/**
	 * Requests the first page of up to 20 papers for facePaper. A response whose code is not 0
	 * leaves the current list, the toggle and the visible tab untouched.
	 */
	private void getLessonPaperRequest() {
		MobileApiClient mMobileApiClient = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("size", 20);
		params.put("page", 1);
		params.put("facePaper", facePaper);
		mMobileApiClient.sendNormalRequest(1, Urls.getLessonPaperUrl(), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject result) {
				if (response.optInt("code") == 0) {
					lessonPaperInfoList.clear();
					// The list is cleared and refilled rather than replaced, because
					// mLessonPaperAdapter holds this list object.
					lessonPaperInfoList.addAll(CourseHandler.getLessonPaperList(result));
					mLessonPaperAdapter.notifyDataSetChanged();
					// Once the list comes back empty, the chat/paper toggle is hidden and the chat
					// tab is shown. The toggle is shown again when papers come back.
					if (lessonPaperInfoList.isEmpty()){
						tvChatOrPaper.setVisibility(View.GONE);
						if (!isChatTab){
							isChatTab = true;
							tvChatOrPaper.setText("查看作业");
							mPaperRecyclerView.setVisibility(View.GONE);
							chatList.setVisibility(View.VISIBLE);
						}
					}else {
						tvChatOrPaper.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

    public void setOtherCallback() {

        btnNotice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeContent.getVisibility() ==View.GONE ) {
                    noticeContent.setVisibility(View.VISIBLE);
                }else {
                    noticeContent.setVisibility(View.GONE);
                }
                }
        });
        teacherMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                adapter.setShowAll(true);

                } else {
                    adapter.setShowAll(false);
                }
            }
        });

        // Everything after this needs the player; onCreate builds it first, so this guard matters
        // only if that order changes.
        if (player == null) {
            return;
        }

        player.setRaiseHandCallback(new RaiseHandCallback() {
            @Override
            public void handSuccess() {
                Toast.makeText(mContext, "举手成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handFail() {
                Toast.makeText(mContext, "举手失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void downHand() {
                Toast.makeText(mContext, "老师取消了你的举手", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void banHand() {

            }
        });

        player.setMicRequestCallback(new MicRequestCallback() {
            @Override
            public void startSendMic() {
                Toast.makeText(mContext, "你的举手已经通过，当前可以发言", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void closeMic() {
                Toast.makeText(mContext, "老师关闭了你的麦克风", Toast.LENGTH_SHORT).show();
            }
        });
	}

  	/**
  	 * Passes this activity as the LiveMessageCallback, which is how connection, chat and vote
  	 * events reach the overrides below; the teacher GL surface is attached after setPlayInfo.
  	 */
  	public void initPlayerAndSetCallback() {
        //初始化播放器
        player = new LivePlayer(getApplicationContext(), mPlayerView);
	  	//设置密钥
		player.setAuth("YOUR_PARTNER_ID", "YOUR_APP_KEY");
	  	//设置播放参数，用户身份，房间号
		player.setPlayInfo(uid, roomId, nickname, 2, true, this);
		player.setDbsurfaceview(teachersurface);
 	}

	/**
	 * 点击事件处理
	 * */
	@Override
	public void onClick(View v) {

		// Every click first hides the soft keyboard. root has no branch of its own, so tapping it
		// does only this.
		SysUtils.hideSoftKeyboard(this);
		if (v.getId() == R.id.portrait_fullScreen) {
			changeScreen();
		} else if (v.getId() == R.id.portrait_back) {
            if (!isFinishing()) {
                finish();
            }
        }
        else if (v.getId() == R.id.landscape_back) {
            // The landscape back button leaves full screen by rotating back, unlike the portrait
            // back button, which finishes the activity.
            changeScreen();
        }
        else if(v.getId() ==R.id.chatSwitch){
			openMessageDialog();
		}
		else if(v.getId() ==R.id.ib_live_answer){
			// The answer button reopens whichever dialog fits the vote state: 30 reopens the
			// judging question, 301 reopens an already created judging result that is not showing,
			// and 0 does nothing. For any other type, the choose question is shown until the user
			// has answered.
			if(answerType ==30) {
				openJudgetAnswerDialog();
				return;
			}
			if(answerType ==301) {
				if(mJudgetAnswerResultDialog !=null &&!mJudgetAnswerResultDialog.isShowing())
					openJudgetAnswerResultDialog();
				return;
			}
			if(answerType == 0)return;
			if(!isAnswerd) {
				openChooseAnswerDialog(answerType);
				return;
			}else {
				// After voteEnd the result dialog opens in its stopped mode and is then given the
				// last voteInfo payload with the saved choice. Before voteEnd it opens with
				// stopAnswer(false) and receives no data.
				if(isStopAnswer ) {
					openChooseAnswerResultDialog(true);
					// If the first open did not leave the dialog showing, it is opened again with
					// stopAnswer(false) before the result is passed in.
					if(mMChooseResultDialog ==null || !mMChooseResultDialog.isShowing())
						openChooseAnswerResultDialog(false);
					mMChooseResultDialog.getAnswerResult(mLastObject,answerType,mYourChooseOptions);
				}else {
					openChooseAnswerResultDialog(false);
				}
			}
		}
		else if (v.getId() ==R.id.ib_live_handup) {
			// 举手
			handup();
		}
		else if (v.getId() == R.id.btn_send_message) {
			//发送消息
			if (editMessage.getText().length()>0) {
				sendMessage(""+editMessage.getText());
				editMessage.setText("");
				SysUtils.hideSoftKeyboard(LiveActivity.this);
			}else{
				Toast.makeText(mContext, "输入的内容不能为空!", Toast.LENGTH_LONG).show();
			}
		}
		else if (v.getId() == R.id.btn_emoji) {
			if(emojiView.getVisibility() ==View.VISIBLE){
				hiddenEmojiLayout();
			}else{
				showEmojiLayout();
			}
		}
    }
	public void handup() {
		if (player != null) {
			player.raiseHand();
		}
	}
	/**
	 * True while in landscape; both changeScreen methods set it. Every open*Dialog method returns
	 * without showing anything while it is true.
	 */
	private boolean isfullScreen =false;
	private View playerBg;

	/**
	 * Unlike the vote dialogs, a new MessageDialog is built on each call rather than reused. It is
	 * pinned to the bottom at the screen width minus 10 px, for example 1070 px on a 1080 px
	 * display.
	 */
	private void openMessageDialog() {
		if(isfullScreen ) return;
		mInputMsgDialog = new MessageDialog(this,this);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = mInputMsgDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = display.getWidth() - 10; // 宽度设置为屏幕宽度减10

		p.gravity = Gravity.BOTTOM;

		mInputMsgDialog.getWindow().setAttributes(p); // 设置生效

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mInputMsgDialog.setCancelable(true);
		mInputMsgDialog.setCanceledOnTouchOutside(true);
		mInputMsgDialog.show();
	}

	/**
	 * Created once and reused, so later calls only resize and show the same judging dialog.
	 */
	private void openJudgetAnswerDialog() {
		if(isfullScreen ) return;
		if(mJudgetAnswerDialog ==null)
			mJudgetAnswerDialog = new JudgetAnswerDialog(this);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = mJudgetAnswerDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = display.getWidth() - 10; // 宽度设置为屏幕宽度减10

		mJudgetAnswerDialog.getWindow().setAttributes(p); // 设置生效
		mJudgetAnswerDialog.setCancelable(true);
		mJudgetAnswerDialog.show();
	}
	private void openJudgetAnswerResultDialog() {
		if(isfullScreen ) return;
		if(mJudgetAnswerResultDialog ==null)
			mJudgetAnswerResultDialog = new JudgetAnswerResultDialog(this);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = mJudgetAnswerResultDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = display.getWidth() - 10; // 宽度设置为屏幕宽度减10

		mJudgetAnswerResultDialog.getWindow().setAttributes(p); // 设置生效
		mJudgetAnswerResultDialog.setCancelable(true);
		mJudgetAnswerResultDialog.show();
	}
	private void openChooseAnswerDialog(int type) {
		if(isfullScreen ) return;
		if(mMChooseAnswerDialog ==null)
			mMChooseAnswerDialog = new ChooseAnswerDialog(this);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = mMChooseAnswerDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = display.getWidth() - 10; // 宽度设置为屏幕宽度减10

		mMChooseAnswerDialog.getWindow().setAttributes(p); // 设置生效
		mMChooseAnswerDialog.setCancelable(true);
		mMChooseAnswerDialog.show();
		// drawAnswerDialog runs after show(), so the reused dialog is redrawn for the current type
		// on every call.
		mMChooseAnswerDialog.drawAnswerDialog(type);
	}
	private void openChooseAnswerResultDialog(boolean isStop) {
		if(isfullScreen ) return;
		if(mMChooseResultDialog ==null)
			mMChooseResultDialog = new ChooseAnswerResultDialog(this);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = mMChooseResultDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = display.getWidth() - 10; // 宽度设置为屏幕宽度减10

		mMChooseResultDialog.getWindow().setAttributes(p); // 设置生效
		mMChooseResultDialog.setCancelable(true);
		mMChooseResultDialog.show();
		// stopAnswer is applied after show on each call, so the one reused dialog switches between
		// its stopped and running modes.
		mMChooseResultDialog.stopAnswer(isStop);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for configuration changes the activity declares it handles
		// itself; the layout is then adjusted in place rather than by recreating the activity.
		super.onConfigurationChanged(newConfig);
		
		changeScreen(newConfig);
	}
	private void changeScreen(Configuration newConfig){
		
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//landscape横屏
			isfullScreen = true;
		}else{
			isfullScreen = false;
		}
       if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//landscape横屏

           	PolyvScreenUtils.hideStatusBar(this);
           	landscapeCourseTitleText.setVisibility(View.VISIBLE);
            portraitNaviLayout.setVisibility(View.GONE);
            portraitFullScreenBtn.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            chatSwitchBtn.setVisibility(View.GONE);
            // In landscape the player takes the full screen size, and its tap background is
            // SysUtils.dip2px(this, 96) shorter than the screen.
            layoutParams.width = CommonUtils.getScreenWidth(this);
            layoutParams.height = CommonUtils.getScreenHeight(this);
            mPlayerView.setLayoutParams(layoutParams);
            playerBg.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height-SysUtils.dip2px(this,96)));
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){//portrait竖直
        	
			landscapeNaviLayout.setVisibility(View.GONE);
			landscapeCourseTitleText.setVisibility(View.GONE);
			PolyvScreenUtils.reSetStatusBar(this);
			portraitNaviLayout.setVisibility(View.VISIBLE);
			portraitFullScreenBtn.setVisibility(View.VISIBLE);
			portraitFullScreenBtn.setBackgroundResource(R.drawable.fullscreen);
			chatLayout.setVisibility(View.VISIBLE);
			rlportraitfullScreen.setVisibility(View.VISIBLE);
			// The portrait branch restores the full-width 4:3 box, shows the chat layout again and
			// reapplies the same ImmersionBar title-bar setup as onCreate.
			int width = CommonUtils.getScreenWidth(this);
			layoutParams.height = width *3/4;
			layoutParams.width = width;
			mPlayerView.setLayoutParams(layoutParams);
			playerBg.setLayoutParams(layoutParams);
			ImmersionBar.with(this)
					.titleBar(portraitNaviLayout)
					.statusBarDarkFont(false)
					.init();
		}
	}
	
	/**
	 * Returns true only in portrait. Landscape and undefined orientations both return false, so
	 * callers treat anything other than portrait as full screen.
	 */
	public static boolean getOrientation(Context context) { 
	      Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息 
	      if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT ) {
	           return true;
	      } else {
	           return false;
	      }
	}

	/**
	 * Requests the orientation opposite to the current one; 0 is SCREEN_ORIENTATION_LANDSCAPE and
	 * 1 is SCREEN_ORIENTATION_PORTRAIT. It also toggles the input row and the top view, which
	 * changeScreen(Configuration) leaves alone, and the player size is set again when
	 * onConfigurationChanged fires.
	 */
	public void changeScreen() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (getOrientation(this)) {
			setRequestedOrientation(0);
			isfullScreen = true;
			// In landscape the player gets WRAP_CONTENT params here until
			// changeScreen(Configuration) sizes it to the screen.
			mPlayerView.setLayoutParams(layoutParams);
			mInputLayout.setVisibility(View.GONE);
			mTopView.setVisibility(View.GONE);
		} else {
			isfullScreen = false;
			setRequestedOrientation(1);
			layoutParams.width = CommonUtils.getScreenWidth(this);
			layoutParams.height = layoutParams.width * 3 / 4;
			mPlayerView.setLayoutParams(layoutParams);
			mInputLayout.setVisibility(View.VISIBLE);
			mTopView.setVisibility(View.VISIBLE);
		}
	}

	private View mTopView;

	@Override
	public void loading() {
		// The spinner shown here is hidden again by connected or connectFail.
		load.setVisibility(View.VISIBLE);
 	}
	
	@Override
	public void handleContent(ChatBean chatbean) {
		// The message is inserted at the front, and then addChatItem re-sorts by timestamp, so the
		// order of arrival does not decide its position.
		allChatList.add(0, chatbean);
		addChatItem();
	}
	@Override
	public void handleContent(ArrayList<ChatBean> chatbean) {
		// An empty batch is ignored, so neither the list nor the adapter is touched.
		if (chatbean.size()<1) {
			return;
		}
		// removeDuplicate returns the same list object, so this assignment keeps the adapter's
		// reference valid.
		allChatList = removeDuplicate(allChatList, chatbean);
		addChatItem();
	}
	@Override
	public void statusCode(int statusCode, String msg) {
		try {
			// An empty message shows no toast; any exception from the toast is only printed.
			if (!"".equals(msg)) {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void handleAnnounceMessage(String content) {
		// Replaces the notice text; the notice button only toggles whether that text is visible.
		noticeContent.setText(content);
	}

	@Override
	public void connected() {
        //聊天服务连接成功
		Toast.makeText(mContext, "连接成功", Toast.LENGTH_SHORT).show();
		load.setVisibility(View.GONE);

 	}
	@Override
	public void connectFail(String reason) {
		load.setVisibility(View.GONE);
		
		Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void kickoff() {
		// The toast uses the application context, so it still appears while this activity
		// finishes.
		Toast.makeText(mContext, "你的账号在其他地方登录", Toast.LENGTH_SHORT).show();
			if (!isFinishing()) {
            finish();
        }
	}
	
	@Override
	public void networkNotConnected() {
		Toast.makeText(mContext, "网络未连接" , Toast.LENGTH_SHORT).show();
	}

	@Override
	public void handleClearChat() {

	}

    @Override
    public void teacherOnline() {
    }

	@Override
	public void voteStart(int answerType) {// 判断：30
		// The type is stored before the dialog opens because the answer button and voteInfo read
		// it later. isAnswerd is not reset here; it is cleared only in voteClose.
		this.answerType = answerType;
		if(answerType ==30)
			openJudgetAnswerDialog();
		else
			openChooseAnswerDialog(answerType);
		isStopAnswer = false;
	}

	@Override
	public void voteEnd() {
		// Closes any open question dialog and marks the vote as both answered and stopped. The
		// voteInfo that follows therefore shows results even if the user never voted, with
		// whatever mYourChooseOptions holds (-1 if vote() never ran).
		if(mJudgetAnswerDialog !=null && mJudgetAnswerDialog.isShowing())
			mJudgetAnswerDialog.dismiss();
		if(mMChooseAnswerDialog !=null && mMChooseAnswerDialog.isShowing())
			mMChooseAnswerDialog.dismiss();
		isAnswerd = true;
		isStopAnswer = true;
	}

	@Override
	public void voteClose() {
		// Returns to the idle state: answerType 0 makes the answer button do nothing, and any
		// showing result dialog is dismissed.
		answerType = 0;
		if(mJudgetAnswerResultDialog !=null &&mJudgetAnswerResultDialog.isShowing())
			mJudgetAnswerResultDialog.dismiss();
		if(mMChooseResultDialog !=null &&mMChooseResultDialog.isShowing())
			mMChooseResultDialog.dismiss();
		isAnswerd= false;
	}
	private JSONObject mLastObject;
	@Override
	public void voteInfo(JSONObject object) {
		// Saved even when the user has not answered, so a later press of the answer button can
		// pass it to the result dialog.
		mLastObject = object;
		if(isAnswerd) {
			// A judging vote reaches 301 only through vote(). If voteEnd arrives while answerType
			// is still 30, the choose result dialog receives the data instead.
			if(answerType ==301) {
				if(mJudgetAnswerResultDialog ==null || !mJudgetAnswerResultDialog.isShowing())
					openJudgetAnswerResultDialog();
				if(mJudgetAnswerResultDialog !=null)
					mJudgetAnswerResultDialog.getResultMessge(object,mYourChooseOptions);
			}else {
				if(mMChooseResultDialog ==null || !mMChooseResultDialog.isShowing())
					openChooseAnswerResultDialog(false);
				if(mMChooseResultDialog !=null)
					mMChooseResultDialog.getAnswerResult(object,answerType,mYourChooseOptions);
			}
		}

	}
	private void addChatItem( ) {
		// Sorting first means teacherList, built by walking allChatList, also comes out newest
		// first.
		sortListChat();
		teacherList.clear();
		for (ChatBean chatBean : allChatList) {

			// 只保留角色为 1 或 4 的消息
			if (chatBean.getRole()==1|| chatBean.getRole() ==4) {
				teacherList.add(chatBean);
			}
		}
		// 通知数据更新
		notifyAdapter();
		
	}
	/**
	 * 按时间戳对消息列表倒序排序
	 */
	private void sortListChat(){
		try {
			if(allChatList != null && allChatList.size()>0){
				// Sorts newest first: for timestamps 100 and 200, compare returns 200 - 100 = 100,
				// which places the 200 message ahead. Any exception leaves the list in its
				// previous order and is only printed.
				Collections.sort(allChatList, new Comparator<ChatBean>(){
					@Override
					public int compare(ChatBean object1, ChatBean object2) {
						return (int) (object2.getTimestamp() - object1.getTimestamp());
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 统一处理发送消息
	 * @param what
	 * @param arg1
	 * @param arg2
	 * @param obj
	 */
	private void sendMessage2Main(int what,int arg1,int arg2,Object obj){

		// Takes a pooled Message from Message.obtain and posts it to mhandler, whose handleMessage
		// only calls the superclass.
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;

		mhandler.sendMessage(msg);
	}
	private void notifyAdapter() {
		// Posted through runOnUiThread so the refresh runs on the UI thread, whichever thread
		// delivered the chat callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				int total = allChatList.size();
				int teacher = teacherList.size();
			}
		});
	}

	/**
	 * Writes the extras under the keys that getIntnetEx reads: OPENLIVE, facePaper and news_list.
	 */
	public static void startCustomizedActivity(Context context, LiveInfo openLiveInfo, ArrayList<News> newsList,String facePaper) {
		Intent intent = new Intent(context, LiveActivity.class);
		intent.putExtra(OPENLIVE, openLiveInfo);
		intent.putExtra("facePaper",facePaper);
		intent.putParcelableArrayListExtra("news_list", newsList);
		context.startActivity(intent);
	}
	
	/**
	 * Does nothing when the player is null; the text is not added to allChatList here.
	 */
	public void sendMessage(String content) {
		if(player != null){
			player.sendMessage(content);
		}
	}
	/**
	 * Shows or hides only the chat RecyclerView; isChatTab and the paper list are left as they
	 * are.
	 */
	public void hidenMessageList(boolean isHiden) {
		if(isHiden)
			chatList.setVisibility(View.GONE);
		else
			chatList.setVisibility(View.VISIBLE);
	}
	/**
	 * The choice is recorded before it is sent. Turning 30 into 301 makes the answer button and
	 * voteInfo use the judging result dialog from then on, while choose-type votes keep their
	 * answerType.
	 */
	public void vote(int options) {
		mYourChooseOptions = options;
		if(player != null)
			player.vote(options);
		if(answerType ==30){
			answerType = 301;
		}
		isAnswerd = true;
	}

	
	/**
	 * Returns true only on API 19 (KITKAT) and above, creating tintManager once; on older versions
	 * setTintColor does nothing.
	 */
	private boolean initTint() {
		boolean isTintSuccess = false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//动态配置状态栏
			if (tintManager == null) {
				tintManager = new SystemBarTintManager(this);
			}
			isTintSuccess =  true;
		}
		
		return isTintSuccess;
	}
	
	/**
	 * 动态配置状态栏透明色
	 */
	public void setTintColor(){
		if(initTint()){
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.transparent));
		}
	}
	/**
	 * Mutates the first list in place and returns that same list. If the first list is empty,
	 * every incoming item is appended. Otherwise an incoming item is appended only when no
	 * existing item has the same uid and timestamp.
	 */
	public static List<ChatBean> removeDuplicate(List<ChatBean> list,
							 List<ChatBean> incoming) {

		// An empty list takes the whole batch unchecked, so duplicates inside that batch are kept.
		// Otherwise the inner loop runs up to the growing list.size(), so a repeat later in the
		// same batch is caught. Example: with the list holding (u1, 100), the incoming (u1, 100),
		// (u2, 100), (u2, 100) appends a single (u2, 100).
		if (list.size()==0) {
			list.addAll(incoming);
		}else{
			for (int i = 0; i < incoming.size(); i++) {
				boolean found = false;
				for(int j = 0; j < list.size(); j++) {
					if(TextUtils.equals(incoming.get(i).getUid(), list.get(j).getUid())
							&& incoming.get(i).getTimestamp() == list.get(j).getTimestamp()){
						found = true;
						break;
					}
				}
				if (!found) {
					list.add(incoming.get(i));
				}
			}
		}
		return list;
	}

	/**
	 * Emoji表情
	 */
	private void initEmoji(){
		// Cleared first so a second call does not double the 23 entries; the grid adapter reads
		// emojiList directly.
		emojiList.clear();
		emojiList.add("\uD83D\uDE00");
		emojiList.add("\uD83D\uDE01");
		emojiList.add("\uD83D\uDE02");
		emojiList.add("\uD83D\uDE03");
		emojiList.add("\uD83D\uDE04");
		emojiList.add("\uD83D\uDE05");
		emojiList.add("\uD83D\uDE06");
		emojiList.add("\uD83D\uDE07");
		emojiList.add("\uD83D\uDE08");
		emojiList.add("\uD83D\uDE09");
		emojiList.add("\uD83D\uDE10");
		emojiList.add("\uD83D\uDE11");
		emojiList.add("\uD83D\uDE12");
		emojiList.add("\uD83D\uDE13");
		emojiList.add("\uD83D\uDE14");
		emojiList.add("\uD83D\uDE15");
		emojiList.add("\uD83D\uDE16");
		emojiList.add("\uD83D\uDE17");
		emojiList.add("\uD83D\uDE18");
		emojiList.add("\uD83D\uDE19");
		emojiList.add("\uD83D\uDE20");
		emojiList.add("\uD83D\uDE21");
		emojiList.add("\uD83D\uDE22");
		
		emojiAdapter = new GridAdapter();
		emojiView.setAdapter(emojiAdapter);
		
		emojiAdapter.notifyDataSetChanged();
		
		emojiView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String emoji = emojiList.get(position);
				// append adds the emoji at the end of the text, not at the cursor.
				editMessage.append(emoji);
			}});
		
	}
	
	private void showEmojiLayout(){
		// The keyboard is hidden before the grid is shown, because the keyboard listener set in
		// onCreate hides the grid again whenever the keyboard opens.
		SysUtils.hideSoftKeyboard(this);
		emojiView.setVisibility(View.VISIBLE);
		
	}
	
	private void hiddenEmojiLayout(){
		emojiView.setVisibility(View.GONE);
	}
	
	/**
	 * Emoji表情适配器
	 */
	public class GridAdapter extends BaseAdapter {

		/**
		 * The adapter reads emojiList live, so its count matches the list; each cell is an
		 * emoji_item view holding one TextView.
		 */
		@Override
		public int getCount() {
			return emojiList.size();
		}

		@Override
		public Object getItem(int position) {
			return emojiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled cell brings its Holder in the tag, so findViewById runs only when a cell
			// is first inflated.
			if (convertView == null) {
				convertView= LayoutInflater.from(LiveActivity.this).inflate(R.layout.emoji_item, parent,false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			String emoji = emojiList.get(position);
			holder.emoji.setText(emoji);
			return convertView;
		}

		class Holder {
			TextView emoji;
			
			public Holder(View view){
				emoji = (TextView) view.findViewById(R.id.emoji_item);
			}
		}
	}
	/**
	 * Online user counts are received but not shown; the method exists because LiveMessageCallback
	 * requires it.
	 */
	@Override
	public void onlineUserCount(int userCount) {

	}

	/**
	 * Slide page events are received but not acted on.
	 */
	@Override
	public void pptMessage(int action, int page) {

	}

}
