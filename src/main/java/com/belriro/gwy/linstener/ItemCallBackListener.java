package com.belriro.gwy.linstener;

/**
 * 条目回调: the position of the item whose action was taken.
 */
public interface ItemCallBackListener {
    void onCallBack(int position);
}
