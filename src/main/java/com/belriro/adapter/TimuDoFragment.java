/*
 * Shows one question for the user to answer, inside a layout that can be pulled up to load more
 * through getBijiHttp. newInstance packs the exercise, question and settings into the fragment
 * arguments. onCreateView binds the question view and sets up the pull-up loader. It also joins
 * the default EventBus so that ChangeTextBean events reach changeTextSize, and onDestroy leaves it
 * again. The host then drives the page through the public methods, and most of these act on
 * timuView or mSmartRefreshLayout.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.R;
import com.belriro.view.TimuDoView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimuDoFragment extends TimuBaseFragment {
    private SmartRefreshLayout mSmartRefreshLayout;
    private boolean isPrepared;
    /**
     * This public field has the same name as the inherited timu and hides it, so updateView writes
     * both to keep them holding the same question.
     */
    public ExerciseTimu timu=null;
    /**
     * Only exercise, timu and setting go into the argument Bundle, under the keys "exercise",
     * "timu" and "setting".
     */
    public static TimuDoFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting, Map<Integer, Boolean> staticOptions) {
        TimuDoFragment timuFragment = new TimuDoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        bundle.putParcelable("timu", timu);
        bundle.putParcelable("setting", setting);
        timuFragment.setArguments(bundle);
        return timuFragment;
    }

    /**
     * 字体大小
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTextSize(ChangeTextBean event) {
        // The event is delivered on the main thread because it ends in a view change. A null event
        // is ignored, and the event's type is passed on as the text size.
        if(event!=null){
            changeTextSize(event.getType());
        }
    }

    /**
     * This needs onCreateView to have run, since mSmartRefreshLayout is only assigned there.
     * Passing true shows the loader that onCreateView starts disabled.
     */
    public void setLoadMore(boolean enabled){
        mSmartRefreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run again on the same instance when its view is rebuilt, while
        // unregistering waits for onDestroy. EventBus throws if the same object registers twice,
        // so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_timu_do, container, false);
        // isDo and timuView are both in place before initTimuView(false) runs.
        isDo=true;
        timuView=(TimuDoView) view.findViewById(R.id.timuView1);
        initTimuView(false);
        mSmartRefreshLayout=(SmartRefreshLayout) view.findViewById(R.id.smart);
        // Refresh and load more both start off, and the footer takes no height. Load more is
        // turned on later by setLoadMore(true) or updateRefreshState.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setFooterHeight(0);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                timuView.getBijiHttp(false,false);
                    // The loader is closed on a fixed 1500 ms timer after the request starts, not
                    // when the request returns.
                    mSmartRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }, 1500);
            }
        });
        isPrepared = true;
        lazyLoad();
        return view;
    }

    public void updateRefreshState(){
        mSmartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        // Nothing happens until isPrepared and the base isVisible flag are both true. After that
        // the inherited hasInit goes true once, and later calls change nothing.
        if(!isPrepared || !isVisible) {
            return;
        }
        if(!hasInit) {
            hasInit=true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The earlier chosen answer is shown again only under ExerciseDoActivity with a type other
        // than 0. Type 0, or any other host activity, skips this.
        if(getActivity() instanceof ExerciseDoActivity){
            if(((ExerciseDoActivity)getActivity()).getType()!=0){
                timuView.oldSelectUserAnswer();
            }
        }

    }

    @Override
    public void updateView(ExerciseTimu exerciseTimu) {
        this.timu=exerciseTimu;
        // this.timu is the field declared here and super.timu is the inherited one of the same
        // name. Setting only one would leave the other holding the old question.
        super.timu=exerciseTimu;
    }

    public void changeTextSize(int size){
        // Sizes of zero or less are ignored, as are calls made before timuView is bound; for
        // example, a size of 0 changes nothing.
        if(size>0 && timuView!=null){
            timuView.changeTextSize(size);
        }
    }

    public void changeBiaojiState(boolean isSelect) {
        if(timuView!=null){
            timuView.setBiaoJiState(isSelect);
        }
    }

    public void scrollTop() {
        if(timuView!=null){
            timuView.smoothScrollTo(0,0);
        }
    }

    public void updateTotalShow() {
        // Unlike the other view calls, this one has no null check, so onCreateView must have run
        // first.
        timuView.updateTotalTimu();
    }
}
