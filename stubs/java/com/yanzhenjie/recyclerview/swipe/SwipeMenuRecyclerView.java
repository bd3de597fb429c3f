// Stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe): a RecyclerView whose rows offer their
// menus (from the SwipeMenuCreator) on long press and report the chosen item.
package com.yanzhenjie.recyclerview.swipe;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator menuCreator;
    private OnSwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                if (menuCreator == null) {
                    return;
                }
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ViewHolder holder = getChildViewHolder(v);
                        int position = holder.getAdapterPosition();
                        if (position == NO_POSITION) {
                            return false;
                        }
                        showMenu(position, holder.getItemViewType());
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    private void showMenu(final int adapterPosition, int viewType) {
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        menuCreator.onCreateMenu(left, right, viewType);
        List<SwipeMenuItem> items = new ArrayList<>(left.items);
        items.addAll(right.items);
        if (items.isEmpty()) {
            return;
        }
        final int leftCount = left.items.size();
        LinearLayout bar = new LinearLayout(getContext());
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(bar).create();
        final Closeable closeable = new Closeable() {
            @Override
            public void smoothCloseMenu() {
                dialog.dismiss();
            }
        };
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            View button = items.get(i).createView(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        boolean isLeft = index < leftCount;
                        menuItemClickListener.onItemClick(closeable, adapterPosition,
                                isLeft ? index : index - leftCount, isLeft ? LEFT_DIRECTION : RIGHT_DIRECTION);
                    }
                }
            });
            bar.addView(button);
        }
        dialog.show();
    }
}
