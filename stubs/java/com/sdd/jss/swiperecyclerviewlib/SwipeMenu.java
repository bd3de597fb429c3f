// Stand-in for the SwipeRecyclerView library (com.sdd.jss.swiperecyclerviewlib): the items of one side's menu.
package com.sdd.jss.swiperecyclerviewlib;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final int direction;
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(int direction) {
        this.direction = direction;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
