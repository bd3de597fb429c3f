/*
 * Shows one category's questions from the list fetched at Urls.getIncorrectFetchUrl as swipeable
 * pages, starting near the position passed in the intent. onCreate reads the category id and start
 * position, sizes a backward and a forward loading window around that position, and requests the
 * first batch. Each response adds ExerciseTimu entries to timuList and one fragment per entry to
 * fragments, keeping the two lists index-aligned so currentPosition selects the same question in
 * both, then refreshes the ViewPager adapter. updatePosition fetches more questions as the user
 * nears the end, and the isLoading flag keeps those requests from overlapping. The header offers
 * removal from the list, a favorite and text-size popup, and a scratch drawing pad, while leaving
 * posts the current question's index to the server before returning it as the activity result.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.Request;
import com.belriro.adapter.TaotiDoFragment;
import com.belriro.adapter.TaotiExerciseFragment;
import com.belriro.adapter.TimuDoFragment;
import com.belriro.adapter.TimuExerciseFragment;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.dialogs.CommonNoDataDialog;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.DraughtMoveView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pager, adapter, fragments, timuList and currentPosition are inherited from ExerciseBaseActivity;
 * the fields below track the paging windows around the start position.
 */
public class ExerciseIncorrectListActivity extends ExerciseBaseActivity {

    protected Exercise myExercise = null;
    protected int cateId = 0;
    /**
     * Index of the question to show first, read from the "position" extra; stays 0 when the extra
     * is absent.
     */
    protected int lastPosition = 0;
    /**
     * prefixOffset and prefixLimit describe the next block of earlier questions to request;
     * nextOffset and nextLimit describe forward loading.
     */
    protected int prefixOffset = 0;
    protected int nextOffset = 0;
    protected int prefixLimit = 10;
    protected int nextLimit = 10;
    /**
     * How many questions before lastPosition are loaded, at most 5; it also becomes the first page
     * index shown, so the reported question lands on screen.
     */
    protected int initOffset = 5;
    /**
     * firstLoad makes updateView jump to initOffset once; nextLoadMore and prefixLoadMore turn
     * false once a window is used up.
     */
    protected Boolean firstLoad = true;
    protected Boolean nextLoadMore = true;
    protected Boolean prefixLoadMore = true;
    /**
     * Set in onCreate; requestUri is reused by both fetch methods and requestType is sent with the
     * position saved in onBackPressed.
     */
    public String requestUri, requestType;
    private String exercise_title;
    private ExerciseTimu timu;
    private CountdownView header_time;
    private Chronometer chron_view;
    private RelativeLayout header_layout;// 获取头部标题位置 获取屏幕点位置

    private ImageView header_right_iv, btn_remove_error, back_iv, header_right_iv2, header_left_iv2;
    private TextView mTvHeaderTitle;
    PopupWindow popupWindow;
    private ImageView loved;
    /**
     * The codes 1, 2 and 3 match the values read from ExamApplication in showPopWindow and the
     * only values changeTextSize accepts.
     */
    private int smallTextSize = 1;// 字号小
    private int middleTextSize = 2;// 字号中
    private int largerTextSize = 3;// 字号偏大
    protected TimuSetting timuSetting;
    CommonNoDataDialog mCommonNoDataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_incorrect_list);
        ButterKnife.bind(this);
        setTintColor(this, 3);

        // Each missing key leaves its field at its default; a missing cateId leaves 0, which
        // closes the activity further down.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("exercise_title")) {
                exercise_title = bundle.getString("exercise_title");

            }
            if (bundle.containsKey("cateId")) {
                cateId = bundle.getInt("cateId");
            }
            if (bundle.containsKey("position")) {
                lastPosition = bundle.getInt("position");
            }
        }

        initializeView();

        header_time = (CountdownView) findViewById(R.id.header_time);
        header_time.setVisibility(View.GONE);
        header_layout = (RelativeLayout) findViewById(R.id.toolbar_layout23);
        header_right_iv = (ImageView) findViewById(R.id.header_right_iv);
        header_right_iv.setVisibility(View.VISIBLE);
        // The same icon toggles the options popup: a tap while it is showing dismisses it.
        header_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopWindow();
                }
            }
        });
        btn_remove_error = (ImageView) findViewById(R.id.header_image);
        btn_remove_error.setImageResource(R.mipmap.ic_base_delete);
        btn_remove_error.setVisibility(View.VISIBLE);
        // Removal does nothing while myExercise is null.
        btn_remove_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myExercise == null) {
                    return;
                }
                removeError();
            }
        });

        back_iv = (ImageView) findViewById(R.id.back_iv);
        // Routed through onBackPressed so the icon also saves the position before closing.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        header_right_iv2 = (ImageView) findViewById(R.id.header_right_iv2);
        header_right_iv2.setVisibility(View.VISIBLE);
        header_right_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDraught(view);
            }
        });
        header_left_iv2 = (ImageView) findViewById(R.id.header_left_iv2);


        mTvHeaderTitle = (TextView) findViewById(R.id.header_title);
        chron_view = (Chronometer) findViewById(R.id.chron_view);
        mTvHeaderTitle.setVisibility(View.VISIBLE);
        header_left_iv2.setVisibility(View.GONE);
        chron_view.setVisibility(View.GONE);

        START = lastPosition > initOffset ? lastPosition - initOffset : 0;
        // Starts the loaded range up to initOffset questions before lastPosition. Example:
        // position 23 gives START 18 with initOffset 5; position 3 gives START 0 and initOffset 3,
        // so page 3 is still the reported question.
        if (lastPosition > initOffset) {
            START = lastPosition - initOffset;
        } else {
            START = 0;
            initOffset = lastPosition;
        }
        // The prefix window is the prefixLimit questions just before START. Example: START 18
        // gives offset 8 with limit 10, covering 8 to 17; START 4 gives offset 0 with limit 4;
        // START 0 leaves limit 0.
        if (START > prefixLimit) {
            prefixOffset = START - prefixLimit;
        } else {
            prefixOffset = 0;
            prefixLimit = START;
        }
        // Forward loading counts from START; each next response adds nextLimit to it.
        nextOffset = START;

        // The question count stays 0 until a response supplies the server's "count".
        myExercise = new Exercise();
        myExercise.setTimuNum(0);
        // This one settings object is handed to every fragment built by loadExerciseFragment.
        timuSetting = new TimuSetting();
        timuSetting.setClickShowAnswer(true); //是否显示答案
        timuSetting.setCanClickOption(true); //是否能更改选择答案
        timuSetting.setSingleSubmit(true); //单选题是否自动提交
        timuSetting.setMultiSubmit(true); //多选自动提交
        myExercise.setTitle(exercise_title);
        if (toolbarTitle != null) {
            toolbarTitle.setVisibility(View.GONE);
        }
        // finish() only schedules the close, so onCreate returns here and loadData below is not
        // called.
        if (cateId <= 0) {
            finish();
            return;
        }

        // requestUri must be set before loadData, since the fetch methods read it.
        requestType = "incorrect";
        requestUri = Urls.getIncorrectFetchUrl();
        loadData();
    }

    protected void loadData() {
        // The first forward request asks from position 0 with nextLimit questions.
        sendNextRequest(0);
    }

    /**
     * The dialog is built once and reused; dismissing it closes the activity.
     */
    public void showDialog() {
        if (mCommonNoDataDialog == null) {
            mCommonNoDataDialog = new CommonNoDataDialog(ExerciseIncorrectListActivity.this);
            mCommonNoDataDialog.setOnDismissListener(new CommonNoDataDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ExerciseIncorrectListActivity.this.finish();
                }
            });
        }
        mCommonNoDataDialog.show();
    }

    protected void loadExerciseFragment(ExerciseTimu timu) {
        // A positive parent id selects the Taoti fragment, otherwise the Timu one. The fragment is
        // appended at the end, so callers add the matching question to timuList at the same index.
        if (timu.getParentId() > 0) {
            fragments.add(TaotiExerciseFragment.newInstance(myExercise, timu, timuSetting));
        } else {
            fragments.add(TimuExerciseFragment.newInstance(myExercise, timu, timuSetting));
        }
    }

    private void removeError() {
        // Checks currentPosition against fragments; timuList has the same size, so the get below
        // stays in range.
        if (currentPosition < 0 || currentPosition >= fragments.size()) {
            return;
        }
        MobileApiClient apiClient = new MobileApiClient(this);
        ExerciseTimu timu = timuList.get(currentPosition);
        Map<String, Object> params = new HashMap<>();
        params.put("timuId", timu.getId());
        String url = "quiz/incorrect/" + timu.getId() + "/remove";

        // The loading indicator is shown after this call returns, and the handler hides it for any
        // response code; only code 0 changes the lists.
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getIncorrectRemoveUrl(timu.getId()), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject payload) throws JSONException {
                hideLoading();

                int code = resp.getInt("code");
                if (code == 0) {
                    SysUtils.showSuccess("成功移除题目");

                    // Keeps the pager on the same index unless the last question was removed.
                    // Example: with 5 questions, removing index 4 moves to 3; removing index 2
                    // stays on 2, which now shows the former question 3.
                    int index = currentPosition;
                    if (currentPosition == timuList.size() - 1) {
                        index--;
                    }
                    // Both lists lose the same index, so fragments and questions stay aligned.
                    fragments.remove(currentPosition);
                    timuList.remove(currentPosition);
                    // TOTAL is the count each fragment shows, so it drops with the removed
                    // question.
                    TOTAL--;
                    adapter.notifyDataSetChanged();
                    currentPosition = index;
                    pager.setCurrentItem(index);
                    updatePosition(index);
                    // Each remaining fragment redraws its total, since all of them display TOTAL.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof TaotiExerciseFragment) {
                            ((TaotiExerciseFragment) fragment).updateTotalShow();
                        } else if (fragment instanceof TimuExerciseFragment) {
                            ((TimuExerciseFragment) fragment).updateTotalShow();
                        }
                    }
                }
            }
        });

        // 显示等待Loading
        showLoading(this, "请稍等");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is only inflated when there are questions, because the favorite icon reads the
        // current one.
        if (timuList.size() > 0) {
            getMenuInflater().inflate(R.menu.menu_exam_exercise, menu);
            if (timuList.get(currentPosition).getFavorite() == 1) {
                menu.findItem(R.id.menu_main_fav).setIcon(R.drawable.tk_favorite_fill);
            } else {
                menu.findItem(R.id.menu_main_fav).setIcon(R.drawable.tk_favorite);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The favorite toggle runs first, then the item still goes to the superclass handler.
        if (id == R.id.menu_main_fav) {
            doFav();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void sendPrefixRequest() {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cateId", cateId);
        params.put("direct", "prefix");
        // Sends the end of the window and its length. Example: offset 8 with limit 10 sends
        // position 18, which is START.
        params.put("position", prefixOffset + prefixLimit);
        params.put("limit", prefixLimit);

        apiClient.sendNormalRequest(requestUri, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject payload) throws JSONException {
                setIsLoading(false);
                int code = resp.getInt("code");
                // A negative code is treated as a network failure and the view is not refreshed.
                if (code < 0) {
                    setNoNetwork();
                } else {
                    if (code == 0) {
                        TOTAL = payload.getInt("count");
                        myExercise.setTimuNum(TOTAL);
                        JSONArray timuJSONArray = payload.optJSONArray("timus");
                        if (timuJSONArray != null && timuJSONArray.length() > 0) {
                            // Walking the array backwards while inserting each item at index 0
                            // keeps the server order. Example: [A, B, C] inserts C, then B, then
                            // A, giving A, B, C ahead of the existing questions.
                            for (int i = timuJSONArray.length() - 1; i >= 0; i--) {
                                JSONObject timuJSON = timuJSONArray.getJSONObject(i);
                                ExerciseTimu timu = ExerciseTimu.fromJsonObject(timuJSON);
                                timuList.add(0, timu);
                                loadExerciseFragment(timu);
                                // loadExerciseFragment appended the new fragment at the end, so it
                                // is moved to the front to match the question just inserted at
                                // index 0.
                                fragments.add(0, fragments.remove(fragments.size() - 1));
                            }
                            // Resets the selection to the first page, which now holds the earliest
                            // loaded question.
                            currentPosition = 0;
                            updateAdapter();

                        } else {
                            setNoNetwork();
                        }
                        // Moves the prefix window one page further back, never below 0. Example:
                        // offset 15 and limit 10 gives offset 5 with limit 10, then offset 0 with
                        // limit 5, then loading stops.
                        prefixLimit = prefixOffset > prefixLimit ? prefixLimit : prefixOffset;
                        prefixOffset = prefixOffset - prefixLimit;
                        prefixLoadMore = prefixLimit > 0 ? true : false;
                    }
                    // Runs for any non-negative code, including codes other than 0.
                    updateView();
                }
            }
        });
    }

    /**
     * START is the index of the first loaded question; TOTAL is the server's count, lowered by
     * removeError.
     */
    int START = 0;
    int NUM_PER_PAGE = 10;
    int TOTAL = 0;

    /**
     * position is where the server should continue: loadData passes 0 and updatePosition passes
     * the last loaded index.
     */
    protected void sendNextRequest(final int position) {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cateId", cateId);
        params.put("direct", "next");
        params.put("position", position);
        params.put("limit", nextLimit);
        apiClient.sendNormalRequest(Request.Method.POST, requestUri, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject payload) throws JSONException {
                // 隐藏加载中loading
                hideLoading();
                setIsLoading(false);
                int code = resp.getInt("code");
                if (code < 0) {
                    setNoNetwork();
                } else {

                    if (code == 0) {
                        TOTAL = payload.getInt("count");
                        myExercise.setTimuNum(TOTAL);
                        JSONArray timuJSONArray = payload.optJSONArray("timus");
                        // A missing array counts as no network; an empty array adds nothing, yet
                        // the offsets below still advance.
                        if (timuJSONArray != null) {
                            if (timuJSONArray.length() > 0) {
                                for (int i = 0; i < timuJSONArray.length(); i++) {
                                    JSONObject timuJSON = timuJSONArray.getJSONObject(i);
                                    // Assigns the timu field, so after the loop it holds the last
                                    // parsed question.
                                    timu = ExerciseTimu.fromJsonObject(timuJSON);
                                    timuList.add(timu);
                                    loadExerciseFragment(timu);
                                }
                                updateAdapter();
                            }
                        } else {
                            setNoNetwork();
                        }

                        // Example: TOTAL 25 with limit 10 moves nextOffset to 10, 20, then 30;
                        // loading stops once it reaches 30.
                        nextOffset += nextLimit;
                        nextLoadMore = nextOffset < TOTAL ? true : false;

                    }
                }
            }
        });

        // 显示等待Loading
        showLoading(this, "请稍等");
    }


    @Override
    public void onBackPressed() {
        // With nothing loaded there is no current question, so the activity closes without saving.
        if (timuList.size() <= 0) {
            finish();
            return;
        }
        // Captured as final so the response handler can return the same index.
        final ExerciseTimu timu = timuList.get(currentPosition);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", requestType);
        params.put("cateId", cateId);
        params.put("position", timu.getIndex());
        MobileApiClient apiClient = new MobileApiClient(this);
        // On a non-zero code the loading indicator is hidden but the activity stays open.
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getSaveIncorrect(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject payload) throws JSONException {
                hideLoading();
                int code = resp.getInt("code");
                if (code == 0) {
                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("cateId", cateId);
                    bundle.putInt("position", timu.getIndex());
                    returnIntent.putExtras(bundle);
                    // The caller gets the category and the saved question index back.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
        showLoading(this, "请稍等");
    }

    private void updateAdapter() {
        // The adapter and page listener are created on the first call only; later calls just
        // refresh the pages.
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each newly selected page gets the stored text size reapplied and the edit
                    // bar hidden.
                    changeTextSize(ExamApplication.getApp().getExamTextSize());
                    editLayout(false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateView() {
        setView();
        // On the first load the pager starts at item initOffset, the position reported. Later
        // calls keep the current page without animation.
        if (timuList.size() > 0 && firstLoad) {
            pager.setCurrentItem(initOffset);
            updatePosition(initOffset);
            firstLoad = false;
        } else {
            pager.setCurrentItem(currentPosition, false);
            updatePosition(currentPosition);
        }
    }

    @Override
    protected void updatePosition(int position) {
        super.updatePosition(position);
        // Prefetches when the page is within the last two loaded. Example: 10 questions and
        // position 8 triggers a request. The isLoading check stops a second request until the
        // response clears it.
        if (position >= timuList.size() - 2 && nextLoadMore && !isLoading()) {
            setIsLoading(true);
            sendNextRequest(timuList.size() - 1);
        }
    }

    private void setView() {
        if (timuList.size() < 1) {
            showEmptyView();
        } else {
            showResultView();
        }
    }

    /**
     * The last text size chosen in the popup.
     */
    int typeSize = 0;

    /**
     * 设置弹出
     */
    private void showPopWindow() {
        if (myExercise == null) {
            return;
        }

        // A new view is inflated on each call; the popup is created once, but setContentView below
        // swaps in this view so the listeners bound here are the ones shown.
        View more_item_select = LayoutInflater.from(this).inflate(R.layout.more_item_select, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(more_item_select, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        final TextView tvSmallSize = (TextView) more_item_select.findViewById(R.id.tv1);
        final TextView tvMiddleSize = (TextView) more_item_select.findViewById(R.id.tv2);
        final TextView tvLargeSize = (TextView) more_item_select.findViewById(R.id.tv3);
        tvSmallSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option applies the size to the current page, highlights itself in red, and
                // posts a ChangeTextBean on EventBus for other subscribers to update.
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                typeSize = largerTextSize;
                changeTextSize(typeSize);
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                EventBus.getDefault().post(new ChangeTextBean(largerTextSize));
            }
        });
        // 按当前字号高亮对应选项
        switch (ExamApplication.getApp().getExamTextSize()) {
            case 1:
                tvSmallSize.setTextColor(getResources().getColor(R.color.red_color));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                break;
            case 2:
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.red_color));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                break;
            case 3:
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                break;
        }

        RelativeLayout share_layout = (RelativeLayout) more_item_select.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // loved points at the latest inflated view, which setIsLoved updates after a favorite
        // toggle.
        loved = (ImageView) more_item_select.findViewById(R.id.loved);
        // Reads the current question only when the selection is a valid index.
        if (currentPosition >= 0 && currentPosition < timuList.size()) {
            setIsLoved(timuList.get(currentPosition).getFavorite() == 1);
        }
        RelativeLayout love_relayout = (RelativeLayout) more_item_select.findViewById(R.id.love_relayout);
        love_relayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFav();
            }
        });
        RelativeLayout main_relayout = (RelativeLayout) more_item_select.findViewById(R.id.root_item);
        main_relayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the popup's root area closes it.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // Outside touches plus a background drawable let a tap outside dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(more_item_select);
        popupWindow.setFocusable(true);
        // On Android 7.0 (API level 24) the popup is placed with showAtLocation at the header's
        // bottom edge on screen; other versions use showAsDropDown under the header.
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

    public void setIsLoved(boolean dofav) {
        // loved stays null until the options popup has been shown once, so earlier calls do
        // nothing.
        if (loved != null) {
            if (dofav) {
                loved.setImageResource(R.mipmap.soucang2);
            } else {
                loved.setImageResource(R.mipmap.soucang_gray);
            }
        }
    }

    /**
     * 字号改变
     *
     * @param textSize
     */
    private void changeTextSize(int textSize) {
        // Any value other than the three size codes is ignored.
        if (textSize != smallTextSize && textSize != middleTextSize && textSize != largerTextSize) {
            return;
        }
        // Only the page on screen is resized, and only when its fragment is one of the three types
        // checked below.
        int itemPosition = pager.getCurrentItem();
        Fragment fragment;
        fragment = adapter.getItem(itemPosition);
        if (fragment instanceof TaotiDoFragment) {
            TaotiDoFragment taotiDoFragment = (TaotiDoFragment) fragment;
            taotiDoFragment.changeTextSize(textSize);
        } else if (fragment instanceof TimuDoFragment) {
            TimuDoFragment timuDoFragment = (TimuDoFragment) fragment;
            timuDoFragment.changeTextSize(textSize);
        } else if (fragment instanceof TimuExerciseFragment) {
            TimuExerciseFragment timuExerciseFragment = (TimuExerciseFragment) fragment;
            timuExerciseFragment.changeTextSize(textSize);
        }

    }


    // 显示草稿
    private void showDraught(View v) {
        // Each call builds a new popup and drawing view, so earlier strokes are not shown again.
        // This popup is focusable from creation.
        final View mPopupView = View.inflate(this, R.layout.draught_view_item, null);
        final PopupWindow mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout container = (LinearLayout) mPopupView.findViewById(R.id.container);
        final DraughtMoveView advancedDoodleView = new DraughtMoveView(ExerciseIncorrectListActivity.this);
        container.removeAllViews();
        container.addView(advancedDoodleView);

        LinearLayout back_layout = (LinearLayout) mPopupView.findViewById(R.id.back_layout);
        LinearLayout rest_layout = (LinearLayout) mPopupView.findViewById(R.id.rest_layout);
        LinearLayout clear_layout = (LinearLayout) mPopupView.findViewById(R.id.clear_layout);
        clear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.clear();
            }
        });
        // The rest and clear buttons both erase the whole drawing; back undoes the last step.
        rest_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.clear();
            }
        });
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.undo();
            }
        });
        LinearLayout close_layout = (LinearLayout) mPopupView.findViewById(R.id.close_layout);
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        ColorDrawable transparentBackground = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(transparentBackground);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // Same placement rule as the options popup: manual positioning below the header on Android
        // 7.0, drop-down elsewhere.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            mPopupWindow.showAsDropDown(header_layout);
        } else {
            int[] location = new int[2];
            header_layout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            mPopupWindow.showAtLocation(header_layout, Gravity.NO_GRAVITY, 0, y + header_layout.getHeight());
        }
    }


    /**
     * Bound by ButterKnife.bind in onCreate; the edit views and the face view open the editor for
     * the current page.
     */
    @OnClick({R.id.edit, R.id.edit_layout1, R.id.face, R.id.top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit:
            case R.id.edit_layout1:
                startMyWriteActivity();
                break;
            case R.id.face:
                startMyWriteActivity();
                break;
            case R.id.top:
                // Scrolls the current page's fragment to its top when it is a Taoti or Timu
                // exercise fragment.
                int itemPosition = pager.getCurrentItem();
                Fragment fragment = adapter.getItem(itemPosition);
                if (fragment instanceof TaotiExerciseFragment) {
                    TaotiExerciseFragment examDoFragment = (TaotiExerciseFragment) fragment;
                    examDoFragment.scrollTop();
                } else if (fragment instanceof TimuExerciseFragment) {
                    TimuExerciseFragment examDoFragment = (TimuExerciseFragment) fragment;
                    examDoFragment.scrollTop();
                }
                break;
        }
    }

    // 编辑
    public void startMyWriteActivity() {
        // Delegates to the current page's fragment; other fragment types do nothing.
        int itemPosition = pager.getCurrentItem();
        Fragment fragment = adapter.getItem(itemPosition);
        if (fragment instanceof TaotiExerciseFragment) {
            TaotiExerciseFragment exerciseFragment = (TaotiExerciseFragment) fragment;
            exerciseFragment.startMyWriteActivity();
        } else if (fragment instanceof TimuExerciseFragment) {
            TimuExerciseFragment exerciseFragment = (TimuExerciseFragment) fragment;
            exerciseFragment.startMyWriteActivity();
        }
    }

    /**
     * Filled by ButterKnife.bind in onCreate, so editLayout needs that to have run.
     */
    @BindView(R.id.edit_layout1)
    RelativeLayout edit_layout1;
    @BindView(R.id.top)
    ImageView top;

    public void editLayout(boolean flage) {
        // Shows or hides the edit bar and the scroll-to-top button together.
        if (flage) {
            edit_layout1.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
        } else {
            edit_layout1.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
        }

    }
}
