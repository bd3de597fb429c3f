/*
 * Callback receiving a product's collected state after a toggle.
 */
package com.belriro.util;

public interface GoodsCollectCheckListener {
    public void onFinish(Boolean isCollect);
}
