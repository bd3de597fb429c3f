/*
 * Renders one child row of the interview expandable list and opens an introduction screen when the
 * row is tapped. onBindViews looks up the row's views once and wires two click paths. A tap on the
 * whole row starts InterviewIntroduceActivity with the current child's id. A tap on the expand
 * label opens or closes the row's own children through the base class. onUpdateViews runs on every
 * bind: it stores the model in child, which the row listener reads later, and fills in the name
 * and the done/total counts.
 */
package com.belriro.view.expandablerecycler.interview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.exam.InterviewIntroduceActivity;
import com.belriro.util.APPUtils;
import com.belriro.view.expandablerecycler.AbstractExpandableAdapterItem;
import com.belriro.view.expandablerecycler.ExpandableListItem;

import java.util.List;

public class InterviewChildItem extends AbstractExpandableAdapterItem implements View.OnClickListener {

    private TextView mName;
    private ImageView mArrow;
    private TextView mExpand;
    private Context context;
    private TextView mDoneNumTv;
    /**
     * Replaced on every bind and read by the row click listener, so the activity always gets the
     * id of the model this row currently shows.
     */
    private InterviewChild child;

    @Override
    public void onBindViews(View root) {
        mName = (TextView) root.findViewById(R.id.tv_name);
        mArrow = (ImageView) root.findViewById(R.id.iv_arrow);
        mExpand = (TextView) root.findViewById(R.id.tv_expand);
        mExpand.setOnClickListener(this);
        this.context = root.getContext();
        mDoneNumTv = (TextView) root.findViewById(R.id.tv_done_num);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too quickly after a previous one are dropped, so the activity is
                // not started twice.
                if (APPUtils.isFastDoubleClick()) {
                    return;
                }
                // The child's id is passed under the extra key "cid".
                context.startActivity(new Intent(context, InterviewIntroduceActivity.class).putExtra("cid", child.getId()));
            }
        });
    }

    @Override
    public void onSetViews() {
        // Runs at the start of every bind, so a recycled row never keeps an arrow that was made
        // visible for an earlier model.
        mArrow.setVisibility(View.GONE);
    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);

        onSetViews();

        child = (InterviewChild) model;
        mName.setText(child.getName());
        // Shows progress as done/total; for example, 3 and 10 give "3/10". Both values are
        // concatenated as returned, so a null value prints as "null".
        mDoneNumTv.setText(child.getDoneNum() + "/" + child.getTimuAllnum());

        // The same model is treated as an ExpandableListItem to decide whether this row has
        // children of its own.
        ExpandableListItem listItem = (ExpandableListItem) model;
        List childItemList = listItem.getChildItemList();

        // With a null or empty child list, the label reads "expand" and the arrow stays hidden by
        // onSetViews.
        if (childItemList == null || childItemList.isEmpty()) {
            mExpand.setText("expand");
            return;
        }

        mArrow.setVisibility(View.VISIBLE);
        mExpand.setText(listItem.isExpanded() ? "unexpand" : "expand");
    }

    @Override
    public int getLayoutResId() {
        // Uses the item_department layout, which must contain tv_name, iv_arrow, tv_expand and
        // tv_done_num, because onBindViews looks up all four.
        return R.layout.item_department;
    }

    @Override
    public void onClick(View v) {

        // Ignores the tap when no item is bound or its child list is null. An empty but non-null
        // list still goes on to expandView or collapseView.
        if (getExpandableListItem() == null || getExpandableListItem().getChildItemList() == null)
            return;

        if (getExpandableListItem().isExpanded()) {
            collapseView();
        } else {
            expandView();
        }
    }
}
