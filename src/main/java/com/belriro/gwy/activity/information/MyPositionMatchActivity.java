/*
 * Shows how well the user matches a position: a list of match items plus a star rating. The
 * position id is read once from the launching intent in `initView`. `loadData` runs on every
 * `onResume` and replaces the list and the rating with fresh server data. Tapping the tips text
 * opens the resume screen, and returning from it triggers a reload through `onResume`.
 */
package com.belriro.gwy.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.MatchInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.adapter.MyPositionMatchAdapter;
import com.belriro.parse.PositionHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPositionMatchActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_match)
    RatingBar rbMatch;
    @BindView(R.id.rv_match)
    RecyclerView rvMatch;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private MyPositionMatchAdapter adapter;
    private List<MatchInfo> matchInfoList = new ArrayList<>();
    /**
     * Read from the `"positionId"` extra and sent as `pid` with every match request.
     */
    private String positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_position_match);
        // Binding must precede `initView`, which uses the bound views right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("匹配详情");
        String position_tips = getResources().getString(R.string.position_tips);
        SpannableStringBuilder style = new SpannableStringBuilder(position_tips);
        // Only the last 10 characters of the tip string are coloured black.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), position_tips.length()
                - 10, position_tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(style);
        this.positionId = getIntent().getStringExtra("positionId");
        rvMatch.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds `matchInfoList` itself, so reloads change that list in place and then
        // notify.
        adapter = new MyPositionMatchAdapter(matchInfoList);
        rvMatch.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in `onCreate` refreshes the data each time the screen comes
        // back to the front.
        loadData();
    }

    private void loadData() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pid", positionId);
        mobileApiClient.sendNormalRequest(1, Urls.getMatchDetailUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                // When `code` is non-zero or `data` is null, the previous list and rating stay on
                // screen.
                if (json.optInt("code") == 0 && data != null) {
                    // The list is cleared before adding, so repeated resumes replace the rows
                    // instead of stacking them.
                    matchInfoList.clear();
                    matchInfoList.addAll(PositionHandler.getMatchInfoList(data));
                    adapter.notifyDataSetChanged();
                    JSONObject detail_info = data.optJSONObject("detail_info");
                    // If `detail_info` is absent, the rating bar keeps its previous value.
                    if (detail_info != null) {
                        Double match_percent = detail_info.optDouble("match_percent");
                        // The percentage is scaled by 0.05, so 80 gives a rating of 4.0 and 100
                        // gives 5.0.
                        rbMatch.setRating((float) (match_percent * 0.05f));
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tips:
                startActivity(new Intent(this, ResumeDetailActivity.class));
                break;
        }
    }
}
