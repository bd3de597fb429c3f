// Stand-in for the SwipeRecyclerView library (com.sdd.jss.swiperecyclerviewlib): builds a row's menus.
package com.sdd.jss.swiperecyclerviewlib;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
