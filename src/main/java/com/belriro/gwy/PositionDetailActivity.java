/*
 * Shows one job position, loaded from the server by the position_id extra. The screen holds its
 * name, department lines, headcount, remarks, two key-value lists and an optional ad banner.
 * initViewData sets up both lists and then starts the single request in loadData, whose callback
 * fills the whole screen at once. The share fields inherited from ShareBaseActivity get defaults
 * first and are overwritten by the reply. Once loading is done, doShare uses the position's own
 * name and share URL. Tapping the ad opens a course screen when the ad targets a course.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.ShareBaseActivity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.AdInfo;
import com.belriro.entity.PositionDetailInfo;
import com.belriro.entity.PositionInfo;
import com.belriro.entity.PositionKeyInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PositionDetailActivity extends ShareBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_zwmc)
    TextView tvZwmc;
    @BindView(R.id.tv_yrsj)
    TextView tvYrsj;
    @BindView(R.id.tv_bmmc)
    TextView tvBmmc;
    @BindView(R.id.tv_bmdm)
    TextView tvBmdm;
    @BindView(R.id.tv_zkrs)
    TextView tvZkrs;
    @BindView(R.id.tv_mark)
    TextView tvMark;
    @BindView(R.id.rv_zwyq)
    RecyclerView rvZwyq;
    @BindView(R.id.rv_grtj)
    RecyclerView rvGrtj;
    @BindView(R.id.iv_ad)
    RoundAngleImageView ivAd;

    private PositionKeyAdapter mGrtjAdapter;
    private PositionKeyAdapter mZwyqAdapter;

    /**
     * Read once from the intent. It becomes part of the detail URL, so it must be set before
     * loadData runs.
     */
    private String positionId;

    private List<PositionKeyInfo> mGrtjList = new ArrayList<>();
    private List<PositionKeyInfo> mZwyqList = new ArrayList<>();

    private AdInfo adInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_detail);
        // Sets the navigation bar colour and dark status-bar icons before the views are bound.
        ImmersionBar.with(this).navigationBarColor(R.color.line).statusBarDarkFont(true).init();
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
        // These defaults apply if sharing happens before the reply. shareTitle is later replaced
        // by the position name.
        shareTitle = "职位分享";
        shareResume = "国考职位新鲜出炉,这职位可能适合你";
        tvTitle.setText("职位详情");
        rvZwyq.setLayoutManager(new FullyLinearLayoutManager(PositionDetailActivity.this));
        // Each adapter wraps a list held in a field, so loadData only refills those lists and
        // notifies. Creating the adapters before loadData keeps the callback from meeting a null
        // adapter.
        mZwyqAdapter = new PositionKeyAdapter(mZwyqList);
        rvZwyq.setAdapter(mZwyqAdapter);

        rvGrtj.setLayoutManager(new FullyLinearLayoutManager(PositionDetailActivity.this));
        mGrtjAdapter = new PositionKeyAdapter(mGrtjList);
        rvGrtj.setAdapter(mGrtjAdapter);
        loadData();
    }

    private void loadData() {
        HttpApiClient apiClient = new HttpApiClient(PositionDetailActivity.this);
        HashMap<String, Object> params = new HashMap<>();
        // No query parameters are sent; the position id travels in the URL itself.
        apiClient.sendNormalRequest(0, Urls.getPositionDetailUrl(positionId), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject results) throws JSONException {
                int code = response.optInt("code");
                if (code == 200) {
                    if (results != null) {
                        PositionDetailInfo positionDetailInfo = PositionHandler.getPositionDetail(results);
                        if (positionDetailInfo != null) {
                            // shareUrl is taken even when positionInfo below turns out to be null.
                            shareUrl = positionDetailInfo.getShareUrl();
                            PositionInfo positionInfo = positionDetailInfo.getPositionInfo();
                            if (positionInfo != null) {
                                shareTitle = positionInfo.getZwmc();
                                tvZwmc.setText(positionInfo.getZwmc());
                                tvBmdm.setText("部门代码:" + positionInfo.getBmdm());
                                tvBmmc.setText("部门名称:" + positionInfo.getBmmc());
                                tvYrsj.setText("用人司局:" + positionInfo.getYrsj());
                                // The headcount sits inside the label text, so a count of 3 shows
                                // as 招录3人.
                                tvZkrs.setText("招录" + positionInfo.getZkrs() + "人");
                                tvMark.setText(positionInfo.getBz());
                            }
                            // Kept in a field for onViewClicked. The banner is shown only when an
                            // ad came back and is hidden otherwise.
                            adInfo = positionDetailInfo.getAdInfo();
                            if (adInfo != null) {
                                ivAd.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(PositionDetailActivity.this, adInfo.getImageUrl(), ivAd, R.drawable.white_bg);
                            }else {
                                ivAd.setVisibility(View.GONE);
                            }
                            // Both lists are cleared before refilling, so another reply replaces
                            // their rows instead of adding to them.
                            mGrtjList.clear();
                            mZwyqList.clear();
                            mGrtjList.addAll(positionDetailInfo.getGrtjList());
                            mZwyqList.addAll(positionDetailInfo.getZwyqList());
                            mGrtjAdapter.notifyDataSetChanged();
                            mZwyqAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_img, R.id.iv_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img:
                doShare(PositionDetailActivity.this);
                break;
            case R.id.iv_ad:
                // adInfo stays null until a reply with an ad arrives, so an earlier tap does
                // nothing.
                if (adInfo != null) {
                    // Only the "course" target type is handled; the target id is passed as the
                    // course id.
                    if ("course".equals(adInfo.getTargetType())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", adInfo.getTargetId());
                        SysUtils.startAct(PositionDetailActivity.this,new SchoolDetailActivity(),bundle);
                    }
                }
                break;
        }
    }
}
