package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城订单支付（extra: order_id, pay_money）：微信或支付宝，支付参数由商城接口 order.pay 生成；
 * 支付结束后发商城订单刷新广播，订单是否已付以服务器的订单状态为准。
 * PaySchoolActivity 沿用本页，只换订单号的 extra、支付参数接口和广播。
 */
public class PayActivity extends BaseActivity {

    /** The order's number as the pay request names it (order_id here, order_sn for a course order). */
    protected String orderId;
    private double payMoney;
    private RadioButton rbAlipay;
    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_pay);
        initToolbar(this);
        setToolbarTitle("支付订单");

        Bundle b = getIntent().getExtras();
        if (b != null) {
            orderId = b.getString(orderKey());
            payMoney = b.getDouble("pay_money");
        }
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");

        ((TextView) findViewById(R.id.tv_order_sn)).setText(orderLabel() + orderId);
        ((TextView) findViewById(R.id.tv_pay_money)).setText("￥" + payMoney);
        rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(orderId)) {
                    SysUtils.showError("订单信息有误");
                    return;
                }
                pay(rbAlipay.isChecked() ? "alipay" : "wxpay");
            }
        });
    }

    protected String orderKey() {
        return "order_id";
    }

    protected String orderLabel() {
        return "订单号：";
    }

    /** The broadcast the order screens reload on. */
    protected String refreshAction() {
        return "com.belriro.exam.receiver.refresh_order";
    }

    protected void pay(final String payType) {
        ShopApiClient client = new ShopApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("pay_type", payType);
        client.sendNormalRequest("order.pay", params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject err, JSONObject data) throws JSONException {
                hideLoading();
                if (err.getInt("code") != 0) {
                    return;
                }
                if ("alipay".equals(payType)) {
                    alipay(data.optString("requestString"));
                } else {
                    wxpay(data.getJSONObject("wxpayParam"));
                }
            }
        });
        showLoading(this, "请稍等");
    }

    protected void alipay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(PayActivity.this).pay(payInfo, true);
                LogUtils.LOGE("TAG", "result ==" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payFinished(result.contains("resultStatus={9000}"));
                    }
                });
            }
        }).start();
    }

    protected void wxpay(JSONObject payInfo) throws JSONException {
        PayReq req = new PayReq();
        req.appId = payInfo.getString("appid");
        req.partnerId = payInfo.getString("partnerid");
        req.prepayId = payInfo.getString("prepayid");
        req.packageValue = payInfo.getString("package");
        req.nonceStr = payInfo.getString("noncestr");
        req.timeStamp = payInfo.getString("timestamp");
        req.sign = payInfo.getString("sign");
        // sendReq is false when the request could not be handed to WeChat.
        if (!msgApi.sendReq(req)) {
            payFinished(false);
        }
    }

    private void payFinished(boolean paid) {
        if (paid) {
            SysUtils.showSuccess("支付成功");
        } else {
            SysUtils.showError("支付未完成");
        }
        // The order screens reload the order, which shows the server's state.
        sendBroadcast(new Intent(refreshAction()));
        if (paid) {
            finish();
        }
    }
}
