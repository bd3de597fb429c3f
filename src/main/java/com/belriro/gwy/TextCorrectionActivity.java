/*
 * Lets a teacher edit a text correction and a score, both prefilled from the launching intent, and
 * posts them to the interview-mark endpoint. onCreate sets the keyboard mode, binds the views and
 * fills the fields. A submit click validates the input, then calls onMarkSubmit, which queues the
 * request under a loading dialog and closes the screen when the server answers code 0.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriro.common.util.LogUtils;
import com.belriro.util.CustomRequest;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TextCorrectionActivity extends NewBaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_score)
    EditText etScore;
    @BindView(R.id.et_eg)
    EditText etEg;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window pans to keep the focused field visible when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_text_correction);
        unbinder = ButterKnife.bind(this);

        // A missing extra yields null, and setText(null) leaves that field empty; etEg receives
        // the answer text.
        id = getIntent().getStringExtra("ID");
        String correctContent = getIntent().getStringExtra("correctContent");
        String score = getIntent().getStringExtra("score");
        String answerText = getIntent().getStringExtra("answerText");

        tvTitle.setText("面试批改");
        etContent.setText(correctContent);
        etScore.setText(score);
        etEg.setText(answerText);
    }

    @Override
    public void onDestroy() {
        // Unbinding after super.onDestroy sets the four view fields to null.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Score is checked before content, so with both empty only the score prompt
                // appears; whitespace-only input passes, because TextUtils.isEmpty tests only for
                // null or zero length.
                String score = etScore.getText().toString();
                if (TextUtils.isEmpty(score)) {
                    ToastUtils.show(this, "请输入考生得分");
                    return;
                }
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, "批改内容不能为空哦");
                    return;
                }
                onMarkSubmit(content, score);
                break;
        }
    }

    /**
     * 批改提交接口
     */
    private void onMarkSubmit(String content, String score) {
        // Same endpoint and status as the voice flow, but the edited content is sent in place of a
        // vid.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("content", content);
        params.put("score", score);
        params.put("status", "1");
        CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getInterviewMarkUrl(id), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.LOGE("CustomRequest", jsonObject.toString());
                hideLoading();
                try {
                    // code 0 shows a toast and finishes; any other code shows the server's
                    // message; parse failures are only printed, with the loading dialog already
                    // hidden.
                    if (jsonObject.getInt("code") == 0) {
                        ToastUtils.show(TextCorrectionActivity.this, "提交成功");
                        finish();
                    } else {
                        SysUtils.showError(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                SysUtils.showNetworkError();
            }
        });
        // The request is queued before the loading dialog appears; both listeners hide it.
        executeRequest(request);
        showLoading(this, "数据上传中...");
    }
}
