/*
 * Connects ExerciseRankingActivity to its views. The constructor looks up each required view under
 * the source root, stores it in the activity's field, and wires the back icon to onViewClicked
 * through a debouncing listener. unbind clears those fields and the listener, and may be called
 * only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.view.CircleImageView;

public class ExerciseRankingActivity_ViewBinding implements Unbinder {
    private ExerciseRankingActivity target;

    private View ivBackView;

    @UiThread
    public ExerciseRankingActivity_ViewBinding(ExerciseRankingActivity target) {
        // Uses the window's decor view as the root, so each id is looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExerciseRankingActivity_ViewBinding(final ExerciseRankingActivity target, View source) {
        this.target=target;
        // findRequiredViewAsType fails with the given field description if the view is missing or
        // is of another type.
        target.mRecyclerView=Utils.findRequiredViewAsType(source,R.id.rv_ranking,"field 'mRecyclerView'", RecyclerView.class);
        target.tvMyRanking=Utils.findRequiredViewAsType(source,R.id.tv_my_ranking,"field 'tvMyRanking'", TextView.class);
        target.ivMyHead=Utils.findRequiredViewAsType(source,R.id.iv_my_head,"field 'ivMyHead'", CircleImageView.class);
        target.tvUserName=Utils.findRequiredViewAsType(source,R.id.tv_userName,"field 'tvUserName'", TextView.class);
        target.tvMyScore=Utils.findRequiredViewAsType(source,R.id.tv_my_score,"field 'tvMyScore'", TextView.class);

        View view;
        view =Utils.findRequiredView(source,R.id.iv_back,"method 'onViewClicked'");
        ivBackView=view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws.
        ExerciseRankingActivity activity=target;
        if(activity==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;

        activity.mRecyclerView=null;
        activity.tvMyRanking=null;
        activity.ivMyHead=null;
        activity.tvUserName=null;
        activity.tvMyScore=null;


        // Removing the listener drops its reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView=null;
    }
}
