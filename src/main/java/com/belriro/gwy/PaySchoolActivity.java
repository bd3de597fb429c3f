package com.belriro.gwy;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程订单支付（extra: order_id, order_sn, pay_money）：微信或支付宝，支付参数由学校接口按流水号生成；
 * 支付结束后发刷新广播，订单是否已付以服务器的订单状态为准。页面与支付流程同 PayActivity。
 */
public class PaySchoolActivity extends PayActivity {

    @Override
    protected String orderKey() {
        return "order_sn";
    }

    @Override
    protected String orderLabel() {
        return "流水号：";
    }

    @Override
    protected String refreshAction() {
        return "com.belriro.exam.receiver.refresh_school_order";
    }

    @Override
    protected void pay(final String payType) {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("orderSn", orderId);
        // 支付宝 trade/buildAlipay，微信 order/buildWxpay
        client.sendNormalRequest("alipay".equals(payType) ? "trade/buildAlipay" : "order/buildWxpay", params,
                new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                hideLoading();
                if (json.getInt("code") == 0) {
                    if ("alipay".equals(payType)) {
                        alipay(info.optString("requestString"));
                    } else {
                        wxpay(info.getJSONObject("wxpayParam"));
                    }
                }
            }
        });
        showLoading(this, "请稍等");
    }
}
