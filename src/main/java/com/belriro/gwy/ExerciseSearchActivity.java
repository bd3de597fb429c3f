/*
 * Shows a list of exercise items handed over in the intent, with a header menu for text size.
 * onCreate sets its layout before calling the parent, then replaces timuList with the intent's
 * items. loadTimuList then builds one TaotiDone or TimuDone fragment per item, fills the adapter
 * and selects the opening page. The text-size menu resizes the current page directly and posts a
 * ChangeTextBean on EventBus. Back closes the screen without the parent's save request.
 */
package com.belriro.gwy;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.adapter.TaotiDoFragment;
import com.belriro.adapter.TaotiDoneFragment;
import com.belriro.adapter.TimuDoFragment;
import com.belriro.adapter.TimuDoneFragment;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.dialogs.CommonNoDataDialog;

import org.greenrobot.eventbus.EventBus;

public class ExerciseSearchActivity extends ExerciseRequestActivity {
    private ImageView mShouchang;
    RelativeLayout header_layout;
    PopupWindow popupWindow;
    private String title;
    CommonNoDataDialog mCommonNoDataDialog;
    private ImageView mMore;
    /**
     * typeSize holds the last choice; the sizes 1 to 3 match the cases read from getExamTextSize
     * and the values accepted by changeTextSize.
     */
    int typeSize = 0;
    private int smallTextSize = 1;
    private int middleTextSize = 2;
    private int largerTextSize = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate looks up views with findViewById, so the layout must be set before
        // it runs.
        setContentView(R.layout.activity_exercise_search);
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("timus")) {
            timuList = getIntent().getParcelableArrayListExtra("timus");
        }
        if (getIntent().hasExtra("title")){
            title=getIntent().getStringExtra("title");
        }
        myExercise.setTitle(title);
        // Turns off forward paging, so updatePosition sends no request while the opening page is
        // selected; loadTimuList recomputes the flag afterwards.
        nextLoadMore = false;

        View back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        header_layout = (RelativeLayout) findViewById(R.id.toolbar_layout_new);

        mShouchang = (ImageView) findViewById(R.id.header_image);
        // The header favourite icon is hidden but still wired to doFav.
        mShouchang.setVisibility(View.GONE);
        mShouchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFav();
            }
        });

        mMore = (ImageView) findViewById(R.id.header_right_iv);
        mMore.setVisibility(View.VISIBLE);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more button toggles the menu: a second tap dismisses it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopWindow();
                }
            }
        });

        loadTimuList();
    }

    private void showPopWindow() {
        if (myExercise == null) {
            return;
        }
        // A fresh content view is inflated on every opening, while the PopupWindow is created once
        // and given that view below, so the listeners are rebound each time.
        View view = LayoutInflater.from(this).inflate(R.layout.more_item_select, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        // The favourite entry and its divider are hidden in this menu.
        view.findViewById(R.id.love_relayout).setVisibility(View.GONE);
        view.findViewById(R.id.line12).setVisibility(View.GONE);

        final TextView tvSmallSize = view.findViewById(R.id.tv1);
        final TextView tvMiddleSize = view.findViewById(R.id.tv2);
        final TextView tvLargeSize = view.findViewById(R.id.tv3);

        // Each size option resizes the current page, moves the red highlight to itself and posts
        // the size as a ChangeTextBean to EventBus subscribers.
        tvSmallSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // The stored size picks the initial highlight; a value outside 1 to 3 leaves all three
        // options in their layout colours.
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

        RelativeLayout shareRelayout = view.findViewById(R.id.share_layout);
        shareRelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        RelativeLayout refreshRelayout = view.findViewById(R.id.love_relayout);
        refreshRelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFav();
            }
        });


        RelativeLayout rootRelayout = view.findViewById(R.id.root_item);
        rootRelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);

        // On API 24 the menu is placed by screen coordinates at the header's bottom edge; other
        // versions anchor it below the header with showAsDropDown.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] parentLocation = new int[2];
            header_layout.getLocationOnScreen(parentLocation);
            int x = parentLocation[0];
            int y = parentLocation[1];
            popupWindow.showAtLocation(header_layout, Gravity.NO_GRAVITY, 0, y + header_layout.getHeight());
        } else {
            popupWindow.showAsDropDown(header_layout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void changeTextSize(int size) {
        // Values other than 1, 2 and 3 are ignored.
        if (size != 1 && size != 2 && size != 3) {
            return;
        }
        int position = pager.getCurrentItem();
        Fragment timuDoFragment = adapter.getItem(position);
        // Only a TaotiDoFragment or TimuDoFragment page is resized here; any other fragment type
        // is left unchanged by this call.
        if (timuDoFragment instanceof TaotiDoFragment) {
            ((TaotiDoFragment) timuDoFragment).changeTextSize(size);
        } else if (timuDoFragment instanceof TimuDoFragment) {
            ((TimuDoFragment) timuDoFragment).changeTextSize(size);
        }
    }

    @Override
    protected void loadExerciseFragment(ExerciseTimu obj) {
        // Items with a parent id above 0 get a TaotiDoneFragment and others a TimuDoneFragment.
        // Both branches clear canClickOption on the shared timuSetting, so options are not
        // clickable on any page here.
        if (obj.getParentId() > 0) {
            timuSetting.setCanClickOption(false);
            fragments.add(TaotiDoneFragment.newInstance(myExercise, obj, timuSetting));
        } else {
            timuSetting.setCanClickOption(false);
            fragments.add(TimuDoneFragment.newInstance(myExercise, obj, timuSetting, false));
        }
    }

    public void showDialog() {
        // The dialog is created lazily and reused; dismissing it finishes the activity.
        if (mCommonNoDataDialog == null) {
            mCommonNoDataDialog = new CommonNoDataDialog(this);
            mCommonNoDataDialog.setOnDismissListener(new CommonNoDataDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
        }
        mCommonNoDataDialog.show();
    }

    public void setShouchangImage(int isFav) {
        // 1 shows the collected icon; any other value shows the uncollected one.
        if (isFav == 1) {
            mShouchang.setImageResource(R.mipmap.ic_base_collected);
        } else {
            mShouchang.setImageResource(R.mipmap.ic_base_collect);
        }
    }

    /**
     * 初始化数据
     */
    protected void loadTimuList() {
        setIsLoading(false);
        // TOTAL is the size of the handed-over list; fragments are built in the same order as
        // timuList.
        TOTAL = timuList.size();
        myExercise.setTimuNum(TOTAL);
        for (ExerciseTimu timuObj : timuList) {
            loadExerciseFragment(timuObj);
        }
        updateAdapter();
        updateView();
        // Recomputed after updateView, so the opening page's updatePosition saw nextLoadMore as
        // false; later calls see true whenever START + 10 is below the list size.
        nextOffset = nextOffset + nextLimit;
        nextLoadMore = nextOffset < TOTAL ? true : false;
    }

    @Override
    public void onBackPressed() {
        // Closes at once, without the parent's save request and result.
        finish();
    }
}
