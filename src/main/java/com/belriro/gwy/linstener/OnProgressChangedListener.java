package com.belriro.gwy.linstener;

/**
 * 播放进度: the item at position has reached progress.
 */
public interface OnProgressChangedListener {
    void onProgressChanged(int position, int progress);
}
