// Stand-in for the SwipeRecyclerView library (com.sdd.jss.swiperecyclerviewlib): row tap callback.
package com.sdd.jss.swiperecyclerviewlib;

import android.view.View;

public interface OnItemClickListener {
    /** position counts the adapter's rows only (header views excluded). */
    void onItemClick(View itemView, int position);
}
