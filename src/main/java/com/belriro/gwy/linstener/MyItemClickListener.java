package com.belriro.gwy.linstener;

import android.view.View;

/**
 * 列表条目点击: the tapped view and its position in the list.
 */
public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
