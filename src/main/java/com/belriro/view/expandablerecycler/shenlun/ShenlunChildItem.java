/*
 * Renders one child row of the shenlun expandable list and opens ShenlunIntroduceActivity when the
 * row is tapped. onBindViews looks up the row's views once and wires two click paths. The whole
 * row starts the activity with the current child's id. The expand label opens or closes the row's
 * own children through the base class. onUpdateViews runs on every bind: it stores the model in
 * child, which the row listener reads later, and fills in the name and the done/total counts.
 */
package com.belriro.view.expandablerecycler.shenlun;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.exam.ShenlunIntroduceActivity;
import com.belriro.view.expandablerecycler.AbstractExpandableAdapterItem;
import com.belriro.view.expandablerecycler.ExpandableListItem;

import java.util.List;

public class ShenlunChildItem extends AbstractExpandableAdapterItem implements View.OnClickListener {

    private TextView mName;
    private ImageView mArrow;
    private TextView mExpand;
    private Context context;
    private TextView mDoneNumTv;
    /**
     * Replaced on every bind and read by the row click listener, so the activity gets the id of
     * the model shown at tap time.
     */
    private ShenlunChild child;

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
                // The child's id is passed under the extra key "cid".
                context.startActivity(new Intent(context, ShenlunIntroduceActivity.class).putExtra("cid", child.getId()));
            }
        });
    }

    @Override
    public void onSetViews() {
        // Runs at the start of every bind, so a recycled row never keeps an arrow made visible for
        // an earlier model.
        mArrow.setVisibility(View.GONE);

    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        onSetViews();
        child = (ShenlunChild) model;
        mName.setText(child.getName());
        // Shows progress as done/total; for example, 2 and 8 give "2/8".
        mDoneNumTv.setText(child.getDoneNum() + "/" + child.getTimuAllnum());

        ExpandableListItem listItem = (ExpandableListItem) model;
        List childItemList = listItem.getChildItemList();

        // With a null or empty child list, the label reads "expand" and the arrow stays hidden.
        if (childItemList == null || childItemList.isEmpty()) {
            mExpand.setText("expand");
            return;
        }

        mArrow.setVisibility(View.VISIBLE);
        mExpand.setText(listItem.isExpanded() ? "unexpand" : "expand");
    }

    @Override
    public int getLayoutResId() {
        // Uses the item_department layout, which must contain all four view ids looked up in
        // onBindViews.
        return R.layout.item_department;
    }

    @Override
    public void onClick(View v) {

        // Ignores the tap when no item is bound or its child list is null. An empty but non-null
        // list still reaches expandView or collapseView.
        if (getExpandableListItem() == null || getExpandableListItem().getChildItemList() == null)
            return;

        if (getExpandableListItem().isExpanded()) {
            collapseView();
        } else {
            expandView();
        }
    }
}
