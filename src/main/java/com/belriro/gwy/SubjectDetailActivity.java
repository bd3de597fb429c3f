package com.belriro.gwy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.SubjectInfo;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.parse.FriendCircleHandler;
import com.belriro.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 话题详情："ID" 为话题 id，显示标题、发布人、时间、阅读数与材料、要求。
 */
public class SubjectDetailActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("话题详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HttpApiClient apiClient = new HttpApiClient(this);
        apiClient.sendNormalRequest(0, Urls.getSubjectDetailUrl(getIntent().getStringExtra("ID")), new HashMap<String, Object>(), new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.optInt("code") == 0 && data != null) {
                    showSubject(FriendCircleHandler.getSubjectDetail(data));
                }
            }
        });
    }

    private void showSubject(SubjectInfo subjectInfo) {
        ((TextView) findViewById(R.id.tv_subject_title)).setText(subjectInfo.getTitle());
        if (subjectInfo.getUserInfo() != null) {
            ((TextView) findViewById(R.id.tv_userName)).setText(subjectInfo.getUserInfo().getUsername());
        }
        ((TextView) findViewById(R.id.tv_time)).setText(subjectInfo.getCreateTimeFmt());
        ((TextView) findViewById(R.id.tv_review_count)).setText("阅读" + subjectInfo.getHits());
        String content = "<link href=\"file:///android_asset/www/css/detail.css\" rel=\"stylesheet\" /><div class=\"article-body\">"
                + subjectInfo.getGdcl() + "</div>\n<div class=\"question\">" + subjectInfo.getZdyq() + "</div>\n";
        ((WebView) findViewById(R.id.webview)).loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);
    }
}
