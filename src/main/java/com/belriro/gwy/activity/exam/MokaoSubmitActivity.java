/*
 * Shows a confirmation after a mock exam is submitted, with a colored tip, and offers sign-up for
 * a mock exam. initViewData reads paperId from the launch extras. loadData requests the mock-exam
 * details for a pid, fills in the first exam's title and time and keeps its id in mokaoId, or
 * hides the content and sign-up areas when none is returned. joinMokao posts an id as pid and
 * closes the page on success. Each request shows a loading dialog that its response handler hides.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MokaoSubmitActivity extends NewBaseActivity {

    @BindView(R.id.tv_tips)
    TextView tvTips;                //提示语

    @BindView(R.id.tv_mock_title)
    TextView tvMockTitle;           //模考标题

    @BindView(R.id.tv_mokao_time)
    TextView tvMokaoTime;           //模考时间

    @BindView(R.id.rl_middle)
    RelativeLayout mMiddleLayout;     // 模考内容区域

    @BindView(R.id.rl_join)
    RelativeLayout mJoinLayout;       // 报名区域

    private int paperId;
    private int mokaoId;            //模考ID
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isBack) {
        super.onCreate(savedInstanceState, isBack);
        setContentView(R.layout.activity_mokao_submit);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        initView();
        initEvent();
        initViewData();
    }

    private void initView() {

    }

    private void initEvent() {

    }

    private void initViewData() {
        // Html.fromHtml turns the font tag into a colored span, so only the leading words take
        // that color.
        tvTips.setText(Html.fromHtml("<font color=\"#2987FC\">模考报告</font>稍等几分钟," +
                "您可以查看自己的得分和排名哦！"));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // getInt returns 0 when the key is absent, so paperId stays 0 both when there are no
            // extras and when the key is missing.
            paperId = bundle.getInt("paperId");
        }
        loadData(paperId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set only once onCreate reaches the bind call.
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_mokao_join})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_mokao_join:
                // Sends whatever mokaoId holds at click time. Only a successful loadData response
                // sets it, and it is 0 until then.
                joinMokao(mokaoId);
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData(int pid) {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> parammaps = new HashMap<>();
        parammaps.put("pid", pid);

        mobileApiClient.sendNormalRequest(1, Urls.getMockdoneUrl(), parammaps, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                hideLoading();
                int code = jsonObject.getInt("code");

                if (code == 0) {
                    MockDetailInfo mockDetailInfo = ExerciseHandler.getMockDetailInfo(data);
                    if (mockDetailInfo != null) {
                        List<MockInfo> mockInfoList = mockDetailInfo.getMockInfoList();
                        if (mockInfoList != null && !mockInfoList.isEmpty()){
                            // Only the first MockInfo is shown. For example, a list of three shows
                            // item 0, and its id becomes the sign-up target.
                            MockInfo info = mockInfoList.get(0);
                            mokaoId = info.getId();
                            tvMockTitle.setText(info.getTitle());
                            tvMokaoTime.setText(info.getShowExamTime());
                        }else {
                            // An empty or missing list hides both the content and sign-up areas. A
                            // null MockDetailInfo leaves the view unchanged.
                            mMiddleLayout.setVisibility(View.GONE);
                            mJoinLayout.setVisibility(View.GONE);
                        }

                    }
                }

            }
        });

        showLoading(this);
    }

    /**
     * 模考报名
     */
    private void joinMokao(int pid) {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> parammaps = new HashMap<>();
        parammaps.put("pid", pid);

        mobileApiClient.sendNormalRequest(1, Urls.getJoinMokaoUrl(), parammaps, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                hideLoading();
                int code = jsonObject.getInt("code");

                if (code == 0) {
                    ToastUtils.show(MokaoSubmitActivity.this, "报名成功");
                    // Closes the page after a successful sign-up. On any other code the page stays
                    // open and shows no message.
                    finish();
                }
            }
        });

        showLoading(this, "报名中....");
    }
}
