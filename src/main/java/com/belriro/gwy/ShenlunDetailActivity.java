package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Shenlun;
import com.belriro.util.ExamUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申论真题详情: the paper handed over as "shenlun", its text loaded from "shenlun/detail".
 */
public class ShenlunDetailActivity extends BaseActivity {

    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_shenlun_detail);
        initToolbar(this);
        Shenlun shenlun = getIntent().getParcelableExtra("shenlun");
        if (shenlun == null) {
            finish();
            return;
        }
        setToolbarTitle(shenlun.getTitle());
        tvContent = (TextView) findViewById(R.id.tv_content);
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", shenlun.getId());
        apiClient.sendNormalRequest("shenlun/detail", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") != 0 || data == null) {
                    SysUtils.showNetworkError();
                    return;
                }
                ExamUtils.setRichText(ShenlunDetailActivity.this, tvContent, data.optString("content"));
            }
        });
    }
}
