/*
 * Callback receiving the current number of items in the cart.
 */
package com.belriro.util;

public interface CartNumListener {
    public void onUpdateNum(int num);
}
