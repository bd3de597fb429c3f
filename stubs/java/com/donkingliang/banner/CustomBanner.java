// Stand-in for CustomBanner (com.donkingliang.banner): a page per data item in a ViewPager, turned every interval ms.
package com.donkingliang.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomBanner<T> extends FrameLayout {

    public enum IndicatorStyle { NONE, ORDINARY, NUMBER }

    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T data);
    }

    public interface OnPageClickListener<T> {
        void onPageClick(int position, T data);
    }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<T>();
    private ViewCreator<T> creator;
    private OnPageClickListener<T> clickListener;
    private long interval;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && !data.isEmpty()) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> list) {
        this.creator = creator;
        data.clear();
        if (list != null) {
            data.addAll(list);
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
                View v = CustomBanner.this.creator.createView(getContext(), position);
                CustomBanner.this.creator.updateUI(getContext(), v, position, data.get(position));
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onPageClick(position, data.get(position));
                        }
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public CustomBanner<T> setIndicatorStyle(IndicatorStyle style) {
        return this;
    }

    public CustomBanner<T> setIndicatorInterval(int px) {
        return this;
    }

    public CustomBanner<T> setOnPageClickListener(OnPageClickListener<T> l) {
        this.clickListener = l;
        return this;
    }

    public CustomBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        pager.addOnPageChangeListener(l);
        return this;
    }

    public CustomBanner<T> startTurning(long intervalMillis) {
        stopTurning();
        interval = intervalMillis;
        turning = true;
        handler.postDelayed(turn, interval);
        return this;
    }

    public CustomBanner<T> stopTurning() {
        turning = false;
        handler.removeCallbacks(turn);
        return this;
    }
}
