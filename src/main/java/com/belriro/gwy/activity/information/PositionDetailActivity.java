/*
 * Shows one job posting, identified by the "position_id" extra. onCreate styles the system bars,
 * binds views, reads the id and builds two lists, job requirements and personal conditions, before
 * loadData requests the detail. The callback fills in the title, the unit with headcount, the
 * match rating and the remarks, shows or hides the ad image, and refills both lists in place.
 * Share fields inherited from ShareBaseActivity are set here, but shareUrl arrives only with the
 * response. Clicks handle going back, opening the ad and opening the match detail screen.
 */
package com.belriro.gwy.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AdInfo;
import com.belriro.entity.News;
import com.belriro.entity.PositionDetailInfo;
import com.belriro.entity.PositionInfo;
import com.belriro.entity.PositionKeyInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.ShareBaseActivity;
import com.belriro.gwy.adapter.PositionKeyAdapter;
import com.belriro.parse.PositionHandler;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.FullyLinearLayoutManager;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位详情
 */

public class PositionDetailActivity extends ShareBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_zwmc)
    TextView tvZwmc;
    @BindView(R.id.tv_bmmc)
    TextView tvBmmc;
    @BindView(R.id.rb_match)
    RatingBar rbMatch;
    @BindView(R.id.iv_ad)
    RoundAngleImageView ivAd;
    @BindView(R.id.rv_zwyq)
    RecyclerView rvZwyq;
    @BindView(R.id.rv_grtj)
    RecyclerView rvGrtj;
    @BindView(R.id.tv_mark)
    TextView tvMark;


    private PositionKeyAdapter mZwyqAdapter;
    private PositionKeyAdapter mGrtjAdapter;
    /**
     * Sent to the detail request as "pid" and forwarded to MyPositionMatchActivity as
     * "positionId".
     */
    private String positionId; //传递进来的职位id
    /**
     * Stays null until a successful response, so tapping the ad before the data loads does
     * nothing.
     */
    private AdInfo adInfo;


    private List<PositionKeyInfo> mZwyqList = new ArrayList<>();
    private List<PositionKeyInfo> mGrtjList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_detail);
        ImmersionBar.with(this).navigationBarColor(R.color.line)
                .statusBarDarkFont(true).init();

        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        positionId = getIntent().getStringExtra("position_id");

    }

    private void initEvent() {

    }

    private void initViewData() {
        // Title and summary are fixed here, while shareUrl stays unset until loadData's callback
        // supplies it.
        shareTitle = "职位分享";
        shareResume = "国考职位新鲜出炉,这职位可能适合你";
        tvTitle.setText("职位详情");
        //  职位要求
        rvZwyq.setLayoutManager(new FullyLinearLayoutManager(this));
        // Each adapter gets its list once. loadData later clears and refills these same lists
        // instead of replacing them.
        mZwyqAdapter = new PositionKeyAdapter(mZwyqList);
        rvZwyq.setAdapter(mZwyqAdapter);

        // 个人条件
        rvGrtj.setLayoutManager(new FullyLinearLayoutManager(this));
        mGrtjAdapter = new PositionKeyAdapter(mGrtjList);
        rvGrtj.setAdapter(mGrtjAdapter);

        loadData();
    }

    private void loadData() {
        // 职位详情
        final MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> map = new HashMap<>();
        map.put("pid", positionId);

        // This endpoint treats code 0 as success, whereas the other screens check for 200 through
        // HttpApiClient.
        client.sendNormalRequest(1, Urls.getJobDetailUrl(), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject data) throws JSONException {
                if(status.optInt("code")==0&&data!=null){
                    PositionDetailInfo info = PositionHandler.getPositionDetail(data);
                    if(info!=null){
                        shareUrl = info.getShareUrl();
                        PositionInfo positionInfo=info.getPositionInfo();
                        if(positionInfo!=null){
                            tvZwmc.setText(positionInfo.getZwxx_job_title());
                            // The unit name, the "/招录" prefix, the job count and "人" are joined,
                            // so a count of 3 gives "<unit>/招录3人".
                            tvBmmc.setText(positionInfo.getZwxx_work_units()+"/招录"+positionInfo.getZwxx_job_num()+"人");
                            // The percentage is scaled by 0.05: a match_percent of 80 gives a
                            // rating of 4.0, and 100 gives 5.0.
                            rbMatch.setRating(positionInfo.getMatch_percent()*0.05f);
                            tvMark.setText(positionInfo.getBz());
                        }

                        adInfo =info.getAdInfo();
                        // The ad is shown only when an image URL is present. Otherwise the view is
                        // removed from layout with GONE.
                        if (adInfo != null && !TextUtils.isEmpty(adInfo.getImageUrl())) {
                            ivAd.setVisibility(View.VISIBLE);
                            // white_bg is passed as the placeholder image while Glide loads the
                            // ad.
                            GlideLoadUtils.getInstance().glideLoad(PositionDetailActivity.this, adInfo.getImageUrl(), ivAd, R.drawable.white_bg);
                        } else {
                            ivAd.setVisibility(View.GONE);
                        }

                        //个人条件和职位要求
                        mGrtjList.clear();
                        mZwyqList.clear();
                        // Both lists are refilled before either adapter is notified, so each
                        // adapter redraws with complete data.
                        mGrtjList.addAll(info.getGrtjList());
                        mZwyqList.addAll(info.getZwyqList());
                        mGrtjAdapter.notifyDataSetChanged();
                        mZwyqAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.iv_img, R.id.iv_ad, R.id.tv_match_detail})
    public void onViewClicked(View view) {
        // Dispatches by view id among iv_back, iv_img, iv_ad and tv_match_detail, the ids bound
        // by the annotation.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img:
                doShare(this);
                break;
            case R.id.iv_ad:
                if (adInfo != null) {
                    // Wraps the ad's target id, target, title, link and image in a News item, with
                    // 0 and two empty strings filling the remaining arguments, and passes it to
                    // SysUtils.newsClick.
                    SysUtils.newsClick(PositionDetailActivity.this, new News(adInfo.getTargetId(), adInfo.getTarget(), 0, adInfo.getTitle(), adInfo.getLinkUrl(), adInfo.getImageUrl(), "", ""));
                }
                break;
            case R.id.tv_match_detail:
                // Forwards the same id this screen was opened with, under the key "positionId".
                startActivity(new Intent(PositionDetailActivity.this, MyPositionMatchActivity.class)
                    .putExtra("positionId",positionId));
                break;
        }
    }

}
