package com.belriro.view.expandablerecycler;

import android.support.v7.widget.RecyclerView;

/**
 * A row view whose model may be an ExpandableListItem: it can open and close its child rows in
 * the adapter it belongs to.
 */
public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {
    private ExpandableListItem expandableListItem;
    BaseExpandableAdapter adapter;
    RecyclerView.ViewHolder holder;

    /** Called whenever the row is opened or closed. */
    public abstract void onExpansionToggled(boolean expanded);

    @Override
    public void onUpdateViews(Object model, int position) {
        expandableListItem = model instanceof ExpandableListItem ? (ExpandableListItem) model : null;
    }

    public ExpandableListItem getExpandableListItem() {
        return expandableListItem;
    }

    /** Opens the row when closed, closes it when open. */
    public void doExpandOrUnexpand() {
        if (expandableListItem == null) {
            return;
        }
        if (expandableListItem.isExpanded()) {
            collapseView();
        } else {
            expandView();
        }
    }

    public void expandView() {
        if (adapter != null && holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.expandParent(holder.getAdapterPosition());
            onExpansionToggled(true);
        }
    }

    public void collapseView() {
        if (adapter != null && holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.collapseParent(holder.getAdapterPosition());
            onExpansionToggled(false);
        }
    }
}
