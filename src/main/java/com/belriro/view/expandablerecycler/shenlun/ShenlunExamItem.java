/*
 * Renders a top-level shenlun exam row and toggles its children when the row is tapped.
 * onBindViews wires the row click and looks up the views. onUpdateViews stores the model in
 * mShenlunExam and refreshes the name, the counts and the plus/minus arrow. On a tap, the listener
 * first toggles expansion through the base class and then passes the exam bound to this row to
 * ShenlunHandler.saveShenlunExam.
 */
package com.belriro.view.expandablerecycler.shenlun;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.parse.ShenlunHandler;
import com.belriro.view.expandablerecycler.AbstractExpandableAdapterItem;

public class ShenlunExamItem extends AbstractExpandableAdapterItem {

    private TextView mName;
    private TextView mDoneNumTv;
    private ImageView mArrow;
    /**
     * Replaced on every bind, so the click listener saves the exam this row currently shows.
     */
    private ShenlunExam mShenlunExam;

    @Override
    public int getLayoutResId() {
        return R.layout.item_shenlun_exam;
    }

    @Override
    public void onBindViews(View root) {
        // A single listener covers the whole row; there is no separate expand label.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExpandOrUnexpand();
                ShenlunHandler.saveShenlunExam(mShenlunExam);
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

        // Re-applied on every bind, because a recycled view would otherwise keep the previous
        // row's icon.
        onExpansionToggled(getExpandableListItem().isExpanded());

        mShenlunExam = (ShenlunExam) model;
        mName.setText(mShenlunExam.getName());
        // Shown as allDoneNum/timuAllnum; for example, 4 and 12 give "4/12".
        mDoneNumTv.setText(mShenlunExam.getAllDoneNum() + "/" + mShenlunExam.getTimuAllnum());
    }
}
