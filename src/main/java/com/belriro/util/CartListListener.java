/*
 * Callbacks for loading the cart contents with their money totals, or a failure.
 */
package com.belriro.util;

import com.belriro.entity.CartGoods;

import java.util.ArrayList;

public interface CartListListener {
    public void onStart();

    public void onFinish(ArrayList<CartGoods> list, double total_money, double wl_money, double product_money);

    public void onSuccess();

    public void onNetworkError();
}
