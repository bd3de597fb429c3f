package com.belriro.gwy.interfaces;

import android.view.View;

/**
 * 列表条目点击: the tapped view and its position.
 */
public interface IOnItemClick {
    void onItemClick(View view, int position);
}
