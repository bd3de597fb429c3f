package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.SubjectInfo;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.parse.FriendCircleHandler;
import com.belriro.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 专题详情（extra: ID）：给定材料与作答要求，可就此专题发帖
 */
public class SubjectDetailActivity extends BaseActivity {

    private SubjectInfo subjectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        initToolbar(this);
        setToolbarTitle("专题详情");
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 专题尚未取到时不能发帖
                if (subjectInfo != null) {
                    startActivity(new Intent(SubjectDetailActivity.this, CreateTieziActivity.class).putExtra("SubjectInfo", subjectInfo));
                }
            }
        });
        String id = getIntent().getStringExtra("ID");
        if (id == null) {
            finish();
            return;
        }
        getSubjectDetail(id);
    }

    private void getSubjectDetail(String id) {
        HttpApiClient apiClient = new HttpApiClient(this);
        apiClient.sendNormalRequest(0, Urls.getSubjectDetailUrl(id), new HashMap<String, Object>(), new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.optInt("code") == 0 && data != null) {
                    subjectInfo = FriendCircleHandler.getSubjectDetail(data);
                    ((TextView) findViewById(R.id.tv_title)).setText(subjectInfo.getTitle());
                    ((TextView) findViewById(R.id.tv_time)).setText(subjectInfo.getCreateTimeFmt());
                    ((TextView) findViewById(R.id.tv_gdcl)).setText(subjectInfo.getGdcl());
                    ((TextView) findViewById(R.id.tv_zdyq)).setText(subjectInfo.getZdyq());
                }
            }
        });
        showLoading(this, "请稍等");
    }
}
