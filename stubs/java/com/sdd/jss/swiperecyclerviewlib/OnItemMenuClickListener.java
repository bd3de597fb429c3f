// Stand-in for the SwipeRecyclerView library (com.sdd.jss.swiperecyclerviewlib): menu item tap callback.
package com.sdd.jss.swiperecyclerviewlib;

public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int position);
}
