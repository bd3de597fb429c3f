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
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程订单支付（extra: order_id, order_sn, pay_money）：微信或支付宝，支付参数由学校接口按流水号生成；
 * 支付结束后发刷新广播，订单是否已付以服务器的订单状态为准。
 */
public class PaySchoolActivity extends BaseActivity {

    private String orderSn;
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
            orderSn = b.getString("order_sn");
            payMoney = b.getDouble("pay_money");
        }
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");

        ((TextView) findViewById(R.id.tv_order_sn)).setText("流水号：" + orderSn);
        ((TextView) findViewById(R.id.tv_pay_money)).setText("￥" + payMoney);
        rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(orderSn)) {
                    SysUtils.showError("订单信息有误");
                    return;
                }
                if (rbAlipay.isChecked()) {
                    sendAliPay();
                } else {
                    sendWeixinPay();
                }
            }
        });
    }

    /**
     * 请求支付宝支付参数
     */
    private void sendAliPay() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("orderSn", orderSn);
        client.sendNormalRequest("trade/buildAlipay", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                hideLoading();
                if (json.getInt("code") == 0) {
                    final String payInfo = info.optString("requestString");
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a thread of its own.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String result = new PayTask(PaySchoolActivity.this).pay(payInfo, true);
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
            }
        });
        showLoading(this, "请稍等");
    }

    /**
     * 请求微信支付参数
     */
    private void sendWeixinPay() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("orderSn", orderSn);
        client.sendNormalRequest("order/buildWxpay", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                hideLoading();
                if (json.getInt("code") == 0) {
                    JSONObject payInfo = info.getJSONObject("wxpayParam");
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
            }
        });
        showLoading(this, "请稍等");
    }

    private void payFinished(boolean paid) {
        if (paid) {
            SysUtils.showSuccess("支付成功");
        } else {
            SysUtils.showError("支付未完成");
        }
        // The order screens reload the order, which shows the server's state.
        sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_school_order"));
        if (paid) {
            finish();
        }
    }
}
