package com.belriro.util;

import android.content.Context;
import android.content.Intent;

import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.gwy.activity.AppBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城订单操作：取消、确认收货、各状态订单数；改动后发商城订单刷新广播。
 */
public class OrderUtil {

    /**
     * 取消订单
     * @param ctx Context
     * @param id 订单ID
     */
    public static void cancel(Context ctx, String id) {
        change(ctx, "order.cancel", id, "订单已取消");
    }

    /**
     * 确认收货
     * @param ctx Context
     * @param id 订单ID
     */
    public static void success(Context ctx, String id) {
        change(ctx, "order.receive", id, "已确认收货");
    }

    private static void change(final Context ctx, String method, String id, final String done) {
        ShopApiClient client = new ShopApiClient(ctx);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        final AppBaseActivity act = ctx instanceof AppBaseActivity ? (AppBaseActivity) ctx : null;
        client.sendNormalRequest(method, params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject err, JSONObject data) throws JSONException {
                if (act != null) {
                    act.hideLoading();
                }
                if (err.getInt("code") == 0) {
                    SysUtils.showSuccess(done);
                    ctx.sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_order"));
                }
            }
        });
        if (act != null) {
            act.showLoading(ctx, "请稍等");
        }
    }

    /**
     * 各状态订单数：待发货、待付款、已完成、待收货、待评价、已评价
     */
    public static void getTongji(Context ctx, final OrderTongjiListener listener) {
        ShopApiClient client = new ShopApiClient(ctx);
        client.setAutoShowError(false);
        client.setAutoNetworkError(false);
        client.sendNormalRequest("order.tongji", new HashMap<String, Object>(), new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject err, JSONObject data) throws JSONException {
                if (err.getInt("code") == 0) {
                    listener.onFinish(data.optInt("undelivered"), data.optInt("unpaid"), data.optInt("finished"),
                            data.optInt("delivered"), data.optInt("unapplied"), data.optInt("applied"));
                }
            }
        });
    }
}
