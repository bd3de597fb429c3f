/*
 * Renders a top-level interview exam row and toggles its children when the row is tapped.
 * onBindViews wires the row click and looks up the views. onUpdateViews stores the model in
 * mInterviewExam and refreshes the name, the counts and the plus/minus arrow. On a tap, the
 * listener first toggles expansion through the base class and then passes the exam currently bound
 * to this row to InterviewHandler.saveInterExam.
 */
package com.belriro.view.expandablerecycler.interview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.parse.InterviewHandler;
import com.belriro.view.expandablerecycler.AbstractExpandableAdapterItem;

public class InterviewExamItem extends AbstractExpandableAdapterItem {

    private TextView mName;
    private TextView mDoneNumTv;
    private ImageView mArrow;
    /**
     * Replaced on every bind, so the click listener always saves the exam this row currently
     * shows.
     */
    private InterviewExam mInterviewExam;

    @Override
    public int getLayoutResId() {
        return R.layout.item_interview_exam;
    }

    @Override
    public void onBindViews(View root) {
        // A single listener covers the whole row; unlike the child rows, there is no separate
        // expand label.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExpandOrUnexpand();
                InterviewHandler.saveInterExam(mInterviewExam);
            }
        });
        mName = (TextView) root.findViewById(R.id.tv_name);
        mArrow = (ImageView) root.findViewById(R.id.iv_arrow);
        mDoneNumTv = (TextView) root.findViewById(R.id.tv_done_num);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // A minus icon marks an open group and a plus icon marks a closed one.
        if (expanded) {
            mArrow.setImageResource(R.drawable.ic_big_minus);
        } else {
            mArrow.setImageResource(R.drawable.ic_big_plus);
        }
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        onSetViews();

        // Re-applied on every bind, because a recycled view would otherwise keep the icon from the
        // previous row.
        onExpansionToggled(getExpandableListItem().isExpanded());

        mInterviewExam = (InterviewExam) model;
        mName.setText(mInterviewExam.getName());
        // Shown as allDoneNum/timuAllnum; for example, 5 and 20 give "5/20".
        mDoneNumTv.setText(mInterviewExam.getAllDoneNum() + "/" + mInterviewExam.getTimuAllnum());
    }
}
