/*
 * Shows a read-only review of a set of exercise questions, one pager page per question with its
 * answer shown, and a header that opens an answer sheet or a popup for text size and favorites.
 * onCreate reads the exercise, the question list, the type and the start position from the intent
 * extras, registers with EventBus and wires the header. It then calls loadData, which builds the
 * pages through initAdapter and jumps to the start page through updateView. Size changes come from
 * the popup or as ChangeTextBean events and go to the current page, and each page selection
 * applies the app-wide size again. The favorite toggle sends a request and writes the returned
 * flag back into timuList and the popup icon.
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
import android.widget.LinearLayout;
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
import com.belriro.entity.EventTimu;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.NoteReplyBean;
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

public class ExerciseNoteActivity extends ExerciseBaseActivity {
    RelativeLayout header_layout;
    Chronometer mChronometer;
    CountdownView mCountdownView;
    private ImageView header_image,back_iv;
    private ImageView header_right_iv;

    private TextView mTvSmallSize, mTvMiddleSize, mTvLargeSize;
    private ImageView loved;
    PopupWindow popupWindow;

    private Exercise myExercise = null;
    /**
     * Seconds already spent on the exercise; loadData multiplies this by 1000 to backdate the
     * chronometer base.
     */
    private int exerciseUseTime = 0;
    /**
     * Seconds left on the exercise; loadData multiplies this by 1000 for the countdown, so 90
     * starts it at 90000 ms.
     */
    private int exerciseLeftTime = 0;

    /**
     * Number of questions in timuList when loadData runs; initAdapter builds pages for indexes 0
     * to TOTAL - 1.
     */
    int TOTAL = 0;
    private boolean hasCountDown = false;
    private boolean hasChron = false;
    private CountdownView countdown_view;
    private Chronometer chron_view;
    /**
     * Size codes 1, 2 and 3. changeTextSize ignores any other value, and showPopWindow highlights
     * the option that matches the same code read from the app setting.
     */
    private int smallTextSize = 1;
    private int middleTextSize = 2;
    private int largerTextSize = 3;
    /**
     * Last size chosen in the popup; it stays 0 until a size option is tapped.
     */
    int typeSize = 0;


    /**
     * Holds the last plain question page built by initAdapter, not the page on screen.
     */
    private TimuDoneFragment timuDoneFragment;
    /**
     * Comes from the "type" extra and is 0 when that extra is absent; 998 hides and disables the
     * sheet button, and 1001 makes both question lists one list.
     */
    private int type;
    private ImageButton btn_expand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_done);
        setTintColor(this, 3);

        // Each extra is optional, and a missing one leaves its field as it was.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("exercise")) {
                myExercise = extras.getParcelable("exercise");
            }
            if (extras.containsKey("timus")) {
                timuList = extras.getParcelableArrayList("timus");
            }
            if (extras.containsKey("type")) {
                type = extras.getInt("type");
                // Only for type 1001 does timuListBase share the same list as timuList. The sheet
                // button later copies timuListBase back into timuList, and skips that copy in
                // this case because both names refer to one list.
                if (type == 1001) {
                    timuListBase = timuList;
                }
            }
            if (extras.containsKey("position")) {
                currentPosition = extras.getInt("position");
            }
        }

        // The check matters because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initializeView();
        // Both timer views start hidden; loadData shows one only when its flag is set.
        mCountdownView = (CountdownView) findViewById(R.id.header_time);
        mCountdownView.setVisibility(View.GONE);
        header_layout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        mChronometer = (Chronometer) findViewById(R.id.chron_view);
        mChronometer.setVisibility(View.GONE);

        back_iv = (ImageView) findViewById(R.id.back_iv);
         back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        header_image = (ImageView) findViewById(R.id.header_image);
        header_right_iv = (ImageView) findViewById(R.id.header_right_iv);
        header_right_iv.setVisibility(View.VISIBLE);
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
        header_image.setImageResource(R.drawable.tk_sheet);
        header_image.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);
        header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 998) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("exercise", myExercise);
                // If the base list is empty, timuList is left as it is.
                if (timuListBase != timuList && !timuListBase.isEmpty()) {
                    timuList.clear();
                    timuList.addAll(timuListBase);
                }

                // The sheet gets light copies that hold only id, user answer, mark, order, result
                // and position, stored as JSON through ConfigManager. The full list and biaojiMap
                // go out as a sticky event, so SheetActivity can still receive them after it
                // starts and registers.
                List<ExerciseTimu> sheetTimus = new ArrayList<>();
                for (int i = 0; i < timuList.size(); i++) {
                    ExerciseTimu e = new ExerciseTimu();
                    e.setId(timuList.get(i).getId());
                    e.setUserAnswer(timuList.get(i).getUserAnswer());
                    e.setBiaoji(timuList.get(i).isBiaoji());
                    e.setTixu(timuList.get(i).getTixu());
                    e.setResult(timuList.get(i).getResult());
                    e.setPosition(timuList.get(i).getPosition());
                    sheetTimus.add(e);
                }
                ConfigManager.instance().setTimuList(new Gson().toJson(sheetTimus));
                EventBus.getDefault().postSticky(new EventTimu(biaojiMap, timuList));
                bundle.putInt("type", type);
                SysUtils.startAct(ExerciseNoteActivity.this, new SheetActivity(), bundle, true);
            }
        });

        // For type 998 the sheet icon gives way to an empty title, matching the early return in
        // its click handler.
        if (type == 998) {
            header_image.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText("");
        }
        countdown_view = (CountdownView) findViewById(R.id.countdown_view);
        chron_view = (Chronometer) findViewById(R.id.chron_view);
        // loadData runs last because it uses countdown_view and chron_view, which are found just
        // above.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTextSize(ChangeTextBean eventBean) {
        if (eventBean != null) {
            changeTextSize(eventBean.getType());
        }
    }

    /**
     * This reload goes to the page currently showing, and only when that page is a plain
     * question page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNoteReply(NoteReplyBean eventBean) {
        if (eventBean != null) {
            Fragment fragment = adapter.getItem(pager.getCurrentItem());
            if (fragment instanceof TimuDoneFragment) {
                ((TimuDoneFragment) fragment).timuView.getBijiHttp(true, eventBean.isReply());
            }
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Builds the popup with three size options, a favorite toggle and a share row. The PopupWindow
     * object is created once and reused, but its layout is inflated again on every call and set as
     * the content, so the listeners and the loved icon always belong to the newest layout.
     */
    private void showPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.more_item_select, null);
        if (null == popupWindow) {
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, false);
        }
        mTvSmallSize = (TextView) view.findViewById(R.id.tv1);
        mTvMiddleSize = (TextView) view.findViewById(R.id.tv2);
        mTvLargeSize = (TextView) view.findViewById(R.id.tv3);
        mTvSmallSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the size to the current page and records it, then posts the same code.
                // This activity is registered, so the event also reaches
                // changeTextSize(ChangeTextBean) here, as well as any other subscriber.
                changeTextSize(typeSize = smallTextSize);
                mTvSmallSize.setTextColor(getResources().getColor(R.color.red_color));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                EventBus.getDefault().post(new ChangeTextBean(smallTextSize));
            }
        });

        mTvMiddleSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTextSize(typeSize = middleTextSize);
                mTvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.red_color));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                EventBus.getDefault().post(new ChangeTextBean(middleTextSize));
            }
        });

        mTvLargeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTextSize(typeSize = largerTextSize);
                mTvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                mTvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                EventBus.getDefault().post(new ChangeTextBean(largerTextSize));

            }
        });

        // Highlights the option that matches the saved app size; any value other than 1, 2 or 3
        // leaves all three options in their layout color.
        int textSize = ExamApplication.getApp().getExamTextSize();
        switch (textSize) {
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

        RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        loved = (ImageView) view.findViewById(R.id.loved);
        // If currentPosition is outside timuList, for example when the list is empty, the icon
        // shows as not favorited.
        boolean isLoved = currentPosition >= 0 && currentPosition < timuList.size()
                && timuList.get(currentPosition).getFavorite() == 1;
        setIsLoved(isLoved);

        RelativeLayout loveLayout = (RelativeLayout) view.findViewById(R.id.love_relayout);
        loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFav();
            }
        });
        // Tapping the popup's root area closes it.
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.root_item);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // Outside-touch dismissal is set together with a background drawable, because PopupWindow
        // relies on a background to handle outside touches.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // On Android N the popup is placed directly below the header by screen position: y is the
        // header's top plus its height, so a header at y 75 with height 150 puts the popup's top
        // at 225. On other versions it is shown as a drop-down anchored to the header.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(header_layout);
        } else {
            int[] location = new int[2];
            header_layout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popupWindow.showAtLocation(header_layout, Gravity.NO_GRAVITY, 0, y + header_layout.getHeight());
        }
    }

    /**
     * Does nothing until showPopWindow has found the icon, so calls made before the popup first
     * opens change no icon.
     */
    public void setIsLoved(final boolean isLoved) {
        if (loved != null) {
            if (isLoved) {
                loved.setImageResource(R.mipmap.soucang2);
            } else {
                loved.setImageResource(R.mipmap.soucang_gray);
            }
        }
    }

    @Override
    protected void doFav() {
        MobileApiClient client = new MobileApiClient(this);
        // timu and its index are read before the request goes out. When the reply arrives, the
        // reply is written back at that index, even if the user swiped meanwhile.
        final int position = currentPosition;
        final ExerciseTimu timu= timuList.get(currentPosition);
        int timuId = timu.getId();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timuId", timuId);

        client.sendNormalRequest(Request.Method.POST, Urls.getFavoriteToggleUrl(timuId), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject statusObj, JSONObject dataObj) throws JSONException {
                hideLoading();
                // Only code 0 changes state; a result of 1 means favorited, and any other value
                // shows the gray icon. hideLoading runs first for every reply the handler
                // receives.
                if(statusObj.getInt("code")==0){
                    int result = dataObj.getInt("result");
                    timu.setFavorite(result);
                    timuList.set(position,timu);
                    setIsLoved(result == 1);
                }
            }
        });
        // The spinner is shown after the request is queued. The reply is handled later on the main
        // thread, so the spinner is already up when handleResponse hides it.
        showLoading(this,"请稍等");
    }

    /**
     * Pages and timers are set up only when an exercise was passed in; updateView runs in every
     * case.
     */
    protected void loadData() {
        if (myExercise != null) {
            exerciseUseTime = myExercise.getUseTime();
            exerciseLeftTime = myExercise.getLeftTime();
            TOTAL = timuList.size();
            initAdapter();
            if (hasCountDown) {
                toolbarTitle.setVisibility(View.GONE);
                countdown_view.setVisibility(View.VISIBLE);
                countdown_view.start(exerciseLeftTime * 1000); // 毫秒
            } else if (hasChron) {
                toolbarTitle.setVisibility(View.GONE);
                chron_view.setVisibility(View.VISIBLE);
                // Backdating the base by the time already used makes the chronometer resume from
                // it, so 90 seconds used shows 01:30 at start.
                chron_view.setBase(SystemClock.elapsedRealtime() - exerciseUseTime * 1000);
                chron_view.start();
            }
        }
        updateView();
    }

    private void updateView() {
        setView();
        // With an empty list there is no page to select, so the jump is skipped.
        if(timuList.size() > 0){
            pager.setCurrentItem(currentPosition);
            updatePosition(currentPosition);
        }
    }

    /**
     * Reaches only the page shown now; other pages get the size when they are selected, through
     * onPageSelected. For example, a code of 0 returns at once.
     */
    private void changeTextSize(int textSize) {
        if (textSize != smallTextSize && textSize != middleTextSize  && textSize != largerTextSize) return;
        int index = pager.getCurrentItem();
        Fragment fragment = adapter.getItem(index);
        if (fragment instanceof TaotiDoneFragment) {
            ((TaotiDoneFragment) fragment).changeTextSize(textSize);
        } else if (fragment instanceof TimuDoneFragment) {
            ((TimuDoneFragment) fragment).changeTextSize(textSize);
        }
    }

    private void initAdapter() {
        // Each entry gets its list index as its position, and a null entry gets no page.
        // setInitShowAnswer(true) makes every page open with its answer shown.
        for (int i = 0; i < TOTAL; i++) {
            ExerciseTimu timu = timuList.get(i);
            if (timu == null) continue;
            timu.position = i;
            timuList.set(i, timu);

            TimuSetting sets = new TimuSetting();
            sets.setInitShowAnswer(true);
            // A positive parentId marks a question that belongs to a group, and it gets a group
            // page; every other question gets a single question page.
            if (timu.getParentId() > 0) {
                TaotiDoneFragment doneNote = TaotiDoneFragment.newInstance(myExercise, timu, sets);
                fragments.add(doneNote);
            } else {
                timuDoneFragment = TimuDoneFragment.newInstance(myExercise, timu, sets, true);
                fragments.add(timuDoneFragment);
            }
        }
        adapter = new ExerciseBaseActivity.ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to 7 pages on each side of the current one alive, so nearby pages keep their
        // state while the user swipes.
        pager.setOffscreenPageLimit(7);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Applies the saved app size again when a page comes into view, because earlier
                // size changes reached only the page shown at that time.
                int textSize = ExamApplication.getApp().getExamTextSize();
                changeTextSize(textSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Picks the empty view for an empty list and the result view otherwise.
     */
    private void setView() {
        if (timuList.size() < 1) {
            showEmptyView();
        } else {
            showResultView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops size and reply events from reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
