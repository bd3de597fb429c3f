/*
 * Shows the questions of a finished exercise one per page in a ViewPager, each built with its
 * answer shown from the start, plus header controls for the answer sheet, text size and favorites.
 * onCreate reads the exercise, question list, type and start position from the intent extras,
 * wires the header, then calls loadData, which builds one fragment per question, attaches the
 * adapter and jumps to the start page. The sheet icon stores a trimmed JSON copy of the questions
 * in ConfigManager and opens SheetActivity. The right icon toggles a popup whose size labels
 * resize the current page and post a ChangeTextBean, and whose favorite row toggles the current
 * question's favorite state on the server.
 */
package com.belriro.gwy;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.belriro.adapter.TaotiDoneFragment;
import com.belriro.adapter.TimuDoneFragment;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试题目详解
 *
 */
public class ExerciseDoneActivity extends ExerciseBaseActivity {
    /**
     * Read from the "exercise" extra; while it stays null, loadData builds no fragments, adapter
     * or timer.
     */
    private Exercise myExercise = null;
    /**
     * Taken from the "type" extra and 0 when absent; 1001 makes timuListBase the same list as
     * timuList, and 998 hides the sheet icon and disables its click.
     */
    private int type;
    /**
     * Both times are in seconds and are multiplied by 1000 before reaching the timer views; a use
     * time of 90 puts the chronometer base 90000 ms before now, so it starts at 01:30.
     */
    private int exerciseUseTime = 0;
    private int exerciseLeftTime = 0;
    private ImageView back_iv;
    private ImageView header_image, header_right_iv;
    private ImageButton btn_expand;
    private ImageView loved;
    CountdownView mCountdownView; // 倒计时
    Chronometer mChronometer; // 计时器
    private TextView mTvSmallSize;
    private TextView mTvMiddleSize;
    private TextView mTvLargeSize;
    PopupWindow popupWindow;
    RelativeLayout header_layout;

    /**
     * Set to timuList.size() in loadData and used as the loop bound in initAdapter.
     */
    int TOTAL = 0;
    /**
     * Chooses which timer loadData starts; when both flags are true, the countdown wins and the
     * chronometer is skipped.
     */
    private boolean hasCountDown = false;

    private CountdownView countdown_view;
    /**
     * Found by the same id as mChronometer, so both fields refer to one view.
     */
    private Chronometer chron_view;
    private boolean hasChron = false;

    /**
     * The values 1, 2 and 3 are the only codes changeTextSize acts on and the ones the popup
     * highlights.
     */
    private int smallTextSize = 1;// 小字体
    private int middleTextSize = 2;// 中字体
    private int largerTextSize = 3;// 大字体

    /**
     * Last size picked in the popup.
     */
    int typeSize = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_done);
        setTintColor(this, 3);

        // Each key is read only when present, so a missing key leaves the field at its default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("exercise"))
                myExercise = extras.getParcelable("exercise");
            if (extras.containsKey("timus")) {
                timuList = extras.getParcelableArrayList("timus");
            }
            if (extras.containsKey("type")) {
                type = extras.getInt("type");
                if (type == 1001) {
                    // Plain reference assignment, so both fields then point to one list.
                    this.timuListBase = timuList;
                }
            }
            if (extras.containsKey("position"))
                currentPosition = extras.getInt("position");
        }

        initializeView();

        // Both timers start hidden; loadData reveals one of them only if its flag is set.
        mCountdownView = findViewById(R.id.header_time);
        mCountdownView.setVisibility(View.GONE);

        header_layout=findViewById(R.id.toolbar_layout);
        mChronometer = findViewById(R.id.chron_view);
        mChronometer.setVisibility(View.GONE);

        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        header_image = findViewById(R.id.header_image);
        header_right_iv = findViewById(R.id.header_right_iv);
        header_right_iv.setVisibility(View.VISIBLE);
        // Tapping the icon again while the popup is showing closes it instead of reopening it.
        header_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopWindow();
                }
            }
        });
        header_image.setImageResource(R.mipmap.ic_base_sheet);
        header_image.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);
        header_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 998) return;

                Bundle bundle = new Bundle();
                bundle.putParcelable("exercise", myExercise);
                // The copy is taken before clear() because timuListBase may be the very same list
                // as timuList, and clearing first would then empty the source as well.
                if (!timuListBase.isEmpty()) {
                    List<ExerciseTimu> baseCopy = new ArrayList<>(timuListBase);
                    timuList.clear();
                    timuList.addAll(baseCopy);
                }
                // Builds fresh objects carrying only id, user answer, mark flag, order, result and
                // position; every other field keeps a new object's default in the stored JSON.
                List<ExerciseTimu> sheetTimus = new ArrayList<>();
                for (int i = 0; i < timuList.size(); i++) {
                    ExerciseTimu timu = new ExerciseTimu();
                    timu.setId(timuList.get(i).getId());
                    timu.setUserAnswer(timuList.get(i).getUserAnswer());
                    timu.setBiaoji(timuList.get(i).isBiaoji());
                    timu.setTixu(timuList.get(i).getTixu());
                    timu.setResult(timuList.get(i).getResult());
                    timu.setPosition(timuList.get(i).getPosition());
                    sheetTimus.add(timu);
                }
                // The question list travels through ConfigManager as JSON, while only the exercise
                // and type ride in the bundle.
                ConfigManager.instance().setTimuList(new Gson().toJson(sheetTimus));
                bundle.putInt("type", type);
                SysUtils.startAct(ExerciseDoneActivity.this,
                        new SheetActivity(), bundle, true);
            }
        });
        // For type 998, an empty title replaces the sheet icon.
        if (type == 998) {
            header_image.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText("");
        }

        countdown_view = findViewById(R.id.countdown_view);
        chron_view = findViewById(R.id.chron_view);

        // Runs last because it uses the pager and timer views found above.
        loadData();
    }

    /**
     * EventBus handler on the main thread; a null event is ignored, and the size code is passed on
     * to the private overload. The popup posts this same event after resizing the page directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTextSize(final ChangeTextBean textBean) {
        if (null != textBean)
            changeTextSize(textBean.getType());
    }

    /**
     * 获取题目的类型
     */
    public int getType() {
        return type;
    }

    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.more_item_select, null);
        // The window is created once, on the first call. Later calls reuse it and inflate a fresh
        // content view, which is swapped in below; the three size labels come from that view.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(contentView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, false);
        }
        // The labels are looked up again on every call so that their listeners and colors act on
        // the content view that is about to be shown.
        mTvSmallSize = contentView.findViewById(R.id.tv1);
        mTvMiddleSize = contentView.findViewById(R.id.tv2);
        mTvLargeSize = contentView.findViewById(R.id.tv3);
        mTvSmallSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each label applies its size to the current page, marks itself red and the other
                // two black, then posts the size code for other subscribers.
                typeSize = smallTextSize;
                changeTextSize(typeSize);
                mTvSmallSize.setTextColor(getResources().getColor(R.color.red_color));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                EventBus.getDefault().post(new ChangeTextBean(smallTextSize));
            }
        });
        mTvMiddleSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typeSize = middleTextSize;
                changeTextSize(typeSize);
                mTvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.red_color));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                EventBus.getDefault().post(new ChangeTextBean(middleTextSize));
            }
        });
        mTvLargeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSize = largerTextSize;
                changeTextSize(typeSize);
                mTvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                EventBus.getDefault().post(new ChangeTextBean(largerTextSize));
            }
        });
        // Highlights the size stored app-wide; any value other than 1 to 3 leaves the colors from
        // the layout.
        switch (ExamApplication.getApp().getExamTextSize()) {
            case 1:
                mTvSmallSize.setTextColor(getResources().getColor(R.color.red_color));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                break;
            case 2:
                mTvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.red_color));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                break;
            case 3:
                mTvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                break;
        }

        RelativeLayout share_rl = contentView
                .findViewById(R.id.share_layout);
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loved = contentView.findViewById(R.id.loved);
        // The heart reflects the current question only when currentPosition is within the list; a
        // favorite value of 1 means favorited.
        if (currentPosition < timuList.size()) {
            boolean isLoved = timuList.get(currentPosition).getFavorite() == 1;
            setIsLoved(isLoved);
        }
        RelativeLayout love_rl = contentView
                .findViewById(R.id.love_relayout);
        love_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFav();
            }
        });
        RelativeLayout root_item = contentView
                .findViewById(R.id.root_item);
        // A tap on the content's root row closes the popup.
        root_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });
        // Outside touches dismiss the window, and the background drawable is what lets those
        // touches reach the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        // On Android 7.0 the window is placed by screen position: y is the header's top on screen
        // plus its height, so a header at y 72 and 168 px tall puts the popup at y 240. x is read,
        // but 0 is passed as the horizontal offset.
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(header_layout);
        } else {
            //兼容android 7.0
            int[] private_location = new int[2];
            header_layout.getLocationOnScreen(private_location);
            int x = private_location[0];
            int y = private_location[1];
            popupWindow.showAtLocation(header_layout, Gravity.NO_GRAVITY, 0, y + header_layout.getHeight());
        }
    }

    /**
     * Does nothing until the popup has been shown once, because the heart view comes from the
     * popup's content.
     */
    public void setIsLoved(boolean isLoved) {
        if (loved == null)
            return;
        if (isLoved) {
            loved.setImageResource(R.mipmap.soucang2);
        } else {
            loved.setImageResource(R.mipmap.soucang_gray);
        }
    }

    @Override
    protected void doFav() {
        MobileApiClient client = new MobileApiClient(this);
        // Position and question are captured at call time, so a response that arrives after a page
        // change still updates the question that was tapped.
        final int position = currentPosition;
        final ExerciseTimu timu = timuList.get(currentPosition);
        Map<String, Object> bodyParams = new HashMap<String, Object>();
        bodyParams.put("timuId", timu.getId());
        client.sendNormalRequest(Request.Method.POST,
                Urls.getFavoriteToggleUrl(timu.getId()), bodyParams,
                new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject responseHeader,
                                               JSONObject bodyResult) throws JSONException {
                        hideLoading();
                        // The loading indicator is hidden for every response, but the favorite
                        // value and icon change only when the code is 0; the server's result
                        // becomes the new favorite value, where 1 shows the filled heart.
                        if (responseHeader.getInt("code") == 0) {
                            // success
                            int result = bodyResult.getInt("result");
                            timu.setFavorite(result);
                            timuList.set(position, timu);
                            setIsLoved(result == 1);
                        }
                    }
                });
        // Shown after the request is queued; the response handler hides it.
        showLoading(this, "请稍等");
    }

    /**
     * 改变当前页题目的字体大小
     *
     * @param type
     */
    private void changeTextSize(int type) {
        // Acts only on codes 1 to 3 and only on the fragment at the pager's current item, which
        // must be one of the two done-fragment types; any other fragment is left unchanged.
        if (type == 1 || type == 2 || type == 3) {
            int page = pager.getCurrentItem();
            Fragment fragment = adapter.getItem(page);
            if (fragment instanceof TaotiDoneFragment) {
                TaotiDoneFragment f = (TaotiDoneFragment) fragment;
                f.changeTextSize(type);
            } else if (fragment instanceof TimuDoneFragment) {
                TimuDoneFragment f = (TimuDoneFragment) fragment;
                f.changeTextSize(type);
            }
        }
    }

    protected void loadData() {
        // Without an exercise, the adapter and timers are skipped, but updateView still runs, so
        // an empty list still gets the empty view.
        if (myExercise != null) {
            exerciseUseTime = myExercise.getUseTime();
            exerciseLeftTime = myExercise.getLeftTime();
            TOTAL = timuList.size();

            initAdapter();

            if (hasCountDown) {
                toolbarTitle.setVisibility(View.GONE);
                countdown_view.setVisibility(View.VISIBLE);
                // The left time in seconds becomes milliseconds, so 600 starts a ten-minute
                // countdown.
                countdown_view.start(exerciseLeftTime * 1000); // 开始
            } else if (hasChron) {
                toolbarTitle.setVisibility(View.GONE);
                chron_view.setVisibility(View.VISIBLE);
                // Setting the base in the past makes the chronometer resume from the time already
                // used rather than from zero.
                chron_view.setBase(SystemClock.elapsedRealtime() - exerciseUseTime * 1000);
                chron_view.start();
            }
        }
        updateView();
    }

    private void updateView() {
        setView();

        // The jump to the start position happens only when there is at least one question.
        if (timuList.size() > 0) {
            pager.setCurrentItem(currentPosition);
            updatePosition(currentPosition);
        }
    }

    private void initAdapter() {
        // Each question's position is set to its list index. A null entry gets no page, so after
        // it the page index and the list index no longer match.
        for (int i = 0; i < TOTAL; i++) {
            ExerciseTimu et = timuList.get(i);
            if (et != null) {
                et.position = i;
                timuList.set(i, et);

                TimuSetting settings = new TimuSetting();
                // Every page opens with its answer already visible.
                settings.setInitShowAnswer(true);
                // A positive parent id selects TaotiDoneFragment; any other value selects
                // TimuDoneFragment.
                if (et.getParentId() > 0) {
                    fragments.add(TaotiDoneFragment.newInstance(myExercise,
                            et, settings));
                } else {
                    fragments.add(TimuDoneFragment.newInstance(myExercise, et,
                            settings, false));
                }
            }
        }
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to seven pages on each side of the current one alive.
        pager.setOffscreenPageLimit(7);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each newly selected page gets the app-wide text size, because earlier size
                // changes reached only the page that was current then.
                changeTextSize(ExamApplication.getApp().getExamTextSize());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setView() {
        // An empty list shows the empty view; otherwise the result view is shown.
        if (timuList.size() < 1) {
            showEmptyView();
        } else {
            showResultView();
        }
    }

}
