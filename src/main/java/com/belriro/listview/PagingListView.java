package com.belriro.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

/**
 * 分页列表: when the last row scrolls into view and more pages exist, it shows a loading footer and
 * asks its Pagingable for the next page; the caller ends the load with onFinishLoading.
 */
public class PagingListView extends ListView {

    /** Loads the next page. */
    public interface Pagingable {
        void onLoadMoreItems();
    }

    private boolean isLoading;
    private boolean hasMoreItems;
    private Pagingable pagingableListener;
    private OnScrollListener onScrollListener;
    private FrameLayout loadingView;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        isLoading = false;
        loadingView = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        loadingView.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                if (totalItemCount > 0 && lastVisibleItem == totalItemCount && !isLoading && hasMoreItems
                        && pagingableListener != null) {
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /** Shows the loading footer while more pages exist. */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        removeFooterView(loadingView);
        if (hasMoreItems) {
            addFooterView(loadingView, null, false);
        }
    }

    /**
     * Ends a page load. The callers add the new rows to their own adapter, so newItems is passed
     * as null; the list only records whether more pages exist.
     */
    public void onFinishLoading(boolean hasMoreItems, List<?> newItems) {
        setHasMoreItems(hasMoreItems);
        setIsLoading(false);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The paging check keeps running; the caller's listener is told of every scroll too.
        this.onScrollListener = listener;
    }
}
