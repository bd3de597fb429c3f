/*
 * Shows one question in answer mode with no EventBus link, so the text size changes only when the
 * host calls changeTextSize directly. newInstance stores the exercise, question and settings in
 * the arguments. onCreateView binds the question view, turns off pull-down refresh and then runs
 * initTimuView(false). Load more keeps the layout's own setting until setLoadMore is called.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.R;
import com.belriro.view.TimuBaseView;

public class TimuExerciseFragment extends TimuBaseFragment {
    SmartRefreshLayout mSmartRefreshLayout;
    private boolean isPrepared;

    public static TimuExerciseFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
        TimuExerciseFragment timuFragment = new TimuExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        bundle.putParcelable("timu", timu);
        bundle.putParcelable("setting", setting);
        timuFragment.setArguments(bundle);
        return timuFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timu_exercise, container, false);
        isDo=true;
        timuView = (TimuBaseView) view.findViewById(R.id.timuView1);
        mSmartRefreshLayout=(SmartRefreshLayout) view.findViewById(R.id.smart);
        //禁止刷新数据
        mSmartRefreshLayout.setEnableRefresh(false);
        // isDo and timuView are both in place before initTimuView(false) runs.
        initTimuView(false);
        isPrepared = true;
        lazyLoad();
        return view;
    }
    public void updateTotalShow(){
        // There is no null check here, so this may only be called after onCreateView.
        timuView.updateTotalTimu();
    }
    @Override
    protected void lazyLoad() {
        // Nothing happens until isPrepared and isVisible are both true. After that, the private
        // hasInit declared below goes true once.
        if(!isPrepared || !isVisible) {
            return;
        }
        if(!hasInit) {
            hasInit=true;
        }
    }

    @Override
    public void updateView(ExerciseTimu timu) {
        // No field named timu is declared here, so this writes the inherited one.
        this.timu=timu;

    }
    public void changeTextSize(int size){
        if(size>0 && timuView!=null){
            timuView.changeTextSize(size);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /***
     * 设置刷新与加载
     * @param enabled
     */
    public void setLoadMore(boolean enabled){
        // The footer height is set to zero on every call, so the loader takes no space whether it
        // is on or off. onCreateView must run first.
        mSmartRefreshLayout.setEnableLoadMore(enabled);
        mSmartRefreshLayout.setFooterHeight(0);
    }

    /**
     * This field is private and hides the inherited hasInit, so only this class's lazyLoad sees
     * it.
     */
    private boolean hasInit=false;

    public void scrollTop() {
        if(timuView!=null){
            timuView.smoothScrollTo(0,0);
        }
    }
}
