/*
 * Shows one question in answer mode, with the least setup of these question fragments. newInstance
 * stores the exercise, question and settings in the arguments. onCreateView inflates the layout,
 * binds the question view, runs initTimuView(false) and then tries lazyLoad.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.R;
import com.belriro.view.TimuBaseView;

import java.util.HashMap;
import java.util.Map;

public class TimuFragment extends TimuBaseFragment {
    private boolean isPrepared;
    private TimuSetting setting;

    private TextView referenceanswer ;

    private TextView nq03_answer_refer_analyze;
    private RatingBar nq03_hardness_ratingBar ;
    private TextView nq04_useranswer_tv;
    private TextView nq04_refanswer_tv;
    private RelativeLayout relativeLayout1;
    private LinearLayout linearlayout01;

    private boolean autoNext;
    public static TimuFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
        TimuFragment timuFragment = new TimuFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        bundle.putParcelable("timu", timu);
        bundle.putParcelable("setting", setting);
        timuFragment.setArguments(bundle);
        return timuFragment;
    }

    private Map<String, CheckBox> checkboxList=new HashMap<String, CheckBox>();

    private TextView textView1;
    private boolean initShowAnswer=false;
    private boolean clickShowAnswer=false;
    /**
     * This field is private and hides the inherited hasInit, so lazyLoad here sets this field, not
     * the base one.
     */
    private boolean hasInit=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timu, container, false);
        // isDo and timuView are both set before initTimuView(false) runs.
        isDo=true;
        timuView=(TimuBaseView) view.findViewById(R.id.timuView1);

        initTimuView(false);

        // lazyLoad is tried as soon as the view exists, but it still waits for isVisible.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // The method returns early until isPrepared and isVisible are both true. After that,
        // hasInit is set once and later calls change nothing.
        if(!isPrepared || !isVisible) {
            return;
        }
        if(!hasInit) {
            hasInit=true;
        }
    }

    @Override
    public void updateView(ExerciseTimu exerciseTimu) {
        // No field named timu is declared here, so this writes the inherited one.
        this.timu=exerciseTimu;
    }
}
