package com.belriro.gwy.activity.information;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.MatchInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.MyPositionMatchAdapter;
import com.belriro.parse.PositionHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多个职位的匹配对比: 我的职位中选出的 2 到 5 个职位 (extra "ids", 逗号分隔)
 */
public class MatchDetailActivity extends NewBaseActivity {
    private List<MatchInfo> matchInfoList = new ArrayList<>();
    private MyPositionMatchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("匹配对比");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvMatch = findViewById(R.id.rv_match);
        rvMatch.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyPositionMatchAdapter(matchInfoList);
        rvMatch.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("ids", getIntent().getStringExtra("ids"));
        mobileApiClient.sendNormalRequest(1, Urls.getMatchDetailUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                if (json.optInt("code") == 0 && data != null) {
                    matchInfoList.clear();
                    matchInfoList.addAll(PositionHandler.getMatchInfoList(data));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
