package com.belriro.gwy;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.adapter.TaotiDoFragment;
import com.belriro.adapter.TimuDoFragment;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.EnterMokaoDatiBean;
import com.belriro.entity.ExaminationsInfo;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.SerializableMap;
import com.belriro.entity.TimuSetting;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.util.CateBeanSaveUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.ChronometerView;
import com.belriro.view.DraughtMoveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here without a declaration, such as pager, adapter, fragments, timuList, biaojiMap,
 * currentPosition, isDo and toolbarTitle, come from ExerciseBaseActivity. The type extra selects
 * the behaviour: 0 hides the timer and answer sheet and offers a continue-or-exit dialog; 4 waits
 * on a countdown before loading a mock paper; 1 keeps per-category resume data; 7 leaves without
 * saving.
 */
public class ExerciseDoActivity extends ExerciseBaseActivity {

    private ImageView back_iv;//返回Button

    /**
     * Category id from the extras. It is sent with draw requests and is the key under which
     * CateBeanSaveUtils saves or deletes resume data.
     */
    private int mCateId;//分类id

    /**
     * Asks the fragment on the visible page for its question, so the result follows the pager
     * rather than currentPosition. Returns null when that page is neither fragment type.
     * saveNextDo uses it to send the current position.
     */
    private ExerciseTimu getTimu() {
        int currentItem = pager.getCurrentItem();
        Fragment item = adapter.getItem(currentItem);
        if (item instanceof TaotiDoFragment) {
            return ((TaotiDoFragment) item).getTimu();
        } else if (item instanceof TimuDoFragment) {
            return ((TimuDoFragment) item).getTimu();
        }
        return null;
    }

    private List<ExaminationsInfo> examinationsInfoList = new ArrayList<>();

    /**
     * Set once the user has chosen to leave through a save or submit, so onPause does not start
     * another save while the activity is finishing.
     */
    private boolean isUserSave;

    private Exercise myExercise = null;
    /**
     * Both values are seconds taken from the exercise; loadData multiplies them by 1000 for the
     * timer views.
     */
    private int exerciseUseTime = 0;
    private int exerciseLeftTime = 0;

    /**
     * Number of timuList entries that initAdapter turns into pages; loadData sets it just before
     * building the adapter.
     */
    int TOTAL = 0;

    private boolean hasCountDown = false;
    private boolean hasChron = false;
    private CountdownView countdown_view;
    private Chronometer chron_view;
    private ImageView btn_sheet;
    private ImageView top;//回到顶部

    private RelativeLayout write_note_layout;//书写入口
    private RelativeLayout header_layout;// 头部布局
    private ImageView timer_pause_iv;//暂停键
    private ImageView draught_iv; // 草稿纸
    private ImageView loved; // 收藏
    private ImageView header_right_iv;//设置界面
    PopupWindow popupWindow;//弹框

    private CountdownView header_time;//模拟考试的倒计时
    private RelativeLayout time_layout_show;//模拟考试的倒计时的时间显示布局

    private ImageView tip_image;//提示图片
    /**
     * Resume request from the extras; updateView opens nextDoPosition only when it is inside the
     * loaded list.
     */
    private boolean nextDo;
    private int nextDoPosition;
    /**
     * Tracks whether the last drag went through a settling phase, so an idle state reached
     * straight from a drag can be told apart from a real page change.
     */
    private boolean mIsScrolled;//当前是否在滚动试题
    private int type;
    private EnterMokaoDatiBean mEnterMokaoDatiBean;//模拟考试专用的实体类
    private int mViewPagerPosition;
    /**
     * True while chron_view runs. The pause button flips it, and the pause overlay sets it back to
     * true when dismissed.
     */
    private boolean isTimeActive;
    /**
     * Raised by onPause when it stops the timer, and consumed by onResume to show the pause
     * overlay once.
     */
    private boolean isTimeStop;
    private ChronometerView mChronometerView;
    private TextView mTvHeaderTitle;
    private String tabId;

    /**
     * Hands out the live list field itself, so entries changed through it are seen by this
     * activity.
     */
    public ArrayList<ExerciseTimu> getTimuList() {
        return timuList;
    }

    /**
     * Returns mCateId, the category id from the extras, not myExercise's id.
     */
    public int getMyExerciseId() {
        return mCateId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: extras must be read before the views, because type and
        // mEnterMokaoDatiBean decide which controls and timer are set up. loadData runs only after
        // the timers and listeners are in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_exercise);
        setTintColor(this, 3);
        typeKindExerise = 1;

        //将之前缓存的相关数据清空
        ConfigManager.instance().setTimuList("");

        // A missing extras bundle leaves every mode field at its default, so the screen behaves as
        // type 0 with no exercise. When timus is present, it is recorded together with the
        // exercise as the first session entry; if exercise is absent, that entry has a null
        // exercise and doSubmit skips it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt yields 0 for a missing key, and startMockTime is then never called.
            countDown = extras.getInt("countDown");
            if (extras.containsKey("exercise")) {
                myExercise = extras.getParcelable("exercise");
            }
            if (extras.containsKey("timus")) {
                timuList = extras.getParcelableArrayList("timus");

                ExaminationsInfo examinationsInfo = new ExaminationsInfo();
                examinationsInfo.setExercise(myExercise);
                examinationsInfo.setExerciseTimuList(timuList);
                examinationsInfoList.add(examinationsInfo);
            }

            //获取考试类型
            if (extras.containsKey("type")) {
                type = extras.getInt("type");
            }
            //获取模考做卷传递的参数
            if (extras.containsKey("mokaobean")) {
                // Must be present when type is 4, because the type-4 branch below reads
                // getLeftTime from it with no null check.
                mEnterMokaoDatiBean = (EnterMokaoDatiBean) extras.getSerializable("mokaobean");
            }
            //获取cateId
            if (extras.containsKey("cateId")) {
                mCateId = extras.getInt("cateId");
            }

            //下一次做题
            if (extras.containsKey("nextdo")) {
                nextDo = extras.getBoolean("nextdo");
                nextDoPosition = extras.getInt("nextpos");
            }
        }

        // initializeView comes from the base class and must run before pager is used by loadData
        // and the click handlers.
        initializeView();

        // header_time and countdown_view are bound to the same view id, so the GONE set on
        // countdown_view further down overrides the VISIBLE set here.
        header_time = (CountdownView) findViewById(R.id.header_time);
        header_time.setVisibility(View.VISIBLE);

        //展示定时器的时间显示的布局
        time_layout_show = (RelativeLayout) findViewById(R.id.time_layout_show);
        header_layout = (RelativeLayout) findViewById(R.id.toolbar_layout23);
        write_note_layout = (RelativeLayout) findViewById(R.id.edit_layout1);
        header_right_iv = (ImageView) findViewById(R.id.header_right_iv);
        timer_pause_iv = (ImageView) findViewById(R.id.header_left_iv2);
        timer_pause_iv.setVisibility(View.VISIBLE);

        draught_iv = (ImageView) findViewById(R.id.header_right_iv2); // 草稿纸
        header_right_iv.setVisibility(View.VISIBLE);
        draught_iv.setVisibility(View.VISIBLE);

        header_right_iv.setOnClickListener(new View.OnClickListener() {//make 右上角更多
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    //弹出PopWindow
                    showPopWindow();
                }
            }
        });

        btn_sheet = (ImageView) findViewById(R.id.header_image);
        top = (ImageView) findViewById(R.id.top);


        //获取tipImage
        tip_image = (ImageView) findViewById(R.id.tip_image);
        // Type 2 hides the scroll-to-top, note entry and timer row. The next checks then hide the
        // timer row for every type but 4 and hide the note entry and top button for all types,
        // until editLayout shows them again.
        if (type == 2) {
            top.setVisibility(View.GONE);

            write_note_layout.setVisibility(View.GONE);
            time_layout_show.setVisibility(View.GONE);//隐藏时间显示的

        }
        // Opens the note editor through whichever fragment shows the current page; pages of other
        // fragment types do nothing.
        write_note_layout.setOnClickListener(new View.OnClickListener() {//make 画草稿
            @Override
            public void onClick(View view) {
                int currentItem = pager.getCurrentItem();
                Fragment item = adapter.getItem(currentItem);
                if (item instanceof TaotiDoFragment) {
                    ((TaotiDoFragment) item).startMyWriteActivity();
                } else if (item instanceof TimuDoFragment) {
                    ((TimuDoFragment) item).startMyWriteActivity();
                }
            }
        });

        if (type == 4) {
            time_layout_show.setVisibility(View.VISIBLE);
            tip_image.setVisibility(View.VISIBLE);

        } else {
            time_layout_show.setVisibility(View.GONE);
        }
        write_note_layout.setVisibility(View.GONE);
        top.setVisibility(View.GONE);

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        draught_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//make 草稿纸
                showDraught(v);
            }
        });

        mChronometerView = (ChronometerView) findViewById(R.id.chronometer_view);
        btn_sheet.setImageResource(R.mipmap.ic_base_sheet);
        btn_sheet.setVisibility(View.VISIBLE);
        // Does nothing until an exercise is loaded. For each non-null question it builds a trimmed
        // copy holding only id, answer, mark, order, position and result, and passes that list as
        // JSON through ConfigManager. The mark map, type, category and the elapsed time parsed
        // from the chronometer text go in the bundle.
        btn_sheet.setOnClickListener(new View.OnClickListener() {//make 答题卡
            @Override
            public void onClick(View v) {
                if (myExercise == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                SerializableMap s = new SerializableMap();
                s.setMap(biaojiMap);
                bundle.putParcelable("exercise", myExercise);
                ArrayList<ExerciseTimu> sheetTimus = new ArrayList<>();
                for (int i = 0; i < timuList.size(); i++) {
                    if (timuList.get(i) != null) {
                        ExerciseTimu timu = new ExerciseTimu();
                        timu.setId(timuList.get(i).getId());
                        timu.setUserAnswer(timuList.get(i).getUserAnswer());
                        timu.setBiaoji(timuList.get(i).isBiaoji());
                        timu.setTixu(timuList.get(i).getTixu());
                        timu.setPosition(timuList.get(i).getPosition());
                        timu.setResult(timuList.get(i).getResult());
                        sheetTimus.add(timu);
                    }
                }
                // onCreate clears this cache when it starts, so a list from an earlier session is
                // not left over for the sheet.
                ConfigManager.instance().setTimuList(new Gson().toJson(sheetTimus));
                bundle.putInt("type", type);
                bundle.putSerializable("map", s);
                bundle.putInt("cateId", mCateId);
                bundle.putLong("currentTime", StringUtils.convertStrTimeToLong(chron_view.getText().toString()));
                LogUtils.LOGE("TAG", "做完答题的跳转");
                SysUtils.startAct(ExerciseDoActivity.this, new SheetActivity(), bundle, true);
            }
        });
        mTvHeaderTitle = (TextView) findViewById(R.id.header_title);
        countdown_view = (CountdownView) findViewById(R.id.header_time);
        chron_view = (Chronometer) findViewById(R.id.chron_view);
        chron_view.setVisibility(View.VISIBLE);
        countdown_view.setVisibility(View.GONE);

        // Type 0 shows a fixed title and hides the answer sheet, pause button and elapsed timer;
        // every other type shows those three and an empty title.
        if (type == 0) {
            mTvHeaderTitle.setText("单题练习");
            mTvHeaderTitle.setVisibility(View.VISIBLE);
            btn_sheet.setVisibility(View.GONE);
            timer_pause_iv.setVisibility(View.GONE);
            chron_view.setVisibility(View.GONE);
        } else {
            btn_sheet.setVisibility(View.VISIBLE);
            mTvHeaderTitle.setText("");
            mTvHeaderTitle.setVisibility(View.GONE);
            timer_pause_iv.setVisibility(View.VISIBLE);

            chron_view.setVisibility(View.VISIBLE);
        }

        // Non-mock types count elapsed time from zero, and startDatiDaojishi returns early for
        // type 0. Type 4 counts down from the bean's leftTime in seconds, and at zero hides the
        // timer row and fetches the mock paper, which then builds the pages.
        if (!(type == 4)) {
            startDatiDaojishi();
        } else {
            int leftTime = mEnterMokaoDatiBean.getLeftTime();
            mChronometerView.setBaseSeconds(leftTime);
            mChronometerView.setOnTickChangeListener(new ChronometerView.OnTickChangeListener() {
                @Override
                public void onTickChanged(ChronometerView view, long time) {
                    if (time == 0) {
                        time_layout_show.setVisibility(View.GONE);
                        //倒计时结束时，加载模考试题
                        mokaoChuti();
                    }
                }
            });
            mChronometerView.start();//模拟考试倒计时。
        }
        // Pausing stops the chronometer and opens the overlay, whose dismiss listener restarts it.
        // Resuming rebases the chronometer from its displayed text through
        // StringUtils.convertStrTimeToLong. isTimeActive is flipped last, after either branch.
        timer_pause_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myExercise == null) {
                    return;
                }
                if (isTimeActive) {
                    //定时器停止
                    chron_view.stop();
                    timer_pause_iv.setImageResource(R.mipmap.ic_base_play);

                    pauseDati();
                } else {
                    //定时器继续跑
                    chron_view.setBase(StringUtils.convertStrTimeToLong(chron_view.getText().toString()));
                    chron_view.start();
                    timer_pause_iv.setImageResource(R.mipmap.ic_base_pause);
                }
                isTimeActive = !isTimeActive;
            }
        });

        // With an exercise from the extras this builds the pages at once. Type 4 usually arrives
        // with no exercise, so only updateView runs, and setView returns quietly for an empty mock
        // list.
        loadData(false);//做题开始
        top.setOnClickListener(new View.OnClickListener() {//make回到顶部
            @Override
            public void onClick(View view) {
                int currentItem = pager.getCurrentItem();
                Fragment item = adapter.getItem(currentItem);
                if (item instanceof TaotiDoFragment) {
                    ((TaotiDoFragment) item).scrollTop();
                } else if (item instanceof TimuDoFragment) {
                    ((TimuDoFragment) item).scrollTop();
                }
            }
        });

        //开启模拟考试倒计时
        if (countDown > 0) {
            startMockTime();
        }
        // Starts the autosave ticker defined at the end of the class; onDestroy cancels it.
        countDownTimer.start();
    }

    /**
     * Loads the mock paper by the bean's id, replaces myExercise and timuList, records the paper
     * as the newest session entry, and rebuilds the pages through loadData. Nothing happens when
     * the bean is null.
     */
    private void mokaoChuti() {

        if (mEnterMokaoDatiBean != null) {
            ExerciseUtils.getExercise(this, mEnterMokaoDatiBean.getId(), new ExerciseListener() {
                @Override
                public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> list) {
                    myExercise = exercise;
                    timuList = list;
                    ExaminationsInfo examinationsInfo = new ExaminationsInfo();
                    examinationsInfo.setExercise(exercise);
                    examinationsInfo.setExerciseTimuList(list);
                    examinationsInfoList.add(examinationsInfo);
                    loadData(false);

                }
            });
        }
    }

    /**
     * Called after a successful submit when the user chose to continue. It asks the draw endpoint
     * for 15 questions of this category, type and tab, then fetches the full exercise by the
     * returned id. The answer pages are appended to the existing fragments rather than replacing
     * them.
     */
    private void toDoNext() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cateId", mCateId);
        params.put("num", 15);
        params.put("type", type);
        params.put("tab", tabId);
        mobileApiClient.sendNormalRequest(Request.Method.POST,
                Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {//抽题
                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        if (response.getInt("code") == 0) {
                            final JSONObject jsonObjectChouti = data.getJSONObject("exercise");

                            if (jsonObjectChouti != null) {
                                Log.e("服务端返回的位置", "handleResponse: " + jsonObjectChouti.getInt("position"));
                                // The callback's timuList parameter hides the field, which is why
                                // the field is reached through ExerciseDoActivity.this when the
                                // new questions are appended.
                                ExerciseUtils.getExercise(ExerciseDoActivity.this, jsonObjectChouti.getInt("id"), new ExerciseListener() {
                                    @Override
                                    public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timuList) {
                                        myExercise = exercise;
                                        ExerciseTimu timu = null;
                                        for (int i = 0; i < timuList.size(); i++) {
                                            timu = timuList.get(i);
                                            if (timu != null) {
                                                TimuSetting setting = new TimuSetting();
                                                setting.setCanClickOption(true);

                                                setting.setAutoNext(true);

                                                // Questions with a parent id above 0 use
                                                // TaotiDoFragment and the rest use TimuDoFragment,
                                                // the same rule initAdapter uses.
                                                if (timu.getParentId() > 0) {
                                                    //淘题
                                                    fragments.add(TaotiDoFragment.newInstance(myExercise, timu, setting));
                                                } else {
                                                    fragments.add(TimuDoFragment.newInstance(myExercise, timu, setting, biaojiMap));
                                                }
                                            }
                                        }
                                        ExerciseDoActivity.this.timuList.addAll(timuList);
                                        adapter.notifyDataSetChanged();
                                        tip_image.setVisibility(View.GONE);
                                        // Moves to the first new page, assuming the user submitted
                                        // from the last page before the batch; the new batch is
                                        // then recorded so the next submit targets it.
                                        pager.setCurrentItem(mViewPagerPosition + 1);
                                        ExaminationsInfo info = new ExaminationsInfo();
                                        info.setExercise(exercise);
                                        info.setExerciseTimuList(timuList);
                                        examinationsInfoList.add(info);
                                    }
                                });
                            } else {
                                SysUtils.showError("抽题失败");
                            }
                        }
                    }
                });

    }

    /**
     * 抽题方法
     *
     * @param cateId
     */
    public void chouti(int cateId, final ExerciseTimu timu) {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cateId", cateId);
        params.put("num", 15);
        mobileApiClient.sendNormalRequest("xingce/browse", params, new MobileApiListener() {//抽题
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    final JSONObject jsonObjectChouti = data.getJSONObject("exercise");

                    JSONArray timusChouti = data.optJSONArray("timus");
                    List<ExerciseTimu> timuList = new ArrayList<>();
                    for (int i = 0; i < timusChouti.length(); i++) {
                        timuList.add(ExerciseTimu.fromJsonObject(timusChouti.getJSONObject(i)));
                    }

                    if (jsonObjectChouti != null) {
                        ExerciseTimu timu = null;
                        for (int i = 0; i < timuList.size(); i++) {
                            timu = timuList.get(i);
                            if (timu != null) {
                                TimuSetting setting = new TimuSetting();
                                setting.setCanClickOption(true);

                                setting.setAutoNext(true);

                                if (timu.getParentId() > 0) {
                                    //淘题
                                    fragments.add(TaotiDoFragment.newInstance(myExercise, timu, setting));
                                } else {
                                    fragments.add(TimuDoFragment.newInstance(myExercise, timu, setting, biaojiMap));
                                }
                            }
                        }
                        ExerciseDoActivity.this.timuList.addAll(timuList);
                        adapter.notifyDataSetChanged();
                        tip_image.setVisibility(View.GONE);
                    } else {
                        SysUtils.showError("抽题失败");
                    }
                }

            }
        });
    }

    /**
     * Holds ids accepted by brush/submit in this activity instance, so a question is not sent
     * twice.
     */
    protected List<Integer> submitList = new ArrayList<>();//用于记录已经提交过的题目id
    /**
     * Sends one answer only when its id is not in submitList and the answer is non-empty; a second
     * call for the same id sends nothing. On code 0 it records the id, drops the category's saved
     * resume data and posts UpdateTreeBean. When shouldFinish is set, the activity finishes
     * whether or not the request succeeded, and finishes at once when no request is sent.
     */
    public void brushSubmit(final ExerciseTimu timu, final boolean shouldFinish) {
        if ((!submitList.contains(timu.getId())) && (!TextUtils.isEmpty(timu.getUserAnswer()))) {
            //刷题提交
            MobileApiClient mobileApiClient = new MobileApiClient(this);
            Map<String, Object> params = new HashMap<>();
            //添加参数
            params.put("timuId", timu.getId());
            params.put("answer", timu.getUserAnswer());
            String url = "brush/submit";
            mobileApiClient.sendNormalRequest(url, params, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject response, JSONObject data)
                        throws JSONException {
                    if (response.getInt("code") == 0) {
                        submitList.add(timu.getId());
                        CateBeanSaveUtils.delCateId(ExerciseDoActivity.this, mCateId);
                        EventBus.getDefault().post(new UpdateTreeBean(true));
                    }
                    if (shouldFinish) {
                        finish();
                    }
                }
            });
        } else if (shouldFinish) {
            finish();
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Setting the base to the current elapsedRealtime makes the chronometer read zero;
     * isTimeActive is raised so the first pause click stops it.
     */
    private void startDatiDaojishi() {
        if (type == 0) {
            //单题做试卷没有做题倒计时
            return;
        }
        chron_view.setBase(SystemClock.elapsedRealtime());
        chron_view.start();
        isTimeActive = true;
    }

    /**
     * On the last page, currentPosition at or above fragments.size() - 1, the answer-sheet click
     * is simulated instead of advancing. With 15 pages, position 14 opens the sheet and position
     * 13 moves to 14.
     */
    @Override
    public void toNext() {
        if (currentPosition >= fragments.size() - 1) {
            btn_sheet.performClick();
        } else {
            currentPosition++;
            pager.setCurrentItem(currentPosition);
        }
    }

    /**
     * setView runs first to choose between the empty and result layouts. With 15 questions and
     * nextpos 20, the out-of-range position falls back to page 0.
     */
    private void updateView() {
        setView();
        if (timuList.size() > 0) {
            if (nextDo) {
                if (nextDoPosition < timuList.size()) {
                    pager.setCurrentItem(nextDoPosition);
                    updatePosition(nextDoPosition);
                } else {
                    pager.setCurrentItem(0);
                    updatePosition(0);
                }
            } else {
                pager.setCurrentItem(0);
                updatePosition(0);
            }

        }
    }

    /**
     * Shows or hides the note entry and the scroll-to-top button together; selecting any page
     * hides both.
     */
    public void editLayout(boolean isShow) {
        if (isShow) {
            write_note_layout.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
        } else {
            write_note_layout.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
        }
    }

    /**
     * Only type 0 clears the old pages first, so for other types the new pages follow any already
     * present. Each question gets its list index as position and takes its mark from biaojiMap
     * when its id is a key there. A new adapter and a new page listener are installed on every
     * call.
     */
    private void initAdapter(boolean hasCache) {

        if (type == 0) {
            //单题的时候，清空缓存
            fragments.clear();
        }
        //Fragment都是ExerciseTimu
        for (int i = 0; i < TOTAL; i++) {
            ExerciseTimu timu = timuList.get(i);
            if (timu != null) {
                timu.position = i;
                timuList.set(i, timu);
                for (Integer key : biaojiMap.keySet()) {
                    if (timu.getId() == key) {
                        timu.setBiaoji(biaojiMap.get(key));
                        break;
                    }
                }
                TimuSetting setting = new TimuSetting();
                setting.setCanClickOption(true);

                setting.setAutoNext(true);

                if (timu.getParentId() > 0) {
                    fragments.add(TaotiDoFragment.newInstance(myExercise, timu, setting));
                } else {
                    fragments.add(TimuDoFragment.newInstance(myExercise, timu, setting, biaojiMap));
                }
            }
        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Besides recording the page, this reapplies the app's stored text size to the
                // newly shown fragment and hides the note and top controls.
                mViewPagerPosition = position;//mViewPagerPosition记录之前的Fragment位置
                changeTextSize(ExamApplication.getApp().getExamTextSize());
                ExerciseDoActivity.this.editLayout(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // DRAGGING clears the flag and SETTLING sets it. When IDLE follows DRAGGING with
                // no SETTLING between them, the drag did not move to another page, and for type 0
                // beyond the first page that gesture opens the continue-or-exit dialog. The flag
                // is set again at IDLE so a later idle state does not repeat the dialog.
                switch (state) {
                    case ViewPager.SCROLL_STATE_SETTLING:
                        mIsScrolled = true;

                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        mIsScrolled = false;

                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (!mIsScrolled) {

                            if (mViewPagerPosition > 0) {
                                if (type == 0) {
                                    showSubmitDialog(0);//弹出是否继续练习
                                }
                            }
                        }

                        mIsScrolled = true;
                        break;
                }
            }
        });
    }

    /**
     * Does nothing to the pages unless an exercise is loaded, but always ends with updateView.
     */
    protected void loadData(boolean hasCache) {
        if (myExercise != null) {
            exerciseUseTime = myExercise.getUseTime();
            exerciseLeftTime = myExercise.getLeftTime();

            TOTAL = timuList.size();
            initAdapter(hasCache);
            if (hasCountDown) {
                toolbarTitle.setVisibility(View.GONE);
                countdown_view.setVisibility(View.VISIBLE);
                countdown_view.start(exerciseLeftTime * 1000);
            } else if (hasChron) {
                toolbarTitle.setVisibility(View.GONE);
                chron_view.setVisibility(View.VISIBLE);
                // The base is placed useTime seconds in the past, so the display starts at the
                // time already spent. For example, useTime 90 puts the base 90000 ms earlier and
                // the chronometer shows 01:30.
                chron_view.setBase(SystemClock.elapsedRealtime() - exerciseUseTime * 1000);
                chron_view.start();
            }
        }
        updateView();
    }

    /**
     * Returns the map itself; it is also handed to each TimuDoFragment and read by initAdapter to
     * restore marks by question id.
     */
    public Map<Integer, Boolean> getBiaojiMap() {
        return biaojiMap;
    }

    public void setBiaojiMap(int key, boolean value) {
        biaojiMap.put(key, value);
    }

    private void setView() {

        // An empty list in type 4 is normal while the pre-exam countdown runs, so the empty view
        // is held back until the paper arrives.
        if (timuList.size() < 1) {
            if (type == 4) {//如果是模拟考试，没必要显示提示。
                return;
            } else {
                showEmptyView();
            }
        } else {
            showResultView();
        }
    }

    /**
     * Replaces an entry only when its slot currently holds a question; position must be inside
     * timuList, or get throws.
     */
    @Override
    public void updateTimu(int position, ExerciseTimu timu) {
        if (timuList.get(position) == null) {
            return;
        }
        timuList.set(position, timu);
    }

    /**
     * Shows a full-screen transparent overlay that only restarts the timer. Dismissing it by any
     * means restarts the chronometer from its displayed text, raises isTimeActive and restores the
     * pause icon. requestWindowFeature is called before show because a window feature must be
     * requested before content is added.
     */
    public void pauseDati() {

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                chron_view.setBase(StringUtils.convertStrTimeToLong(chron_view.getText().toString()));
                chron_view.start();
                isTimeActive = true;
                timer_pause_iv.setImageResource(R.mipmap.ic_base_pause);
            }
        });
        dialog.show();
        // The window's padding, background and layout are changed after show, and the content view
        // is replaced with the overlay layout, whose resume area just dismisses the dialog.
        Window dialogWindow = dialog.getWindow();
        //去除背景
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);

        View contentView = View.inflate(this, R.layout.pause_tip_item, null);
        LinearLayout resumeLayout = (LinearLayout) contentView.findViewById(R.id.llllllll);
        resumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogWindow.setContentView(contentView);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);


    }

    /**
     * Type 0 offers continue or exit, and exit submits the latest batch before finishing. Other
     * types confirm first; type 7 then finishes without saving, and every other type saves through
     * saveNextDo and finishes only when the save succeeds. isUserSave is raised before leaving so
     * onPause adds no second save.
     */
    @Override
    public void onBackPressed() {
        //没有做过题时直接退出
        if (!isDo) {
            finish();
            return;
        }
        if (type == 0) {
            showSubmitDialog(1);//弹出选择退出与继续选项。
        } else {
            LikeIosDialog dialog = null;
            String string = "确定要退出练习么？";
            if (type == 2) {
                string += "退出后未完成的练习会保存在练习历史中";
            }
            dialog = new LikeIosDialog(this, string, true);
            dialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {

                @Override
                public void onCertainButtonClick() {
                    if (type == 7) {
                        isUserSave = true;
                        finish();
                    } else {
                        isUserSave = true;
                        showLoading(ExerciseDoActivity.this, "请稍等");
                        saveNextDo(true);
                    }
                }

                @Override
                public void onCancleButtonClick() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Requires myExercise to be non-null; onPause and the autosave ticker check this before
     * calling. Answers are keyed by list index and null entries are skipped, so a list [A, null,
     * C] produces the keys "0" and "2". The map is then sent as one fastjson string.
     */
    private void saveNextDo(final boolean isShowFinish) {

        LogUtils.LOGE("TAG", "保存题目");
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        HashMap<String, Object> arrAnswer = new HashMap<>();
        for (int i = 0; i < timuList.size(); i++) {
            ExerciseTimu timu = timuList.get(i);
            if (timu != null) {
                HashMap<String, String> answers = new HashMap<>();
                answers.put("timuId", String.valueOf(timu.getId()));
                answers.put("answer", timu.getUserAnswer());
                arrAnswer.put(String.valueOf(i), answers);
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("exerciseId", myExercise.getId());
        params.put("arrAnswer", JSON.toJSONString(arrAnswer));
        params.put("version", 1);

        ExerciseTimu timu = getTimu();
        if (timu != null) {
            params.put("position", timu.getPosition());
        }

        String url = "quiz/exercise/" + myExercise.getId() + "/nextDo";
        mobileApiClient.sendNormalRequest(Request.Method.POST, Urls.getExerciseNextDoUrl(myExercise.getId()), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.getInt("code") == 0) {
                    // Only type 1 keeps resume data. Off the last page it stores the current
                    // question's position for this category; on the last page it deletes the
                    // record, and then the tree refresh event is posted either way. On a non-zero
                    // code nothing is saved and the activity stays open.
                    if (type == 1) {

                        if (pager.getCurrentItem() != (timuList.size() - 1)) {
                            CateBeanSaveUtils.saveCateId(ExerciseDoActivity.this, mCateId, timu.getPosition());
                        } else {
                            CateBeanSaveUtils.delCateId(ExerciseDoActivity.this, mCateId);
                        }
                        EventBus.getDefault().post(new UpdateTreeBean(true));
                    }
                    if (isShowFinish) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Any successful result whose extras carry doSubmit closes this screen, for example a return
     * from an answer sheet that submitted the paper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("doSubmit")) {
                finish();
            }
        }
    }

    /**
     * flag 0 comes from the page-scroll gesture: continue submits the latest batch and then draws
     * the next. flag 1 comes from the back button: continue only closes the dialog. Exit submits
     * the latest batch and finishes in both cases.
     */
    private void showSubmitDialog(final int flag) {
        LikeIosDialog dialog = new LikeIosDialog(this, "是否继续练习", true);
        dialog.setCancleButtonText("退出");
        dialog.setCertainButtonText("继续");
        dialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
            @Override
            public void onCertainButtonClick() {
                if (flag == 0) {
                    showLoading(ExerciseDoActivity.this, "请稍等");
                    doSubmit(examinationsInfoList.size() - 1, false);
                }
            }

            @Override
            public void onCancleButtonClick() {
                doSubmit(examinationsInfoList.size() - 1, true);

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Raises isUserSave first so a pause during the exit does not also save. An index outside the
     * list, such as -1 for an empty list, or an entry already submitted, only hides the loading
     * view and finishes if asked; an entry lacking its questions or exercise does the same.
     */
    private void doSubmit(final int position, final boolean isFinish) {
        isUserSave = true;
        if (position < 0 || position >= examinationsInfoList.size() || examinationsInfoList.get(position).isSubmit()) {
            hideLoading();
            if (isFinish) {
                finish();
            }
            return;
        }
        ExaminationsInfo examinationsInfo = examinationsInfoList.get(position);
        if (examinationsInfo.getExerciseTimuList() == null || examinationsInfo.getExercise() == null) {
            hideLoading();
            if (isFinish) {
                finish();
            }
            return;
        }
        // 组装答案
        HashMap<String, Object> arrAnswer = new HashMap<>();
        for (int i = 0; i < examinationsInfo.getExerciseTimuList().size(); i++) {
            ExerciseTimu timu = examinationsInfo.getExerciseTimuList().get(i);

            if (timu != null) {

                HashMap<String, String> answers = new HashMap<>();
                answers.put("timuId", String.valueOf(timu.getId()));
                answers.put("answer", timu.getUserAnswer());
                arrAnswer.put(String.valueOf(i), answers);
            }
        }
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("exerciseId", examinationsInfo.getExercise().getId());
        params.put("arrAnswer", JSON.toJSONString(arrAnswer));
        params.put("version", 1);
        String url = "quiz/exercise/" + examinationsInfo.getExercise().getId() + "/submit";
        mobileApiClient.sendNormalRequest(Request.Method.POST, Urls.getExerciseSubmitUrl(examinationsInfo.getExercise().getId()), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                // On success the category's resume record is dropped, the entry is marked
                // submitted, and the activity then either finishes or draws the next batch. On
                // failure it finishes only when asked, so the continue path simply stays on the
                // current page.
                if (response.getInt("code") == 0) {
                    //完成后，删除这张卷子的记录
                    CateBeanSaveUtils.delCateId(ExerciseDoActivity.this, mCateId);
                    EventBus.getDefault().post(new UpdateTreeBean(true));
                    examinationsInfoList.get(position).setSubmit(true);
                    if (isFinish) {
                        finish();
                    } else {
                        toDoNext();
                    }
                } else {
                    if (isFinish) {
                        finish();
                    }
                }

            }

        });

    }

    /**
     * 弹出系统设置界面的popWindow
     */
    private void showPopWindow() {
        // Needs a loaded exercise. A fresh content view is inflated each time, but the popup is
        // created once and its content is swapped before showing.
        if (myExercise == null) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.more_item_select, null);
        // 设置按钮的点击事件

        if (popupWindow == null) {
            popupWindow = new PopupWindow(
                    contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        }
        final TextView tvSmallSize = (TextView) contentView.findViewById(R.id.tv1);
        final TextView tvMiddleSize = (TextView) contentView.findViewById(R.id.tv2);
        final TextView tvLargeSize = (TextView) contentView.findViewById(R.id.tv3);

        // Each size option saves the choice in typeSize, resizes the visible page, highlights
        // itself in red and posts ChangeTextBean for other subscribers.
        tvSmallSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSize = smallTextSize;
                changeTextSize(typeSize);
                tvSmallSize.setTextColor(getResources().getColor(R.color.red_color));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                EventBus.getDefault().post(new ChangeTextBean(smallTextSize));

            }
        });
        tvMiddleSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSize = middleTextSize;
                changeTextSize(typeSize);
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.red_color));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));

                EventBus.getDefault().post(new ChangeTextBean(middleTextSize));
            }
        });
        tvLargeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSize = largerTextSize;
                changeTextSize(typeSize);
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                EventBus.getDefault().post(new ChangeTextBean(largerTextSize));
            }
        });
        // The initial highlight follows the app's stored size code: 1 small, 2 middle, 3 large.
        // Any other value leaves the default colours.
        switch (ExamApplication.getApp().getExamTextSize()) {
            case 1://smallTextSize
                tvSmallSize.setTextColor(getResources().getColor(R.color.red_color));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                break;

            case 2://middle
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.red_color));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                break;
            case 3://larger
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                break;
            default:
                break;
        }
        RelativeLayout shareLayout = (RelativeLayout) contentView.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View view) {

            }
        });
        loved = (ImageView) contentView.findViewById(R.id.loved);
        // The favourite icon reflects timuList at currentPosition, which must be inside the list;
        // a favorite value of 1 shows the filled icon.
        boolean isLove = timuList.get(currentPosition).getFavorite() == 1;
        setIsLoved(isLove);
        RelativeLayout loveRelayout = ((RelativeLayout) contentView.findViewById(R.id.love_relayout));
        loveRelayout.setOnClickListener(new View.OnClickListener() {//收藏
            @Override
            public void onClick(View v) {
                doFav();
            }
        });
        RelativeLayout rootItem = (RelativeLayout) contentView.findViewById(R.id.root_item);
        rootItem.setOnClickListener(new View.OnClickListener() {//关闭弹框
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touchability so that a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.setContentView(contentView);// 设置popwindow的布局界面
        popupWindow.setFocusable(true);
        // On API level 24 the popup is placed manually at the header's bottom edge. For example, a
        // header at screen y 72 with height 120 puts the popup at y 192.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {//非7.0
            popupWindow.showAsDropDown(header_layout);
        } else {//7.0适配
            int[] location = new int[2];
            header_layout.getLocationOnScreen(location);
            int screenX = location[0];//获取控件在屏幕中的X坐标
            int screenY = location[1];//获取控件在屏幕中的Y坐标
            popupWindow.showAtLocation(header_layout, Gravity.NO_GRAVITY, 0, screenY + header_layout.getHeight());

        }
    }

    /**
     * loved is bound only once the popup has been shown, so calls made before that change nothing.
     */
    public void setIsLoved(boolean isLove) {
        if (loved != null) {
            if (isLove) {
                loved.setImageResource(R.mipmap.soucang2);
            } else {
                loved.setImageResource(R.mipmap.soucang_gray);
            }
        }
    }

    /**
     * The position and question are captured before the request, so a page change while it is in
     * flight still updates the question that was tapped. The server's result is the new state,
     * where 1 means favourited, and the loading view is shown after the request is queued and
     * hidden by the response.
     */
    @Override
    protected void doFav() {
        //获取当前要收藏的试题
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        final int position = currentPosition;
        final ExerciseTimu timu = timuList.get(currentPosition);
        Map<String, Object> params = new HashMap<>();
        params.put("timuId", timu.getId());
        String url = Urls.getFavoriteToggleUrl(timu.getId());
        mobileApiClient.sendNormalRequest(Request.Method.POST, url, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.getInt("code") == 0) {
                    int result = data.getInt("result");
                    timu.setFavorite(result);
                    timuList.set(position, timu);
                    boolean isLove = result == 1;
                    setIsLoved(isLove);

                }

            }
        });
        showLoading(ExerciseDoActivity.this, "请稍等");

    }

    /**
     * The parameter is a size code and hides the activity's type field. Codes outside 1 to 3,
     * including the unset typeSize of 0, are ignored, and only the visible page is resized here.
     */
    private void changeTextSize(int type) {
        if (type == smallTextSize || type == middleTextSize || type == largerTextSize) {
            int currentPosition = pager.getCurrentItem();
            Fragment fragment = adapter.getItem(currentPosition);
            if (fragment instanceof TaotiDoFragment) {
                ((TaotiDoFragment) fragment).changeTextSize(type);
            } else if (fragment instanceof TimuDoFragment) {
                ((TimuDoFragment) fragment).changeTextSize(type);
            }

        }
    }

    /**
     * These codes match the values read from ExamApplication.getExamTextSize in showPopWindow.
     */
    private int smallTextSize = 1;
    private int middleTextSize = 2;
    private int largerTextSize = 3;


    //弹出草稿纸
    private void showDraught(View v) {

        View view = View.inflate(
                this, R.layout.draught_view_item, null);
        final PopupWindow mPopupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //*动态添加*
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.container);

        //创建高级画板类
        final DraughtMoveView advancedDoodleView = new DraughtMoveView(this);

        //去除原来画板以防多次添加报错
        linearLayout.removeAllViews();

        //将画板添加到容器类
        linearLayout.addView(advancedDoodleView);


        LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back_layout);
        LinearLayout restLayout = (LinearLayout) view.findViewById(R.id.rest_layout);

        LinearLayout clearLayout = (LinearLayout) view.findViewById(R.id.clear_layout);
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.clear();
            }
        });

        restLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.remuse();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.undo();
            }
        });

        LinearLayout closeLayout = (LinearLayout) view.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });


        //设置PopupWindow为透明
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);


        // Same placement rule as the settings popup: drop-down below the header, except on API
        // level 24, which uses the header's bottom edge on screen.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {//非7.0
            mPopupWindow.showAsDropDown(header_layout);
        } else {
            //7.0适配
            int[] location = new int[2];
            header_layout.getLocationOnScreen(location);
            int screenX = location[0];//获取控件在屏幕中的X坐标
            int screenY = location[1];//获取控件在屏幕中的Y坐标

            mPopupWindow.showAtLocation(header_layout, Gravity.NO_GRAVITY, 0, screenY + header_layout.getHeight());
        }
    }

    /**
     * Every pause saves progress once an exercise is loaded, unless a save or submit on exit has
     * already started. It also stops the timer, so onResume shows the pause overlay.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (!isUserSave && myExercise != null) {
            saveNextDo(false);//未操作手动退出时保存试题
        }
        if (chron_view != null && timer_pause_iv != null) {
            //定时器停止
            chron_view.stop();
            timer_pause_iv.setImageResource(R.mipmap.ic_base_play);
            // Raised even when the user had already paused by hand, so the next onResume always
            // shows the overlay, and dismissing it restarts the chronometer.
            isTimeStop = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the flag is still false, so no overlay appears.
        if (isTimeStop) {
            //弹出暂停dialog，关闭后定时器继续跑
            pauseDati();
            isTimeStop = false;
        }
    }

    //模拟考试当前剩余考试时间，单位是：秒。
    private int countDown = 0;

    /**
     * 开启模拟考试定时器
     */
    private void startMockTime() {
        // countDown holds the remaining mock-exam seconds from the extras. The timer thread
        // subtracts one every second, starting at once, and posts messages to mHandler so the
        // dialog and submit run on the main thread. From 3600 the warning fires after 2700 ticks
        // at 900 and the submit at 0; the equality checks make each fire once even though ticking
        // continues after zero.
        if (countDown > 1) {
            mMockTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countDown--;
                    LogUtil.e("TAG", "做试卷倒计时：" + countDown);
                    if (countDown == (15 * 60)) {
                        //剩余15分钟,需要提示
                        mHandler.sendEmptyMessage(SHOW_COUNTDOWN_DIALOG);
                    } else if (countDown == 0) {
                        //时间到，自动交卷
                        mHandler.sendEmptyMessage(DO_SUBMIT_EXERCISE);
                    }
                }
            }, 0, 1000);//1秒定时器；
        }
    }

    /**
     * Cancelled in onDestroy; it runs on its own thread until then.
     */
    private Timer mMockTimer = new Timer();

    /**
     * 模拟考试
     */
    private static final int SHOW_COUNTDOWN_DIALOG = 0x01;
    private static final int DO_SUBMIT_EXERCISE = 0x02;
    /**
     * Last size code picked in the settings popup; 0 until the user picks one.
     */
    int typeSize = 0;
    /**
     * Created while the activity is constructed, so it handles messages on the main thread's
     * looper. SHOW_COUNTDOWN_DIALOG shows the 15-minute warning, and DO_SUBMIT_EXERCISE submits
     * the latest batch and finishes when the time runs out.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_COUNTDOWN_DIALOG:
                    DialogUtils.showTipsDialog(ExerciseDoActivity.this,
                            "距离考试结束还有15分钟,请抓紧时间答题，考试时间结束后，会自动收卷的哦");
                    break;
                case DO_SUBMIT_EXERCISE:
                    doSubmit(examinationsInfoList.size() - 1, true);
                    showLoading(ExerciseDoActivity.this, "请稍等");

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Both timers are stopped so no save request or exam tick is started for a destroyed
        // activity.
        mMockTimer.cancel();
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Autosave ticker: it runs for up to 24 hours and ticks every 2 minutes, and each tick saves
     * progress once an exercise is loaded. Its onFinish does nothing.
     */
    CountDownTimer countDownTimer = new CountDownTimer(24 * 3600 * 1000, 2 * 60 * 1000) {
        /**
         * 计时过程显示
         * @param millisUntilFinished
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //保存
            LogUtils.LOGE("TAG", "保存题目倒计时" + millisUntilFinished);
            //执行保存操作
            if (myExercise != null) {
                saveNextDo(false);
            }
        }

        /**
         * 计时完毕的方法
         */
        @Override
        public void onFinish() {
        }
    };

    /**
     * Main-thread EventBus handler for ChangeTextBean, the event the settings popup posts; its
     * body is empty, so the visible page is resized only through changeTextSize(int).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTextSize(ChangeTextBean textBean) {
    }

}
