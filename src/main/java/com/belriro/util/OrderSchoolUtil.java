/*
 * Cancels an order by sending its id to "order/cancel" through SchoolApiClient, with a loading
 * indicator shown while waiting. The context must be a BaseActivity. Code 0 shows a success
 * message and sends the refresh_school_order broadcast, and any other code only hides the loading.
 */
package com.belriro.util;

import android.content.Context;
import android.content.Intent;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.gwy.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSchoolUtil {

    /**
     * 取消订单
     * @param ctx Context
     * @param id 订单ID
     */
    public static void cancel (final Context ctx, String id) {
        SchoolApiClient client = new SchoolApiClient(ctx);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        final BaseActivity act = (BaseActivity) ctx;
        client.sendNormalRequest("order/cancel", params, new SchoolApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject headers) throws JSONException {
                act.hideLoading();
                int httpCode = response.getInt("code");

                if(httpCode == 0) {
                    SysUtils.showSuccess("订单已取消");
                    act.sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_school_order"));
                }
            }

        });
        // Shown once the request has been handed off, and hidden first in handleResponse.
        act.showLoading(ctx, "请稍等");
    }
}
