// Stand-in for the SwipeRecyclerView library (com.sdd.jss.swiperecyclerviewlib): which menu item of which row was tapped.
package com.sdd.jss.swiperecyclerviewlib;

public class SwipeMenuBridge {
    private final int direction;
    private final int position;
    private final Runnable closer;

    SwipeMenuBridge(int direction, int position, Runnable closer) {
        this.direction = direction;
        this.position = position;
        this.closer = closer;
    }

    /** SwipeRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
    public int getDirection() { return direction; }

    /** Index of the tapped item within its menu. */
    public int getPosition() { return position; }

    public void closeMenu() { closer.run(); }
}
