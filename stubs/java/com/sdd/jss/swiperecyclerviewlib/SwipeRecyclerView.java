// Stand-in for the SwipeRecyclerView library (com.sdd.jss.swiperecyclerviewlib): a RecyclerView with header views,
// a load-more footer, row taps and per-row menus (offered on long press).
package com.sdd.jss.swiperecyclerviewlib;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    /** Asked for the next page when the list is scrolled to its end (or the footer is tapped). */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private final List<View> headers = new ArrayList<>();
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private LoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private OnItemMenuClickListener menuClickListener;
    private SwipeMenuCreator menuCreator;
    private boolean useFooter;
    private final List<TextView> footers = new ArrayList<>();
    private boolean loading;
    private boolean hasMore = true;
    private boolean dataEmpty;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    requestLoadMore();
                }
            }
        });
    }

    /** Shows a footer row that tells the load-more state. */
    public void useDefaultLoadMore() {
        if (!useFooter) {
            useFooter = true;
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /** A footer holder's own view (a view sits in one holder only; a changed row may bring a second footer holder). */
    private TextView newFooter() {
        TextView footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoadMore();
            }
        });
        footers.add(footer);
        updateFooter();
        return footer;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Ends a load: dataEmpty = the list has nothing, hasMore = further pages may be asked for. */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        this.loading = false;
        this.dataEmpty = dataEmpty;
        this.hasMore = hasMore;
        updateFooter();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(headers.size() - 1);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        innerAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter();
        super.setAdapter(wrapAdapter);
    }

    private void requestLoadMore() {
        if (loadMoreListener != null && !loading && hasMore && innerAdapter != null) {
            loading = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }

    private void updateFooter() {
        String text = dataEmpty ? "暂无数据" : !hasMore ? "没有更多数据了" : loading ? "正在加载..." : "点击加载更多";
        for (TextView footer : footers) {
            footer.setText(text);
        }
    }

    private void showMenu(final int adapterPosition) {
        SwipeMenu left = new SwipeMenu(LEFT_DIRECTION);
        SwipeMenu right = new SwipeMenu(RIGHT_DIRECTION);
        menuCreator.onCreateMenu(left, right, adapterPosition);
        final List<SwipeMenuItem> items = new ArrayList<>(left.items);
        items.addAll(right.items);
        if (items.isEmpty()) {
            return;
        }
        final int leftCount = left.items.size();
        final android.widget.LinearLayout bar = new android.widget.LinearLayout(getContext());
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(bar).create();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            View button = items.get(i).createView(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        boolean isLeft = index < leftCount;
                        SwipeMenuBridge bridge = new SwipeMenuBridge(isLeft ? LEFT_DIRECTION : RIGHT_DIRECTION,
                                isLeft ? index : index - leftCount, new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                        menuClickListener.onItemClick(bridge, adapterPosition);
                    }
                }
            });
            bar.addView(button);
        }
        dialog.show();
    }

    /** Puts the header views before and the footer after the app's adapter; positions given to listeners exclude headers. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        WrapAdapter() {
            setHasStableIds(innerAdapter.hasStableIds());
            innerAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    loading = false;
                    updateFooter();
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    loading = false;
                    updateFooter();
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        /** In a grid, header and footer rows take the whole width. */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int inner = position - headers.size();
                        return inner < 0 || inner >= innerAdapter.getItemCount() ? grid.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerAdapter.getItemCount() + (useFooter ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            int inner = position - headers.size();
            if (inner >= innerAdapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(inner);
        }

        @Override
        public long getItemId(int position) {
            int inner = position - headers.size();
            if (inner < 0 || inner >= innerAdapter.getItemCount()) {
                return NO_ID;
            }
            return innerAdapter.getItemId(inner);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                return new FixedHolder(detach(headers.get(viewType - TYPE_HEADER)));
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(newFooter());
            }
            final ViewHolder holder = innerAdapter.onCreateViewHolder(parent, viewType);
            // Rows keep the adapter's own click handling unless a list-level listener is set.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition() - headers.size();
                        if (itemClickListener != null && pos >= 0) {
                            itemClickListener.onItemClick(v, pos);
                        }
                    }
                });
            }
            if (menuCreator != null) {
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getAdapterPosition() - headers.size();
                        if (menuCreator == null || pos < 0) {
                            return false;
                        }
                        showMenu(pos);
                        return true;
                    }
                });
            }
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                innerAdapter.onBindViewHolder(holder, position - headers.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedHolder)) {
                innerAdapter.onBindViewHolder(holder, position - headers.size(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                innerAdapter.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                innerAdapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                innerAdapter.onViewDetachedFromWindow(holder);
            }
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
