/*
 * Callback reporting whether adding a product to the cart succeeded.
 */
package com.belriro.util;

public interface CartAddListener {
    public void onFinish(boolean result);
}
