/*
 * Static cart helpers that call the shop API through ShopApiClient and report results to listener
 * callbacks. Every method checks LoginUtils.hasLogin() first and sends no request when the user is
 * logged out. Adding to the cart and fast buy send the same "cart.add" request and differ only in
 * the fastbuy flag. Fetching the count also broadcasts it, and the list call turns the JSON cart
 * entries and summary into CartGoods objects and totals.
 */
package com.belriro.util;

import android.content.Context;
import android.content.Intent;

import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.CartGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartUtils {

    /**
     * Logged out, the count is reported as 0 without a request. Logged in, "user.cart_num" is sent
     * with no parameters, and only a code of 0 produces a callback; any other code reports
     * nothing.
     */
    public static void  getCartNum(final Context ctx, final CartNumListener listener) {
        if (!LoginUtils.hasLogin()) {
            if (listener != null) {
                listener.onUpdateNum(0);
            }
        } else {
            ShopApiClient apiClient = new ShopApiClient(ctx);
            Map<String, Object> params = new HashMap<String, Object>();
            apiClient.sendNormalRequest("user.cart_num", params, new ShopApiListener() {
                @Override
                public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                    int code = root.getInt("code");
                    if (code == 0) {
                        final int num = data.getInt("num");
                        if (listener != null) {
                            listener.onUpdateNum(num);
                        }
                        // The count is broadcast under a fixed action with a "num" extra even when
                        // the listener is null, so receivers for that action see every successful
                        // count.
                        ctx.sendBroadcast(new Intent("com.belriro.exam.receiver.cart_num").putExtra("num", num));
                    }
                }
            });
        }
    }

    /**
     * Logged out, the login screen opens and the listener is never called. Logged in, the listener
     * is called without a null check, so a listener must be supplied.
     */
    public static void  addTocart(final Context context, int pid, int num, String proruleKey, final CartAddListener listener) {
        if (!LoginUtils.hasLogin()) {
            LoginUtils.toLogin(context);
        } else {
            ShopApiClient apiClient = new ShopApiClient(context);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fastbuy", 0);
            params.put("product_id", pid);
            params.put("product_num", num);
            params.put("prorule_key", proruleKey);
            apiClient.sendNormalRequest("cart.add", params, new ShopApiListener() {
                @Override
                public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                    int code = root.getInt("code");
                    // Example: code 0 with result 1 gives true, code 0 with result 0 or code 2
                    // gives false, and code -1 gives no callback at all.
                    if (code >= 0) {
                        boolean result = false;
                        if (code == 0) {
                            if (data.getInt("result") == 1) {
                                result = true;
                            }
                        }
                        listener.onFinish(result);
                    }
                }
            });
        }
    }

    /**
     * Same request and result handling as addTocart, but with fastbuy set to 1.
     */
    public static void  fastBuy(final Context context, int pid, int num, String proruleKey, final CartAddListener listener) {
        if (!LoginUtils.hasLogin()) {
            LoginUtils.toLogin(context);
        } else {
            ShopApiClient apiClient = new ShopApiClient(context);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fastbuy", 1);
            params.put("product_id", pid);
            params.put("product_num", num);
            params.put("prorule_key", proruleKey);
            apiClient.sendNormalRequest("cart.add", params, new ShopApiListener() {
                @Override
                public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                    int code = root.getInt("code");
                    if (code >= 0) {
                        boolean result = false;
                        if (code == 0) {
                            if (data.getInt("result") == 1) {
                                result = true;
                            }
                        }
                        listener.onFinish(result);
                    }
                }
            });
        }
    }

    /**
     * Logged out, the method returns without calling any listener method, so a caller waiting on
     * onFinish gets no reply.
     */
    public static void getCartList(final Context context, final CartListListener listener) {
        if (!LoginUtils.hasLogin()) {
            return;
        }
        ShopApiClient apiClient = new ShopApiClient(context);
        Map<String, Object> params = new HashMap<String, Object>();
        apiClient.sendNormalRequest("cart.lists", params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                int ret = root.getInt("code");
                // Any code of 0 or above ends in onFinish; a positive code yields an empty list
                // and zero totals, while a negative code is reported as a network error.
                if (ret >= 0) {
                    ArrayList<CartGoods> list = new ArrayList<CartGoods>();
                    double totalMoney = 0;
                    double wlMoney = 0;
                    double productMoney = 0;
                    if (ret == 0) {
                        JSONArray arr = data.optJSONArray("cart_list");
                        if (arr != null) {
                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    // Required fields are read with getInt/getString/getDouble, so
                                    // an entry missing any of them throws JSONException out of
                                    // handleResponse and no listener method is called.
                                    JSONObject obj = arr.optJSONObject(i);
                                    int cartId = obj.getInt("id");
                                    JSONObject productObj = obj.getJSONObject("product");
                                    String productName = productObj.getString("name");
                                    int productId = productObj.getInt("id");
                                    int goodsNum = obj.getInt("num");
                                    String goodsImage = productObj.getString("middle_picture");
                                    String key = obj.getString("item_key");
                                    double goodsMoney = productObj.getDouble("money");
                                    int maxNum = obj.getInt("max_num");
                                    int status = obj.getInt("status");
                                    // The option pairs are joined as "name: value" with ", "
                                    // between them; flag is empty before the first pair. Example:
                                    // Color/Red and Size/L give "Color: Red, Size: L", and no
                                    // pairs give "".
                                    String item_name_list = "";
                                    JSONArray itemNameArr = obj.optJSONArray("item_name_list");
                                    if (itemNameArr != null && itemNameArr.length() > 0) {
                                        String flag="";
                                        for (int j = 0; j < itemNameArr.length(); j++) {
                                            JSONObject itemNameObj = itemNameArr.optJSONObject(j);
                                            item_name_list += flag;
                                            item_name_list += itemNameObj.getString("name") + ": " + itemNameObj.getString("value");
                                            flag=", ";
                                        }
                                    }
                                    CartGoods cart = new CartGoods(
                                            cartId, productId, goodsNum, 0,
                                            maxNum, productName, goodsImage, key,
                                            item_name_list,goodsMoney,  status,
                                            0, 0, 0, 0.0f, "" );
                                    cart.updateOpState();
                                    list.add(cart);
                                }
                            }
                        }
                        // The summary is optional; without it all three totals stay 0 while the
                        // list is still delivered.
                        JSONObject summaryObj = data.optJSONObject("summary");
                        if (summaryObj != null) {
                            totalMoney = summaryObj.getDouble("money");
                            wlMoney = summaryObj.getDouble("wl_money");
                            productMoney = summaryObj.getDouble("product_money");
                        }
                    }
                    listener.onFinish(list, totalMoney, wlMoney, productMoney);
                } else {
                    listener.onNetworkError();
                }
            }
        });
    }
}
