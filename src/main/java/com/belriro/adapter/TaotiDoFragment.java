/*
 * Shows a question's material as HTML in a text view above a TimuDoView, inside a
 * SmartRefreshLayout whose refresh stays off and whose load-more is off until setLoadMore or
 * updateRefreshState turns it on. Load-more calls timuView.getBijiHttp and closes the footer after
 * a fixed delay. Text size changes come either as a direct call or as a ChangeTextBean posted on
 * EventBus, and the fragment is subscribed from view creation until onDestroy.
 */
package com.belriro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.html.HtmlHttpImageHandler;
import com.belriro.util.URLImageParser;
import com.belriro.view.TimuDoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaotiDoFragment extends TimuBaseFragment {

    private TextView taotiView;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * The three values are stored as arguments under the exercise, timu and setting keys.
     */
    public static TaotiDoFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
        TaotiDoFragment fragment = new TaotiDoFragment();
        Bundle args = new Bundle();
        args.putParcelable("exercise", exercise);
        args.putParcelable("timu", timu);
        args.putParcelable("setting", setting);
        fragment.setArguments(args);
        return fragment;
    }

    // 设置是否加载更多功能
    public void setLoadMore(boolean flag) {
        mSmartRefreshLayout.setEnableLoadMore(flag);
        // Footer height is forced to 0 on every switch, so no footer space is reserved.
        mSmartRefreshLayout.setFooterHeight(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for this instance, while unregistering waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isDo = true;
        View view = inflater.inflate(R.layout.fragment_taoti_do, container, false);
        taotiView = (TextView) view.findViewById(R.id.taotiView1);
        HtmlHttpImageHandler imageGetter = new HtmlHttpImageHandler(getContext());

        taotiView.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以打开网页
        // URLImageParser fills the image-getter slot of Html.fromHtml and HtmlHttpImageHandler the
        // tag-handler slot.
        taotiView.setText(Html.fromHtml(timu.getMaterial(),
                new URLImageParser(taotiView, getActivity()), imageGetter));

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setFooterHeight(0);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                timuView.getBijiHttp(false, false);
                // The footer is closed after 1500 ms whatever the request does, so it never waits
                // for the reply.
                mSmartRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });

        timuView = (TimuDoView) view.findViewById(R.id.timuView1);
        initTimuView(false);

        lazyLoad();
        return view;
    }

    public void updateRefreshState() {
        mSmartRefreshLayout.setEnableLoadMore(true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only an ExerciseDoActivity host with a non-zero type calls oldSelectUserAnswer; other
        // hosts and type 0 skip it.
        if(getActivity() instanceof ExerciseDoActivity) {
            int exerciseMode = ((ExerciseDoActivity) getActivity()).getType();
            if(exerciseMode != 0) {
                timuView.oldSelectUserAnswer();
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isVisible)
            return;

    }

    public void changeTextSize(int textSize) {
        // Non-positive sizes skip timuView but still reach changeTextSizeToady, which ignores any
        // value other than 1, 2 or 3.
        if (textSize > 0) {
            if (timuView != null) {
                timuView.changeTextSize(textSize);
            }
        }
        if (taotiView != null) {
            changeTextSizeToady( textSize);
        }
    }

    /**
     * MAIN delivery keeps the view changes on the UI thread whatever thread posted the event;
     * getType carries the size level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTextSize(ChangeTextBean changeTextBean) {
        if (changeTextBean != null) {
            changeTextSize(changeTextBean.getType());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void changeTextSizeToady(int textSize) {
        // Levels 1, 2 and 3 map to 14, 16 and 18 sp; any other value leaves the size unchanged.
        switch (textSize) {
            case 1:
                taotiView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                break;
            case 2:
                taotiView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                break;
            case 3:
                taotiView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                break;
            default:
                break;
        }
    }
    public static int sp2px(Context context,float spValue) {
        // Scales by the display's scaledDensity, so 16sp at a scaledDensity of 2.0 gives 32px; the
        // cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
    public void changeBiaojiState(boolean isShow) {

        // timuView is null before onCreateView, so the call is skipped then.
        if (timuView != null) {
            timuView.setBiaoJiState(isShow);
        }
    }
    public void scrollTop() {
        if (timuView != null) {
            timuView.smoothScrollTo(0, 0);
        }
    }
    public void updateTotalShow(){
            timuView.updateTotalTimu();
    }
}
