// Stand-in for the banner library (com.donkingliang.banner): a pager of pages made by a ViewCreator, with dot
// indicators, timed turning, page clicks and page-change reports.
package com.donkingliang.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomBanner<T> extends FrameLayout {

    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T data);
    }

    public interface OnPageClickListener<T> {
        void onPageClick(int position, T data);
    }

    public enum IndicatorStyle {
        /** A row of dots at the bottom, the current one highlighted. */
        ORDINARY
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private ViewCreator<T> creator;
    private OnPageClickListener<T> clickListener;
    private ViewPager.OnPageChangeListener changeListener;
    private int indicatorInterval = 10;
    private long turnInterval;

    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
            }
            handler.postDelayed(this, turnInterval);
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (changeListener != null) {
                    changeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                markIndicator(position);
                if (changeListener != null) {
                    changeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (changeListener != null) {
                    changeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> pages) {
        this.creator = creator;
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = CustomBanner.this.creator.createView(getContext(), position);
                CustomBanner.this.creator.updateUI(getContext(), view, position, data.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onPageClick(position, data.get(position));
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        return this;
    }

    public CustomBanner<T> setIndicatorStyle(IndicatorStyle style) {
        indicator.setVisibility(VISIBLE);
        return this;
    }

    /** Space between the dots, in pixels. */
    public CustomBanner<T> setIndicatorInterval(int interval) {
        this.indicatorInterval = interval;
        buildIndicator();
        return this;
    }

    public CustomBanner<T> startTurning(long intervalMillis) {
        this.turnInterval = intervalMillis;
        handler.removeCallbacks(turner);
        handler.postDelayed(turner, intervalMillis);
        return this;
    }

    public CustomBanner<T> stopTurning() {
        handler.removeCallbacks(turner);
        return this;
    }

    public CustomBanner<T> setOnPageClickListener(OnPageClickListener<T> listener) {
        this.clickListener = listener;
        return this;
    }

    public CustomBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turner);
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = i == 0 ? 0 : indicatorInterval;
            indicator.addView(dot, lp);
        }
        markIndicator(pager.getCurrentItem());
    }

    private void markIndicator(int current) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
