/*
 * Shows the user's favorited exercise questions in a pager, reusing the parent request activity's
 * loading and paging. onCreate sets the layout, points the parent at the favorite request type and
 * fetch URL, wires the header's favorite and "more" buttons, then calls loadData.
 * loadExerciseFragment, an override, adds one read-only fragment per question. The "more" button
 * toggles a popup with three text sizes. A choice resizes the fragment on the current page
 * directly and also posts a ChangeTextBean on EventBus. showDialog closes the screen once its
 * no-data dialog is dismissed, and setShouchangImage switches the favorite icon.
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
import com.belriro.util.Urls;

import org.greenrobot.eventbus.EventBus;

public class ExerciseFavoriteListActivity extends ExerciseRequestActivity {

    /**
     * Created on the first showDialog call and reused after that, so at most one dismiss listener
     * is ever attached.
     */
    CommonNoDataDialog mCommonNoDataDialog;
    private ImageView mShouchang;
    RelativeLayout header_layout;

    PopupWindow popupWindow;

    /**
     * Holds the last size picked in the popup. Only the values 1, 2 and 3 below are ever stored
     * here; 0 means nothing has been picked yet.
     */
    int typeSize = 0;//字号
    private int smallTextSize = 1;
    private int middleTextSize = 2;
    private int largerTextSize = 3;

    private ImageView mMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView runs before super.onCreate, so this layout is already in place when the
        // parent's onCreate runs.
        setContentView(R.layout.activity_exercise_favorite_list);
        super.onCreate(savedInstanceState);

        // myExercise is read straight after super.onCreate with no null check, so the parent's
        // onCreate must have set it.
        myExercise.setTitle("收藏题");

        // Both values are set before loadData is called at the end of onCreate.
        requestType = "favorite";
        requestUri = Urls.getFavoriteFetchUrl();

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        header_layout = (RelativeLayout) findViewById(R.id.toolbar_layout_new);
        mShouchang = (ImageView) findViewById(R.id.header_image);
        mShouchang.setVisibility(View.VISIBLE);
        mShouchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFav();
            }
        });

        mMore = (ImageView) findViewById(R.id.header_right_iv);
        mMore.setVisibility(View.VISIBLE);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens the popup and closes it again.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopWindow();
                }
            }
        });

        loadData();

    }

    private void showPopWindow() {
        // Without an exercise loaded, the popup is not shown at all.
        if (myExercise == null) {
            return;
        }
        // A new content view is inflated on every call, but the PopupWindow itself is built only
        // once and gets the new view through setContentView further down.
        View popview = LayoutInflater.from(this).inflate(R.layout.more_item_select, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        // The popup's favorite row and its divider are hidden here, so the header icon is the only
        // visible favorite control.
        popview.findViewById(R.id.love_relayout).setVisibility(View.GONE);
        popview.findViewById(R.id.line12).setVisibility(View.GONE);
        final TextView tvSmallSize = (TextView) popview.findViewById(R.id.tv1);
        final TextView tvMiddleSize = (TextView) popview.findViewById(R.id.tv2);
        final TextView tvLargeSize = (TextView) popview.findViewById(R.id.tv3);
        tvSmallSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each size handler follows the same order. It stores the size, resizes the
                // current page, highlights the chosen label in red and posts the size so EventBus
                // subscribers can follow.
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
        // The first highlight comes from the app-wide stored size, not from typeSize. A stored
        // value other than 1, 2 or 3 leaves all three labels in their layout colors.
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
        RelativeLayout shareRl = (RelativeLayout) popview.findViewById(R.id.share_layout);
        shareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RelativeLayout favRl = (RelativeLayout) popview.findViewById(R.id.love_relayout);
        favRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFav();
            }
        });

        // A tap on the popup's root layout closes it.
        RelativeLayout rootLayout = (RelativeLayout) popview.findViewById(R.id.root_item);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // The background drawable is set so that touches outside close the popup; older platform
        // versions ignore setOutsideTouchable when no background is set.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(popview);
        popupWindow.setFocusable(true);
        // Only on API 24 (N) is the popup placed by hand, directly under the header. For example,
        // a header at screen y = 72 with height 96 puts the popup at x = 0, y = 168. Every other
        // version uses showAsDropDown.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(header_layout);
        } else {
            int[] location = new int[2];
            header_layout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            popupWindow.showAtLocation(header_layout,Gravity.NO_GRAVITY, 0,y+header_layout.getHeight());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sizes other than 1, 2 and 3 are ignored. Only the fragment on the current pager page is
     * resized, and only when it is a TaotiDoFragment or a TimuDoFragment; other fragment types are
     * left unchanged.
     */
    private void changeTextSize(int textSize) {
        if (textSize != 1 && textSize != 2 && textSize != 3) {
            return;
        }
        int curPos = pager.getCurrentItem();
        Fragment fragment = adapter.getItem(curPos);
        if (fragment instanceof TaotiDoFragment) {
            ((TaotiDoFragment) fragment).changeTextSize(textSize);
        } else if (fragment instanceof TimuDoFragment) {
            ((TimuDoFragment) fragment).changeTextSize(textSize);
        }
    }

    @Override
    protected void loadExerciseFragment(ExerciseTimu expendItem) {
        // A positive parent id selects the set-question fragment; zero or a negative id selects
        // the single-question fragment. Both branches turn off option clicks on the shared
        // timuSetting first, so the answers are shown read-only.
        if(expendItem.getParentId() > 0) {
            timuSetting.setCanClickOption(false);
            fragments.add(TaotiDoneFragment.newInstance(myExercise, expendItem, timuSetting));
        } else {
            timuSetting.setCanClickOption(false);
            fragments.add(TimuDoneFragment.newInstance(myExercise, expendItem, timuSetting, false));
        }
    }

    /**
     * Dismissing the no-data dialog finishes the activity.
     */
    public void showDialog() {
        if(mCommonNoDataDialog == null) {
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


    public void setShouchangImage(int isFavoriteExercise) {
        // Only 1 shows the "collected" icon; any other value shows the uncollected one.
        if (isFavoriteExercise == 1) {
            mShouchang.setImageResource(R.mipmap.ic_base_collected);
        } else {
            mShouchang.setImageResource(R.mipmap.ic_base_collect);
        }
    }

}
