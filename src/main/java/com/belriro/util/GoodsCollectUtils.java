/*
 * Manages product favourites through the shop API. Both methods need a logged-in user; otherwise
 * they open the login screen and send nothing. toggleCollect reports the new state to its
 * listener. batchCollect adds several products behind a loading dialog, so its ctx must be a
 * BaseActivity.
 */
package com.belriro.util;

import android.content.Context;

import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.gwy.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCollectUtils {

    public static void toggleCollect(final Context ctx, int productId, final GoodsCollectCheckListener listener) {
        if (LoginUtils.hasLogin()) {
            ShopApiClient req = new ShopApiClient(ctx);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("product_id", productId);
            req.sendNormalRequest("collect.toggle", params, new ShopApiListener() {
                @Override
                public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                    int code = response.getInt("code");
                    // On a non-zero code the listener is never called, so callers get no failure
                    // signal.
                    if (code == 0) {
                        // A result of 1 means collected; any other value gives false.
                        Boolean isCollect = (data.getInt("result") == 1) ? true : false;
                        listener.onFinish(isCollect);
                    }
                }
            });
        } else {
            LoginUtils.toLogin(ctx);
        }

    }

    public static void batchCollect(final Context ctx, List<String> productIds) {
        if (LoginUtils.hasLogin()) {
            ShopApiClient req = new ShopApiClient(ctx);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("product_ids", productIds);
            req.sendNormalRequest("collect.batch_add", params, new ShopApiListener() {
                @Override
                public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                    ((BaseActivity) ctx).hideLoading();
                    int code = response.getInt("code");
                    if (code == 0) {
                        SysUtils.showSuccess("商品已收藏");
                    }
                }
            });
            ((BaseActivity) ctx).showLoading(ctx, "请稍等");
        } else {
            LoginUtils.toLogin(ctx);
        }
    }
}
