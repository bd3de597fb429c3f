package com.belriro.view.expandablerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of a tree: it shows the top rows of the list it is given and, under each
 * expanded ExpandableListItem, that item's child rows. Subclasses name a type for each model
 * (getItemViewType(Object)) and the row view for each type (getItemView).
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<BaseExpandableAdapter.ItemHolder> {

    /** Told when a row at a position was opened or closed. */
    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }

    private final List<Object> visibleItems = new ArrayList<>();
    private final List<Object> typeKeys = new ArrayList<>();
    private ExpandCollapseListener expandCollapseListener;

    public BaseExpandableAdapter(List data) {
        setItems(data);
    }

    /** The row view for a type returned by getItemViewType(Object). */
    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    /** The type of a model. */
    public abstract Object getItemViewType(Object t);

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        this.expandCollapseListener = expandCollapseListener;
    }

    /** Shows a new list (its expanded items open) and redraws. */
    public void updateData(List data) {
        setItems(data);
        notifyDataSetChanged();
    }

    private void setItems(List data) {
        visibleItems.clear();
        if (data == null) {
            return;
        }
        for (Object item : data) {
            visibleItems.add(item);
            addExpandedChildren(item, visibleItems, visibleItems.size());
        }
    }

    /** Inserts the open descendants of item at index; returns how many were inserted. */
    private int addExpandedChildren(Object item, List<Object> into, int index) {
        if (!(item instanceof ExpandableListItem) || !((ExpandableListItem) item).isExpanded()) {
            return 0;
        }
        List<?> children = ((ExpandableListItem) item).getChildItemList();
        if (children == null) {
            return 0;
        }
        int added = 0;
        for (Object child : children) {
            into.add(index + added, child);
            added++;
            added += addExpandedChildren(child, into, index + added);
        }
        return added;
    }

    void expandParent(int position) {
        Object item = visibleItems.get(position);
        if (!(item instanceof ExpandableListItem) || ((ExpandableListItem) item).isExpanded()) {
            return;
        }
        ((ExpandableListItem) item).setExpanded(true);
        int added = addExpandedChildren(item, visibleItems, position + 1);
        notifyItemRangeInserted(position + 1, added);
        if (expandCollapseListener != null) {
            expandCollapseListener.onListItemExpanded(position);
        }
    }

    void collapseParent(int position) {
        Object item = visibleItems.get(position);
        if (!(item instanceof ExpandableListItem) || !((ExpandableListItem) item).isExpanded()) {
            return;
        }
        int shown = addExpandedChildren(item, new ArrayList<>(), 0);
        ((ExpandableListItem) item).setExpanded(false);
        for (int i = 0; i < shown; i++) {
            visibleItems.remove(position + 1);
        }
        notifyItemRangeRemoved(position + 1, shown);
        if (expandCollapseListener != null) {
            expandCollapseListener.onListItemCollapsed(position);
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(visibleItems.get(position));
        int index = typeKeys.indexOf(type);
        if (index < 0) {
            typeKeys.add(type);
            index = typeKeys.size() - 1;
        }
        return index;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractAdapterItem<Object> item = getItemView(typeKeys.get(viewType));
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        ItemHolder holder = new ItemHolder(view, item);
        if (item instanceof AbstractExpandableAdapterItem) {
            ((AbstractExpandableAdapterItem) item).adapter = this;
            ((AbstractExpandableAdapterItem) item).holder = holder;
        }
        item.onBindViews(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.item.onUpdateViews(visibleItems.get(position), position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final AbstractAdapterItem<Object> item;

        ItemHolder(View itemView, AbstractAdapterItem<Object> item) {
            super(itemView);
            this.item = item;
        }
    }
}
