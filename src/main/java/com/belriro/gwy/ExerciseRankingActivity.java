/*
 * Shows the ranking for one paper. onCreate binds the views with ButterKnife, reads the paper id,
 * attaches an adapter over rankingInfoList and sends the ranking request. A reply with code 0
 * fills in the user's own score, name, rank and avatar, then refills the list in place, and the
 * adapter redraws it.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.RankingInfo;
import com.belriro.gwy.adapter.RankingAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷排行
 */
public class ExerciseRankingActivity extends NewBaseActivity {
    @BindView(R.id.rv_ranking)
    RecyclerView mRecyclerView;   //排行列表

    @BindView(R.id.tv_my_ranking)
    TextView tvMyRanking;      //我的排名

    @BindView(R.id.iv_my_head)
    CircleImageView ivMyHead;   //我的头像

    @BindView(R.id.tv_userName)
    TextView tvUserName;     //用户名称

    @BindView(R.id.tv_my_score)
    TextView tvMyScore;      //我的成绩

    private int mPaperId;  //试卷id
    private RankingAdapter mRankingAdapter;
    private List<RankingInfo> rankingInfoList=new ArrayList<>();  //排名列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // Binding must come before initViewData, which uses mRecyclerView.
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        // A missing "paperId" extra gives 0, which is still sent as the id.
        mPaperId=getIntent().getIntExtra("paperId",0);
    }

    private void initEvent() {

    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives rankingInfoList itself, so a later clear and addAll change what it
        // shows; tapping an item does nothing.
        mRankingAdapter= new RankingAdapter(rankingInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
        mRecyclerView.setAdapter(mRankingAdapter);
        getRankingRequest();
    }

    private void getRankingRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", mPaperId);
        client.sendNormalRequest(
                1, Urls.getSpecialSortListUrl(), params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject statusObj, JSONObject dataObj) throws JSONException {
                        if (statusObj.getInt("code") == 0) {
                            // optString returns an empty string for a missing key, so a missing
                            // score shows only the unit suffix.
                            tvMyScore.setText(dataObj.optString("myscore")+"分");
                            tvUserName.setText(dataObj.optString("mynickname"));  //我的用户名字
                            tvMyRanking.setText("我的排名位于"+dataObj.optString("mysort")+"位"); //我的排名
                            GlideLoadUtils.getInstance().glideLoad(ExerciseRankingActivity.this,dataObj.optString("myavatar"),ivMyHead,R.drawable.ic_head_default); //我的头像
                            // Clearing first replaces the old rows instead of adding to them; any
                            // nonzero code leaves the screen unchanged.
                            rankingInfoList.clear();
                            rankingInfoList.addAll(ExerciseHandler.getRankingInfoList(dataObj));
                            mRankingAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        int id=view.getId();
        // Only the back icon is bound to this handler.
        if(id==R.id.iv_back){
            finish();
        }
    }
}
