/*
 * Shows an interview training page with a title and description, an optional Aliyun video, and a
 * list of question items that open InterviewTimuActivity at the tapped position. onCreate binds
 * the views, then initView reads the cid and isZhengTi extras and picks one of two loading paths.
 * Without isZhengTi the page loads the category detail for cid directly. With it, the page first
 * fetches the learning types, then the areas of the first type, selects the first area, and only
 * then loads the detail filtered by that areaid. The detail response refills the shared
 * interviewInfoList shown by the adapter, and may start a play-auth request that hands credentials
 * to the player view.
 */
package com.belriro.gwy.activity.exam;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.AliyunVodUtils;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.VidAuth;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.ExamAreaInfo;
import com.belriro.entity.ExamCateInfo;
import com.belriro.entity.IntroduceItemInfo;
import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.InterviewItemAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.util.video.VideoUtils;
import com.belriro.view.ExamAreaPopupWindow;
import com.belriro.view.FullyLinearLayoutManager;
import com.belriro.view.RoundAngleFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewIntroduceActivity extends NewBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_video)
    RoundAngleFrameLayout mVideoLayout;
    @BindView(R.id.rv_exam)
    RecyclerView mExamRv;

    @BindView(R.id.tv_interview_title)
    TextView tvInterviewTitle;
    @BindView(R.id.tv_interview_desc)
    TextView tvInterviewDesc;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    private InterviewItemAdapter itemAdapter;
    /**
     * Shared by the adapter and the item click handler; each detail response clears and refills it
     * in place and never replaces it, so the adapter keeps the same list reference.
     */
    private List<IntroduceItemInfo> interviewInfoList = new ArrayList<>(15);
    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Category id from the launching intent; it is sent as the cid parameter only when non-empty.
     */
    private String cid;
    /**
     * True for the all-areas mode, where the title acts as an area picker and loading starts from
     * the type list instead of the detail.
     */
    private boolean isZhengTi;
    /**
     * Filled from the area response and passed by reference to the popup; the selected flag on
     * each item marks the current area.
     */
    private List<ExamAreaInfo> areaInfoList = new ArrayList<>();
    private ExamAreaPopupWindow popupWindow;
    /**
     * Current area filter; it is null until an area is auto-selected or picked, and after that it
     * is sent with every detail request.
     */
    private String areaid;
    private List<LearnTypeInfo> learnTypeList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_introduce);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        cid = getIntent().getStringExtra("cid");
        isZhengTi = getIntent().getBooleanExtra("isZhengTi", false);
        // Outside the all-areas mode the title is hidden, so the area popup cannot be opened, and
        // a missing cid shows an error toast and closes the screen.
        if (!isZhengTi) {
            tvTitle.setVisibility(View.GONE);
            if (TextUtils.isEmpty(cid)) {
                ToastUtils.show(this, "数据异常");
                finish();
                return;
            }
        }else{
            // This label stays until getAreaList replaces it with the first area's name.
            tvTitle.setText("全部");
        }
        // The player must exist before any detail response arrives, because getVideoAuth hands its
        // credentials to mAliyunVodPlayerView.
        initVideo();

        mExamRv.setLayoutManager(new FullyLinearLayoutManager(this));
        itemAdapter = new InterviewItemAdapter(interviewInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps rejected by APPUtils.isFastDoubleClick are ignored, so a double tap does
                // not open two question screens.
                if (!APPUtils.isFastDoubleClick()) {
                    // The whole list is passed as a Serializable together with the tapped index,
                    // so the next screen receives every item plus its starting position.
                    startActivity(new Intent(InterviewIntroduceActivity.this, InterviewTimuActivity.class)
                            .putExtra("items", (Serializable) interviewInfoList)
                            .putExtra("position", position));
                }
            }
        });
        mExamRv.setAdapter(itemAdapter);
        // The all-areas mode defers the detail request until an area id is known; the other mode
        // requests it immediately by cid.
        if(isZhengTi){
            getTypeList();
        }else{
            getInterviewCatedetail();
        }
    }

    public void initVideo() {
        mAliyunVodPlayerView = new AliyunVodPlayerView(this);
        new AliyunVodUtils(mAliyunVodPlayerView, this, mVideoLayout).initVideoPlay();
    }

    private void initData() {

    }

    //专项训练/面试详情列表
    private void getInterviewCatedetail() {
        MobileApiClient client = new MobileApiClient(InterviewIntroduceActivity.this);
        Map<String, Object> params = new HashMap<>();
        // Both parameters are optional: an empty cid or an area id not yet chosen is simply left
        // out of the request.
        if(!TextUtils.isEmpty(cid)){
            params.put("cid", cid);
        }
        if(!TextUtils.isEmpty(areaid)){
            params.put("areaid",areaid);
        }
        client.sendNormalRequest(1, Urls.getInterviewCatedetail(), params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject resultCode, JSONObject data) throws JSONException {
                // Hides the spinner that showLoading started after the request was sent.
                hideLoading();
                ExamCateInfo examCateInfo = InterviewHandler.getInterviewCateInfo(data);
                if(examCateInfo!=null){
                    tvInterviewTitle.setText(examCateInfo.getName());
                    tvInterviewDesc.setText(examCateInfo.getIntro());
                    String videoId = examCateInfo.getVideo_url();
                    // An empty video id hides the video frame; otherwise the frame is shown and
                    // the play credentials are requested separately.
                    if (TextUtils.isEmpty(videoId)) {
                        mVideoLayout.setVisibility(View.GONE);
                    } else {
                        mVideoLayout.setVisibility(View.VISIBLE);
                        getVideoAuth(videoId);
                    }
                    // Clearing and then adding keeps the adapter's list reference valid; a null
                    // category leaves the previous list and texts unchanged.
                    interviewInfoList.clear();
                    interviewInfoList.addAll(examCateInfo.getTimuInfoList());
                    itemAdapter.notifyDataSetChanged();
                }

            }

        });
        showLoading(this);
    }
    //请求阿里云视频授权
    private void getVideoAuth(String videoId) {
        SchoolApiClient apiClient = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("vid", videoId);
        apiClient.sendNormalRequest(Urls.getTimuAliyunPlayauthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject resultCode, JSONObject data) throws JSONException {
                // Only code 0 applies the credentials; any other code leaves the player without a
                // source.
                int code = resultCode.getInt("code");
                if (code == 0) {
                    String playauth = data.optString("playauth");
                    //设置授权
                    if (mAliyunVodPlayerView != null) {
                        mAliyunVodPlayerView.setAuthInfo(getVidAuth(playauth, videoId));
                    }
                }
            }
        });
    }

    /**
     * Builds the vid-based credential from the requested video id, the returned play auth and the
     * region set in GlobalPlayerConfig.
     */
    private VidAuth getVidAuth(String playauth, String vid) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(playauth);
        return vidAuth;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets VideoUtils adjust the player view and its frame to the new configuration.
        VideoUtils.updatePlayerViewMode(this,mAliyunVodPlayerView,mVideoLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //进入后台时暂停播放
        if (mAliyunVodPlayerView.isPlaying()) {
            mAliyunVodPlayerView.pause();
        }
    }
    @Override
    public void onDestroy() {
        // Releases the player before super.onDestroy and nulls it, so late auth callbacks skip it.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }
    @OnClick({R.id.iv_back,R.id.tv_title})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // The popup is built lazily from the current areaInfoList and discarded after each
                // choice, so the next tap rebuilds it with the updated selected flags.
                if(popupWindow==null){
                    popupWindow=new ExamAreaPopupWindow(this, areaInfoList, new MyItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // For example, choosing position 2 of three areas sets areaid to that
                            // area's id, shows its name as the title, marks only index 2 as
                            // selected, closes the popup and reloads the detail.
                            areaid=areaInfoList.get(position).getId();
                            tvTitle.setText(areaInfoList.get(position).getName());
                            for(int i=0;i<areaInfoList.size();i++){
                                if(position==i){
                                    areaInfoList.get(i).setSelected(true);
                                }else{
                                    areaInfoList.get(i).setSelected(false);
                                }
                            }
                            popupWindow.dismiss();
                            popupWindow=null;
                            getInterviewCatedetail();
                        }
                    });
                }
                popupWindow.showAsDropDown(rlHead);
                break;
        }
    }
    //章节学习方式列表
    private void getTypeList() {
        HttpApiClient apiClient = new HttpApiClient(InterviewIntroduceActivity.this);
        HashMap<String, Object> map = new HashMap<>();
        apiClient.sendNormalRequest(0, Urls.getQuizIndexUrl(), map, new HttpApiListener() {

            @Override
            public void handleResponse(JSONObject resultCode, JSONObject data) throws JSONException {
                // optInt returns 0 when code is absent, which this check accepts as long as data
                // is present.
                int code = resultCode.optInt("code");
                if (code == 0 && data != null) {
                    learnTypeList.clear();
                    learnTypeList.addAll(ExamHandler.getLearnTypeList(data));
                    if(!learnTypeList.isEmpty()){
                        // Only the first learning type's areas are fetched; an empty type list
                        // stops the chain, so in this mode the detail is never loaded.
                        getAreaList(learnTypeList.get(0).getId());
                    }
                }
            }
        });
    }
    private void getAreaList(String id) {
        HttpApiClient apiClient = new HttpApiClient(InterviewIntroduceActivity.this);
        HashMap<String, Object> map = new HashMap<>();
        apiClient.sendNormalRequest(0, Urls.getQuizAreaUrl(id), map, new HttpApiListener() {

            @Override
            public void handleResponse(JSONObject resultCode, JSONObject data) throws JSONException {
                int code = resultCode.optInt("code");
                if (code == 0 && data != null) {
                    areaInfoList.clear();
                    areaInfoList.addAll(ExamHandler.getExamAreaList(data));
                    // The first area is preselected and its id becomes the filter before the
                    // detail request; with no areas the detail is not requested.
                    if(!areaInfoList.isEmpty()){
                        areaInfoList.get(0).setSelected(true);
                        areaid = areaInfoList.get(0).getId();
                        tvTitle.setText(areaInfoList.get(0).getName());
                        getInterviewCatedetail();
                    }
                }
            }
        });
    }
}
