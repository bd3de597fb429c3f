/*
 * Shows a question in review mode rather than answer mode. It adds a top button that calls
 * timuView.onTop and two controls that open startMyWriteActivity. newInstance stores the exercise,
 * question and settings, plus an isMyNote flag, in the arguments. onCreateView joins the default
 * EventBus for text-size events, binds the question view and its controls, and sets up a pull-up
 * loader that is active from the start. onDestroy leaves EventBus again.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.R;
import com.belriro.view.TimuBaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimuDoneFragment extends TimuBaseFragment {
    private RelativeLayout edit_layout;
    private boolean isPrepared;
    private TextView mEditText;
    private ImageView top;
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * This field is private and hides the inherited hasInit, so lazyLoad here sets this field and
     * not the one in the base class.
     */
    private boolean hasInit = false;

    public static TimuDoneFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting, boolean own) {
        TimuDoneFragment timuFragment = new TimuDoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        bundle.putParcelable("timu", timu);
        bundle.putParcelable("setting", setting);
        // own is the one argument the other question fragments do not take; it is stored as a
        // boolean under "isMyNote".
        bundle.putBoolean("isMyNote",own);
        timuFragment.setArguments(bundle);
        return timuFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The check prevents a second EventBus registration, which would throw, when the view is
        // rebuilt before onDestroy runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // isDo set to false and initTimuView(true) put the page in review mode, the opposite of
        // the true and false used by TimuDoFragment.
        isDo=false;
        View view = inflater.inflate(R.layout.fragment_timu_done, container, false);
        timuView=(TimuBaseView) view.findViewById(R.id.timuView1);
        initTimuView(true);
        // The field edit_layout is bound to the edit_layout1 id; the layout and the edit text
        // both open startMyWriteActivity.
        edit_layout = (RelativeLayout) view.findViewById(R.id.edit_layout1);
        edit_layout.setVisibility(View.VISIBLE);
        edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyWriteActivity();
            }
        });
        top = (ImageView) view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timuView.onTop();
            }
        });
        mEditText = (TextView) view.findViewById(R.id.edit);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyWriteActivity();
            }
        });
        // lazyLoad runs here before mSmartRefreshLayout is bound. This is fine because lazyLoad
        // only reads isPrepared and isVisible and sets hasInit.
        isPrepared = true;
        lazyLoad();
        mSmartRefreshLayout=(SmartRefreshLayout) view.findViewById(R.id.smart);
        mSmartRefreshLayout.setEnableRefresh(false);
        // Load more is on from the start here, while TimuDoFragment begins with it off. The footer
        // still takes no height.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setFooterHeight(0);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                timuView.getBijiHttp(false,false);
                // The loader is closed 2000 ms after the request starts, whatever the request
                // returns.
                mSmartRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        return view;
    }
    @Override
    protected void lazyLoad() {
        // Nothing happens until the view is built and the page is visible. After that, this
        // class's own hasInit goes true once.
        if(!isPrepared || !isVisible) {
            return;
        }
        if(!hasInit) {
            hasInit=true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 字体大小
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTextSize(ChangeTextBean event) {
        // The event is handled on the main thread, and a null event is dropped. The type value is
        // used as the text size.
        if(event!=null){
            changeTextSize(event.getType());
        }
    }
    @Override
    public void onResume() {
        // This adds nothing to the base onResume. Unlike TimuDoFragment, it does not bring back an
        // earlier chosen answer.
        super.onResume();
    }

    @Override
    public void updateView(ExerciseTimu exerciseTimu) {
        // No field named timu is declared here, so this writes the inherited one.
        timu=exerciseTimu;
    }

    public void changeTextSize(int size){
        // Sizes of zero or less are ignored, as are calls before timuView is bound.
        if(size>0 && timuView!=null){
            timuView.changeTextSize(size);
        }
    }

    public void changeBiaojiState(boolean isSelect) {
        // This does nothing until onCreateView has bound timuView.
        if(timuView!=null){
            timuView.setBiaoJiState(isSelect);
        }
    }
}
