/*
 * Callback that receives six totals, a count and a fee each for all, paid and cancelled orders.
 */
package com.belriro.util;

public interface OrderTongjiListener {

    void onFinish(int allCount, int allFee, int payCount, int payFee, int cancelCount, int cancelFee);
}
